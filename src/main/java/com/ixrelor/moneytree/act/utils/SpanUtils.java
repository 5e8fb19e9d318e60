package com.ixrelor.moneytree.act.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: append a part, then style it; each setter applies to the
 * part appended last, e.g.
 * new SpanUtils().append("已学").setForegroundColor(gray).append("3").setForegroundColor(red).create().
 */
public class SpanUtils {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Start of the part appended last.
     */
    private int mStart;

    public SpanUtils append(CharSequence text) {
        mStart = mBuilder.length();
        mBuilder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        return setSpan(new ForegroundColorSpan(color));
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        return setSpan(clickSpan);
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }

    private SpanUtils setSpan(Object span) {
        mBuilder.setSpan(span, mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
