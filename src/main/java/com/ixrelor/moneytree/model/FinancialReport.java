/*
 * Holds one row of the stockcompare list (MTDataModel.stockcompare): a name string plus twelve
 * float figures. Each figure has a plain getter and setter, with no logic, checks or links between
 * them. No method reads another field, so the setters can run in any order and every value is
 * stored exactly as passed.
 */
package com.ixrelor.moneytree.model;

/**
 * 个股财务数据(stockcompare): 股本、每股指标、收益率、增长率和负债比率. 比率类数值已是百分数.
 */
public class FinancialReport {
    /**
     * The only reference field, so it is the only one that can be null; it stays null until its
     * setter runs.
     */
    private String scodename;
    /**
     * Every figure is a primitive float, so a figure that was never set reads 0, and a real 0 from
     * the reply cannot be told apart from a missing one.
     */
    private float ltag;
    private float zgb;
    private float mgsy;
    private float mgjzc;
    private float mggjj;
    private float mgxjl;
    /**
     * Values reach the setters already as float, so any wider number in the reply loses digits
     * beyond float's roughly seven significant ones before it is stored here.
     */
    private float jzcsyl;
    private float jlrzzl;
    private float zysrzzl;
    private float zcfzl;
    private float gdqybl;
    private float xsmll;

    public String getScodename() {
        return scodename;
    }

    public void setScodename(String scodename) {
        this.scodename = scodename;
    }

    public float getLtag() {
        return ltag;
    }

    public void setLtag(float ltag) {
        this.ltag = ltag;
    }

    public float getZgb() {
        return zgb;
    }

    public void setZgb(float zgb) {
        this.zgb = zgb;
    }

    public float getMgsy() {
        return mgsy;
    }

    public void setMgsy(float mgsy) {
        this.mgsy = mgsy;
    }

    public float getMgjzc() {
        return mgjzc;
    }

    public void setMgjzc(float mgjzc) {
        this.mgjzc = mgjzc;
    }

    public float getMggjj() {
        return mggjj;
    }

    public void setMggjj(float mggjj) {
        this.mggjj = mggjj;
    }

    public float getMgxjl() {
        return mgxjl;
    }

    public void setMgxjl(float mgxjl) {
        this.mgxjl = mgxjl;
    }

    public float getJzcsyl() {
        return jzcsyl;
    }

    public void setJzcsyl(float jzcsyl) {
        this.jzcsyl = jzcsyl;
    }

    public float getJlrzzl() {
        return jlrzzl;
    }

    public void setJlrzzl(float jlrzzl) {
        this.jlrzzl = jlrzzl;
    }

    public float getZysrzzl() {
        return zysrzzl;
    }

    public void setZysrzzl(float zysrzzl) {
        this.zysrzzl = zysrzzl;
    }

    public float getZcfzl() {
        return zcfzl;
    }

    public void setZcfzl(float zcfzl) {
        this.zcfzl = zcfzl;
    }

    public float getGdqybl() {
        return gdqybl;
    }

    public void setGdqybl(float gdqybl) {
        this.gdqybl = gdqybl;
    }

    public float getXsmll() {
        return xsmll;
    }

    public void setXsmll(float xsmll) {
        this.xsmll = xsmll;
    }
}
