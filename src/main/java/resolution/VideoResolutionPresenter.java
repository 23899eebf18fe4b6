package resolution;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.video.model.ResolutionModel;
import com.nortetia.roav.sdk.calverel.video.model.ShareInfo;
import com.nortetia.roav.sdk.calverel.video.model.VideoResolution;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.base.presenter.BasePresenter;
import app.calverel.video2.VideoResolutionContract;
import app.video.dialog.ShareView;

/**
 * The share screen's resolutions: one row per resolution up to the clip's own, in VideoResolution
 * order, the last being the clip as it is. Trim results posted as ShareInfo go to the view: a done
 * clip is opened in the chosen app, any other code is shown.
 */
public class VideoResolutionPresenter extends BasePresenter<ShareView> implements VideoResolutionContract {

    @Override
    public void prepareResolutions() {
        if (view != null) {
            view.dismissAll();
        }
    }

    @Override
    public void resetResolutions() {
        if (view != null) {
            view.dismissAll();
        }
    }

    /** Whether an app whose package starts with mode takes shared videos. */
    @Override
    public boolean isStorageReady(Context context, String mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (info.activityInfo != null && info.activityInfo.packageName.startsWith(mode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<ResolutionModel> getResolutions(Context context, VideoResolution currentResolution) {
        List<ResolutionModel> list = new ArrayList<>();
        VideoResolution current = currentResolution == null ? VideoResolution.RESOLUTION_720P : currentResolution;
        for (VideoResolution r : VideoResolution.values()) {
            if (r.ordinal() <= current.ordinal()) {
                list.add(new ResolutionModel(r.name().substring(r.name().indexOf('_') + 1), ""));
            }
        }
        return list;
    }

    @Override
    public int[] getResolutionSizes(int currMode) {
        VideoResolution r = VideoResolution.map(currMode);
        return new int[]{r.w, r.h};
    }

    /** The row of currentResolution, else the last row. */
    @Override
    public int findResolutionIndex(List<ResolutionModel> resolutions, VideoResolution currentResolution) {
        for (int i = 0; currentResolution != null && i < resolutions.size(); i++) {
            if (currentResolution.name().endsWith("_" + resolutions.get(i).getResolution())) {
                return i;
            }
        }
        return resolutions.size() - 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(ShareInfo info) {
        if (view == null) {
            return;
        }
        if (info.getRetCode() == ShareInfo.RET_CODE_SUCCESS) {
            view.openFile(BaseApplication.getContext(), info.getType(), info.getDstPath());
        } else {
            view.setShareProgress(info.getRetCode());
        }
    }
}
