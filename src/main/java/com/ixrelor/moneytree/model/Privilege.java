/*
 * Mutable holder for three strings: id, name and expire. expire is kept as text, so any expiry
 * check must parse it first.
 */
package com.ixrelor.moneytree.model;

/**
 * 用户已购买的一项权限.
 */
public class Privilege {
    private String id;
    private String name;
    private String expire;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
