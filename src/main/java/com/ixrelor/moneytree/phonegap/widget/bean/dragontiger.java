package com.ixrelor.moneytree.phonegap.widget.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 龙虎榜中的一条. The H5 page gets the entry back inside that stock's data, so it is kept as the
 * whole JSON object the server sent; scode and markettype are read from it.
 */
public class dragontiger extends JSONObject {

    public String getScode() {
        return getString("scode");
    }

    public Integer getMarkettype() {
        return getInteger("markettype");
    }
}
