package cache;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkEngine;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.vo.BaseVo;

import com.dortevex.base.infra.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one cached call per transaction from start until cancel, so the call can be
 * released when the task finishes. Subclasses decide how a call is built, run and freed.
 */
public abstract class TaskCache<M> implements NetworkEngine {
    private static final String TAG = "TaskCache";

    protected ConcurrentHashMap<String, M> cache = new ConcurrentHashMap<>(4);

    @Override
    public void clear() {
        // Drops the cached calls without calling cancelCall on them.
        cache.clear();
    }

    @Override
    public synchronized <V extends BaseVo, X extends BaseResponse> void start(NetworkTask<V, X> task) {
        M call  = createTask(task);
        Logger.info(TAG, "start task, transaction=" + task.transaction + ", call=" +call);
        // When createTask gives null, nothing is cached or run.
        if (call == null) {
            return;
        }

        // Cached before execute, so a cancel reached from execute can find the call. A
        // repeated transaction replaces the earlier entry.
        cache.put(task.transaction, call);
        execute(call, task);
    }

    @Override
    public synchronized <V extends BaseVo, X extends BaseResponse> void cancel(NetworkTask<V, X> task) {
        M call = removeTask(task.transaction);
        if (call == null) {
            return;
        }
        cancelCall(call);
    }

    protected M removeTask(String transactionId) {
        return cache.remove(transactionId);
    }

    public abstract <V extends BaseVo, X extends BaseResponse> void execute(M call, NetworkTask<V, X> task);

    public abstract <V extends BaseVo, X extends BaseResponse> M createTask(NetworkTask<V, X> task);

    public abstract void cancelCall(M call);
}
