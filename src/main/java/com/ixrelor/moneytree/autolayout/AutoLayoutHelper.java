package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * Shared engine of the Auto* containers: when a child is inflated, the attributes it gives in px
 * (the design unit) are remembered; before each measure they are written back scaled to the
 * screen. Attributes given in dp/sp, and children added in code, are left as they are.
 */
class AutoLayoutHelper {

    private static final int WIDTH = 0, HEIGHT = 1, MARGIN = 2, MARGIN_LEFT = 3, MARGIN_TOP = 4,
            MARGIN_RIGHT = 5, MARGIN_BOTTOM = 6, PADDING = 7, PADDING_LEFT = 8, PADDING_TOP = 9,
            PADDING_RIGHT = 10, PADDING_BOTTOM = 11, TEXT_SIZE = 12, COUNT = 13;

    private static final int[] ATTRS_BY_INDEX = {
            android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom,
            android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop,
            android.R.attr.paddingRight, android.R.attr.paddingBottom,
            android.R.attr.textSize};

    /** obtainStyledAttributes wants the ids in ascending order. */
    private static final int[] SORTED_ATTRS = ATTRS_BY_INDEX.clone();
    static {
        Arrays.sort(SORTED_ATTRS);
    }

    private final ViewGroup mHost;
    /** design px per attribute index, -1 where the child gave no px value; keyed by the child's params */
    private final WeakHashMap<ViewGroup.LayoutParams, int[]> mDesignValues = new WeakHashMap<ViewGroup.LayoutParams, int[]>();

    AutoLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    /**
     * Called from generateLayoutParams(AttributeSet) with the params just made for the child.
     */
    void readDesignValues(Context context, AttributeSet attrs, ViewGroup.LayoutParams params) {
        TypedArray a = context.obtainStyledAttributes(attrs, SORTED_ATTRS);
        int[] values = new int[COUNT];
        boolean any = false;
        for (int i = 0; i < COUNT; i++) {
            values[i] = -1;
            TypedValue tv = a.peekValue(Arrays.binarySearch(SORTED_ATTRS, ATTRS_BY_INDEX[i]));
            if (tv != null && tv.type == TypedValue.TYPE_DIMENSION
                    && tv.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX) {
                values[i] = (int) TypedValue.complexToFloat(tv.data);
                any = true;
            }
        }
        a.recycle();
        if (any) {
            mDesignValues.put(params, values);
        }
    }

    /**
     * Called at the start of the host's onMeasure.
     */
    void adjustChildren() {
        if (mHost.isInEditMode()) {
            return;
        }
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            View child = mHost.getChildAt(i);
            int[] v = mDesignValues.get(child.getLayoutParams());
            if (v != null) {
                apply(child, v);
            }
        }
    }

    private static void apply(View child, int[] v) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (v[WIDTH] > 0) {
            lp.width = AutoUtils.getPercentWidthSize(v[WIDTH]);
        }
        if (v[HEIGHT] > 0) {
            lp.height = AutoUtils.getPercentHeightSize(v[HEIGHT]);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            int left = pick(v[MARGIN_LEFT], v[MARGIN]);
            int top = pick(v[MARGIN_TOP], v[MARGIN]);
            int right = pick(v[MARGIN_RIGHT], v[MARGIN]);
            int bottom = pick(v[MARGIN_BOTTOM], v[MARGIN]);
            if (left >= 0) mlp.leftMargin = AutoUtils.getPercentWidthSize(left);
            if (top >= 0) mlp.topMargin = AutoUtils.getPercentHeightSize(top);
            if (right >= 0) mlp.rightMargin = AutoUtils.getPercentWidthSize(right);
            if (bottom >= 0) mlp.bottomMargin = AutoUtils.getPercentHeightSize(bottom);
        }
        int pl = pick(v[PADDING_LEFT], v[PADDING]);
        int pt = pick(v[PADDING_TOP], v[PADDING]);
        int pr = pick(v[PADDING_RIGHT], v[PADDING]);
        int pb = pick(v[PADDING_BOTTOM], v[PADDING]);
        if (pl >= 0 || pt >= 0 || pr >= 0 || pb >= 0) {
            child.setPadding(pl >= 0 ? AutoUtils.getPercentWidthSize(pl) : child.getPaddingLeft(),
                    pt >= 0 ? AutoUtils.getPercentHeightSize(pt) : child.getPaddingTop(),
                    pr >= 0 ? AutoUtils.getPercentWidthSize(pr) : child.getPaddingRight(),
                    pb >= 0 ? AutoUtils.getPercentHeightSize(pb) : child.getPaddingBottom());
        }
        if (v[TEXT_SIZE] > 0 && child instanceof TextView) {
            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(v[TEXT_SIZE]));
        }
    }

    /** The side's own value wins over the all-sides one; -1 when neither was given in px. */
    private static int pick(int side, int all) {
        return side >= 0 ? side : all;
    }
}
