/*
 * Asks for the app's push rules for a given app type, device, ROM version and client. request()
 * copies the five fields and the transaction into a GetAppPushRequest.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.GetAppPushRequest;

/**
 * 获取App的推送规则信息
 */

public class GetAppPushEvent extends BaseEvent {
    String app_type;             //app类型
    String device_type;
    String rom_version;
    String sn;                      //序列号（设备的序列号即为SN码）
    String statistics_client_id;    //客户端id

    /**
     * Unlike some sibling events, this constructor takes transaction directly, so request()
     * carries the caller's value.
     */
    public GetAppPushEvent(String transaction, String app_type, String device_type, String rom_version, String sn, String statistics_client_id) {
        this.app_type = app_type;
        this.device_type = device_type;
        this.rom_version = rom_version;
        this.sn = sn;
        this.statistics_client_id = statistics_client_id;
        this.transaction = transaction;
    }

    /**
     * The argument order matches both the constructor and the field order.
     */
    public GetAppPushRequest request() {
        return new GetAppPushRequest(transaction, app_type, device_type, rom_version, sn, statistics_client_id);
    }

    /**
     * The inherited transaction is not printed, so log lines built from this do not show which
     * transaction they belong to.
     */
    @Override
    public String toString() {
        return "GetAppPushEvent{" +
                "app_type='" + app_type + '\'' +
                ", device_type='" + device_type + '\'' +
                ", rom_version='" + rom_version + '\'' +
                ", sn='" + sn + '\'' +
                ", statistics_client_id='" + statistics_client_id + '\'' +
                '}';
    }
}
