/*
 * Sends whether the user likes the app, tagged with app type, device, serial, ROM version and
 * client id; request() builds a PushAppIsLikeRequest from these and the transaction.
 */
package com.nortetia.roav.sdk.calverel.home.event;

import com.nortetia.roav.base.event.BaseEvent;
import com.nortetia.roav.sdk.calverel.home.net.PushAppIsLikeRequest;

/**
 * 推送用户对App的喜好信息
 */

public class PushIsLikeAppEvent extends BaseEvent {
    String app_type;               //app类型
    String device_type;            //设备型号
    String sn;                     //序列号
    String rom_version;            //rom版本号
    String statistics_client_id;   //客户端id
    boolean like_or_not;           //是否喜欢 (true为喜欢)

    /**
     * like_or_not comes before sn and rom_version comes last, which matches the argument order
     * request() passes rather than the field order, so the two must change together.
     */
    public PushIsLikeAppEvent(String transaction, String app_type, String device_type, boolean like_or_not, String sn, String statistics_client_id, String rom_version) {
        this.app_type = app_type;
        this.device_type = device_type;
        this.sn = sn;
        this.rom_version = rom_version;
        this.statistics_client_id = statistics_client_id;
        this.like_or_not = like_or_not;
        this.transaction = transaction;
    }

    public PushAppIsLikeRequest request() {
        return new PushAppIsLikeRequest(transaction, app_type, device_type, like_or_not, sn, statistics_client_id, rom_version);
    }
}
