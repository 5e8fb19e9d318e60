/*
 * Widens rows of one view type across the full width in grid lists. For a GridLayoutManager it
 * wraps the span lookup so those rows span every column. For a StaggeredGridLayoutManager it marks
 * each such holder's layout params full-span as the holder attaches. Each static method acts on a
 * different kind of layout manager, so the adapter calls both.
 */
package com.ixrelor.moneytree.view.recyclerview.stickitemdecoration;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

/**
 * Makes header rows of a given view type take the full width in grid and staggered-grid lists;
 * linear lists need nothing. Call from the adapter's onAttachedToRecyclerView and
 * onViewAttachedToWindow.
 */
public class FullSpanUtil {

    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter adapter,
                                                final int pinnedHeaderType) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so other rows keep the span sizes set before; calling
            // this again wraps the earlier wrapper.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == pinnedHeaderType) {
                        // A header takes every column, for example 3 with a span count of 3, so it
                        // fills a row of its own.
                        return gridLayoutManager.getSpanCount();
                    }
                    // With no previous lookup, every other row takes a single column.
                    return oldLookup != null ? oldLookup.getSpanSize(position) : 1;
                }
            });
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter,
                                              int pinnedHeaderType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The layout params are checked, not the layout manager, since only the holder's own view
        // is at hand; in other layouts nothing changes.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() == pinnedHeaderType) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
