/*
 * Declares what a resolution presenter offers its ShareView: preparing and resetting resolution
 * data, checking storage readiness for a context and mode string, building resolution models
 * around a current resolution, returning size values for a mode, and finding a resolution's index.
 */
package app.calverel.video2;

import android.content.Context;

import com.nortetia.roav.sdk.calverel.video.model.ResolutionModel;
import com.nortetia.roav.sdk.calverel.video.model.VideoResolution;

import java.util.List;

import presenter.BasePresenter2;
import app.video.dialog.ShareView;

public interface VideoResolutionContract extends BasePresenter2<ShareView> {

    /**
     * 准备ui展示数据
     */
    void prepareResolutions();

    /**
     * 重置data
     */
    void resetResolutions();

    boolean isStorageReady(Context context, String mode);

    List<ResolutionModel> getResolutions(Context context, VideoResolution currentResolution);

    int[] getResolutionSizes(int currMode);

    int findResolutionIndex(List<ResolutionModel> resolutions, VideoResolution currentResolution);
}
