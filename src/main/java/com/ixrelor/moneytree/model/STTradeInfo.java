/*
 * Holds one simulated-trading fill as six plain fields with pass-through getters and setters.
 * Every field is a reference type, so each is null until set. Nothing here checks that oper holds
 * one of the two values noted beside it, or that money agrees with price.
 */
package com.ixrelor.moneytree.model;

/**
 * 模拟交易的一条成交记录.
 */
public class STTradeInfo {
    private String stockID;
    private String stockName;
    private Integer oper; // 0 买入, 1 卖出
    private Float price;
    private Float money;
    private String time;

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
