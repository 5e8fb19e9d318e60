package com.ixrelor.moneytree.phonegap.widget.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 组合中的一只股票. The H5 page gets the entry back inside that stock's data, so it is kept as
 * the whole JSON object the server sent; stockId and marketId are read from it.
 */
public class poolstock extends JSONObject {

    public String getStockId() {
        return getString("stockId");
    }

    public Integer getMarketId() {
        return getInteger("marketId");
    }
}
