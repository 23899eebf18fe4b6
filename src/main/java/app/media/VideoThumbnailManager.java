/*
 * Loads seven square thumbnails from a video in the background and caches them per video path.
 * requestThumbnails answers from the LRU cache when it can. Otherwise it keeps the one tracked
 * task if that task is for the same path, pointing it at the new callback, or cancels it and
 * starts a new ThumbnailTask. The task grabs evenly spaced frames and scales them, reporting
 * partial results as it goes. It then fills missing slots with the last frame or a scaled default
 * bitmap and stores the result in the cache.
 */
package app.media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LongSparseArray;

import androidx.collection.LruCache;

import java.lang.ref.WeakReference;

import trim.callback.ThumbnailCallback;

public class VideoThumbnailManager {
    private final String tag=VideoThumbnailManager.class.getSimpleName();
    private static VideoThumbnailManager instance;
    /**
     * Keyed by video path; each value maps frame index to bitmap, and the limit is counted in
     * bytes via sizeOf.
     */
    private LruCache<String, LongSparseArray<Bitmap>> bitmapCache;
    private ThumbnailTask currentTask;

    @SuppressLint("NewApi")
    public VideoThumbnailManager(){
        int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        // A quarter of the heap limit in bytes: with a 256 MB heap, up to 64 MB of bitmaps stay
        // cached before least-recently-used videos are evicted.
        int cacheSize = maxMemory /4;
        bitmapCache = new LruCache<String, LongSparseArray<Bitmap>>(cacheSize){
            @Override
            protected int sizeOf(String key, LongSparseArray<Bitmap> bitmaps) {
                Log.d(tag,"cache bitmaps:"+bitmaps.size());
                int count=0;
                // get is called with i as a key, which reaches every entry because stored arrays
                // use keys 0 to 6. A bitmap shared by several slots is counted once per slot.
                for(int i=0;i<bitmaps.size();i++){
                    Bitmap bitmap=bitmaps.get(i);
                    Log.d(tag,"put bitmap to cache:"+(bitmap!=null));
                    if(null!=bitmap){
                        count+=bitmap.getByteCount();
                    }
                }
                return count;
            }
        };
    }

    private void cancelTask(){
        // cancel(true) may interrupt the worker; a cancelled AsyncTask skips onPostExecute, so no
        // final callback or default recycling happens.
        if(currentTask!=null){
            Log.d(tag,"cancel task:"+currentTask.videoPath);
            currentTask.cancel(true);
            currentTask=null;
        }
    }

    public static VideoThumbnailManager getInstance(){
        if(null==instance){
            instance=new VideoThumbnailManager();
        }
        return instance;
    }

    private boolean reuseTask(String videoPath,ThumbnailCallback callback){
        if(currentTask!=null){
            // Same path still pending or running: the task keeps working, and later partial and
            // final results go to the new callback instead of the old one. Any other case cancels
            // the old task.
            if(currentTask.videoPath.equals(videoPath) && currentTask.getStatus()!=AsyncTask.Status.FINISHED){
                Log.d(tag,"this is the same video task:"+videoPath);
                currentTask.callbackRef=new WeakReference<>(callback);
                return true;
            }else{
                cancelTask();
            }
        }
        return false;
    }

    public void cacheBitmaps(String videoPath,LongSparseArray<Bitmap> bitmaps){
        // The first array stored for a path wins; later calls for a cached path are ignored.
        if(getCachedBitmaps(videoPath)==null){
            bitmapCache.put(videoPath,bitmaps);
        }
    }

    public LongSparseArray<Bitmap> getCachedBitmaps(String videoPath){
        return bitmapCache.get(videoPath);
    }

    public void requestThumbnails(String videoPath, ThumbnailCallback callback, int thumbSize, Bitmap defaultBitmap){
        Log.d(tag,"show thumb for video:"+videoPath+",defualtBitmap is null:"+(defaultBitmap==null));
        if(getCachedBitmaps(videoPath)==null){
            if(reuseTask(videoPath,callback)){
                return;
            }
            Log.d(tag,"start load thumb for video task");
            currentTask=new ThumbnailTask(callback,videoPath,thumbSize,defaultBitmap);
            currentTask.execute(videoPath);
        }else{
            Log.d(tag,"return cache thumb for video");
            // On a cache hit the callback runs at once on the calling thread with the cached array
            // itself.
            callback.onThumbnailsLoaded(getCachedBitmaps(videoPath));
        }
    }


    class ThumbnailTask extends AsyncTask<String,Void,LongSparseArray<Bitmap>> {

        private WeakReference<ThumbnailCallback> callbackRef;
        private String videoPath;
        private int thumbSize;
        private int frameCount;
        private WeakReference<Bitmap> defaultBitmapRef;

        public ThumbnailTask(ThumbnailCallback callback, String videoPath,int thumbSize,Bitmap defaultBitmap){
            callbackRef=new WeakReference<>(callback);
            this.videoPath=videoPath;
            this.thumbSize=thumbSize;
            this.defaultBitmapRef=new WeakReference<>(defaultBitmap);
            // Fixed frame count, so result keys run from 0 to 6.
            this.frameCount=7;
        }

        @Override
        protected LongSparseArray<Bitmap> doInBackground(String... path) {
            LongSparseArray<Bitmap> bitmaps=null;
            Log.d(tag,"start get video bitmap---path");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                bitmaps=new LongSparseArray<>();
                retriever.setDataSource(this.videoPath);
                String stime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // With no duration the task returns null, so onPostExecute sends nothing and
                // nothing is cached.
                if (stime == null)
                    return null;

                Bitmap bitmap;
                long videoLen = Integer.parseInt(stime) * 1000L;//转换成微秒
                int thumbSize=this.thumbSize;
                // Example: a 7000 ms video gives 7,000,000 µs and an interval of 1,000,000 µs, so
                // frames are taken near 0, 1, 2 … 6 seconds.
                long interval=videoLen/frameCount;

                Log.d(tag,"get video bitmap count:"+frameCount+",interval:"+interval);

                for(int a=0; a<frameCount;a++){
                    long time=a*interval;
                    bitmap=retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    Log.d(tag,"get video bitmap :"+a+",isNull:"+(bitmap==null));
                    if(bitmap==null){
                        continue;
                    }
                    try{
                        // If scaling throws, the unscaled frame is kept.
                        bitmap=Bitmap.createScaledBitmap(bitmap,thumbSize,thumbSize,false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.d(tag,"get video scale bitmap :"+a+",isNull:"+(bitmap==null));

                    if(bitmap!=null){
                        // frames are keyed by their index
                        bitmaps.put(a, bitmap);
                        if(callbackRef!=null && callbackRef.get()!=null){
                            // Runs on the worker thread with the same array as it grows, so the
                            // callback sees one more frame each time.
                            callbackRef.get().onThumbnailsLoaded(bitmaps);
                        }
                    }
                }
                int realSize=bitmaps.size();
                //fill bitmaps
                if(realSize>0 && realSize!=frameCount){
                    //use last
                    long lastkey=bitmaps.keyAt(realSize-1);
                    Log.d(tag,"fill bitmaps:"+(frameCount-realSize)+",lastkey:"+lastkey);
                    Bitmap lastBitmap=bitmaps.get(lastkey);
                    for(int a=0;a<frameCount;a++){
                        long time=a;
                        if(bitmaps.get(time)==null){
                            Log.d(tag,"fill bitmap:"+a);
                            bitmaps.put(time,lastBitmap);
                        }
                    }
                }else if(realSize==0){
                    //use default
                    if(defaultBitmapRef.get()!=null){
                        Log.d(tag,"set defualt bitmaps:"+(defaultBitmapRef.get()!=null));
                        Bitmap defaultBitmap=null;
                        defaultBitmap=Bitmap.createScaledBitmap(defaultBitmapRef.get(),thumbSize,thumbSize,false);
                        for(int a=0;a<frameCount;a++){
                            long time=a;
                            if(bitmaps.get(time)==null){
                                Log.d(tag,"fill bitmap:"+a);
                                bitmaps.put(time,defaultBitmap);
                            }
                        }
                    }
                }
                Log.d(tag,"return video bitmaps:"+bitmaps.size());
                // Skips caching when another call already stored an array for this path, keeping
                // the earlier one.
                if(getCachedBitmaps(path[0])==null && bitmaps.size()>0){
                    cacheBitmaps(videoPath,bitmaps);
                }
                return bitmaps;
            } catch (Exception e) {
                e.printStackTrace();
                if(defaultBitmapRef.get()!=null){
                    Bitmap defaultBitmap=Bitmap.createScaledBitmap(defaultBitmapRef.get(),thumbSize,thumbSize,false);
                    for(int a=0;a<frameCount;a++){
                        long time=a;
                        bitmaps.put(time,defaultBitmap);
                    }
                    if(getCachedBitmaps(path[0])==null && bitmaps.size()>0){
                        cacheBitmaps(videoPath,bitmaps);
                    }
                }
                return bitmaps;
            } finally {
                try {
                    // release declares IOException, which is ignored so closing cannot replace the
                    // method's result.
                    retriever.release();
                } catch (java.io.IOException ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(LongSparseArray<Bitmap> bitmaps) {
            Bitmap defaultBitmap=defaultBitmapRef.get();
            // The default survives only when the result holds that exact object; if the array
            // holds a scaled copy, the original is recycled.
            if(defaultBitmap!=null && (bitmaps==null || bitmaps.indexOfValue(defaultBitmap)<0)){
                // The caller's default bitmap is recycled once the task ends unless the result holds
                // it, so callers must not use it afterwards.
                defaultBitmap.recycle();
            }
            // The final result goes on the main thread, and only while the weakly held callback
            // has not been collected.
            if(callbackRef!=null && callbackRef.get()==null){
                return;
            }

            if(bitmaps==null){
                return;
            }

            callbackRef.get().onThumbnailsLoaded(bitmaps);
        }
    }
}
