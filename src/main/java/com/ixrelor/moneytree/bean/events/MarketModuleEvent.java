package com.ixrelor.moneytree.bean.events;

/**
 * 板块数据已刷新.
 */
public class MarketModuleEvent {
}
