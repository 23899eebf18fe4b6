package app.network;

import com.nortetia.roav.base.netnew.NetworkTask;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp clients HttpCallExecutor sends its calls with, one per kind of task (time-out,
 * socket factory, own connection pool), so that calls of one kind share connections. An upload
 * with a progress listener gets its own client over the shared one, wrapping the body so the
 * listener hears the bytes written.
 */
class HttpClientCache {

    private static final ConcurrentHashMap<String, OkHttpClient> clients = new ConcurrentHashMap<>();

    static OkHttpClient getClient(NetworkTask<?, ?> task) {
        String key = task.timeOutSecs + "/" + (task.socketFactory == null ? "" : task.socketFactory.getClass().getName())
                + "/" + (task.connectionPool != null);
        OkHttpClient client = clients.get(key);
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (task.timeOutSecs > 0) {
                builder.connectTimeout(task.timeOutSecs, TimeUnit.SECONDS)
                        .readTimeout(task.timeOutSecs, TimeUnit.SECONDS)
                        .writeTimeout(task.timeOutSecs, TimeUnit.SECONDS);
            }
            if (task.socketFactory != null) {
                builder.socketFactory(task.socketFactory);
            }
            if (task.connectionPool != null) {
                builder.connectionPool(task.connectionPool);
            }
            OkHttpClient created = builder.build();
            client = clients.putIfAbsent(key, created);
            if (client == null) {
                client = created;
            }
        }
        if (task.type == NetworkTask.NetType.Upload && task.progressListener != null) {
            return client.newBuilder().addInterceptor(new UploadInterceptor(task.progressListener)).build();
        }
        return client;
    }

    static void clearClients() {
        for (OkHttpClient client : clients.values()) {
            client.dispatcher().cancelAll();
            client.connectionPool().evictAll();
        }
        clients.clear();
    }

}
