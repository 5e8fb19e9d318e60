/*
 * Event asking for a user info refresh; type is 0 when built without arguments.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 刷新用户信息.
 *
 */
public class UpdateUserEvent {
    private int type;

    public UpdateUserEvent(int type) {
        this.type = type;
    }

    public UpdateUserEvent() {

    }
}
