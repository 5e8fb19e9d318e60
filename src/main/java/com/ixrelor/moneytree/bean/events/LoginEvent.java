package com.ixrelor.moneytree.bean.events;

/**
 * 登录成功.
 */
public class LoginEvent {
}
