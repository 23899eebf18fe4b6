/*
 * Uploads a firmware image to the camera and then follows the upgrade to its end. uploadFirmware
 * splits the file into 100 KB chunks and writes each chunk to a temporary part file beside the
 * source. It POSTs the part as a multipart form, deletes it, and posts progress on the event bus.
 * A failed chunk is retried with a budget of five, shared through retryCount. After the last
 * chunk, a background-looper handler polls the camera's MD5 check status once per second (message
 * 1). When the check succeeds it sends the restart command (message 2). A failed check, a failed
 * upload or too many polls ends in DvrStateController.onUpgradeFailed.
 */
package app.calverel.cam;

import android.os.Handler;
import android.os.Message;

import app.camera.storage.BackgroundLooper;
import upgrade.state.AppUpgradeState;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.base.net.CamMStarNetworkTaskBuilder;
import com.nortetia.roav.sdk.calverel.core.net.MStarMd5CmdResponse;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.vpnservice.CamSocketFactory;

import dvr.DvrStateController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import com.dortevex.base.infra.log.Logger;

class FirmwareUploader {
    private static final String TAG = "FirmwareUploader";
    private static volatile FirmwareUploader instance;

    /**
     * Media type used for each chunk part in the multipart POST body.
     */
    static final MediaType multipartMediaType = MediaType.parse("multipart/form-data");
    /**
     * Read and write timeouts of three minutes allow slow camera uploads of each chunk. Connection
     * failures are retried by OkHttp itself, on top of this class's own retries.
     */
    private OkHttpClient client;
    private Handler.Callback callback;
    private Handler handler;

    /**
     * Counts extra status polls after upload; reset to 0 when an upload completes so each upgrade
     * gets the full poll allowance.
     */
    private int pollCount = 0;
    /**
     * Counts consecutive failed attempts of the current chunk; reset after every successful chunk
     * and at the start of each upload.
     */
    private int retryCount = 0;

    private FirmwareUploader() {
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .socketFactory(new CamSocketFactory())
                .writeTimeout(3, TimeUnit.MINUTES)
                .readTimeout(3, TimeUnit.MINUTES)
                .build();
        // Message 1 runs one status poll and message 2 sends the restart. Both run on the
        // background looper, never on the caller of uploadFirmware.
        callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        pollUpdateStatus();
                        break;
                    case 2:
                        restartDvr();
                        break;
                }
                return false;
            }
        };
        handler = new Handler(BackgroundLooper.getLooper(), callback);
    }

    public static FirmwareUploader getInstance() {
        if (instance == null) {
            synchronized (FirmwareUploader.class) {
                if (instance == null) {
                    instance = new FirmwareUploader();
                }
            }
        }
        return instance;
    }


    private void pollUpdateStatus() {
        Logger.debug(TAG, "loop dvr state");
        CommonCamCmdEvent request = new CommonCamCmdEvent("http://203.0.113.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.ApkOtaMD5Status");
        // Each answer either schedules the restart, ends the upgrade, or schedules the next poll,
        // so only one poll is pending at a time.
        NetworkInterceptor<BaseVo, MStarMd5CmdResponse> updateCallback = new NetworkInterceptor<BaseVo, MStarMd5CmdResponse>() {
            @Override
            public boolean onResponse(BaseVo vo, MStarMd5CmdResponse md5CmdResp) {
                String value = md5CmdResp.Value;
                Logger.debug(TAG, "onResponse:" + value);
                // A verified image schedules the restart one second later instead of issuing it
                // from inside this response callback.
                if (value.contains("ApkOtaMD5Status:ok")) {
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    }
                    return false;
                }

                if (value.contains("ApkOtaMD5Status:fail")) {
                    DvrStateController.onUpgradeFailed();
                    return false;
                }

                // Polls once per second while the status is neither ok nor fail. After 10 further
                // polls without an answer the upgrade counts as failed.
                if (pollCount < 10) {
                    pollCount++;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    DvrStateController.onUpgradeFailed();
                }
                return false;
            }

            @Override
            public boolean onFailure(int errorCode, String error) {
                // A network failure of any single poll ends the upgrade immediately; it is not
                // retried like an undecided status.
                Logger.error(TAG, "onFailure:" + error);
                DvrStateController.onUpgradeFailed();
                return false;
            }
        };
        final NetworkTask<BaseVo, MStarMd5CmdResponse> task = new CamMStarNetworkTaskBuilder<BaseVo, MStarMd5CmdResponse>()
                .url(request.url)
                .request(request.request())
                .vo(new BaseVo())
                .interceptor(updateCallback)
                .respClass(MStarMd5CmdResponse.class)
                .build();
        NetworkClient.execute(task);
    }

    private void restartDvr() {
        Logger.debug(TAG, "restart dvr , and start update dvr");
        CommonCamCmdEvent restartReq = new CommonCamCmdEvent("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=ApkSetReStart&value=RESTART");
        // The restart counts as done whether the camera answers or the request fails, because the
        // camera may drop the connection while restarting.
        CamServiceRouter.getInstance().sendCommandWithCallback(restartReq, new BaseVo(), new NetworkInterceptor() {
            @Override
            public boolean onResponse(BaseVo vo, BaseResponse baseResponse) {
                String value = baseResponse.toString();
                Logger.debug(TAG, "onResponse:" + value);
                DvrStateController.onRestarted();
                return false;
            }

            @Override
            public boolean onFailure(int errorCode, String error) {
                Logger.error(TAG, "onFailure:" + error);
                DvrStateController.onRestarted();
                return false;
            }
        });
    }

    /**
     * Runs synchronously, blocking the calling thread until every chunk is sent. A missing file
     * ends the upgrade as failed before any chunk is sent.
     */
    public void uploadFirmware(UploadFWEvent uploadFWEvent) {
        AppUpgradeState.getInstance().setRomUploading(true);
        retryCount = 0;
        String file_path = uploadFWEvent.path;
        Logger.info(TAG, " file_path : " + file_path);
        RandomAccessFile file = null;
        boolean success = true;
        // A file of 256,000 bytes gives two full chunks of 102,400 bytes and a last chunk of
        // 51,200 bytes.
        final long chunkSize = 100 * 1024;//100 KB Chunk
        long userSeek = 0;//The seek offset, where the data has to be read from the file
        // Seeking is needed only after a failed attempt. After a successful one the file pointer
        // already sits at userSeek, because the read advanced it by exactly the bytes counted.
        Boolean seek = false;

        File objFile = new File(file_path); //Actual File to be uploaded

        Logger.info(TAG, "File Size: " + objFile.length());
        //Total chunks of the file to be sent
        int cnt = (int) (objFile.length() / chunkSize);
        // Rounds the chunk count up so a partial tail becomes its own chunk. For 256,000 bytes:
        // 256,000 / 102,400 = 2, remainder 51,200, so cnt becomes 3. An empty file gives cnt 0:
        // the loop is skipped and the upload is reported finished with no chunks sent.
        if ((int) (objFile.length() % chunkSize) != 0) {
            cnt++;
        }
        Logger.info(TAG, "File cnt:" + cnt);

        try {
            file = new RandomAccessFile(objFile, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.error(TAG, "Main File not found:" + file_path);
            DvrStateController.onUpgradeFailed();
            return;
        }
        byte[] bytes = new byte[(int) chunkSize];//Byte array to hold the data read from the file
        int read = 0;
        int i = 0, j = 0;//File Part to be iterated by
        // On retry, i is decremented before the loop's increment, so the same chunk index is tried
        // again; the loop also stops as soon as success turns false.
        for (i = 0; i < cnt && success; i++) {
            int sentCnt = i;
            File fileOutput;
            String partPath;
            long internalChunkSize = 0;
            // Only the last chunk can be shorter than chunkSize; every other iteration reads a
            // full 100 KB.
            if ((objFile.length() - userSeek) < chunkSize) {
                internalChunkSize = objFile.length() - userSeek;
            } else {
                internalChunkSize = chunkSize;
            }
            try {
                if (seek) {
                    // A failed attempt has already moved the file pointer past the chunk, so the
                    // retry must rewind to the last confirmed offset before reading again.
                    file.seek(userSeek);
                }
                read = (int) file.read(bytes, 0, (int) (internalChunkSize));
                // The part name is the source path plus a two-digit index, with "end" added for
                // the last chunk. For fw.bin: chunk 0 is fw.bin00, chunk 12 is fw.bin12, and the
                // last of three is fw.bin02end. j only advances on success, so it tracks the chunk
                // being sent.
                if (i == cnt - 1) {
                    if (j < 10)
                        partPath = file_path + "0" + j + "end";
                    else
                        partPath = file_path + j + "end";
                } else {
                    if (j < 10)
                        partPath = file_path + "0" + j;
                    else
                        partPath = file_path + j;
                }
                FileOutputStream fop = new FileOutputStream(partPath);
                try {
                    fop.write(bytes, 0, (int) (internalChunkSize));
                } finally {
                    fop.close();
                }
                Logger.info(TAG, "File found:" + partPath);
                fileOutput = new File(partPath);
                if (!fileOutput.exists()) {
                    Logger.error(TAG, "File not found:" + file_path);
                    success = false;
                    break;
                }

                RequestBody req_Body = RequestBody.create(multipartMediaType, fileOutput);
                MultipartBody multipartBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", fileOutput.getName(), req_Body)
                        .build();

                Request request = new Request.Builder().url(RoavCamConfig.url("http://203.0.113.1/cgi-bin/FWupload.cgi")).post(multipartBody).build();
                Response response;
                try {
                    // The part file is deleted whether or not the call throws, so retries always
                    // write a fresh part and no parts remain on disk.
                    response = client.newCall(request).execute();
                } finally {
                    fileOutput.delete();
                }
                // The response is closed right away; only its status code is used afterwards.
                response.close();

                // Progress uses the index before this chunk. With cnt 3 the posts are 0, 33 and
                // 66, and the final 100 is posted after the loop.
                if (response.code() == 200) {
                    EventBus.getDefault().post(new UploadFWVo(false, false, (int) ((float) (sentCnt * 100) / cnt), uploadFWEvent.transaction));
                    j++;
                    userSeek += read;
                    seek = false;
                    retryCount = 0;
                    Logger.info(TAG, "upload success:" + partPath);
                    Logger.info(TAG, "offset: " + userSeek);
                    continue;
                }

                // A non-200 answer retries the same chunk up to five times; the sixth consecutive
                // failure ends the upload.
                if (retryCount < 5) {
                    retryCount++;
                    i--;
                    seek = true;
                    Logger.error(TAG, "upload error:" + response.code() + " try againt:" + partPath);
                    Logger.info(TAG, "offset: " + userSeek);
                    continue;
                }
                Logger.error(TAG, "upload fireware onfailed");
                success = false;
                break;

            } catch (IOException e) {
                e.printStackTrace();
                Logger.exception(TAG, "io error,", e);
                // Read, write and network errors draw on the same retry budget as non-200 answers.
                if (retryCount < 5) {
                    i--;
                    seek = true;
                    retryCount++;
                    Logger.error(TAG, "upload io error, try againt");
                    continue;
                }
                success = false;
                break;
            }
        }
        try {
            file.close();
            Logger.info(TAG, "close file read!!!");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a completed upload starts MD5 status polling, one second later and with pollCount
        // reset. Any other outcome reports the upgrade as failed at once.
        if (success) {
            Logger.info(TAG, "upload finished: " + userSeek);
            EventBus.getDefault().post(new UploadFWVo(false, false, 100, uploadFWEvent.transaction));
            pollCount = 0;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        } else {
            DvrStateController.onUpgradeFailed();
        }
    }
}
