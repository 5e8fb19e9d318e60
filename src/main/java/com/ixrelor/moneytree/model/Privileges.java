package com.ixrelor.moneytree.model;

/**
 * 权限集合的占位, 页面只持有引用.
 */
public class Privileges {
}
