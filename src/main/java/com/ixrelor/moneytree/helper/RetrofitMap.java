package com.ixrelor.moneytree.helper;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * Parameter map whose string form is its JSON text, so it travels as JSON when a request puts it
 * into a query or form field with toString().
 */
public class RetrofitMap extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
