/*
 * Data holder for a version-check reply: the latest version, its description, a download URL and
 * an upgrade flag, read and written through plain getters and setters.
 */
package com.lanvara.moneytree.update;

/**
 * 版本检查的回复: 最新版本、说明、下载地址和是否需要升级.
 */
public class ClientInfoBean {
    private String version;
    private String description;
    private String url;
    /**
     * An int rather than a boolean; the getter and setter keep the same snake-case name.
     */
    private int is_upgrade;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIs_upgrade() {
        return is_upgrade;
    }

    public void setIs_upgrade(int is_upgrade) {
        this.is_upgrade = is_upgrade;
    }
}
