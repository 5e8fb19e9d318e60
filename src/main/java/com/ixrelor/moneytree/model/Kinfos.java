/*
 * Stores one bar's date, open, high, low, close (price) and volume as boxed values, and hands them
 * to ChartData through the double and String overrides, so chart code reads a bar only through
 * those hooks. Each numeric override unboxes its field. Open, high, low, price and volume must
 * therefore all be set before the bar is charted, or the call throws NullPointerException.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.view.ChartData;

/**
 * 一根 K 线: 日期、开高低收(收盘为 price)和成交量.
 */
public class Kinfos extends ChartData {
    private String date;
    private Float open;
    private Float high;
    private Float low;
    private Float price;
    private Float volume;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Float getOpen() {
        return open;
    }

    public void setOpen(Float open) {
        this.open = open;
    }

    public Float getHigh() {
        return high;
    }

    public void setHigh(Float high) {
        this.high = high;
    }

    public Float getLow() {
        return low;
    }

    public void setLow(Float low) {
        this.low = low;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getVolume() {
        return volume;
    }

    /**
     * Takes a primitive so that a Long volume can be passed as well as a float.
     */
    public void setVolume(float volume) {
        // A long volume is converted to float on the way in, which keeps about seven significant
        // digits, so very large volumes lose their low digits.
        this.volume = volume;
    }

    @Override
    public double getHighValue() {
        return high;
    }

    @Override
    public double getLowValue() {
        return low;
    }

    @Override
    public double getOpenValue() {
        return open;
    }

    @Override
    public double getCloseValue() {
        // The close and price hooks return the same field, so the two always agree.
        return price;
    }

    @Override
    public double getPriceValue() {
        return price;
    }

    @Override
    public double getAvgValue() {
        // A bar keeps no average price of its own.
        return 0;
    }

    @Override
    protected double getTradeVolume() {
        // Protected, so outside this package only ChartData's hierarchy reaches the volume through
        // this hook.
        return volume;
    }

    @Override
    public String getDateValue() {
        return date;
    }
}
