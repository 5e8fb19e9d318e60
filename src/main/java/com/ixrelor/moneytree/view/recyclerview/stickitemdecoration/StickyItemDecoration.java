/*
 * Does all its work in onDraw, once per frame of the RecyclerView. First it keeps an
 * AdapterDataObserver registered on whichever adapter is current. Then it searches back from the
 * first visible position for the nearest sticky-type row, hands that position to the container,
 * and works out a non-positive push-up offset from the next sticky row on screen. Any adapter
 * change clears the container's cached position so its content is filled again; when no sticky row
 * is found, the listener's onInVisible is called instead.
 */
package com.ixrelor.moneytree.view.recyclerview.stickitemdecoration;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Pins the header row of the section being scrolled through at the top of a vertical list: on
 * every frame it finds the last row of stickyViewType at or above the first visible row, lets the
 * StickyHeadContainer show that row, and reports through OnStickyChangeListener how far the next
 * header (if it has reached the pinned one) pushes it up.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeadContainer mContainer;
    private final int mStickyViewType;
    private OnStickyChangeListener mListener;
    private RecyclerView.Adapter mAdapter;

    /**
     * Every kind of change clears the container's last position, because the same index may now
     * hold a different row; the next onDraw then refills the content even for an unchanged
     * position.
     */
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mContainer.invalidateData();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mContainer.invalidateData();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mContainer.invalidateData();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mContainer.invalidateData();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mContainer.invalidateData();
        }
    };

    public StickyItemDecoration(StickyHeadContainer container, int stickyViewType) {
        mContainer = container;
        mStickyViewType = stickyViewType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // The adapter is tracked here rather than in the constructor, so a decoration added before
        // setAdapter, or kept across an adapter swap, still observes the current adapter and stops
        // hearing the old one.
        if (adapter != mAdapter) {
            if (mAdapter != null) {
                mAdapter.unregisterAdapterDataObserver(mObserver);
            }
            mAdapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(mObserver);
            }
            mContainer.invalidateData();
        }
        int firstPos = findFirstVisiblePosition(parent);
        // The item-count check keeps getItemViewType from being asked for a first position that is
        // not below the current count.
        if (adapter == null || firstPos == RecyclerView.NO_POSITION || firstPos >= adapter.getItemCount()) {
            hide();
            return;
        }
        int stickyPos = RecyclerView.NO_POSITION;
        // Walks back from firstPos, and the row itself counts: with headers at 0 and 5 and
        // firstPos 7, stickyPos is 5. The cost grows with the distance to that header.
        for (int i = firstPos; i >= 0; i--) {
            if (adapter.getItemViewType(i) == mStickyViewType) {
                stickyPos = i;
                break;
            }
        }
        if (stickyPos == RecyclerView.NO_POSITION) {
            hide();
            return;
        }
        mContainer.onDataChange(stickyPos);

        // the next header below the first visible row pushes the pinned one up when it reaches it
        int offset = 0;
        // This is the container's laid-out height; before its first layout it is 0, so no push
        // happens.
        int headHeight = mContainer.getHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Only a header after the first visible row can push; children with NO_POSITION (-1)
            // never pass the pos > firstPos test.
            if (pos > firstPos && pos < adapter.getItemCount() && adapter.getItemViewType(pos) == mStickyViewType) {
                int top = child.getTop();
                // For example, headHeight 100 and the next header's top at 60 give an offset of
                // -40, so the pinned header moves up 40 px; with several candidates, the most
                // negative offset wins.
                if (top < headHeight) {
                    offset = Math.min(offset, top - headHeight);
                }
            }
        }
        if (mListener != null) {
            mListener.onScrollable(offset);
        }
    }

    private void hide() {
        if (mListener != null) {
            mListener.onInVisible();
        }
    }

    /**
     * A LinearLayoutManager, GridLayoutManager included as its subclass, answers directly. For any
     * other layout manager, the smallest adapter position among children whose bottom is below the
     * list's top edge is used, or NO_POSITION when there is none.
     */
    private int findFirstVisiblePosition(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != RecyclerView.NO_POSITION && child.getBottom() > 0 && (first == RecyclerView.NO_POSITION || pos < first)) {
                first = pos;
            }
        }
        return first;
    }
}
