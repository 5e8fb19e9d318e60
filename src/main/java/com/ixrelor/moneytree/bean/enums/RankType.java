/*
 * Each constant pairs a display title with a server sort field. ZF_Rank and Tech_Zdf share the
 * field "atraderate", so two constants can lead to the same ordering.
 */
package com.ixrelor.moneytree.bean.enums;

/**
 * 行情榜单. name 是榜单标题, type 是向服务器取 marketstocks 时排序用的字段名.
 */
public enum RankType {
    ZF_Rank("涨幅榜", "atraderate"),
    HSL_Rank("换手率榜", "voltradablearate"),
    SWING_Rank("振幅榜", "amplitude"),
    Tech_Zdf("涨跌幅", "atraderate"),
    Tech_Price("最新价", "atrade");

    private String name;
    private String type;

    RankType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
