/*
 * The public type field can be read and reassigned directly.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 注册或找回密码的结果; type 2、3 表示已登录.
 */
public class RegisterEvent {
    public int type;

    public RegisterEvent(int type) {
        this.type = type;
    }
}
