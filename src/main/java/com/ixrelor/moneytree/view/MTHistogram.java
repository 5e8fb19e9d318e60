/*
 * Draws one of three bar charts for a DiagnoseInfo record inside a custom Android view.
 * setGraphType builds a chart object for the requested type, keeps it as the current chart and
 * requests a redraw. onDraw then hands the canvas to that object. Each chart lays itself out from
 * the width and height fields that onLayout caches, and draws with the RED and GREEN colours
 * loaded at construction plus red and green bar drawables. Every chart draws its labels and grey
 * line first, then scales its bars against a computed maximum.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTConst;

/**
 * Only one chart object is kept; a new setGraphType call replaces the previous one.
 */
public class MTHistogram extends View {
    public static final String TAG = "MTHistogram";

    /**
     * Values accepted by setGraphType; any other value matches no case, so the current chart stays
     * in place.
     */
    public static final int TYPE_TO = 0x1;
    public static final int TYPE_CY = 0x2;
    public static final int TYPE_IQ = 0x3;

    /**
     * Common drawing entry for the three inner chart classes, which read the outer view's width,
     * height, colours and context directly.
     */
    private interface HistogramDrawable {
        void draw(Canvas canvas);
    }

    /**
     * Null until setGraphType receives one of the three known types; while null, onDraw paints
     * nothing of its own.
     */
    private HistogramDrawable mInnerDrawable;
    private Context mContext;

    /**
     * Loaded in init from the red bar drawable's resource id and set on the paint before red bars;
     * in TOHistogram it also colours the numeric labels above the buy bars.
     */
    private int RED;

    private int GREEN;

    private Resources mResources;

    /**
     * Filled only by onLayout, so both stay 0 before the first layout, and every proportional size
     * computed from them is then 0.
     */
    private int width = 0;
    private int height = 0;

    /**
     * TOHistogram and CYHistogram call into info while being constructed, so info must be non-null
     * for those types. IQHistogram keeps info and checks it for null at draw time. invalidate runs
     * for every graphType, known or not.
     */
    public void setGraphType(DiagnoseInfo info, int graphType) {
        switch (graphType) {
            case TYPE_TO:
                mInnerDrawable = new TOHistogram(info);
                break;
            case TYPE_CY:
                mInnerDrawable = new CYHistogram(info);
                break;
            case TYPE_IQ:
                mInnerDrawable = new IQHistogram(info);
                break;
        }

        invalidate();
    }

    public MTHistogram(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MTHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MTHistogram(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors so that the context, resources and both colours are ready
     * before any chart is built.
     */
    private void init(Context context) {
        mContext = context;
        mResources = mContext.getResources();
        RED = mResources.getColor(R.drawable.diagnosis_histogram_red);
        GREEN = mResources.getColor(R.drawable.diagnosis_histogram_green);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mInnerDrawable != null) {
            mInnerDrawable.draw(canvas);
        }

        super.onDraw(canvas);
    }

    /**
     * Draws four bars in two pairs: main buy and sell on the left half, public fund buy and sell
     * on the right half. A label is centred under each half, and the base line is split in two
     * around the centre. Bar heights are proportional to the signed maximum of the four fund-flow
     * values.
     */
    class IQHistogram implements HistogramDrawable {
        private int mColumnWidth;
        private int mInnerSpacing;
        private int mHorizontalInnerPadding;
        private int mVerticalInnerPadding;
        private final int mGreyColor = Color.parseColor("#999999");
        private final float TEXT_SIZE = DensityUtil.dip2px(mContext, 13.33f);

        private DiagnoseInfo mData;
        private Paint mPaint;


        private final Drawable mRedDrawable;
        private final Drawable mGreenDrawable;

        /**
         * Recomputed by getIQMax on each draw; it keeps its old value when the fund-flow part is
         * null.
         */
        private double mMax;

        public IQHistogram(DiagnoseInfo record) {
            mData = record;
            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            final Resources res = mContext.getResources();
            mRedDrawable = res.getDrawable(R.drawable.diagnosis_histogram_red);
            mGreenDrawable = res.getDrawable(R.drawable.diagnosis_histogram_green);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mData == null) {
                return;
            }

            // Sizes are fractions of the view. With width 380 and height 220, horizontal padding
            // is 0, vertical padding 10, each column 30 wide and the spacing (380 - 120 - 0) / 10
            // = 26.
            mHorizontalInnerPadding = (int) (0 * width);
            mVerticalInnerPadding = (int) (1 / 22f * height);
            mColumnWidth = (int) (3 / 38f * width);
            mInnerSpacing = (int) ((width - 4 * mColumnWidth - 3
                    * mHorizontalInnerPadding) / 10f);

            String s1 = mContext
                    .getString(R.string.string_title_diagnosis_graph_main);
            String s2 = mContext.getString(R.string.string_title_diagnosis_graph_pub);

            DiagnoseInfo.FundFlowPart part = mData.getFundFlow();

            // Labels use the chart_group_gray colour and TEXT_SIZE; the grey for the lines is set
            // separately below.
            mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
            mPaint.setTextSize(TEXT_SIZE);

            // 下边
            // 主机构
            float x1 = mHorizontalInnerPadding + mInnerSpacing * 5
                    + mColumnWidth * 2;
            // The sum of padding, five spacings and two columns comes close to half the width: 0 +
            // 130 + 60 = 190 in the example. Halving it gives 95, the centre of the left half,
            // before shifting left by half the label width.
            x1 /= 2.f;
            x1 -= mPaint.measureText(s1) / 2;
            // The label baseline sits one vertical padding above the view's bottom edge.
            canvas.drawText(s1, (int) x1, height - mVerticalInnerPadding, mPaint); // bottom
            // 公募基金
            float x2 = mHorizontalInnerPadding + mInnerSpacing * 5
                    + mColumnWidth * 2;
            // The same sum times 1.5 gives 190 * 1.5 = 285, the centre of the right half in the
            // example, again shifted left by half the label width.
            x2 *= 3 / 2f;
            x2 -= mPaint.measureText(s2) / 2;
            canvas.drawText(s2, (int) x2, height - mVerticalInnerPadding, mPaint);

            // 画线
            mPaint.setColor(mGreyColor);
            // Line thickness scales with height: 220 / 110 gives a 2-pixel stroke, while heights
            // under 110 give 0, which Paint treats as a hairline.
            final int strokeWidth = (int) ((1 / 110f) * height);
            mPaint.setStrokeWidth(strokeWidth);

            Rect textBound = new Rect();
            mPaint.getTextBounds(s1, 0, s1.length(), textBound);
            // Bars stand on this y, leaving the label height plus two paddings below. With a label
            // 14 pixels tall in the example, it is 220 - 20 - 14 = 186.
            int bottom = height - (mVerticalInnerPadding * 2)
                    - (textBound.height());
            // Each half-line stops MTMyActivity.GP(20) short of the centre, leaving a gap between
            // the two groups.
            canvas.drawLine(mHorizontalInnerPadding, bottom, (width - mHorizontalInnerPadding) / 2 - MTMyActivity.GP(20),
                    bottom, mPaint);
            canvas.drawLine((width + mHorizontalInnerPadding) / 2 + MTMyActivity.GP(20), bottom, width
                    - mHorizontalInnerPadding, bottom, mPaint);
            // show data in graph
            getIQMax();
            // Guards the division by mMax in getIQYTop; also reached when the largest value is
            // exactly 0.
            if (mMax == 0) {
                return;
            }

            // 主机构_买入
            int base = bottom - strokeWidth / 2;
            mPaint.setColor(RED);
            // The first bar starts two spacings in: 0 + 2 * 26 = 52 in the example, so the left
            // pair spans 52 to 138, centred on the label at 95.
            int left = mHorizontalInnerPadding + mInnerSpacing * 2;
            int top = getIQYTop(part.getMainBuy().floatValue(), base, mVerticalInnerPadding);

            mRedDrawable.setBounds(left, top, left + mColumnWidth, base);
            mRedDrawable.draw(canvas);

            // 主机构_卖出
            mPaint.setColor(GREEN);
            // The second bar of a pair follows one spacing after the first: 52 + 30 + 26 = 108.
            left = left + mColumnWidth + mInnerSpacing;
            top = getIQYTop(part.getMainSell().floatValue(), base, mVerticalInnerPadding);
            mGreenDrawable.setBounds(left, top, left + mColumnWidth, base);
            mGreenDrawable.draw(canvas);

            // 公募基金_买入
            mPaint.setColor(RED);
            // Skipping four spacings moves to the right pair: 108 + 30 + 104 = 242, so that pair
            // spans 242 to 328, centred on the right label at 285.
            left = left + mColumnWidth + 4 * mInnerSpacing + mHorizontalInnerPadding;
            top = getIQYTop(part.getPubBuy().floatValue(), base, mVerticalInnerPadding);
            mRedDrawable.setBounds(left, top, left + mColumnWidth, base);
            mRedDrawable.draw(canvas);

            // 公募基金_卖出
            mPaint.setColor(GREEN);
            left = left + mColumnWidth + mInnerSpacing;
            top = getIQYTop(part.getPubSell().floatValue(), base, mVerticalInnerPadding);
            mGreenDrawable.setBounds(left, top, left + mColumnWidth, base);
            mGreenDrawable.draw(canvas);
        }

        /**
         * Takes the signed maximum of main buy, main sell, public buy and public sell, not their
         * magnitudes; all four getters must return non-null values.
         */
        private void getIQMax() {
            DiagnoseInfo.FundFlowPart part = mData.getFundFlow();

            if (part == null) {
                return;
            }
            double s1 = (part.getMainBuy().floatValue() > part.getMainSell()
                    .floatValue()) ? part.getMainBuy().floatValue() : part
                    .getMainSell().floatValue();

            double s2 = (s1 > part.getPubBuy().floatValue()) ? s1 : part
                    .getPubBuy().floatValue();

            mMax = (s2 > part.getPubSell().floatValue()) ? s2 : part.getPubSell()
                    .floatValue();
        }

        /**
         * Maps a value linearly between base (value 0) and top (value mMax). With mMax 100, value
         * 50, base 185 and top 10, it returns 185 - 0.5 * 175, which truncates to 97.
         */
        private int getIQYTop(double value, int base, int top) {
            return (int) (base - ((value * 1.0 / mMax) * (base - top)));
        }

    }

    /**
     * Draws six bars centred at 1, 3, 5, 7, 9 and 11 twelfths of the width, alternating red buy
     * and green sell for three pairs of BeFund values. Each bar has a two-line label underneath
     * and its rounded value above. Heights use each value's magnitude relative to the largest
     * magnitude from getMax.
     */
    class TOHistogram implements HistogramDrawable {
        private final int mGrey = Color.parseColor("#999999");
        // 涨
        private final Drawable mRedDrawable;
        // 跌
        private final Drawable mGreenDrawable;

        private float mFontSize = 13.33f;

        public TOHistogram(DiagnoseInfo info) {
            mFontSize = DensityUtil.dip2px(mContext, mFontSize);
            // info itself is dereferenced here, so it must be non-null; a null BeFund part is
            // allowed and makes draw return at once.
            mBeFund = info.getBeFund();

            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            Resources res = mContext.getResources();
            mRedDrawable = res.getDrawable(R.drawable.diagnosis_histogram_red);
            mGreenDrawable = res.getDrawable(R.drawable.diagnosis_histogram_green);
        }

        private DiagnoseInfo.BeFundPart mBeFund;

        private Paint mPaint;

        private double mMax;

        @Override
        public void draw(Canvas canvas) {

            if (mBeFund == null) {
                return;
            }

            // With width 380 and height 190: side padding 0, bottom padding 5, columns 30 wide,
            // tmargin 10 and yMargin 30.
            int iPaddingLeft = (int) (0 * width);
            int iPaddingBottom = (int) (1 / 38f * height);
            int colwid = (int) (3 / 38f * width);
            int tmargin = (int) (1 / 19f * height);
            int yMargin = (int) (3 / 19f * height);

            String s1 = mContext.getString(R.string.string_diagnosis_detail_befund_pubbuyso);
            String s2 = mContext.getString(R.string.string_diagnosis_detail_befund_pubbuyso2);
            String s3 = mContext.getString(R.string.string_diagnosis_detail_befund_pubsellso);
            String s4 = mContext.getString(R.string.string_diagnosis_detail_befund_pubsellso2);
            String s5 = mContext.getString(R.string.string_diagnosis_detail_befund_pribuyso);
            String s6 = mContext.getString(R.string.string_diagnosis_detail_befund_pribuyso2);
            String s7 = mContext.getString(R.string.string_diagnosis_detail_befund_prisellso);
            String s8 = mContext.getString(R.string.string_diagnosis_detail_befund_prisellso2);
            String s9 = mContext.getString(R.string.string_diagnosis_detail_befund_agenbuyso);
            String s10 = mContext.getString(R.string.string_diagnosis_detail_befund_agenbuyso2);
            String s11 = mContext.getString(R.string.string_diagnosis_detail_befund_agensellso);
            String s12 = mContext.getString(R.string.string_diagnosis_detail_befund_agensellso2);

            mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
            mPaint.setTextSize(mFontSize);

            Rect r = new Rect();
            // Only the first character is measured; its height is the step between the two stacked
            // label lines.
            mPaint.getTextBounds(s1, 0, 1, r);
            int iTextHeight = r.bottom - r.top;

            // Each pair reuses the first line's half-width for its second line, so the second line
            // starts at the same x as the first instead of being centred on its own.
            float offset = mPaint.measureText(s1) / 2f;
            // The first line sits one text height above the second, whose baseline is one bottom
            // padding above the view's edge. In the example, x is 380 / 12 = 31.67 minus the
            // offset.
            canvas.drawText(s1, (int) ((width - iPaddingLeft * 2) * 1 / 12.f + iPaddingLeft - offset), height - iPaddingBottom - iTextHeight, mPaint);
            canvas.drawText(s2, (int) ((width - iPaddingLeft * 2) * 1 / 12.f + iPaddingLeft - offset), height - iPaddingBottom, mPaint);

            offset = mPaint.measureText(s3) / 2f;
            canvas.drawText(s3, (int) ((width - iPaddingLeft * 2) * 3 / 12.f + iPaddingLeft - offset), height - iPaddingBottom - iTextHeight, mPaint);
            canvas.drawText(s4, (int) ((width - iPaddingLeft * 2) * 3 / 12.f + iPaddingLeft - offset), height - iPaddingBottom, mPaint);

            offset = mPaint.measureText(s5) / 2f;
            canvas.drawText(s5, (int) ((width - iPaddingLeft * 2) * 5 / 12.f + iPaddingLeft - offset), height - iPaddingBottom - iTextHeight, mPaint);
            canvas.drawText(s6, (int) ((width - iPaddingLeft * 2) * 5 / 12.f + iPaddingLeft - offset), height - iPaddingBottom, mPaint);

            offset = mPaint.measureText(s7) / 2f;
            canvas.drawText(s7, (int) ((width - iPaddingLeft * 2) * 7 / 12.f + iPaddingLeft - offset), height - iPaddingBottom - iTextHeight, mPaint);
            canvas.drawText(s8, (int) ((width - iPaddingLeft * 2) * 7 / 12.f + iPaddingLeft - offset), height - iPaddingBottom, mPaint);

            offset = mPaint.measureText(s9) / 2f;
            canvas.drawText(s9, (int) ((width - iPaddingLeft * 2) * 9 / 12.f + iPaddingLeft - offset), height - iPaddingBottom - iTextHeight, mPaint);
            canvas.drawText(s10, (int) ((width - iPaddingLeft * 2) * 9 / 12.f + iPaddingLeft - offset), height - iPaddingBottom, mPaint);

            offset = mPaint.measureText(s11) / 2f;
            canvas.drawText(s11, (int) ((width - iPaddingLeft * 2) * 11 / 12.f + iPaddingLeft - offset), height - iPaddingBottom - iTextHeight, mPaint);
            canvas.drawText(s12, (int) ((width - iPaddingLeft * 2) * 11 / 12.f + iPaddingLeft - offset), height - iPaddingBottom, mPaint);

            mPaint.setColor(mGrey);

            Rect textBound1 = new Rect();
            mPaint.getTextBounds(s1, 0, s1.length(), textBound1);
            // 基线
            int base = height - iPaddingBottom * 2 - textBound1.height() - yMargin;
            // Despite the names, top is the larger y and bottom the smaller. With a label 14 tall,
            // base = 190 - 10 - 14 - 30 = 136, top = 190 - 5 - 10 - 14 - 30 = 131 and bottom = 5 +
            // 20 + 14 = 39.
            int top = height - iPaddingBottom - tmargin - textBound1.height() - yMargin;
            // 底部
            final int bottom = iPaddingBottom + tmargin * 2 + textBound1.height();
            // 画线
            mPaint.setStrokeWidth(1);
            // One-pixel grey base line across the full width at y = base.
            canvas.drawLine(iPaddingLeft, base, width - iPaddingLeft, base, mPaint);

            // show data in graph
            getMax();
            // All six values are zero; stopping here avoids dividing by mMax and leaves only the
            // labels and base line.
            if (mMax == 0) {
                return;
            }

            /**
             * 个人-买入
             */
            double base_value = mBeFund.getBePubBuySo().floatValue();
            // 百分比
            double percent = Math.abs(base_value) / mMax;

            // Bar length is top - bottom times the value's share of the maximum. In the example
            // the largest value gets 92 pixels, so that bar spans y 44 to 136.
            double scale = top - bottom;
            // 高度
            double yTop = scale * percent;

            // xLeft 固定值, 第一个
            int xLeft = (int) ((width - 2 * iPaddingLeft) * 1 / 12.f + iPaddingLeft);
            mPaint.setColor(RED);

            // Subtracts nothing, so all six bars share the same base y as the line.
            base -= 0;
            int top_ = (int) (base - yTop);

            // Centres the column on xLeft; colwid / 2 is integer division, so an odd column width
            // puts the extra pixel on the right.
            int _left = xLeft - colwid / 2;
            mRedDrawable.setBounds(_left, top_, _left + colwid, base);
            mRedDrawable.draw(canvas);

            mPaint.setColor(RED);

            // The label keeps the sign even though the height uses the magnitude, and rounds to a
            // whole number: -1234.6 prints as (-1235).
            String value_buy = String.format("(%1$.0f)", base_value);
            float text_width = mPaint.measureText(value_buy);

            // The label is centred over the bar, with its baseline tmargin above the bar top.
            canvas.drawText(value_buy, (int) (_left + colwid / 2 - text_width / 2), top_ - tmargin, mPaint);

            /**
             * 个人-卖出
             */
            base_value = mBeFund.getBePubSellSo().floatValue();
            // 百分比
            percent = Math.abs(base_value) / mMax;

            scale = top - bottom;
            // 高度
            yTop = scale * percent;

            // xLeft 固定值, 第二个
            xLeft = (int) ((width - 2 * iPaddingLeft) * 3 / 12.f + iPaddingLeft);
            // This colour is replaced before any paint drawing; the bar itself comes from
            // mGreenDrawable.
            mPaint.setColor(MTConst.GREEN);

            base -= 0;
            top_ = (int) (base - yTop);

            _left = xLeft - colwid / 2;
            mGreenDrawable.setBounds(_left, top_, _left + colwid, base);
            mGreenDrawable.draw(canvas);

            // The numeric labels for sell bars use the outer GREEN field.
            mPaint.setColor(GREEN);

            value_buy = String.format("(%1$.0f)", base_value);
            text_width = mPaint.measureText(value_buy);

            canvas.drawText(value_buy, (int) (_left + colwid / 2 - text_width / 2), top_ - tmargin, mPaint);

            /**
             * 大宗-买入
             */
            base_value = mBeFund.getBePriBuySo().floatValue();
            // 百分比
            percent = Math.abs(base_value) / mMax;

            scale = top - bottom;
            // 高度
            yTop = scale * percent;

            // xLeft 固定值, 第三个
            xLeft = (int) ((width - 2 * iPaddingLeft) * 5 / 12.f + iPaddingLeft);
            // The third bar is centred at 5/12 of the width, 158 in the example, with the same
            // scaling as the first.
            mPaint.setColor(RED);

            base -= 0;
            top_ = (int) (base - yTop);

            _left = xLeft - colwid / 2;
            mRedDrawable.setBounds(_left, top_, _left + colwid, base);
            mRedDrawable.draw(canvas);

            mPaint.setColor(RED);

            value_buy = String.format("(%1$.0f)", base_value);
            text_width = mPaint.measureText(value_buy);

            canvas.drawText(value_buy, (int) (_left + colwid / 2 - text_width / 2), top_ - tmargin, mPaint);

            /**
             * 大宗-卖出
             */
            base_value = mBeFund.getBePriSellSo().floatValue();
            // 百分比
            percent = Math.abs(base_value) / mMax;

            scale = top - bottom;
            // 高度
            yTop = scale * percent;

            // xLeft 固定值, 第四个
            xLeft = (int) ((width - 2 * iPaddingLeft) * 7 / 12.f + iPaddingLeft);
            // The fourth bar is centred at 7/12 of the width, 221 in the example, in green like
            // the other sell bars.
            mPaint.setColor(GREEN);

            base -= 0;
            top_ = (int) (base - yTop);

            _left = xLeft - colwid / 2;
            mGreenDrawable.setBounds(_left, top_, _left + colwid, base);
            mGreenDrawable.draw(canvas);

            mPaint.setColor(GREEN);

            value_buy = String.format("(%1$.0f)", base_value);
            text_width = mPaint.measureText(value_buy);

            canvas.drawText(value_buy, (int) (_left + colwid / 2 - text_width / 2), top_ - tmargin, mPaint);

            /**
             * 机构-买入
             */
            base_value = mBeFund.getBeAgenBuySo().floatValue();
            // 百分比
            percent = Math.abs(base_value) / mMax;

            scale = top - bottom;
            // 高度
            yTop = scale * percent;

            // xLeft 固定值, 第五个
            xLeft = (int) ((width - 2 * iPaddingLeft) * 9 / 12.f + iPaddingLeft);
            // The fifth bar is centred at 9/12 of the width, 285 in the example.
            mPaint.setColor(RED);

            base -= 0;
            top_ = (int) (base - yTop);

            _left = xLeft - colwid / 2;
            mRedDrawable.setBounds(_left, top_, _left + colwid, base);
            mRedDrawable.draw(canvas);

            mPaint.setColor(RED);

            value_buy = String.format("(%1$.0f)", base_value);
            text_width = mPaint.measureText(value_buy);

            canvas.drawText(value_buy, (int) (_left + colwid / 2 - text_width / 2), top_ - tmargin, mPaint);

            /**
             * 机构-卖出
             */
            base_value = mBeFund.getBeAgenSellSo().floatValue();
            // 百分比
            percent = Math.abs(base_value) / mMax;

            scale = top - bottom;
            // 高度
            yTop = scale * percent;

            // xLeft 固定值, 第六个
            xLeft = (int) ((width - 2 * iPaddingLeft) * 11 / 12.f + iPaddingLeft);
            // The sixth bar is centred at 11/12 of the width, 348 in the example, and is the last
            // one drawn.
            mPaint.setColor(GREEN);

            base -= 0;
            top_ = (int) (base - yTop);

            _left = xLeft - colwid / 2;
            mGreenDrawable.setBounds(_left, top_, _left + colwid, base);
            mGreenDrawable.draw(canvas);

            mPaint.setColor(GREEN);

            value_buy = String.format("(%1$.0f)", base_value);
            text_width = mPaint.measureText(value_buy);

            canvas.drawText(value_buy, (int) (_left + colwid / 2 - text_width / 2), top_ - tmargin, mPaint);
        }

        /**
         * Sets mMax to the largest magnitude of the six. None of the six getters may return
         * null.
         */
        private void getMax() {
            double s2 = Math.max(Math.abs(mBeFund.getBePubBuySo().floatValue()),
                    Math.abs(mBeFund.getBePubSellSo().floatValue()));
            double s3 = Math.max(s2, Math.abs(mBeFund.getBePriBuySo().floatValue()));
            double s4 = Math.max(s3, Math.abs(mBeFund.getBePriSellSo().floatValue()));
            double s5 = Math.max(s4, Math.abs(mBeFund.getBeAgenBuySo().floatValue()));
            mMax = Math.max(s5, Math.abs(mBeFund.getBeAgenSellSo().floatValue()));
        }

    }

    /**
     * Draws four signed bars for the 1, 3, 5 and 7 day values around a zero line. Values of 0 or
     * more rise above it in red; negative ones hang below it in green. Period labels run along the
     * bottom, and each bar carries its magnitude formatted by mkString.
     */
    class CYHistogram implements HistogramDrawable {
        private final float TEXT_SIZE = DensityUtil.dip2px(mContext, 13.33f);

        private DiagnoseInfo.MainCyPart mData;

        private Paint mPaint;

        private final int mGreyColor = Color.parseColor("#999999");

        // 涨
        private final Drawable mRedDrawable;
        // 跌
        private final Drawable mGreenDrawable;

        public CYHistogram(DiagnoseInfo info) {

            mData = info.getMainCy();
            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            Resources res = mContext.getResources();
            mRedDrawable = res.getDrawable(R.drawable.diagnosis_histogram_red);
            mGreenDrawable = res.getDrawable(R.drawable.diagnosis_histogram_green);
        }

        /**
         * Both are recomputed by getMin and getMax at the start of each draw.
         */
        private double mMin;
        private double mMax;

        /**
         * Formats the magnitude only, so the sign shows only through bar colour and side. Below
         * 10000 the value goes into the first template unchanged. From 10000 up it is divided by
         * 10000 first, so 25000 passes 2.5 to the second template.
         */
        private String mkString(double value) {
            String s1 = mContext.getString(R.string.string_diagnosis_detail_cy_ten_thousand);
            String s2 = mContext.getString(R.string.string_diagnosis_detail_cy_hundred_millon);

            if (Math.abs(value) < 10000) {
                return String.format(s1, Math.abs(value));
            } else {
                return String.format(s2, Math.abs(value) / 10000);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            if (mData == null) {
                return;
            }

            // With width 380 and height 190: side padding 2, bottom padding 5, columns 30 wide,
            // tmargin 5 and yMargin 30.
            int iPaddingLeft = (int) (1 / 190.0 * width);
            int iPaddingBottom = (int) (1 / 38f * height);
            int colwid = (int) (3 / 38f * width);
            int tmargin = (int) (1 / 38f * height);
            int yMargin = (int) (3 / 19f * height);

            String s1 = mContext
                    .getString(R.string.string_title_diagnosis_graph_oneday);
            String s2 = mContext
                    .getString(R.string.string_title_diagnosis_graph_threeday);
            String s3 = mContext
                    .getString(R.string.string_title_diagnosis_graph_fiveday);
            String s4 = mContext
                    .getString(R.string.string_title_diagnosis_graph_sevenday);

            // Both must run before the scale below is chosen; they read all four data values,
            // which must be non-null.
            getMin();
            getMax();

            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(TEXT_SIZE);

            // Period labels are centred at 6, 10, 14 and 18 twenty-fourths of the inner width,
            // 4/24 apart.
            float x1 = (width - 2 * iPaddingLeft) * 6.f / 24.f + iPaddingLeft - mPaint.measureText(s1) / 2;
            canvas.drawText(s1, (int) x1, height - iPaddingBottom, mPaint);
            float x2 = (width - 2 * iPaddingLeft) * 10.f / 24.f + iPaddingLeft - mPaint.measureText(s2) / 2;
            canvas.drawText(s2, (int) x2, height - iPaddingBottom, mPaint);
            float x3 = (width - 2 * iPaddingLeft) * 14.f / 24.f + iPaddingLeft - mPaint.measureText(s3) / 2;
            canvas.drawText(s3, (int) x3, height - iPaddingBottom, mPaint);
            float x4 = (width - 2 * iPaddingLeft) * 18.f / 24.f + iPaddingLeft - mPaint.measureText(s4) / 2;
            canvas.drawText(s4, (int) x4, height - iPaddingBottom, mPaint);

            Rect r = new Rect();
            mPaint.getTextBounds("0", 0, 1, r);

            // Bars and the zero line must fit between top and bottom. With a digit height of 10 in
            // the example, bottom = 190 - 5 - 5 - 10 - 30 = 140 and top = 5 + 10 + 10 = 25, a
            // 115-pixel range.
            int bottom = height - iPaddingBottom - tmargin - r.height() - yMargin;

            int top = iPaddingBottom + 2 * tmargin + r.height();

            // 高度
            double yHeight;
            double scale;
            // Scale is the data span the range must cover. Mixed signs use max - min, so 300 and
            // -100 give 400; all negative uses the magnitude of the minimum; all positive uses the
            // maximum.
            if ((mMax >= 0 && mMin <= 0)) {
                scale = mMax - mMin; // 分母
            } else if (mMax < 0) {
                scale = Math.abs(mMin);
            } else {
                scale = mMax;
            }
            if (scale == 0) {
                // All values are zero; any nonzero scale gives zero-length bars on bottom.
                scale = 1;
            }

            double val;
            // val is how far the data reaches below zero; with only non-negative values, the zero
            // line sits on bottom.
            if (mMin >= 0) {
                val = 0;
            } else {
                val = Math.abs(mMin) * 1;
            }

            // zero line, placed so that negative values fit below it
            yHeight = bottom - (val / scale * (bottom - top));
            // Zero line y: with min -100, scale 400 and the 115-pixel range, it is 140 - 100 / 400
            // * 115 = 111.25, truncated to 111.
            int y = (int) yHeight;
            // Stroke is height / 190, so views under 190 pixels high get 0, which Paint treats as
            // a hairline.
            final int stroke = (int) (1 / 190f * height);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(mGreyColor);
            canvas.drawLine(iPaddingLeft, y, width - iPaddingLeft * 2, y,
                    mPaint);

            // 第1个 1天
            double _value = mData.getData1().floatValue();
            double percent = Math.abs(_value) / scale;
            // This local height shadows the view's height field for the rest of draw; from here
            // on, height means bar length. A value of 300 with scale 400 gives 0.75 * 115 = 86.25.
            double height = (percent * (bottom - top));

            // x1 is reused from the label step, now as the bar centre truncated to whole pixels.
            x1 = (int) ((width - iPaddingLeft * 2) * 6.f / 24.f + iPaddingLeft);
            // Zero counts as positive and draws a zero-length red bar with its label above the
            // line.
            if (_value >= 0) {
                mPaint.setColor(RED);
                // Half the stroke is removed so the bar stands on the line. Continuing the
                // example, base is 111 - 0 = 111 and top_ is 111 - 86.25 = 24.75, drawn from 24.
                int base = y - stroke / 2;
                double top_ = base - height;
                int _left = (int) x1 - colwid / 2;
                mRedDrawable.setBounds(_left, (int) top_, _left + colwid, base);
                mRedDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_one_day = mkString(_value);
                float text_width_one_day = mPaint.measureText(value_one_day);
                canvas.drawText(value_one_day, (int) (_left + colwid / 2 - text_width_one_day / 2), (int) top_ - tmargin, mPaint);
            } else {
                mPaint.setColor(GREEN);

                // Negative bars start just below the line and grow downward, so top_ here is the
                // lower edge.
                int base = y + stroke / 2;
                double top_ = base + height;
                int _left = (int) x1 - colwid / 2;
                mGreenDrawable.setBounds(_left, base, _left + colwid, (int) top_);
                mGreenDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_one_day = mkString(_value);
                float text_width_one_day = mPaint.measureText(value_one_day);
                // The label sits below the bar; adding the digit height is needed because drawText
                // places the baseline, not the top, at this y.
                canvas.drawText(value_one_day, (int) (_left + colwid / 2 - text_width_one_day / 2), (int) top_ + tmargin + r.height(), mPaint);
            }

            // 第2个 3天
            _value = mData.getData3().floatValue();
            // Same scaling for the 3 day value, centred at 10/24 of the inner width.
            percent = Math.abs(_value) / scale;
            height = (percent * (bottom - top));

            x2 = (int) ((width - iPaddingLeft * 2) * 10.f / 24.f + iPaddingLeft);
            if (_value >= 0) {
                mPaint.setColor(RED);
                int base = y - stroke / 2;
                double top_ = base - height;
                int _left = (int) x2 - colwid / 2;
                mRedDrawable.setBounds(_left, (int) top_, _left + colwid, base);
                mRedDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_three_day = mkString(_value);
                float text_width_three_day = mPaint.measureText(value_three_day);
                canvas.drawText(value_three_day, (int) (_left + colwid / 2 - text_width_three_day / 2), (int) top_ - tmargin, mPaint);
            } else {
                mPaint.setColor(GREEN);

                int base = y + stroke / 2;
                double top_ = base + height;
                int _left = (int) x2 - colwid / 2;
                mGreenDrawable.setBounds(_left, base, _left + colwid, (int) top_);
                mGreenDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_three_day = mkString(_value);
                float text_width_three_day = mPaint.measureText(value_three_day);
                canvas.drawText(value_three_day, (int) (_left + colwid / 2 - text_width_three_day / 2), (int) top_ + tmargin + r.height(), mPaint);
            }

            // 第3个 5天
            _value = mData.getData5().floatValue();
            // Same scaling for the 5 day value, centred at 14/24 of the inner width.
            percent = Math.abs(_value) / scale;
            height = (percent * (bottom - top));

            x3 = (int) (
                    (width - iPaddingLeft * 2) * 14.f / 24.f + iPaddingLeft);
            if (_value >= 0) {
                mPaint.setColor(RED);
                int base = y - stroke / 2;
                double top_ = base - height;
                int _left = (int) x3 - colwid / 2;
                mRedDrawable.setBounds(_left, (int) top_, _left + colwid, base);
                mRedDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_five_day = mkString(_value);

                float text_width_five_day = mPaint.measureText(value_five_day);
                canvas.drawText(value_five_day, (int) (_left + colwid / 2
                        - text_width_five_day / 2), (int) top_ - tmargin,
                        mPaint);
            } else {
                mPaint.setColor(GREEN);

                int base = y + stroke / 2;
                double top_ = base + height;
                int _left = (int) x3 - colwid / 2;
                mGreenDrawable.setBounds(_left, base, _left + colwid, (int) top_);
                mGreenDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_five_day = mkString(_value);
                float text_width_five_day = mPaint.measureText(value_five_day);
                canvas.drawText(value_five_day, (int) (_left + colwid / 2 - text_width_five_day / 2), (int) top_ + tmargin + r.height(), mPaint);

            }

            // 第4个 7天
            _value = mData.getData7().floatValue();
            // Same scaling for the 7 day value, centred at 18/24 of the inner width.
            percent = Math.abs(_value) / scale;
            height = (percent * (bottom - top));

            x4 = (int) ((width - iPaddingLeft * 2) * 18.f / 24.f + iPaddingLeft);
            if (_value >= 0) {
                mPaint.setColor(RED);
                int base = y - stroke / 2;
                double top_ = base - height;
                int _left = (int) x4 - colwid / 2;
                mRedDrawable
                        .setBounds(_left, (int) top_, _left + colwid, base);
                mRedDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_seven_day = mkString(_value);

                float text_width_seven_day = mPaint.measureText(value_seven_day);
                canvas.drawText(value_seven_day, (int) (_left + colwid / 2
                        - text_width_seven_day / 2), (int) top_ - tmargin,
                        mPaint);
            } else {
                mPaint.setColor(GREEN);

                int base = y + stroke / 2;
                double top_ = base + height;
                int _left = (int) x4 - colwid / 2;
                mGreenDrawable.setBounds(_left, base, _left + colwid, (int) top_);
                mGreenDrawable.draw(canvas);

                mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
                String value_seven_day = mkString(_value);
                float text_width_seven_day = mPaint.measureText(value_seven_day);
                canvas.drawText(value_seven_day, (int) (_left + colwid / 2 - text_width_seven_day / 2), (int) top_ + tmargin + r.height(), mPaint);
            }
        }

        /**
         * Smallest signed value among the four periods; it decides whether the zero line is raised
         * above bottom.
         */
        private void getMin() {
            double s1 = (mData.getData1().floatValue() < mData.getData3()
                    .floatValue()) ? mData.getData1().floatValue() : mData
                    .getData3().floatValue();

            double s2 = (s1 < mData.getData5().floatValue()) ? s1 : mData
                    .getData5().floatValue();

            mMin = (s2 < mData.getData7().floatValue()) ? s2 : mData.getData7()
                    .floatValue();
        }

        /**
         * Largest signed value among the four periods; together with mMin it picks the scale
         * branch in draw.
         */
        private void getMax() {
            double s1 = (mData.getData1().floatValue() > mData.getData3()
                    .floatValue()) ? mData.getData1().floatValue() : mData
                    .getData3().floatValue();

            double s2 = (s1 > mData.getData5().floatValue()) ? s1 : mData
                    .getData5().floatValue();

            mMax = (s2 > mData.getData7().floatValue()) ? s2 : mData.getData7()
                    .floatValue();
        }
    }

    /**
     * Caches the size only when the layout changed; the charts read these fields instead of
     * calling getWidth and getHeight at draw time.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (changed) {
            width = getWidth();
            height = getHeight();
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
