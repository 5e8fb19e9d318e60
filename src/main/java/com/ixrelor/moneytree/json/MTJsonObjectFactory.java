/*
 * Parses a JSON string into an MTBaseModel with fastjson; when parsing throws JSONException it
 * logs the raw input under the "fq" tag and returns null instead.
 */
package com.ixrelor.moneytree.json;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ixrelor.moneytree.model.MTBaseModel;

public class MTJsonObjectFactory {
    public static Object parseToBaseModel(String json) {
        MTBaseModel model = null;
        try {
            model = JSON.parseObject(json, MTBaseModel.class);
        } catch (JSONException e) {
            model = null;
            String mes = "json error:" + json;
            Log.e("fq", mes);
        }
        // The result is typed as Object, so callers must cast it and check for null.
        return model;
    }
}
