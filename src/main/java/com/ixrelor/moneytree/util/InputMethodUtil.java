package com.ixrelor.moneytree.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class InputMethodUtil {

    /**
     * Hides the keyboard opened for view (same as MTActivity.hideKeyboard, but for a given view,
     * e.g. an input inside a dialog fragment).
     */
    public static void hideInputView(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
