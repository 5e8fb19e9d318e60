package com.ixrelor.moneytree.util;

import java.io.File;
import java.util.Locale;

/**
 * Size and clean-up of the app's cache folders (the Me tab's "clear cache" row, the H5 screen).
 */
public class DataCleanManager {

    /**
     * Total size of the files under dir, formatted like "0B", "12.34KB", "1.20MB".
     */
    public static String getCacheSize(File dir) {
        return getFormatSize(getFolderSize(dir));
    }

    /**
     * Deletes everything under path. The folder itself is deleted too when deleteThisPath is set
     * and it is a file or an empty folder by then.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (EmptyUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            if (!file.isDirectory()) {
                file.delete();
            } else {
                String[] rest = file.list();
                if (rest == null || rest.length == 0) {
                    file.delete();
                }
            }
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024d;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024d);
    }
}
