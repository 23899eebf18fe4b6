/*
 * Serializable base for value objects whose transaction id may sit on the object itself or on its
 * response.
 */
package com.nortetia.roav.base.vo;

import com.nortetia.roav.base.netnew.BaseResponse;

import java.io.Serializable;

/**
 * @Description: 统一基类
 */
public class BaseVo implements Serializable {

    public String transaction;
    public BaseResponse response;

    /**
     * Prefers its own transaction, then the response's, else an empty string.
     */
    public String transaction() {
        return transaction != null ? transaction : response != null ? response.transaction : "";
    }

}
