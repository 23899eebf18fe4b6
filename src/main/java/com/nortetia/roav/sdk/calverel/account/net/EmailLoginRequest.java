/*
 * Carries the email and password for an email sign-in request, and passes the service name on to
 * BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class EmailLoginRequest extends BaseRequest {

    public String email;
    public String password;

    public EmailLoginRequest(String serviceName, String email, String password) {
        super(serviceName);
        this.email = email;
        this.password = password;
    }

    @Override
    public String toString() {
        return "SignUpRequest{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
