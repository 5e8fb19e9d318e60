/*
 * Holds the reply of an upgrade check as a plain value object. Each getter and setter returns or
 * writes its field unchanged, with no checks or conversions.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 升级检查的回复: 版本、提示、是否废弃旧版、广告和离线包(zip)地址.
 */
public class ZipUpgradeInfo {
    /**
     * version and newandroidver are two separate strings; nothing in this class compares or parses
     * them.
     */
    private String version;
    private String newandroidver;
    private String newtip;
    /**
     * An int flag, not a boolean; it stays 0 until setDeprecated is called.
     */
    private int deprecated;
    private String adurl;
    private String adtarget;
    /**
     * adtime and adtimeend are plain ints whose unit this class does not fix; both are 0 until
     * set.
     */
    private int adtime;
    private int adtimeend;
    /**
     * Kept as a string exactly as it was set; this class neither checks nor opens it.
     */
    private String zip;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNewandroidver() {
        return newandroidver;
    }

    public void setNewandroidver(String newandroidver) {
        this.newandroidver = newandroidver;
    }

    public String getNewtip() {
        return newtip;
    }

    public void setNewtip(String newtip) {
        this.newtip = newtip;
    }

    public int getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(int deprecated) {
        this.deprecated = deprecated;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdtarget() {
        return adtarget;
    }

    public void setAdtarget(String adtarget) {
        this.adtarget = adtarget;
    }

    public int getAdtime() {
        return adtime;
    }

    public void setAdtime(int adtime) {
        this.adtime = adtime;
    }

    public int getAdtimeend() {
        return adtimeend;
    }

    public void setAdtimeend(int adtimeend) {
        this.adtimeend = adtimeend;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
