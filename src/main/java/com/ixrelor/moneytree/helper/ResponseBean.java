/*
 * Envelope for stock API replies as NetHelper.commonDispose reads it: result "0" marks success,
 * resultnotes carries the failure message, and tes holds the payload as a raw string parsed
 * afterwards.
 */
package com.ixrelor.moneytree.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixrelor.moneytree.model.MTDataModel;

import java.util.HashMap;
import java.util.Map;

public class ResponseBean<T> {

    private String result;
    private String resultnotes;
    private int resultcount;
    private String tes;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultnotes() {
        return resultnotes;
    }

    public void setResultnotes(String resultnotes) {
        this.resultnotes = resultnotes;
    }

    public int getResultcount() {
        return resultcount;
    }

    public void setResultcount(int resultcount) {
        this.resultcount = resultcount;
    }

    public String getTes() {
        return tes;
    }

    public void setTes(String tes) {
        this.tes = tes;
    }

    /**
     * Parses a JSON object string into a map from key to MTDataModel; StockDataHelper looks up one
     * stock by stockid in it. Null or empty input returns null; a parse error is printed and an
     * empty map is returned.
     */
    public synchronized static Map<String, MTDataModel> getMapBaseResult(String result) {
        if (TextUtils.isEmpty(result)) return null;
        Map<String, MTDataModel> map = new HashMap<>();
        try {
            map = JSON.parseObject(result, new TypeReference<Map<String, MTDataModel>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

}
