/*
 * Downloads an image over HTTP on a background thread and shows it in an ImageView, optionally
 * resizing the view's height to keep the image's aspect ratio. getPicture starts the runnable of a
 * fresh instance. The runnable stores the bytes in picByte and posts ADD_BITMAP to that instance's
 * handle, which decodes and displays them.
 */
package com.ixrelor.moneytree.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * uri, imageView and picByte are per-download fields. Each getPicture call copies its arguments
 * into a separate NormalLoadPictrue instance, so concurrent downloads do not share them.
 */
public class NormalLoadPictrue {

    private final int ADD_BITMAP = 1;
    private String uri;
    private ImageView imageView;
    private byte[] picByte;
    private Boolean isFit;

    /**
     * 0 means fit to the decoded image's own width.
     */
    private int fitWidth = 0;

    public NormalLoadPictrue() {

    }

    public void getPicture(String uri, ImageView imageView, Boolean isFit) {
        NormalLoadPictrue task = new NormalLoadPictrue();
        task.uri = uri;
        task.imageView = imageView;
        task.isFit = isFit;
        // fitWidth is copied at call time, so setConfigs affects only downloads started after it.
        task.fitWidth = fitWidth;

        new Thread(task.runnable).start();
    }

    public void setConfigs(int fitWidth) {
        this.fitWidth = fitWidth;
    }

    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ADD_BITMAP && picByte != null) {
                Bitmap map = BitmapFactory
                        .decodeByteArray(picByte, 0, picByte.length);
                // New height is the target width times srcHeight / srcWidth. Example: a 400x300
                // image with fitWidth 800 gives 800 * 300 / 400 = 600, and with fitWidth 0 the
                // height becomes 300. The view's layout params must be RelativeLayout.LayoutParams
                // for the cast to succeed.
                if (map != null && isFit) {
                    float srcWidth = map.getWidth();
                    float srcHeight = map.getHeight();
                    float newHeight = (fitWidth != 0 ? fitWidth : srcWidth) * srcHeight
                            / srcWidth;
                    RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) imageView
                            .getLayoutParams();
                    lay.height = (int) newHeight;
                    imageView.setLayoutParams(lay);
                }

                // This runs even when decoding returns null, which clears the image.
                imageView.setImageBitmap(map);
            }
        }
    };

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream inStream = null;
            try {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(5000);
                // Only HTTP 200 responses are read. Other codes and IOExceptions post nothing,
                // leaving the view untouched.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inStream = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = inStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    // picByte is written on the worker thread and read in handleMessage only after
                    // the message posted below is delivered.
                    picByte = baos.toByteArray();

                    baos.close();
                    inStream.close();

                    Message msg = new Message();
                    msg.what = ADD_BITMAP;
                    handle.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };
}
