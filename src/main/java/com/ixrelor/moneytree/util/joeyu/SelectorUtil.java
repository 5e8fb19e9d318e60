package com.ixrelor.moneytree.util.joeyu;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.ixrelor.moneytree.MTMoneyTreeApplication;

/**
 * Shapes, state drawables and colour state lists built in code instead of XML selectors.
 * "Selected" lists react to setSelected; the "checked" ones react to setChecked and setSelected
 * alike; the pressed/state ones to pressing, selecting and checking.
 */
public class SelectorUtil {

    private static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};
    private static final int[] STATE_SELECTED = new int[]{android.R.attr.state_selected};
    private static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    private static final int[] STATE_NORMAL = new int[]{};

    /**
     * A rectangle filled with fillColor, with corner radius radius (px) and, when strokeWidth is
     * above 0, a strokeWidth px border in strokeColor.
     */
    public static Drawable getShape(int fillColor, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Like getShape, with one radius pair per corner: 8 values, top-left, top-right,
     * bottom-right, bottom-left (x and y each).
     */
    public static Drawable getShapeRadii(int fillColor, float[] radii, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(radii);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * normalRes normally, selectedRes while the view is selected.
     */
    public static StateListDrawable getDrawableWithSelectedCommon(@DrawableRes int normalRes, @DrawableRes int selectedRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_SELECTED, getRes(selectedRes));
        drawable.addState(STATE_NORMAL, getRes(normalRes));
        return drawable;
    }

    /**
     * normalRes normally, checkedRes while the view is checked or selected.
     */
    public static Drawable getResDrawableChecked(@DrawableRes int normalRes, @DrawableRes int checkedRes) {
        return getDrawableChecked(getRes(normalRes), getRes(checkedRes));
    }

    /**
     * normal normally, checked while the view is checked or selected.
     */
    public static Drawable getDrawableChecked(Drawable normal, Drawable checked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_CHECKED, checked);
        drawable.addState(STATE_SELECTED, checked);
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    /**
     * normal normally, pressed while the view is pressed, selected or checked (tab backgrounds).
     */
    public static Drawable getStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, pressed);
        drawable.addState(STATE_SELECTED, pressed);
        drawable.addState(STATE_CHECKED, pressed);
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    /**
     * A plain fill of normalColor, of selectedColor while the view is selected or checked.
     */
    public static Drawable getDrawableWithColor(int normalColor, int selectedColor) {
        return getDrawableChecked(getShape(normalColor, 0, 0, 0), getShape(selectedColor, 0, 0, 0));
    }

    /**
     * Text colour normalColor, selectedColor while the view is selected.
     */
    public static ColorStateList getSelectedColors(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_NORMAL},
                new int[]{selectedColor, normalColor});
    }

    /**
     * Text colour normalColor, selectedColor while the view is selected or checked.
     */
    public static ColorStateList getColorStateListSelected(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_CHECKED, STATE_NORMAL},
                new int[]{selectedColor, selectedColor, normalColor});
    }

    /**
     * Text colour normal, active while the enabled view is pressed, selected or checked: the
     * states of MTViewTools.getColorListState, with colours instead of colour resources.
     */
    public static ColorStateList getColorListState(int normal, int active) {
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_enabled, android.R.attr.state_checked};
        states[3] = STATE_NORMAL;
        return new ColorStateList(states, new int[]{active, active, active, normal});
    }

    private static Drawable getRes(@DrawableRes int res) {
        return ContextCompat.getDrawable(MTMoneyTreeApplication.getAppContext(), res);
    }
}
