package com.ixrelor.moneytree.bean.events;

/**
 * 行情定时刷新: 各行情页收到后重新取数据.
 */
public class UpdateTaskEvent {
}
