package com.ixrelor.moneytree.inteface;

import android.view.View;

/**
 * Single and double taps told apart by MTActivity.registerDoubleClickListener.
 */
public interface OnDoubleClickListener {

    void OnSingleClick(View view);

    void OnDoubleClick(View view);
}
