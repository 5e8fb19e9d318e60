package com.ixrelor.moneytree.bean;

/**
 * 首页图标排序中的一个功能, 以 id 标识.
 */
public class Function {
    /**
     * The only state, set and read with no checks.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
