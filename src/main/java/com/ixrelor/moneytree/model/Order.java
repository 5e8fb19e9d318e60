/*
 * Mutable holder for a single order identifier string, read and written unchanged.
 */
package com.ixrelor.moneytree.model;

/**
 * 下单后服务器返回的订单.
 */
public class Order {
    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
