package com.ixrelor.moneytree.bean.events;

/**
 * 退出状态.
 * 
 */
public class ExitEvent {
}
