package com.ixrelor.moneytree.act.utils;

import android.content.Context;
import android.os.Environment;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

import java.io.File;

/**
 * App file locations.
 */
public class FileUtils {

    /**
     * The folder sub under the app's external cache dir when external storage is mounted, under
     * the internal cache dir otherwise; created if missing.
     */
    public static File getCacheDirectory(String sub) {
        Context context = MTMoneyTreeApplication.getAppContext();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
