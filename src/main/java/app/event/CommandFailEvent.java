package app.event;

import com.nortetia.roav.base.netnew.BaseResponse;

/**
 * Posted when a request fails: transport error (10000), bad status or unparsable reply (10001),
 * cancel (10010), or the server's own failing code. commandClass names the VO the request would
 * have posted, so each subscriber can pick out its own failures.
 */
public class CommandFailEvent {

    public String transaction;
    public String commandClass;
    public int code;
    public String reason;
    public BaseResponse response;

    public CommandFailEvent(String transaction, String commandClass, int code, String reason, BaseResponse response) {
        this.transaction = transaction;
        this.commandClass = commandClass;
        this.code = code;
        this.reason = reason;
        this.response = response;
    }

}
