/*
 * Small working replacement for danikula's videocache HttpProxyCacheServer (com.danikula:videocache),
 * which no registry here serves: only the members this app and the player stand-in call. A remote
 * video is played from its own address while a copy is fetched into the cache folder; later plays
 * use the copy.
 */
package cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProxyCache {
    private final File cacheDir;
    private final Set<String> fetching = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ProxyCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /** The file that holds (or will hold) the copy of url. */
    public File getCacheFile(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + name);
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /**
     * The address to play: the cached copy when there is one, else url itself while a copy is
     * fetched through proxy (null: direct).
     */
    public synchronized String getProxyUrl(final String url, final Proxy proxy) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        final File file = getCacheFile(url);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (fetching.add(url)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    fetch(url, file, proxy);
                }
            });
        }
        return url;
    }

    private void fetch(String url, File file, Proxy proxy) {
        File part = new File(file.getPath() + ".download");
        try {
            cacheDir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) (proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy));
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
        } finally {
            synchronized (this) {
                fetching.remove(url);
            }
        }
    }
}
