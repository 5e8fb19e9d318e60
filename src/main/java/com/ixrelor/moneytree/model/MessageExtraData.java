/*
 * Mutable bag of optional fields attached to a message: link targets, a stock reference with its
 * kline list, author details, content, a creation time, and a ctype code with its name. Each
 * accessor pair stores and returns the value unchanged, so which fields are filled depends
 * entirely on what produced the instance.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 用户消息的附加数据, 依消息类型使用其中一部分.
 */
public class MessageExtraData {
    private String href;
    private String pageURL;
    private String source;
    private String stockId;
    /**
     * marketId and ctype are primitive ints and default to 0 when they are not supplied.
     * createtime, by contrast, is boxed and stays null.
     */
    private int marketId;
    private String stockName;
    /**
     * The list is stored and returned as the same reference, with no copy. It stays null unless a
     * setter call or the producer supplies it.
     */
    private List<Kinfos> kline;
    private String author;
    private String authorImgurl;
    private String content;
    private Long createtime;
    /**
     * ctype holds an int code and ctypeName holds text, and nothing in this class keeps the two in
     * step.
     */
    private int ctype;
    private String ctypeName;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public List<Kinfos> getKline() {
        return kline;
    }

    public void setKline(List<Kinfos> kline) {
        this.kline = kline;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImgurl() {
        return authorImgurl;
    }

    public void setAuthorImgurl(String authorImgurl) {
        this.authorImgurl = authorImgurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getCtypeName() {
        return ctypeName;
    }

    public void setCtypeName(String ctypeName) {
        this.ctypeName = ctypeName;
    }
}
