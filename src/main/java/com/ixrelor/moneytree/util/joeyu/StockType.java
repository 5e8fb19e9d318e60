package com.ixrelor.moneytree.util.joeyu;

/**
 * The product tiers offered by the upgrade prompts: a display name and the local H5 page that
 * presents the tier (opened through MTPhoneGapWebActivity's KEY_H5_PATH).
 * <p>
 * The ordinals 1..4 are the user levels of MTUserInfoManager.getUserLevel() (the stock detail
 * screen indexes values()[userLevel]); 2, 3 and 4 are the 诊股器 / 选股器 / 炒股器 tiers that
 * MTUpgradeDialog names for those levels. JGB is the fallback for a level outside 1..4.
 */
public enum StockType {

    JGB("金股宝", "group/index.html#/goldGroup"),
    /** Level 1, the basic account: its next step is the diagnosis tier. */
    JCB("基础版", "video/index.html#/diagnosis"),
    ZGQ("诊股器", "video/index.html#/diagnosis"),
    XGQ("选股器", "video/index.html#/pick"),
    CGQ("炒股器", "video/index.html#/fire");

    private final String name;
    private final String url;

    StockType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
