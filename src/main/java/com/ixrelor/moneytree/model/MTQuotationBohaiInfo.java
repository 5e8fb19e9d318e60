/*
 * Mutable holder for one quote row: a code and a name plus four float figures, each set and read
 * through a plain getter and setter pair with no checks.
 */
package com.ixrelor.moneytree.model;

/**
 * 渤海现货行情中的一个品种.
 */
public class MTQuotationBohaiInfo {
    private String code;
    private String name;
    /**
     * Primitive floats default to 0, so a price that was never set reads as 0 rather than null,
     * and callers cannot tell a missing value from a real zero.
     */
    private float price;
    private float changRate;
    private float buyPrice1;
    private float salePrice1;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getChangRate() {
        return changRate;
    }

    public void setChangRate(float changRate) {
        this.changRate = changRate;
    }

    public float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public float getSalePrice1() {
        return salePrice1;
    }

    public void setSalePrice1(float salePrice1) {
        this.salePrice1 = salePrice1;
    }
}
