/*
 * Data holder with three string fields, each read and written through a plain getter and setter.
 */
package com.ixrelor.moneytree.model;

/**
 * 首页广告条: 图片、跳转地址和标题.
 */
public class ADBanner {
    /**
     * Every field reads null until its setter runs. The getters return the stored values as they
     * are, with no defaults.
     */
    private String imageUrl;
    private String actityUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActityUrl() {
        return actityUrl;
    }

    public void setActityUrl(String actityUrl) {
        this.actityUrl = actityUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
