/*
 * Carries two public VideoIndication lists, videoList and lockList, which stay null until a caller
 * assigns them.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

public class GetLocalVideoListVo extends BaseVo {
    public List<VideoIndication> videoList;
    public List<VideoIndication> lockList;
}
