/*
 * Serializable record describing one share job. The constructor sets the source path and type, an
 * output width and height, a start and end time, and a compress flag. dstPath and retCode are
 * filled in afterwards through setters.
 */
package com.nortetia.roav.sdk.calverel.video.model;

import android.content.pm.ResolveInfo;

import java.io.Serializable;

public class ShareInfo implements Serializable {

    /**
     * These are the possible retCode values. retCode starts at 0, which matches none of them,
     * until setRetCode is called.
     */
    public static final int RET_CODE_SUCCESS = 1000;

    public static final int RET_CODE_ERROR_TIME = 1001;

    public static final int RET_CODE_ERROR_COMPRESS = 1002;

    public static final int RET_CODE_ERROR_UNKONW = 1003;

    public static final int RET_CODE_ERROR_TRIM = 1004;

    public static final int RET_CODE_ERROR_OOM = 1005;

    String type;

    String path;

    String dstPath;

    boolean isCompress;

    int retCode;

    int w, h;

    long start, end;

    ResolveInfo info;

    /**
     * The width and height arguments are stored in w and h. start and end are stored as given,
     * with no check that start comes before end.
     */
    public ShareInfo(String type, String path, int width, int height, long start, long end, boolean isCompress) {
        super();
        this.type = type;
        this.path = path;
        this.isCompress = isCompress;
        this.w = width;
        this.h = height;
        this.start = start;
        this.end = end;
    }

    public ShareInfo() {
        super();
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    public String getDstPath() {
        return dstPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public long getEnd() {
        return end;
    }

    public int getH() {
        return h;
    }

    public String getPath() {
        return path;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public long getStart() {
        return start;
    }

    public String getType() {
        return type;
    }

    public int getW() {
        return w;
    }
}
