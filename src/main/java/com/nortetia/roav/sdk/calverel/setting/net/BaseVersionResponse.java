/*
 * Shared base for version responses. checkIsSameDevice stores under isSameCamSN whether the given
 * serial equals the serial held by CameraStorage.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import app.camera.storage.CameraStorage;

import com.nortetia.roav.base.netnew.BaseResponse;

import app.keyvalue.KeyValueFacade;

public abstract class BaseVersionResponse extends BaseResponse {

    /**
     * 是不是同一个设备
     */
    protected void checkIsSameDevice(String sn) {
        KeyValueFacade.put("isSameCamSN", CameraStorage.getCameraSn().equals(sn)); //通过SN检测连接的是不是同一个相机
    }
}
