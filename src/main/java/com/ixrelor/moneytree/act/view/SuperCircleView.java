/*
 * Draws a circular progress indicator in three layers: a plain ring in mRingNormalColor, a
 * gradient arc for the progress fraction, and a centered percentage text. onLayout computes the
 * center, radius and arc bounds from the measured size. updateProgress sets the fraction and text
 * and requests a redraw. setAdvanceStyle, setColor and setTextColor only change fields, so they
 * take effect on the next draw.
 */
package com.ixrelor.moneytree.act.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;

/**
 * desc :自定义圆圈进度
 */
public class SuperCircleView extends View {

    /**
     * Base anti-aliased paint. Each draw method copies it, so stroke and color settings do not
     * carry over from one layer to the next.
     */
    private Paint mPaint;

    /**
     * Read from the ring_width XML attribute as a float, in pixels. It defaults to 40.
     */
    private float mRingWidth;
    private int mRingNormalColor;

    private float mRadius;
    private int mViewWidth;
    private int mViewHeight;

    private int mViewCenterX;
    private int mViewCenterY;

    /**
     * Gradient stops for the arc. The positions passed to SweepGradient are null, so the stops are
     * spread evenly around the circle.
     */
    private int[] color = new int[]{-248035, -243939, -240353, -167647, -163534,
            -27136, -65536, -255461, -250596};
    /**
     * Extra inset in pixels between the view edge and the ring.
     */
    private int paddingIndex = 30;
    /**
     * Progress as a fraction from 0 to 1, set by updateProgress.
     */
    private float progressIndex = 0;

    private int textColor = -52224;
    private String textStr;
    private RectF mRectF;

    public SuperCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);
        mRingWidth = a.getFloat(R.styleable.SuperCircleView_ring_width, 40f);
        mRingNormalColor = a.getColor(R.styleable.SuperCircleView_ring_normal_color, Color.BLUE);
        a.recycle();

        // 初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();

        mViewCenterX = mViewWidth / 2;
        mViewCenterY = mViewHeight / 2;

        // The radius depends on width only. For a view 400px wide with a ring of 40 and an inset
        // of 30, the center is 200 and the radius is 200-30-40=130.
        mRadius = mViewCenterX - paddingIndex - mRingWidth;

        // The arc bounds depend on height only. A height of 400 gives (70,70,330,330), a circle of
        // radius 130 around 200 that lines up with the plain ring when width equals height.
        float padding = mRingWidth + paddingIndex;
        float downSize = mViewHeight - (mRingWidth + paddingIndex);
        mRectF = new RectF(padding, padding, downSize, downSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制普通的圆环
        drawNormalRing(canvas);
        // 绘制高亮的圆环
        drawColorRing(canvas);
        // 绘制状态文字
        drawStatusText(canvas);
    }

    /**
     * 绘制高亮圆环
     *
     * @param canvas 画布
     */
    private void drawColorRing(Canvas canvas) {
        // The stroke is mRingWidth + paddingIndex wide, so 70px against the plain ring's 40px with
        // the defaults, and it covers that ring where they overlap. The arc starts at -90 degrees,
        // the top, and sweeps clockwise by progressIndex*360, so 0.25 gives 90 degrees.
        Paint p = new Paint(mPaint);
        // 设置描边
        p.setStyle(Paint.Style.STROKE);
        // 设置描边宽度
        p.setStrokeWidth(mRingWidth + paddingIndex);
        // 设置渐变颜色
        p.setShader(new SweepGradient(mViewCenterX, mViewCenterY, color, null));
        // 设置线冒样式为圆型
        p.setStrokeCap(Paint.Cap.ROUND);
        // 画圆的边缘
        canvas.drawArc(mRectF, -90, progressIndex * 360, false, p);
    }

    /**
     * 绘制普通的圆环
     *
     * @param canvas 画布
     */
    private void drawNormalRing(Canvas canvas) {
        Paint p = new Paint(mPaint);

        // 设置描边
        p.setStyle(Paint.Style.STROKE);
        // 设置描边宽度
        p.setStrokeWidth(mRingWidth);
        // 设置描边颜色
        p.setColor(mRingNormalColor);
        // 画圆
        canvas.drawCircle(mViewCenterX, mViewCenterY, mRadius, p);
    }


    private void drawStatusText(Canvas canvas) {
        // There is no text until updateProgress has set it.
        if (TextUtils.isEmpty(textStr)) {
            return;
        }

        Paint p = new Paint(mPaint);
        // 设置填充
        p.setStyle(Paint.Style.FILL);
        p.setColor(textColor);
        // 设置画笔宽度
        p.setStrokeWidth(8);
        // 画笔字体大小
        p.setTextSize(MTMyActivity.GP(110));
        // 设置画笔字体居中
        p.setTextAlign(Paint.Align.CENTER);
        // 文字y轴坐标值
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        // 基线中间点的y轴计算公式
        float offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // The offset moves the baseline so the glyphs sit centered on mViewCenterY. With top -40
        // and bottom 10, it is 25-10=15, so the baseline lies 15px below the center.
        float suggestY = mViewCenterY + offsetY;

        // 画文本
        canvas.drawText(textStr, mViewCenterX, suggestY, p);

    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 效果展示界面的圆进度UI
     */
    public void setAdvanceStyle() {
        // Changes the text color, the gradient and the plain ring color together. It does not call
        // invalidate.
        setTextColor(0xFF333333);
        color = new int[]{-3038383, -2906023, -2839714, -2707352, -2574733,
                -2442372, -3303889, -3236795, -3170485};
        mRingNormalColor = 0xFFF5F5F5;
    }

    public void setColor(int[] color) {
        // The array is kept as given. SweepGradient needs at least two colors in it.
        this.color = color;
    }

    public void updateProgress(int progress) {
        // A value of 75 becomes 0.75, a 270-degree arc and the text "75%". The value is not
        // clamped.
        progressIndex = progress * 0.01f;
        textStr = progress + "%";
        invalidate();
    }
}
