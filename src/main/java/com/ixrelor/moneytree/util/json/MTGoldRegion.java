package com.ixrelor.moneytree.util.json;

/**
 * A "gold hole" region of the K-line chart from date1 to date2; type "0", "1" or "2".
 */
public class MTGoldRegion {

    private String date1;
    private String date2;
    private String type;

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getDate2() {
        return date2;
    }

    public void setDate2(String date2) {
        this.date2 = date2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
