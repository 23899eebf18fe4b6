/*
 * Plain serializable holder for one firmware file's download details: location, name, version
 * string, size as an int, and two digest strings. Values are stored and returned exactly as given,
 * with no checks or conversions, so any validation belongs to the caller.
 */
package com.nortetia.roav.sdk.calverel.firmware.model;

import java.io.Serializable;

public class FWDownloadInfo implements Serializable {

    private String url;
    private String name;
    private String ver;
    /**
     * Stays 0 when the no-argument constructor is used and setRomSize is never called.
     */
    private int romSize;
    private String md5;
    private String md5ex;


    public FWDownloadInfo() {
    }

    public String getMd5() {
        return md5;
    }

    public String getMd5ex() {
        return md5ex;
    }

    public String getName() {
        return name;
    }

    public int getRomSize() {
        return romSize;
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMd5ex(String md5ex) {
        this.md5ex = md5ex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRomSize(int romSize) {
        this.romSize = romSize;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    @Override
    public String toString() {
        // A null field appears as 'null' inside the quotes, so it reads the same as the literal
        // text null.
        return "FWDownloadInfo{" +
                "url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", ver='" + ver + '\'' +
                ", romSize=" + romSize +
                ", md5='" + md5 + '\'' +
                ", md5ex='" + md5ex + '\'' +
                '}';
    }

    public FWDownloadInfo(String url, String name, String ver, int romSize, String md5, String md5ex) {
        this.url = url;
        this.name = name;
        this.ver = ver;
        this.romSize = romSize;
        this.md5 = md5;
        this.md5ex = md5ex;
    }

}
