/*
 * Mutable wrapper around one list of Pstock rows, stored and returned by reference with no copy,
 * and null until set.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 板块详情: 板块内的个股.
 */
public class PlateDataInfo {
    private List<Pstock> stockData;

    public List<Pstock> getStockData() {
        return stockData;
    }

    public void setStockData(List<Pstock> stockData) {
        this.stockData = stockData;
    }
}
