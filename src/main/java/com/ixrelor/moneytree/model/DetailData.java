/*
 * Holds one trade: its time as text and its price and volume as boxed Floats.
 */
package com.ixrelor.moneytree.model;

/**
 * 分笔成交明细中的一笔.
 */
public class DetailData {
    private String time;
    /**
     * Boxed, so an unset price or volume stays null instead of 0, and unboxing it without a check
     * throws a NullPointerException.
     */
    private Float price;
    private Float volume;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }
}
