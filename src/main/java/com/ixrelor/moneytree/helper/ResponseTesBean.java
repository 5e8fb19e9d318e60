/*
 * Reply type for NetHelper.getGetJsonTesData. Extending MTDataModel lets StockDataHelper pass the
 * parsed reply straight to a StockModelListener. It adds result, an int resultCount, resultType
 * and extremediagnosedetail to the inherited fields.
 */
package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.model.MTDataModel;

public class ResponseTesBean extends MTDataModel {

    private String result;
    private int resultCount;
    private String resultType;

    private String extremediagnosedetail;


    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExtremediagnosedetail() {
        return extremediagnosedetail;
    }

    public void setExtremediagnosedetail(String extremediagnosedetail) {
        this.extremediagnosedetail = extremediagnosedetail;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }
}
