package com.ixrelor.moneytree.phonegap.widget.bean;

import com.ixrelor.moneytree.model.MTDataModel;

import java.util.Map;

/**
 * tes 接口的回复: 结果码、说明、条数和以 "代码.市场" 为键的各股数据. The reply is written back to
 * the H5 page after the entries are filled in, so the envelope fields are kept too.
 */
public class ZuheRetBean {
    private String result;
    private String resultnotes;
    private int resultcount;
    private Map<String, MTDataModel> tes;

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

    public Map<String, MTDataModel> getTes() {
        return tes;
    }

    public void setTes(Map<String, MTDataModel> tes) {
        this.tes = tes;
    }
}
