/*
 * Holds the reply emitted by NetHelper.getObservable2: result, resultCount, resultType and
 * cominfo, all strings, behind getters and setters.
 */
package com.ixrelor.moneytree.helper;

public class Response3Bean {

    private String result;
    /**
     * Kept as a String here, while ResponseTesBean holds resultCount as an int.
     */
    private String resultCount;
    private String resultType;
    private String cominfo;

    public String getResultCount() {
        return resultCount;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCominfo() {
        return cominfo;
    }

    public void setCominfo(String cominfo) {
        this.cominfo = cominfo;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

}
