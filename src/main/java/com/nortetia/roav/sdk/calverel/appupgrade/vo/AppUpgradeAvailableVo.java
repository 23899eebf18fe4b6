/*
 * Empty value type that adds nothing to BaseVo and serves only as a distinct type.
 */
package com.nortetia.roav.sdk.calverel.appupgrade.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class AppUpgradeAvailableVo extends BaseVo {
}
