/*
 * Draws a stock chart in one of five modes: a one-day or multi-day intraday price line with its
 * running-average line and volume bars, or day/week/month candlesticks with three moving-average
 * lines and volume bars. Data come in through setTimeBaseListAndType for the intraday modes or
 * showChart(list, start, stop, count) for candles. showChart(start, stop) then computes the price
 * and volume range, the label width and the cell sizes, passes them to the two touch-layer views
 * and schedules a redraw. onDraw paints the frame, the price labels and then the lines or candles,
 * mapping every value through countPosition and countVolumePosition, which read the shared range
 * fields. layoutAfterShow must run before the first draw because it creates mOval, rectHeight and
 * tradeBorderH.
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

public class MTSpotDisplayView extends MTDisplayView {
	final String TAG = "MTStockDisplayView";

	/**
	 * Used twice: calUnitSize never divides the width into fewer than 20 slots, and setChartCount
	 * refuses any window narrower than 20 candles.
	 */
	final int MIN_CELL_COUNT = 20;// 至少显示20个k线

	/**
	 * Mode values held in mDisplayType; the first two are intraday modes and the last three are
	 * candle modes, and every switch in this class branches on that split.
	 */
	public static final int TIMEBASEDAY = 0;
	public static final int TIMEBASE5DAY = 1;
	public static final int KDAY = 2;// k线 日线
	public static final int KWEEK = 3;
	public static final int KMONTH = 4;
	/**
	 * Both indices are inclusive positions in mData, so the visible window holds mEndIndex -
	 * mBeginIndex + 1 candles.
	 */
	public int mBeginIndex = 0;// k线的开始位置
	public int mEndIndex = 0;// k线的结束位置

	public int mDisplayType = TIMEBASEDAY;
	/**
	 * When false, the list overload of showChart moves the window 160 entries to the right. That
	 * method sets it back to false on every call, so a caller must set it to true again before
	 * each reload that should not move.
	 */
	public boolean mIsAgain = false;

	/**
	 * The two rates add up to 1, so each candle slot is a body plus a gap; for example, a 20-pixel
	 * slot gives a 16-pixel body and a 4-pixel gap.
	 */
	private float candleRectRate = 0.8f;
	private float candleSpaceRate = 0.2f;
	private float candleMapW;
	private float candleSpace;

	/**
	 * Share of the view height given to the volume band; a 500-pixel view gives tradeBorderH =
	 * 100.
	 */
	private float tradeHeightRate = 0.2f;
	private int tradeSpace = 30;// 成交量和日期之间的间隙
	private int tradeBorderH;// 边框的大小，包括成交量和日期轴线
	private int rectHeight;// 除成交量、横纵坐标轴外的其余高度
	private int rectWidth;// 除横纵坐标轴外的其余宽度
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");// 保留两位有效数字
	private Rect mFontRect = new Rect();

	private float mCellWidth;// 每个矩形的宽度

	Path timeBaseLinePath = new Path();// 分时线路线
	Path maLinePath = new Path();// 分时均线路线
	/**
	 * Filled by calTimebaseAvg, with day offsets of up to 48 points in five-day mode, and handed
	 * to the touch-line layer by showChart.
	 */
	private double[] mTimeBaseAverages = new double[300];// 用来保存分时线均价数据，做均价线的表示

	public boolean isLand = false;// 是否是横屏

	/**
	 * Read only by drawFrame to space its horizontal grid lines; the price labels use mPriceCount
	 * instead.
	 */
	private int priceCount = 5;// 纵坐标显示的个数
	double[] day5Averages;
	String dayDateStr;
	int day5Average = 0;

	public boolean mIsTouch;

	Paint mStopPaint;// 停牌画笔

	private Paint mBorderPaint;
	private Paint mPricePaint;
	private Paint mTouchLinePaint;
	private Paint mTimePaint;
	private Paint mLinePaint;
	private Paint mK10MALinePaint;
	private Paint mK20MALinePaint;
	private Paint mK5MALinePaint;
	private Paint mRectPaint;

	private Path k10MALinePath;
	private Path k20MALinePath;
	private Path k5MALinePath;

	private Resources mResources;
	private RectF mOval;// 边框
	private Rect rect = new Rect();
	// 横坐标轴
	private int borderSpaceL = 0;
	private int borderSpaceR = 10;
	// 纵坐标轴
	private int borderSpaceY = 20;// 边框距离顶部的距离

	private MTTouchLayerView mTouchLayerView;
	private MTTouchLineTouchLayerView mTouchLineLayerView;
	private final String[] dates = new String[] { "9:30", "10:30", "11:30/13:00", "14:00", "15:00" };
	/**
	 * Passed to mTouchLayerView.setTimebaseTitle when the one-day intraday chart is drawn.
	 */
	private final String[] times = new String[] { "00:00,19:00", "19:00,23:00", "23:00,03:00", "03:00,07:00", "07:00,11:00", "11:00,15:00", "15:00,16:00" };

	private final String[] times1 = new String[] { "00:00,09:30", "09:30,10:30", "10:30,13:00", "13:00,16:00", "16:00,20:00" };

	private OnDataLayerListener mTouchListener;
	private OnLoadDataListener mOnLoadDataListener;

	/**
	 * Shared price range read by countPosition, drawPrice, the percent labels and both touch
	 * layers; set either by calPeakKLineValue or by calTimeBasePeakValue.
	 */
	private double highest;// 最高价
	private double lowest;// 最低价
	private String mOldDate;
	/**
	 * Per-day average arrays for days 0 to 3, with every day from index 4 up sharing the fifth
	 * array; see getAveragess and getAveragessValue.
	 */
	private double[] mTimeBaseAveragess1, mTimeBaseAveragess2, mTimeBaseAveragess3, mTimeBaseAveragess4, mTimeBaseAveragess5;// 用来保存分时线均价数据
	int timeDataDetailListSize;
	float sx;
	/**
	 * Set to the pointer x on each move and back to -1 on finger up.
	 */
	private float mMoveX = -1;// 点击的x坐标
	private float textPriceW;// 显示价格的区域宽度
	private String mTouchDate;
	private int mPriceCount;// 纵坐标的分段数
	private int mTouchIndex;
	private int mIndex;
	private String mMinDate;
	/**
	 * Counts month changes in week mode inside isNeedDrawDateLine.
	 */
	private int mDrawDateLineCount;//新加日期线条的计数

	/**
	 * drawCandle rebuilds the three moving-average paths only while both flags are true; otherwise
	 * it strokes the paths it already holds.
	 */
	private boolean mDrawMALine = true;
	private boolean mMALineDirty = true;
	// 每个纵坐标分段的价格差
	private double mPriceRate;
	private double lowestTradeVolume;
	private double highestTradeVolume;
	private int tradeBorderY;
	private int mViewW;
	private int mViewH;
	private List<? extends ChartData> mData;
	private List<TimeDataDetail> timeDataDetailList;// 时间的数据
	private String[] dayDates = new String[5];

	private String hand;
	private String hand_10t;
	private String hand_100m;

	/**
	 * Colors read once in the constructor so that drawing does not look up resources for each
	 * point.
	 */
	private final int RED;
	private final int GREEN;
	private final int YELLOW;// 分时均线的颜色
	private final int WHITE;
	private final int PURE_WHITE;// 分时线的颜色
	private final int HIGHLIGHT_WHITE;// 高亮的白色
	private final int CANDLE_GREEN;
	private final int CANDLE_RED;

	public MTSpotDisplayView(Context context) {
		super(context);
		mResources = getContext().getResources();

		// Every paint is created once here and changed during drawing (color, alpha, text size),
		// so each drawing step sets the values it needs before using a paint.
		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mResources.getColor(R.color.border_white));
		mBorderPaint.setStyle(Style.STROKE);// 外边框

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setColor(Color.GREEN);
		mRectPaint.setStyle(Style.FILL);// 实心的矩形

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.GREEN);
		mLinePaint.setStyle(Style.FILL);
		mLinePaint.setStrokeWidth(1);// 线的宽度；

		mTouchLinePaint = new Paint();
		mTouchLinePaint.setStyle(Style.STROKE);
		mTouchLinePaint.setColor(mResources.getColor(R.color.white));
		mTouchLinePaint.setStrokeWidth(1);

		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(mResources.getColor(R.color.line_white));
		mTimePaint.setStyle(Style.STROKE);// 外边框
		mTimePaint.setStrokeWidth(1);

		mPricePaint = new Paint();
		mPricePaint.setColor(mResources.getColor(R.color.border_white));
		mPricePaint.setStyle(Style.STROKE);
		mPricePaint.setAntiAlias(true);
		// Drawing steps switch this paint between sizes 15 and 20 and reset it themselves, so this
		// value holds only until the first draw.
		mPricePaint.setTextSize(20);

		k10MALinePath = new Path();// 10日均线
		k20MALinePath = new Path();// 20日均线
		k5MALinePath = new Path();// 5日均线

		mK5MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mK5MALinePaint.setStyle(Style.STROKE);// 空心线
		mK5MALinePaint.setColor(mResources.getColor(R.color.line_blue2));
		mK5MALinePaint.setStrokeWidth(1.5f);

		mK10MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mK10MALinePaint.setStyle(Style.STROKE);// 空心线
		mK10MALinePaint.setColor(mResources.getColor(R.color.line_yellow2));
		mK10MALinePaint.setStrokeWidth(1.5f);

		mK20MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mK20MALinePaint.setStyle(Style.STROKE);// 空心线
		mK20MALinePaint.setColor(mResources.getColor(R.color.line_pink2));
		mK20MALinePaint.setStrokeWidth(1.5f);

		// drawTradeVolume picks one of these unit labels by the size of the largest volume.
		hand = getContext().getString(R.string.string_unit_hand);
		hand_10t = getContext().getString(R.string.string_unit_10t_hand);
		hand_100m = getContext().getString(R.string.string_unit_100m_hand);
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
	 * 计算K线中的最大值和最小值
	 * 
	 * @param data
	 */
	private void calPeakKLineValue(List<? extends ChartData> data) {
		// Seeds the range from the first visible candle; the loop stops at mEndIndex or at the end
		// of the list, whichever comes first.
		double high = data.get(mBeginIndex).getHighValue();
		double low = data.get(mBeginIndex).getLowValue();
		double high2 = data.get(mBeginIndex).getTradeVolume();
		double low2 = data.get(mBeginIndex).getTradeVolume();
		for (int i = mBeginIndex; i < data.size(); i++) {
			if (i > mEndIndex) {
				break;
			}
			ChartData value = data.get(i);
			if (value.getHighValue() > high) {
				high = value.getHighValue();
			}
			if (value.getLowValue() <= low) {
				low = value.getLowValue();
			}
			// Because of the else-if, a value that raises the maximum is not tested against the
			// minimum; both start at the same first value, so the result is still the true
			// minimum.
			if (value.getTradeVolume() > high2) {//成交量的最大值
				high2 = value.getTradeVolume();
			} else if (value.getTradeVolume() <= low2) {//成交量的最小值
				low2 = value.getTradeVolume();
			}
			// The range is widened to hold the moving averages too, so the MA lines stay inside
			// the frame; a window with high 10.5 but a 20-day average of 10.8 gets highest = 10.8.
			high = Math.max(Math.max(Math.max(high, value.avg5Day), value.avg10Day), value.avg20Day);
			low = Math.min(Math.min(Math.min(low, value.avg5Day), value.avg10Day), value.avg20Day);
		}
		highestTradeVolume = high2;
		lowestTradeVolume = low2;
		this.highest = high;
		this.lowest = low;
	}

	/**
	 * Reassigned to each day's previous close inside calTimeBasePeakValue, so after that loop it
	 * holds the value of the last list entry, which the percent labels use.
	 */
	private double yClose;// 昨日收盘价

	/**
	 * 分时计算最大值和最小值
	 */
	private void calTimeBasePeakValue() {
		// With no intraday data the earlier range is kept unchanged.
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			return;
		}
		// Assumes the first day has at least one point, since get(0) is called without a size
		// check.
		List<TimeBaseInfoDetail> timeBaseInfo = timeDataDetailList.get(0).getTimeBaseInfo();// 第一天的分时数据
		double maxClose = timeBaseInfo.get(0).getClose();
		double minClose = timeBaseInfo.get(0).getClose();
		double maxVolume = timeBaseInfo.get(0).getVolume();
		double minVolume = maxVolume;
		// 计算5天的分时最大最小值
		for (int i = 0; i < timeDataDetailList.size(); i++) {
			yClose = timeDataDetailList.get(i).getYclose();
			for (int j = 0; j < timeDataDetailList.get(i).getTimeBaseInfo().size(); j++) {
				TimeBaseInfoDetail timeBaseInfoDetail = timeDataDetailList.get(i).getTimeBaseInfo().get(j);
				if (timeBaseInfoDetail.getClose() > maxClose) {
					maxClose = timeBaseInfoDetail.getClose();
				}
				if (timeBaseInfoDetail.getClose() <= minClose) {
					minClose = timeBaseInfoDetail.getClose();
				}
				if (timeBaseInfoDetail.getVolume() > maxVolume) {
					maxVolume = timeBaseInfoDetail.getVolume();
				} else if (timeBaseInfoDetail.getVolume() <= minVolume) {
					minVolume = timeBaseInfoDetail.getVolume();
				}
			}
			// The running max and min cover all days read so far, and the range is made symmetric
			// again after each day, so the final result spans every day and is centred on the last
			// day's yClose.
			highest = maxClose;
			lowest = minClose;
			highestTradeVolume = maxVolume;
			lowestTradeVolume = minVolume;
			// Makes highest and lowest the same percentage from yClose. For a flat day at 10.2
			// with yClose 10, index = 0.02 and lowest becomes 9.8.
			if (highest == lowest) {
				if (highest > yClose) {
					double index = (highest / yClose - 1);
					lowest = yClose * (1 - index);
				} else {
					double index = (1 - lowest / yClose);
					highest = yClose * (1 + index);
				}
			} else if ((highest > yClose) && (yClose > lowest)) {
				double index = (highest / yClose - 1);
				double index2 = (1 - lowest / yClose);
				if (index > index2) {
					lowest = yClose * (1 - index);
				} else {
					highest = yClose * (1 + index2);
				}
			} else if (highest <= yClose) {
				double index = (1 - lowest / yClose);
				highest = yClose * (1 + index);
			} else if (lowest >= yClose) {
				// With yClose at zero or below, this branch skips the mirroring and keeps the raw
				// range for this day.
				if (yClose <= 0) {
					continue;
				}
				double index = (highest / yClose - 1);
				lowest = yClose * (1 - index);
			}
		}
	}

	/**
	 * 计算k线的画笔的大小与间隙
	 * 
	 * @param startIndex
	 * @param endIndex
	 */
	private void calUnitSize(int startIndex, int endIndex) {
		// Counts the candles in the window, treating fewer than 20 as 20. With 10 candles and
		// rectWidth 600 the slot is 30, the body 24 and the gap 6, and the candles fill only the
		// left half.
		float unitCount = endIndex - startIndex + 1;
		if (unitCount < MIN_CELL_COUNT) {
			unitCount = MIN_CELL_COUNT;
		}
		float width = rectWidth / unitCount;
		candleMapW = width * candleRectRate;
		candleSpace = width * candleSpaceRate;
		// Keeps bodies at least one pixel wide when many candles share a narrow chart.
		if (candleMapW <= 1) {
			candleMapW = 1;
		}
	}

	/**
	 * 计算文字部分的宽度
	 */
	private void calPriceOrBorderSize() {
		// mPriceRate is the price step between labels; mPriceCount must be non-zero, and showChart
		// sets it before this runs.
		double priceDiff = highest - lowest;
		mPriceRate = priceDiff / mPriceCount;
		String textLow = decimalFormat.format(highest);
		float textLen, oldWidth;
		oldWidth = mPricePaint.measureText(textLow);
		// The widest formatted label sets the label column width; highest is measured before the
		// loop because the loop stops one step below it.
		for (int index = 0; index < mPriceCount; index++) {
			double value = lowest + mPriceRate * index;
			textLow = decimalFormat.format(value);
			textLen = mPricePaint.measureText(textLow);
			if (textLen > oldWidth) {
				oldWidth = textLen;
			}
		}
		//成交量的宽度计算(只计算最高价的宽度)
		float textLenHigh = mPricePaint.measureText(decimalFormat.format(highestTradeVolume));
		float oldWidthHigh = mPricePaint.measureText("0000");

		// 对成交量和价格的宽度进行处理，两者取其中大的一个
		if (highestTradeVolume < 100000000) {
			float width = textLenHigh - oldWidthHigh;
			if (oldWidth >= width) {
				textPriceW = oldWidth + 5;
			} else {
				textPriceW = width + 5;
			}
		} else if (highestTradeVolume > 100000000) {
			float width = textLenHigh - oldWidthHigh * 2;
			if (oldWidth >= width) {
				textPriceW = oldWidth + 5;
			} else {
				textPriceW = width + 5;
			}
		}
		switch (mDisplayType) {
		case TIMEBASEDAY:
			// Portrait one-day mode has no label column; the chart starts at x = 0 and its high
			// and low are written inside the chart.
			if (!isLand) {
				textPriceW = 0;
			}
			break;
		}
		// Plot width after the label column and right margin; a 720-pixel view with 60-pixel
		// labels gives 720 - 60 - 10 = 650.
		rectWidth = (int) (mViewW - textPriceW) - borderSpaceR;

	}

	@Override
	public void layoutAfterShow() {
		// mWidth and mHeight come from the base view, so this runs once the size is known; the
		// frame geometry below depends on it.
		mViewW = (int) mWidth;
		this.mViewH = (int) mHeight;
		drawRectBorder(borderSpaceL, borderSpaceY);
	}

	/**
	 * 设置分时数据
	 * 
	 * @param list
	 *            分时实体类
	 * @param type
	 *            分时的类型
	 */

	public void setTimeBaseListAndType(List<TimeDataDetail> list, int type) {
		// clear() empties the previously stored list object itself, so a caller still holding that
		// list sees it empty.
		if (this.timeDataDetailList != null && this.timeDataDetailList.size() > 0) {
			this.timeDataDetailList.clear();
		}
		this.mDisplayType = type;
		this.timeDataDetailList = list;
		// mTouchLineLayerView must be set through setTouchLineLayer before this is called.
		mTouchLineLayerView.setTimeBaseType(mDisplayType);
	}

	/**
	 * 注册监听
	 * 
	 * @param l
	 */
	public void registerTouchListener(OnLoadDataListener l) {
		this.mOnLoadDataListener = l;
	}

	/**
	 * 设置是否是横屏
	 * 
	 * @param isLand
	 */
	public void setLand(boolean isLand) {
		this.isLand = isLand;
	}

	/**
	 * 设置显示的类型
	 * 
	 * @param type
	 */
	public void setDisplayType(int type) {
		// Values outside the five mode constants leave the current mode unchanged.
		switch (type) {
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
		}
	}

	/**
	 * 计算边框
	 * 
	 * @param posLeft
	 * @param posTop
	 */
	private void drawRectBorder(int posLeft, int posTop) {
		// For a 720x500 view with top 20: posBottom 480, tradeBorderH 100, rectHeight 480 - 20 -
		// 100 = 360, and mOval spans 0,20 to 710,480.
		int posRight = mViewW - posLeft;
		int posBottom = mViewH - posTop;
		tradeBorderH = (int) (mViewH * tradeHeightRate);// 边框的高度
		rectHeight = posBottom - borderSpaceY - tradeBorderH;// 除外边框外的其余高度
		mOval = new RectF(0, posTop, posRight - borderSpaceR, posBottom);
	}

	/**
	 * 绘制K线外面的图表框（边框）
	 */
	private void drawFrame(Canvas canvas) {
		// Recomputed on every frame so that the frame's left edge follows the current label width.
		calPriceOrBorderSize();
		canvas.drawRect(textPriceW, mOval.top, mOval.right, mOval.bottom - tradeBorderH, mBorderPaint);
		float mDateY = mOval.bottom - mOval.top;// 绘制边框
		// With mOval from 20 to 480, the step is (460 + 11) / 5 = 94.2, so the first line lies at
		// 20 + 94.2 - 4 = 110.2.
		for (int x = 1; x < 4; x++) {
			// 三条横线
			canvas.drawLine(textPriceW, mOval.top + (mDateY + 11) / priceCount * x - x * 4, mOval.right, mOval.top + (mDateY + 11) / priceCount * x - x * 4, mBorderPaint);
		}
	}

	/**
	 * 绘制交易量画图表框（边框）
	 */
	private void drawTradeFrame(Canvas canvas) {
		// tradeBorderY is set here and read by countVolumePosition and drawTradeVolume, so this
		// must run before either in onDraw. With bottom 480, tradeBorderH 100 and tradeSpace 30 it
		// is 410.
		tradeBorderY = (int) (mOval.bottom - tradeBorderH + tradeSpace);
		float posNameTop = mOval.bottom - tradeBorderH + tradeSpace;
		float posNameBottom = mOval.bottom + tradeSpace;
		// Restores full opacity, since drawTimeBaseLine may have left the border paint at alpha
		// 150.
		mBorderPaint.setAlpha(255);
		canvas.drawRect(textPriceW, tradeBorderY, mOval.right, mOval.bottom + tradeSpace - 11, mBorderPaint);
		canvas.drawLine(textPriceW, posNameTop + (posNameBottom - posNameTop - 11) / 2, mOval.right, posNameTop + (posNameBottom - posNameTop - 11) / 2, mBorderPaint);
	}

	private void drawCandle(Canvas canvas) {
		if (mDrawMALine && mMALineDirty) {
			k5MALinePath.reset();
			k10MALinePath.reset();
			k20MALinePath.reset();
		}

		int lcount = 0;
		// Date of the first entry in the whole list, not in the window; setChartCount reports it
		// when scrolling reaches the start.
		mMinDate = mData.get(0).getDateValue();
		for (int index = mBeginIndex; index <= mEndIndex; index++, lcount++) {

			double openPrice = mData.get(index).getOpenValue();
			double closePrice = mData.get(index).getCloseValue();
			double highPrice = mData.get(index).getHighValue();
			double lowPrice = mData.get(index).getLowValue();
			double tradeVolume = mData.get(index).getTradeVolume();
			String dateValue = mData.get(index).getDateValue();
			float openPriceY = countPosition(openPrice);
			float closePriceY = countPosition(closePrice);
			float highPriceY = countPosition(highPrice);
			float lowPriceY = countPosition(lowPrice);
			// A falling candle (close below open) is green; a rising or flat one is red.
			if (closePrice < openPrice) {
				mRectPaint.setColor(mResources.getColor(R.color.candle_green));
				mLinePaint.setColor(mResources.getColor(R.color.candle_green));
			} else if (openPrice <= closePrice) {
				mRectPaint.setColor(mResources.getColor(R.color.candle_red));
				mLinePaint.setColor(mResources.getColor(R.color.candle_red));
			}

			// Candle x position; with textPriceW 60, body 24, gap 6 and lcount 2, the body spans
			// 122 to 146.
			float left = textPriceW + candleMapW * lcount + candleSpace * lcount + 2;
			float right = textPriceW + candleMapW + candleMapW * lcount + candleSpace * lcount + 2;
			double avg5Day = mData.get(index).avg5Day;
			double avg10Day = mData.get(index).avg10Day;
			double avg20Day = mData.get(index).avg20Day;

			if (mDrawMALine && mMALineDirty) {
				// 计算现坐标的位置
				float x = left + candleMapW / 2;
				float dateY5 = countPosition(avg5Day);
				float dateY10 = countPosition(avg10Day);
				float dateY20 = countPosition(avg20Day);
				if (lcount == 0) {
					k5MALinePath.moveTo(x, dateY5);
					k10MALinePath.moveTo(x, dateY10);
					k20MALinePath.moveTo(x, dateY20);
				} else {
					k5MALinePath.lineTo(x, dateY5);
					k10MALinePath.lineTo(x, dateY10);
					k20MALinePath.lineTo(x, dateY20);
				}
			}
			canvas.drawRect(left, (openPriceY < closePriceY ? openPriceY : closePriceY), right, (openPriceY > closePriceY ? openPriceY : closePriceY), mRectPaint);// 画矩形
			canvas.drawLine(left + candleMapW / 2 - 1, highPriceY, left + candleMapW / 2 - 1, lowPriceY, mLinePaint);// 画线
			// A flat candle has a zero-height body, so a degenerate rectangle marks the close.
			if (openPriceY == closePriceY) {
				canvas.drawRect(left, openPriceY, right, openPriceY, mRectPaint);// 开盘价等于收盘价的时候，画一个面积很小的矩形代表收盘价
			}

			float tradeVolumeY = countVolumePosition(tradeVolume);
			float lowestTradeVolumeY = countVolumePosition(lowestTradeVolume);
			// Bars less than one pixel tall are raised to one pixel so that small volumes stay
			// visible; a zero difference stays zero.
			float decValue = lowestTradeVolumeY - tradeVolumeY;
			// 对交易量成交量进行处理
			if (decValue < 1 && decValue > 0) {
				tradeVolumeY = lowestTradeVolumeY - 1;
			}
			canvas.drawRect(left, tradeVolumeY, right, lowestTradeVolumeY, mRectPaint);// 画成交量线
		}
		if (mDrawMALine) {
			canvas.drawPath(k5MALinePath, mK5MALinePaint);
			canvas.drawPath(k10MALinePath, mK10MALinePaint);
			canvas.drawPath(k20MALinePath, mK20MALinePaint);
		}
		drawTradeVolume(canvas);
	}

	/**
	 * For the date "20140401": mode 1 gives "04-01", day and week give "2014-04", month gives
	 * "2014". Mode 1 needs at least 8 characters.
	 */
	private String getDateCompareString(String date, int type) {
		switch (type) {

		case TIMEBASE5DAY:// 日期
			return stringInsert(date.substring(4, 8), "-", 2);
		case KDAY:// 日k线日期格式为 20140401，表示形式化为2014-04
			date = stringInsert(date.substring(0, 6), "-", 4);
			return date;
		case KWEEK:
			date = stringInsert(date.substring(0, 6), "-", 4);
			return date;
		case KMONTH:// 月K线获取的是年份，如2014
			return date.substring(0, 4);

		default:
			date = stringInsert(date.substring(0, 6), "-", 4);
			return date;
		}
	}

	/**
	 * Inserts s2 before position index, so ("201404", "-", 4) gives "2014-04".
	 */
	public String stringInsert(String s1, String s2, int index) {
		return s1.substring(0, index) + s2 + s1.substring(index, s1.length());
	}

	/**
	 * mOldDate must be non-null here. Day and month modes only compare and never update it. Week
	 * mode records each new month and counts it, returning false, and returns true once the count
	 * reaches 6, resetting it. When week mode sees no change it falls through to the month case
	 * and returns false.
	 */
	private boolean isNeedDrawDateLine(String crrLineMonth, int displayType) {
		String dateTemp = mOldDate;
		boolean isNeed = !(dateTemp).equals(crrLineMonth);
		switch (displayType) {
		case KDAY:// 如果是日线 不加处理
			return isNeed;
		case KWEEK:// 如果是周k线 就每计满6次换一个日期
			if (mDrawDateLineCount == 6) {
				mDrawDateLineCount = 0;
				return true;
			}
			if (isNeed) {
				mOldDate = crrLineMonth;
				mDrawDateLineCount++;
				return false;
			}
		case KMONTH:
			return isNeed;
		}
		return isNeed;
	}

	private void drawTimeBaseLine(Canvas canvas) {
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			return;
		}
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			mStopPaint.getTextBounds("停牌", 0, "停牌".length(), rect);
			canvas.drawText("停牌", textPriceW + rectWidth / 2 - mStopPaint.measureText("停牌") / 2f + 5, mHeight / 2f, mStopPaint);// 画文字
		} else {
			timeBaseLinePath.reset();
			maLinePath.reset();
			List<TimeBaseInfoDetail> timeBaseInfo = null;
			// sx is the width of one day's column; five-day mode splits the plot width into five,
			// and one-day mode draws only column 0.
			switch (mDisplayType) {
			case TIMEBASEDAY:
				sx = rectWidth / 4f;
				timeDataDetailListSize = 1;
				break;
			case TIMEBASE5DAY:
				timeDataDetailListSize = timeDataDetailList.size();
				sx = rectWidth / 5f;
				break;
			}
			mRectPaint.setStrokeWidth(mCellWidth);// 设置画笔宽度
			int m = 0;
			// Days are read from the last list entry back to the first, so the last entry gets the
			// leftmost column; the date labels below are read in reverse to match.
			for (int j = timeDataDetailListSize - 1; j >= 0; j--, m++) {
				// 日期跟日期之间的距离
				float startX = sx * m;
				// 前一个价格，初始为昨日收盘价
				float lastClose = timeDataDetailList.get(j).getYclose();
				timeBaseInfo = timeDataDetailList.get(j).getTimeBaseInfo();//分时数据
				// Limited by the average array, which calTimebaseAvg caps at 48 points per day in
				// five-day mode.
				int size = Math.min(timeBaseInfo.size(), getAveragessValue(j).length);
				for (int k = 0; k < size; k++) {
					float closeCY;
					TimeBaseInfoDetail timeBaseInfoDetail = timeDataDetailList.get(j).getTimeBaseInfo().get(k);
					float close = timeBaseInfoDetail.getClose();//收盘价

					float volume = timeBaseInfoDetail.getVolume();//成交量
					// Each bar is colored against the previous point; the first point of a day is
					// compared with that day's previous close.
					if (close >= lastClose) {// 与前一个成交价格比较
						mRectPaint.setColor(CANDLE_RED);
					} else {
						mRectPaint.setColor(CANDLE_GREEN);
					}
					lastClose = timeBaseInfoDetail.getClose();//获得当前的收盘价
					// Point k of a day occupies cell k from the day column's left edge, one
					// mCellWidth wide.
					float startX1 = textPriceW + mCellWidth * k + startX;//成交量的起始坐标
					float stopX1 = textPriceW + mCellWidth + mCellWidth * k + startX;//成交量的终止坐标
					closeCY = countPosition(close);
					// Bottom edge of the price area, used to clamp the lines and as the foot of
					// the fill strokes.
					float closeLY = countPosition(lowest);
					float volumeY = countVolumePosition(volume);//绘制成交量的起始纵坐标
					float lowestTradeVolumeY = countVolumePosition(lowestTradeVolume);//绘制成交量的终止纵坐标
					float avgCY = countPosition(getAveragessValue(j)[k]);
					// Each day opens a new subpath, so the lines of neighbouring days are not
					// joined.
					if (k == 0) {
						if (closeCY < borderSpaceY) {
							timeBaseLinePath.moveTo(startX1, borderSpaceY);
						} else if (closeCY > closeLY) {
							timeBaseLinePath.moveTo(startX1, closeLY);
						} else {
							timeBaseLinePath.moveTo(startX1, closeCY);
						}
						if (avgCY < borderSpaceY) {
							maLinePath.moveTo(startX1, borderSpaceY);
						} else if (avgCY > closeLY) {
							maLinePath.moveTo(startX1, closeLY);
						} else {
							maLinePath.moveTo(startX1, avgCY);
						}
					}
					// Clamps the point between the top border and the bottom of the price area so
					// the line stays inside the frame.
					if (closeCY < borderSpaceY) {
						timeBaseLinePath.lineTo(startX1, borderSpaceY);
					} else if (closeCY > closeLY) {
						timeBaseLinePath.lineTo(startX1, closeLY);
					} else {
						timeBaseLinePath.lineTo(startX1, closeCY);
					}
					if (avgCY < borderSpaceY) {
						maLinePath.lineTo(startX1, borderSpaceY);
					} else if (avgCY > closeLY) {
						maLinePath.lineTo(startX1, closeLY);
					} else {
						maLinePath.lineTo(startX1, avgCY);
					}
					// Days with more than 240 points get fainter fill strokes; the switch below
					// sets alpha back to 255.
					if (size > 240) {
						mBorderPaint.setAlpha(150);
					}
					// A vertical stroke from the price down to the bottom of the price area fills
					// the area under the line.
					if (closeCY < borderSpaceY) {
						canvas.drawLine(startX1, borderSpaceY, startX1, closeLY, mBorderPaint);
					} else if (closeCY > closeLY) {
						canvas.drawLine(startX1, closeLY, startX1, closeLY, mBorderPaint);
					} else {
						canvas.drawLine(startX1, closeCY, startX1, closeLY, mBorderPaint);
					}
					float decValue = lowestTradeVolumeY - volumeY;
					if (decValue < 1 && decValue > 0) {
						volumeY = lowestTradeVolumeY - 1;
					}
					canvas.drawRect(startX1, volumeY, stopX1, lowestTradeVolumeY, mRectPaint);

				}
			}
			mPricePaint.setTextSize(15);
			switch (mDisplayType) {
			case TIMEBASEDAY:
				mPricePaint.setColor(WHITE);
				mBorderPaint.setAlpha(255);
				// The one-day time labels and separators are drawn by the touch layer using this
				// view's geometry.
				mTouchLayerView.setTimebaseTitle(times, rectWidth, canvas, mPricePaint, mBorderPaint, textPriceW, mOval.bottom - tradeBorderH + 20, mOval.top, mOval.bottom - tradeBorderH, tradeBorderY, mOval.bottom
						+ tradeSpace, 1);// 分时具体的时间
				if (!isLand) {
					mPricePaint.setColor(RED);
					mPricePaint.setTextSize(20);
					// In portrait there is no label column, so the high and low are written inside
					// the top and bottom of the chart.
					mPricePaint.getTextBounds("" + highest, 0, ("" + highest).length(), rect);
					canvas.drawText("" + decimalFormat.format(highest), textPriceW, mOval.top + rect.height() + 5, mPricePaint);
					mPricePaint.setColor(GREEN);
					canvas.drawText("" + decimalFormat.format(lowest), textPriceW, mOval.top + rectHeight - 5, mPricePaint);
				} else {
					mPricePaint.setTextSize(20);
					drawTradeVolume(canvas);
				}
				break;
			case TIMEBASE5DAY:
				mBorderPaint.setAlpha(255);
				// One divider and one date per column, with dayDates read in reverse so that the
				// last entry's date sits in the leftmost column.
				for (int i = 0; i < dayDates.length; i++) {
					float startX = textPriceW + sx * i;
					float startY = mOval.top;
					float stopX = textPriceW + sx * i;
					float stopY = mOval.bottom - tradeBorderH;
					canvas.drawLine(startX, startY, stopX, stopY, mBorderPaint);
					canvas.drawLine(textPriceW + sx * i, tradeBorderY, textPriceW + sx * i, mOval.bottom + tradeSpace, mBorderPaint);

					mPricePaint.setColor(WHITE);
					mPricePaint.setTextSize(15);
					dayDateStr = getDateCompareString(dayDates[dayDates.length - i - 1], 1);
					mPricePaint.getTextBounds(dayDateStr, 0, dayDateStr.length(), mFontRect);
					canvas.drawText(dayDateStr, textPriceW + sx * i + sx / 2 - mFontRect.width() / 2, mOval.bottom - tradeBorderH + 20, mPricePaint);
				}
				mPricePaint.setTextSize(20);
				drawTradeVolume(canvas);
				break;
			case KDAY:
			case KWEEK:
			case KMONTH:
				mBorderPaint.setAlpha(255);
				drawTradeVolume(canvas);
				break;
			}
			mTimePaint.setColor(YELLOW);
			canvas.drawPath(maLinePath, mTimePaint);// 绘制分时均线
			mTimePaint.setColor(PURE_WHITE);
			canvas.drawPath(timeBaseLinePath, mTimePaint);// 绘制分时线
			// 计算百分比
			mPricePaint.setTextSize(20);
			String percent = null;
			// Without a usable previous close, the percent is half the range over its midpoint: 11
			// and 9 give 1 / 10 = 10.00%. Otherwise, highest 10.5 with yClose 10 gives 5.00%.
			if (yClose <= 0) {
				double avgHigher = highest - (highest - lowest) * 0.5;
				double diffHigher = highest - avgHigher;
				double rate = diffHigher * 100 / avgHigher;
				percent = decimalFormat.format(rate) + "%";
			} else {
				double closeHigher = highest / yClose - 1;
				percent = decimalFormat.format(closeHigher * 100) + "%";
			}

			// One magnitude serves both signs because calTimeBasePeakValue makes the range
			// symmetric around yClose.
			String strPercentMinus = "-" + percent;
			String strPercent = "+" + percent;
			mPricePaint.getTextBounds(strPercent, 0, strPercent.length(), rect);
			mPricePaint.setColor(RED);
			canvas.drawText(strPercent, textPriceW + rectWidth - rect.width(), mOval.top + rect.height() + 5, mPricePaint);
			mPricePaint.setColor(GREEN);
			canvas.drawText(strPercentMinus, textPriceW + rectWidth - rect.width(), mOval.top + rectHeight - 5, mPricePaint);
		}
	}

	public void drawTradeVolume(Canvas canvas) {
		String str0;
		String str;
		// Three tiers pick the unit label; exactly 100000000 falls into the first tier because of
		// the <= check.
		if (highestTradeVolume >= 10000 && highestTradeVolume <= 100000000) {
			str = NumberUtil.toHandAtChart(getContext(), highestTradeVolume, highestTradeVolume, false);
			str0 = hand_10t;
		} else if (highestTradeVolume >= 100000000) {
			str = NumberUtil.toHandAtChart(getContext(), highestTradeVolume, highestTradeVolume, false);
			str0 = hand_100m;
		} else {
			str = NumberUtil.twoDecimal(highestTradeVolume, false);
			str0 = hand;
		}
		// The largest volume is written at the top of the volume box and the unit near its bottom,
		// both at the left edge.
		canvas.drawText(str, 0, tradeBorderY + 10, mPricePaint);// 成交量纵坐标的最大值
		canvas.drawText(str0, 0, mOval.bottom + tradeSpace - 12, mPricePaint);// 成交量的单位
	}

	// 绘制价格
	private void drawPrice(Canvas canvas) {
		// Writes mPriceCount + 1 labels from highest downward; a range of 9 to 11 with 4 steps
		// gives 11, 10.5, 10, 9.5, 9.
		for (int i = 0; i <= mPriceCount; i++) {
			String price = decimalFormat.format((highest - mPriceRate * i));
			float stopY = borderSpaceY + rectHeight * ((((float) i / mPriceCount)));// 纵坐标的下坐标点
			mPricePaint.getTextBounds(price, 0, price.length(), rect);

			switch (mDisplayType) {
			case TIMEBASEDAY:
			case TIMEBASE5DAY:
				// In intraday modes the middle label is white and sits at yClose when the range is
				// symmetric, with labels above it red and below it green.
				if (i < 2) {
					mPricePaint.setColor(RED);
				} else if (i > 2) {
					mPricePaint.setColor(GREEN);
				} else {
					mPricePaint.setColor(HIGHLIGHT_WHITE);
				}
				break;
			case KDAY:
			case KWEEK:
			case KMONTH:
				mPricePaint.setColor(WHITE);
				break;

			}
			mPricePaint.setTextSize(20);
			// The top label is moved below its grid line, the bottom label sits above its line and
			// the rest are centred vertically on theirs.
			if (i == 0) {
				canvas.drawText("" + price, 0, stopY + rect.height(), mPricePaint);
			} else if (i == mPriceCount) {
				canvas.drawText("" + price, 0, stopY, mPricePaint);
			} else {
				canvas.drawText("" + price, 0, stopY + rect.height() / 2f, mPricePaint);
			}
		}
	}

	/**
	 * 计算对应数值在界面中的位置
	 */
	private float countPosition(double data) {
		// Maps a price to y. highest lands on borderSpaceY and lowest on borderSpaceY +
		// rectHeight. With range 9 to 11, rectHeight 600 and price 10, the result is 20 + 0.5*600
		// = 320. Equal highest and lowest would divide by zero, so the offset is scaled by highest
		// instead and every price equal to highest maps to the top.
		if (highest == lowest) {
			return (float) ((double) (borderSpaceY) + (highest - data) / highest * (rectHeight));
		}
		return (float) ((double) (borderSpaceY) + (highest - data) / (highest - lowest) * (rectHeight));// 原点加上边框的高度
	}

	/**
	 * 计算成交量对应数值在界面中的位置
	 */
	public float countVolumePosition(double data) {
		// highestTradeVolume maps to tradeBorderY and lowestTradeVolume to tradeBorderY +
		// tradeBorderH - 11. With y 410, height 100, a range of 0 to 1000 and volume 500, the
		// result is 410 + 0.5 * 89 = 454.5.
		return (float) ((double) (tradeBorderY) + (highestTradeVolume - data) / (highestTradeVolume - lowestTradeVolume) * (tradeBorderH - 11));// 原点加上边框的高度
	}

	/**
	 * 设置展示蜡烛的数量（通过增量的方法）
	 * 
	 * @param beginIndex
	 * @param endIndex
	 */
	@Override
	public void setChartCount(int beginIndex, int endIndex) {
		// Both arguments are added to the current indices; a window of 100 to 159 with (-10, -10)
		// becomes 90 to 149.
		int oldStart = this.mBeginIndex;
		int oldStop = this.mEndIndex;

		int newStart = oldStart + beginIndex;
		int newStop = oldStop + endIndex;
		if (newStart >= newStop) {
			return;
		}
		// The load listener is notified on every call that passes the order check, so it must be
		// registered first. It gets true, mMinDate and the current indices when the new start
		// would reach 0 or below, and false otherwise.
		if (newStart <= 0) {
			mOnLoadDataListener.onTouchMeet(true, mMinDate, mBeginIndex, mEndIndex);
		} else {
			mOnLoadDataListener.onTouchMeet(false, null, 0, 0);

		}
		// The window does not move when it would reach the first entry or pass the last one.
		if (newStart <= 0) {
			return;
		}
		if (newStop >= mData.size()) {
			return;
		}
		newStart = Math.max(0, newStart);
		if (newStart <= 0) {
			newStart = 0;
		}

		newStop = Math.min(mData.size() - 1, newStop);
		if (newStop >= mData.size()) {
			newStop = mData.size() - 1;
		}

		float newNum = newStop - newStart + 1;
		// Zooming in past MIN_CELL_COUNT candles is refused, and the current window stays.
		if (newNum < MIN_CELL_COUNT) {
			return;
		}
		// Marks the moving-average paths for rebuilding on the next drawCandle.
		mMALineDirty = true;
		showChart(newStart, newStop);
	}

	/**
	 * 切换k线
	 * 
	 * @param start
	 * @param stop
	 */
	public void showChart(int start, int stop) {

		mBeginIndex = start;
		mEndIndex = stop;
		// Always sets 4 steps, overriding the count given to the list overload.
		mPriceCount = 4;
		// Order matters: label width needs the range, and the cell sizes need the rectWidth that
		// calPriceOrBorderSize sets.
		calPeakValue();
		calPriceOrBorderSize();
		switch (mDisplayType) {

		case TIMEBASEDAY:
			mCellWidth = rectWidth / 252f;
			calTimebaseAvg();
			break;
		case TIMEBASE5DAY:
			mCellWidth = rectWidth / 215f;
			calTimebaseAvg();
			break;
		case KDAY:
		case KWEEK:
		case KMONTH:
			calUnitSize(mBeginIndex, mEndIndex);
			break;
		}
		if (mTouchLayerView != null) {
			// The touch layer gets the first candle's centre x and the slot pitch so it can map a
			// touch to a candle.
			mTouchLayerView.setData(textPriceW + candleMapW / 2, candleMapW + candleSpace, mBeginIndex, mEndIndex, highest, lowest, textPriceW, null, null, null, null);
		}

		if (mTouchLineLayerView != null) {
			mTouchLineLayerView.setData(textPriceW, rectWidth, mTimeBaseAverages, highest, lowest);
			mTouchLineLayerView.countSellWidth();
		}
		// postInvalidate lets this be called from threads other than the UI thread.
		postInvalidate();
	}

	private void calPeakValue() {
		switch (mDisplayType) {
		case TIMEBASEDAY:
			calTimeBasePeakValue();
			break;
		case TIMEBASE5DAY:
			calTimeBasePeakValue();
			break;
		case KDAY:
		case KWEEK:
		case KMONTH:
			calPeakKLineValue(mData);
			break;
		}
	}

	public void calTimebaseAvg() {
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			return;
		}
		// A null day is skipped, and its date slot stays null.
		dayDates = new String[timeDataDetailList.size()];
		for (int j = 0; j < timeDataDetailList.size(); j++) {
			if (timeDataDetailList.get(j) == null) {
				continue;
			}
			dayDates[j] = timeDataDetailList.get(j).getDate();
			List<TimeBaseInfoDetail> timeBaseInfo = timeDataDetailList.get(j).getTimeBaseInfo();// 当天分时数据
			int size = timeBaseInfo.size();
			if (mDisplayType == TIMEBASE5DAY) {
				if (size >= 48) {
					size = 48;
				}
			}
			// The first close is counted twice, so closes 10 then 12 give averages 10 and (10 + 10
			// + 12) / 3 = 10.67.
			double df = timeBaseInfo.get(0).getClose();// 第一条数据的收盘价
			double sc = timeBaseInfo.get(0).getClose();// 第一条数据的收盘价
			double[] timeBaseAveragess = getAveragess(j, size);
			timeBaseAveragess[0] = df;
			// 第一条数据的收盘价计入两次
			int index = 2;
			sc += df;
			// The loop starts at k = 1, so the shared table gets no entry for the first point of
			// each day.
			for (int k = 1; k < size; k++) {
				double close1 = timeBaseInfo.get(k).getClose();// 每一条数据的收盘价
				sc += close1;
				index++;
				// 所有成交价格除以总记录数
				double avge = sc / index;
				// 存放分时线上每个点的均价
				getAveragessValue(j)[k] = avge;
				if (j != 0) {
					int timeSize = timeDataDetailList.get(j - 1).getTimeBaseInfo().size();
					// Day j starts after j copies of the previous day's size, capped at 48 in
					// five-day mode. It lands in the 300-slot table that showChart hands to the
					// touch-line layer.
					if (mDisplayType == TIMEBASE5DAY && timeSize >= 48) {
						timeSize = 48;
					}
					mTimeBaseAverages[j * timeSize + k] = avge;
				} else {
					mTimeBaseAverages[k] = avge;
				}
			}
		}
	}

	/**
	 * Each call allocates a new array and replaces the stored one; any j of 4 or more reuses the
	 * fifth slot, so later days overwrite it.
	 */
	public double[] getAveragess(int j, int size) {
		double[] dayAverages = null;
		if (j == 0) {
			dayAverages = new double[size];
			mTimeBaseAveragess1 = dayAverages;
		} else if (j == 1) {
			dayAverages = new double[size];
			mTimeBaseAveragess2 = dayAverages;
		} else if (j == 2) {
			dayAverages = new double[size];
			mTimeBaseAveragess3 = dayAverages;
		} else if (j == 3) {
			dayAverages = new double[size];
			mTimeBaseAveragess4 = dayAverages;
		} else {
			dayAverages = new double[size];
			mTimeBaseAveragess5 = dayAverages;
		}
		return dayAverages;
	}

	/**
	 * Returns whatever getAveragess stored last for the day, or null before calTimebaseAvg has
	 * run; drawTimeBaseLine reads its length, so it needs that call first.
	 */
	public double[] getAveragessValue(int j) {
		double[] dayAverages = null;
		if (j == 0) {
			dayAverages = mTimeBaseAveragess1;
		} else if (j == 1) {
			dayAverages = mTimeBaseAveragess2;
		} else if (j == 2) {
			dayAverages = mTimeBaseAveragess3;
		} else if (j == 3) {
			dayAverages = mTimeBaseAveragess4;
		} else {
			dayAverages = mTimeBaseAveragess5;
		}
		return dayAverages;
	}

	/**
	 * 全部更新数据
	 * 
	 * @param data
	 * @param start
	 * @param stop
	 * @param defaultCount
	 */
	public void showChart(List<? extends ChartData> data, int start, int stop, int defaultCount) {
		// A null or empty list is ignored, and the previous data and window stay.
		if (data == null) {
			return;
		}
		if (data.size() <= 0) {
			return;
		}

		mData = data;
		mPriceCount = defaultCount;
		// Averages must exist before calPeakKLineValue, which widens the range to include them.
		calAvg(mData);
		// Widens narrow windows to at least 21 entries when the list is large enough; start 50 and
		// stop 60 become 40 and 60.
		if (data.size() > 20) {
			int decValue = stop - start;
			if (decValue < 20) {
				start = stop - 20;
			}
		}
		this.mBeginIndex = Math.max(0, start);
		this.mEndIndex = Math.min(data.size() - 1, stop);
		// 非重复加载时整体后移160条
		if (!mIsAgain) {
			// With 300 entries, 100 to 159 becomes 260 to 319 and is then clamped to 260 to 299.
			// With only 200 entries, the shifted start 260 falls past the end, so the shift is
			// undone.
			mBeginIndex += 160;
			mEndIndex += 160;
			if (mBeginIndex >= mData.size()) {
				mBeginIndex -= 160;
				mEndIndex -= 160;
			}
			mEndIndex = Math.min(mData.size() - 1, mEndIndex);
		}
		mIsAgain = false;
		showChart(mBeginIndex, mEndIndex);
	}

	/**
	 * Sliding sums give each entry its 5-, 10- and 20-period average and write them into the
	 * ChartData objects. Early entries average over what exists: closes 1 to 6 give 4 at index 5,
	 * and 1 at index 0.
	 */
	private void calAvg(List<? extends ChartData> data) {
		double avg5Day = 0;
		double avg10Day = 0;
		double avg20Day = 0;
		for (int i = 0; i < data.size(); i++) {
			ChartData value = data.get(i);

			avg5Day += value.getCloseValue();
			avg10Day += value.getCloseValue();
			avg20Day += value.getCloseValue();
			if (i >= 5) {
				avg5Day -= data.get(i - 5).getCloseValue();
				value.avg5Day = avg5Day / 5;
			} else {
				value.avg5Day = avg5Day / (i + 1);
			}
			if (i >= 10) {
				avg10Day -= data.get(i - 10).getCloseValue();
				value.avg10Day = avg10Day / 10;
			} else {
				value.avg10Day = avg10Day / (i + 1);
			}
			if (i >= 20) {
				avg20Day -= data.get(i - 20).getCloseValue();
				value.avg20Day = avg20Day / 20;
			} else {
				value.avg20Day = avg20Day / (i + 1);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// drawFrame recomputes textPriceW and drawTradeFrame sets tradeBorderY; both must run
		// before the price and volume drawing that use them.
		drawFrame(canvas);// 绘制边框
		drawTradeFrame(canvas);// 绘制交易量边框
		switch (mDisplayType) {
		case TIMEBASEDAY:
			// Portrait one-day mode has no label column, so only landscape draws the price axis.
			if (isLand) {
				drawPrice(canvas);// 绘制价格
			}
			drawTimeBaseLine(canvas);// 绘制分时线
			break;
		case TIMEBASE5DAY:
			drawPrice(canvas);// 绘制价格
			drawTimeBaseLine(canvas);// 绘制分时线
			break;

		case KDAY:
		case KWEEK:
		case KMONTH:
			drawPrice(canvas);// 绘制价格
			drawCandle(canvas);// 绘制K线
			break;
		}
	}

	public void setTouchLayer(MTTouchLayerView touchLayerView) {
		mTouchLayerView = touchLayerView;
	}

	public void setTouchLineLayer(MTTouchLineTouchLayerView touchLineLayerView) {
		this.mTouchLineLayerView = touchLineLayerView;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Reads the pointer index from the action; events from any pointer but the first return
		// false and are not handled.
		int flag = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		if (flag >= 1) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mIsTouch = true;
			if (mTouchListener != null) {
				// Reports 0 for intraday modes and 1 for candle modes.
				int type = 0;
				switch (mDisplayType) {
				case KDAY:
				case KWEEK:
				case KMONTH:
					type = 1;
					break;
				}
				mTouchListener.onTouchDown(type);
			}
			break;
		case MotionEvent.ACTION_UP:
			mMoveX = -1;
			if (mTouchListener != null) {
				int type = 0;
				switch (mDisplayType) {
				case KDAY:
				case KWEEK:
				case KMONTH:
					type = 1;
					break;
				}
				mTouchListener.onTouchUp(type);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			mIsTouch = true;
			mMoveX = event.getX();
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchListener != null) {
				int type = 0;
				switch (mDisplayType) {
				case KDAY:
				case KWEEK:
				case KMONTH:
					type = 1;
					break;
				}
				mTouchListener.onTouchUp(type);
			}
			invalidate();
			break;
		default:
			mIsTouch = false;
			invalidate();
			break;
		}
		// mIsTouch is true after every handled event, whatever the branch set.
		mIsTouch = true;
		return true;
	}

}
