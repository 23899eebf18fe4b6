/*
 * Holds a feedback submission: the token is handed to BaseRequest, and user_id, device_type, sn,
 * rom_version, email and content are stored unchanged in public fields.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import com.nortetia.roav.base.netnew.BaseRequest;

public class SendFeedbackRequest extends BaseRequest {
    public String device_type;
    public String sn;
    public String rom_version;
    public String email;
    public String content;
    public String user_id;

    /**
     * user_id comes second in the parameter list, before device_type.
     */
    public SendFeedbackRequest(String token, String user_id, String device_type, String sn, String rom_version, String email, String content) {
        super(token);
        this.user_id = user_id;
        this.device_type = device_type;
        this.sn = sn;
        this.rom_version = rom_version;
        this.email = email;
        this.content = content;
    }
}
