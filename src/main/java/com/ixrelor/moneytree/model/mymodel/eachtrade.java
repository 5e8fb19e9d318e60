/*
 * Holds one tick-by-tick trade. atrade is a primitive float that reads 0 until set, while onevol
 * is a boxed Integer that reads null, so a missing price and a missing volume look different to
 * callers.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 逐笔成交中的一笔: 成交时间、成交价和成交量.
 */
public class eachtrade {
    private String ttime;
    private float atrade;
    private Integer onevol;

    public String getTtime() {
        return ttime;
    }

    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    public float getAtrade() {
        return atrade;
    }

    public void setAtrade(float atrade) {
        this.atrade = atrade;
    }

    public Integer getOnevol() {
        return onevol;
    }

    public void setOnevol(Integer onevol) {
        this.onevol = onevol;
    }
}
