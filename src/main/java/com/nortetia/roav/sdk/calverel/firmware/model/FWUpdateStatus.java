package com.nortetia.roav.sdk.calverel.firmware.model;

/**
 * The order shows the usual flow; allowed transitions are set by each state class.
 */
public enum FWUpdateStatus {
    // check版本升级信息
    UPDATE_CHECK,
    // 下载过程文件无效，重新check文件
    UPDATE_UNVALIDATE,
    // 下载文件
    UPDATE_DOWNLOAD,
    // 正在下载文件
    UPDATE_DOWNLOAD_ING,
    // 上传文件
    UPDATE_UPLOAD,
    //正在上传文件
    UPDATE_UPLOAD_ING,
    // 上传文件结束
    UPDATE_UPLOAD_END,
}
