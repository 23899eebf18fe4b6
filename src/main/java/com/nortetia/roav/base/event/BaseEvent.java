package com.nortetia.roav.base.event;

import com.nortetia.roav.base.Transaction;

/**
 * Base of the events that start a camera or cloud request; each subclass builds its request from
 * the fields it holds.
 */
public class BaseEvent extends Transaction {

}
