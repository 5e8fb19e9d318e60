/*
 * A plain mutable holder of six values: three float prices and three int status codes, each with a
 * getter and setter and no checks or logic. A new instance holds 0 in every field until its
 * setters are called, so a fresh one cannot be told apart from one that was set to 0.
 */
package com.ixrelor.moneytree.util;

/**
 * 行情列表中一行上次显示的价格和涨跌状态, 用来决定本次刷新的闪烁颜色和箭头.
 */
public class MTOldListStatue {
    private float price;
    private float buyPrice;
    private float salePrice;
    /**
     * Any int is stored as given; this class defines no allowed status values and checks no range.
     */
    private int arrowStatus;
    private int buyPriceStatus;
    private int salePriceStatus;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(float buyPrice) {
        this.buyPrice = buyPrice;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public int getArrowStatus() {
        return arrowStatus;
    }

    public void setArrowStatus(int arrowStatus) {
        this.arrowStatus = arrowStatus;
    }

    public int getBuyPriceStatus() {
        return buyPriceStatus;
    }

    public void setBuyPriceStatus(int buyPriceStatus) {
        this.buyPriceStatus = buyPriceStatus;
    }

    public int getSalePriceStatus() {
        return salePriceStatus;
    }

    public void setSalePriceStatus(int salePriceStatus) {
        this.salePriceStatus = salePriceStatus;
    }
}
