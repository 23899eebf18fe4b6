/*
 * Holds the fields of an email sign-in reply; isValid is true only when user_id, auth_token and
 * token_expires_at are all non-empty, which is the same rule as AccountModel.isValid.
 */
package com.nortetia.roav.sdk.calverel.account.net;

import android.text.TextUtils;

import com.nortetia.roav.base.netnew.BaseResponse;

public class EmailLoginResponse extends BaseResponse {

    public String user_id;
    public String email;
    public String auth_token;
    public String nick_name;
    public String token_expires_at;

    public boolean isValid() {
        return !TextUtils.isEmpty(user_id)
                && !TextUtils.isEmpty(auth_token)
                && !TextUtils.isEmpty(token_expires_at);

    }
}
