/*
 * Hands out shared fixed-size thread pools keyed by thread count, creating each on first request
 * and keeping it for later callers.
 */
package app.executor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background pools, one fixed pool per thread count, made on first use and kept.
 */
public class ExecutorHelper {

    private static final ConcurrentHashMap<Integer, ExecutorService> executors = new ConcurrentHashMap<>();

    public static ExecutorService getExecutor(int threads) {
        // Counts below 1 map to 1, so getExecutor(0) and getExecutor(1) return the same pool.
        int count = Math.max(1, threads);
        ExecutorService executor = executors.get(count);
        if (executor == null) {
            ExecutorService created = Executors.newFixedThreadPool(count);
            executor = executors.putIfAbsent(count, created);
            if (executor == null) {
                executor = created;
            } else {
                // Another thread stored its pool first, so that one is returned and the spare is
                // shut down.
                created.shutdown();
            }
        }
        return executor;
    }

}
