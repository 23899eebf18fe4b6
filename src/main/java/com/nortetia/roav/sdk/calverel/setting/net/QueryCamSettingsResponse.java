/*
 * Models a camera settings reply read from XML: a Function root holds repeated Cmd and Status
 * integers that pair up by position. isSuccess accepts the reply only when both lists are present,
 * non-empty and the same length. toSettingEntry then folds each pair into one SettingEntry.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Function")
public class QueryCamSettingsResponse extends BaseResponse {
    @ElementList(inline = true, entry = "Cmd")
    public List<Integer> Cmd;

    @ElementList(inline = true, entry = "Status")
    public List<Integer> Status;

    public SettingEntry entry;

    /**
     * Walks cmd by index and reads status at the same index, so status needs at least as many
     * entries as cmd or get throws; the equal-length check in isSuccess guarantees this. Codes not
     * listed are skipped, and a repeated code overwrites the earlier value. Boolean fields are
     * true only for status 1. Example: cmd [2007, 2002] with status [1, 3] gives audioOn true and
     * videoQuality 3.
     */
    public static SettingEntry toSettingEntry(List<Integer> cmd, List<Integer> status) {
        SettingEntry result = new SettingEntry();
        int cnt = cmd.size();
        for (int i = 0; i < cnt; i++) {
            int tempCmd = cmd.get(i);
            int tempStatus = status.get(i);
            switch (tempCmd) {
                case 3008:
                    result.language = tempStatus;
                    break;
                case 2003:
                    result.loopRecording = tempStatus;
                    break;
                case 2002:
                    result.videoQuality = tempStatus;
                    break;
                case 2007:
                    result.audioOn = (tempStatus == 1);
                    break;
                case 9992:
                    result.screenOff = tempStatus;
                    break;
                case 9993:
                    result.parkingMonitoring = tempStatus;
                    break;
                case 2011:
                    result.gsensorSensitive = tempStatus;
                    break;
                case 2008:
                    result.watermarkOn = (tempStatus == 1);
                    break;
                case 3105:
                    result.soundOn = (tempStatus == 1);
                    break;
                case 3106:
                    result.batteryProtectionOn = (tempStatus == 1);
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public boolean isSuccess() {
        // A null list counts as zero entries, so a missing Cmd fails, and so does Cmd with 3
        // entries against Status with 2.
        int cmdCnt = Cmd == null ? 0 : Cmd.size();
        int statusCnt = Status == null ? 0 : Status.size();
        return (cmdCnt > 0 && cmdCnt == statusCnt);
    }
}
