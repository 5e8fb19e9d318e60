package com.ixrelor.moneytree.model;

/**
 * 分时图上的一分钟.
 */
public class TimeBaseInfoDetail {
    private String time;
    private Float close;
    private double average;
    private Float volume;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public Float getVolume() {
        return volume;
    }

    /**
     * Takes a primitive so that callers can pass a Long minute volume as well as a float.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
