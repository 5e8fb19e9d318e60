/*
 * Stores one code-table entry as three String fields whose getters and setters pass values through
 * unchanged, so each is null until set.
 */
package com.ixrelor.moneytree.model;

/**
 * 码表中的一只股票: c 代码, n 名称, p 拼音.
 */
public class SearchStockData {
    private String c;
    private String n;
    private String p;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
