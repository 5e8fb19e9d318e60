/*
 * Adds a Pstock list to ChipLock, stored and returned by reference and null until set.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 行情页中的一个板块, 板块名称、涨跌幅与 sdl 继承自 ChipLock.
 */
public class PlateinfoQuotation extends ChipLock {
    private List<Pstock> stockData;

    public List<Pstock> getStockData() {
        return stockData;
    }

    public void setStockData(List<Pstock> stockData) {
        this.stockData = stockData;
    }
}
