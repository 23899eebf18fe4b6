/*
 * Describes a failed account request, either decoded by Gson from a 4xx body or built locally with
 * a CODE_ constant in err_code. @Keep stops shrinking from renaming the public fields, whose names
 * Gson matches to JSON keys.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import androidx.annotation.Keep;

/**
 * Class : ResponseError.java
 * Description : Http 请求 响应错误信息
 */
@Keep
public class ResponseError {
    public static final String CODE_IO = "io";
    public static final String CODE_PARSE = "parse";
    public static final String CODE_REQUEST = "request";
    public static final String CODE_SERVER_ERROR = "server_error";
    
    /**
     * An HTTP status, or a negative NetworkErrorCode value when no response arrived.
     */
    public int http_code;
    public String err_code;
    public String error;
    
    public ResponseError(int httpCode, String errCode, String error) {
        this.http_code = httpCode;
        this.err_code = errCode;
        this.error = error;
    }
}
