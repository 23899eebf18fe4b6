/*
 * XML reply with a List root holding SSID and PASSPHRASE elements, both required by the Simple XML
 * mapping. Success depends only on PASSPHRASE being non-empty; SSID is not checked.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import android.text.TextUtils;

import com.nortetia.roav.base.netnew.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "List")
public class GetPasswordResponse extends BaseResponse {

    @Element
    public String SSID;
    @Element
    public String PASSPHRASE;

    @Override
    public boolean isSuccess() {
        return !TextUtils.isEmpty(PASSPHRASE);
    }

    @Override
    public String toString() {
        return "GetPasswordResponse{" +
                "SSID=" + SSID +
                ", PASSPHRASE=" + PASSPHRASE +
                '}';
    }
}
