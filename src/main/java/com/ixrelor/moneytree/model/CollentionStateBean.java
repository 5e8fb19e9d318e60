/*
 * Two-field holder that pairs an entity id with a collection flag.
 */
package com.ixrelor.moneytree.model;

/**
 * 资讯的收藏状态: entityId 为资讯 id, is_collection 为 1 表示已收藏.
 */
public class CollentionStateBean {
    private long entityId;
    /**
     * This is a primitive int, so an unset flag reads 0, which is not the collected value 1.
     */
    private int is_collection;

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }
}
