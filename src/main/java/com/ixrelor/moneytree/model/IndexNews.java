/*
 * Holds one topNews entry (MTDataModel.topNews): id, title, source, creation time and page URL,
 * with plain accessors and no logic.
 */
package com.ixrelor.moneytree.model;

/**
 * 首页头条资讯.
 */
public class IndexNews {
    private String newsId;
    private String title;
    private String source;
    /**
     * A primitive long, so an absent time reads 0; this class does not fix its unit.
     */
    private long createtime;
    private String pageURL;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }
}
