// Stand-in for Apache Cordova (org.apache.cordova.LOG): logging through android.util.Log.
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    static void e(String tag, String message) {
        Log.e(tag, message);
    }

    static void e(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
