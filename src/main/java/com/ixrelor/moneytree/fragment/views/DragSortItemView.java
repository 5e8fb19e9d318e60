/*
 * Wraps exactly one child, the row content. Its width comes from the list and its height from that
 * child. onMeasure gives the child the full width exactly, and a fixed height when the child asks
 * for one. onLayout places the child at the top left. With no child, the wrapper measures to zero
 * height.
 */
package com.ixrelor.moneytree.fragment.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Row wrapper of DragSortListView: holds the row's view as its only child and takes its height.
 */
public class DragSortItemView extends ViewGroup {

    public DragSortItemView(Context context) {
        super(context);
        // Parameters a ListView accepts for a row: the full width, and a height that wraps the
        // content.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View child = getChildAt(0);
        // An empty wrapper measures to the given width and zero height.
        if (child == null) {
            setMeasuredDimension(width, 0);
            return;
        }
        LayoutParams lp = child.getLayoutParams();
        // A positive child height is enforced exactly, for example 150 px gives 150. Wrap-content,
        // match-parent and zero all measure unbounded, so the child takes its natural height.
        int childHeightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        setMeasuredDimension(width, child.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0);
        if (child != null) {
            // The child fills the wrapper's width, from the top, at its measured height.
            child.layout(0, 0, getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
