/*
 * A view contract tied to VideoResolutionContract, for opening a file by directory and name,
 * showing share progress and dismissing everything.
 */
package app.video.dialog;

import android.content.Context;

import app.calverel.video2.VideoResolutionContract;
import app.mvp.MvpView;

public interface ShareView extends MvpView<VideoResolutionContract>{

    void openFile(Context context, String dir, String name);
    void setShareProgress(int progress);

    void dismissAll();
}
