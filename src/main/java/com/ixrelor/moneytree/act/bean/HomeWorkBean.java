/*
 * Holds one homework-review row of a multi-type list. getItemType always returns ITEM_TYPE (2), so
 * a MultiItemEntity adapter that also shows UserMessagesBean rows (type 1) can pick the right
 * layout for it. Every other member only stores or returns its field unchanged. The String fields
 * stay null and the ints stay 0 until they are set.
 */
package com.ixrelor.moneytree.act.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 用户消息列表中的一条作业批改, 行类型 2.
 */
public class HomeWorkBean implements MultiItemEntity {
    /**
     * Must differ from UserMessagesBean.ITEM_TYPE (1), or the adapter would give both kinds of row
     * the same layout.
     */
    public static final int ITEM_TYPE = 2;

    private long id;
    private String homework_title;
    private String author_name;
    private String conditions;
    private String indexes;
    private String ctime;
    private int read_status;
    private int reply_status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHomework_title() {
        return homework_title;
    }

    public void setHomework_title(String homework_title) {
        this.homework_title = homework_title;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getIndexes() {
        return indexes;
    }

    public void setIndexes(String indexes) {
        this.indexes = indexes;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getReply_status() {
        return reply_status;
    }

    public void setReply_status(int reply_status) {
        this.reply_status = reply_status;
    }

    /**
     * The type is fixed for the class rather than stored per item, so changing fields never
     * changes the row type.
     */
    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
