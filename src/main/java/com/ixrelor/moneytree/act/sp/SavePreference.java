package com.ixrelor.moneytree.act.sp;

import android.content.Context;

import com.ixrelor.moneytree.util.SavePreferenceUtil;

/**
 * Account values (the encrypted phone and password kept for the silent re-login, the union id,
 * the local user id, the avatar path) in the same preferences file as SavePreferenceUtil, so that
 * its getSp() sees them too (log out clears "phonePsd" through it).
 */
public class SavePreference {

    public static void save(Context context, String key, String value) {
        SavePreferenceUtil.save(context, key, value);
    }

    /**
     * Writes synchronously, for values that must be on disk before the caller goes on.
     */
    public static void saveCommit(Context context, String key, String value) {
        SavePreferenceUtil.getSp(context).edit().putString(key, value).commit();
    }

    /**
     * "" when the key is unset.
     */
    public static String getStr(Context context, String key) {
        return SavePreferenceUtil.getStr(context, key);
    }
}
