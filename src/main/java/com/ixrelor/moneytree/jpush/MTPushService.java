/*
 * Empty subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.ixrelor.moneytree.jpush;

import cn.jpush.android.service.JCommonService;

public class MTPushService extends JCommonService {}
