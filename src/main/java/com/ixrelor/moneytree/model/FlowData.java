/*
 * Pairs a date string with a value; both are null until their setters run.
 */
package com.ixrelor.moneytree.model;

/**
 * 资金流向图上的一个点.
 */
public class FlowData {
    private String date;
    private Double value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getValue() {
        return value;
    }

    /**
     * Takes a primitive and boxes it, so once set the value can never go back to null; it is null
     * only before the first call.
     */
    public void setValue(double value) {
        this.value = value;
    }
}
