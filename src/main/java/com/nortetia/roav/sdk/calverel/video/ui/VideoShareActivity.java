/*
 * Lets the user trim a video, pick an output resolution and send the result to an app chosen by
 * package prefix. start packs the path, name, resolution and MOV flag into the intent; onCreate
 * reads them, preferring saved state, builds the resolution list from the presenter and sets up
 * the trimmer. shareTo turns the trim window and chosen size into shareInfo, then startTrimService
 * either runs ffmpeg here through the handler or passes shareInfo to TrimService. Errors return
 * through setShareProgress, and openFile launches the matched app with the scanned file. shareInfo
 * is the shared state: cancel and errors clear it, and an unchanged one lets shareTo reuse the
 * previous output.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.FileNameUtils;
import app.camera.storage.FormatUtils;
import app.camera.storage.NavigationUtils;
import app.camera.storage.StringFormatUtils;
import app.calverel.autoconnect.AutoConnectCallbacks;
import app.calverel.video.VideoUtil;
import app.calverel.video2.VideoResolutionContract;
import resolution.VideoResolutionPresenter;
import app.media.VideoTrimmer;
import app.statistics.Statistics;
import app.util.ToastUtils;
import app.video.dialog.ShareView;
import playback.PlaybackChecker;
import trim.callback.DragListener;
import trim.TrimPlayerListener;
import upgrade.state.AppUpgradeState;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.playersdk.trim.K4LVideoTrimmer;
import com.nortetia.roav.playersdk.trim.TrimVideoPlayer;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.CamBaseActivity;
import com.nortetia.roav.sdk.calverel.video.model.ResolutionModel;
import com.nortetia.roav.sdk.calverel.video.model.ShareInfo;
import com.nortetia.roav.sdk.calverel.video.model.VideoResolution;
import com.nortetia.roav.sdk.calverel.video.share.TrimService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoShareActivity extends CamBaseActivity<VideoResolutionContract> implements ShareView,
    DragListener {
  public static final String TAG = VideoShareActivity.class.getSimpleName();

  /**
   * Intent extra keys read back in onCreate; saved instance state uses its own literal keys
   * instead.
   */
  private static final String EXTRA_VIDEO_PATH = "VIDEO_PATH";

  private static final String EXTRA_VIDEO_NAME = "VIDEO_NAME";

  private static final String EXTRA_VIDEO_RESOLUTION = "VIDEO_RESOLUTION";

  private static final String EXTRA_VIDEO_IS_MOV = "VIDEO_IS_MOV";

  /**
   * Handler message codes dispatched in handleMessage: trim with ffmpeg, report an ffmpeg failure,
   * close the loading dialog.
   */
  private static final int TRIM_EVERYTHING = 1;

  private static final int TRIM_ERROR = 2;

  private static final int DISMISS_LOADING = 3;

  @BindView(R2.id.btn_video_cancel)
  View btnCancel;

  @BindView(R2.id.btn_video_trim)
  View btnDone;

  @BindView(R2.id.btn_video_play)
  ImageView imgPlay;

  @BindView(R2.id.layout_resolustion)
  View layoutResolustion;

  /**
   * Resolution rows; shareTo treats the last row as the uncompressed choice.
   */
  private VideoShareListAdapter adapter;

  @BindView(R2.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R2.id.trimmer)
  K4LVideoTrimmer trimmer;

  /**
   * Holds a URI string: onCreate parses it for the trimmer and shareTo takes its path part for the
   * file.
   */
  String videoPath;

  String videoName;

  /**
   * Null whenever no dialog is shown; showLoading builds a new one only in that state.
   */
  MaterialDialog loadingDialog;

  /**
   * The pending or last finished share, compared in shareTo to decide whether the previous output
   * can be sent again.
   */
  ShareInfo shareInfo;

  /**
   * When true the resolution list is hidden, compression starts off and ffmpeg scales to a fixed
   * size.
   */
  private boolean isMov;

  private VideoResolution defaultResolution;

  /**
   * Opens the trim and share screen for the given video.
   */
  public static void start(Activity activity, String videoPath,
      VideoResolution videoResolution, boolean isMov,
      String videoName, int code) {
    Logger.info(TAG, "start VideoShareActivity path:"
        + videoPath
        + ",videoResolution:"
        + videoResolution
        + ",isMOV:"
        + isMov);
    Intent intent = new Intent();
    intent.setClass(activity, VideoShareActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString(EXTRA_VIDEO_PATH, videoPath);
    bundle.putString(EXTRA_VIDEO_NAME, videoName);
    bundle.putSerializable(EXTRA_VIDEO_RESOLUTION, videoResolution);
    bundle.putBoolean(EXTRA_VIDEO_IS_MOV, isMov);
    intent.putExtras(bundle);
    // The caller gets the result under its own request code.
    activity.startActivityForResult(intent, code);
  }

  /**
   * The ffmpeg path is used when there is nothing to compress, or for a non-MOV path containing
   * "-". MOV always starts with isCompress false, so it reaches TrimService only after
   * setShareProgress(RET_CODE_ERROR_TRIM) turns compression on.
   */
  private void startTrimService() {
    // Trim with ffmpeg here instead of the trim service
    if (shareInfo != null
        && (!shareInfo.isCompress()
        || !isMov && shareInfo.getPath().contains("-"))) {
      // Routed through the handler, so trimVideo runs from handleMessage rather than inline; for
      // example a non-MOV path such as "clip-1.mp4" with compression on still takes this branch.
      handler.sendEmptyMessage(TRIM_EVERYTHING);
      return;
    }

    // Otherwise the service receives shareInfo as a serializable extra under "INTENT_SHARE_INFO".
    Bundle bundle = new Bundle();
    bundle.putSerializable("INTENT_SHARE_INFO", shareInfo);
    Intent intent = new Intent(VideoShareActivity.this, TrimService.class);
    intent.putExtras(bundle);
    startService(intent);
  }

  /**
   * 1.关闭正在进行的Ffmpeg执行脚本 2.删除添加的handle事件；
   */
  private void stopFfmpeg() {
    Logger.info(TAG, "ffmpeg stop");
    if (FFmpeg.getInstance(getApplicationContext())
        .isFFmpegCommandRunning()) {
      Logger.info(TAG, "ffmpeg stop running process");
      FFmpeg.getInstance(getApplicationContext())
          .killRunningProcesses();
    }
    // Drops a queued trim request so it cannot start ffmpeg after the user cancelled.
    handler.removeMessages(TRIM_EVERYTHING);
  }

  /**
   * Called on cancel and on every dismissal of the loading dialog, so dismissLoading also stops
   * the service.
   */
  private void stopTrimService() {
    Intent trimIntent = new Intent(this, TrimService.class);
    stopService(trimIntent);
  }

  /**
   * Driven by the trim player's listener set up in onCreate; the null check covers calls made when
   * the view is not bound.
   */
  private void updatePlayButton(boolean isPlaying) {
    if (imgPlay != null) {
      imgPlay.setImageResource(
          isPlaying ? R.drawable.bg_video_play : R.drawable.bg_video_pause);
    }
  }

  private void trimVideo() {
    if (shareInfo == null) {
      Logger.error(TAG, "share info must not be null");
      return;
    }
    // The temp output file is derived from the source file; if none can be made the trim is
    // abandoned with only a log entry.
    File outputFile = VideoUtil.createTempVideoFile(new File(shareInfo.getPath()));
    if (outputFile == null) {
      Logger.error(TAG, "create output file error");
      return;
    }

    // Killing any running command first keeps execute from throwing the already-running exception
    // in the common case.
    if (FFmpeg.getInstance(getApplicationContext())
        .isFFmpegCommandRunning()) {
      Logger.info(TAG, "ffmpeg stop running process");
      FFmpeg.getInstance(getApplicationContext())
          .killRunningProcesses();
    }

    // Final so the success callback can record it as the output path.
    final String dst = outputFile.getPath();
    String[] cmds;

    // MOV is always scaled to 640x360, whatever row is selected.
    if (isMov) {
      Logger.info(TAG, "use ffmpeg trim mov");
      cmds = new String[] {
          "-y",
          "-i",
          shareInfo.getPath(),
          "-s",
          "640x360",
          "-ss",
          VideoTrimmer.formatTime((int)shareInfo.getStart()),
          "-to",
          VideoTrimmer.formatTime((int)shareInfo.getEnd()),
          "-async",
          "1",
          dst
      };
    } else {
      Logger.info(TAG, "use ffmpeg trim mp4");

      // Paths with "-" are re-encoded at the selected w x h; other MP4 paths are copied without
      // re-encoding, so their resolution is unchanged.
      if (shareInfo.getPath().contains("-")) {

        cmds = new String[] {
            "-y",
            "-i",
            shareInfo.getPath(),
            "-s",
            shareInfo.getW() + "x" + shareInfo.getH(),
            "-ss",
            VideoTrimmer.formatTime((int)shareInfo.getStart()),
            "-to",
            VideoTrimmer.formatTime((int)shareInfo.getEnd()),
            "-async",
            "1",
            dst
        };
      } else {

        // ffmpeg -ss 53 -t 11.5 -accurate_seek -i t.mp4 -codec copy -avoid_negative_ts 1 out.mp4
        cmds = new String[] {
            "-ss",
            VideoTrimmer.formatTime((int)shareInfo.getStart()),
            "-t",
            VideoTrimmer.formatTime((int)(shareInfo.getEnd() - shareInfo.getStart())),
            "-accurate_seek",
            "-i",
            shareInfo.getPath(),
            "-codec",
            "copy",
            "-avoid_negative_ts",
            "1",
            dst
        };
      }
    }
    FFmpeg ffmpegRunner = FFmpeg.getInstance(getApplicationContext());
    try {
      // On failure TRIM_ERROR is posted, which clears shareInfo and reports RET_CODE_ERROR_UNKONW.
      // On success the result is posted on EventBus with RET_CODE_SUCCESS. shareInfo is rebuilt if
      // a cancel cleared it meanwhile. On finish, loading is dismissed.
      ffmpegRunner.execute(cmds, new ExecuteBinaryResponseHandler() {
        @Override
        public void onFailure(String s) {
          Logger.error(TAG, "ffmpeg onFailure:" + s);
          if (handler != null) {
            handler.sendEmptyMessage(TRIM_ERROR);
          }
        }

        @Override
        public void onProgress(String s) {
          Logger.info(TAG, "ffmpeg onProgress:" + s);
        }

        @Override
        public void onSuccess(String s) {
          Logger.info(TAG, "ffmpeg onSuccess:" + s);
          if (shareInfo == null) {
            shareInfo = new ShareInfo();
          }
          shareInfo.setDstPath(dst);
          shareInfo.setRetCode(ShareInfo.RET_CODE_SUCCESS);
          EventBus.getDefault().post(shareInfo);
        }

        @Override
        public void onFinish() {
          Logger.info(TAG, "ffmpeg onFinish");
          if (handler != null) {
            handler.sendEmptyMessage(DISMISS_LOADING);
          }
        }

        @Override
        public void onStart() {
          Logger.info(TAG, "ffmpeg onStart");
        }
      });
    } catch (FFmpegCommandAlreadyRunningException e) {
      Logger.info(TAG, "ffmpeg is already running, and try againt");
      // Retries by posting the trim again after the kill attempt above failed to free ffmpeg.
      handler.sendEmptyMessage(TRIM_EVERYTHING);
    }
  }

  /**
   * Cancel and done stay hidden until a drag on the trimmer ends and onDragEnd shows them.
   */
  @Override public void dismissAll() {
    btnCancel.setVisibility(View.INVISIBLE);
    btnDone.setVisibility(View.INVISIBLE);
  }

  @Override public VideoResolutionPresenter createPresenter() {
    return new VideoResolutionPresenter();
  }

  /**
   * runOnUiThread runs at once on the UI thread and posts otherwise, so this is usable from any
   * thread; clearing the field lets showLoading rebuild the dialog.
   */
  public void dismissLoading() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (loadingDialog != null) {
          loadingDialog.dismiss();
          loadingDialog = null;
        }
      }
    });
  }

  public void showLoading(String message) {
    // Called from the UI thread, this closes any open dialog first, which through its dismiss
    // listener also stops TrimService.
    dismissLoading();
    if (loadingDialog == null) {
      loadingDialog = new MaterialDialog.Builder(this).customView(R.layout.share_layout_loading,
          false)
          .backgroundColorRes(R.color.white)
          .canceledOnTouchOutside(false)
          .negativeText(R.string.cancel)
          .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              dialog.dismiss();
              // Clearing shareInfo makes the next shareTo build a fresh share instead of reusing
              // this one.
              shareInfo = null;
              stopTrimService();
              stopFfmpeg();
            }
          })
          .dismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
              stopTrimService();
            }
          })
          .show();
    }
    // A null or empty message keeps the layout's default text; shareTo passes null.
    if (!FormatUtils.isEmptyString(message)) {
      TextView textView = (TextView) loadingDialog.findViewById(R.id.tv_loading_cotent);
      textView.setText(message);
    }
  }

  @Override public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case TRIM_EVERYTHING:
        trimVideo();
        break;
      case TRIM_ERROR:
        shareInfo = null;
        // A failed ffmpeg run is reported as an unknown error.
        setShareProgress(ShareInfo.RET_CODE_ERROR_UNKONW);
        break;
      case DISMISS_LOADING:
        dismissLoading();
        break;
    }
    // Each message is also passed on to the base handler after the local work.
    return super.handleMessage(msg);
  }

  public void showInstallTip() {
    new MaterialDialog.Builder(this).content(R.string.social_install_tip)
        .canceledOnTouchOutside(true)
        .positiveText(R.string.ok)
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .build()
        .show();
  }

  public void showButtons() {
    btnCancel.setVisibility(View.VISIBLE);
    btnDone.setVisibility(View.VISIBLE);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Back from the share target; this clears the out-to-share flag that openFile set before leaving.
    AppUpgradeState.getInstance()
        .setOutToShare(false);
    Logger.info(TAG, "onActivityResult");
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
    videoName = getIntent().getStringExtra(EXTRA_VIDEO_NAME);
    isMov = getIntent().getBooleanExtra(EXTRA_VIDEO_IS_MOV, false);
    defaultResolution = (VideoResolution)getIntent().getSerializableExtra(EXTRA_VIDEO_RESOLUTION);

    // Saved state overrides the intent extras; videoName is not saved and always comes from the
    // intent.
    if (savedInstanceState != null) {
      videoPath = savedInstanceState.getString("videoPath");
      isMov = savedInstanceState.getBoolean("isMov");
      defaultResolution = (VideoResolution)savedInstanceState.getSerializable("defaultResolution");
    }

    List<ResolutionModel> models = presenter.getResolutions(this, defaultResolution);

    // Index of the default resolution within models, used as the adapter's initial selection.
    int selectedPosition = presenter.findResolutionIndex(models, defaultResolution);

    // 不支持压缩，隐藏分辨率的View
    layoutResolustion.setVisibility(isMov ? View.GONE : View.VISIBLE);
    Bitmap bitmap = null;
    // With no screenshot path, or on a read error, bitmap stays null and the trimmer gets no
    // preview image.
    String videoScreenCapture = FileNameUtils.getScreenshotPath(videoName);
    if (videoScreenCapture != null) {
      try (FileInputStream inputStream = new FileInputStream(videoScreenCapture)) {
        bitmap = BitmapFactory.decodeStream(inputStream);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    trimmer.setVideoURI(Uri.parse(videoPath), bitmap);
    trimmer.setMaxDuration(1000);
    trimmer.setOnK4LVideoListener(this);
    trimmer.setBackListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        VideoShareActivity.this.onBackPressed();
      }
    });
    adapter = new VideoShareListAdapter(models, selectedPosition);
    LinearLayoutManager layoutManager = new LinearLayoutManager(VideoShareActivity.this,
        LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // Only the first row gets the left margin; every row gets the right margin.
    int leftMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_16);
    int rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_margin_10);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override public void getItemOffsets(Rect outRect, View view,
          RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
          outRect.left = leftMargin;
        }
        outRect.right = rightMargin;
      }
    });
    recyclerView.setAdapter(adapter);

    trimmer.getTrimPlayer()
        .setListener(new TrimPlayerListener() {
          @Override public void onPlayingChanged(boolean isPlaying) {
            updatePlayButton(isPlaying);
          }
        });

    // Hides cancel and done until the first drag finishes.
    dismissAll();
  }

  public void selectLastItem() {
    // Hands the adapter the current selection and the last index, then scrolls to that last row,
    // which shareTo treats as uncompressed.
    adapter.disablePosition(adapter.getSelectedPosition(), adapter.getItemCount() - 1);
    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
  }

  @Override public void onDragEnd() {
    showButtons();
  }

  /**
   * Recomputes each row's estimated size for the current trim length; row i is paired with
   * VideoResolution.map(i).
   */
  @Override public void onDragStart() {
    List<ResolutionModel> models = adapter.getData();
    if (models == null) {
      return;
    }
    for (int i = 0; i < models.size(); i++) {
      VideoResolution resolution = VideoResolution.map(i);
      // Trim time is divided by 1000 with integer division, so 12500 becomes 12.
      float size = PlaybackChecker.estimateSize(trimmer.getTrimTime() / 1000L, resolution.w,
          resolution.h);
      models.get(i)
          .setSize(StringFormatUtils.format("%.1f", size) + "M");
    }
    adapter.notifyDataSetChanged();
  }

  @Override protected void onDestroy() {
    // Closes the dialog while the window still exists.
    dismissLoading();
    super.onDestroy();
  }

  @Override protected void onPause() {
    super.onPause();
    if (trimmer != null) {
      trimmer.pause();
    }
  }

  @Override protected void onResume() {
    // Rebuild the screen when the player is missing or in an unexpected state
    if (trimmer != null && trimmer.getTrimPlayer() != null) {
      int currentState = trimmer.getTrimPlayer()
          .getCurrentState();
      // Any state other than normal, preparing, playing, buffering, paused or completed (such as 4)
      // triggers a rebuild; recreate() is called before super.onResume.
      if (currentState != TrimVideoPlayer.CURRENT_STATE_NORMAL
          && currentState != TrimVideoPlayer.CURRENT_STATE_PREPAREING
          && currentState != TrimVideoPlayer.CURRENT_STATE_PLAYING
          && currentState != TrimVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
          && currentState != TrimVideoPlayer.CURRENT_STATE_PAUSE
          && currentState != TrimVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
        recreate();
      }
    } else {
      recreate();
    }
    super.onResume();
    // Clears the flag openFile sets before leaving for the share target.
    if (AutoConnectCallbacks.forbidAuto) {
      AutoConnectCallbacks.forbidAuto = false;
    }
    // Any loading dialog still open on return is closed.
    dismissLoading();
  }

  /**
   * Keys match those read in onCreate; videoName is not stored.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("videoPath", videoPath);
    outState.putBoolean("isMov", isMov);
    outState.putSerializable("defaultResolution", defaultResolution);
  }

  @OnClick(R2.id.btn_video_play)
  void play() {
    trimmer.togglePlay();
  }

  @OnClick(R2.id.btn_facebook)
  void shareFacebook() {
    // Both share buttons do nothing while AppUpgradeState reports enabled.
    if (AppUpgradeState.getInstance()
        .isEnabled()) {
      return;
    }
    Statistics.reportEvent("share", "share-Facebook");
    // A prefix, matched with startsWith in openFile, so any package beginning with it qualifies.
    shareTo("com.facebook");
  }

  @OnClick(R2.id.btn_youtube)
  void shareYoutube() {
    if (AppUpgradeState.getInstance()
        .isEnabled()) {
      return;
    }
    Statistics.reportEvent("share", "share-YouTube");
    shareTo("com.google.android.youtube");
  }

  @OnClick(R2.id.btn_video_cancel)
  void cancel() {
    // Restores the trimmer and presenter state, then recomputes the size labels through
    // onDragStart.
    trimmer.cancelTrim();
    presenter.prepareResolutions();
    onDragStart();
  }

  @OnClick(R2.id.btn_video_trim)
  void trim() {
    // Stops playback, resets the presenter's resolutions and toggles the player to restart it.
    trimmer.stopPlayback();
    presenter.resetResolutions();
    trimmer.togglePlay();
  }

  public void shareTo(String packageName) {
    trimmer.pause();
    // A failed check closes any loading dialog and shows the install tip instead of sharing.
    if (!presenter.isStorageReady(this, packageName)) {
      dismissLoading();
      showInstallTip();
      return;
    }
    if (!NavigationUtils.isNetworkAvailable()) {
      ToastUtils.showShortToast(getApplicationContext(),
          getResources().getString(R.string.network_tip));
      return;
    }

    showLoading(null);
    String videoPath = Uri.parse(this.videoPath).getPath();

    int position = adapter.getSelectedPosition();
    long startTime = trimmer.getStartTime();
    // End is start plus trim length, so start 5000 and length 10000 give 15000.
    long endTime = trimmer.getStartTime() + trimmer.getTrimTime();
    // The selected row's width and height, in that order.
    int[] sizes = presenter.getResolutionSizes(position);
    int w = sizes[0];
    int h = sizes[1];

    // Reuse the last trimmed file when nothing changed
    if (this.shareInfo != null
        && startTime == shareInfo.getStart()
        && endTime == shareInfo.getEnd()
        && w == shareInfo.getW()
        && h == shareInfo.getH()) {
      openFile(VideoShareActivity.this, packageName, shareInfo.getDstPath());
      return;
    }

    // Compression is off for MOV and for the last row; with four rows, position 3 gives false.
    boolean isCompress = !isMov;
    int last = adapter.getItemCount() - 1;
    if (position == last) {
      isCompress = false;
    }
    shareInfo = new ShareInfo(packageName, videoPath, w, h, startTime, endTime, isCompress);
    Logger.info(TAG, "share video:isCompress " + isCompress);
    startTrimService();
  }

  /**
   * RET_CODE_ERROR_TRIM retries the same share with compression on; if shareInfo is null, it falls
   * through to the generic error branch. Every other code drops shareInfo and closes loading.
   * RET_CODE_ERROR_TIME shows the time error, RET_CODE_ERROR_OOM the out-of-memory dialog.
   * Anything else shows the compress error and moves to the last row.
   */
  @Override public void setShareProgress(int type) {
    if (type == ShareInfo.RET_CODE_ERROR_TRIM) {
      if (shareInfo != null) {
        // Retries the same trim window and size with compression now forced on.
        shareInfo.setCompress(true);
        startTrimService();
        return;
      }
    }
    shareInfo = null;
    dismissLoading();
    if (type == ShareInfo.RET_CODE_ERROR_TIME) {
      ToastUtils.showLongToast(getApplicationContext(),
          getResources().getString(R.string.trim_video_time_error));
    } else if (type == ShareInfo.RET_CODE_ERROR_OOM) {
      new MaterialDialog.Builder(this).title(R.string.trim_video_oom_title)
          .content(R.string.trim_video_oom_content)
          .canceledOnTouchOutside(true)
          .positiveText(R.string.ok)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              dialog.dismiss();
            }
          })
          .build()
          .show();
    }

    else {
      new MaterialDialog.Builder(this).content(R.string.trim_video_compress_error)
          .canceledOnTouchOutside(true)
          .positiveText(R.string.ok)
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                @NonNull DialogAction which) {
              dialog.dismiss();
            }
          })
          .build()
          .show();
      // After this the next shareTo sees the last row selected and builds the share without
      // compression.
      selectLastItem();
    }
  }

  /**
   * Only the first ACTION_SEND video handler whose app package starts with packageName is used;
   * if none matches, nothing is launched.
   */
  @Override public void openFile(final Context context, final String packageName,
      final String filePath) {
    // Records the output so shareTo's reuse check can send it again.
    if (this.shareInfo != null) {
      this.shareInfo.setDstPath(filePath);
    }
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setType("video/*");
    // Lists every activity that accepts a video ACTION_SEND as a default-category handler.
    List<ResolveInfo> socialAppList =
        context.getPackageManager()
            .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
    if (!socialAppList.isEmpty()) {
      for (ResolveInfo info : socialAppList) {
        if (info.activityInfo.packageName.startsWith(packageName)) {
          // The file is scanned first; the content URI passed to the callback becomes the stream
          // sent to the app.
          MediaScannerConnection.scanFile(this,
              new String[] {
                  filePath
              },
              null,
              new MediaScannerConnection.OnScanCompletedListener() {
                @Override public void onScanCompleted(String path,
                    Uri uri) {
                  // Both flags are set just before leaving; onResume clears forbidAuto and
                  // onActivityResult clears the share flag.
                  AutoConnectCallbacks.forbidAuto = true;
                  AppUpgradeState.getInstance()
                      .setOutToShare(true);
                  Intent shareHistory = new Intent(Intent.ACTION_SEND);
                  shareHistory.setType("video/*");
                  shareHistory.putExtra(Intent.EXTRA_SUBJECT, "");
                  shareHistory.putExtra(Intent.EXTRA_TITLE, "");
                  shareHistory.putExtra(Intent.EXTRA_STREAM, uri);
                  shareHistory.setPackage(info.activityInfo.packageName);
                  // Targets the matched activity directly, so no chooser is shown.
                  shareHistory.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                  // onActivityResult handles the return whatever request code arrives.
                  startActivityForResult(shareHistory, 101);
                }
              });
          // Stops after the first matching handler.
          break;
        }
      }
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.video_share_layout;
  }
}
