/*
 * Wraps a list of Kinfos bars under the key data; the list is stored and returned as the same
 * reference.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * K 线数据.
 */
public class Klines {
    private List<Kinfos> data;

    public List<Kinfos> getData() {
        return data;
    }

    public void setData(List<Kinfos> data) {
        this.data = data;
    }
}
