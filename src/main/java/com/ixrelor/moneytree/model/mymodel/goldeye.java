/*
 * Holds one gold-eye record, a date string and a boxed type code, with pass-through accessors;
 * nothing here checks which type values are allowed.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 金眼: 日期和类型.
 */
public class goldeye {
    private String tdate;
    private Integer goldeyetype;

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public Integer getGoldeyetype() {
        return goldeyetype;
    }

    public void setGoldeyetype(Integer goldeyetype) {
        this.goldeyetype = goldeyetype;
    }
}
