/*
 * Holds the same identity fields as EmailLoginResponse plus free-form data and error strings.
 * isValid checks only user_id, auth_token and token_expires_at for emptiness and ignores data and
 * error.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import android.text.TextUtils;

import com.nortetia.roav.base.netnew.BaseResponse;

public class SignUpResponse extends BaseResponse {

    public String user_id;
    public String email;
    public String auth_token;
    public String nick_name;
    public String token_expires_at;

    public String data;
    public String error;

    public boolean isValid() {
        return !TextUtils.isEmpty(user_id)
                && !TextUtils.isEmpty(auth_token)
                && !TextUtils.isEmpty(token_expires_at);

    }
}
