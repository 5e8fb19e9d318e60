package com.ixrelor.moneytree.act.bean;

/**
 * Envelope of the Retrofit services: code "8200" is success, msg the server's message, result the
 * payload (for BaseResp&lt;String&gt; the payload's JSON text).
 */
public class BaseResp<T> {

    private String code;
    private String msg;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
