/*
 * Controls the map-mode list of VideoListActivity, working on the activity's shared
 * mapIndications, normalList, selectMode and localMode. A click on a road item either opens a
 * detail screen or, in select mode, toggles that item. selectDay and selectSession keep a date
 * header and its road items consistent. getSelectedMaps gathers selected road items for counting
 * and clearing, and resetMapList clears all selections and pushes the list back to the adapter.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.Intent;

import app.device.DeviceManager;
import app.keyvalue.KeyValueFacade;
import app.calverel.video.MapUtil;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;

import java.util.ArrayList;
import java.util.List;

/**
 * mapIndications is a flat list. A MAP_DATE entry heads a group, and the MAP_ROAD entries after
 * it, up to the next MAP_DATE, belong to that group.
 */
public class VideoListMapController {

    private VideoListActivity activity;

    public VideoListMapController(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * Videos are looked up from the activity's normalList for this map item. A missing path or a
     * failed map load falls back to the plain player, so no track is drawn.
     */
    private void openVideoDetail(MapIndication mi, VideoListMapViewAdapter.MapStatus mapStatus) {
        final ArrayList videoList = MapUtil.getVideosForMap(mi, activity.normalList);
        Logger.debug(activity.tag, "start video , mapStatus=" + mapStatus);
        // 如果没有轨迹点，直接播放视频，隐藏轨迹控件及路线
        if (!mi.isPathValidate || mapStatus == VideoListMapViewAdapter.MapStatus.LoadFail) {
            // A null video list is logged as 0 and is still put in the intent.
            Logger.debug(activity.tag, "start video detail from map. videoList=" + (videoList == null ? 0 : videoList.size()));
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("video_indication_index", 0);
            intent.putExtra("video_indication_list", videoList);
            intent.putExtra("KEY_VIDEO_INDICATION_GPS", false);
            intent.putExtra("local_mode", activity.localMode);
            // Request code 102 marks local mode and 101 marks device mode. Request code 104 below
            // marks the map detail screen.
            activity.startActivityForResult(intent, (activity.localMode ? 102 : 101));
            return;
        }

        Logger.info(activity.tag, " start map detail, mi=" + mi + ", videoList=" + videoList);
        Intent intent = new Intent(activity, VideoMapDetailActivity.class);
        intent.putExtra("is_local", activity.localMode);
        // Small items travel in the intent, and any earlier stored copy is removed. Items over the
        // detail count limit go to KeyValueFacade instead, so the store holds an item only when
        // the intent does not.
        if (!MapUtil.isDetailCountExceeded(mi)) {
            intent.putExtra("key_map_info", mi);
            KeyValueFacade.remove("STORAGE_MAP_INDICATION");
        } else {
            KeyValueFacade.put("STORAGE_MAP_INDICATION", mi);
        }

        intent.putExtra("key_video_info", videoList);
        activity.startActivityForResult(intent, 104);
    }

    /**
     * Sets the group header's isSelect to true only if every MAP_ROAD item in the group is
     * selected. It returns the header index, or 0 when no header precedes position, which looks
     * the same as a header at index 0.
     */
    int selectSession(int position) {
        List<MapIndication> list = activity.mapIndications;
        // The clicked item's own flag is the starting value; only when it is true does the forward
        // scan run. For example, with a header at 2 and selected roads at 3 and 4, clicking 4
        // leaves the flag true, but an unselected road at 5 makes it false.
        boolean isSessionSelectAll = list.get(position).isSelect;
        if (isSessionSelectAll) {
            for (int i = position + 1; i < list.size(); i++) {
                final MapIndication mi = list.get(i);
                if (mi.type == MapIndication.MAP_ROAD) {
                    if (isSessionSelectAll) {
                        isSessionSelectAll = mi.isSelect;
                    }
                } else if (mi.type == MapIndication.MAP_DATE) {
                    break;
                }
            }
        }

        // The backward walk re-checks the clicked item and the earlier roads, then writes the
        // result into the first header it reaches. If position is itself a header, it gets the
        // value computed from the roads that follow it.
        for (int i = position; i >= 0; i--) {
            final MapIndication mi = list.get(i);
            if (mi.type == MapIndication.MAP_DATE) {
                mi.isSelect = isSessionSelectAll;
                Logger.debug(activity.tag, "select map item:" + position + ", session:" + i + ",isSessionSelectAll:" + mi.isSelect);
                return i;
            }

            if (mi.type == MapIndication.MAP_ROAD) {
                if (isSessionSelectAll) {
                    isSessionSelectAll = mi.isSelect;
                }
            }
        }
        return 0;
    }

    /**
     * The return is -1 for a bad index, for a header, or when a detail screen was opened. It is 0
     * only when a road item's selection was toggled in select mode.
     */
    int onItemClick(int position, VideoListMapViewAdapter.MapStatus mapStatus) {
        if (activity.mapIndications == null || position < 0 || position >= activity.mapIndications.size()) {
            return -1;
        }

        final MapIndication mi = activity.mapIndications.get(position);
        if (mi.type != MapIndication.MAP_ROAD) {
            return -1;
        }

        if (!activity.selectMode) {
            openVideoDetail(mi, mapStatus);
            return -1;
        }

        mi.isSelect = !mi.isSelect;
        Logger.debug(activity.tag, "select item:" + position + ", selected=" + mi.isSelect);

        return 0;
    }

    /**
     * Counts the videos MapUtil finds for the selected road items. The only change made here is
     * clear() on the list MapUtil returned; when mapIndications is null, null is passed to
     * MapUtil.
     */
    int removeSelectedMaps() {
        List<MapIndication> mis = getSelectedMaps();
        List selectedVideos = MapUtil.getVideosForMaps(mis, activity.normalList);
        int deleteCount = selectedVideos == null ? 0 : selectedVideos.size();
        if (selectedVideos != null) {
            selectedVideos.clear();
        }
        return deleteCount;
    }

    /**
     * Returns null when there is no list and an empty list when nothing is selected. Only MAP_ROAD
     * items count.
     */
    List<MapIndication> getSelectedMaps() {
        if (activity.mapIndications == null) {
            return null;
        }

        List<MapIndication> selectedItems = new ArrayList<>();
        for (MapIndication item : activity.mapIndications) {
            // Selected headers are skipped, so a day selection is counted only through its road
            // items.
            if (item.isSelect && item.type == MapIndication.MAP_ROAD) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * False for both a missing list and an empty one.
     */
    boolean hasMaps() {
        return activity.mapIndications != null && activity.mapIndications.size() > 0;
    }

    void resetMapList() {
        Logger.debug(activity.tag, "reset map list");
        // Selection is cleared before the data is re-sent, so the adapter redraws every row
        // unselected, with the current hasReadInfo and selectMode flags.
        MapUtil.clearSelection(activity.mapIndications);
        activity.mapViewAdapter.setData(activity.hasReadInfo, activity.selectMode, activity.mapIndications);
    }

    /**
     * Only the lower bound is checked; a position past the end throws. Following items copy the
     * header's new state until the next MAP_DATE entry.
     */
    int selectDay(int position) {
        if (position >= 0) {
            List<MapIndication> list = activity.mapIndications;
            // For example, with an unselected header at 2, roads at 3 to 5 and the next header at
            // 6, the header and roads 3 to 5 all become selected. If position is a road item, that
            // item and the roads after it toggle together.
            final MapIndication current = list.get(position);
            // toggle this day and apply it to the day's items
            current.isSelect = !current.isSelect;
            for (int i = position + 1; i < list.size(); i++) {
                final MapIndication mi = list.get(i);
                if (mi.type == MapIndication.MAP_ROAD) {
                    mi.isSelect = current.isSelect;
                } else if (mi.type == MapIndication.MAP_DATE) {
                    break;
                }
            }
            return 0;
        } else {
            Logger.info(activity.tag, "select day:" + position + " is unvalid");
            return -1;
        }
    }

    /**
     * Map mode depends only on whether the connected device is a pro model.
     */
    boolean isMapEnabled() {
        return DeviceManager.getInstance().isProModelDetected();
    }

}
