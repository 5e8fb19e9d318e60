/*
 * Mutable holder for one news item. It has fields for identity, title and source, times in three
 * forms, several URLs, body text, counters and a collected flag. Because one class serves several
 * views, an instance may have only the fields its source provided, and the rest stay null, 0 or
 * false. The accessors store and return values unchanged.
 */
package com.ixrelor.moneytree.model;

import java.util.Date;

/**
 * 一条资讯. 同一个类承载资讯列表、详情、收藏列表和本地浏览记录(news_history)的数据.
 */
public class NewsBean {
    /**
     * Three keys coexist here. id and entityId are primitive longs and read 0 when unset, while
     * newsID stays null.
     */
    private long id;
    private long entityId;
    private String newsID;
    private String title;
    private String source;
    /**
     * The time is held three ways: as a boxed Long, a java.util.Date and a String. Nothing here
     * converts between them, so a caller must read whichever one its source filled.
     */
    private Long issueTime;
    /**
     * Date is mutable and is stored and returned by reference, so changing the returned Date
     * alters this bean.
     */
    private Date ntime;
    private String ctime;
    private String pageURL;
    /**
     * pageURL and url are separate fields with no link between them, so setting one leaves the
     * other unchanged.
     */
    private String url;
    private String content;
    private String cover;
    private String teacherName;
    private String SDShareUrl;
    private String img_url;
    private String htmlStr;
    private String sn;
    /**
     * The counters are primitive ints, so a missing count reads as 0.
     */
    private int totalComment;
    private int totalTransfer;
    /**
     * The getter for this primitive boolean is named isCollect, the form JavaBeans tools expect
     * for a boolean property. It reads false unless set.
     */
    private boolean collect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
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

    public Long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(Long issueTime) {
        this.issueTime = issueTime;
    }

    public Date getNtime() {
        return ntime;
    }

    public void setNtime(Date ntime) {
        this.ntime = ntime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSDShareUrl() {
        return SDShareUrl;
    }

    public void setSDShareUrl(String SDShareUrl) {
        this.SDShareUrl = SDShareUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getHtmlStr() {
        return htmlStr;
    }

    public void setHtmlStr(String htmlStr) {
        this.htmlStr = htmlStr;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalTransfer() {
        return totalTransfer;
    }

    public void setTotalTransfer(int totalTransfer) {
        this.totalTransfer = totalTransfer;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
