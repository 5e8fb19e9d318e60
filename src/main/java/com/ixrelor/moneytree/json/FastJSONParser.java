package com.ixrelor.moneytree.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * fastjson facade. Parse errors are logged and give null (beans, maps) or an empty list.
 */
public class FastJSONParser {

    private static final String TAG = "FastJSONParser";

    /**
     * The JSON object text as a bean of clazz; null for empty text or on a parse error.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String json, Class<?> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return (T) JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + json, e);
            return null;
        }
    }

    /**
     * The JSON array text as an ArrayList of clazz; empty (never null) for null or empty text or
     * on a parse error.
     */
    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        List<T> list = null;
        if (json != null && json.length() > 0) {
            try {
                list = JSON.parseArray(json, clazz);
            } catch (Exception e) {
                Log.e(TAG, "json error: " + json, e);
            }
        }
        return list != null ? list : new ArrayList<T>();
    }

    /**
     * The JSON object text as a map (a fastjson JSONObject, whose toString() is JSON again); null
     * on a parse error.
     */
    public static Map<String, Object> getObjectMap(String json) {
        try {
            return JSONObject.parseObject(json);
        } catch (Exception e) {
            Log.e(TAG, "json error: " + json, e);
            return null;
        }
    }

    public static String convertObjToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
