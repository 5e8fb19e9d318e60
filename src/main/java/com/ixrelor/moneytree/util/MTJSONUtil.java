package com.ixrelor.moneytree.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;

/**
 * JSON to object conversion for the type references of RequestAPI.
 */
public class MTJSONUtil {

    /**
     * The JSON text as an object of the referenced type (read with fastjson); null on error.
     */
    public static <T> T convertJsonToObj(String json, TypeReference<T> typeReference) {
        try {
            return JSON.parseObject(json, typeReference.getType());
        } catch (Exception e) {
            Log.e("MTJSONUtil", "json error: " + json, e);
            return null;
        }
    }
}
