/*
 * Formats numbers for display: fixed-decimal strings, "--" placeholders for missing or blank
 * values, percent and sign prefixes, and scaling into units whose labels come from string
 * resources. init caches those labels once a non-null Context is supplied. Formatting goes through
 * shared static DecimalFormat instances, which round half-even. The class also holds small helpers
 * for array reversal, digit checks, version comparison and float comparison.
 */
package com.ixrelor.moneytree.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixrelor.moneytree.R;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * Equals -16777216, a sentinel that twoDecimal and percentDecimal render as "--".
     */
    public final static float NONE_VALUE = -(1 << 24) + 0f;
    static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    static DecimalFormat noDecimalFormat = new DecimalFormat("0");
    /**
     * The unit labels stay null until init runs with a non-null Context.
     */
    private static String string_unit_100m_hand;
    private static String string_unit_10t_hand;
    private static String string_unit_hand;

    /**
     * Example: 3.14159 gives "3.14". NONE_VALUE, or 0 when showBlank is set, gives "--".
     */
    public static String twoDecimal(double data, boolean showBlank) {
        if (data == NONE_VALUE)
            return "--";
        return showBlank && data == 0 ? "--" : twoDecimalFormat.format(data);
    }

    /**
     * 板块热点中数字转化成手
     *
     * @param context           上下文
     * @param data
     * @param stockAmount
     * @param useCommaDecimal 为true时在数量较大时返回单位
     * @return ..
     */
    public static String toHand(Context context, double data, double stockAmount, boolean useCommaDecimal) {
        // stockAmount alone picks the scale, and data is what gets formatted. With
        // useCommaDecimal, large amounts return only a unit label, but amounts of 10000 or less
        // fall through and format data unscaled. Example: without the flag, stockAmount 250000
        // selects division by 10000, so data 250000 prints "25.00".
        init(context);
        if (useCommaDecimal) {
            if (stockAmount > 100000000) {
                return string_unit_100m_hand;
            }
            if (stockAmount > 10000) {
                return string_unit_10t_hand;
            }
        }

        if (stockAmount > 100000000) {
            return twoDecimalFormat.format(data / 100000000);
        }
        if (stockAmount > 10000) {
            return twoDecimalFormat.format(data / 10000);
        }
        return twoDecimalFormat.format(data);

    }

    private static void init(Context context) {
        if (context == null) {
            return;
        }
        // Each label is fetched once and then kept for the life of the process.
        if (string_unit_100m_hand == null)
            string_unit_100m_hand = context.getString(R.string.string_unit_100m_hand);
        if (string_unit_10t_hand == null)
            string_unit_10t_hand = context.getString(R.string.string_unit_10t_hand);
        if (string_unit_hand == null)
            string_unit_hand = context.getString(R.string.string_unit_hand);
    }

    /**
     * 专门用于走势图做的方法
     */
    public static String toHandAtChart(Context context, double data, double stockAmount, boolean useCommaDecimal) {
        init(context);
        if (useCommaDecimal) {
            if (stockAmount > 100000000) {
                return string_unit_100m_hand;
            }
            if (stockAmount > 10000) {
                return string_unit_10t_hand;
            }
            // Unlike toHand, the flag here always returns a label, the plain unit when stockAmount
            // is 10000 or less.
            return string_unit_hand;
        }

        if (stockAmount > 100000000) {
            return twoDecimalFormat.format(data / 100000000);
        }
        if (stockAmount > 10000) {
            return twoDecimalFormat.format(data / 10000);
        }
        return twoDecimalFormat.format(data);
    }

    /**
     * 专门用于个股走势图金额单位自适应
     */
    public static String toStockHandAtChart(Context context, double data, double stockAmount, boolean useCommaDecimal) {
        init(context);
        if (useCommaDecimal) {
            // Thresholds are 100 times those of toHandAtChart. With the flag, an amount of 100 or
            // less falls through to formatting. Example: 5e10 is above 1e10, so data 5e10 prints
            // "5.00".
            if (stockAmount > 10000000000d) {
                return string_unit_100m_hand;
            }
            if (stockAmount > 1000000d) {
                return string_unit_10t_hand;
            }
            if (stockAmount > 100d) {
                return string_unit_hand;
            }
        }

        if (stockAmount > 10000000000d) {
            return twoDecimalFormat.format(data / 10000000000d);
        }
        if (stockAmount > 1000000d) {
            return twoDecimalFormat.format(data / 1000000d);
        }
        // Below both thresholds, data is still divided by 100.
        return twoDecimalFormat.format(data / 100d);
    }


    public static String toHand(Context context, double numData) {
        init(context);
        // Example: 123456 exceeds 10000, so 12.3456 formats as "12.3" followed by the 10t label.
        if (numData > 100000000) {
            return oneDecimalFormat.format(numData / 100000000) + string_unit_100m_hand;
        }
        if (numData > 10000) {
            return oneDecimalFormat.format(numData / 10000) + string_unit_10t_hand;
        }
        return noDecimalFormat.format(numData) + string_unit_hand;
    }

    public static String stockToHand(Context context, double numData) {
        init(context);
        if (numData > 10000000000d) {
            return oneDecimalFormat.format(numData / 10000000000d) + string_unit_100m_hand;
        }
        if (numData > 1000000d) {
            return oneDecimalFormat.format(numData / 1000000d) + string_unit_10t_hand;
        }
        // Example: 250 becomes 2.5, and the "0" pattern's half-even rounding prints "2" plus the
        // unit label.
        return noDecimalFormat.format(numData / 100d) + string_unit_hand;
    }

    public static String percentDecimal(double numData, boolean appendPlusPrefix, boolean showBlank) {
        if (numData == NONE_VALUE)
            return "--";
        if (showBlank && numData == 0)
            return "--";
        // The input is a fraction: 0.0523 becomes "5.23%", or "+5.23%" with appendPlusPrefix. The
        // blank checks above run on the unscaled value.
        numData = numData * 100;
        String str = twoDecimalFormat.format(numData) + "%";
        return appendPlusPrefix && numData > 0 ? "+" + str : str;
    }

    public static String twoDecimal(double numData, boolean appendPlusPrefix, boolean showBlank) {
        // A plus sign is added only to positive values, so a "--" result never gets one.
        return appendPlusPrefix && numData > 0 ? "+" + twoDecimal(numData, showBlank) : twoDecimal(numData, showBlank);
    }

    public static String toInt(double numData, boolean showBlank) {
        return showBlank && numData == 0 ? "--" : noDecimalFormat.format(numData);
    }

    /******************************** 股权证券相关函数 ********************************/

    /**
     * 金额精度 小数点两位
     */
    public static String amount(double data) {
        // Above 1e8 the result has two decimals and 亿. Above 10000 it is truncated to whole 万, so
        // 56789 gives "5万". Otherwise negatives become 0, and 0 prints "--".
        if (data > 100000000) {
            return twoDecimalFormat.format(data / 100000000) + "亿";
        }
        if (data > 10000) {
            return (int) data / 10000 + "万";
        }
        return NumberUtil.toInt(Math.max(0d, data), true);
    }

    /**
     * 金额 小数点一位
     */
    public static String amountWidthOneDecimal(float data) {
        // Like amount, but 万 values keep one decimal, so 56789 gives "5.7万". Negatives are not
        // clamped here.
        if (data > 100000000) {
            return oneDecimalFormat.format((double) data / 100000000) + "亿";
        }
        if (data > 10000) {
            return oneDecimalFormat.format(data / 10000) + "万";
        }
        return NumberUtil.toInt(data, true);
    }

    //数组反转
    public static void reverse(String arr[]) {
        // Swaps pairs from both ends toward the middle, so the middle element of an odd-length
        // array stays put.
        for (int i = 0; i < arr.length / 2; i++) {
            String temp = arr[i];
            arr[i] = arr[arr.length - i - 1];
            arr[arr.length - i - 1] = temp;
        }
    }

    /**
     * 判断字符串是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNum(String str) {
        // The whole string must match, and the empty string passes because of the * quantifier.
        return str.matches("[\\d|\\.]*");
    }

    /**
     * 比较两个版本号
     *
     * @param newVersion
     * @param oldVersion
     * @return 任一为空或oldVersion大于newVersion返回true, 否则返回false
     */
    public static boolean compareVersion(String newVersion, String oldVersion) {
        // Runs in this order: an empty input returns true, then a non-numeric one returns false,
        // then the parts are compared from the left.
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(oldVersion)) {
            return true;
        }
        if (!isNum(newVersion) || !isNum(oldVersion)) {
            return false;
        }
        String[] newVersions = newVersion.split("\\.");
        String[] oldVersions = oldVersion.split("\\.");

        int len = Math.min(newVersions.length, oldVersions.length);
        for (int i = 0; i < len; ++i) {
            if (TextUtils.isEmpty(oldVersions[i]) || TextUtils.isEmpty(newVersions[i])) {
                return false;
            }
            // A part too large for int throws NumberFormatException.
            int oldVersionNum = Integer.valueOf(oldVersions[i]).intValue();
            int newVersionNum = Integer.valueOf(newVersions[i]).intValue();
            if (oldVersionNum > newVersionNum) {
                return true;
            } else if (oldVersionNum < newVersionNum) {
                return false;
            }
        }

        // When the shared parts are equal, the longer old version counts as greater. Example: new
        // "2.1" against old "2.1.1" gives true, and identical versions give false.
        return oldVersions.length > newVersions.length;
    }

    public static String float2String(float f, int posCount) {
        // String.format uses the default locale, so the decimal separator may be a comma. Example:
        // (1.5f, 2) gives "1.50" in an English locale.
        return String.format("%." + posCount + "f", f);
    }


    public static String signFloat2String(float f, int posCount) {
        // Unlike percentDecimal, the value is not multiplied by 100: 3.2f with posCount 2 gives
        // "+3.20%".
        return (f > 0 ? "+" : "") + float2String(f, posCount) + "%";
    }

    /**
     * @return 大于返回2，等于返回1，小于返回0
     */
    public static int compare(float a, float b) {
        // NaN gives 0 because every comparison with it is false.
        return a > b ? 2 : a == b ? 1 : 0;
    }

    /**
     * @return --
     */
    public static String dotted() {
        return "--";
    }

    /**
     * @return f = 0返回true
     */
    public static boolean isZero(float f) {
        // -0f also counts as zero.
        return f == 0f;
    }
}
