/*
 * Mutable holder for one stock in a ranking list, pairing string identifiers with an int market id
 * and several float figures. Every field is reached only through its own getter and setter, which
 * store and return the value unchanged.
 */
package com.ixrelor.moneytree.model;

/**
 * 行情榜单中的一只股票.
 */
public class MTQuotationStock {
    private String stockID;
    private String stockName;
    /**
     * The market id is a primitive int here, so an unset value reads as 0. Pool keeps the same
     * kind of id as Integer and PrivateDragon keeps it as String, so moving values between these
     * models needs a conversion.
     */
    private int marketID;
    private float open;
    private float close;
    private float changeRate;
    private float changeValue;
    private float turnoverRate;
    /**
     * The underscore name carries into the accessor names getHigh_low_rate and setHigh_low_rate,
     * so renaming the field alone leaves those accessors as they are.
     */
    private float high_low_rate;
    private String sdl;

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

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(float changeRate) {
        this.changeRate = changeRate;
    }

    public float getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(float changeValue) {
        this.changeValue = changeValue;
    }

    public float getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(float turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public float getHigh_low_rate() {
        return high_low_rate;
    }

    public void setHigh_low_rate(float high_low_rate) {
        this.high_low_rate = high_low_rate;
    }

    public String getSdl() {
        return sdl;
    }

    public void setSdl(String sdl) {
        this.sdl = sdl;
    }
}
