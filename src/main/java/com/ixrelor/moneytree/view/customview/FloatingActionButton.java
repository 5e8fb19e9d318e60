/*
 * Builds a round button and shows it over an activity. The Builder collects an icon view, a
 * position constant and the button's layout params. build() creates the button, centres the icon
 * in it and adds it to the activity's content frame, with a gravity derived from the position. The
 * package-level helpers getContentFrame and frameParams are shared with the other classes here:
 * FloatingActionMenu places its items in the same content frame, and SubActionButton converts its
 * params through frameParams.
 */
package com.ixrelor.moneytree.view.customview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round button floating over an activity: build() puts it in a corner or at an edge of the
 * activity's content frame (position constants below). A FloatingActionMenu attached to it opens
 * and closes on its clicks.
 */
public class FloatingActionButton extends FrameLayout {

    /**
     * Positions run clockwise from top centre. gravityOf turns each one into a Gravity pair, and
     * any other value is treated as POSITION_BOTTOM_RIGHT.
     */
    public static final int POSITION_TOP_CENTER = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_RIGHT_CENTER = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_BOTTOM_CENTER = 5;
    public static final int POSITION_BOTTOM_LEFT = 6;
    public static final int POSITION_LEFT_CENTER = 7;
    public static final int POSITION_TOP_LEFT = 8;

    public FloatingActionButton(Context context) {
        super(context);
        // A clickable view consumes its touches, so taps on the button do not fall through to
        // views beneath it in the content frame.
        setClickable(true);
    }

    /** The activity's content frame, which holds the button and the opened menu items. */
    static ViewGroup getContentFrame(Activity activity) {
        // Views added here sit over the activity's own layout. The cast assumes the view found
        // under android.R.id.content is a ViewGroup.
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** FrameLayout copy of any layout params, keeping the margins. */
    static FrameLayout.LayoutParams frameParams(ViewGroup.LayoutParams params) {
        // FrameLayout.LayoutParams is itself a MarginLayoutParams, so it is tested first, which
        // also keeps its gravity. Plain ViewGroup params keep only width and height. Each branch
        // returns a new object, so setting gravity on the result never touches the caller's
        // params.
        if (params instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
        }
        if (params instanceof MarginLayoutParams) {
            return new FrameLayout.LayoutParams((MarginLayoutParams) params);
        }
        return new FrameLayout.LayoutParams(params);
    }

    /**
     * Example: POSITION_RIGHT_CENTER (3) gives RIGHT | CENTER_VERTICAL, which puts the button
     * against the right edge, halfway down. Values such as 0 or 9 reach the default and give
     * BOTTOM | RIGHT.
     */
    static int gravityOf(int position) {
        switch (position) {
            case POSITION_TOP_CENTER:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case POSITION_TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            case POSITION_RIGHT_CENTER:
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            case POSITION_BOTTOM_CENTER:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_LEFT_CENTER:
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
            default:
                return Gravity.BOTTOM | Gravity.RIGHT;
        }
    }

    /**
     * Anything left unset gives bottom-right, a wrap-content size and a button with no icon.
     */
    public static class Builder {
        private final Activity mActivity;
        private View mContentView;
        private FrameLayout.LayoutParams mContentParams;
        private FrameLayout.LayoutParams mLayoutParams;
        private int mPosition = POSITION_BOTTOM_RIGHT;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /** The icon inside the button. */
        public Builder setContentView(View contentView, ViewGroup.LayoutParams params) {
            mContentView = contentView;
            // A null params argument leaves mContentParams null, so build() sizes the icon as
            // wrap-content.
            mContentParams = params == null ? null : frameParams(params);
            return this;
        }

        /** One of the POSITION_ constants. */
        public Builder setPosition(int position) {
            mPosition = position;
            return this;
        }

        /** Size and margins of the button in the content frame. */
        public Builder setLayoutParams(ViewGroup.LayoutParams params) {
            mLayoutParams = frameParams(params);
            return this;
        }

        public FloatingActionButton build() {
            FloatingActionButton button = new FloatingActionButton(mActivity);
            if (mContentView != null) {
                // The stored params are copied for each build, so setting the gravity to CENTER
                // does not change them.
                FrameLayout.LayoutParams lp = mContentParams != null ? new FrameLayout.LayoutParams(mContentParams)
                        : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                // A view can have only one parent, and addView would throw IllegalStateException
                // if the icon were still attached elsewhere.
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
                button.addView(mContentView, lp);
            }
            // mLayoutParams is used as it is, not copied, so the gravity set below is written into
            // the builder's stored params.
            FrameLayout.LayoutParams lp = mLayoutParams != null ? mLayoutParams
                    : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = gravityOf(mPosition);
            // build() attaches the button itself, so the returned view is already in the content
            // frame when the caller gets it.
            getContentFrame(mActivity).addView(button, lp);
            return button;
        }
    }
}
