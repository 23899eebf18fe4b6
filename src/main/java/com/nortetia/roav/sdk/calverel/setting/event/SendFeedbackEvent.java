/*
 * Feedback event whose public fields the caller fills in. They are then copied, together with the
 * inherited transaction, into a new SendFeedbackRequest.
 */
package com.nortetia.roav.sdk.calverel.setting.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.setting.net.SendFeedbackRequest;

public class SendFeedbackEvent extends BaseEvent {
    public String user_id;
    public String device_type;
    public String sn;
    public String rom_version;
    public String email;
    public String content;

    /**
     * The fields are read at call time, so set them before calling; any field left unset is passed
     * on as null.
     */
    public SendFeedbackRequest request(){
        return new SendFeedbackRequest(transaction,user_id,device_type,sn,rom_version,email,content);
    }

    @Override
    public String toString() {
        // The text form includes only user_id, device_type, email and content.
        return "SendFeedbackEvent{" +
                "user_id='" + user_id + '\'' +
                ", device_type='" + device_type + '\'' +
                ", email='" + email + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
