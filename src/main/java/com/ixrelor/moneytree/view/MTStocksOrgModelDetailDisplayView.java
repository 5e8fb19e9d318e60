/*
 * Draws a candlestick price chart for a window of ChartData entries, with a price-labelled grid on
 * the left and a separator line each time the month changes. Callers pass the list and an index
 * range to showChart, which widens, clamps and possibly shifts the range. It then finds the
 * window's high and low, sizes the label column and plot width, and sizes each candle before
 * asking for a redraw. layoutAfterShow must run first, because it sets mViewW, mRectHeight and
 * mOval, which the sizing and onDraw read. onDraw draws the frame, then the price labels, then the
 * candles, all placed using the shared mHighest, mLowest and mPriceRate.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixrelor.moneytree.R;

import java.text.DecimalFormat;
import java.util.List;

public class MTStocksOrgModelDetailDisplayView extends MTDisplayView {

    static final String TAG = "MTStocks20DetailDisplayView";
    //一屏最少要显示的格子个数
    final int MIN_CELL_COUNT = 20;

    /**
     * When true, the next list-based showChart keeps the given range and clears the flag; when
     * false, that call shifts the range forward by 160 entries.
     */
    public boolean mIsDrawAgain = false;
    /**
     * Inclusive window into mData that gets drawn; after the forward shift mEndIndex can point
     * past the last entry, so the code that reads it also checks the list size.
     */
    public int mBeginIndex = 0;
    public int mEndIndex = 0;//0~len-1
    /**
     * Highest high and lowest low in the current window; they fix the top and bottom of the price
     * scale used by countPosition and drawPrice.
     */
    private double mHighest;
    private double mLowest;
    /**
     * Price step between two neighbouring grid lines: (mHighest - mLowest) / mPriceCount.
     */
    private double mPriceRate;
    private double mKHigh;
    private double mKLow;
    private String mMinDate;
    /**
     * Year-month string of the last candle that got a separator line, or of the window's first
     * candle; each later candle is compared against it.
     */
    private String mOldDate;
    private float mCandleMapW;
    private float mCandleSpace;
    private float klineBorderH;
    private float tradeBorderH;
    /**
     * Width of the widest price label plus 5 pixels; the frame and the first candle start at this
     * x.
     */
    private float mTextPriceW;
    private int mRectWidth;//蜡烛线区域的绘图宽
    private int mRectHeight;//蜡烛线区域绘图高
    private int mBorderSpaceY = 20;//上下空
    private int mBorderSpaceL = 0;//左内空
    private int mBorderSpaceR = 10;//右内空
    private int mViewW;
    private int mViewH;
    /**
     * Frame rectangle built by drawRectBorder; drawFrame and the date lines read its edges, so it
     * must exist before the first draw.
     */
    private RectF mOval;
    private float candleRectRate = 0.8f;//蜡烛占方格百分比
    private float candleSpaceRate = 0.2f;//蜡烛空占方格百分比
    private float tradeHeightRate = 0.0f;//交易量占总图比
    private int tradeBorderY;
    private int tradeSpace = 30;
    private List<? extends ChartData> mData;
    private int mPriceCount;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private Rect rect = new Rect();
    private Rect mFontRect = new Rect();

    private Context mSelf;
    private Resources mResources;

    private final int RED;
    private final int DEEP_RED;
    private final int GREEN;
    private final int DEEP_GREEN;
    private final int YELLOW;
    private final int WHITE;
    private final int PURE_WHITE;
    private final int HIGHLIGHT_WHITE;
    private final int CANDLE_GREEN;
    private final int CANDLE_RED;
    private final int GOLD;
    private final int lfsRed;
    private final int lfsGreen;
    private final int stBlue;
    private final int stRed;
    private final int YELLOW2;
    private final int BLUE2;
    private final int WHITE2;
    private final int PINK2;
    private final int PURPLE2;

    private Paint mBorderPaint;
    private Paint mRectPaint;
    private Paint mLimitRectPaint;
    private Paint mLinePaint;
    private Paint mPricePaint;

    public MTStocksOrgModelDetailDisplayView(Context context) {
        super(context);
        mSelf = context;
        mResources = mSelf.getResources();

        RED = getColor(R.color.red);
        DEEP_RED = getColor(R.color.deep_red_sal);
        GREEN = getColor(R.color.green);
        DEEP_GREEN = getColor(R.color.deep_green_sal);
        YELLOW = getColor(R.color.line_golden);
        WHITE = getColor(R.color.candle_text);
        PURE_WHITE = getColor(R.color.line_white);
        HIGHLIGHT_WHITE = getColor(R.color.white_text);
        CANDLE_GREEN = getColor(R.color.candle_green);
        CANDLE_RED = getColor(R.color.candle_red);
        GOLD = getColor(R.color.stock_gold);
        lfsRed = getColor(R.color.lfs_red);
        lfsGreen = getColor(R.color.lfs_green);
        stBlue = getColor(R.color.st_blue);
        stRed = getColor(R.color.st_red);
        YELLOW2 = getColor(R.color.line_yellow2);
        BLUE2 = getColor(R.color.line_blue2);
        WHITE2 = getColor(R.color.line_white);
        PINK2 = getColor(R.color.line_pink2);
        PURPLE2 = getColor(R.color.line_pink2);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(getColor(R.color.border_white));
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.FILL);

        mLimitRectPaint = new Paint();
        mLimitRectPaint.setAntiAlias(true);
        mLimitRectPaint.setColor(Color.BLACK);
        mLimitRectPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeWidth(1f);

        mPricePaint = new Paint();
        mPricePaint.setColor(getColor(R.color.border_white));
        mPricePaint.setStyle(Paint.Style.STROKE);
        mPricePaint.setAntiAlias(true);
        mPricePaint.setTextSize(20f);

    }

    public int getColor(int id) {
        //noinspection deprecation
        return mResources.getColor(id);
    }

    /**
     * Stores the list and an index range, then passes the adjusted range to the position-based
     * showChart. A null list returns without changing any state.
     */
    public void showChart(List<? extends ChartData> data, int firstIndex, int endIndex, int priceCount) {
        if (data == null) {
            return;
        }
        mData = data;
        mPriceCount = priceCount;
        //计算起始位置
        if (mData.size() > MIN_CELL_COUNT) {
            // Only lists longer than MIN_CELL_COUNT are adjusted. Example: firstIndex 25 and
            // endIndex 30 give size 5, then 30 - 20 = 10 becomes the new firstIndex.
            int size = endIndex - firstIndex;
            if (size < MIN_CELL_COUNT) {
                firstIndex = endIndex - MIN_CELL_COUNT;
            }
        }
        // Clamps to the list: begin becomes at least 0 and end at most size - 1, so a negative
        // begin from the 20-cell widening becomes 0.
        mBeginIndex = Math.max(0, firstIndex);
        mEndIndex = Math.min(data.size() - 1, endIndex);

        if (mIsDrawAgain) {
            mIsDrawAgain = false;
        } else {
            // Shifts the window 8 * 20 = 160 entries ahead, and undoes the shift if the new begin
            // would be past the list. Example: with size 300, range 100..120 becomes 260..280,
            // while range 150..170 would start at 310 and so stays 150..170.
            mBeginIndex += 8 * 20;
            mEndIndex += 8 * 20;
            if (mBeginIndex >= mData.size()) {
                mBeginIndex -= 8 * 20;
                mEndIndex -= 8 * 20;
            }
        }
        showChart(mBeginIndex, mEndIndex);
    }

    /**
     * Recomputes the scale and sizes in a fixed order: the peak values feed mPriceRate and the
     * label widths, and the mRectWidth from that step feeds calUnitSize. This reads mData, so the
     * list-based showChart must have run at least once.
     */
    public void showChart(int beginPosition, int endPosition) {
        mBeginIndex = beginPosition;
        mEndIndex = endPosition;
        // Sets four price intervals, which gives five labels and three inner grid lines, replacing
        // whatever value the list-based showChart stored.
        mPriceCount = 4;
        calPeakValue();
        calPriceOrBorderSize();
        calUnitSize(beginPosition, endPosition);
        postInvalidate();
    }

    private void calPeakValue() {
        calPeakKLineValue(mData);
    }

    /**
     * Measures every label from mLowest up to mHighest in steps of mPriceRate and keeps the
     * widest. Example: low 10, high 14 and four intervals give a step of 1 and labels 10.00 to
     * 14.00.
     */
    private void calPriceOrBorderSize() {
        mPricePaint.setTextSize(20f);
        mPriceRate = (mHighest - mLowest) / mPriceCount;
        float priceWidth = 0;
        float textHeight = mPricePaint.getTextSize();
        float tmpWidth;
        for (int i = 0; i <= mPriceCount; i++) {
            String price = decimalFormat.format(mPriceRate * i + mLowest);
            if (i == 0) {
                priceWidth = mPricePaint.measureText(price);
            }
            tmpWidth = mPricePaint.measureText(price);
            if (tmpWidth > priceWidth) {
                priceWidth = tmpWidth;
            }
        }
        mTextPriceW = priceWidth + 5f;
        // Plot width is the view width minus the widest label and the right margin; it does not
        // subtract the extra 5 pixels that mTextPriceW includes.
        mRectWidth = (int) (mViewW - priceWidth) - mBorderSpaceR;
    }

    /**
     * Scans mBeginIndex..mEndIndex for the largest high and the smallest low, stopping at the end
     * of the list. mBeginIndex must be a valid index, because the starting values are read from
     * it.
     */
    private void calPeakKLineValue(List<? extends ChartData> data) {
        if (data != null && data.size() > 0) {
            double maxValue = data.get(mBeginIndex).getHighValue();
            double minValue = data.get(mBeginIndex).getLowValue();
            for (int i = mBeginIndex; i < data.size() && i <= mEndIndex; i++) {
                ChartData item = data.get(i);
                maxValue = item.getHighValue() > maxValue ? item.getHighValue() : maxValue;
                minValue = item.getLowValue() <= minValue ? item.getLowValue() : minValue;
                mHighest = mKHigh = maxValue;
                mLowest = mKLow = minValue;
            }
        }
    }

    /**
     * Splits mRectWidth into at least 20 cells, each 80% candle and 20% gap. Example: width 400
     * with 10 candles still uses 20 cells of 20 pixels, so bodies are 16 and gaps 4; with 50
     * candles the cells are 8, bodies 6.4 and gaps 1.6.
     */
    private void calUnitSize(int startIndex, int endIndex) {
        float candleUintUnit = endIndex - startIndex + 1 < 20 ? 20 : (float) endIndex - startIndex + 1;//固定20个蜡烛图，不到20个格子，格今按20个算
        float wUnit = (mRectWidth / candleUintUnit);
        mCandleMapW = candleRectRate * wUnit;
        mCandleSpace = candleSpaceRate * wUnit;
        float tempMapW = mCandleMapW;
        // Bodies stay at least 1 pixel wide even when very many candles share the width.
        mCandleMapW = tempMapW <= 1.0f ? 1.0f : tempMapW;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Later steps paint over earlier ones, so candles sit on top of the grid; drawing reads
        // mOval and the computed sizes, which layoutAfterShow and showChart set.
        super.onDraw(canvas);
        drawFrame(canvas);
        drawPrice(canvas);
        drawCandle(canvas);
    }

    private void drawFrame(Canvas canvas) {
        // Bottom of the candle area: the frame bottom minus the trade-area height, which is 0
        // while tradeHeightRate is 0.
        klineBorderH = (int) mOval.bottom - tradeBorderH;
        mBorderPaint.setAlpha(255);
        //蜡烛线区域
        canvas.drawRect(mTextPriceW, mOval.top, mOval.right, klineBorderH, mBorderPaint);
        //蜡烛线内横线
        float dy;
        float gold;
        // Uses mPriceCount, so the inner lines sit at the same heights as the price labels.
        for (int i = 1; i < mPriceCount; i++) {
            dy = mOval.top + mRectHeight * ((float) i / mPriceCount);
            gold = mTextPriceW;
            canvas.drawLine(gold, dy, mOval.right, dy, mBorderPaint);
        }
    }

    /**
     * Writes labels from mHighest down in steps of mPriceRate, at the same heights countPosition
     * gives for those prices. Example: mRectHeight 240 and four intervals put them at y 20, 80,
     * 140, 200 and 260.
     */
    private void drawPrice(Canvas canvas) {
        for (int i = 0; i <= mPriceCount; i++) {
            String price = decimalFormat.format(mHighest - mPriceRate * i);
            float priceMargin = mBorderSpaceY + mRectHeight * ((float) i / mPriceCount);
            mPricePaint.getTextBounds(price, 0, price.length(), rect);
            mPricePaint.setColor(WHITE);
            mPricePaint.setTextSize(20f);
            // The top label is moved down by its own height so it stays inside the view, the
            // bottom label sits on its line, and the middle labels are centred on theirs.
            if (i == 0) {
                canvas.drawText(price + "", 0, priceMargin + rect.height(), mPricePaint);
            } else if (i == mPriceCount) {
                canvas.drawText(price + "", 0, priceMargin, mPricePaint);
            } else {
                canvas.drawText(price + "", 0, priceMargin + rect.height() / 2f, mPricePaint);
            }
        }
    }

    /**
     * Draws one candle per entry in the window, from left to right, and a labelled vertical line
     * wherever the year-month differs from the last one that got a line.
     */
    private void drawCandle(Canvas canvas) {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        //显示日期用
        mMinDate = mData.get(0).getDateValue();

        int indexOfRect = 0;    //蜡烛map索引
        float wBegin;
        for (int i = mBeginIndex; i <= mEndIndex && i <= mData.size() - 1; i++) {
            double kStart;
            double kEnd;
            double highest;
            double lowest;
            String date;

            kStart = mData.get(i).getOpenValue();
            kEnd = mData.get(i).getCloseValue();
            highest = mData.get(i).getHighValue();
            lowest = mData.get(i).getLowValue();

            date = mData.get(i).getDateValue();

            float sY = countPosition(kStart);//开
            float eY = countPosition(kEnd);//收
            float hY = countPosition(highest);//高
            float lY = countPosition(lowest);//低

            // Close below open gives a green candle; any other case, including close equal to
            // open, gives red.
            if (kEnd < kStart) {//收<开，绿
                mRectPaint.setColor(CANDLE_GREEN);
                mLinePaint.setColor(CANDLE_GREEN);
            } else if (kStart <= kEnd) {//红
                mRectPaint.setColor(CANDLE_RED);
                mLinePaint.setColor(CANDLE_RED);
            }
            // Candle k starts at mTextPriceW + k * (body + gap) + 2. Example: label column 60,
            // body 16, gap 4 and k 3 give a start of 122 and an end of 138.
            wBegin = mTextPriceW + (indexOfRect * mCandleMapW + indexOfRect * mCandleSpace + 2);//蜡烛开始位置
            float wEnd = mTextPriceW + mCandleMapW + (indexOfRect * mCandleMapW + indexOfRect * mCandleSpace + 2);//蜡烛结束位置
            indexOfRect++;//每个蜡烛后，索引位置+1
            float x = (mCandleMapW / 2) + wBegin;
            boolean isDrawDateLine;
            if (date != null && !"".equals(date)) {
                //日线 yyyyMMdd
                date = getDateCompareString(date);
                // The first candle of the window only records its month and gets no separator.
                if (i == mBeginIndex) {
                    mOldDate = date;
                } else {
                    isDrawDateLine = isNeedDrawDateLine(date);
                    if (isDrawDateLine) {
                        canvas.drawLine(x, mOval.top, x, mOval.bottom, mBorderPaint);
                        mPricePaint.setTextSize(15f);
                        mPricePaint.getTextBounds(date, 0, date.length(), mFontRect);
                        canvas.drawText(date, x - (mFontRect.width() / 2), mOval.bottom - tradeBorderH + 20f, mPricePaint);
                        mOldDate = date;
                    }
                }

            }
            //画蜡烛
            canvas.drawRect(wBegin, sY < eY ? sY : eY, wEnd, sY > eY ? sY : eY, mRectPaint);
            //画引线
            canvas.drawLine(wBegin + mCandleMapW / 2 - 1, hY, wBegin + mCandleMapW / 2 - 1, lY, mLinePaint);
            // When open and close land within one pixel of each other the body would be invisible,
            // so a 1-pixel bar is drawn in its place.
            if (sY == eY) {
                //有数据，无蜡烛或横线
                canvas.drawRect(wBegin, sY, wEnd, sY + 1, mRectPaint);
            } else if (Math.abs(sY - eY) < 1) {
                //有数据，无蜡烛或横线
                canvas.drawRect(wBegin, sY, wEnd, sY + 1, mRectPaint);
            }
        }
    }

    /**
     * 日期与上一个绘制的日期不同时需要绘制日期线
     */
    private boolean isNeedDrawDateLine(String newDate) {
        return !mOldDate.equals(newDate);
    }

    /**
     * 日线的日期处理
     */
    private String getDateCompareString(String date) {
        // Keeps the first six characters and inserts a dash after the fourth, so a yyyyMMdd value
        // becomes yyyy-MM; a string shorter than six characters throws.
        date = date.substring(0, 6);
        return stringInsert(date, "-", 4);
    }

    /**
     * Maps a price to a y coordinate: mHighest sits at mBorderSpaceY and mLowest sits mRectHeight
     * below it. Example: high 14, low 10, price 12 and height 240 give 20 + 0.5 * 240 = 140.
     */
    private float countPosition(double price) {
        double high = mHighest - price;
        double len = mHighest - mLowest;
        double height;
        // In a flat window the range is zero, so the offset is divided by mHighest instead; a
        // price equal to both maps to the top line.
        if (mHighest == mLowest) {
            height = mBorderSpaceY + (high / mHighest) * (double) mRectHeight;
        } else {
            height = mBorderSpaceY + (high / len) * (double) mRectHeight;
        }
        return (float) height;
    }

    /**
     * Takes the base class's mWidth and mHeight and rebuilds the frame; this must run before
     * showChart and onDraw use the sizes.
     */
    @Override
    public void layoutAfterShow() {
        mViewW = (int) mWidth;
        mViewH = (int) mHeight;
        drawRectBorder(mBorderSpaceL, mBorderSpaceY);
    }

    /**
     * Example: a view 300 pixels high gives H 280, tradeBorderH 0, mRectHeight 240, and a frame
     * from y 20 to 280 whose right edge is 10 pixels in from the view's edge.
     */
    private void drawRectBorder(int mInterSize, int mSpaceSizeH) {
        final int W = mViewW - mInterSize;
        final int H = mViewH - mSpaceSizeH;
        tradeBorderH = (int) (mViewH * tradeHeightRate);
        mRectHeight = (int) (H - mBorderSpaceY - tradeBorderH);
        mOval = new RectF(0, mSpaceSizeH, W - mBorderSpaceR, H);
    }

    /**
     * Returns destStr with insertStr placed before position index; index must be between 0 and the
     * string length.
     */
    public String stringInsert(String destStr, String insertStr, int index) {
        return destStr.substring(0, index) + insertStr + destStr.substring(index, destStr.length());
    }
}
