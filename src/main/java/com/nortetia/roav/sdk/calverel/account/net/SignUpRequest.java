/*
 * Carries the email, nickname and password for creating an account, and passes the service name on
 * to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class SignUpRequest extends BaseRequest {

    public String email;
    public String nick_name;
    public String password;

    /**
     * The parameters are ordered email, nick_name, password; all three are strings, so a swapped
     * argument still compiles.
     */
    public SignUpRequest(String serviceName, String email, String nick_name, String password) {
        super(serviceName);
        this.email = email;
        this.nick_name = nick_name;
        this.password = password;
    }

    @Override
    public String toString() {
        return "SignUpRequest{" +
                "email='" + email + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
