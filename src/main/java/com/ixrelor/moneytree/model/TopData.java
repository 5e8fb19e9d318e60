/*
 * Holds one day of the TOP chart, a date and four big-order net-buy amounts, as plain fields with
 * getters and setters.
 */
package com.ixrelor.moneytree.model;

/**
 * TOP 买点图上的一天: 各档大单净买入金额.
 */
public class TopData {
    private String date;
    private Double all1bsamt;
    private Double all3bsamt;
    private Double all5bsamt;
    private Double all10bsamt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getAll1bsamt() {
        return all1bsamt;
    }

    /**
     * Each amount setter takes a primitive double and boxes it, so after a set the getter never
     * returns null, and no field can be set back to null through this class.
     */
    public void setAll1bsamt(double all1bsamt) {
        this.all1bsamt = all1bsamt;
    }

    public Double getAll3bsamt() {
        return all3bsamt;
    }

    public void setAll3bsamt(double all3bsamt) {
        this.all3bsamt = all3bsamt;
    }

    public Double getAll5bsamt() {
        return all5bsamt;
    }

    public void setAll5bsamt(double all5bsamt) {
        this.all5bsamt = all5bsamt;
    }

    public Double getAll10bsamt() {
        return all10bsamt;
    }

    public void setAll10bsamt(double all10bsamt) {
        this.all10bsamt = all10bsamt;
    }
}
