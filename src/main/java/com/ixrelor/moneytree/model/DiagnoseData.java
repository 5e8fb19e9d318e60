/*
 * Flat data holder mixing ints, floats, strings and three nested NewsBean records. Each field has
 * only a plain getter and setter, and no value is derived from another.
 */
package com.ixrelor.moneytree.model;

/**
 * 专属诊股/精选/金股数据.
 */
public class DiagnoseData {
    /**
     * trend, pe, goldHole, goldEye and goldLine are primitive ints, so each reads 0 when never
     * set.
     */
    private int trend;
    private int pe;
    /**
     * score, topData and mact are primitive floats with the same 0 default, so an unset value
     * cannot be told apart from a real 0.
     */
    private float score;
    private float topData;
    private float mact;
    private int goldHole;
    /**
     * hotInfo, plateName, description, privateInfo and orgInfo are the five string fields, and
     * each stays null until set.
     */
    private String hotInfo;
    private int goldEye;
    private String plateName;
    private String description;
    /**
     * videoNews, vipReport and suoluosiType share the NewsBean type and stay null when not set, so
     * check them before reading their fields.
     */
    private NewsBean videoNews;
    private String privateInfo;
    private int goldLine;
    private String orgInfo;
    private NewsBean vipReport;
    private NewsBean suoluosiType;

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public int getPe() {
        return pe;
    }

    public void setPe(int pe) {
        this.pe = pe;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTopData() {
        return topData;
    }

    public void setTopData(float topData) {
        this.topData = topData;
    }

    public float getMact() {
        return mact;
    }

    public void setMact(float mact) {
        this.mact = mact;
    }

    public int getGoldHole() {
        return goldHole;
    }

    public void setGoldHole(int goldHole) {
        this.goldHole = goldHole;
    }

    public String getHotInfo() {
        return hotInfo;
    }

    public void setHotInfo(String hotInfo) {
        this.hotInfo = hotInfo;
    }

    public int getGoldEye() {
        return goldEye;
    }

    public void setGoldEye(int goldEye) {
        this.goldEye = goldEye;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored NewsBean reference itself, so changes made through it show up in this
     * object.
     */
    public NewsBean getVideoNews() {
        return videoNews;
    }

    public void setVideoNews(NewsBean videoNews) {
        this.videoNews = videoNews;
    }

    public String getPrivateInfo() {
        return privateInfo;
    }

    public void setPrivateInfo(String privateInfo) {
        this.privateInfo = privateInfo;
    }

    public int getGoldLine() {
        return goldLine;
    }

    public void setGoldLine(int goldLine) {
        this.goldLine = goldLine;
    }

    public String getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(String orgInfo) {
        this.orgInfo = orgInfo;
    }

    public NewsBean getVipReport() {
        return vipReport;
    }

    public void setVipReport(NewsBean vipReport) {
        this.vipReport = vipReport;
    }

    public NewsBean getSuoluosiType() {
        return suoluosiType;
    }

    public void setSuoluosiType(NewsBean suoluosiType) {
        this.suoluosiType = suoluosiType;
    }
}
