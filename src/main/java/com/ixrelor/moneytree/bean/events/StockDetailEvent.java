package com.ixrelor.moneytree.bean.events;

/**
 * 个股详情数据已更新. type 说明更新了哪部分, dateType 是 "代码.市场" 形式的股票键(或 K 线类型),
 * classType 是发出事件的页面类名.
 */
public class StockDetailEvent {
    private int type;
    private String dateType;
    private String classType;

    /**
     * Posted without a sender: classType is empty, so a screen that only takes its own events
     * skips it.
     */
    public StockDetailEvent(int type, String dateType) {
        this(type, dateType, "");
    }

    public StockDetailEvent(int type, String dateType, String classType) {
        this.type = type;
        this.dateType = dateType;
        this.classType = classType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getClassType() {
        return classType;
    }
}
