package com.nortetia.roav.base;

/**
 * Anything sent with a transaction id, so that its reply can be matched to it.
 */
public class Transaction {

    public String transaction;

}
