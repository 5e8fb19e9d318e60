/*
 * Parses a raw result string once, in the constructor, into a status and a result, and exposes
 * them through getters only.
 */
package com.ixrelor.moneytree.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果. 原始结果形如 resultStatus={9000};result={...};memo={...}, 按 ";" 拆开取各项.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Segments with any other key are skipped, and if a key repeats, the last matching segment
        // wins.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * Takes the text between "key={" and the last "}".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For example, "result={ok}" with key "result" gives a prefix length of 8 and a last "}"
        // at index 10, so the method returns "ok".
        return content.substring(prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
