/*
 * The constructor copies every quote field once into a primitive float, so the getters never read
 * the source object and never return null, and later changes to that MTStockDetailData do not show
 * here.
 */
package com.ixrelor.moneytree.util;

import com.ixrelor.moneytree.model.MTStockDetailData;

/**
 * The quote of one stock, future or spot as the landscape screens show it: prices, change, the
 * three best bid and ask levels with their volumes, and the traded amounts. Copied from a
 * MTStockDetailData when the detail screen hands over to the landscape one; a value the quote
 * does not carry reads 0.
 */
public class BaseDetailData {
    /**
     * Only the constructor writes these fields and there are no setters, so an instance does not
     * change after it is built.
     */
    private float lastDayClose;
    private float open;
    private float high;
    private float low;
    private float close;
    private float amount;
    private float avgPrice;
    private float changeRate;
    private float changeValue;
    /**
     * Price levels pair by position: buy with buyVolume1, buy2 with buyVolume2, buy3 with
     * buyVolume3, and the same for sale.
     */
    private float buy;
    private float sale;
    private float buy2;
    private float sale2;
    private float buy3;
    private float sale3;
    /**
     * Volumes are kept as float like the prices and are passed through unchanged, with no scaling.
     */
    private float buyVolume1;
    private float saleVolume1;
    private float buyVolume2;
    private float saleVolume2;
    private float buyVolume3;
    private float saleVolume3;
    private float bookVolume;
    private float nowVolume;

    /**
     * data must not be null, since a getter is called on it for every field; each boxed Float goes
     * through value() before it is assigned.
     */
    public BaseDetailData(MTStockDetailData data) {
        lastDayClose = value(data.getLastDayClose());
        open = value(data.getOpen());
        high = value(data.getHigh());
        low = value(data.getLow());
        close = value(data.getClose());
        amount = value(data.getAmount());
        avgPrice = value(data.getAvgPrice());
        changeRate = value(data.getChangeRate());
        changeValue = value(data.getChangeValue());
        buy = value(data.getBuy());
        sale = value(data.getSale());
        buy2 = value(data.getBuy2());
        sale2 = value(data.getSale2());
        buy3 = value(data.getBuy3());
        sale3 = value(data.getSale3());
        buyVolume1 = value(data.getBuyVolume1());
        saleVolume1 = value(data.getSaleVolume1());
        buyVolume2 = value(data.getBuyVolume2());
        saleVolume2 = value(data.getSaleVolume2());
        buyVolume3 = value(data.getBuyVolume3());
        saleVolume3 = value(data.getSaleVolume3());
        bookVolume = value(data.getBookVolume());
        nowVolume = value(data.getNowVolume());
    }

    /**
     * Unboxing a null Float straight into a float would throw NullPointerException, so null
     * becomes 0 instead; a quote with no third bid gives getBuy3() 0.0. After this step a missing
     * value and a real zero read the same.
     */
    private static float value(Float value) {
        return value == null ? 0 : value;
    }

    /**
     * Each getter returns the stored copy, so a 0 may mean the quote did not carry the value.
     */
    public float getLastDayClose() {
        return lastDayClose;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public float getAmount() {
        return amount;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public float getChangeRate() {
        return changeRate;
    }

    public float getChangeValue() {
        return changeValue;
    }

    public float getBuy() {
        return buy;
    }

    public float getSale() {
        return sale;
    }

    public float getBuy2() {
        return buy2;
    }

    public float getSale2() {
        return sale2;
    }

    public float getBuy3() {
        return buy3;
    }

    public float getSale3() {
        return sale3;
    }

    public float getBuyVolume1() {
        return buyVolume1;
    }

    public float getSaleVolume1() {
        return saleVolume1;
    }

    public float getBuyVolume2() {
        return buyVolume2;
    }

    public float getSaleVolume2() {
        return saleVolume2;
    }

    public float getBuyVolume3() {
        return buyVolume3;
    }

    public float getSaleVolume3() {
        return saleVolume3;
    }

    public float getBookVolume() {
        return bookVolume;
    }

    public float getNowVolume() {
        return nowVolume;
    }
}
