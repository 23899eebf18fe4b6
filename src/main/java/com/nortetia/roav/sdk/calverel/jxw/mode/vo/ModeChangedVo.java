/*
 * Carries one DvrMode value in the public field curmode, which the constructor sets.
 */
package com.nortetia.roav.sdk.calverel.jxw.mode.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;

public class ModeChangedVo extends BaseVo {
    public DvrMode curmode;

    public ModeChangedVo(DvrMode mode) {
        this.curmode = mode;
    }

}
