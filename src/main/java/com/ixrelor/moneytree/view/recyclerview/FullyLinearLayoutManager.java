package com.ixrelor.moneytree.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager for a RecyclerView placed inside a ScrollView. LinearLayoutManager
 * auto-measures: when the height is unbounded (as inside a ScrollView) it lays out every row, so
 * the RecyclerView wraps all of its content and the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
