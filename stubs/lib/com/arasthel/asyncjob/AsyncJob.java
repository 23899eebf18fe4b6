/*
 * Stand-in for the AsyncJob library (com.arasthel:asyncjob-library), which no registry here
 * serves. Own small replacement with only the members this app calls: jobs run on a new thread
 * or on the given executor, and a built job can be cancelled.
 */
package com.arasthel.asyncjob;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class AsyncJob<JobResult> {

    public interface OnBackgroundJob {
        void doOnBackground();
    }

    public interface AsyncAction<ActionResult> {
        ActionResult doAsync();
    }

    private AsyncAction<JobResult> action;
    private Executor executor;
    private FutureTask<JobResult> task;

    public static void doInBackground(final OnBackgroundJob job) {
        new Thread(job::doOnBackground).start();
    }

    public static void doInBackground(final OnBackgroundJob job, Executor executor) {
        executor.execute(job::doOnBackground);
    }

    /** Runs the action on the executor, or on a new thread when none was given. */
    public synchronized void start() {
        task = new FutureTask<>(action::doAsync);
        if (executor != null) {
            executor.execute(task);
        } else {
            new Thread(task).start();
        }
    }

    /** Drops the job if it has not run yet and interrupts it if it is running. */
    public synchronized void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }

    public static class AsyncJobBuilder<JobResult> {
        private AsyncAction<JobResult> action;
        private Executor executor;

        public AsyncJobBuilder<JobResult> withExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public AsyncJobBuilder<JobResult> doInBackground(AsyncAction<JobResult> action) {
            this.action = action;
            return this;
        }

        public AsyncJob<JobResult> create() {
            AsyncJob<JobResult> job = new AsyncJob<>();
            job.action = action;
            job.executor = executor;
            return job;
        }
    }
}
