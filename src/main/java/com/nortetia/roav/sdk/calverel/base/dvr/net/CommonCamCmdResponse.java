/*
 * Camera command reply mapped from an XML document whose root is FUNCTION, with Cmd and Status
 * bound from child elements by Simple XML.
 */
package com.nortetia.roav.sdk.calverel.base.dvr.net;

import com.nortetia.roav.base.netnew.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FUNCTION")
public class CommonCamCmdResponse extends BaseResponse {
    public String String;

    @Element
    public int Cmd;
    @Element
    public int Status;

    /**
     * Success needs Cmd above zero and Status zero: Cmd 1 with Status 0 succeeds, while Cmd 1 with
     * Status -1 or Cmd 0 with Status 0 fails.
     */
    @Override
    public boolean isSuccess() {
        return Cmd > 0 && Status == 0;
    }

    @Override
    public String toString() {
        return "CommonCamCmdResponse{" +
                "Cmd=" + Cmd +
                ", Status=" + Status +
                '}';
    }
}
