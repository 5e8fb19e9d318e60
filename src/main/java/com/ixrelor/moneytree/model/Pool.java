/*
 * Mutable holder for one pool entry: code, name, market id, rise range, creation time and an int
 * source. The accessors pass values through unchanged.
 */
package com.ixrelor.moneytree.model;

/**
 * 金股池中的一只股票.
 */
public class Pool {
    private String code;
    private String stockName;
    /**
     * This is a boxed Integer, so a missing market id is null, and assigning getMarketID() to an
     * int then throws NullPointerException.
     */
    private Integer marketID;
    /**
     * Rise range and creation time stay strings, so any numeric or date use needs parsing by the
     * caller.
     */
    private String riseRange;
    private String createTime;
    private int source;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public String getRiseRange() {
        return riseRange;
    }

    public void setRiseRange(String riseRange) {
        this.riseRange = riseRange;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
