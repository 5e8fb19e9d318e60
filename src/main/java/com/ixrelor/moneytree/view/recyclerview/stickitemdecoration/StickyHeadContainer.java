package com.ixrelor.moneytree.view.recyclerview.stickitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the pinned copy of a list header (its content comes from XML). StickyItemDecoration tells
 * it which adapter position it shows (DataCallback fills the content from that row) and how far to
 * shift the content up (scrollChild) while the next header pushes it away.
 */
public class StickyHeadContainer extends FrameLayout {

    public interface DataCallback {
        void onDataChange(int pos);
    }

    private DataCallback mDataCallback;
    private int mOffset;
    private int mLastStickyHeadPosition = -1;

    public StickyHeadContainer(Context context) {
        this(context, null);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /** Shifts the content by offset px (0 = at the top, negative = pushed up). */
    public void scrollChild(int offset) {
        if (mOffset != offset) {
            mOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationY(offset);
            }
        }
    }

    /** Puts the content back at the top. */
    public void reset() {
        scrollChild(0);
    }

    /** Fills the content from the row at pos (only when pos changed since the last time). */
    void onDataChange(int pos) {
        if (mDataCallback != null && pos != mLastStickyHeadPosition) {
            mDataCallback.onDataChange(pos);
        }
        mLastStickyHeadPosition = pos;
    }

    /** The rows changed: the next onDataChange fills the content again. */
    void invalidateData() {
        mLastStickyHeadPosition = -1;
    }
}
