/*
 * Mutable holder for three strings, pri, department and enddate, each stored and returned
 * unchanged. Because enddate is a String, any date handling is left to the caller.
 */
package com.ixrelor.moneytree.model;

/**
 * 私募持仓明细.
 */
public class PrivatePositionDetail {
    private String pri;
    private String department;
    private String enddate;

    public String getPri() {
        return pri;
    }

    public void setPri(String pri) {
        this.pri = pri;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
