package com.ixrelor.moneytree.act.bean;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.Date;

/**
 * 一条快讯. itemType 1 是快讯, 2 是插在每天第一条快讯前的日期标题. ntime keeps the time as the
 * server sent it (a date text or milliseconds); getNtime() gives it as a Date.
 */
public class InformationBean {
    private String title;
    private String content;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    private String ntime;

    public Date getNtime() {
        return TypeUtils.castToDate(ntime);
    }

    /**
     * The time as sent, or defaultValue when there is none; for copying to another item with
     * setNtime.
     */
    public String getNtime(String defaultValue) {
        return ntime == null ? defaultValue : ntime;
    }

    public void setNtime(String ntime) {
        this.ntime = ntime;
    }
}
