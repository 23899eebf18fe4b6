/*
 * Shows one trip's route on a full-screen map and opens the matching video when a marker is
 * tapped. onCreate reads the path data from the intent, falling back to a value stored under
 * STORAGE_MAP_INDICATION, reads the video list, and leaves if either is missing; otherwise it asks
 * the map fragment for its map. Once the map is ready, marker taps go to openVideoDetail and the
 * route is drawn after the map has loaded. On return from the detail screen, videos removed there
 * are dropped, the path is rebuilt and redrawn, and the screen closes if no path is left.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.calverel.video.MapPathDrawer;
import app.calverel.video.MapUtil;
import app.calverel.video.VideoUtil;
import app.keyvalue.KeyValueFacade;
import app.util.ToastUtils;

import butterknife.BindView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import presenter.BasePresenter2;

import java.util.ArrayList;
import java.util.List;

public class VideoMapDetailActivity extends BaseRoavHeaderActivity implements OnMapReadyCallback {

    /**
     * Picks the title and is passed on as local_mode; defaults to true when the intent has no
     * is_local extra.
     */
    boolean isLocal;
    private MapIndication mapIndication;
    /**
     * Null until onMapReady, so drawRoute returns early when called before that.
     */
    private GoogleMap googleMap;
    @BindView(R2.id.root_view)
    View mRootView;
    private ArrayList<VideoIndication> videoList;

    private void updateTitle() {
        setTitle(getString(isLocal ? R.string.local_videos : R.string.cam_videos));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_map_detail_activity;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLocal = getIntent().getBooleanExtra("is_local", true);
        mapIndication = getIntent().getParcelableExtra("key_map_info");
        if (mapIndication == null) {
            mapIndication = KeyValueFacade.get("STORAGE_MAP_INDICATION", null);
            Logger.debug(tag, "read map indication from storage. mi=" + mapIndication);
        }

        videoList = getIntent().getParcelableArrayListExtra("key_video_info");
        Logger.debug(tag, "init, mVideoList=" + videoList + ", mi=" + mapIndication);
        // Both values are needed: the map draws mapIndication, and marker taps look names up in
        // videoList.
        if (mapIndication == null || videoList == null) {
            Logger.debug(tag, "null intent data");
            ToastUtils.showLongToast(getApplicationContext(), getString(R.string.cancel));
            onBackPressed();
            return;
        }
        updateTitle();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                                                    .findFragmentById(R.id.map);
        // The map is delivered to onMapReady on this activity.
        mapFragment.getMapAsync(this);
    }

    /**
     * The marker tag holds a video's info name, which is mapped to its mp4 file name and looked up
     * in videoList; taps on untagged markers or on names not in the list do nothing.
     */
    void openVideoDetail(String infoVideoName) {
        if (TextUtils.isEmpty(infoVideoName)) {
            return;
        }
        String videoName = FileNameUtils.toMp4FileName(infoVideoName);
        int index = VideoUtil.indexOfName(videoList, videoName);
        Logger.debug(tag, "click marker, infoName=" + infoVideoName + ", videoName=" + videoName + ", index=" + index);
        if (index == -1) {
            return;
        }
        Intent intent = new Intent(VideoMapDetailActivity.this, VideoDetailActivity.class);
        intent.putExtra("video_indication_index", index);
        intent.putExtra("video_indication_list", videoList);
        intent.putExtra("KEY_VIDEO_INDICATION_GPS", true);
        intent.putExtra("local_mode", isLocal);
        // The stored fallback value is removed before leaving, so a later open of this screen
        // without the extra does not pick up this path.
        KeyValueFacade.remove("STORAGE_MAP_INDICATION");
        // onActivityResult does not compare this request code.
        startActivityForResult(intent, 101);
        Logger.debug(tag, "click Maker, infoName=" + infoVideoName);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        Logger.debug(tag, "map ready");

        googleMap.setOnMarkerClickListener(
                new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        Logger.debug(tag, "on marker click");
                        return false;
                    }
                });
        // This listener replaces the one set just above, so marker taps open the video; returning
        // false keeps the map's default marker handling.
        googleMap.setOnMarkerClickListener(
                new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        openVideoDetail((String) marker.getTag());
                        return false;
                    }
                });
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.debug(tag, "on map loaded");
                drawRoute(VideoMapDetailActivity.this.googleMap);
            }
        });
    }

    void drawRoute(GoogleMap mMap) {
        if (mMap == null) return;
        mMap.clear();
        MapPathDrawer.drawPolylines(mMap, mapIndication);
        // Padding is derived from the root view; drawPath gets true here, where the list adapter
        // passes false.
        int padding =  MapPathDrawer.computePadding(mRootView);
        MapPathDrawer.drawPath(mMap, mapIndication, true, padding);
    }

    /**
     * Runs for any returning activity and acts only when CameraStorage holds a non-empty list of
     * removed videos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<VideoIndication> tempList = CameraStorage.getRemoveTmpList();
        if (tempList != null && tempList.size() > 0) {//isRemove
            Logger.debug(tag, "onActivityResult isRemove : ture");
            // Removed videos leave videoList, then the remainder is grouped into sections and
            // flattened back to a plain video list for rebuilding the path.
            videoList = new ArrayList<>(VideoUtil.removeMatchedVideos(videoList, tempList));
            List<VideoIndication> finalList = VideoUtil.toNormalVideoList(
                    VideoUtil.toVideoSections(videoList));

            mapIndication = MapUtil.buildPathIndication(mapIndication, finalList);
            // The removal list is cleared after use so the same removals are not applied on a
            // later return.
            tempList.clear();
            // A null path means nothing drawable remains, so the screen closes; otherwise the
            // existing map is redrawn.
            if (mapIndication == null) {
                Logger.debug(tag, "onActivityResult remove empty and return");
                finish();
            } else {
                Logger.debug(tag, "onActivityResult update map");
                drawRoute(googleMap);
            }
        }
    }
}
