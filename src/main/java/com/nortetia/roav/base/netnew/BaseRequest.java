package com.nortetia.roav.base.netnew;

/**
 * Base of the request bodies; a NetworkTask takes its transaction from it and sends the whole
 * object as JSON.
 */
public class BaseRequest {

    public String transaction;

    public BaseRequest(String transaction) {
        this.transaction = transaction;
    }

}
