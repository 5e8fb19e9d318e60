package com.ixrelor.moneytree.model;

/**
 * 功能菜单项的占位, 页面只持有引用.
 */
public class Items {
}
