package com.ixrelor.moneytree.model;

import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.act.bean.BaseResp;

/**
 * Envelope of the stock data replies that MTResults parses: code and msg of the reply, and the
 * parsed "results".
 */
public class MTBaseModelTes extends BaseResp<MTResults> {

    /**
     * Takes code and msg from the reply's root object.
     */
    public void setDefaultParams(JSONObject obj) {
        setCode(obj.getString("code"));
        setMsg(obj.getString("msg"));
    }
}
