/*
 * Holds per-theme tables of quote colors and answers color lookups for the currently selected
 * theme. The table lives in a lazily created static instance, while the selected theme index is a
 * static field shared by every caller. setTheme accepts only indexes below the number of themes,
 * and getColor falls back to gray for any index outside the table.
 */
package com.ixrelor.moneytree.util;

import android.graphics.Color;

/**
 * 行情颜色主题
 */
public class MTColorTheme {
    private static MTColorTheme mInstance;
    /**
     * This is static, so changing it affects every lookup in the app, not one instance.
     */
    private static int mThemeIndex = 0;
    private MtColor[] ThemeColor;
    public final int ThemeNum;

    public MTColorTheme() {
        ThemeColor = new MtColor[]{
            new MtColor(0xffffffff, 0xffffa200, 0xfffc3443, 0xff0d98fa, 0xff75c808, 0xff999999,
                        0xfffff7ed, 0xfffff5f6, 0xfff1f7fc, 0xfff6feee),
            new MtColor(0xffffffff, 0xffff8500, 0xffaa0001, 0xff01621d, 0xff0034df, 0xff999999,
                        0xfffff7ed, 0xfffff5f6, 0xfff1f7fc, 0xfff6feee)
        };
        ThemeNum = ThemeColor.length;
    }

    /**
     * Uses theme 0's length as the valid index range, so every theme row must have the same number
     * of colors as the first one.
     */
    public int getLen() {
        return ThemeColor[0].getLen();
    }

    class MtColor {
        final int[] colors;

        public MtColor(int ... intColor) {
            colors = intColor;
        }

        /**
         * Returns 0 for an index past the end of the row.
         */
        public int get(int index) {
            if (index < colors.length) {
                return colors[index];
            }
            return 0;
        }

        public int getLen() {
            if (colors != null) {
                return colors.length;
            }
            return 0;
        }
    }

    /**
     * Rejects negative or too-large indexes and a theme index that is out of range, returning
     * gray. For example, index 10 with rows of 10 colors gives gray.
     */
    public int getColorByTheme(int index) {
        if (index >= 0 && index < getColorLen() && mThemeIndex < ThemeNum) {
            return ThemeColor[mThemeIndex].get(index);
        }
        return getGray();
    }

    private static MTColorTheme getInstance() {
        if (mInstance == null) {
            mInstance = new MTColorTheme();
        }
        return mInstance;
    }

    public static int getThemeIndex() {
        return mThemeIndex;
    }

    /**
     * An out-of-range value is ignored, and the previous theme stays selected.
     */
    public  static void setTheme(int theme) {
        if (theme >= 0 && theme < getInstance().ThemeNum) {
            mThemeIndex = theme;
        }
    }

    public static int getColor(int index) {
        return getInstance().getColorByTheme(index);
    }

    public static int getColorLen() {
        return getInstance().getLen();
    }

    public static int getGray() {
        return Color.rgb(153, 153, 153);
    }

}
