/*
 * Holds one banner's name, picture address and link through getters and setters. No field is
 * checked or given a default, so each is null until set.
 */
package com.ixrelor.moneytree.bean;

/**
 * 轮播图: 图片地址、名称和点击链接.
 */
public class BannerBean {
    private String name;
    private String pic;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
