/*
 * Holds one message: its content text and a time kept as a string, both null until set; it is the
 * element type of the future, spot and msgs lists of MTDataModel.
 */
package com.ixrelor.moneytree.model;

/**
 * 文字直播的一条消息.
 */
public class LiveMsg {
    private String content;
    private String ctime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
