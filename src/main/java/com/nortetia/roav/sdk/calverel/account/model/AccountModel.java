/*
 * Holds a signed-in account: user id, email, nickname, auth token and its expiry string, a
 * platform number and a sign-in method, with plain getters and setters. isValid treats the account
 * as usable only when the user id, token and expiry are all non-empty; email, nickname, platform
 * and method are not checked. The underscored names match the fields of EmailLoginResponse and
 * SignUpResponse.
 */
package com.nortetia.roav.sdk.calverel.account.model;

import android.text.TextUtils;

public class AccountModel {

    private String user_id;
    private String email;
    private String nick_name;
    private String auth_token;
    private String token_expires_at;
    private int login_platform;
    private String sign_in_method;

    public String getAuth_token() {
        return auth_token;
    }

    public String getEmail() {
        return email;
    }

    public int getLogin_platform() {
        return login_platform;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSign_in_method() {
        return sign_in_method;
    }

    public String getToken_expires_at() {
        return token_expires_at;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike; for example, user_id "u1", auth_token "t" and
     * token_expires_at "" gives false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(user_id)
                && !TextUtils.isEmpty(auth_token)
                && !TextUtils.isEmpty(token_expires_at);
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLogin_platform(int login_platform) {
        this.login_platform = login_platform;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSign_in_method(String sign_in_method) {
        this.sign_in_method = sign_in_method;
    }

    public void setToken_expires_at(String token_expires_at) {
        this.token_expires_at = token_expires_at;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The output leaves out sign_in_method.
     */
    @Override
    public String toString() {
        return "AccountModel{" +
                "user_id='" + user_id + '\'' +
                ", email='" + email + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", auth_token='" + auth_token + '\'' +
                ", token_expires_at='" + token_expires_at + '\'' +
                ", login_platform=" + login_platform +
                '}';
    }
}
