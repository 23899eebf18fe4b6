/*
 * Carries one forgot-password request (email and transaction id) and turns it into a
 * ForgetPasswordRequest.
 */
package com.nortetia.roav.sdk.calverel.account.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.account.net.ForgetPasswordRequest;

/**
 * 忘记密码请求
 */
public class ForgetPasswordEvent extends BaseEvent {
    public String email;

    public ForgetPasswordEvent(String transaction, String email) {
        this.email = email;
        this.transaction = transaction;
    }

    /**
     * Each call builds a new request from the current fields.
     */
    public ForgetPasswordRequest request() {
        return new ForgetPasswordRequest(transaction, email);
    }
}
