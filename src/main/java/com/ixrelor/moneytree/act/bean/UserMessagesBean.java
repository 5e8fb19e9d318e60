/*
 * Holds one message row of a multi-type list. getItemType always returns ITEM_TYPE (1), which is
 * distinct from HomeWorkBean's 2. UserManagerHelper.getNotReadInfos counts the size of the parsed
 * list, not the is_read values.
 */
package com.ixrelor.moneytree.act.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 用户消息列表中的一条消息, 行类型 1.
 */
public class UserMessagesBean implements MultiItemEntity {
    /**
     * Must stay distinct from HomeWorkBean.ITEM_TYPE.
     */
    public static final int ITEM_TYPE = 1;

    private long content_id;
    private String msg;
    private String ctime;
    private int is_read;

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
