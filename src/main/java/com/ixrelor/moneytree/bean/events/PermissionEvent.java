package com.ixrelor.moneytree.bean.events;

/**
 * 普通用户特权事件.
 * 股票特权事件.
 * 
 */
public class PermissionEvent {
}
