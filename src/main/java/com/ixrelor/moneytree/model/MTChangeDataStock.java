/*
 * Holds one changeData entry (MTDataModel.changeData) as four strings, all null until set.
 */
package com.ixrelor.moneytree.model;

/**
 * 码表增量中的一只股票: 代码、名称、拼音和状态.
 */
public class MTChangeDataStock {
    private String code;
    private String name;
    private String pinyin;
    /**
     * The class neither checks nor limits the status text, so readers must handle any string or
     * null.
     */
    private String status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
