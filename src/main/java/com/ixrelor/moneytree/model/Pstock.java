/*
 * Mutable holder for one stock row: code, name, an int market id, three float figures and an sdl
 * string. It is the element type of the stockData lists in PlateDataInfo and PlateinfoQuotation.
 */
package com.ixrelor.moneytree.model;

/**
 * 板块内的一只股票.
 */
public class Pstock {
    /**
     * The field is named code here but stockID in MTQuotationStock, so mapping between the two
     * models must account for the different names.
     */
    private String code;
    private String stockName;
    /**
     * The int and float fields default to 0, so unset numeric fields cannot be told apart from
     * real zeros.
     */
    private int marketID;
    private float price;
    private float changeRate;
    private float changeValue;
    private String sdl;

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

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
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

    public String getSdl() {
        return sdl;
    }

    public void setSdl(String sdl) {
        this.sdl = sdl;
    }
}
