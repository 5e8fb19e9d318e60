/*
 * Mutable holder for one ranked stock entry with id, name, market id, price and an xwlh string,
 * each reached through a pass-through getter and setter.
 */
package com.ixrelor.moneytree.model;

/**
 * 私募龙虎榜中的一只股票.
 */
public class PrivateDragon {
    private String stockID;
    private String stockName;
    /**
     * marketID is a String here, while MTQuotationStock and Pstock hold it as an int, so comparing
     * across these models needs an explicit conversion.
     */
    private String marketID;
    private float price;
    private String xwlh;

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

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getXwlh() {
        return xwlh;
    }

    public void setXwlh(String xwlh) {
        this.xwlh = xwlh;
    }
}
