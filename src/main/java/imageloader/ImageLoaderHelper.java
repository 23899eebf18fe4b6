package imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.nortetia.roav.sdk.imgeloader.ImageLoaderPriority;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import javax.net.SocketFactory;

import okhttp3.OkHttpClient;

/**
 * Loads thumbnails into views through one Picasso instance. The first init decides how images
 * are fetched (with the camera socket factory when given); loads after init(context, tag) carry
 * that tag, so pauseTag/resumeTag hold and restart them, e.g. while a list scrolls.
 */
public final class ImageLoaderHelper {

    private static Picasso picasso;
    private static String loadTag;

    private ImageLoaderHelper() {
    }

    public static void init(Context context) {
        setUp(new Picasso.Builder(context.getApplicationContext()));
    }

    public static void init(Context context, SocketFactory socketFactory) {
        OkHttpClient client = new OkHttpClient.Builder().socketFactory(socketFactory).build();
        setUp(new Picasso.Builder(context.getApplicationContext()).downloader(new OkHttp3Downloader(client)));
    }

    public static synchronized void init(Context context, String tag) {
        init(context);
        loadTag = tag;
    }

    private static synchronized void setUp(Picasso.Builder builder) {
        if (picasso == null) {
            picasso = builder.build();
            // the app's one Picasso also answers Picasso.get() (GuideFragment)
            Picasso.setSingletonInstance(picasso);
        }
    }

    /** Loads a camera URL (as the router builds it) or a file Uri into the view. */
    public static void loadImage(Context context, Uri uri, int placeholder, ImageLoaderPriority priority, int width, int height, ImageView view) {
        init(context);
        RequestCreator request = picasso.load(uri)
                .placeholder(placeholder)
                .priority(Picasso.Priority.valueOf(priority.name()));
        if (width > 0 && height > 0) {
            request.resize(width, height).centerCrop();
        }
        if (loadTag != null) {
            request.tag(loadTag);
        }
        request.into(view);
    }

    public static Uri toUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static void pauseTag(Context context, String tag) {
        init(context);
        picasso.pauseTag(tag);
    }

    public static void resumeTag(Context context, String tag) {
        init(context);
        picasso.resumeTag(tag);
    }

    /** Drops the tagged loads still pending, e.g. when their screen closes. */
    public static void release(Context context) {
        if (picasso != null && loadTag != null) {
            picasso.cancelTag(loadTag);
        }
    }
}
