/*
 * Reads the result code straight from the inherited response object.
 */
package com.nortetia.roav.sdk.calverel.home.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class PushIsLikeAppVo extends BaseVo {

    public int getRes_Code() {
        return response.res_code;
    }
}
