/*
 * Draws a price line from a list of TimeBaseInfoDetail closes, or a centred text message in its
 * place. setData either switches to text mode when given a message, or stores the data, finds its
 * highest and lowest close and asks for the full line; with fewer than two points it clears
 * instead. onDraw checks the one-shot clear flag first, then the text flag, and otherwise draws
 * the first mFrac share of points, scaled into the area left after the margin rect. SmoothAnimator
 * and its subclass ViewAmimation can grow mFrac from 0 to 1 on the main-thread Handler that
 * setData creates, redrawing at each step.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.model.TimeBaseInfoDetail;

import java.util.List;

public class MTChartAnimLine extends View {
    // 边距
    private Rect mMaginRect = new Rect(0, 0, 0, 0);
    // 动画
    private ViewAmimation mRemoveAnimator = null;

    Handler mHandler;
    // 画笔
    private Paint mPaint;
    // 画笔文字
    private Paint mPaintText;
    // 动画进度
    private float mFrac = 0;
    // 数据最大最小值
    private float[] mDataRange = new float[2];
    // 线
    private Path mPath;
    // 是否编写
    private boolean bmWrite;
    // 字符串
    private String mStrWrite;
    // 是否清理
    private boolean bmClear;
    //宽度区间
    private int WidthInterval = 239;

    public MTChartAnimLine(Context context) {
        super(context);
        mPath = new Path();
        mPaint = new Paint();
        mStrWrite = "";
        bmClear = false;
        bmWrite = false;
        mPaintText = new Paint();
    }

    public MTChartAnimLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPath = new Path();
        mPaint = new Paint();
        mStrWrite = "";
        bmClear = false;
        bmWrite = false;
        mPaintText = new Paint();
    }

    public MTChartAnimLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPath = new Path();
        mPaint = new Paint();
        mStrWrite = "";
        bmClear = false;
        bmWrite = false;
        mPaintText = new Paint();
    }

    public void setData(List<TimeBaseInfoDetail> pData, int lastclose, String message) {
        if (mHandler == null) {
            // The Handler is created only here, so SmoothAnimator.start needs setData to have run
            // first.
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Text mode leaves mData and the range unchanged. The text keeps being drawn until a later
        // setData with an empty message resets bmWrite.
        if (!TextUtils.isEmpty(message)) {
            mPaintText.setStyle(Paint.Style.FILL);
            mPaintText.setAntiAlias(true);
            mPaintText.setColor(Color.WHITE);
            drawText(message);

            return;
        }

        this.mData = pData;
        bmWrite = false;
        if (mRemoveAnimator == null) {
            mRemoveAnimator = new ViewAmimation();
        }
        // 数据查询
        if (mData != null && mData.size() > 1) {
            mDataRange[0] = mDataRange[1] = mData.get(0).getClose();
            for (int i = 0; i < mData.size(); i++) {
                mDataRange[0] = Math.max(
                        mData.get(i).getClose().floatValue(), mDataRange[0]);
                mDataRange[1] = Math.min(
                        mData.get(i).getClose().floatValue(), mDataRange[1]);

            }
            // Together with the onDraw check mDataRange[0] <= 0, this clamping means a series with
            // no positive close draws nothing.
            mDataRange[0] = Math.max(0, mDataRange[0]);
            mDataRange[1] = Math.max(0, mDataRange[1]);

            mFrac = 1.0f;
            invalidate();

        } else {
            clearCanvas();
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * onDraw subtracts the Rect's own width and height (right minus left, bottom minus top) and
     * uses left and top as offsets. For example, set(10, 5, 30, 25) removes 20 px in each
     * direction and shifts points by 10 and 5. An inverted or flat rect is reset to all zeros,
     * which means no margin at all.
     */
    public void setDrawMargin(int left, int top, int right, int bottom) {
        mMaginRect.set(left, top, right, bottom);
        if (mMaginRect.isEmpty()) {
            mMaginRect.setEmpty();
        }
    }

    /**
     * 写入字体
     *
     * @param message text to draw
     */
    public void drawText(String message) {
        mStrWrite = message;
        bmWrite = true;
        invalidate();
    }

    /**
     * 清理画布
     */
    public void clearCanvas() {
        bmClear = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The clear flag is one-shot: after a clear, the next invalidate draws the stored data
        // again. The text stays drawn on every redraw until setData brings data.
        if (bmClear) { // 如果清理
            bmClear = false;
            return;
        }
        if (bmWrite) { // 如果写入
            mPaintText.setStrokeWidth(3);
            // The text height is 60% of the canvas height, and the text is centred horizontally
            // using its measured glyph bounds.
            mPaintText.setTextSize(canvas.getHeight() * 0.6f);
            mPaintText.setTextAlign(Paint.Align.LEFT);
            // 文字
            Rect rect = new Rect();
            mPaintText.getTextBounds(mStrWrite, 0, mStrWrite.length(), rect);
            Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
            // This baseline centres the font's top-to-bottom box. With a height of 100, top -50
            // and bottom 12: (100-12-50)/2 = 19, plus 50 gives 69.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top;
            canvas.drawText(mStrWrite, getMeasuredWidth() / 2 - rect.width() / 2, baseline,
                    mPaintText);
            return;
        }

        if ((mData == null) || (mData.size() <= 1) || (mDataRange[0] <= 0)) { // 数据为空
            return;
        }

        int newWidth = canvas.getWidth() - mMaginRect.width();

        // For example, 480 px wide with no margin gives about 2.01 px per step, so point 120 sits
        // at x 240.
        float addX = (float) newWidth / WidthInterval;
        float maxY = (mDataRange[0] - mDataRange[1]);
        int maxHeight = canvas.getHeight() - mMaginRect.height();

        // 画线
        if (mFrac > 0) {
            mPath.reset();
            // With mFrac 0.5 and 100 points, only indices 0 to 49 are drawn. Negative closes are
            // skipped.
            for (int i = 0; i < mData.size() * mFrac; i++) {
                float iValue = mData.get(i).getClose();
                if (iValue < 0) {
                    continue;
                }
                int x = (int) (i * addX + mMaginRect.left);

                // 计算Y坐标
                int y = (int) ((mDataRange[0] - iValue) / maxY * maxHeight + mMaginRect.top);

                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    private List<TimeBaseInfoDetail> mData;

    private abstract class SmoothAnimator implements Runnable {

        protected long mStartTime;
        private float mLastFrac = 0.0f;
        private boolean mCanceled;
        private float mMinFrac = 0f;
        private float mDurationF = 800f; // 动画时长

        public SmoothAnimator() {
        }

        /**
         * A negative duration keeps the previous value, which starts at 800 ms.
         */
        public void start(int duration, float minFrac, int delay) {
            if (duration >= 0) {
                mDurationF = duration;
            }
            setMinFrac(minFrac);
            start(delay);
        }

        /**
         * Resets progress and clears the canvas once, then posts the first frame after delay ms.
         */
        public void start(int delay) {
            mStartTime = 0L;
            mCanceled = false;
            mLastFrac = 0.0f;
            clearCanvas();
            onStart();
            mHandler.postDelayed(this, delay);
        }

        /**
         * This only sets a flag: a pending post still runs once, then returns without updating.
         */
        public void cancel() {
            mCanceled = true;
        }

        /**
         * With a zero duration, the next frame jumps straight to frac 1 and stops.
         */
        public void end() {
            mDurationF = 0;
        }

        public void setMinFrac(float minFrac) {
            mMinFrac = minFrac;
        }

        private void doUpdate(float frac) {
            onUpdate(frac);
            mLastFrac = frac;
        }

        public void run() {
            if (mCanceled) {
                return;
            }

            // The start time is taken on the first run rather than in start, so the delay is not
            // counted as progress.
            if (mStartTime <= 0L) {
                mStartTime = SystemClock.uptimeMillis();
            }

            float frac = 1.0f;
            if (mDurationF > 0) {
                frac = ((float) (SystemClock.uptimeMillis() - mStartTime)) / mDurationF;
            }

            // Past the duration, the animation finishes at exactly 1.0, calls onStop and does not
            // repost. Otherwise, with mMinFrac outside (0, 1), every frame updates and reposts at
            // once. With mMinFrac inside that range, progress must grow by at least mMinFrac since
            // the last update: for 0.05 over 800 ms that is 40 ms, so frames in between only poll
            // again after 30 ms.
            if (frac >= 1.0f) {
                doUpdate(1.0f);
                onStop();

            } else if (mMinFrac <= 0 // 最小速度
                    || mMinFrac >= 1.0f // 如果大于1
                    || mMinFrac <= frac - mLastFrac // 当前帧余上一帧差大于最小速度
            ) {
                doUpdate(frac);
                mHandler.post(this);

            } else {
                mHandler.postDelayed(this, 30);

            }

        }

        public abstract void onStart();

        public abstract void onUpdate(float frac);

        public abstract void onStop();

    }

    /**
     * 动画类
     */
    private class ViewAmimation extends SmoothAnimator {
        public ViewAmimation() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onUpdate(float frac) {
            // onDraw uses this value to draw only the leading share of points, so the line grows
            // from left to right.
            mFrac = frac;
            invalidate();
        }

        @Override
        public void onStop() {
        }

    }

}
