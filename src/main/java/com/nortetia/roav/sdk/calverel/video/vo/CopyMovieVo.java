/*
 * Carries one success flag for a copy result, next to whatever BaseVo already holds.
 */
package com.nortetia.roav.sdk.calverel.video.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class CopyMovieVo extends BaseVo {
    boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
