// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no statistics are sent, every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }
}
