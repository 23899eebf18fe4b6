/*
 * Plain holder of a single access_token string value.
 */
package com.nortetia.roav.sdk.calverel.account.event;

public class GoogleAccessToken {

    public String access_token;
}
