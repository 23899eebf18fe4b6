/*
 * Reports download progress for a list of videos by polling the sizes of their files in camera
 * storage. start creates a Timer that runs updateSpeed every second, after 100 ms. Each tick sums
 * the sizes for entries 0 through currentIndex and derives the bytes gained since the previous
 * tick. It then posts message 1001 to the handler, carrying the speed, remaining time and
 * downloaded size. setCurrentIndex must follow the video being written, and stop cancels the timer
 * and clears queued messages.
 */
package app.calverel.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDownloadSpeedMonitor {
    private Handler handler;
    private Timer timer;
    private long totalSize;
    List<VideoIndication> files;
    private long startTime = 0L;
    private long lastBytes=0l;
    int currentIndex;
    private long minSpeed;
    private long maxSpeed;

    public final static String logTag = "VideoDownloadSpeedMonitor";

    public VideoDownloadSpeedMonitor(Handler handler, long total, List<VideoIndication>   currentList) {
        this.handler = handler;
        this.totalSize = total;
        this.files = currentList;
    }

    private String currentPath() {
        return pathAt(currentIndex);
    }

    /**
     * Adds the sizes of entries currentIndex down to 0, counting earlier videos at their size on
     * disk. At index 0 only the first entry is read.
     */
    private long downloadedBytes() {
        long temp = 0l;
        if (currentIndex > 0) {
            for (int i = currentIndex; i >= 0; i--) {
                temp += fileSize(pathAt(i));
            }
        } else {
            temp = fileSize(currentPath());
        }
        return temp;
    }

    /**
     * Maps an entry's name to its file path through CameraStorage. A null list or null entry gives
     * null, which fileSize turns into 0. A currentIndex outside the list makes files.get throw.
     */
    private String pathAt(int index) {
        if (files == null) {
            return null;
        }
        VideoIndication indication = files.get(index);
        if (indication == null) {
            return null;
        }
        return CameraStorage.getVideoFilePath(indication.name);
    }


    TimerTask speedTask = new TimerTask() {
        @Override
        public void run() {
            updateSpeed();
        }
    };

    private void updateSpeed() {
        //本次下载字节数
        long downloadedBytes = downloadedBytes();
        //剩余下载字节数
        long remainBytes = totalSize - downloadedBytes;
        // With a 1-second period this is bytes per second. lastBytes starts at totalSize, so the
        // first tick, 100 ms after start, counts everything already on disk as speed.
        long speed = lastBytes - remainBytes;
        if(remainBytes<=0){
            remainBytes = 0l;
        }
        // Seconds left: 8,000,000 bytes remaining at 2,000,000 bytes per second gives 4. A zero or
        // negative speed gives 0, which is shown as "--".
        long remainTime = speed > 0 ? remainBytes / speed : 0l;
        lastBytes = remainBytes;

        Message msg = Message.obtain();
        msg.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putString("DOWNLOAD_INFO_SPEED", FormatUtils.formatSpeed(speed));
        bundle.putString("DOWNLOAD_INFO_REMAIN", remainTime == 0 ? "--" : FormatUtils.formatDuration(remainTime));
        bundle.putString("DOWNLOAD_INFO_DOWNLOADED_SIZE", downloadedBytes == 0 ? "0B" : FormatUtils.formatSize(downloadedBytes));
        Logger.debug(logTag,"speed:"+speed+" kb/s,"+"remain time:"+remainTime+"s,"+ FormatUtils.formatSize(downloadedBytes));
        msg.setData(bundle);
        // 记录下载过程中的最大速度
        maxSpeed = maxSpeed <= speed ? speed : maxSpeed;
        minSpeed = minSpeed < speed ? minSpeed : speed;
        // Checked under the monitor's lock, the same one stop holds, so no update is sent after
        // stop has returned.
        synchronized (this) {
            if (handler != null && timer != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Cancels polling and removes queued 1001 messages; start must run again for further updates.
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        if (handler != null) {
            handler.removeMessages(1001);
        }
    }

    /**
     * Size comes from File.length(). A null path, a missing file or a failed open
     * gives 0.
     */
    public long fileSize(String path){
        if(path==null){
            return 0l;
        }
        File file = new File(path);
        long size = 0;
        FileInputStream fis = null;
        try {
            if (!file.exists()){
                Logger.debug(logTag,"文件不存在:"+path); return size;}
            // Because the stream is opened before the length is read, a file that exists but
            // cannot be opened reports 0.
            fis = new FileInputStream(file);
            size = file.length();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return size;
    }

    public synchronized void start() {
        startTime = System.currentTimeMillis();
        lastBytes = totalSize;
        if (timer != null) {
            timer.cancel();
        }
        // A new task and a new Timer are made each time, since a cancelled Timer and an already
        // scheduled TimerTask cannot be reused.
        speedTask = new TimerTask() {
            @Override
            public void run() {
                updateSpeed();
            }
        };
        timer = new Timer();
        timer.schedule(speedTask, 100, 1000);
    }

    public void resume() {
        start();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex ;
    }
}
