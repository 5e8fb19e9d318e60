/*
 * Event holding one date-type string, given at construction and changeable by the setter.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 数据更新.
 * 
 */
public class StockDiagnoseEvent {
    // 金钩诊股.
    private String dateType;

    public StockDiagnoseEvent(String date) {
        dateType = date;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }
}
