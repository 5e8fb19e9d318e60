/*
 * Carries one tab index fixed at construction. The index is not range-checked here.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 切换主页面的底部标签; index 3 是行情.
 */
public class ChangePageEvent {
    private int index;

    public ChangePageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
