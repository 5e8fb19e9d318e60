/*
 * Holds an index's rise, fall and unchanged counts as boxed Floats with plain accessors, plus
 * three Integer views that convert each count through toInteger on every call.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 指数的涨跌家数: 上涨(risecnt)、下跌(fallcnt)和平盘(equalcnt).
 */
public class indexval {
    private String scode;
    private Integer markettype;
    private Float risecnt;
    private Float fallcnt;
    private Float equalcnt;

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public Integer getMarkettype() {
        return markettype;
    }

    public void setMarkettype(Integer markettype) {
        this.markettype = markettype;
    }

    public Float getRisecnt() {
        return risecnt;
    }

    public void setRisecnt(Float risecnt) {
        this.risecnt = risecnt;
    }

    public Float getFallcnt() {
        return fallcnt;
    }

    public void setFallcnt(Float fallcnt) {
        this.fallcnt = fallcnt;
    }

    public Float getEqualcnt() {
        return equalcnt;
    }

    public void setEqualcnt(Float equalcnt) {
        this.equalcnt = equalcnt;
    }

    public Integer getRisecntInteger() {
        return toInteger(risecnt);
    }

    public Integer getFallcntInteger() {
        return toInteger(fallcnt);
    }

    public Integer getEqualcntInteger() {
        return toInteger(equalcnt);
    }

    /**
     * Returns null for a null count instead of unboxing it. Otherwise intValue drops any fraction
     * toward zero, so 12.7f gives 12 and -0.5f gives 0, and a count above Integer.MAX_VALUE is
     * clamped to that value.
     */
    private static Integer toInteger(Float count) {
        return count == null ? null : count.intValue();
    }
}
