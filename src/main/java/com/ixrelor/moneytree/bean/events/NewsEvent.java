/*
 * Carries the NewsBean whose state changed; the getter returns that same reference.
 */
package com.ixrelor.moneytree.bean.events;

import com.ixrelor.moneytree.model.NewsBean;

/**
 * 资讯的收藏状态改变.
 */
public class NewsEvent {
    private NewsBean bean;

    public NewsEvent(NewsBean bean) {
        this.bean = bean;
    }

    public NewsBean getBean() {
        return bean;
    }
}
