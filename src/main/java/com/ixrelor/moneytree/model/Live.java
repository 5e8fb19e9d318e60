/*
 * Holds one live entry, used both singly (MTDataModel.live) and in lists (MTDataModel.liveList),
 * with plain accessors and no logic.
 */
package com.ixrelor.moneytree.model;

/**
 * 一条直播.
 */
public class Live {
    /**
     * The boxed id and createtime stay null until set, while the int fields read 0 when unset, so
     * only the boxed ones can show that a key was missing.
     */
    private Long id;
    private String title;
    private String content;
    private String author;
    private int authorCode;
    private String authorImgurl;
    private String authorInfo;
    /**
     * ctype and ctypeName are independent fields; setting one does not update the other.
     */
    private int ctype;
    private String ctypeName;
    /**
     * The creation time appears twice, as this Long and as the string createTimeDate; nothing here
     * keeps them in step, so each must be set on its own.
     */
    private Long createtime;
    private String createTimeDate;
    /**
     * Stored as an int rather than a boolean, so callers compare it with numbers; unset, it reads
     * 0.
     */
    private int isSubscribe;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getAuthorCode() {
        return authorCode;
    }

    public void setAuthorCode(int authorCode) {
        this.authorCode = authorCode;
    }

    public String getAuthorImgurl() {
        return authorImgurl;
    }

    public void setAuthorImgurl(String authorImgurl) {
        this.authorImgurl = authorImgurl;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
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

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getCreateTimeDate() {
        return createTimeDate;
    }

    public void setCreateTimeDate(String createTimeDate) {
        this.createTimeDate = createTimeDate;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
