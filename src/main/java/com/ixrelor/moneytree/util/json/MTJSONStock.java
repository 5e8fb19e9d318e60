/*
 * A mutable holder of a stock's code, market id and name. It is either built empty and filled
 * through the setters, or filled all at once by the three-argument constructor.
 */
package com.ixrelor.moneytree.util.json;

/**
 * A stock picked in a search: code, market and name.
 */
public class MTJSONStock {

    private String stockID;
    /**
     * This field is boxed, so it can be null. The empty constructor leaves it null, and unboxing
     * that null into an int throws.
     */
    private Integer marketID;
    private String name;

    public MTJSONStock() {
    }

    public MTJSONStock(String stockID, int marketID, String name) {
        this.stockID = stockID;
        this.marketID = marketID;
        this.name = name;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
