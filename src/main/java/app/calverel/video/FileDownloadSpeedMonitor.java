/*
 * Estimates the remaining download time for a list of files by polling their sizes on disk. start
 * creates a Timer that calls updateSpeed every 5 seconds, after a 1-second delay. Each tick sums
 * the sizes of files 0 through currentIndex and compares the remaining bytes with the previous
 * tick. It then posts message 1001, carrying a formatted remaining time, to the handler.
 * setCurrentIndex must follow the file being written so the sum covers it, and stop cancels the
 * timer and drops queued messages.
 */
package app.calverel.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.camera.storage.FormatUtils;

import com.dortevex.base.infra.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownloadSpeedMonitor {
    private Handler handler;
    private Timer timer;
    private long totalSize;
    List<String> files;
    private long startTime = 0L;
    private long lastBytes=0l;
    int currentIndex;
    private long minSpeed;
    private long maxSpeed;

    public final static String logTag = "FileDownloadSpeedMonitor";

    public FileDownloadSpeedMonitor(Handler handler, long total, List<String>   currentList) {
        this.handler = handler;
        this.totalSize = total;
        this.files = currentList;
    }

    private String currentPath() {
        return files.get(currentIndex);
    }

    /**
     * Sums fileSize for indexes currentIndex down to 0, so earlier files count at whatever size
     * they have on disk. At index 0 only the first file is read.
     */
    private long downloadedBytes() {
        long temp = 0l;
        if (currentIndex > 0) {
            for (int i = currentIndex; i >= 0; i--) {
                temp += fileSize(files.get(i));
            }
        } else {
            temp = fileSize(currentPath());
        }
        return temp;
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
        // Bytes gained since the last tick, which is bytes per 5-second period. lastBytes starts
        // at totalSize in start, so the first tick counts everything already on disk.
        long speed = lastBytes - remainBytes;
        if(remainBytes<=0){
            remainBytes = 0l;
        }
        // Because speed is per 5 seconds, multiplying by 5 gives seconds: 3,000,000 bytes
        // remaining at 600,000 bytes per tick gives 3,000,000 * 5 / 600,000 = 25 s. No progress
        // gives 0, which is shown as "--".
        long remainTime = speed > 0 ? remainBytes * 5 / speed : 0l;
        lastBytes = remainBytes;

        Message msg = Message.obtain();
        msg.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putString("DOWNLOAD_INFO_REMAIN", remainTime == 0 ? "--" : FormatUtils.formatDurationHours(remainTime));
        Logger.debug(logTag,"speed:"+speed+" kb/s,"+"remain time:"+remainTime+"s,"+ FormatUtils.formatSize(downloadedBytes));
        msg.setData(bundle);
        // 记录下载过程中的最大速度
        maxSpeed = maxSpeed <= speed ? speed : maxSpeed;
        minSpeed = minSpeed < speed ? minSpeed : speed;
        // Checked under the same lock that stop holds, so once stop has returned, a tick that is
        // already running sends nothing.
        synchronized (this) {
            if (handler != null && timer != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Cancels the timer and removes any message 1001 still queued, so the handler gets no more
     * updates until start runs again.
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

    public long fileSize(String path){
        File file = new File(path);
        long size = 0;
        FileInputStream fis = null;
        try {
            if (!file.exists()){
                Logger.debug(logTag,"文件不存在:"+path); return size;}
            // The stream is opened before the length is read, so if opening throws, size stays 0.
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
        // Resets the baseline so that the first tick's speed is measured against the whole total.
        lastBytes = totalSize;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice, so
        // start recreates both every time; resume relies on this.
        speedTask = new TimerTask() {
            @Override
            public void run() {
                updateSpeed();
            }
        };
        timer.schedule(speedTask, 1000, 5000);
    }

    public void resume() {
        start();
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex ;
    }
}
