/*
 * Mutable holder for the five string fields of one ranking row. Every value, including profit_mon
 * and date, is kept as text, so sorting or arithmetic needs parsing by the caller.
 */
package com.ixrelor.moneytree.model;

/**
 * 阳光私募排名.
 */
public class PrivateSunshineDetail {
    /**
     * This is held as a String, so comparing two values orders them character by character rather
     * than numerically, and "10" sorts before "9".
     */
    private String rn;
    private String pri_name;
    private String manager;
    private String profit_mon;
    private String date;

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public String getPri_name() {
        return pri_name;
    }

    public void setPri_name(String pri_name) {
        this.pri_name = pri_name;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getProfit_mon() {
        return profit_mon;
    }

    public void setProfit_mon(String profit_mon) {
        this.profit_mon = profit_mon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
