/*
 * Shows an arc of sub action views around a main view. The Builder gathers the items with their
 * sizes, a radius (100 dp by default), start and end angles (180 to 270 by default, from left to
 * up) and the main view. The constructor hooks the main view's click to toggle(). open() finds the
 * main view's centre in content-frame coordinates and spreads the items evenly over the arc. It
 * adds each item to the content frame with margins that centre it on its point, then animates it
 * out from the main view. close() cancels each animation and removes the item. The mOpen flag
 * makes a repeated open or close do nothing, so the listener hears only real changes.
 */
package com.ixrelor.moneytree.view.customview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Arc menu of a floating button: a click on the main button lays the sub action views out on a
 * circle arc of the given radius around the button's centre, from the start angle to the end angle
 * (degrees, 0 = right, 90 = down, 180 = left, 270 = up), and a second click takes them away.
 * IOpenOrClose hears both.
 */
public class FloatingActionMenu {

    /**
     * Called after the state changes: isOpen once the items have been added, isClose once they
     * have been removed.
     */
    public interface IOpenOrClose {
        void isOpen();

        void isClose();
    }

    /** A sub action view and its size. */
    public static class Item {
        /**
         * Width and height become the item's layout params in the content frame, and they are also
         * used to centre the item on its arc point.
         */
        public View view;
        public int width;
        public int height;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Milliseconds for the fly-out and fade-in. close() removes the items at once, with no
     * animation.
     */
    private static final long ANIM_DURATION = 300;

    private final Activity mActivity;
    private final View mMainActionView;
    private final List<Item> mSubActionItems;
    private final int mRadius;
    private final int mStartAngle;
    private final int mEndAngle;
    private boolean mOpen;
    private IOpenOrClose mIOpenOrClose;

    private FloatingActionMenu(Activity activity, View mainActionView, List<Item> items,
                               int radius, int startAngle, int endAngle) {
        mActivity = activity;
        mMainActionView = mainActionView;
        mSubActionItems = items;
        mRadius = radius;
        mStartAngle = startAngle;
        mEndAngle = endAngle;
        // setOnClickListener replaces any click listener the main view already had.
        mMainActionView.setClickable(true);
        mMainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * This is the same list object the builder filled. Changes to it take effect on the next
     * open(), and close() removes only the views still in the list.
     */
    public List<Item> getSubActionItems() {
        return mSubActionItems;
    }

    public void setIOpenOrClose(IOpenOrClose iOpenOrClose) {
        mIOpenOrClose = iOpenOrClose;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void toggle() {
        if (mOpen) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        if (mOpen) {
            return;
        }
        ViewGroup frame = FloatingActionButton.getContentFrame(mActivity);
        int[] frameLoc = new int[2];
        int[] mainLoc = new int[2];
        // Both locations are on screen, so their difference gives the main view's top-left inside
        // the content frame, which is the space the margins below use. Example: frame at (0,72),
        // main view at (900,1700) and 160x160 gives cx = 980 and cy = 1708.
        frame.getLocationOnScreen(frameLoc);
        mMainActionView.getLocationOnScreen(mainLoc);
        float cx = mainLoc[0] - frameLoc[0] + mMainActionView.getWidth() / 2f;
        float cy = mainLoc[1] - frameLoc[1] + mMainActionView.getHeight() / 2f;

        int count = mSubActionItems.size();
        // The sign of sweep sets the direction. 180 to 270 gives +90, which moves from left to up,
        // clockwise on screen because y grows downward.
        int sweep = mEndAngle - mStartAngle;
        // a full circle would put the last item on the first, so it is split count ways
        int divisions = (Math.abs(sweep) >= 360 || count <= 1) ? count : count - 1;
        for (int i = 0; i < count; i++) {
            Item item = mSubActionItems.get(i);
            // Example: 3 items from 180 to 270 give 2 divisions, so the angles are 180, 225 and
            // 270. 4 items from 0 to 360 give 4 divisions, so the angles are 0, 90, 180 and 270. A
            // single item sits at the start angle.
            double angle = Math.toRadians(mStartAngle + (divisions == 0 ? 0 : sweep * i / (double) divisions));
            // Example: radius 300, centre (980,1708) and angle 225 give cos = sin = -0.7071, so
            // the point is about (767.9, 1495.9).
            float x = (float) (cx + mRadius * Math.cos(angle));
            float y = (float) (cy + mRadius * Math.sin(angle));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item.width, item.height);
            // With no gravity set, FrameLayout places the child at its top-left, so the margins
            // give its position. Example: a 120x120 item at (767.9, 1495.9) gets leftMargin 708
            // and topMargin 1436.
            lp.leftMargin = Math.round(x - item.width / 2f);
            lp.topMargin = Math.round(y - item.height / 2f);
            // Removes the view from any earlier parent first, because addView throws if the view
            // still has one.
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            frame.addView(item.view, lp);
            // fly out from the main button
            item.view.setTranslationX(cx - x);
            item.view.setTranslationY(cy - y);
            item.view.setAlpha(0f);
            item.view.animate().translationX(0).translationY(0).alpha(1f).setDuration(ANIM_DURATION).start();
        }
        // Children added later draw over earlier ones, so this lifts the main view back above its
        // items when both are in the same frame.
        mMainActionView.bringToFront();
        mOpen = true;
        if (mIOpenOrClose != null) {
            mIOpenOrClose.isOpen();
        }
    }

    public void close() {
        if (!mOpen) {
            return;
        }
        for (Item item : mSubActionItems) {
            final View view = item.view;
            // Stops a fly-out that is still running on a view about to be detached. open() sets
            // the translation and alpha again anyway.
            view.animate().cancel();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        mOpen = false;
        if (mIOpenOrClose != null) {
            mIOpenOrClose.isClose();
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private final List<Item> mItems = new ArrayList<>();
        private View mMainActionView;
        private int mRadius;
        private int mStartAngle = 180;
        private int mEndAngle = 270;

        public Builder(Activity activity) {
            mActivity = activity;
            // 100 dp converted to pixels. For example, a density of 3 gives 300 px.
            mRadius = (int) (100 * activity.getResources().getDisplayMetrics().density);
        }

        /** Adds an item; its size comes from its layout params. */
        public Builder addSubActionView(View subActionView) {
            ViewGroup.LayoutParams lp = subActionView.getLayoutParams();
            // A view with no layout params counts as wrap-content in both directions.
            int w = lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Negative sizes are MATCH_PARENT (-1) and WRAP_CONTENT (-2). Each is replaced by the
            // view's natural size, measured without limits, while fixed sizes are kept as they
            // are.
            if (w < 0 || h < 0) {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                subActionView.measure(spec, spec);
                if (w < 0) {
                    w = subActionView.getMeasuredWidth();
                }
                if (h < 0) {
                    h = subActionView.getMeasuredHeight();
                }
            }
            mItems.add(new Item(subActionView, w, h));
            return this;
        }

        public Builder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public Builder setStartAngle(int startAngle) {
            mStartAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            mEndAngle = endAngle;
            return this;
        }

        public Builder attachTo(View mainActionView) {
            mMainActionView = mainActionView;
            return this;
        }

        /**
         * attachTo must be called first, because the constructor calls methods on the main view.
         * The builder's own list is passed in, so views added to this builder later also appear in
         * the menu.
         */
        public FloatingActionMenu build() {
            return new FloatingActionMenu(mActivity, mMainActionView, mItems, mRadius, mStartAngle, mEndAngle);
        }
    }
}
