package com.ixrelor.moneytree.bean.events;

/**
 * 登录过期通知.
 * 
 */
public class LoginErrorEvent {
}
