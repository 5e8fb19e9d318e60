/*
 * Passes each debug message to MTLog.d under the fixed tag "Skin".
 */
package com.ixrelor.moneytree.changeskin.utils;

import com.ixrelor.moneytree.util.MTLog;

public class L {
    private static boolean debug=false;
    private static final String TAG = "Skin";

    public static void d(String s) {
        MTLog.d(TAG, s);
    }

}
