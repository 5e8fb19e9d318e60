/*
 * Holds one gold-pit record, a date string and a boxed status, with pass-through accessors;
 * nothing here enforces the status values named in the class comment.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 黄金坑: 日期和状态(1、2 表示当天处于黄金坑).
 */
public class goldhole {
    private String tdate;
    private Integer goldholestatus;

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public Integer getGoldholestatus() {
        return goldholestatus;
    }

    public void setGoldholestatus(Integer goldholestatus) {
        this.goldholestatus = goldholestatus;
    }
}
