/*
 * Plain data holder for one saved push message, with a no-arg constructor and a getter and setter
 * for each field. Boxed types let each field stay null when the value is absent.
 */
package com.ixrelor.moneytree.notification;

/**
 * 一条本地保存的推送消息 (MTNotificationDAO row; serialised with FastJSON for the H5 side).
 */
public class MTNotification {

    private String notificationID;
    private Long invokeDate;
    private String title;
    private String stockID;
    /**
     * Boxed Integer, so an absent market id stays null instead of becoming 0.
     */
    private Integer marketID;
    private Integer notificationType;
    /**
     * Boxed Boolean, so a message can be neither read nor unread; callers that unbox it must check
     * for null first.
     */
    private Boolean isRead;
    private String url;
    private String content;
    private String newscontent;
    private String newsID;

    /**
     * The public no-arg constructor lets bean tools such as FastJSON create an empty instance and
     * fill it through the setters.
     */
    public MTNotification() {
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public Long getInvokeDate() {
        return invokeDate;
    }

    public void setInvokeDate(Long invokeDate) {
        this.invokeDate = invokeDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public Integer getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * The getter is named getIsRead, so bean-based serialisers see the property as isRead rather
     * than read.
     */
    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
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

    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }
}
