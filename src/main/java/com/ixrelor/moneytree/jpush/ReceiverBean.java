/*
 * Plain holder for the extra data of a push message, set and read only through its getters and
 * setters, with no logic of its own.
 */
package com.ixrelor.moneytree.jpush;

/**
 * 推送消息的附加数据: 类型、标题、内容和内容 id.
 */
public class ReceiverBean {
    /**
     * type and content_id are primitives, so they read 0 when never set, while title and content
     * read null.
     */
    private int type;
    private String title;
    private String content;
    private int content_id;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }
}
