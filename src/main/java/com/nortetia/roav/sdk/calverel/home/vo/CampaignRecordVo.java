/*
 * An empty BaseVo subclass; all of its state and behaviour come from BaseVo.
 */
package com.nortetia.roav.sdk.calverel.home.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class CampaignRecordVo extends BaseVo {
}
