/*
 * Copies a ResponseBody's stream into a file in 4096-byte chunks and returns whether that worked.
 * On an IOException it deletes the file and returns false. The finally block closes both streams
 * and the body in every case.
 */
package com.ixrelor.moneytree.act.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves downloaded bodies.
 */
public class RetrofitDownUtil {

    /**
     * Writes the body to the file; false when that fails (a partly written file is removed).
     */
    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partly written bytes so a failed copy does not leave a truncated file.
            file.delete();
            return false;
        } finally {
            close(in);
            close(out);
            body.close();
        }
    }

    /**
     * Swallows close errors so that one failing stream still lets the other and the body be
     * closed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
