/*
 * Holds one stock's real-time quote as flat fields with pass-through accessors, and derives
 * display colors from the change rate. getStockColor and getStockBgColor apply the same three-way
 * test to atraderate and pick a foreground and a background for the same sign, so they must change
 * together. Buy and sale levels are stored as numbered fields, b1 to b5 and s1 to s5 with matching
 * vol fields, rather than as arrays.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 一只股票的实时行情: 最新价、涨跌幅、开高低、昨收、成交量额、内外盘和买卖五档.
 */
public class timelines {
    private String scode;
    private String scodename;
    /**
     * tdate, ttime and tradingphasecode are kept as raw strings; no method here parses them.
     */
    private String tdate;
    private String ttime;
    private String tradingphasecode;
    /**
     * atrade and atraderate are boxed and may be null; the color methods map a null rate to 0, but
     * other callers must check before unboxing.
     */
    private Float atrade;
    private Float atraderate;
    /**
     * The open, high, low and yclose fields are primitive floats, so unlike the neighbouring Float
     * fields they read 0 when never set and cannot signal a missing value.
     */
    private float aopen;
    private float ahigh;
    private float alow;
    private float yclose;
    /**
     * vol is a boxed Long, while amt and the inner and outer volumes are boxed Floats; all four
     * read null until set.
     */
    private Long vol;
    private Float amt;
    private Float innervol;
    private Float outervol;
    private Float perate;
    /**
     * Buy prices are boxed Floats and their volumes boxed Integers, so an empty level can come
     * back as null from either getter; the digit suffix is the only link between b3 and b3vol.
     */
    private Float b1;
    private Float b2;
    private Float b3;
    private Float b4;
    private Float b5;
    private Integer b1vol;
    private Integer b2vol;
    private Integer b3vol;
    private Integer b4vol;
    private Integer b5vol;
    /**
     * The sale side mirrors the buy side, with s1 to s5 paired by suffix with s1vol to s5vol and
     * the same null rules.
     */
    private Float s1;
    private Float s2;
    private Float s3;
    private Float s4;
    private Float s5;
    private Integer s1vol;
    private Integer s2vol;
    private Integer s3vol;
    private Integer s4vol;
    private Integer s5vol;

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getScodename() {
        return scodename;
    }

    public void setScodename(String scodename) {
        this.scodename = scodename;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getTtime() {
        return ttime;
    }

    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    public String getTradingphasecode() {
        return tradingphasecode;
    }

    public void setTradingphasecode(String tradingphasecode) {
        this.tradingphasecode = tradingphasecode;
    }

    public Float getAtrade() {
        return atrade;
    }

    public void setAtrade(Float atrade) {
        this.atrade = atrade;
    }

    public Float getAtraderate() {
        return atraderate;
    }

    public void setAtraderate(Float atraderate) {
        this.atraderate = atraderate;
    }

    public float getAopen() {
        return aopen;
    }

    public void setAopen(float aopen) {
        this.aopen = aopen;
    }

    public float getAhigh() {
        return ahigh;
    }

    public void setAhigh(float ahigh) {
        this.ahigh = ahigh;
    }

    public float getAlow() {
        return alow;
    }

    public void setAlow(float alow) {
        this.alow = alow;
    }

    public float getYclose() {
        return yclose;
    }

    public void setYclose(float yclose) {
        this.yclose = yclose;
    }

    public Long getVol() {
        return vol;
    }

    public void setVol(Long vol) {
        this.vol = vol;
    }

    public Float getAmt() {
        return amt;
    }

    public void setAmt(Float amt) {
        this.amt = amt;
    }

    public Float getInnervol() {
        return innervol;
    }

    public void setInnervol(Float innervol) {
        this.innervol = innervol;
    }

    public Float getOutervol() {
        return outervol;
    }

    public void setOutervol(Float outervol) {
        this.outervol = outervol;
    }

    public Float getPerate() {
        return perate;
    }

    public void setPerate(Float perate) {
        this.perate = perate;
    }

    public Float getB1() {
        return b1;
    }

    public void setB1(Float b1) {
        this.b1 = b1;
    }

    public Float getB2() {
        return b2;
    }

    public void setB2(Float b2) {
        this.b2 = b2;
    }

    public Float getB3() {
        return b3;
    }

    public void setB3(Float b3) {
        this.b3 = b3;
    }

    public Float getB4() {
        return b4;
    }

    public void setB4(Float b4) {
        this.b4 = b4;
    }

    public Float getB5() {
        return b5;
    }

    public void setB5(Float b5) {
        this.b5 = b5;
    }

    public Integer getB1vol() {
        return b1vol;
    }

    public void setB1vol(Integer b1vol) {
        this.b1vol = b1vol;
    }

    public Integer getB2vol() {
        return b2vol;
    }

    public void setB2vol(Integer b2vol) {
        this.b2vol = b2vol;
    }

    public Integer getB3vol() {
        return b3vol;
    }

    public void setB3vol(Integer b3vol) {
        this.b3vol = b3vol;
    }

    public Integer getB4vol() {
        return b4vol;
    }

    public void setB4vol(Integer b4vol) {
        this.b4vol = b4vol;
    }

    public Integer getB5vol() {
        return b5vol;
    }

    public void setB5vol(Integer b5vol) {
        this.b5vol = b5vol;
    }

    public Float getS1() {
        return s1;
    }

    public void setS1(Float s1) {
        this.s1 = s1;
    }

    public Float getS2() {
        return s2;
    }

    public void setS2(Float s2) {
        this.s2 = s2;
    }

    public Float getS3() {
        return s3;
    }

    public void setS3(Float s3) {
        this.s3 = s3;
    }

    public Float getS4() {
        return s4;
    }

    public void setS4(Float s4) {
        this.s4 = s4;
    }

    public Float getS5() {
        return s5;
    }

    public void setS5(Float s5) {
        this.s5 = s5;
    }

    public Integer getS1vol() {
        return s1vol;
    }

    public void setS1vol(Integer s1vol) {
        this.s1vol = s1vol;
    }

    public Integer getS2vol() {
        return s2vol;
    }

    public void setS2vol(Integer s2vol) {
        this.s2vol = s2vol;
    }

    public Integer getS3vol() {
        return s3vol;
    }

    public void setS3vol(Integer s3vol) {
        this.s3vol = s3vol;
    }

    public Integer getS4vol() {
        return s4vol;
    }

    public void setS4vol(Integer s4vol) {
        this.s4vol = s4vol;
    }

    public Integer getS5vol() {
        return s5vol;
    }

    public void setS5vol(Integer s5vol) {
        this.s5vol = s5vol;
    }

    /**
     * Text color from the sign of the change rate: red above 0, green below, gray otherwise (a
     * missing rate included). Same colors as MarketStock.getStockColor().
     */
    public int getStockColor() {
        // Unboxing a null atraderate would throw, so null becomes 0 first. Then 1.25f takes the
        // first branch and -0.3f the second, while 0, -0.0f and NaN fail both comparisons and
        // reach the last one.
        float rate = atraderate == null ? 0 : atraderate;
        if (rate > 0) {
            return 0xfffc3443; // 红色
        } else if (rate < 0) {
            return 0xff56b501; // 绿色
        } else {
            return 0xff333333;
        }
    }

    /**
     * Background twin of getStockColor().
     */
    public int getStockBgColor() {
        // Uses the same null mapping and the same comparisons as getStockColor, so a given rate
        // lands in the matching branch of both methods; changing the test in one without the other
        // gives text and background chosen from different signs.
        float rate = atraderate == null ? 0 : atraderate;
        if (rate > 0) {
            return 0xfffff5f6; // 浅红色
        } else if (rate < 0) {
            return 0xfff2faea; // 浅绿色
        } else {
            return 0xfff5f5f5;
        }
    }
}
