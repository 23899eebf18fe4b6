/*
 * Value object carrying a single isDelay flag, which is set once through the constructor.
 */
package com.nortetia.roav.sdk.calverel.service.vo;

public class CheckDvrModeVo {
    public boolean isDelay;

    public CheckDvrModeVo(boolean isDelay) {
        this.isDelay = isDelay;
    }
}
