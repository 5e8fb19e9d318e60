package com.ixrelor.moneytree.model.mymodel;

/**
 * 精选股票数据, 缓存中只整体保存.
 */
public class selectstocks {
}
