/*
 * Holds one socket reply in public fields. A msg_id of exactly zero counts as success, and any
 * other value counts as failure.
 */
package com.nortetia.roav.sdk.calverel.core.net;

public class AnbaSocketResponse {
    public int msg_id;
    public String type;
    public String param;

    public boolean isSuccesss() {
        return msg_id == 0;
    }

    @Override
    public String toString() {
        return "SocketResponse{" +
                "msg_id=" + msg_id +
                ", type=" + type +
                ", param='" + param + '\'' +
                '}';
    }
}
