package com.ixrelor.moneytree.bean.events;

/**
 * 有新版本, 显示升级提示.
 */
public class UpdateEvent {
}
