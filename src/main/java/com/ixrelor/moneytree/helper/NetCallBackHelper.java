/*
 * Unwraps a BaseResp envelope into its result string and then parses that string with
 * FastJSONParser into a bean or a list. All three public methods go through one code check. It
 * returns the result only for code 8200 and an empty string for every other code, showing the
 * server message for most of them.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.List;

/**
 * @Description: 数据网络请求 封装
 */
public class NetCallBackHelper {

    public static <T> List<T> responseBody2BeanList(BaseResp<String> baseResp, Class<?> cls) {
        // The unchecked cast lets callers pass Class<?> and still get a typed list; an empty
        // string from the code check goes to the parser unchanged.
        return FastJSONParser.getBeanList(responseBodyToSpecialString(baseResp), (Class<T>) cls);
    }

    public static <T> T responseBody2Bean(BaseResp<String> baseResp, Class<?> cls) {
        return FastJSONParser.getBean(responseBodyToSpecialString(baseResp), cls);
    }

    public static String responseBody2String(BaseResp<String> baseResp) {

        return responseBodyToSpecialString(baseResp);
    }


    private static String responseBodyToSpecialString(final BaseResp<String> baseResp) {
        String s = "";
        // The literals are compared first, so a null code matches no branch, reaches the final
        // else and shows the message.
        if ("8200".equals(baseResp.getCode())) {
            s = baseResp.getResult();
        } else if ("990506".equals(baseResp.getCode())) {
            // empty result, no message
        } else if ("9020501".equals(baseResp.getCode()) || "9043001".equals(baseResp.getCode())) {
            // empty result, no message
        } else if ("990502".equals(baseResp.getCode())) {
            // For 990502 the message is shown and the code is then handed to
            // NetHelper.loginTokenInvalid.
            ToastUtil.showToast(baseResp.getMsg());
            NetHelper.loginTokenInvalid(baseResp.getCode());
        } else {
            ToastUtil.showToast(baseResp.getMsg());
        }
        return s;
    }

}
