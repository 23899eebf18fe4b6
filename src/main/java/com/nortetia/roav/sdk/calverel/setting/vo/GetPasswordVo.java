/*
 * BaseVo subtype whose second constructor presets the inherited transaction field to the given
 * value; the no-argument constructor leaves it as BaseVo sets it.
 */
package com.nortetia.roav.sdk.calverel.setting.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class GetPasswordVo extends BaseVo {

    public GetPasswordVo() {
        super();
    }

    public GetPasswordVo(String transaction) {
        super();
        this.transaction = transaction;
    }

}
