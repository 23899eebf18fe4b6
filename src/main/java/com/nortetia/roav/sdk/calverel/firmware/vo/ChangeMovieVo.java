/*
 * Adds nothing to BaseVo; its distinct type alone tells this result apart.
 */
package com.nortetia.roav.sdk.calverel.firmware.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class ChangeMovieVo extends BaseVo {
}
