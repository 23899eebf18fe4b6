/*
 * Carries an authorization-code exchange: grant type, client id, client secret, redirect URI and
 * code, with field names as in an OAuth 2.0 token request. The service name goes to BaseRequest.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class GoogleAccessTokenRequest extends BaseRequest {

    public String grant_type;
    public String client_secret;
    public String code;
    public String client_id;
    public String redirect_uri;


    /**
     * The parameter order is grant_type, client_id, client_secret, redirect_uri, code, which
     * differs from the field declaration order, so callers must follow this list.
     */
    public GoogleAccessTokenRequest(String serviceName, String grant_type, String client_id,
                                    String client_secret, String redirect_uri, String code) {
        super(serviceName);
        this.grant_type = grant_type;
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.redirect_uri = redirect_uri;
        this.code = code;
    }

    @Override
    public String toString() {
        return "SignUpRequest{" +
                "grant_type='" + grant_type + '\'' +
                ", client_id='" + client_id + '\'' +
                ", client_secret='" + client_secret + '\'' +
                ", redirect_uri='" + redirect_uri + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
