/*
 * Draws a futures chart in one of two forms: an intraday chart of one or five days (a price line,
 * its running average and per-point volume bars) or a day, week or month candlestick chart with 5,
 * 10 and 20 period moving averages and volume bars. Data arrives through setTimeBaseListAndType or
 * through showChart with a list. showChart with two indices then computes the price and volume
 * extremes, the label column width, the slot widths and the intraday averages, pushes the results
 * to the two touch layer views and requests a redraw. onDraw reads that shared state (highest,
 * lowest, textPriceW, rectWidth, rectHeight, mOval) to draw the frames, the price labels and then
 * the line or the candles. layoutAfterShow must run before the first draw, because every draw step
 * reads the frame rectangle it builds.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.NumberUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 期货视图
 */
public class MTFutureDisplayView extends MTDisplayView {
    final String TAG = "MTStockDisplayView";
    /**
     * Smallest number of candle slots across the plot. calUnitSize divides the width by at least
     * this many, setChartCount refuses to shrink the window below it, and showChart with a list
     * widens short windows toward it.
     */
    final int MIN_CELL_COUNT = 20;
    /**
     * Display modes. Values 0 and 1 take the intraday path (calTimeBasePeakValue,
     * drawTimeBaseLine); values 2 to 4 take the candlestick path (calPeakKLineValue, drawCandle).
     */
    public static final int TIMEBASEDAY = 0;
    public static final int TIMEBASE5DAY = 1;
    public static final int KDAY = 2;
    public static final int KWEEK = 3;
    public static final int KMONTH = 4;
    /**
     * Inclusive bounds of the visible candle window, as indices into mData. drawCandle reads every
     * index between them without checking the list size, so mEndIndex must stay below
     * mData.size().
     */
    public int mBeginIndex = 0;
    public int mEndIndex = 0;
    public int mDisplayType = TIMEBASEDAY;
    /**
     * When false, showChart with a list shifts the requested window 160 entries to the right. That
     * method resets the flag to false on every call, so a caller wanting an unshifted window has
     * to set it to true before each call.
     */
    public boolean mIsAgain = false;

    /**
     * Candle data. calAvg overwrites its avg5Day, avg10Day and avg20Day fields when the list is
     * passed to showChart.
     */
    private List<? extends ChartData> mData;
    /**
     * Last date accepted by isNeedDrawDateLine in week mode. The comparison calls equals on it, so
     * it must be set before that method runs.
     */
    private String mOldDate;
    private int mIndex;
    private int mTouchIndex;
    private int mPriceCount;
    /**
     * Counts the date changes seen in week mode. isNeedDrawDateLine returns true and resets it
     * once it reaches 6.
     */
    private int mDrawDateLineCount;
    /**
     * X of the last move event; it is reset to -1 when the finger lifts.
     */
    private float mMoveX = -1f;
    /**
     * Width of one intraday point slot, set in showChart: the plot width over 242 for one day and
     * over 240 for five days.
     */
    private float mCellWidth;
    /**
     * Width of the label column at the left edge; every plotted x is offset by it.
     * calPriceOrBorderSize recomputes it in showChart and again on each drawFrame.
     */
    private float textPriceW;
    private float candleMapW; // 蜡烛图宽度
    private float candleSpace; // 蜡烛图间距
    /**
     * Top of the volume area. drawTradeFrame sets it on every draw, so countVolumePosition gives
     * correct positions only after drawTradeFrame has run in the same pass, which onDraw ensures.
     */
    private int tradeBorderY;// 下边框y
    private int tradeBorderH;// 下边框高度
    /**
     * Price range that countPosition maps onto the plot height. In the intraday modes it is
     * widened to be symmetric around the previous close.
     */
    private double highest;
    private double lowest;
    private double highestTradeVolume;// 最大成交量
    private double lowestTradeVolume;// 最小成交量
    /**
     * View size in pixels, copied from the base class in layoutAfterShow.
     */
    private int mViewW;
    private int mViewH;
    /**
     * rectWidth is the plot width left after the label column and the right inset. rectHeight is
     * the height of the price area between the top margin and the volume area.
     */
    private int rectWidth;
    private int rectHeight;
    /**
     * Outer chart rectangle built by drawRectBorder. The price area runs from its top to its
     * bottom minus tradeBorderH. The volume area sits below that and reaches tradeSpace pixels
     * past its bottom.
     */
    private RectF mOval;
    /**
     * Date of the first candle in the list, reported to the load listener when scrolling reaches
     * the start of the data.
     */
    private String mMinDate;
    /**
     * Price step between labels, (highest - lowest) / mPriceCount. With a range of 96 to 104 and
     * four steps it is 2, so drawPrice labels 104, 102, 100, 98 and 96.
     */
    private double mPriceRate;
    private String mTouchDate;
    private OnLoadDataListener mOnLoadDataListener;
    /**
     * Running averages of all intraday days laid end to end, filled by calTimebaseAvg and handed
     * to the touch line layer. Five days of 48 points take 240 of its 300 slots.
     */
    private double[] mTimeBaseAverages = new double[300];
    /**
     * Previous close of the last day scanned by calTimeBasePeakValue. It drives the symmetric
     * range and the percentage labels.
     */
    private double yClose;

    /**
     * calTimebaseAvg replaces this with one date per day, in list order. The five-day header reads
     * indices 4 down to 0.
     */
    private String[] dayDates = new String[5];
    Paint mStopPaint;

    private Rect rect = new Rect();
    /**
     * Session windows, each written as a start and an end time separated by a comma. They are
     * passed to the touch layer as titles for the one-day chart.
     */
    private final String[] times = new String[] { "00:00,08:00", "08:00,11:00",
            "11:00,14:00", "14:00,17:00", "17:00,20:00", "20:00,23:00",
            "23:00,02:00", "02:00,04:30" };
    /**
     * drawCandle rebuilds the moving-average paths only while both flags are true. setChartCount
     * sets mMALineDirty before redrawing the moved window. drawCandle strokes the existing paths
     * whenever mDrawMALine is true.
     */
    private boolean mDrawMALine = true;
    private boolean mMALineDirty = true;


    /**
     * Top margin of the plot. drawRectBorder also subtracts it at the bottom, and countPosition
     * and drawPrice add it to every y. borderSpaceR is the right inset.
     */
    private int borderSpaceY = 20;
    private int borderSpaceL = 0;
    private int borderSpaceR = 10;
    public boolean mIsTouch;
    public boolean isLand = false;

    /**
     * Divisor for the gridline spacing in drawFrame. It is kept apart from mPriceCount, which sets
     * the number of price labels.
     */
    private int priceCount = 5;

    /**
     * A candle slot is split into an 80 percent body and a 20 percent gap. The volume area takes
     * 20 percent of the view height and is pushed tradeSpace pixels down.
     */
    private float candleRectRate = 0.8f;
    private float candleSpaceRate = 0.2f;
    private float tradeHeightRate = 0.2f;
    private int tradeSpace = 30;

    /**
     * Two decimal places for every price and percentage label.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");


    /**
     * Overlay views fed by showChart. The first receives the candle geometry and the price range;
     * the second receives the intraday averages.
     */
    private MTTouchLayerView mTouchLayerView;

    private MTTouchLineTouchLayerView mTouchLineLayerView;

    private OnDataLayerListener mTouchListener;
    /**
     * Intraday price and average paths. They are cleared at the start of every drawTimeBaseLine
     * and rebuilt point by point.
     */
    Path timeBaseLinePath = new Path();
    Path maLinePath = new Path();
    private Paint mBorderPaint;// 边框画笔

    private Paint mRectPaint;
    private Paint mLinePaint;

    private Paint mTouchLinePaint;// 触摸画笔
    private Paint mTimePaint;

    private Paint mPricePaint;
    /**
     * Moving-average paths for the candle chart; their paints use 1.5 pixel strokes in three
     * different colors.
     */
    private Path k10MALinePath;
    private Path k20MALinePath;
    private Path k5MALinePath;
    private Paint mK5MALinePaint;
    private Paint mK10MALinePaint;
    private Paint mK20MALinePaint;

    int day5Average = 0;

    private Rect mFontRect = new Rect();


    /**
     * Unit suffixes for the volume label; drawTradeVolume picks one from the size of the largest
     * volume.
     */
    private String hand;
    private String hand_100m;
    private String hand_10t;
    /**
     * Colors resolved once in the constructor. drawTimeBaseLine and drawPrice use these, while
     * drawCandle looks up its two candle colors again for each bar.
     */
    private final int RED;
    private final int GREEN;
    private final int YELLOW;
    private final int WHITE;
    private final int PURE_WHITE;
    private final int HIGHLIGHT_WHITE;
    private final int CANDLE_GREEN;
    private final int CANDLE_RED;
    private Resources mResources;
    /**
     * Intraday data, one entry per day. drawTimeBaseLine places the last entry in the leftmost
     * column and entry 0 in the rightmost.
     */
    private List<TimeDataDetail> timeDataDetailList;
    /**
     * Per-day running averages for days 0 to 3. Every day from index 4 on shares
     * mTimeBaseAveragess5, so only the last of those days keeps its values. They are reached
     * through getAveragess and getAveragessValue.
     */
    private double[] mTimeBaseAveragess1;
    private double[] mTimeBaseAveragess2;
    private double[] mTimeBaseAveragess3;
    private double[] mTimeBaseAveragess4;
    private double[] mTimeBaseAveragess5;
    double[] day5Averages;


    @SuppressWarnings("deprecation")
    public MTFutureDisplayView(final Context context) {
        super(context);
        mResources = this.getResources();
        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mResources.getColor(R.color.border_white));
        mBorderPaint.setStyle(Style.STROKE);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setStyle(Style.FILL);
        mLinePaint.setStrokeWidth(1);

        mTouchLinePaint = new Paint();
        mTouchLinePaint.setStyle(Style.STROKE);
        mTouchLinePaint.setColor(mResources.getColor(R.color.white));
        mTouchLinePaint.setStrokeWidth(1);

        mTimePaint = new Paint();
        mTimePaint.setAntiAlias(true);
        mTimePaint.setColor(mResources.getColor(R.color.line_white));
        mTimePaint.setStyle(Style.STROKE);
        mTimePaint.setStrokeWidth(1);

        mPricePaint = new Paint();
        mPricePaint.setColor(mResources.getColor(R.color.border_white));
        mPricePaint.setStyle(Style.STROKE);
        mPricePaint.setAntiAlias(true);
        mPricePaint.setTextSize(20);

        k10MALinePath = new Path();
        k20MALinePath = new Path();
        k5MALinePath = new Path();
        mK5MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mK5MALinePaint.setStyle(Style.STROKE);
        mK5MALinePaint.setColor(mResources.getColor(R.color.line_blue2));
        mK5MALinePaint.setStrokeWidth(1.5f);

        mK10MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mK10MALinePaint.setStyle(Style.STROKE);
        mK10MALinePaint.setColor(mResources.getColor(R.color.line_yellow2));
        mK10MALinePaint.setStrokeWidth(1.5f);

        mK20MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mK20MALinePaint.setStyle(Style.STROKE);
        mK20MALinePaint.setColor(mResources.getColor(R.color.line_pink2));
        mK20MALinePaint.setStrokeWidth(1.5f);


        hand = getContext().getString(R.string.string_unit_hand);
        hand_100m = getContext().getString(R.string.string_unit_100m_hand);
        hand_10t = getContext().getString(R.string.string_unit_10t_hand);
        RED = mResources.getColor(R.color.red);
        GREEN = mResources.getColor(R.color.green);
        YELLOW = mResources.getColor(R.color.line_golden);
        WHITE = mResources.getColor(R.color.candle_text);
        PURE_WHITE = mResources.getColor(R.color.line_white);
        HIGHLIGHT_WHITE = mResources.getColor(R.color.white_text);
        CANDLE_GREEN = mResources.getColor(R.color.candle_green);
        CANDLE_RED = mResources.getColor(R.color.candle_red);
    }

    /**
     * 计算k线图峰值
     *
     * @param list
     */
    private void calPeakKLineValue(List<? extends ChartData> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        double highestPrice = list.get(mBeginIndex).getHighValue();
        double lowestPrice = list.get(mBeginIndex).getLowValue();
        double highestVolume = list.get(mBeginIndex).getTradeVolume();
        double lowestVolume = list.get(mBeginIndex).getTradeVolume();
        for (int i = mBeginIndex; (i < list.size()) && (i <= mEndIndex); i++) {
            ChartData info = list.get(i);
            if (info.getHighValue() > highestPrice) {
                highestPrice = info.getHighValue();
            }
            if (info.getLowValue() <= lowestPrice) {
                lowestPrice = info.getLowValue();
            }
            // A volume that raises the maximum skips the minimum test. This loses nothing: both
            // extremes start at the first bar's volume, so a value above the maximum cannot also
            // be below the minimum.
            if (info.getTradeVolume() > highestVolume) {
                highestVolume = info.getTradeVolume();
            } else if (info.getTradeVolume() <= lowestVolume) {
                lowestVolume = info.getTradeVolume();
            }
            highestPrice = Math.max(
                    Math.max(highestPrice, info.avg5Day),
                    info.avg10Day);
            highestPrice = Math.max(highestPrice, info.avg20Day);
            lowestPrice = Math.min(
                    Math.min(lowestPrice, info.avg5Day),
                    info.avg10Day);
            lowestPrice = Math.min(lowestPrice, info.avg20Day);
        }
        this.highestTradeVolume = highestVolume;
        this.lowestTradeVolume = lowestVolume;
        this.highest = highestPrice;
        this.lowest = lowestPrice;
    }

    /**
     * 计算分时最大，最小峰值
     */
    private void calTimeBasePeakValue() {

        if (timeDataDetailList == null || timeDataDetailList.size() <= 0){
            return;
        }

        List<TimeBaseInfoDetail> firstTimeBaseLists = timeDataDetailList.get(0).getTimeBaseInfo();
        double highestPrice = firstTimeBaseLists.get(0).getClose();
        double lowestPrice = firstTimeBaseLists.get(0).getClose();
        double highestVolume = firstTimeBaseLists.get(0).getVolume();
        double lowestVolume = firstTimeBaseLists.get(0).getVolume();
        for (int i = 0; i < timeDataDetailList.size(); i++) {
            yClose = timeDataDetailList.get(i).getYclose();
            for (int j = 0; j < timeDataDetailList.get(i).getTimeBaseInfo()
                    .size(); j++) {
                TimeBaseInfoDetail timeBaseInfoDetail = timeDataDetailList.get(i)
                        .getTimeBaseInfo().get(j);
                if (timeBaseInfoDetail.getClose() > highestPrice) {
                    highestPrice = timeBaseInfoDetail.getClose();
                }
                if (timeBaseInfoDetail.getClose() <= lowestPrice) {
                    lowestPrice = timeBaseInfoDetail.getClose();
                }
                if (timeBaseInfoDetail.getVolume() > highestVolume) {
                    highestVolume = timeBaseInfoDetail.getVolume();
                } else if (timeBaseInfoDetail.getVolume() <= lowestVolume) {
                    lowestVolume = timeBaseInfoDetail.getVolume();
                }
            }
            this.highest = highestPrice;
            this.lowest = lowestPrice;
            this.highestTradeVolume = highestVolume;
            this.lowestTradeVolume = lowestVolume;

            // A flat range is mirrored around the previous close. Closes all at 102 with a
            // previous close of 100 give a ratio of 0.02 and a range of 98 to 102. If the flat
            // value equals the previous close, the ratio is 0 and the range stays flat, which
            // countPosition handles separately.
            if (this.highest == this.lowest) {
                if (this.highest > this.yClose) {// 高于前收
                    double ratio = this.highest / this.yClose - 1.0D;
                    this.lowest = (this.yClose * (1.0D - ratio));
                } else {
                    // 低于前收
                    double ratio = 1.0D - this.lowest / this.yClose;
                    this.highest = (this.yClose * (1.0D + ratio));
                }
            } else if ((this.highest > this.yClose) && (this.yClose > this.lowest)) {
                double numa = this.highest / this.yClose - 1.0D;
                double numb = 1.0D - this.lowest / this.yClose;
                if (numa > numb) {
                    this.lowest = (this.yClose * (1.0D - numa));
                } else {
                    this.highest = (this.yClose * (1.0D + numb));
                }
            } else if (this.highest <= this.yClose) {
                double ratio = 1.0D - this.lowest / this.yClose;
                this.highest = (this.yClose * (1.0D + ratio));
            } else {
                if (this.lowest < this.yClose)
                    continue;
                // Skips a non-positive previous close before dividing by it; later days are still scanned.
                if (this.yClose <= 0)
                    continue;
                // Every close is above the previous close, so the lower bound is mirrored below
                // it. Previous close 100 with a range of 101 to 103 gives a ratio of 0.03 and a
                // range of 97 to 103.
                double ratio = this.highest / this.yClose - 1.0D;
                this.lowest = (this.yClose * (1.0D - ratio));
            }
        }


    }

    /**
     * 计算k线图单个单位的大小
     *
     * @param begin
     * @param end
     */
    private void calUnitSize(int begin, int end) {
        int d = end - begin + 1;
        float cellcount = d < MIN_CELL_COUNT ? MIN_CELL_COUNT : d;
        float cellWidth = rectWidth / cellcount;

        this.candleMapW = this.candleRectRate * cellWidth;
        this.candleSpace = this.candleSpaceRate * cellWidth;
        this.candleMapW = this.candleMapW <= 1 ? 1 : this.candleMapW;

    }

    /**
     * Sizes the left label column as the widest of three texts, plus 5 pixels of padding. The
     * candidates are the highest price, the lower gridline prices, and the largest volume's text
     * minus the width of four digits (eight above a hundred million). Widths are measured with
     * mPricePaint at its current text size, which drawTimeBaseLine switches between 15 and 20.
     * rectWidth is then derived from the column width.
     */
    private void calPriceOrBorderSize() {
        double total = highest - lowest;
        mPriceRate = total / (double) mPriceCount;
        String orgMaxStr = decimalFormat.format(highest);
        float maxTextSizeOrg = mPricePaint.measureText(orgMaxStr);
        for (int i = 0; i < mPriceCount; i++) {
            String temp = decimalFormat.format(lowest + mPriceRate * i);
            float curTextSize = mPricePaint.measureText(temp);
            if (curTextSize > maxTextSizeOrg) {
                maxTextSizeOrg = curTextSize;
            }
        }
        float maxVolumeTextSize = mPricePaint.measureText(decimalFormat.format(highestTradeVolume));
        float reTill100mVTextSize = mPricePaint.measureText("0000");
        // 成交量小于一亿时
        if (highestTradeVolume < 100000000) {
            if (maxTextSizeOrg >= maxVolumeTextSize - reTill100mVTextSize) {
                textPriceW = (float) (maxTextSizeOrg + 5.0);
            } else {
                textPriceW = (float) (maxVolumeTextSize - reTill100mVTextSize + 5.0);
            }
        }
        // 成交量大于一亿时
        else if (highestTradeVolume > 100000000) {
            if (maxTextSizeOrg >= maxVolumeTextSize - reTill100mVTextSize * 2) {
                textPriceW = (float) (maxTextSizeOrg + 5.0);
            } else {
                textPriceW = (float) (maxVolumeTextSize - reTill100mVTextSize * 2 + 5.0);
            }
        }
        // The one-day chart in portrait drops the label column entirely. The plot then starts at x
        // 0, and drawTimeBaseLine draws the extreme prices inside it.
        switch (mDisplayType) {
            case TIMEBASEDAY:
                textPriceW = isLand?textPriceW:0;
                break;
            case TIMEBASE5DAY:
                break;

            default:
                break;
        }
        // Example: a 720 pixel view with a 60 pixel label column and the 10 pixel right inset
        // leaves a 650 pixel plot.
        rectWidth = (int) (mViewW - textPriceW) - borderSpaceR;
    }

    @Override
    public void layoutAfterShow() {
        mViewW = (int) mWidth;
        mViewH = (int) mHeight;
        drawRectBorder(borderSpaceL, borderSpaceY);
    }

    public void setLand(boolean islands)
    {
        this.isLand = islands;
    }

    /**
     * 添加timebaselist
     *
     * @param timeDataDetailList
     */
    public void setTimeBaseListAndType(List<TimeDataDetail> timeDataDetailList, int tag) {
        if (this.timeDataDetailList != null && this.timeDataDetailList.size() > 0) {
            this.timeDataDetailList.clear();
        }
        mDisplayType = tag;
        mTouchLineLayerView.setTimeBaseType(mDisplayType);
        this.timeDataDetailList = timeDataDetailList;
    }

    public void registerTouchListener(OnLoadDataListener onLoadDataListener) {
        this.mOnLoadDataListener = onLoadDataListener;
    }

    /**
     * 设置显示类型
     *
     * @param tag
     */
    public void setDisplayType(int tag) {
        switch (tag) {
            case TIMEBASEDAY:
                mDisplayType = TIMEBASEDAY;
                break;
            case TIMEBASE5DAY:
                mDisplayType = TIMEBASE5DAY;
                break;
            case KDAY:
                mDisplayType = KDAY;
                break;
            case KWEEK:
                mDisplayType = KWEEK;
                break;
            case KMONTH:
                mDisplayType = KMONTH;
                break;

            default:
                break;
        }
    }

    /**
     * 绘制边框背景
     *
     * @param borderL
     * @param borderH
     */
    private void drawRectBorder(int borderL, int borderH) {
        int bottomBorder = mViewW - borderL;
        int topBorder = mViewH - borderH;
        tradeBorderH =(int) (mViewH * tradeHeightRate);
        rectHeight = topBorder - borderSpaceY- tradeBorderH;
        mOval = new RectF(0, borderH, bottomBorder - borderSpaceR, topBorder);
    }

    /**
     * 画边框
     *
     * @param canvas
     */

    private void drawFrame(Canvas canvas) {
        calPriceOrBorderSize();
        canvas.drawRect(textPriceW, mOval.top, mOval.right, mOval.bottom - tradeBorderH, mBorderPaint);
        float size = mOval.bottom - mOval.top;
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(textPriceW, mOval.top + (size + 11) / priceCount
                            * i - (float) i * 4, mOval.right, mOval.top + (size + 11) / priceCount
                            * i - (float) i * 4,
                    mBorderPaint);
        }
    }

    /**
     * 绘制成交量边框
     *
     * @param canvas
     */
    private void drawTradeFrame(Canvas canvas){
        tradeBorderY = (int) (mOval.bottom - tradeBorderH + tradeSpace);
        float top  = mOval.bottom - tradeBorderH + tradeSpace;
        float bottom = mOval.bottom + tradeSpace;
        canvas.drawRect(textPriceW, tradeBorderY, mOval.right,
                mOval.bottom + tradeSpace - 11, mBorderPaint);
        canvas.drawLine(textPriceW, top + (bottom - top - 11) / 2,
                mOval.right, top + (bottom - top - 11) / 2, mBorderPaint);
    }


    /**
     * 画k线图蜡烛图
     *
     * @param canvas
     */

    private void drawCandle(Canvas canvas) {

        if (mDrawMALine && mMALineDirty) {
            k5MALinePath.reset();
            k10MALinePath.reset();
            k20MALinePath.reset();
        }

        if (mData == null || mData.size() <= 0) {
            return;
        }

        mMinDate = mData.get(0).getDateValue();
        int dataStartIndex = mBeginIndex;

        for (int i = 0, dataIndex = dataStartIndex; dataIndex <= mEndIndex; i++, dataIndex++) {
            double high = mData.get(dataIndex).getHighValue();
            double low = mData.get(dataIndex).getLowValue();
            double open = mData.get(dataIndex).getOpenValue();
            double close = mData.get(dataIndex).getCloseValue();
            double vol = mData.get(dataIndex).getTradeVolume();
            mData.get(dataIndex).getDateValue();
            float openF = countPosition(open);
            float closeF = countPosition(close);
            float highF = countPosition(high);
            float lowF = countPosition(low);
            if (close < open) {
                mRectPaint.setColor(mResources.getColor(R.color.candle_green));
                mLinePaint.setColor(mResources.getColor(R.color.candle_green));
            } else if (open <= close) {
                mRectPaint.setColor(mResources.getColor(R.color.candle_red));
                mLinePaint.setColor(mResources.getColor(R.color.candle_red));
            }
            float left = textPriceW + candleMapW * i + candleSpace * i + 2;
            float right = textPriceW + candleMapW + candleMapW * i + candleSpace * i + 2;

            // The average lines join the centres of the candle bodies. The first visible candle
            // starts each path and every later one extends it.
            if (mDrawMALine && mMALineDirty) {
                float centerX = left + candleMapW / 2;
                float day5Average = countPosition(mData.get(dataIndex).avg5Day);
                float day10Average = countPosition(mData.get(dataIndex).avg10Day);
                float day20Average = countPosition(mData.get(dataIndex).avg20Day);
                if (i == 0) {
                    k5MALinePath.moveTo(centerX, day5Average);
                    k10MALinePath.moveTo(centerX, day10Average);
                    k20MALinePath.moveTo(centerX, day20Average);
                } else {
                    k5MALinePath.lineTo(centerX, day5Average);
                    k10MALinePath.lineTo(centerX, day10Average);
                    k20MALinePath.lineTo(centerX, day20Average);
                }

            }

            //绘制蜡烛图
            canvas.drawRect(left, openF < closeF ? openF : closeF, right,
                    openF > closeF ? openF : closeF, mRectPaint);
            //绘制蜡烛图线条
            canvas.drawLine(left + candleMapW / 2 - 1, highF, left
                            + candleMapW / 2 - 1, lowF,
                    mLinePaint);
            if (openF == closeF) {
                canvas.drawRect(left, openF, right, openF, mRectPaint);
            }

            // Each volume bar runs from the bar's volume down to the window's lowest volume. A bar
            // shorter than one pixel is stretched to exactly one pixel so tiny volumes stay
            // visible; the lowest-volume bar itself keeps zero height.
            float flatY = countVolumePosition(vol);
            float flatYY = countVolumePosition(lowestTradeVolume);

            if (flatYY -flatY < 1 && flatYY -flatY > 0) {

                flatY = flatYY - 1;
            }

            canvas.drawRect(left, flatY, right, flatYY, mRectPaint);
        }
        if (mDrawMALine) {
            canvas.drawPath(k5MALinePath, mK5MALinePaint);
            canvas.drawPath(k10MALinePath, mK10MALinePaint);
            canvas.drawPath(k20MALinePath, mK20MALinePaint);
        }
        drawTradeVolume(canvas);
    }

    /**
     * 根据不同的jiange 返回时间
     *
     * @param date
     * @param tag
     * @return
     */

    private String getDateCompareString(String date, int tag) {
        String mDate = "";
        switch (tag) {
            case KDAY:
                mDate = stringInsert(date.substring(0, 6), "-", 4);
                break;
            case KWEEK:
                mDate = stringInsert(date.substring(0, 6), "-", 4);
                break;
            case KMONTH:
                mDate = date.substring(0, 4);
                break;
            case TIMEBASE5DAY:
                mDate = stringInsert(date.substring(4, 8), "-", 2);
                break;

            default:
                mDate = stringInsert(date.substring(0, 6), "-", 4);
                break;
        }
        return mDate;
    }

    /**
     * Inserts str before index lenth, so ("abcdef", "-", 4) gives "abcd-ef". lenth must lie
     * between 0 and the string length.
     */
    public String stringInsert(String orgStr, String str, int lenth) {
        return orgStr.substring(0, lenth) + str
                + orgStr.substring(lenth, orgStr.length());
    }

    /**
     * 是否需要重新画新的日期
     *
     * @return
     */
    private boolean isNeedDrawDateLine(String date, int tag) {
        boolean isNeed = false;
        isNeed = (!mOldDate.equals(date));
        switch (tag) {
            case KDAY:
                return isNeed;
            case KWEEK:
                if (mDrawDateLineCount == 6) {
                    mDrawDateLineCount = 0;
                    return true;
                } else if (isNeed) {
                    mOldDate = date;
                    ++mDrawDateLineCount;
                    return false;
                }
            case KMONTH:
                return isNeed;
            default:
                return isNeed;
        }

    }


    /**
     * 画分时线
     *
     * @param canvas
     */
    private void drawTimeBaseLine(Canvas canvas) {
        String temped = null;
        int timeDay;
        float itemWidth, itemX = 0;
        if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
            return;
        }

        if (timeDataDetailList != null && timeDataDetailList.size() > 0) {
            timeBaseLinePath.reset();
            maLinePath.reset();
            if (timeDataDetailList.size() == 1) {
                timeDay = timeDataDetailList.size();
                itemWidth = rectWidth / (float) (timeDay + 3);
            } else {
                itemWidth = rectWidth / 5f;
                timeDay = timeDataDetailList.size();
            }
            mRectPaint.setStrokeWidth(mCellWidth);
            int j = 0;
            // 画一天一天的线
            for (int i = timeDay - 1; i >= 0; i--) {
                // X起点距离
                itemX = itemWidth * j;
                j++;
                // 基准价
                float timeBasePriceStart = timeDataDetailList.get(i).getYclose();
                // Points per day are capped by the length of the day's average array, which
                // calTimebaseAvg limits to 48 in five-day mode. 48 slots of rectWidth / 240 fill
                // exactly one fifth of the plot, one day's column. In one-day mode, 242 slots span
                // the whole width. calTimebaseAvg must have run first, or the array is null.
                for (int cellIndex = 0, total = Math.min(timeDataDetailList.get(i).getTimeBaseInfo().size(), getAveragessValue(i).length); cellIndex < total; cellIndex++) {

                    TimeBaseInfoDetail timeBaseInfoDetail = timeDataDetailList.get(i)
                            .getTimeBaseInfo().get(cellIndex);
                    float timeBasePriceEnd = timeBaseInfoDetail.getClose();
                    float timeVolume = timeBaseInfoDetail.getVolume();
                    if (timeBasePriceEnd >= timeBasePriceStart) {
                        mRectPaint.setColor(CANDLE_RED);
                    } else {
                        mRectPaint.setColor(CANDLE_GREEN);
                    }
                    timeBasePriceStart = timeBaseInfoDetail.getClose();
                    float left = textPriceW + mCellWidth * cellIndex + itemX;
                    float right = textPriceW + mCellWidth + mCellWidth * cellIndex + itemX;
                    float timeBaseStartPoint = countPosition(timeBasePriceEnd);
                    float timeBaseEndPoint = countPosition(lowest);
                    float timeBaseVolume1 = countVolumePosition(timeVolume); // 柱顶部
                    float timeBaseVolume2 = countVolumePosition(lowestTradeVolume); // 底部
                    float timeBaseAverage = countPosition(getAveragessValue(i)[cellIndex]);
                    // Each day starts a new subpath, so consecutive days are not joined by a line.
                    if (cellIndex == 0) {
                        timeBaseLinePath.moveTo(left, timeBaseStartPoint);
                        maLinePath.moveTo(left, timeBaseAverage);
                    }

                    timeBaseLinePath.lineTo(left, timeBaseStartPoint);
                    maLinePath.lineTo(left, timeBaseAverage);
                    canvas.drawLine(left, timeBaseStartPoint, left,
                            timeBaseEndPoint, mBorderPaint);
                    // Applies the same one-pixel minimum as the candle volume bars.
                    if (timeBaseVolume2 - timeBaseVolume1 <1 && timeBaseVolume2 - timeBaseVolume1 >0){

                        timeBaseVolume1 = timeBaseVolume2 -1;
                    }
                    canvas.drawRect(left, timeBaseVolume1, right, timeBaseVolume2, mRectPaint);

                }
            }

            switch (mDisplayType) {
                case TIMEBASEDAY:
                    mPricePaint.setColor(WHITE);
                    mPricePaint.setTextSize(15);
                    mBorderPaint.setAlpha(255);
                    // One-day mode hands the session titles and the area coordinates to the touch
                    // layer, which draws them on this canvas.
                    mTouchLayerView.setTimebaseTitle(times, rectWidth,
                            canvas,
                            mPricePaint,mBorderPaint, textPriceW, mOval.bottom - tradeBorderH + 20,
                            mOval.top,mOval.bottom -tradeBorderH,tradeBorderY,mOval.bottom+tradeSpace,1);
                    // In portrait, drawPrice does not draw the price labels, so the extreme prices
                    // are written inside the plot at the top-left and bottom-left. The top one is
                    // dropped by its text height plus 5 pixels.
                    if (!isLand){
                        //画最大最小值
                        mPricePaint.setColor(RED);
                        mPricePaint.setTextSize(20);
                        mPricePaint.getTextBounds(highest + "", 0, (highest + "").length(), rect);
                        canvas.drawText(decimalFormat.format(highest), textPriceW, mOval.top + rect.height() + 5,
                                mPricePaint);
                        mPricePaint.setColor(GREEN);
                        canvas.drawText(decimalFormat.format(lowest), textPriceW, mOval.top + rectHeight - 5,
                                mPricePaint);
                    }else {
                        mPricePaint.setTextSize(20);
                        drawTradeVolume(canvas);
                    }

                    break;
                // Five-day mode draws a vertical separator at the left of each of the five
                // columns, through both areas, and centres a date under each. Column i shows
                // dayDates[4 - i], matching the reversed day order, so dayDates needs at least
                // five entries.
                case TIMEBASE5DAY:
                    mBorderPaint.setAlpha(255);
                    for (int i = 0; i < 5; i++) {
                        canvas.drawLine(textPriceW + i * itemWidth,
                                mOval.top, textPriceW + i * itemWidth, mOval.bottom - tradeBorderH, mBorderPaint);
                        canvas.drawLine(textPriceW + i * itemWidth, tradeBorderY, textPriceW
                                        + i * itemWidth,
                                mOval.bottom + tradeSpace, mBorderPaint);
                        mPricePaint.setColor(WHITE);
                        mPricePaint.setTextSize(15);
                        temped = getDateCompareString(dayDates[4 - i], TIMEBASE5DAY);
                        mPricePaint.getTextBounds(temped, 0, temped.length(), mFontRect);
                        canvas.drawText(temped, textPriceW + i * itemWidth + itemWidth / 2
                                        - mFontRect.width() / 2, mOval.bottom - tradeBorderH + 20,
                                mPricePaint);
                    }
                    mPricePaint.setTextSize(20);
                    drawTradeVolume(canvas);
                    break;
                case KDAY:
                    mBorderPaint.setAlpha(255);
                    drawTradeVolume(canvas);
                    break;
                case KWEEK:
                    mBorderPaint.setAlpha(255);
                    drawTradeVolume(canvas);
                    break;
                case KMONTH:
                    mBorderPaint.setAlpha(255);
                    drawTradeVolume(canvas);
                    break;

                default:
                    break;
            }

            // 画分时线
            mTimePaint.setColor(PURE_WHITE);
            canvas.drawPath(timeBaseLinePath, mTimePaint);
            mTimePaint.setColor(YELLOW);
            canvas.drawPath(maLinePath, mTimePaint);
            // 涨跌停符号及幅度的空间
            String upOrDown;
            // Without a positive previous close, the percentage measures the upper half of the
            // range from its midpoint: highest 110 and lowest 90 give a midpoint of 100 and
            // 10.00%. Otherwise it is highest over the previous close minus one, so 104 over 100
            // gives 4.00%. Because the range is symmetric around the previous close, the same
            // figure is shown with a minus sign for the lower bound.
            if (yClose <= 0) {
                double temp = 0.5;
                double startPrice = highest - (highest - lowest) * temp;
                double percentUpOrDown = ((highest - startPrice) * 100) / startPrice;
                upOrDown = decimalFormat.format(percentUpOrDown)
                        + "%";

            } else {
                double ratio = (highest / yClose) - 1;
                upOrDown = decimalFormat.format(ratio * 100)
                        + "%";

            }
            String down = "-" + upOrDown;
            String up = "+" + upOrDown;
            mPricePaint.setColor(RED);
            mPricePaint.setTextSize(20);
            // 画涨跌幅度百分比
            mPricePaint.getTextBounds(up, 0, up.length(), rect);
            // Both percentages are right-aligned at the plot's right edge, using the width of the
            // plus label.
            canvas.drawText(up, textPriceW + rectWidth - rect.width(), mOval.top
                    + rect.height() + 5, mPricePaint);
            mPricePaint.setColor(GREEN);
            canvas.drawText(down, textPriceW + rectWidth - rect.width(), mOval.top
                    + rectHeight - 5, mPricePaint);

        } else {
            String stop = "停牌";
            mStopPaint.getTextBounds(stop, 0, stop.length(), rect);
            canvas.drawText(stop, textPriceW + rectWidth  / 2 - mStopPaint.measureText(stop) / 2 + 5, mHeight / 2f, mStopPaint);
        }
    }

    /**
     * Draws the largest volume at the top-left of the volume area and its unit near the bottom, at
     * x 0 inside the label column. Volumes of a hundred million or more use the hundred-million
     * unit, and those from ten thousand use the ten-thousand unit; both are formatted by
     * NumberUtil.toHandAtChart. Smaller volumes are printed with two decimals and the plain unit.
     */
    public void drawTradeVolume(Canvas canvas) {
        String volume;
        String unit;
        if (highestTradeVolume >= 100000000) {
            volume = NumberUtil.toHandAtChart(getContext(), highestTradeVolume,
                    highestTradeVolume,false);
            unit = hand_100m;
        } else if (highestTradeVolume >= 10000) {
            volume = NumberUtil.toHandAtChart(getContext(), highestTradeVolume,highestTradeVolume,false);
            unit = hand_10t;
        } else {
            volume = NumberUtil.twoDecimal(highestTradeVolume,false);
            unit = hand;
        }

        canvas.drawText(volume, 0, tradeBorderY + 10, mPricePaint);
        canvas.drawText(unit, 0, mOval.bottom + tradeSpace - 12, mPricePaint);
    }



    /**
     * 画k线图价格显示区域
     *
     * @param canvas
     */
    private void drawPrice(Canvas canvas) {

        for (int i = 0; i <= mPriceCount; i++) {
            String priceStr = decimalFormat
                    .format((highest - i * mPriceRate));
            float y = rectHeight * ((float) i / mPriceCount) + borderSpaceY;
            mPricePaint.getTextBounds(priceStr, 0, priceStr.length(), rect);
            switch (mDisplayType) {
                case TIMEBASEDAY:
                case TIMEBASE5DAY:
                    // In the intraday modes the range is centred on the previous close, so with
                    // four steps label 2 is that close. It is drawn white, the labels above it red
                    // and those below it green.
                    if (i < 2) {
                        mPricePaint.setColor(RED);
                    } else if (i > 2) {
                        mPricePaint.setColor(GREEN);
                    } else {
                        mPricePaint.setColor(HIGHLIGHT_WHITE);
                    }

                    break;
                case KDAY:
                    mPricePaint.setColor(WHITE);
                    break;
                case KWEEK:
                    mPricePaint.setColor(WHITE);
                    break;
                case KMONTH:
                    mPricePaint.setColor(WHITE);
                    break;
                default:
                    break;
            }
            if (i == 0) {
                canvas.drawText(priceStr + "", 0, y + rect.height(),
                        mPricePaint);
            } else if (i == mPriceCount) {
                canvas.drawText(priceStr + "", 0, y, mPricePaint);
            } else {
                canvas.drawText(priceStr + "", 0, y + rect.height() / 2f,
                        mPricePaint);
            }
        }

    }

    /**
     * Maps a price linearly onto the price area: highest lands at borderSpaceY and lowest at
     * borderSpaceY + rectHeight. A flat range (highest equals lowest, e.g. one point at the
     * previous close) would divide by zero, so the offset is scaled by highest instead and every
     * price equal to highest maps to the top.
     */
    private float countPosition(double priceStr) {
        if (highest == lowest) {
            return (float) (borderSpaceY + (highest - priceStr) / highest * rectHeight);
        }
        // Example: highest 104, lowest 96, rectHeight 280 and a 20 pixel margin put a price of 100
        // at 20 + 0.5 × 280 = 160.
        double y = (highest - priceStr) / (highest - lowest);
        return (float) (borderSpaceY + y * rectHeight);
    }

    /**
     * Maps a volume linearly onto the volume area. The largest volume lands at tradeBorderY and
     * the smallest 11 pixels above the area's bottom. With tradeBorderY 330 and tradeBorderH 80, a
     * volume half-way between the extremes maps to 364.5.
     */
    public float countVolumePosition(double volume) {
        double y = (highestTradeVolume - volume) / (highestTradeVolume - lowestTradeVolume);
        // 成交量区域高度减去底部留白
        return (float) (tradeBorderY + y * (tradeBorderH - 11));
    }

    /**
     * 重新设定显示的数据区间
     *
     * @param deltaStart
     * @param deltaEnd
     */
    @Override
    public void setChartCount(int deltaStart, int deltaEnd) {
        int start = mBeginIndex;
        int end = mEndIndex;
        start += deltaStart;
        end += deltaEnd;
        if (start >= end) {
            return;
        }
        if (start <= 0) {// 达到数据顶端

            mOnLoadDataListener.onTouchMeet(true, mMinDate, mBeginIndex,
                    mEndIndex);
            return;
        } else {
            mOnLoadDataListener.onTouchMeet(false, null, 0, 0);
        }
        if (start <= 0) {
            return;
        } else if (end >= mData.size()) {// 达到数据底端
            return;
        }
        start = Math.max(0, start);
        start = start <= 0 ? 0 : start;
        end = Math.min(mData.size() - 1, end);
        end = end >= mData.size() ? mData.size() - 1 : end;

        int d = end - start + 1;
        if (d < MIN_CELL_COUNT) {
            return;
        }
        mMALineDirty = true;
        showChart(start, end);
    }

    /**
     * 显示走势图
     * @param index_begin
     * @param index_end
     */
    public void showChart(int index_begin, int index_end) {
        mBeginIndex = index_begin;
        mEndIndex = index_end;
        mPriceCount = 4;
        calPeakValue();
        calPriceOrBorderSize();
        switch (mDisplayType) {
            case TIMEBASEDAY:
                mCellWidth = rectWidth / 242f;
                calTimebaseAvg();
                break;
            case TIMEBASE5DAY:
                mCellWidth = rectWidth / 240f;
                calTimebaseAvg();
                break;
            case KDAY:
                calUnitSize(index_begin, index_end);
                break;
            case KWEEK:
                calUnitSize(index_begin, index_end);
                break;
            case KMONTH:
                calUnitSize(index_begin, index_end);
                break;
            default:
                break;
        }

        // The touch layer receives the centre of the first candle and the slot pitch. In the
        // intraday modes, candleMapW and candleSpace still hold whatever the last candle layout
        // set, or 0.
        if (mTouchLayerView != null) {
            mTouchLayerView.setData(textPriceW + candleMapW / 2, candleMapW
                            + candleSpace, mBeginIndex, mEndIndex, highest, lowest,
                    textPriceW, null, null, null, null);
        }
        if (mTouchLineLayerView != null){
            mTouchLineLayerView.setData(textPriceW, rectWidth, mTimeBaseAverages,highest,lowest);
            mTouchLineLayerView.countSellWidth();
        }
        this.postInvalidate();

    }

    /**
     * 计算峰值
     */
    private void calPeakValue() {
        switch (mDisplayType) {
            case TIMEBASEDAY:
                calTimeBasePeakValue();
                break;
            case TIMEBASE5DAY:
                calTimeBasePeakValue();
                break;
            case KDAY:
                calPeakKLineValue(mData);
                break;
            case KWEEK:
                calPeakKLineValue(mData);
                break;
            case KMONTH:
                calPeakKLineValue(mData);
                break;

            default:
                break;
        }

    }

    /**
     * For each day, computes the running mean of its closes, counting the first close twice: after
     * point j the mean is (2 c0 + c1 + … + cj) / (j + 2). Closes 10, 12 and 14 give 10, 10.67 and
     * 11.5. The results go both to the day's own array and to the flat mTimeBaseAverages. Five-day
     * mode uses at most 48 points per day, and each non-null day needs at least one point.
     */
    public void calTimebaseAvg() {
        if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
            return;
        }
        int dayCount = 0;
        dayDates = new String[timeDataDetailList.size()];
        for (int i = 0; i < timeDataDetailList.size(); i++) {
            // A null day is skipped, which leaves its date null and its average array as the
            // previous run left it.
            if (timeDataDetailList.get(i) == null) {
                continue;
            }
            dayDates[i] = timeDataDetailList.get(i).getDate();

            List<TimeBaseInfoDetail> timeBaseDataDetails = timeDataDetailList.get(i)
                    .getTimeBaseInfo();
            int count = timeBaseDataDetails.size();
            if (mDisplayType == TIMEBASE5DAY && count >= 48) {
                count = 48;
            }
            double total = timeBaseDataDetails.get(0).getClose();
            double startPosition = timeBaseDataDetails.get(0).getClose();
            double aimT;
            double curAim;
            getAveragess(i, count)[0] = startPosition;
            // 首个收盘价计入两次
            dayCount = 2;
            total += startPosition;
            for (int j = 1; j < count; j++) {
                curAim = timeBaseDataDetails.get(j).getClose();
                total += curAim;
                dayCount += 1;
                aimT = total / dayCount;
                getAveragessValue(i)[j] = aimT;
                // Day i is offset by i times the point count of day i-1 (capped at 48 in five-day
                // mode), so days line up back to back only when every day has the same count.
                // Slot 0 of each day is never written here.
                if (i != 0) {
                    int prevCount = timeDataDetailList.get(i - 1).getTimeBaseInfo().size();
                    if (mDisplayType == TIMEBASE5DAY && prevCount >= 48) {
                        prevCount = 48;
                    }
                    mTimeBaseAverages[i * prevCount
                            + j] = aimT;
                } else {
                    mTimeBaseAverages[j] = aimT;
                }

            }

        }
    }

    /**
     * Allocates a fresh average array for day i and returns it. Days 0 to 3 each have their own
     * field, and every higher index overwrites the fifth.
     */
    public double[] getAveragess(int i, int length) {
        if (i == 0) {
            mTimeBaseAveragess1 = new double[length];
            return mTimeBaseAveragess1;
        }
        if (i == 1) {
            mTimeBaseAveragess2 = new double[length];
            return mTimeBaseAveragess2;
        }
        if (i == 2) {
            mTimeBaseAveragess3 = new double[length];
            return mTimeBaseAveragess3;
        }
        if (i == 3) {
            mTimeBaseAveragess4 = new double[length];
            return mTimeBaseAveragess4;
        }
        mTimeBaseAveragess5 = new double[length];
        return mTimeBaseAveragess5;
    }

    /**
     * Returns the array last allocated for day i, without allocating. It is null until
     * getAveragess has run for that slot.
     */
    public double[] getAveragessValue(int i) {
        if (i == 0) {
            return mTimeBaseAveragess1;
        }
        if (i == 1) {
            return mTimeBaseAveragess2;
        }
        if (i == 2) {
            return mTimeBaseAveragess3;
        }
        if (i == 3) {
            return mTimeBaseAveragess4;
        }
        return mTimeBaseAveragess5;
    }

    /**
     * 显示走势图
     * @param data
     * @param beginIndex
     * @param endIndex
     * @param priceCount
     */
    public void showChart(List<? extends ChartData> data, int beginIndex, int endIndex,
                          int priceCount) {

        if (data == null || data.size() < 0) {
            return;
        }
        mData = data;
        mPriceCount = priceCount;
        calAvg(mData);
        if (mData.size() > MIN_CELL_COUNT) {
            int d = endIndex - beginIndex;
            if (d < MIN_CELL_COUNT) {
                beginIndex = endIndex - MIN_CELL_COUNT;
            }
        }
        beginIndex = Math.max(0, beginIndex);
        mBeginIndex = beginIndex;
        endIndex = Math.min(mData.size() - 1, endIndex);
        mEndIndex = endIndex;
        // The shift is undone when it would push the start past the data. With 210 entries, 40 to
        // 60 becomes 200 to 220, and the end is then clamped to 209. With 180 entries, a start of
        // 200 is out of range, so the window returns to 40 to 60.
        if (!mIsAgain) {
            mBeginIndex = mBeginIndex + 160;
            mEndIndex = mEndIndex + 160;
            if (mBeginIndex >= mData.size()) {
                mBeginIndex = mBeginIndex - 160;
                mEndIndex = mEndIndex - 160;
            }
            mEndIndex = Math.min(mData.size() - 1, mEndIndex);
        }
        mIsAgain = false;
        showChart(mBeginIndex, mEndIndex);
    }

    /**
     * Computes 5, 10 and 20 entry moving averages of the closes with sliding sums. Each sum adds
     * the current close and, once enough entries exist, drops the one leaving the window; before
     * that, the average covers all entries so far. Closes 1 to 6 give a five-entry average of (21
     * - 1) / 5 = 4 at index 5, the mean of 2 to 6.
     */
    private void calAvg(List<? extends ChartData> data) {
        double total = 0;
        double total2 = 0;
        double total3 = 0;
        for (int i = 0, N = data.size(); i < N; i++) {
            ChartData curChartData = data.get(i);
            total += curChartData.getCloseValue();
            total2 += curChartData.getCloseValue();
            total3 += curChartData.getCloseValue();
            if (i >= 5) {
                total -= data.get(i - 5).getCloseValue();
                curChartData.avg5Day = (total / 5.0);
            } else {
                curChartData.avg5Day = (total / (double) (i + 1));
            }

            if (i >= 10) {
                total2 -= data.get(i - 10).getCloseValue();
                curChartData.avg10Day = (total2 / 10.0);
            } else {
                curChartData.avg10Day = (total2 / (double) (i + 1));
            }

            if (i >= 20) {
                total3 -= data.get(i - 20).getCloseValue();
                curChartData.avg20Day = (total3 / 20.0);
            } else {
                curChartData.avg20Day = (total3 / (double) (i + 1));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawFrame(canvas);
        drawTradeFrame(canvas);
        switch (mDisplayType) {
            case TIMEBASEDAY:
                if (isLand){
                    drawPrice(canvas);
                }
                drawTimeBaseLine(canvas);
                break;
            case TIMEBASE5DAY:
                drawPrice(canvas);
                drawTimeBaseLine(canvas);
                break;
            case KDAY:
                drawPrice(canvas);
                drawCandle(canvas);
                break;
            case KWEEK:
                drawPrice(canvas);
                drawCandle(canvas);
                break;
            case KMONTH:
                drawPrice(canvas);
                drawCandle(canvas);
                break;

            default:
                break;
        }
    }

    public void setTouchLayer(MTTouchLayerView touchLayerView) {
        this.mTouchLayerView = touchLayerView;
    }

    /**
     * This layer has to be attached before setTimeBaseListAndType is called.
     */
    public void setTouchLineLayer(
            MTTouchLineTouchLayerView touchLineLayerView) {
        this.mTouchLineLayerView = touchLineLayerView;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The pointer index sits in the action's upper bits; shifting it down gives 0 for the
        // first finger, so only first-finger events get past this check.
        int index = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        if (index >= 1) { // 第二只手势事件
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsTouch = true;
                if (mTouchListener != null) {
                    int touch = 0;//K线为1，分时为0
                    switch (mDisplayType) {
                        case KWEEK:
                            touch = 1;
                            break;
                        case KDAY:
                            touch = 1;
                            break;
                        case KMONTH:
                            touch = 1;
                            break;
                        default:
                            break;
                    }
                    mTouchListener.onTouchDown(touch);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchListener != null) {
                    int touch = 0;//K线为1，分时为0
                    switch (mDisplayType) {
                        case KWEEK:
                            touch = 1;
                            break;
                        case KDAY:
                            touch = 1;
                            break;
                        case KMONTH:
                            touch = 1;
                            break;
                        default:
                            break;
                    }
                    mTouchListener.onTouchUp(touch);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsTouch = true;
                {
                    mMoveX = event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                mMoveX = -1;
                if (mTouchListener != null) {
                    int touch = 0;//K线为1，分时为0
                    switch (mDisplayType) {
                        case KWEEK:
                            touch = 1;
                            break;
                        case KDAY:
                            touch = 1;
                            break;
                        case KMONTH:
                            touch = 1;
                            break;
                        default:
                            break;
                    }
                    mTouchListener.onTouchUp(touch);
                }
                invalidate();
                break;

            default:
                mIsTouch = false;
                invalidate();
                break;
        }
        mIsTouch = true;
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

}
