package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main preferences: the file named after the package, private mode. Several screens
 * open the same file directly with getSharedPreferences(getPackageName(), MODE_PRIVATE), and
 * act.sp.SavePreference works on it too. Writes use apply().
 */
public class SavePreferenceUtil {

    public static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * Integer arguments unbox to this overload, so a null Integer throws.
     */
    public static void save(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * "" when the key is unset.
     */
    public static String getStr(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static String getStrDefault(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * 0 when the key is unset.
     */
    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static int getIntDefault(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    /**
     * false when the key is unset.
     */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    /**
     * true when the key is unset.
     */
    public static boolean getBooleanDefaultTrue(Context context, String key) {
        return getSp(context).getBoolean(key, true);
    }
}
