package com.nortetia.roav.base.netnew;

import java.io.Serializable;

/**
 * Base of the parsed replies. The cloud answers res_code 1 on success; camera replies override
 * isSuccess with their own status fields.
 */
public class BaseResponse implements Serializable {

    public int res_code;
    public String message;
    public String transaction;

    public boolean isSuccess() {
        return res_code == 1;
    }

}
