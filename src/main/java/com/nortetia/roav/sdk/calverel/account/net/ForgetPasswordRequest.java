/*
 * Carries only the email for a forgotten-password request, plus the service name handed to
 * BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class ForgetPasswordRequest extends BaseRequest {

    public String email;

    public ForgetPasswordRequest(String serviceName, String email) {
        super(serviceName);
        this.email = email;
    }

    @Override
    public String toString() {
        return "SignUpRequest{" +
                "email='" + email + '\'' +
                '}';
    }
}
