/*
 * Decides whether a forced update is due by comparing a server-supplied version name with the
 * installed one, and opens app-store or browser pages for updating. checkVersionUpdate stores the
 * tip text in UPDATE_TIPS, treats only type 1 as compulsory, and asks compareNew whether the new
 * name is higher than getVersionName. The open methods start activities from the application
 * context.
 */
package com.ixrelor.moneytree.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

public class MTUpdateHelper {

    public static String UPDATE_TIPS = "";
    public static boolean updateFlag = false;

    /**
     * Returns true only for type 1 with a higher new version. Any exception from the package
     * lookup or the comparison, such as a non-numeric part, yields false.
     */
    public static boolean checkVersionUpdate(int type, String newVersion, String content) {
        UPDATE_TIPS = content;
        boolean isComplusoryUpdate = false;
        switch (type) {
            case 1:
                isComplusoryUpdate = true;
                break;
        }
        if (isComplusoryUpdate) {
            try {
                return compareNew(newVersion, getVersionName());
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Both names need exactly three dot-separated parts, or the result is false. The parts are
     * compared as longs from the left, and the first difference decides. Example: "1.10.0" against
     * "1.9.3" gives 1 equals 1, then 10 > 9, so true. Equal names give false, and a non-numeric
     * part throws NumberFormatException to the caller.
     */
    public static boolean compareNew(String newVersion, String oldVersion) {
        String[] newVersion2 = newVersion.split("\\.");
        String[] oldVersion2 = oldVersion.split("\\.");
        if (newVersion2.length == 3 && oldVersion2.length == 3) {
            for (int i = 0; i < 3; i++) {
                if (Long.valueOf(newVersion2[i]).equals(Long
                        .valueOf(oldVersion2[i]))) {
                    continue;
                } else if (Long.valueOf(newVersion2[i]) > Long
                        .valueOf(oldVersion2[i])) {
                    return true;
                } else {
                    return false;
                }

            }
        }
        return false;
    }

    /**
     * Reads the PackageInfo of this app's own package. getPackageInfo can throw
     * NameNotFoundException, which is why this method and getVersionName declare throws Exception.
     */
    public static int getVersionCode() throws Exception {
        PackageInfo pi = MTMoneyTreeApplication
                .getApplication()
                .getPackageManager()
                .getPackageInfo(
                        MTMoneyTreeApplication.getApplication()
                                .getPackageName(), 0);
        return pi.versionCode;
    }

    public static String getVersionName() throws Exception {
        PackageInfo pi = MTMoneyTreeApplication
                .getApplication()
                .getPackageManager()
                .getPackageInfo(
                        MTMoneyTreeApplication.getApplication()
                                .getPackageName(), 0);
        return pi.versionName;
    }

    public static void openApplicationMarket(String url) {
        try {
            String str = "market://details?id=" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(str));
            MTMoneyTreeApplication.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MTMoneyTreeApplication.getApplication(),
                    "打开应用商店失败", Toast.LENGTH_SHORT).show();
            openLinkBySystem("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixrelor.moneytree");
        }
    }

    /**
     * Same market intent as openApplicationMarket but without a fallback: a failure only shows the
     * toast.
     */
    public static void openXLCMarket(String url) {
        try {
            String str = "market://details?id=" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(str));
            MTMoneyTreeApplication.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MTMoneyTreeApplication.getApplication(),
                    "打开应用商店失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openLinkBySystem(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // Context rather than an Activity, and Android rejects such a start without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        MTMoneyTreeApplication.getApplication().startActivity(intent);
    }

}
