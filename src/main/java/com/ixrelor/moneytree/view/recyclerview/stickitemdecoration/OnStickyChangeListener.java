package com.ixrelor.moneytree.view.recyclerview.stickitemdecoration;

/**
 * Told by StickyItemDecoration where the pinned header must be drawn.
 */
public interface OnStickyChangeListener {
    /**
     * A header is pinned; offset (0 or less) is how far the next header coming up pushes it out
     * at the top.
     */
    void onScrollable(int offset);

    /** No header above the first visible row: hide the pinned one. */
    void onInVisible();
}
