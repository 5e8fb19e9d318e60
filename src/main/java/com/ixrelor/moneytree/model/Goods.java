/*
 * Holds an item's name and price; the price is a boxed Float, so it stays null until set and
 * callers must check it before unboxing.
 */
package com.ixrelor.moneytree.model;

/**
 * 待支付的商品.
 */
public class Goods {
    private String name;
    private Float sellPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Float sellPrice) {
        this.sellPrice = sellPrice;
    }
}
