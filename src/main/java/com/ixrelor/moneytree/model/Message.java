/*
 * Mutable holder for one user message: id, title, body, a timestamp, two type strings and an
 * optional MessageExtraData with further details. Each getter returns exactly what was set,
 * including null.
 */
package com.ixrelor.moneytree.model;

/**
 * 用户消息.
 */
public class Message {
    private String id;
    private String title;
    private String content;
    /**
     * This is a boxed Long, so a message without a date holds null here rather than 0.
     */
    private Long date;
    private String type;
    private String typeS;
    /**
     * The extra data is held by reference, so changes made through the returned object show up in
     * this message too.
     */
    private MessageExtraData extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeS() {
        return typeS;
    }

    public void setTypeS(String typeS) {
        this.typeS = typeS;
    }

    public MessageExtraData getExtra() {
        return extra;
    }

    public void setExtra(MessageExtraData extra) {
        this.extra = extra;
    }
}
