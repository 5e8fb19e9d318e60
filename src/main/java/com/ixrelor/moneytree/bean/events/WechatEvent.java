/*
 * The constructor sets only type; code stays null until someone assigns it.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 微信授权登录成功: code 是微信返回的授权码.
 */
public class WechatEvent {
    public int type;
    public String code;

    public WechatEvent(int type) {
        this.type = type;
    }
}
