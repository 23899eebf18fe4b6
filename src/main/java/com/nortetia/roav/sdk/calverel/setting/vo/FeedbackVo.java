/*
 * Empty BaseVo subclass that declares no fields, constructors or methods of its own.
 */
package com.nortetia.roav.sdk.calverel.setting.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class FeedbackVo extends BaseVo {
}
