/*
 * An IntentService that is registered with the default EventBus from onCreate until onDestroy.
 * onHandleIntent is empty, so intents only start the service. Its work arrives as YoutubeShareVo
 * events, and a status of 4 cancels the upload through UploadHelper.
 */
package com.nortetia.roav.sdk.calverel.video.share;

import android.app.IntentService;
import android.content.Intent;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.video.vo.YoutubeShareVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadService extends IntentService {

    final HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();

    public UploadService() {
        // IntentService uses this string to name its worker thread.
        super("YTUploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("UploadService", "onCreate");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("UploadService", "onDestroy");
        // Pairs with the register call in onCreate, so a destroyed service receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    /**
     * ASYNC mode delivers each event on a background thread, so cancelling does not block the
     * thread that posted it.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVo(YoutubeShareVo vo) {
        switch (vo.status) {
            // status 4: the upload was cancelled
            case 4:
                cancelUpload();
                break;
            // Every status other than 4 is ignored.
            default:
        }
    }

    private void cancelUpload() {
        Logger.d("UploadService", "cancelUpload");
        UploadHelper.cancelUpload(this);
    }
}
