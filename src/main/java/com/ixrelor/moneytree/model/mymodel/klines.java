/*
 * Holds one candlestick as a date string, four boxed Float prices and a boxed Long volume, all
 * with pass-through accessors. Every field reads null until set, and nothing here checks that the
 * high and low bound the open and close.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 一根日/周/月 K 线.
 */
public class klines {
    private String tdate;
    private Float aopen;
    private Float ahigh;
    private Float alow;
    private Float aclose;
    private Long vol;

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public Float getAopen() {
        return aopen;
    }

    public void setAopen(Float aopen) {
        this.aopen = aopen;
    }

    public Float getAhigh() {
        return ahigh;
    }

    public void setAhigh(Float ahigh) {
        this.ahigh = ahigh;
    }

    public Float getAlow() {
        return alow;
    }

    public void setAlow(Float alow) {
        this.alow = alow;
    }

    public Float getAclose() {
        return aclose;
    }

    public void setAclose(Float aclose) {
        this.aclose = aclose;
    }

    public Long getVol() {
        return vol;
    }

    public void setVol(Long vol) {
        this.vol = vol;
    }
}
