package com.ixrelor.moneytree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StringRes;

/**
 * 简单提示框: one message and a confirm button.
 */
public class MTSimpleDialog {

    public static void dialog(Context context, @StringRes int messageId) {
        // A finishing activity has no window left to show a dialog on.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(messageId)
                .setPositiveButton("确定", null)
                .show();
    }
}
