/*
 * Groups one day of intraday points, the list in timeBaseInfo, with that day's date, yclose and a
 * count, as plain fields; nothing ties count to the list's size.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 一天的分时数据.
 */
public class TimeDataDetail {
    private String date;
    private Float yclose;
    private int count;
    private List<TimeBaseInfoDetail> timeBaseInfo;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Float getYclose() {
        return yclose;
    }

    /**
     * Takes a primitive float, which is boxed when stored, so getYclose returns null only before
     * the first call.
     */
    public void setYclose(float yclose) {
        this.yclose = yclose;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimeBaseInfoDetail> getTimeBaseInfo() {
        return timeBaseInfo;
    }

    public void setTimeBaseInfo(List<TimeBaseInfoDetail> timeBaseInfo) {
        this.timeBaseInfo = timeBaseInfo;
    }
}
