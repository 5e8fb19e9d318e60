package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.model.TimeBaseInfoDetail;

import java.util.List;

/**
 * Small intraday sparkline of a list row or grid cell. The day is split into 241 minute slots
 * (9:30-11:30, 13:00-15:00), so a line that stops early shows how far the session has gone. The
 * row behind it is coloured, so the line is drawn in white with a light fill; a previous close
 * above 0 is drawn as a dashed reference line. A tip text (e.g. "停牌") is drawn in the middle.
 */
public class ChartLineView extends View {

    private static final int DAY_POINTS = 241;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private List<TimeBaseInfoDetail> mData;
    private int mLastClose;
    private String mTipText;

    public ChartLineView(Context context) {
        this(context, null);
    }

    public ChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(Math.max(1f, density));
        mLinePaint.setColor(Color.WHITE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0x33FFFFFF);
        mBasePaint.setStyle(Paint.Style.STROKE);
        mBasePaint.setStrokeWidth(1f);
        mBasePaint.setColor(0x99FFFFFF);
        mBasePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextAlign(Paint.Align.CENTER);
        mTipPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param line      minute points of the day, oldest first
     * @param lastClose previous close used as the reference line; 0 or less draws none
     * @param tipText   text drawn in the middle, null or empty for none
     */
    public void setData(List<TimeBaseInfoDetail> line, int lastClose, String tipText) {
        mData = line;
        mLastClose = lastClose;
        mTipText = tipText;
        invalidate();
    }

    public void clearCanvas() {
        mData = null;
        mTipText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w > 0 && h > 0 && mData != null && !mData.isEmpty()) {
            drawLine(canvas, left, top, w, h);
        }
        if (mTipText != null && mTipText.length() > 0) {
            Paint.FontMetrics fm = mTipPaint.getFontMetrics();
            canvas.drawText(mTipText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTipPaint);
        }
    }

    private void drawLine(Canvas canvas, float left, float top, float w, float h) {
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        int valid = 0;
        for (TimeBaseInfoDetail p : mData) {
            if (p == null || p.getClose() == null || p.getClose() <= 0) {
                continue;
            }
            float c = p.getClose();
            max = Math.max(max, c);
            min = Math.min(min, c);
            valid++;
        }
        if (valid == 0) {
            return;
        }
        if (mLastClose > 0) {
            max = Math.max(max, mLastClose);
            min = Math.min(min, mLastClose);
        }
        float range = max - min;
        float slots = Math.max(DAY_POINTS, mData.size()) - 1;
        float step = w / slots;

        mPath.reset();
        float firstX = 0, lastX = 0;
        boolean started = false;
        for (int i = 0; i < mData.size(); i++) {
            TimeBaseInfoDetail p = mData.get(i);
            if (p == null || p.getClose() == null || p.getClose() <= 0) {
                continue;
            }
            float x = left + i * step;
            // a flat day is drawn through the middle
            float y = range == 0 ? top + h / 2f : top + (max - p.getClose()) / range * h;
            if (!started) {
                mPath.moveTo(x, y);
                firstX = x;
                started = true;
            } else {
                mPath.lineTo(x, y);
            }
            lastX = x;
        }
        canvas.drawPath(mPath, mLinePaint);

        mPath.lineTo(lastX, top + h);
        mPath.lineTo(firstX, top + h);
        mPath.close();
        canvas.drawPath(mPath, mFillPaint);

        if (mLastClose > 0) {
            float y = range == 0 ? top + h / 2f : top + (max - mLastClose) / range * h;
            canvas.drawLine(left, y, left + w, y, mBasePaint);
        }
    }
}
