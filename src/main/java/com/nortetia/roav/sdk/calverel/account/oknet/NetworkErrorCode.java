/*
 * AccountRequestCallback puts these codes in http_code when a request fails before any HTTP status
 * exists; they are negative, so they never match a real status.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

public interface NetworkErrorCode {
    int UNKNOW = -1;//其他异常
    
    int UNKOW_HOST = -2;//未知域名
}
