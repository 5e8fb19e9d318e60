/*
 * Adapts a list of T with several row types for a RecyclerView. RecyclerView calls
 * onCreateViewHolder, which hands off to createCustomViewHolder. onBindViewHolder passes the row's
 * data and the holder's view type to fillData, then may animate the row. datas starts out null and
 * is filled by updateViews or setDatas, which copy the list, or extended by insertRange.
 * getItemCount and getItemDats treat null as empty. mLastAnimatedPosition keeps the highest
 * position animated so far, so scrolling back does not replay animations; updateViews resets it.
 */
package com.ixrelor.moneytree.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T with several row types. The subclass creates the holder
 * of a view type (createCustomViewHolder), binds a row (fillData) and may map positions to types
 * (getTypeForPosition, 0 by default). openLoadAnimation makes rows animate in the first time they
 * are shown.
 */
public abstract class MultiRecycleTypesAdapter<T> extends RecyclerView.Adapter<FrameViewHolder> {

    /**
     * Values for openLoadAnimation. A value that matches none of these still cancels any running
     * animation but starts nothing.
     */
    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;
    /**
     * In milliseconds.
     */
    private static final long ANIM_DURATION = 300;

    /**
     * Subclasses edit the list directly, as ExpandableItemAdapter does, and must send matching
     * notify calls themselves.
     */
    protected List<T> datas;
    private int mAnimationType;
    /**
     * Starts at -1 so that position 0 counts as not yet shown.
     */
    private int mLastAnimatedPosition = -1;

    public abstract FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType);

    protected abstract void fillData(FrameViewHolder holder, int position, T data, int viewType);

    public int getTypeForPosition(int position) {
        return 0;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // The position is within range because RecyclerView binds only positions below
        // getItemCount(). holder.getItemViewType() is the type the holder was created for.
        fillData(holder, position, datas.get(position), holder.getItemViewType());
        // Example: rows 0 to 5 animate when first shown. Scrolling down to row 9 animates rows 6
        // to 9, but scrolling back to row 3 does not, because 3 <= 9. Rows appended by insertRange
        // animate as they appear.
        if (mAnimationType != 0 && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            animateIn(holder.itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getTypeForPosition(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /** Replaces all rows. */
    public void updateViews(List<T> list) {
        // The list is copied so that later changes to the caller's list cannot alter the rows
        // without a notify. A null list becomes an empty one.
        datas = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends rows after the current ones (next page). */
    public void insertRange(List<T> list) {
        // Nothing to add, so no notify is sent.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Example: with 10 rows, adding 10 more sends notifyItemRangeInserted(10, 10), so only the
        // new rows are bound.
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void setDatas(List<T> list) {
        updateViews(list);
    }

    public List<T> getDatas() {
        return datas;
    }

    public T getItemDats(int position) {
        // Returns null instead of throwing for a missing list or an out-of-range position.
        // ExpandableItemAdapter relies on this for its type and expandable checks.
        return datas == null || position < 0 || position >= datas.size() ? null : datas.get(position);
    }

    public int getDataSize() {
        return datas == null ? 0 : datas.size();
    }

    /** One of ALPHAIN, SCALEIN, SLIDEIN_BOTTOM, SLIDEIN_LEFT, SLIDEIN_RIGHT; 0 turns it off. */
    public void openLoadAnimation(int animationType) {
        mAnimationType = animationType;
    }

    private void animateIn(View view) {
        // A recycled view may still be running an earlier animation, which would fight the start
        // values set below.
        view.animate().cancel();
        switch (mAnimationType) {
            case ALPHAIN:
                view.setAlpha(0f);
                view.animate().alpha(1f).setDuration(ANIM_DURATION).start();
                break;
            case SCALEIN:
                view.setScaleX(0.5f);
                view.setScaleY(0.5f);
                view.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).start();
                break;
            case SLIDEIN_BOTTOM:
                // Starts a quarter of the screen height below its place. For example, 1920 px
                // gives an offset of 480.
                view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
                view.animate().translationY(0).setDuration(ANIM_DURATION).start();
                break;
            case SLIDEIN_LEFT:
                // Starts a full screen width to the left, so the row slides in from off screen.
                view.setTranslationX(-view.getResources().getDisplayMetrics().widthPixels);
                view.animate().translationX(0).setDuration(ANIM_DURATION).start();
                break;
            case SLIDEIN_RIGHT:
                view.setTranslationX(view.getResources().getDisplayMetrics().widthPixels);
                view.animate().translationX(0).setDuration(ANIM_DURATION).start();
                break;
        }
    }
}
