/*
 * MStar password reply. toPassword returns the text that follows the CryptoKey: tag in a value
 * string.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class GetPasswordMStarResponse extends BaseResponse {

    public int Status;
    public String Property;
    public String Value;

    public String password;

    @Override
    public boolean isSuccess() {
        return Status == 0;
    }

    public static String toPassword(String value) {
        // If the tag is missing, indexOf gives -1, so the substring starts at 9 and returns the
        // input without its first nine characters.
        int index = value.indexOf("CryptoKey:");
        int length = "CryptoKey:".length();
        return value.substring(index+length);
    }

}
