/*
 * Carries one sign-up attempt (email, password, nick name and transaction id) and converts it into
 * a SignUpRequest.
 */
package com.nortetia.roav.sdk.calverel.account.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.account.net.SignUpRequest;

/**
 * 请求注册
 */
public class SignUpEvent extends BaseEvent {
    public String email;
    public String password;
    public String nick_name;

    public SignUpEvent(String transaction, String email, String password, String nick_name) {
        this.email = email;
        this.password = password;
        this.nick_name = nick_name;
        this.transaction = transaction;
    }

    /**
     * The request takes nick_name before password, which is the reverse of this constructor's
     * order.
     */
    public SignUpRequest request() {
        return new SignUpRequest(transaction, email, nick_name, password);
    }
}
