/*
 * Holds the five-level quote shown when placing a simulated-trading order, as flat fields with
 * pass-through getters and setters. The buy side and the sale side each use five price fields and
 * five volume fields numbered 1 to 5 instead of arrays, so any code that walks the levels must
 * call every getter by name. Nothing here sorts the levels, checks prices against each other or
 * computes a spread.
 */
package com.ixrelor.moneytree.model;

/**
 * 模拟交易下单时的个股五档行情.
 */
public class STStock {
    /**
     * yclose and every price and volume field are primitive floats, so an unset value reads as 0
     * rather than null, and callers cannot tell a missing level from a zero one.
     */
    private float yclose;
    /**
     * pause, buyNum and sellNum are the only boxed fields, so they alone can be null; unboxing one
     * of them without a check throws NullPointerException.
     */
    private Integer pause;
    private Integer buyNum;
    private Integer sellNum;
    /**
     * The digit at the end of a field name is the only link between a buy price and its volume, as
     * with buyPrice3 and buyVolume3. There is no index-based access, so adding a sixth level means
     * adding a new field pair with its own getters and setters.
     */
    private float buyPrice1;
    private float buyPrice2;
    private float buyPrice3;
    private float buyPrice4;
    private float buyPrice5;
    private float buyVolume1;
    private float buyVolume2;
    private float buyVolume3;
    private float buyVolume4;
    private float buyVolume5;
    /**
     * Sale levels follow the same suffix rule as the buy side, salePrice1 going with saleVolume1,
     * and likewise read 0 when never set.
     */
    private float salePrice1;
    private float salePrice2;
    private float salePrice3;
    private float salePrice4;
    private float salePrice5;
    private float saleVolume1;
    private float saleVolume2;
    private float saleVolume3;
    private float saleVolume4;
    private float saleVolume5;

    public float getYclose() {
        return yclose;
    }

    public void setYclose(float yclose) {
        this.yclose = yclose;
    }

    public Integer getPause() {
        return pause;
    }

    public void setPause(Integer pause) {
        this.pause = pause;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public Integer getSellNum() {
        return sellNum;
    }

    public void setSellNum(Integer sellNum) {
        this.sellNum = sellNum;
    }

    public float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public float getBuyPrice2() {
        return buyPrice2;
    }

    public void setBuyPrice2(float buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }

    public float getBuyPrice3() {
        return buyPrice3;
    }

    public void setBuyPrice3(float buyPrice3) {
        this.buyPrice3 = buyPrice3;
    }

    public float getBuyPrice4() {
        return buyPrice4;
    }

    public void setBuyPrice4(float buyPrice4) {
        this.buyPrice4 = buyPrice4;
    }

    public float getBuyPrice5() {
        return buyPrice5;
    }

    public void setBuyPrice5(float buyPrice5) {
        this.buyPrice5 = buyPrice5;
    }

    public float getBuyVolume1() {
        return buyVolume1;
    }

    public void setBuyVolume1(float buyVolume1) {
        this.buyVolume1 = buyVolume1;
    }

    public float getBuyVolume2() {
        return buyVolume2;
    }

    public void setBuyVolume2(float buyVolume2) {
        this.buyVolume2 = buyVolume2;
    }

    public float getBuyVolume3() {
        return buyVolume3;
    }

    public void setBuyVolume3(float buyVolume3) {
        this.buyVolume3 = buyVolume3;
    }

    public float getBuyVolume4() {
        return buyVolume4;
    }

    public void setBuyVolume4(float buyVolume4) {
        this.buyVolume4 = buyVolume4;
    }

    public float getBuyVolume5() {
        return buyVolume5;
    }

    public void setBuyVolume5(float buyVolume5) {
        this.buyVolume5 = buyVolume5;
    }

    public float getSalePrice1() {
        return salePrice1;
    }

    public void setSalePrice1(float salePrice1) {
        this.salePrice1 = salePrice1;
    }

    public float getSalePrice2() {
        return salePrice2;
    }

    public void setSalePrice2(float salePrice2) {
        this.salePrice2 = salePrice2;
    }

    public float getSalePrice3() {
        return salePrice3;
    }

    public void setSalePrice3(float salePrice3) {
        this.salePrice3 = salePrice3;
    }

    public float getSalePrice4() {
        return salePrice4;
    }

    public void setSalePrice4(float salePrice4) {
        this.salePrice4 = salePrice4;
    }

    public float getSalePrice5() {
        return salePrice5;
    }

    public void setSalePrice5(float salePrice5) {
        this.salePrice5 = salePrice5;
    }

    public float getSaleVolume1() {
        return saleVolume1;
    }

    public void setSaleVolume1(float saleVolume1) {
        this.saleVolume1 = saleVolume1;
    }

    public float getSaleVolume2() {
        return saleVolume2;
    }

    public void setSaleVolume2(float saleVolume2) {
        this.saleVolume2 = saleVolume2;
    }

    public float getSaleVolume3() {
        return saleVolume3;
    }

    public void setSaleVolume3(float saleVolume3) {
        this.saleVolume3 = saleVolume3;
    }

    public float getSaleVolume4() {
        return saleVolume4;
    }

    public void setSaleVolume4(float saleVolume4) {
        this.saleVolume4 = saleVolume4;
    }

    public float getSaleVolume5() {
        return saleVolume5;
    }

    public void setSaleVolume5(float saleVolume5) {
        this.saleVolume5 = saleVolume5;
    }
}
