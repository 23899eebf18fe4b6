/*
 * Selection and playback logic for flat video lists, in which each TYPE_DATE header entry is
 * followed by its TYPE_VIDEO items. The selection methods work on whichever list emergencyMode
 * picks, emergencyList or normalList, and flip isSelect flags in place. After bulk changes the
 * adapter is rebound. A header toggle pushes its state down to its items, while
 * toggleSessionSelection recomputes a header from its items.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.Intent;

import app.camera.storage.FormatUtils;

import app.calverel.video.VideoUtil;

import app.statistics.Statistics;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * video normal and lock selection 算法的提取类
 */
public class VideoListSelectionHelper {

    /**
     * Screen whose lists, flags and adapter are read and changed here.
     */
    private VideoListActivity activity;


    public VideoListSelectionHelper(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * Plays vi together with the run of consecutive TYPE_VIDEO entries around it. For example, with
     * types [1,3,3,3,1] and vi at 2, the run is 1..3 and playIndex is 1.
     */
    private void startVideoDetail(boolean isLocked, VideoIndication vi) {
        Statistics.reportEvent("calverel videos", "calverel videos-detail");
        // The run is looked up in normalList even for locked playback; a vi with no same-named
        // entry there opens nothing.
        int index = VideoUtil.indexOfSameName(activity.normalList, vi);
        if (index == -1) {
            Logger.debug(activity.tag, "start play failed, position=" + index + ", vi=" + vi);
            return;
        }
        // startIndex becomes the exclusive end of the run. The backward loop steps onto the first
        // non-video entry and then back off it; if it reaches 0, the run starts at 0.
        int startIndex = index + 1, temp = activity.normalList.size();
        while (index > 0) {
            if (activity.normalList.get(--index).type != VideoIndication.TYPE_VIDEO) {
                index += 1;
                break;
            }
        }
        while (startIndex < temp) {
            if (activity.normalList.get(startIndex).type != VideoIndication.TYPE_VIDEO) break;
            startIndex += 1;
        }
        List<VideoIndication> dstList = new ArrayList(startIndex - index);
        int playIndex = 0, count = 0;
        boolean hasGps = false;
        // In locked mode only isEmergenceVideo entries are kept, and playIndex counts only the
        // kept entries before the match, e.g. run [A locked, B, C locked] with vi C gives [A, C]
        // and playIndex 1. hasGps is true if any entry in the run has GPS, kept or not.
        for (VideoIndication list : activity.normalList.subList(index, startIndex)) {
            if (list.name.equals(vi.name)) {
                playIndex = count;
            }
            if (!isLocked || (isLocked && list.isEmergenceVideo)) {
                dstList.add(list);
                count += 1;
            }
            if (!hasGps && list.hasGps) {
                hasGps = true;
            }
        }
        Logger.debug(activity.tag, "start play index=" + playIndex + ", dstList=" + dstList);
        Intent i = new Intent(activity, VideoDetailActivity.class);
        i.putExtra("video_indication_index", playIndex);
        i.putExtra("video_indication_list", (Serializable) dstList);
        i.putExtra("KEY_VIDEO_INDICATION_GPS", hasGps);
        i.putExtra("local_mode", activity.localMode);
        // Request code 102 in local mode, 101 otherwise.
        activity.startActivityForResult(i, activity.localMode ? 102 : 101);
    }

    /**
     * Download state from vis is copied into both lists before the shown list is rebound to the
     * adapter.
     */
    void onVideosChanged(List<VideoIndication> vis) {
        VideoUtil.syncDownloadState(this.activity.normalList, vis);
        VideoUtil.syncDownloadState(activity.emergencyList, vis);
        activity.videoAdapter.setModeAndData(activity.selectMode, activity.hasReadInfo, activity.emergencyMode ? activity.emergencyList : activity.normalList);
    }

    /**
     * 用于归档视频列表item的选中状态
     *
     * @return 返回对应的事件item的位置
     */
    int toggleSessionSelection(int pos) {
        // The header stays selected only if pos and every TYPE_VIDEO item in its group are
        // selected. The group is searched forward to the next header and back to its own header.
        List<VideoIndication> vis = activity.emergencyMode ? activity.emergencyList : activity.normalList;
            /*1,判断点击的位置是否已经选中*/
        boolean sessionSelectAll = vis.get(pos).isSelect;
        // Stays 0 when no header lies at or above pos, and then no header is changed.
        int sessionPos = 0;
        // An unselected pos skips the forward scan, since the header ends up unselected either
        // way.
        if (sessionSelectAll) {
            /*2,如果选中,则向后寻找事件组下,所有item是否都选中了*/
            for (int index = pos + 1; index < vis.size(); index++) {
                VideoIndication vi = vis.get(index);
                if (vi.type == VideoIndication.TYPE_DATE) {
                    //下一条事件的item,停止寻找
                    break;
                } else if (vi.type == VideoIndication.TYPE_VIDEO) {
                    if (sessionSelectAll) {
                        sessionSelectAll = vi.isSelect;
                    }
                }
            }
        }
            /*3,向前寻找事件组下,所有item是否都选中了*/
        for (int index = pos; index >= 0; index--) {
            VideoIndication vi = vis.get(index);
            if (vi.type == VideoIndication.TYPE_DATE) {

                vi.isSelect = sessionSelectAll;
                Logger.debug(activity.tag, "select item:" + pos + ", session:" + index + ",isSessionSelectAll:" + vi.isSelect);
                sessionPos = index;
                break;
            } else if (vi.type == VideoIndication.TYPE_VIDEO) {
                if (sessionSelectAll) {
                    sessionSelectAll = vi.isSelect;
                }
            }
        }
        // E.g. header 0 with items 1 to 3, items 2 and 3 selected, item 1 not, and pos 2: forward
        // keeps true, backward reaches item 1 and turns it false, header 0 is set false, and 0 is
        // returned.
        return sessionPos;
    }

    /**
     * item的单个视频被点击
     *
     * @return 选中状态改变时返回0,否则返回-1
     */
    int onItemClick(int pos) {
        VideoIndication vi;
        // A negative pos and a header entry both fall through to -1. Outside select mode a video
        // opens the detail screen unless FormatUtils.isRapidRepeat() is true, still returning -1;
        // in select mode its flag flips and 0 is returned.
        if (pos >= 0) {
            vi = (activity.emergencyMode ? activity.emergencyList : activity.normalList).get(pos);
        } else {
            Logger.error(activity.tag, "select item:" + pos + " is unvalid");
            vi = null;
        }
        if (vi != null && vi.type == VideoIndication.TYPE_VIDEO) {
            if (!activity.selectMode) {
                if (FormatUtils.isRapidRepeat()) {
                    Logger.debug(activity.tag, "please slow click");
                } else {
                    Statistics.reportEvent(activity.localMode ? "shareLocalVideo" : "shareVideo", "dashcamdetail（step 3）");
                    // emergencyMode is passed as isLocked, so in that mode the detail list keeps
                    // only emergency videos.
                    startVideoDetail(activity.emergencyMode, vi);
                }
            } else {
                Statistics.reportEvent("MultiChoise", "MultiChoise-detail");
                vi.isSelect = !vi.isSelect;
                Logger.debug(activity.tag, "select item:" + pos + ", selected=" + vi.isSelect);
                return 0;
            }
        }
        return -1;
    }

    int getSelectedCount() {
        List<VideoIndication> vis = getSelectedVideos();
        // Null from getSelectedVideos means the shown list is null or empty, and it counts as 0.
        if (vis == null) return 0;
        return vis.size();
    }

    /**
     * @return 多选事件时选择视频集合
     */
    List<VideoIndication> getSelectedVideos() {
        List<VideoIndication> vis = activity.emergencyMode ? activity.emergencyList : activity.normalList;
        int size = vis == null ? 0 : vis.size();
        // Returns null, not an empty list, when the shown list is null or empty. Only selected
        // TYPE_VIDEO entries count; headers never do.
        if (size == 0) return null;
        List<VideoIndication> selectVideos = new ArrayList<>(
                size);
        for (VideoIndication vi : vis) {
            if (vi.isSelect && vi.type == VideoIndication.TYPE_VIDEO) {
                selectVideos.add(vi);
            }
        }
        return selectVideos;
    }

    boolean hasVideos() {
        int size = activity.normalList == null ? 0 : activity.normalList.size();
        int sizeEvent = activity.emergencyList == null ? 0 : activity.emergencyList.size();
        // True only when normalList has entries and, in emergency mode, emergencyList has entries
        // too; e.g. 5 normal and 0 emergency gives true normally but false in emergency mode.
        return (size != 0 && !(activity.emergencyMode ? sizeEvent == 0 : false));
    }

    /**
     * reset all video list selection
     */
    void resetVideoList() {
        Logger.debug(activity.tag, "reset video list");
        // Both lists are cleared whatever the mode; then the shown one is rebound.
        VideoUtil.clearSelection(activity.emergencyList);
        VideoUtil.clearSelection(activity.normalList);
        activity.videoAdapter.setModeAndData(activity.selectMode, activity.hasReadInfo, activity.emergencyMode ? activity.emergencyList : activity.normalList);
    }

    /**
     * 用于归档视频列表item的选中状态
     *
     * @return 成功返回0,位置无效返回-1
     */
    int toggleDaySelection(int pos) {
        // Every TYPE_VIDEO item up to the next header takes the header's new state. Returns 0, or
        // -1 for a negative pos.
        if (pos >= 0) {
            List<VideoIndication> vis = activity.emergencyMode ? activity.emergencyList : activity.normalList;
            VideoIndication vi = vis.get(pos);
            // The header flips first and its items copy the result, whatever they held before;
            // e.g. an unselected header over half-selected items makes all of them selected.
            vi.isSelect = !vi.isSelect;
            for (int index = pos + 1; index < vis.size(); index++) {
                VideoIndication dayItem = vis.get(index);
                if (dayItem.type == VideoIndication.TYPE_DATE) {
                    //下一天的item,停止查找
                    break;
                } else if (dayItem.type == VideoIndication.TYPE_VIDEO) {
                    //更新item为相同的状态
                    dayItem.isSelect = vi.isSelect;
                }
            }
            return 0;
        }else{
            Logger.error(activity.tag, "select day:" + pos + " is unvalid");
            pos = -1;
        }
        // Reached only for a negative pos, so this returns -1.
        return pos;
    }
}
