/*
 * Empty value type for a forgot-password result that adds nothing to BaseVo.
 */
package com.nortetia.roav.sdk.calverel.account.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class ForgetPasswordVo extends BaseVo {
}
