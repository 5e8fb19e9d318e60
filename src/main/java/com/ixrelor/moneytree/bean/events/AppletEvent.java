/*
 * Carries one string, fixed when the object is built and returned unchanged; it may be null.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 小程序返回: msg 是小程序带回的 extMsg.
 */
public class AppletEvent {
    private String msg;

    public AppletEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
