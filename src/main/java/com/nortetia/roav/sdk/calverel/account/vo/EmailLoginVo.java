/*
 * Holds an email login result: status code, message, session token, user identity and expiry, with
 * isValid deciding whether the login produced a usable session.
 */
package com.nortetia.roav.sdk.calverel.account.vo;

import android.text.TextUtils;

import com.nortetia.roav.base.vo.BaseVo;

public class EmailLoginVo extends BaseVo {

    public int res_code;
    public String message;
    public String auth_token;
    public String nick_name;
    public String user_id;
    public String email;
    public String token_expires_at;

    /**
     * True only when user_id, auth_token and token_expires_at are all non-null and non-empty;
     * res_code is not consulted.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(auth_token) && !TextUtils.isEmpty(token_expires_at);
    }

    @Override
    public String toString() {
        return "CampaignPushRecordVo{" +
                ", res_code='" + res_code + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
