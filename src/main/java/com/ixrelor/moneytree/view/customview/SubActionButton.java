/*
 * Creates one item for a FloatingActionMenu. The Builder keeps a background, a size and an icon
 * view. build() creates a clickable FrameLayout, gives it its own copy of the background, centres
 * the icon in it and sets its layout params. It does not add the button to any parent;
 * FloatingActionMenu.Builder.addSubActionView later reads those params to get the item's size. The
 * icon is a single View object, so a second build() moves it from the earlier button into the new
 * one.
 */
package com.ixrelor.moneytree.view.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One item of a FloatingActionMenu: a button with a background and an icon. The builder can be
 * reused, each build() giving a new button with the settings made so far.
 */
public class SubActionButton extends FrameLayout {

    public SubActionButton(Context context) {
        super(context);
        // Clickable so the button consumes taps on itself rather than passing them to the views
        // beneath it.
        setClickable(true);
    }

    public static class Builder {
        private final Activity mActivity;
        private Drawable mBackground;
        private FrameLayout.LayoutParams mLayoutParams;
        private View mContentView;
        private FrameLayout.LayoutParams mContentParams;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setBackgroundDrawable(Drawable background) {
            mBackground = background;
            return this;
        }

        /** Size of the button. */
        public Builder setLayoutParams(ViewGroup.LayoutParams params) {
            // Stored as a FrameLayout copy of the given params, so later changes to the caller's
            // params do not affect it.
            mLayoutParams = FloatingActionButton.frameParams(params);
            return this;
        }

        /** The icon inside the next button built. */
        public Builder setContentView(View contentView, ViewGroup.LayoutParams params) {
            mContentView = contentView;
            mContentParams = params == null ? null : FloatingActionButton.frameParams(params);
            return this;
        }

        public SubActionButton build() {
            SubActionButton button = new SubActionButton(mActivity);
            if (mBackground != null) {
                // each button needs its own drawable state
                Drawable.ConstantState state = mBackground.getConstantState();
                button.setBackground(state != null ? state.newDrawable().mutate() : mBackground);
            }
            if (mContentView != null) {
                FrameLayout.LayoutParams lp = mContentParams != null ? new FrameLayout.LayoutParams(mContentParams)
                        : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                // If an earlier build() already holds the icon, it is detached from that button
                // here.
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                button.addView(mContentView, lp);
            }
            // A fresh copy for each button, so buttons built by one builder never share params.
            // The wrap-content default makes addSubActionView measure the button from its content.
            button.setLayoutParams(mLayoutParams != null ? new FrameLayout.LayoutParams(mLayoutParams)
                    : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return button;
        }
    }
}
