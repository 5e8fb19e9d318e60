// Stand-in for JPush (cn.jpush.android.api.JPushInterface): there is no push service behind it. Init, resume, stop,
// alias and tag calls are accepted and logged; nothing is ever pushed, so MTReceiver's actions never fire by
// themselves.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void init(Context context) {
        log("init");
    }

    public static void resumePush(Context context) {
        log("resumePush");
    }

    public static void stopPush(Context context) {
        log("stopPush");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        log("setAlias " + sequence + " " + alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias " + sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        log("setTags " + sequence + " " + tags);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        log("addTags " + sequence + " " + tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        log("deleteTags " + sequence + " " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        log("cleanTags " + sequence);
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
