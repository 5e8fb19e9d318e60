/*
 * Holds the chosen theme number fixed at construction, with no setter and no range check.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 换肤: 新选中的主题.
 */
public class SkinEvent {
    private int themeType;

    public SkinEvent(int themeType) {
        this.themeType = themeType;
    }

    public int getThemeType() {
        return themeType;
    }
}
