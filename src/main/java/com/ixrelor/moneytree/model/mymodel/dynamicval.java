/*
 * Holds one day of dynamic-value channel data as seven String fields, a date plus three band
 * values for each of two series, with getters and setters that pass the text through unchanged.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 动态价值通道的一天: n 开头为不复权, l 开头为复权的中轨(maval)、下轨(man_times4)和上轨(man_times1).
 */
public class dynamicval {
    private String tdate;
    /**
     * Band values are kept as text rather than numbers, so callers must parse them before plotting
     * or comparing; null or non-numeric text has to be handled at that parse, since nothing here
     * checks it.
     */
    private String nmaval;
    private String nman_times4;
    private String nman_times1;
    private String lmaval;
    private String lman_times4;
    private String lman_times1;

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getNmaval() {
        return nmaval;
    }

    public void setNmaval(String nmaval) {
        this.nmaval = nmaval;
    }

    public String getNman_times4() {
        return nman_times4;
    }

    public void setNman_times4(String nman_times4) {
        this.nman_times4 = nman_times4;
    }

    public String getNman_times1() {
        return nman_times1;
    }

    public void setNman_times1(String nman_times1) {
        this.nman_times1 = nman_times1;
    }

    public String getLmaval() {
        return lmaval;
    }

    public void setLmaval(String lmaval) {
        this.lmaval = lmaval;
    }

    public String getLman_times4() {
        return lman_times4;
    }

    public void setLman_times4(String lman_times4) {
        this.lman_times4 = lman_times4;
    }

    public String getLman_times1() {
        return lman_times1;
    }

    public void setLman_times1(String lman_times1) {
        this.lman_times1 = lman_times1;
    }
}
