package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.util.MTLog;

/**
 * Debug log of the network layer; shown only when MTLog is switched on.
 */
public class YisLoger {

    public static void logTag(String tag, String msg) {
        MTLog.d(tag, msg);
    }
}
