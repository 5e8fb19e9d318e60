/*
 * Mutable holder for one order entry: an id, stockID, stockName and marketID, the oper flag,
 * price, amount and a time string, each read and written unchanged.
 */
package com.ixrelor.moneytree.model;

/**
 * 模拟交易中一笔可撤的委托.
 */
public class STCMI {
    private String id;
    private String stockID;
    private String stockName;
    private int marketID;
    /**
     * This is a boxed Integer, so it can be null when not supplied, and code that switches on it
     * or unboxes it must check for null first. Values other than 0 and 1 are not rejected here.
     */
    private Integer oper; // 0 买入, 1 卖出
    private float price;
    private float amount;
    /**
     * The time is kept as a String, so ordering entries by time needs parsing unless its format
     * happens to sort correctly as text.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
