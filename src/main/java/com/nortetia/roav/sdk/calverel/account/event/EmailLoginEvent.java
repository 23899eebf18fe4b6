/*
 * Carries one email login attempt (email, password and transaction id) and turns it into an
 * EmailLoginRequest for the network layer.
 */
package com.nortetia.roav.sdk.calverel.account.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.account.net.EmailLoginRequest;

/**
 * 请求登录
 */
public class EmailLoginEvent extends BaseEvent {
    public String email;
    public String password;

    public EmailLoginEvent(String transaction, String email, String password) {
        this.email = email;
        this.password = password;
        this.transaction = transaction;
    }

    /**
     * Each call builds a new request from the current field values.
     */
    public EmailLoginRequest request() {
        return new EmailLoginRequest(transaction, email, password);
    }
}
