package com.ixrelor.moneytree.bean.events;

/**
 * 执行登录操作.
 * 
 */
public class LoginUserEvent {
}
