package com.ixrelor.moneytree.util.json;

/**
 * One day of the diagnosis "dynamic value" lines: the high, middle and low values as text.
 */
public class MTActValue {

    private String date;
    private String high;
    private String middle;
    private String low;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getMiddle() {
        return middle;
    }

    public void setMiddle(String middle) {
        this.middle = middle;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }
}
