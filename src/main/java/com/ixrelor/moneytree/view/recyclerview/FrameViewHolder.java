/*
 * Wraps a row view for MultiRecycleTypesAdapter and keeps the view type it was created with.
 * getView finds a child by id through ViewBindHelper, and the typed getters and setters build on
 * it, so a subclass's fillData can fill a row with one chained expression.
 */
package com.ixrelor.moneytree.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.helper.ViewBindHelper;

/**
 * Row holder of MultiRecycleTypesAdapter. Child lookups are cached by ViewBindHelper; the setters
 * return the holder so they can be chained.
 */
public class FrameViewHolder extends RecyclerView.ViewHolder {

    /**
     * The type given by whoever creates the holder, kept apart from RecyclerView's own
     * getItemViewType.
     */
    private final int mViewType;

    public FrameViewHolder(View itemView, int viewType) {
        super(itemView);
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * V is inferred at each call site, so asking for the wrong type fails there with
     * ClassCastException. getTextView and getImageView depend on this.
     */
    public <V extends View> V getView(@IdRes int id) {
        return ViewBindHelper.get(itemView, id);
    }

    public TextView getTextView(@IdRes int id) {
        return getView(id);
    }

    public ImageView getImageView(@IdRes int id) {
        return getView(id);
    }

    public Context getViewContext() {
        return itemView.getContext();
    }

    /**
     * Returns the same context as getViewContext.
     */
    public Context getMContxt() {
        return itemView.getContext();
    }

    public FrameViewHolder setText(@IdRes int id, CharSequence text) {
        getTextView(id).setText(text);
        return this;
    }

    public FrameViewHolder setTextColor(@IdRes int id, int color) {
        getTextView(id).setTextColor(color);
        return this;
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    public FrameViewHolder setVisible(@IdRes int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the row.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public FrameViewHolder setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public FrameViewHolder setBackgroundDrawable(@IdRes int id, Drawable drawable) {
        getView(id).setBackground(drawable);
        return this;
    }

    public FrameViewHolder setClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
