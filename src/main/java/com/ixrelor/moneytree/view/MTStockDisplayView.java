/*
 * Draws a combined stock chart on a Canvas: an intraday price area chart for one or five days, or
 * day, week and month candlesticks with moving averages, over a lower panel whose indicator is
 * picked by the global MTConst.RIGHT_LIST_POSITION. Callers load data through setters,
 * setTimeBaseListAndType or showChart(list, ...); showChart(begin, end) then fixes the visible
 * window, computes price extremes and indicator arrays, sizes the label column and cells, hands
 * the geometry to the touch layers and posts a redraw. onDraw draws the frames, then price labels
 * and either drawTimeBaseLine or drawCandle. All drawing maps values to pixels through shared
 * fields such as highest, lowest, rectHeight, tradeBorderY and textPriceW. layoutAfterShow has to
 * run before the first draw, because it builds mOval and the row heights that every position
 * helper reads.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个股展示界面：组合图，包括K线与分时面积图
 */
public class MTStockDisplayView extends MTDisplayView{

	final String TAG = "MTStockDisplayView";
	
	/**
	 * Context kept for resources, formatted strings and the user-info manager lookups that gate
	 * the permission notice in drawCandle.
	 */
	private Context mSelf;// 上下文 resourceId
	/**
	 * Cached so getColor and getStringRes avoid fetching Resources on each call.
	 */
	private Resources mResources;

		
	// 最低Child数量
	final int MIN_CELL_COUNT = 20;



	/**
	 * Top padding above the price area. Every countPosition result starts from it, and it also
	 * spaces the lower panel below the candles. It is static, so a change affects every instance.
	 */
	public static int borderSpaceY = 30;
	/**
	 * Subtracted from the lower panel's height and bottom edge, so indicator bars stop this far
	 * short of the frame.
	 */
	public static int borderSpaceBottomY = 11;
	
	/**
	 * Theme colors start at -1 and are overwritten by initThemeColors in the constructor, before
	 * the paints that read them are created.
	 */
	private int DRAW_BLACK = -1;
	private int YELLOW3 = -1;
	private int PURPLE3 = -1;
	
	public List<ChipLock> getmChipData() {
		return mChipData;
	}

	/**
	 * Stores the raw chip rows by reference. They only reach the chip panel after
	 * resetDisplayChipDap aligns them to mData by date, which happens in showChart(list, ...) or
	 * in calLFSDates.
	 */
	public void setmChipData(List<ChipLock> mChipData) {
		this.mChipData = mChipData;
	}

	/**
	 * Entries are read by the same index as mData, both for the price range in calPeakKLineValue
	 * and for the path in drawCandle.
	 */
	public void setGold57Datas(List<goldline> gold57Datas) {
		this.gold57Datas = gold57Datas;
	}

	/**
	 * Governs both whether the 57-day values widen the price range and whether gold57Path is
	 * filled. drawCandle strokes that path whenever gold57Datas is non-empty.
	 */
	public void setDrawGoldLine57(boolean isDrawGoldLine57) {
		this.isDrawGoldLine57 = isDrawGoldLine57;
	}

	/** 数据缓存 */
	private List<? extends ChartData> mData;
	/**
	 * Raw chip rows, in whatever order the caller supplied. They are matched to bars by date
	 * string.
	 */
	private List<ChipLock> mChipData;
	/**
	 * Chip rows aligned one-to-one with mData. Bars with no matching row get a placeholder with
	 * isEmpty set.
	 */
	private List<ChipLock> mDisplayChipData = new ArrayList<ChipLock>();
	private List<goldline> gold57Datas;

	/**
	 * One entry per bar index. mKlineTypeInt picks which of its two value fields is drawn.
	 */
	private List<goldline> mGoldLines;

	/** 开始位置 */
	public int mBeginIndex = 0;
	/** 结束位置 */
	public int mEndIndex = 0;
	/** 数据展示区间 */
	public int mDisplayType = TIMEBASEDAY;
	
	/**
	 * Set by setChartCount when the user pans. showChart(list, ...) shifts the window forward by
	 * 160 bars only while this is false, and then clears it.
	 */
	public boolean mIsAgain ;

	/**
	 * Told by setChartCount whether panning has reached the oldest loaded bar.
	 */
	private OnLoadDataListener mOnLoadDataListener;

	/**
	 * Display modes: the first two draw timeDataDetailList as intraday charts, and KDAY, KWEEK and
	 * KMONTH draw mData as candlesticks.
	 */
	public static final int TIMEBASEDAY = 0;
	public static final int TIMEBASE5DAY = 1;
	public static final int KDAY = 2;
	public static final int KWEEK = 3;
	public static final int KMONTH = 4;

	/** 数据 */
	private List<DiagnoseInfo.Eye> mGoldEyeValues;
	/**
	 * In portrait intraday modes, calPriceOrBorderSize forces the label column to zero width and
	 * the price labels are drawn inside the chart.
	 */
	public boolean isLand = false;

	/**
	 * Receives the window geometry and indicator arrays from showChart. calPeakKLineValue calls
	 * setDynamic on it without a null check, so it must be attached before a K-line window is
	 * shown.
	 */
	private MTTouchLayerView mTouchLayerView;

	/**
	 * Crosshair layer for intraday modes. It receives the flattened averages from showChart, and
	 * setTimeBaseListAndType needs it to be set.
	 */
	private MTTouchLineTouchLayerView mTouchLineLayerView;
	private DiagnoseInfo mDiagnoseInfo;
	/**
	 * Date ranges with a type code, parsed from the diagnosis golds string. getGoldType colors
	 * candles from them, and drawGold labels the latest type-0 range.
	 */
	private List<MTGoldRegion> mGoldRegions;
	/**
	 * Act band rows indexed like mData, each holding high, middle and low values as text.
	 */
	private List<MTActValue> mActValues;

	/** 日期控制 */
	private String[] date;
	/**
	 * One date per loaded intraday day, filled by calTimebaseAvg. The five-day axis reads it in
	 * reverse to match the left-to-right drawing order.
	 */
	private String[] dayDates;

	/** 尺寸信息 */
	/** 实线画笔 宽度 */
	private float mPaintW = 1.5f;
	/** 尺寸 */
	private RectF mOval;
	/**
	 * Width of the left label column. Every x coordinate in the plot is offset by it, so it must
	 * be current before positions are computed.
	 */
	private float textPriceW = 0;
	/**
	 * Width of one intraday minute slot: the plot width divided by 242 for one day, or by 245 for
	 * five days.
	 */
	private float mCellWidth;
	// 分时区段宽度
	private float sx;
	
	// 左边显示 //
	private int borderSpaceL = 0;
	 // 右边缩进
	private int borderSpaceR = 10;
	// K区展示宽度
	private float candleMapW, candleSpace;
	/**
	 * Number of bands for the dashed grid in drawFrame. mPriceCount separately sets how many price
	 * labels drawPrice writes.
	 */
	private int priceCount = 5;
	private int mPriceCount;

	/**
	 * Y of the bottom edge of the price area. drawFrame sets it to mOval.bottom minus
	 * tradeBorderH.
	 */
	private float klineBorderH;
	/**
	 * Lower panel height, 20% of the view height, truncated to an int in drawRectBorder.
	 */
	private float tradeBorderH;
	/**
	 * Top y of the lower panel, set in drawTradeFrame. Every count*Position helper for the lower
	 * panel starts from it, so drawTradeFrame must run before any indicator is drawn.
	 */
	private int tradeBorderY;
	/**
	 * Plot width after the label column and right margin, and price-area height. Both are derived
	 * in calPriceOrBorderSize and drawRectBorder.
	 */
	private int rectWidth, rectHeight;
	private int tradeSpace = 30; // 用于方框间距区分k区和交易区。

	double[] _stIn;
	double[] _stOut;
	
	
	/**
	 * Raw stochastic value per bar, used by calKDJDates before smoothing into K, D and J.
	 */
	double[] _rsv;
	
	/**
	 * Scratch array that calIMDDates sorts to compare the spread of K, M and D at one bar.
	 */
	private double[] doubleArray;
	private double imd0, imd1, imd2;
	/**
	 * These equal 2/13 and 2/27, the weights of a 12- and 26-period EMA. calMacdDates pairs them
	 * with 11/13 and 25/27, so each update's weights sum to 1.
	 */
	private final double SMOOTHING_FACTOR_DAY_12 = 0.153846153846154, SMOOTHING_FACTOR_DAY_26 = 0.074074074074074; // ema平滑因子
	/**
	 * Two-decimal price format. mDecimalFormat multiplies by 100 and appends a percent sign, so
	 * 0.1234 prints as 12.34%.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private DecimalFormat mDecimalFormat =new DecimalFormat("0.00%");
	
	/**
	 * Each candle cell is split 80% body and 20% gap. calUnitSize applies these rates to the cell
	 * width.
	 */
	private float candleRectRate = 0.8f;
	private float candleSpaceRate = 0.2f;
	// 交易区高度占比
	private float tradeHeightRate = 0.2f;

	// 最大值 最小值
	private double mPriceRate;
	/**
	 * Measured view size, copied in layoutAfterShow.
	 */
	private int mViewW, mViewH;
	/**
	 * Vertical scale of the price area, shared by countPosition, drawPrice and the touch layers.
	 * Range calculations widen it for overlays.
	 */
	private double highest ,lowest;
	/**
	 * Candle-only extremes, recorded before the act bands widen highest and lowest.
	 * calPeakKLineValue uses them to decide which bands to include.
	 */
	private double mKHigh, mKLow;
	
	private double[] arrayBuy1, arrayBuy2, arrayBuy3;
	private double[] arraySell1, arraySell2, arraySell3;
	/**
	 * Fund-flow values aligned to mData by resetFlowDatas. The panel maps them onto a fixed -100
	 * to 100 scale.
	 */
	private double[] mFlowActionArray;
	/**
	 * Volume extremes in the window. drawTimeBaseLine temporarily replaces them to scale intraday
	 * bars from zero.
	 */
	private double highestTradeVolume, lowestTradeVolume;
	
	/**
	 * Chip series aligned to mData: buy and all-buy amounts are positive, while sell and all-sell
	 * amounts are stored negated so they plot below zero.
	 */
	private double[] _sal_allbuy, _sal_allsell, _sal_buy, _sal_sell, _sdl;
	private double salBuyMax, salSellMax, sdlMax, sdlMin;
	double mMacdMax, mMacdMin;
	/**
	 * Main-fund extremes in the window. mTopFundAbsMax sets a symmetric scale around zero.
	 */
	private double mTopFundMinValue, mTopFundMaxValue, mTopFundAbsMax;
	double stMin, stMax;
	private List<TopData> mTopDatas, mDisplayTopDatas ;
	private List<FlowData> mFlowDatas, mDisplayFlowDatas;
	/**
	 * Per-bar series handed to the touch layer for indicator 1, filled in resetTopDatas.
	 */
	private double[] _netInfund1, _netInfund3, _netInfund5, _netInfund10; // 个股资金流向

	/**
	 * Number of intraday days to draw: 1 in single-day mode, or every loaded day in five-day mode.
	 */
	private int timeDataDetailListSize;

	// K区画笔颜色
	private int RED, GREEN, timeBaseGray, WHITE, CANDLE_GREEN, CANDLE_RED, GOLD, lfsRed, lfsGreen, lfsLittleRed,lfsLittleGreen,stBlue,stRed;
	private int BLUE2, WHITE2, PINK2;
	private final String ACT_GREEN_STRING;
	private final String ACT_GOLD_STRING;
	private final String ACT_RED_STRING;
	
	// 分时数据
	private double yClose;
	/**
	 * Reused intraday list. Entry 0 is the only day drawn in single-day mode and the rightmost day
	 * in five-day mode.
	 */
	private List<TimeDataDetail> timeDataDetailList = new ArrayList<TimeDataDetail>();
	/**
	 * Running averages of all loaded days laid end to end, passed to the crosshair layer. Day k
	 * starts at the previous day's point count times k.
	 */
	private double[] mTimeBaseAverages = new double[300];
	/**
	 * Per-day running averages for days 0 to 3. Day 4 and any later day share the fifth array.
	 */
	private double[] mTimeBaseAveragess1;
	private double[] mTimeBaseAveragess2;
	private double[] mTimeBaseAveragess3;
	private double[] mTimeBaseAveragess4;
	private double[] mTimeBaseAveragess5;
	/**
	 * Intraday price line, average line, and the closed outline that is filled as the area under
	 * the price line.
	 */
	Path timeBaseLinePath = new Path(), maLinePath = new Path(), timeBaseLinePathClose = new Path();
	private Paint  mBorderPaint;
	private Paint mRectPaint;
	private Paint mRectPaintKeepVol;
	private Paint mLimitRectPaint;
	private Paint mLinePaint, mTimePaint;
	private Paint mTouchLinePaint;//TouchAndDrawLine
	private Paint  mPricePaint;
	// 停牌 画笔
	private Paint  mStopPaint;
	private Path k10MALinePath, k20MALinePath, k5MALinePath, kPath, dPath,jPath,rsi1Path,rsi2Path,rsi3Path, 
	difPath, deaPath, actHigh, actMiddle, actLow, flowActionPath,orgIPath,orgMPath,orgDPath,lfsPath,stInPath,stOutPath,gold57Path,goldLinePath;
	/**
	 * Scratch rectangle reused for text measurements, so no Rect is allocated per label.
	 */
	private Rect mPriceRect = new Rect();
	
	private boolean mDrawMALine = true;

	/**
	 * MA paths are rebuilt and reset only while this is true. setChartCount sets it before each
	 * new window.
	 */
	private boolean mMALineDirty = true;

	/**
	 * Arrow markers for indicator 7 and eye markers for gold eye signals, decoded once here.
	 */
	private Bitmap mBitmap1, mBitmap2, mGoldEyeYellowBitmap, mGoldEyeGreenBitmap;
	private Paint macdRectPaint, lfsRectPaint, lfsRectPaint2,mRectTextPaint, mRectTextRedPaint;
	private Paint mFlowActionPaint, mActHighLinePaint, mActMiddleLinePaint, mActLowLinePaint;
	private Paint mRedPaint, mRedBoldPaint, mYellowPaint, mBluePaint, mWhitePaint, mBlackPaint, mPinkPaint, mPurplePaint, goldLinePaint;
	/**
	 * Overlay switches. The plain flags apply on their own, while the New variants also need
	 * startKLineType.
	 */
	public boolean isDrawGold, isDrawAct, isDrawActNew, isDrawEye, isDrawEyeNew, isDrawGoldNew, isDrawGoldLine;

	private Paint mGoldPaint, mTitlePaint;
	/**
	 * Unit labels for the volume scale, chosen by volume magnitude in drawTradeVolume.
	 */
	private String hand, hand_10t, hand_100m, NO_GOLD_STRING;

	/**
	 * MACD series over all of mData, allocated by setMacd.
	 */
	double[] mDIF, mDEA, mBAR;
	private double[] _zhang_fu, _rsi1, _rsi2, _rsi3, _rsi1_up, _rsi2_up, _rsi3_up,_rsi1_dn, _rsi2_dn, _rsi3_dn;
	double[] _k,_d,_j;
	private double[] mOrgDataArray,mOrgDataBuyArray,mOrgDataSellArray,mOrgDataIndexArray;
	private double[] rsv, rsvm;
	/**
	 * Last section index found by countTime. It is a field, so an hour prefix that is not
	 * recognized returns the previous result.
	 */
	int x;
	/**
	 * ORG_IAE split on semicolons. Each element is one comma-separated record per bar.
	 */
	private String[] mIAEItemLenght;
	/**
	 * Largest buy-plus-sell sum seen by calIAEDates. It scales indicator 6 bars from zero up to
	 * this value.
	 */
	private double mOrgDataMaxValue; 
	/**
	 * Date of the first bar in mData, not of the window. It is reported to the listener when
	 * panning reaches the left edge.
	 */
	private String mMinDate;
	private boolean isDrawGoldLine57;
	/**
	 * Gate for the New overlays and the gold line, set through resetKLineType.
	 */
	private boolean startKLineType;
	/**
	 * Picks the gold line series: 0 uses the N value field, 1 the L value field, and any other
	 * value draws no gold line.
	 */
	public  int mKlineTypeInt=0;
	/**
	 * Index of the last act row that was entirely zero. The next bar starts a new subpath, so gaps
	 * are not bridged.
	 */
	private int mEndLostPosition=-2;
	/**
	 * Indicator 7 series derived from ORG_IMD and prices, and imdxx holds their signal codes, 1 or
	 * 2, per bar.
	 */
	private double[] i_k,i_m,i_d,imdxx;
	/**
	 * Bucketed date label of the last separator drawn. A new separator appears only when a bar's
	 * label differs from it.
	 */
	private String mOldDate;
	private Rect mFontRect = new Rect();
	private int mDrawDateLineCount = 0;
	/**
	 * Main-fund value per bar, aligned to mData. It also bounds the index range in getNetInflow.
	 */
	private double[] mTopFundArray;
	/**
	 * One-shot flag: indicators 0, 6 and 7 rebuild their arrays only while it is true, and then
	 * clear it. calRSIDates clears it too.
	 */
	public boolean mIsCount = true;


	/**
	 * Per-bar up-move and absolute move, used only inside calRSIDates.
	 */
	private double mx;
	private double abs;
	private final double TOTAL_DAY = 9;


	/**
	 * Builds all colors, paints, paths and bitmaps once. initThemeColors must run before the theme
	 * paints are built, because mYellowPaint, mBlackPaint and mPurplePaint read YELLOW3,
	 * DRAW_BLACK and PURPLE3 while they are constructed.
	 */
	@SuppressLint("NewApi")
	public MTStockDisplayView(Context self) {
		super(self);
		// Drawing goes through a software layer rather than the hardware-accelerated path.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mSelf = self;
		mResources = mSelf.getResources();
		initThemeColors();
		RED = getColor(R.color.red);
		GREEN = getColor(R.color.green);
		timeBaseGray = getColor(R.color.chart_group_gray);
		WHITE = getColor(R.color.candle_text);
		CANDLE_GREEN = getColor(R.color.candle_green2);
		CANDLE_RED = getColor(R.color.candle_red2);
		GOLD = getColor(R.color.stock_gold);
		lfsRed=getColor(R.color.deep_red_sal2);
		lfsGreen=getColor(R.color.deep_green_sal2);
		lfsLittleRed=getColor(R.color.lfs_red2);
		lfsLittleGreen=getColor(R.color.lft_green2);
		stBlue = getColor(R.color.st_blue);
		stRed = getColor(R.color.st_red);
		ACT_GREEN_STRING = getStringRes(R.string.string_canvas_act_green);
		ACT_GOLD_STRING = getStringRes(R.string.string_canvas_act_gold);
		ACT_RED_STRING = getStringRes(R.string.string_canvas_act_red);
		
		BLUE2 = getColor(R.color.line_blue2);
		WHITE2 = getColor(R.color.line_white);
		PINK2 = getColor(R.color.line_pink2);
		
		// Paint for grids and frames. drawFrame installs a dash effect on it at every draw, so the
		// trade frame and date separators drawn with it afterwards are dashed as well.
		mBorderPaint= new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(getColor(R.color.chart_group_gray));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		
		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setColor(Color.GREEN);
		mRectPaint.setStyle(Paint.Style.FILL);
		
		// Holds the rise or fall color for volume bars when gold-region coloring overrides
		// mRectPaint.
		mRectPaintKeepVol = new Paint();
		mRectPaintKeepVol.setAntiAlias(true);
		mRectPaintKeepVol.setColor(Color.GREEN);
		mRectPaintKeepVol.setStyle(Paint.Style.FILL);
		
		// Fill paint for the box behind the permission notice.
		mLimitRectPaint = new Paint();
		mLimitRectPaint.setAntiAlias(true);
		mLimitRectPaint.setColor(Color.BLACK);
		mLimitRectPaint.setStyle(Paint.Style.FILL);
		
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.GREEN);
		mLinePaint.setStyle(Paint.Style.FILL);
		mLinePaint.setStrokeWidth(1.0f);
		
		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(getColor(R.color.line_white));
		mTimePaint.setStyle(Paint.Style.FILL);
		mTimePaint.setStrokeWidth(1.0f);
		
		mTouchLinePaint= new Paint();
		mTouchLinePaint.setStyle(Paint.Style.STROKE);
		mTouchLinePaint.setColor(getColor(R.color.white));
		mTouchLinePaint.setStrokeWidth(1);
		
		mPricePaint = new Paint();
		mPricePaint.setColor(getColor(R.color.chart_group_gray));
		mPricePaint.setStyle(Paint.Style.FILL);
		mPricePaint.setAntiAlias(true);
		mPricePaint.setTextSize(20);
		
		// Large text paint for the suspension notice, drawn when no intraday data is loaded.
		mStopPaint = new Paint();
		mStopPaint.setColor(WHITE);
		mStopPaint.setStyle(Paint.Style.STROKE);
		mStopPaint.setAntiAlias(true);
		mStopPaint.setTextSize(70);
		
		k10MALinePath = new Path();
		k20MALinePath = new Path();
		k5MALinePath = new Path();
		gold57Path= new Path();
		kPath = new Path();
		dPath = new Path();
		jPath = new Path();
		rsi1Path = new Path();
		rsi2Path = new Path();
		rsi3Path = new Path();
		difPath = new Path();
		deaPath = new Path();
		actHigh= new Path();
		actMiddle= new Path();
		actLow= new Path();
		flowActionPath= new Path();
		orgIPath= new Path();
		orgMPath= new Path();
		orgDPath= new Path();
		lfsPath= new Path();
		stInPath = new Path();
		stOutPath = new Path();
		goldLinePath = new Path();

		// Red and green arrows for the indicator 7 signals, plus the yellow and green eye icons.
		mBitmap1 = BitmapFactory.decodeResource(mResources, R.drawable.org_arrow_red);
		mBitmap2 = BitmapFactory.decodeResource(mResources, R.drawable.org_arrow_green);
		mGoldEyeYellowBitmap = BitmapFactory.decodeResource(mResources, R.drawable.gold_eye_yellow);
		mGoldEyeGreenBitmap = BitmapFactory.decodeResource(mResources, R.drawable.gold_eye_green);

		macdRectPaint = new Paint();
		macdRectPaint.setAntiAlias(true);
		macdRectPaint.setColor(Color.GREEN);
		macdRectPaint.setStyle(Paint.Style.FILL);

		lfsRectPaint= new Paint();
		lfsRectPaint.setAntiAlias(true);
		lfsRectPaint.setColor(Color.GREEN);
		lfsRectPaint.setStyle(Paint.Style.FILL);
		
		lfsRectPaint2= new Paint();
		lfsRectPaint2.setAntiAlias(true);
		lfsRectPaint2.setColor(Color.GREEN);
		lfsRectPaint2.setStyle(Paint.Style.FILL);

		mRectTextPaint= new Paint();
		mRectTextPaint.setColor(Color.WHITE);
		mRectTextPaint.setStrokeWidth(2);
		mRectTextPaint.setTextSize(20);
		mRectTextPaint.setAntiAlias(true);
		mRectTextPaint.setStyle(Paint.Style.FILL);
		
		mRectTextRedPaint= new Paint();
		mRectTextRedPaint.setColor(Color.RED);
		mRectTextRedPaint.setStrokeWidth(2);
		mRectTextRedPaint.setTextSize(20);
		mRectTextRedPaint.setAntiAlias(true);
		mRectTextRedPaint.setStyle(Paint.Style.FILL);
		
		mFlowActionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFlowActionPaint.setStyle(Paint.Style.FILL);
		mFlowActionPaint.setAntiAlias(true);
		mFlowActionPaint.setStrokeWidth(1);
		
		mActHighLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mActHighLinePaint.setStyle(Paint.Style.STROKE);
		mActHighLinePaint.setColor(getColor(R.color.green));
		mActHighLinePaint.setStrokeWidth(1);
		
		mActMiddleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mActMiddleLinePaint.setStyle(Paint.Style.STROKE);
		mActMiddleLinePaint.setColor(getColor(R.color.stock_gold));
		mActMiddleLinePaint.setStrokeWidth(1);
		
		mActLowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mActLowLinePaint.setStyle(Paint.Style.STROKE);
		mActLowLinePaint.setColor(getColor(R.color.red));
		mActLowLinePaint.setStrokeWidth(1);
		
		mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRedPaint.setStyle(Paint.Style.STROKE);
		mRedPaint.setColor(RED);
		mRedPaint.setStrokeWidth(mPaintW);
		
		// Four times the normal stroke width, for the 57-day line.
		mRedBoldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRedBoldPaint.setStyle(Paint.Style.STROKE);
		mRedBoldPaint.setColor(0xFFC90813);
		mRedBoldPaint.setStrokeWidth(mPaintW*4);

		mYellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mYellowPaint.setStyle(Paint.Style.STROKE);
		mYellowPaint.setColor(YELLOW3);
		mYellowPaint.setStrokeWidth(mPaintW);
		
		mBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBluePaint.setStyle(Paint.Style.STROKE);
		mBluePaint.setColor(BLUE2);
		mBluePaint.setStrokeWidth(mPaintW);
		
		mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mWhitePaint.setStyle(Paint.Style.STROKE);
		mWhitePaint.setColor(WHITE2);
		mWhitePaint.setStrokeWidth(mPaintW);
		
		mBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBlackPaint.setStyle(Paint.Style.STROKE);
		mBlackPaint.setColor(DRAW_BLACK);
		mBlackPaint.setStrokeWidth(mPaintW);
		
		mPinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPinkPaint.setStyle(Paint.Style.STROKE);
		mPinkPaint.setColor(PINK2);
		mPinkPaint.setStrokeWidth(mPaintW);
		
		mPurplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPurplePaint.setStyle(Paint.Style.STROKE);
		mPurplePaint.setColor(PURPLE3);
		mPurplePaint.setStrokeWidth(mPaintW);
		
		hand = getStringRes(R.string.string_unit_hand);
		hand_10t = getStringRes(R.string.string_unit_10t_hand);
		hand_100m = getStringRes(R.string.string_unit_100m_hand);
		NO_GOLD_STRING = getStringRes(R.string.string_canvas_no_gold);
		
		// Text size converted from 10.67 dp through DensityUtil, for the gold range caption.
		mGoldPaint = new Paint();
		mGoldPaint.setStrokeWidth(1f);
		mGoldPaint.setTextSize(DensityUtil.dip2px(mSelf, 10.67f));
		mGoldPaint.setColor(GOLD);
		mGoldPaint.setAntiAlias(true);

		mTitlePaint = new Paint();
		mTitlePaint.setStrokeWidth(1f);
		mTitlePaint.setTextSize(DensityUtil.dip2px(mSelf, 10.67f));
		mTitlePaint.setAntiAlias(true);
		
		// Stroke paint for the gold line path.
		goldLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		goldLinePaint.setStyle(Paint.Style.STROKE);
		goldLinePaint.setColor(0xFFE98608);
		goldLinePaint.setStrokeWidth(mPaintW);
	}
	private void initThemeColors() {
		// The day palette is used for THEME_WRITE_1 and for any unknown theme value; only
		// THEME_BLACK_1 switches to the night variants.
		int themeType = MTStockThemeSettingActivity.AppThemeDatas.getInstance(
				getContext()).getmThemeType();
		switch (themeType) {
		case MTStockThemeSettingActivity.THEME_WRITE_1:
			DRAW_BLACK = getColor(R.color.plate_name);
			YELLOW3 = getColor(R.color.line_yellow3);
			PURPLE3 = getColor(R.color.line_pink3);
			break;
		case MTStockThemeSettingActivity.THEME_BLACK_1:
			DRAW_BLACK = getColor(R.color.plate_name_night);
			YELLOW3 = getColor(R.color.line_yellow3_night);
			PURPLE3 = getColor(R.color.line_pink3_night);
			break;

		default:
			DRAW_BLACK = getColor(R.color.plate_name);
			YELLOW3 = getColor(R.color.line_yellow3);
			PURPLE3 = getColor(R.color.line_pink3);
			break;
		}
	}

	public int getColor(int resId) {
		return mResources.getColor(resId);
	}
	public String getStringRes(int stringId){
		return mResources.getString(stringId);
	}
	public DiagnoseInfo getmDiagnoseInfo() {
		return mDiagnoseInfo;
	}

	/**
	 * drawCandle replaces this value with the MTCacheStock copy whenever isDrawGold is on and that
	 * cache holds one.
	 */
	public void setmDiagnoseInfo(DiagnoseInfo mDiagnoseInfo) {
		this.mDiagnoseInfo = mDiagnoseInfo;
	}

	public List<MTGoldRegion> getGoldRegions() {
		return mGoldRegions;
	}

	public void setGoldRegions(List<MTGoldRegion> goldRegions) {
		mGoldRegions = goldRegions;
	}
	public List<MTActValue> getActValues() {
		return mActValues;
	}

	public List<goldline> getmGoldLines() {
		return mGoldLines;
	}

	public void setmGoldLines(List<goldline> mGoldLines) {
		this.mGoldLines = mGoldLines;
	}
	public void setActValues(List<MTActValue> mActValues) {
		// Stores a copy, so later changes to the caller's list do not reach the chart. A null
		// argument throws NullPointerException from the ArrayList constructor.
		this.mActValues = new ArrayList<MTActValue>(mActValues);
	}

	public List<DiagnoseInfo.Eye> getmGoldEyeValues() {
		return mGoldEyeValues;
	}

	public void setmGoldEyeValues(List<DiagnoseInfo.Eye> mGoldEyeValues) {
		this.mGoldEyeValues = mGoldEyeValues;
	}

    /**
     * K线图最高最低调整
     */
	private void calPeakKLineValue(List<? extends ChartData> datas) {		
		// Computes the window's price and volume extremes from bar highs and lows plus the 5, 10
		// and 20 averages. It then widens them for the 57-day line, the act bands and the gold
		// line when those are on. Empty data leaves the previous extremes in place.
		if (datas == null || datas.size() <= 0 ) {
			return;
		}
		// A window that starts past the end of a list that has since shrunk keeps the old
		// extremes.
		if( mBeginIndex  >= datas.size()){//集合变化 是防止空指针
			return;
		}
		
 		// Local variables shadow the fields, so the fields change only once the scan has finished.
 		double highest =  datas.get(mBeginIndex).getHighValue();
		double lowest =  datas.get(mBeginIndex).getLowValue();
		double highestTradeVolume = datas.get(mBeginIndex).getTradeVolume();
		double lowestTradeVolume = datas.get(mBeginIndex).getTradeVolume();

		// The scan is bounded by both the list size and mEndIndex, so a window end past the data
		// is tolerated.
		for (int i1 = mBeginIndex; i1 < datas.size() && i1 <= mEndIndex; i1++) {
			ChartData node = datas.get(i1);
			if (node.getHighValue() > highest) {
				highest = node.getHighValue();
			}
			if (node.getLowValue() <= lowest) {
				lowest = node.getLowValue();
			}
			if (node.getTradeVolume() > highestTradeVolume) {
				highestTradeVolume = node.getTradeVolume();
			}else if (node.getTradeVolume() <= lowestTradeVolume) {
				lowestTradeVolume = node.getTradeVolume();
			}
			// The averages are included so the MA lines stay inside the price area.
			highest = Math.max(Math.max(Math.max(highest, node.avg5Day), node.avg10Day), node.avg20Day);
			lowest = Math.min(Math.min(Math.min(lowest, node.avg5Day), node.avg10Day), node.avg20Day);
		}

		if( isDrawGoldLine57&&EmptyUtils.isNotEmpty(gold57Datas)) {
			for (int i1 = mBeginIndex; i1 < gold57Datas.size() && i1 <= mEndIndex; i1++) {
				goldline node = gold57Datas.get(i1);
				// Each 57-day value is parsed from text, and a non-numeric value throws
				// NumberFormatException.
				highest = Math.max(highest, Double.parseDouble(node.getAvg57()));
				lowest = Math.min(lowest, Double.parseDouble(node.getAvg57()));
			}
		}

		this.highestTradeVolume =highestTradeVolume;
		this.lowestTradeVolume =lowestTradeVolume;
		this.highest = highest;
		// Candle-only extremes are saved before the act bands can widen the range.
		mKHigh=highest;
		this.lowest = lowest;
		mKLow=lowest;
		
		// The middle band is always included. The high band is included only if the candle high
		// exceeds the band's minimum middle value, and the low band only if the candle low is
		// below its maximum middle value. With candles at 20 to 22 and a middle band at 10 to 12,
		// the low band is left out.
		if(isDrawAct){
			calActPeakValue();
			this.highest = Math.max(this.highest, actMiddleHighest);
			this.lowest = Math.min(this.lowest, actMiddleLowest);
			if(mKHigh > actMiddleLowest){
				this.highest = Math.max(this.highest, actHighest);
			}
			if(mKLow < actMiddleHighest){
				this.lowest = Math.min(this.lowest, actLowest);
			}
		}
		
		// Cleared on every pass and set only while the new act overlay is active, so the touch
		// layer follows the current overlay.
		mTouchLayerView.setDynamic(false);
		if(isDrawActNew && startKLineType){
			mTouchLayerView.setDynamic(true);
			calActPeakValue();
			this.highest = Math.max(this.highest, actMiddleHighest);
			this.highest = Math.max(this.highest, actHighest);
			this.lowest = Math.min(this.lowest, actMiddleLowest);
			this.lowest = Math.min(this.lowest, actLowest);
		}
		

		// The gold line widens the range last, after the act bands.
		calGoldLineMaxValue();

	}
	/**
	 * Act band extremes, written by calActPeakValue and read right after it in calPeakKLineValue.
	 */
	private double actHighest,actLowest,actMiddleHighest,actMiddleLowest;

	/**
	 * Scans the visible act rows, skipping rows whose three values are all zero, and records the
	 * high band's maximum, the low band's minimum, and the middle band's maximum and minimum.
	 */
	private void calActPeakValue(){
		if(mActValues == null){
			return ;
		}
		float highMax = Float.MIN_VALUE, highMin = Float.MAX_VALUE;
		float midMax = Float.MIN_VALUE, midMin = Float.MAX_VALUE;
		float lowMax = Float.MIN_VALUE, lowMin = Float.MAX_VALUE;
		for(int i = mBeginIndex;i<mData.size() && i <= mEndIndex;i++){
			// An out-of-range index switches off both act overlays instead of reading past the
			// list.
			if( i<0||i>=mData.size()){
				isDrawAct = false;
				isDrawActNew = false;
				break;
			}
			// Rows past the end of the act list stop the scan; data rows beyond it are ignored.
			if(i>=mActValues.size()){
				break;
			}
			MTActValue actValue = mActValues.get(i);
			// Values are trimmed and then parsed, so surrounding spaces are accepted but
			// non-numeric text throws.
			float tempHigh = Float.parseFloat(actValue.getHigh().trim());
			float tempMiddle = Float.parseFloat(actValue.getMiddle().trim());
			float tempLow = Float.parseFloat(actValue.getLow().trim());
			// A row that is all zero means no data for that bar, so it does not pull the range
			// toward zero.
			if( tempHigh==0f && tempMiddle == 0f && tempLow==0f ){
				continue ;
			}
			highMax = Math.max(highMax, tempHigh);
			highMin = Math.min(highMin, tempHigh);
			midMax = Math.max(midMax, tempMiddle);
			midMin = Math.min(midMin, tempMiddle);
			lowMax = Math.max(lowMax, tempLow);
			lowMin = Math.min(lowMin, tempLow);
		}
		actHighest = highMax;
		actLowest = lowMin;
		actMiddleHighest = midMax;
		actMiddleLowest = midMin;
	}
	 
	
	/**
	 * 分时图最高最低调整
	 */
	private void calTimeBasePeakValue() {
		// Finds close and volume extremes across every loaded day, then makes the price range
		// symmetric around the previous close. Each day's pass rewrites the fields, so the last
		// day's yClose sets the final centering. With yClose 10, a high of 11 and a low of 9.5,
		// the larger distance (10%) wins and lowest becomes 9.
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			return;
		}
		// The extremes are seeded from entry 0's first minute, so an empty entry 0 returns early
		// even if other days hold data.
		List<TimeBaseInfoDetail> infos = timeDataDetailList.get(0)
				.getTimeBaseInfo();
		if (null == infos || infos.size() == 0) {
			return;
		}

		double highest = infos.get(0).getClose().floatValue();
		double lowest = infos.get(0).getClose().floatValue();
		double highestTradeVolume = infos.get(0).getVolume().floatValue();
		double lowestTradeVolume = infos.get(0).getVolume().floatValue();

		for (int j = 0; j < timeDataDetailList.size(); j++) {
			yClose = timeDataDetailList.get(j).getYclose().floatValue();
			for (int i = 0; i < timeDataDetailList.get(j).getTimeBaseInfo()
					.size(); i++) {
				TimeBaseInfoDetail node = (TimeBaseInfoDetail) timeDataDetailList
						.get(j).getTimeBaseInfo().get(i);
				if (node.getClose().floatValue() > highest) {
					highest = node.getClose().floatValue();
				}
				if (node.getClose().floatValue() <= lowest) {
					lowest = node.getClose().floatValue();
				}
				if (node.getVolume().floatValue() > highestTradeVolume) {
					highestTradeVolume = node.getVolume().floatValue();
				} else if (node.getVolume().floatValue() <= lowestTradeVolume) {
					lowestTradeVolume = node.getVolume().floatValue();
				}
			}

			this.highest = highest;
			this.lowest = lowest;
			this.highestTradeVolume = highestTradeVolume;
			this.lowestTradeVolume = lowestTradeVolume;

			// Flat prices are mirrored around yClose. All closes at 10.5 with yClose 10 give a 5%
			// distance, so lowest becomes 9.5.
			if (this.highest == this.lowest) {
				if (highest > yClose) {
					double distance = highest / yClose - 1;
					this.lowest = yClose * (1 - distance);
				} else {
					double distance = 1 - lowest / yClose;
					this.highest = yClose * ( distance + 1);
				}
			}

			else if (highest > yClose && yClose > lowest) {
				double highDistance = highest / yClose - 1;
				double lowDistance = 1 - lowest / yClose;
				if (highDistance > lowDistance) {
					this.lowest = yClose * (1 - highDistance);
				} else {
					this.highest = yClose * ( lowDistance + 1 );
				}
			}

			else if (this.highest <= yClose) {
				double lowDistance = 1 - lowest / yClose;
				this.highest = yClose * (lowDistance + 1);
			}

			else if (this.lowest >= yClose) {
				// A non-positive yClose skips this day's adjustment before it divides by it; later
				// days are still scanned.
				if (0 >= yClose) {
					continue;
				}
				double highDistance = highest / yClose - 1;
				this.lowest = yClose * (1 - highDistance);
			}

		}
	}
	/**
	 * 空间大小计算
	 ***********************************************/
	private void calUnitSize(int beginIndex, int endIndex) {
		
		// 屏幕内绘制单元总数
		float cellCount = endIndex - beginIndex + 1;
		// Computes candle body and gap widths for the window, counting at least 20 cells so a
		// short window does not draw very wide candles. With rectWidth 600 and 10 bars, 20 cells
		// give a 30 px cell, a 24 px body and a 6 px gap.
		cellCount = (cellCount < MIN_CELL_COUNT ? MIN_CELL_COUNT : cellCount);
		
		// 每个单元所分配的宽度
		float cellWidth = rectWidth / cellCount;
				
		// K区宽度
		candleMapW = candleRectRate * cellWidth;
		// K间隙
		candleSpace = cellWidth * candleSpaceRate;
				
		// 至少为1
		candleMapW = (candleMapW <= 1 ? 1 : candleMapW);
	}
		
	
	/**
	 * 尺寸计算
	 */
	private void calPriceOrBorderSize() {
		// Sizes the left label column to fit the widest label it will show, then derives rectWidth
		// from what remains. mPriceRate is the gap between labels: a range of 10 to 12 with 4
		// labels gives 0.5.
		double mMax = this.highest - this.lowest;
		mPriceRate = mMax / mPriceCount;
		String maxText = decimalFormat.format(this.highest);
		float mMaxTextWidth = mPricePaint.measureText(maxText);
		for (int i = 0; i < mPriceCount; i++) {
			float otherTextWidth = mPricePaint.measureText(decimalFormat
					.format(mPriceRate * i + this.lowest));
			if (otherTextWidth > mMaxTextWidth) {
				mMaxTextWidth = otherTextWidth;
			}
		}
		float high = mPricePaint.measureText(decimalFormat
				.format(highestTradeVolume));
		// The raw volume's text width, minus four digit widths (eight above 1e8), approximates the
		// width of the shortened volume label. A volume of exactly 1e8 matches neither branch and
		// keeps the previous width.
		float wan = mPricePaint.measureText("0000");
		if (highestTradeVolume < 1e8) {
			if(mMaxTextWidth>=(high - wan)){
				textPriceW = mMaxTextWidth + 5;
			}else{
				textPriceW = high - wan + 5;
			}
		} else if (highestTradeVolume > 1e8) {
			if(mMaxTextWidth>=(high - wan*2)){
				textPriceW = mMaxTextWidth + 5;
			}else{
				textPriceW = high - wan*2 + 5;
			}
		}
		
		// Widens the column further for the scale labels of the ST, chip and MACD panels, each
		// padded by 5 px.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 11:{
			float st = mPricePaint.measureText(mDecimalFormat
					.format(stMax));
			if(st>textPriceW){
				textPriceW = st + 5;
			}
			break;
		}
		case 10:{
			if (mChipData != null) {
				float sal = mPricePaint.measureText(mDecimalFormat
						.format(salBuyMax / 100.0));
				if(sal>textPriceW){
					textPriceW = sal + 5;
				}
				float sal_c = mPricePaint.measureText(mDecimalFormat
						.format(salSellMax / 100.0));
				if(sal_c>textPriceW){
					textPriceW = sal_c + 5;
				}
			}
			break;
		}
		
		case 3: {
			float macdMaxTemp = mPricePaint.measureText(decimalFormat
					.format(mMacdMax));
			if(macdMaxTemp>textPriceW){
				textPriceW = macdMaxTemp + 5;
			}
			float macdMid = (float) ((mMacdMax + mMacdMin) / 2.0);
			float macdMinTemp2 = mPricePaint.measureText(decimalFormat
					.format(macdMid));
			if(macdMinTemp2>textPriceW){
				textPriceW = macdMinTemp2 + 5;
			}						
			float macdMinTemp3 = mPricePaint.measureText(decimalFormat
					.format(mMacdMin));
			if(macdMinTemp3>textPriceW){
				textPriceW = macdMinTemp3 + 5;
			}
			break;
		}

		default:
			break;
		}
		
		// The main-fund label can widen the column too, but without the 5 px pad.
		float topTemp = mPricePaint.measureText(decimalFormat
				.format(mTopFundAbsMax));
		if(topTemp>textPriceW){
			textPriceW = topTemp;
		}
		// In portrait intraday modes the column collapses to zero and prices are drawn inside the
		// chart.
		switch (mDisplayType) {
		case TIMEBASEDAY:
			if(!isLand){
				textPriceW = 0;
			}
			break;
		case TIMEBASE5DAY:
			if(!isLand){
				textPriceW = 0;
			}
			break;
		case KDAY:
			break;
		case KWEEK:
			break;
		case KMONTH:
			break;

		default:
			break;
		}
		// 宽度
		rectWidth = (int) (mViewW - textPriceW) - borderSpaceR;
	}
	

	/**
	 * Runs once the view size is known. It copies the size and builds mOval and the row heights,
	 * which every later draw depends on.
	 */
	@Override
	public void layoutAfterShow() {
		// 整体宽度
		mViewW = (int) this.mWidth;
		mViewH = (int) this.mHeight;
		drawRectBorder(borderSpaceL,borderSpaceY);
	}
	
	/**
	 * 
	 * @param dataList
	 * @param type
	 *            分时 五日分时切换设计
	 */
	public void setTimeBaseListAndType(List<TimeDataDetail> dataList, int type) {
		// Clears and refills the reused list instead of replacing it, and repairs zero closes
		// first. mTouchLineLayerView must already be attached.
		if (timeDataDetailList != null && timeDataDetailList.size() > 0) {
			timeDataDetailList.clear();
		}
		mDisplayType = type;
		timeDataDetailList.addAll(fixErrorTimeDatas(dataList));
		mTouchLineLayerView.setTimeBaseType(mDisplayType);
	}
	
	/**
	 * Repairs zero closes in place and returns the same list. Each zero takes the previous
	 * non-zero close, and leading zeros take the first non-zero close. Closes 0, 0, 5, 0, 6 become
	 * 5, 5, 5, 5, 6. A null list becomes an empty one.
	 */
	private List<TimeDataDetail> fixErrorTimeDatas(List<TimeDataDetail> datas){
		if(datas==null){
			return new ArrayList<TimeDataDetail>();
		}
		for(int i=0;i<datas.size();i++){
			List<TimeBaseInfoDetail> details = datas.get(i).getTimeBaseInfo();
			float temp = 0;
			for(int j=0;j<details.size();j++){
				TimeBaseInfoDetail detail = details.get(j);
				if(detail.getClose() == 0){
					if(temp != 0){
						detail.setClose(temp);
					}
					continue;
				}
				
				temp = detail.getClose();
				if(temp != 0){
					// The backward fill stops at the first non-zero close, so only the zeros just
					// before the current point are changed.
					for(int z = j-1 ;z>=0;z--){
						TimeBaseInfoDetail detail2 = details.get(z);
						if(detail2.getClose()  == 0){
							detail2.setClose(temp);
						}else{
							break;
						}
					}
				}
			}
		}
		return datas;
	}
	
	
	
	
	public void registerTouchListener(OnLoadDataListener l) {
		mOnLoadDataListener = l;
	}
	
	/**
	 *  横竖屏区间划分：块面背景
	 * @param isLand
	 */
	public void setLand(boolean isLand){
		this.isLand = isLand;
	}
	
	/**
	 * 设置展示类型
	 */	
	public void setDisplayType(int type) {
		// Only the five known modes are accepted; any other value leaves the mode as it was.
		// Nothing is recomputed here, so showChart must follow.
		switch (type) {
		case TIMEBASEDAY:
			mDisplayType  = TIMEBASEDAY; 
			break;
		case TIMEBASE5DAY:          
			mDisplayType  = TIMEBASE5DAY;
			break;
		case KDAY:         
			mDisplayType  = KDAY;
			break;
		case KWEEK:         
			mDisplayType  = KWEEK;
			break;
		case KMONTH:         
			mDisplayType  = KMONTH;  
			break;

		default:
			break;
		}		
	}
	/**
	 * 边框尺寸计算
	 */	
	private void drawRectBorder(int wSpaceL,int hSpaceT) {
		// 显示区间	
		int w = mViewW -wSpaceL;         // 左边间离原点0边距
		// With a 400 px view and hSpaceT 30: h is 370, tradeBorderH is 80, rectHeight is 370 - 30
		// - 80 = 260, and mOval spans y 30 to 370.
		int h = mViewH -hSpaceT; 
		tradeBorderH = (int) (mViewH * tradeHeightRate );       //交易区高度显示
		rectHeight = (int) (h - borderSpaceY - tradeBorderH);   //k线区高度显示

		mOval = new RectF(0, hSpaceT, ( w - borderSpaceR ), h);
	}
	
	
  /**
   * 边框绘制
   */	
	private void drawFrame(Canvas canvas) {
		// Recomputed on every draw so the frame lines start at the current label column width.
		calPriceOrBorderSize();
		// k区高度显示
		klineBorderH = (int) mOval.bottom - tradeBorderH;   
		mBorderPaint.setAlpha(255);
		// Dashes of 3 px on and 1 px off.
		DashPathEffect pe = new DashPathEffect(new float[] { 3, 1, 3, 1 }, 1);
		mBorderPaint.setPathEffect(pe);
		// When the gold, act or eye overlays are on, the top 30 px are kept for a caption, so the
		// grid starts lower.
		if (isDrawGold || isDrawAct || isDrawEye) {
        	// 边框高度
		    float  textHeight = this.mOval.bottom - this.mOval.top - 30;
			canvas.drawLine(this.textPriceW, this.mOval.top + 30, this.mOval.right,
					this.mOval.top + 30, mBorderPaint);
			// With priceCount 5 this draws 3 inner lines, at i = 1, 2 and 3. The +11 and -i*4
			// terms shift them to line up with the price labels.
			for (int i = 1; i < priceCount - 1; i++) {
				canvas.drawLine(this.textPriceW, this.mOval.top + 30
						+ ( textHeight + 11) / priceCount * i - i*4, this.mOval.right,
						this.mOval.top + 30 + ( textHeight + 11)
								/ priceCount * i - i*4, mBorderPaint);
			}
			canvas.drawLine(this.textPriceW, klineBorderH,
					this.mOval.right, klineBorderH, mBorderPaint);	
        }
		else {
			float  textHeight = this.mOval.bottom - this.mOval.top;
			switch (mDisplayType) {
			case TIMEBASEDAY:
			case TIMEBASE5DAY:
				canvas.drawLine(this.textPriceW, mOval.top, this.mOval.right, this.mOval.top, mBorderPaint);
				for (int i = 1; i < priceCount-1; i++) {
					// Intraday charts draw only the middle horizontal line, at i == 2.
					if(i==2){
						canvas.drawLine(this.textPriceW, this.mOval.top + ( textHeight + 11) / priceCount * i - i*4,
								this.mOval.right,
								this.mOval.top + ( textHeight + 11) / priceCount * i - i*4, mBorderPaint);
					}
				}
				canvas.drawLine(this.textPriceW, klineBorderH,
						this.mOval.right, klineBorderH, mBorderPaint);
				// Single-day mode splits both panels into four time sections with three vertical
				// lines.
				if(mDisplayType==TIMEBASEDAY){
					float sx = (this.mOval.right - this.textPriceW) / 4;
					for (int i = 0; i < 3; i++) {
						canvas.drawLine(this.textPriceW + sx * (i + 1), mOval.top,
								this.textPriceW + sx * (i + 1), klineBorderH,
								mBorderPaint);
						canvas.drawLine(
								this.textPriceW + sx * (i + 1),
								klineBorderH + tradeSpace + borderSpaceY,
								this.textPriceW + sx * (i + 1), mOval.bottom
										+ tradeSpace - borderSpaceBottomY, mBorderPaint);
					}
				}
				break;
			case KDAY:
			case KWEEK:
			case KMONTH:
				canvas.drawLine(this.textPriceW, this.mOval.top, this.mOval.right, this.mOval.top, mBorderPaint);
				for (int i = 1; i < priceCount - 1; i++) {
					canvas.drawLine(this.textPriceW, this.mOval.top + ( textHeight + 11) / priceCount * i - i*4,
							this.mOval.right,
							this.mOval.top + ( textHeight + 11) / priceCount * i - i*4, mBorderPaint);
				}
				canvas.drawLine(this.textPriceW, klineBorderH,
						this.mOval.right, klineBorderH, mBorderPaint);			
				break;
	
			default:
				break;
			}
			// 边框框架
			canvas.drawRect(this.textPriceW, this.mOval.top, this.mOval.right,
					klineBorderH, mBorderPaint);
		}
	}
	/**
	 * 交易区框架绘制
	 */	
	private void drawTradeFrame(Canvas canvas) {
		// Continuing the example from drawRectBorder, 290 + 30 + 30 puts the lower panel's top at
		// 350, its bottom at 370 + 30 - 11 = 389, and its middle line at 369.5.
		tradeBorderY = (int) (klineBorderH + tradeSpace + borderSpaceY);
		mBorderPaint.setAlpha(255);
		// 交易区框架设计
		canvas.drawRect(this.textPriceW, tradeBorderY,
				this.mOval.right, this.mOval.bottom + tradeSpace - borderSpaceBottomY, mBorderPaint);
		//绘制中间平滑线
		canvas.drawLine(this.textPriceW, 
				(tradeBorderY + (this.mOval.bottom + tradeSpace - borderSpaceBottomY) )/2.0f, this.mOval.right,
			    (tradeBorderY + (this.mOval.bottom + tradeSpace - borderSpaceBottomY) )/2.0f, mBorderPaint);
	}
	
	
/**
 * 绘制K线
 */
	private void drawCandle(Canvas canvas) {
		// One pass over the visible bars draws each candle, the date separators, the overlay path
		// points and the selected lower-panel indicator. Afterwards it strokes the collected
		// paths, the volume scale, the legends and, for gated indicators, a permission notice.
		if (EmptyUtils.isEmpty(mData)) {
			return;
		}
		// 重置路径
		resetAllPath();
		// The old gold overlay prefers the cached diagnosis and reparses its golds string into
		// regions on every draw.
		if (isDrawGold) {
			MTJSONDiagnosisData diagnosis = new MTJSONDiagnosisData();
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			if (cacheStock.getDiagnoseInfo() != null) {
				mDiagnoseInfo = cacheStock.getDiagnoseInfo();
			}
			if (mDiagnoseInfo != null && mDiagnoseInfo.getGolds() != null
					&& !mDiagnoseInfo.getGolds().equals("")) {
				diagnosis.setGolds(mDiagnoseInfo.getGolds());
				mGoldRegions = diagnosis.getGoldRegions();
			}
		}
		// The new gold overlay parses only the diagnosis set on this view.
		if (isDrawGoldNew && mDiagnoseInfo != null && startKLineType) {
			MTJSONDiagnosisData diagnosis = new MTJSONDiagnosisData();
			if (mDiagnoseInfo.getGolds() != null
					&& !mDiagnoseInfo.getGolds().equals("")) {
				diagnosis.setGolds(mDiagnoseInfo.getGolds());
				mGoldRegions = diagnosis.getGoldRegions();
			}
		}
		mMinDate=mData.get(0).getDateValue();
		// 筹码线首个有效点
		boolean isFirstLfsPoint = true;
		// i indexes mData, while j counts visible cells from zero for x positions.
		for (int i = mBeginIndex, j = 0; i <= mEndIndex && i <= mData.size() - 1; i++, j++) {
			//绘制单元
			double high = mData.get(i).getHighValue();
			double low = mData.get(i).getLowValue();
			double open = mData.get(i).getOpenValue();
			double close = mData.get(i).getCloseValue();
			double volume = mData.get(i).getTradeVolume();
			String date = mData.get(i).getDateValue();

			// Screen y grows downward, so the higher of open and close gives the smaller y.
			float topPos = countPosition(open);
			float downPos = countPosition(close);
			float highPos = countPosition(high);
			float lowPos = countPosition(low);
			// 日期控制
			int goldType = getGoldType(date);
			if (close < open) {
				mRectPaint.setColor(CANDLE_GREEN);
				mLinePaint.setColor(CANDLE_GREEN);
				if(isDrawGoldNew && startKLineType){
					mRectPaintKeepVol.setColor(CANDLE_GREEN);
				}
			} else if (open <= close) {
				mRectPaint.setColor(CANDLE_RED);
				mLinePaint.setColor(CANDLE_RED);
				mRectPaintKeepVol.setColor(CANDLE_RED);
			}
			// Gold-region types override the candle color: 0 is gold, 1 is green, 2 is red, and -1
			// keeps the rise or fall color.
			if ((isDrawGoldNew && startKLineType )|| isDrawGold) {
				switch (goldType) {
				case 0:
					mRectPaint.setColor(GOLD);
					mLinePaint.setColor(GOLD);
					break;
				case 1:
					mRectPaint.setColor(CANDLE_GREEN);
					mLinePaint.setColor(CANDLE_GREEN);
					break;
				case 2:
					mRectPaint.setColor(CANDLE_RED);
					mLinePaint.setColor(CANDLE_RED);
					break;
				default:
					break;
				}
			}

			//交易区单元
			float leftPos = textPriceW + (candleMapW * j + candleSpace * j + 2);
			float leftPosTradeVolume = textPriceW+ (candleMapW * (j + 1) + candleSpace * (j + 1) + 2);
			float rightPos = textPriceW + candleMapW + (candleMapW * j + candleSpace * j + 2);
			float position = leftPos + candleMapW / 2f;												
			
			//画日期竖线
			if ( date!=null&&!"".equals(date)) {
				String date2 = getDateCompareString(date,mDisplayType);
				if(i==mBeginIndex){
					mOldDate=date2;
				}
				else{
					if (isNeedDrawDateLine(date2,mDisplayType)) {
						if (isDrawAct||isDrawGold||isDrawEye) {
							canvas.drawLine(position,this.mOval.top+30,
									position, this.mOval.bottom - tradeBorderH,mBorderPaint);
						}else {
							canvas.drawLine(position, 
									this.mOval.top, position,
									this.mOval.bottom - tradeBorderH, mBorderPaint);
						}
						canvas.drawLine(position, tradeBorderY, position, this.mOval.bottom + borderSpaceY-borderSpaceBottomY, mBorderPaint);
						// Date labels use 15 px text; the size goes back to 20 after the loop.
						mPricePaint.setTextSize(15);
						mPricePaint.getTextBounds(date2, 0, date2.length(), mFontRect);
						canvas.drawText(date2, position- mFontRect.width() / 2, this.mOval.bottom - tradeBorderH + 20, mPricePaint);
						mOldDate=date2;//记录上次被显示坐标的时间
					}
				}
			}

			//画MA
			if (mDrawMALine && mMALineDirty && !isDrawEye) {
				float yKline10 = countPosition(mData.get(i).avg5Day);
				float yKline20 = countPosition(mData.get(i).avg10Day);
				float yKline30 = countPosition(mData.get(i).avg20Day);
				if (j == 0) {
					k5MALinePath.moveTo(position, yKline10);
					k10MALinePath.moveTo(position, yKline20);
					k20MALinePath.moveTo(position, yKline30);
				} else {
					k5MALinePath.lineTo(position, yKline10);
					k10MALinePath.lineTo(position, yKline20);
					k20MALinePath.lineTo(position, yKline30);
				}
			}
			
			// The size check stops the 57-day path where its data ends, even if the window
			// continues.
			if (isDrawGoldLine57&&EmptyUtils.isNotEmpty(gold57Datas) && i < gold57Datas.size()) {
				if (j == 0) {
					gold57Path.moveTo(position, countPosition(Double.parseDouble(gold57Datas.get(i).getAvg57())));
				} else {
					gold57Path.lineTo(position, countPosition(Double.parseDouble(gold57Datas.get(i).getAvg57())));
				}
			}
			
			// The old act overlay joins every visible row, starting its paths at the window's
			// first bar.
			if(isDrawAct && mActValues != null && mActValues.size()>0 && i<=mActValues.size()-1){
				MTActValue actValue = mActValues.get(i);
				float severe = Float.parseFloat(actValue.getHigh());
				float average = Float.parseFloat(actValue.getMiddle());
				float daily= Float.parseFloat(actValue.getLow());
				float yact_high = countPosition(severe);
				float yact_middle = countPosition(average);
				float yact_low = countPosition(daily);
				if( i == mBeginIndex){
					actHigh.moveTo(position, yact_high);
					actMiddle.moveTo(position, yact_middle);
					actLow.moveTo(position, yact_low);
				}else{
					actHigh.lineTo(position, yact_high);
					actMiddle.lineTo(position, yact_middle);
					actLow.lineTo(position, yact_low);
				}
			}
			
			// For the new act overlay, all-zero rows are gaps. After rows 5 and 6 are zero,
			// mEndLostPosition is 6 and row 7 starts a new subpath with moveTo.
			if(isDrawActNew && startKLineType && mActValues != null && mActValues.size()>0 && i<=mActValues.size()-1){
				MTActValue actValue = mActValues.get(i);
				float severe = Float.parseFloat(actValue.getHigh());
				float average = Float.parseFloat(actValue.getMiddle());
				float daily= Float.parseFloat(actValue.getLow());
				if(   severe ==0 && average == 0 && daily ==0){
					mEndLostPosition = i;
				}else{
					float yact_high = countPosition(severe);
					float yact_middle = countPosition(average);
					float yact_low = countPosition(daily);
					if( i == mBeginIndex ||mEndLostPosition+1==i){
						actHigh.moveTo(position, yact_high);
						actMiddle.moveTo(position, yact_middle);
						actLow.moveTo(position, yact_low);
					}else{
						actHigh.lineTo(position, yact_high);
						actMiddle.lineTo(position, yact_middle);
						actLow.lineTo(position, yact_low);
					}
				}
			}

			
			//画k线
			float top, botton;
			top = topPos < downPos ? topPos : downPos;
			botton = topPos > downPos ? topPos : downPos;
			canvas.drawRect(leftPos, top, rightPos, botton, mRectPaint);
			// The wick is drawn at the body's center, one pixel left.
			canvas.drawLine(this.candleMapW / 2.0f+leftPos-1, highPos, this.candleMapW / 2.0f+leftPos-1, lowPos, mLinePaint);
			
			// A bar whose open equals its close still gets a 1 px body.
			if (topPos == downPos) {
				 canvas.drawRect(leftPos, topPos, rightPos, topPos + 1, mRectPaint);
			}else{
			// 高度不足一个像素时，补画一条线；
				float dis= topPos-downPos;
				if (dis > 0 && dis < 1.0f) {
					 canvas.drawRect(leftPos, topPos, rightPos, topPos + 1,mRectPaint);
				}
			}
			//画金眼睛信号
			if (isDrawEye && mGoldEyeValues != null) {
				
				for (int k = 0; k < mGoldEyeValues.size(); k++) {
					String[] dates = mGoldEyeValues.get(k).getDate().split("-");
					String dateStr = "";
					{
						for (String ss : dates) {
							dateStr += ss;
						}
						if (date.equals(dateStr)) {
							switch (mGoldEyeValues.get(k).getType()) {
							case 1:
								Rect rect= new Rect();
								rect.left=(int) (leftPos-candleMapW/4.0f);
								rect.right=(int) (rightPos+candleMapW/4.0f);
								if (lowPos >= klineBorderH - candleMapW / 2.0f * 1.5) {
									rect.top=(int) (klineBorderH - candleMapW / 2.0f * 1.5);
									rect.bottom=(int) klineBorderH;
								} else {
									rect.top=(int) lowPos;
									rect.bottom=(int) (lowPos + candleMapW / 2.0f * 1.5);
								}
								canvas.drawBitmap(mGoldEyeYellowBitmap, null, rect, null);
								break;
							case 2:
								Rect rect2= new Rect();
								rect2.left=(int) (leftPos-candleMapW/4.0f);
								rect2.right=(int) (rightPos+candleMapW/4.0f);
								if (highPos <= mOval.top + 30 + candleMapW / 2.0f * 1.5) {
									rect2.top=(int) (mOval.top+30);
									rect2.bottom=(int) (mOval.top+30 + candleMapW / 2.0f * 1.5);
								} else {
									rect2.top=(int) (highPos - candleMapW / 2.0f * 1.5);
									rect2.bottom=(int) (highPos);
								}
								canvas.drawBitmap(mGoldEyeGreenBitmap, null, rect2, null);
								break;
							default:
								// The break after the switch ends the search, so at most one eye
								// is drawn per bar.
								break;
							} break;
						}
					}

				}
			}
			// The new eye overlay compares dates directly and clamps the green icon to the frame
			// top, since it has no caption row.
			if(isDrawEyeNew && startKLineType && mGoldEyeValues != null){
				for (int k = 0; k < mGoldEyeValues.size(); k++) {
					if (date.equals(mGoldEyeValues.get(k).getDate())) {
						switch (mGoldEyeValues.get(k).getType()) {
							case 1:
								Rect rect= new Rect();
								rect.left=(int) (leftPos-candleMapW/4.0f);
								rect.right=(int) (rightPos+candleMapW/4.0f);
								if (lowPos >= klineBorderH - candleMapW / 2.0f * 1.5) {
									rect.top=(int) (klineBorderH - candleMapW / 2.0f * 1.5);
									rect.bottom=(int) klineBorderH;
								} else {
									rect.top=(int) lowPos;
									rect.bottom=(int) (lowPos + candleMapW / 2.0f * 1.5);
								}
								canvas.drawBitmap(mGoldEyeYellowBitmap, null, rect, null);
								break;
							case 2:
								Rect rect2= new Rect();
								rect2.left=(int) (leftPos-candleMapW/4.0f);
								rect2.right=(int) (rightPos+candleMapW/4.0f);
								if (highPos <= mOval.top + candleMapW / 2.0f * 1.5) {
									rect2.top=(int) (mOval.top);
									rect2.bottom=(int) (mOval.top+ candleMapW / 2.0f * 1.5);
								} else {
									rect2.top=(int) (highPos - candleMapW / 2.0f * 1.5);
									rect2.bottom=(int) (highPos);
								}
								canvas.drawBitmap(mGoldEyeGreenBitmap, null, rect2, null);
								break;
							default:
								break;
						} break;
					}

				}
			}

		//画金叉线、死叉线
		if(isDrawGoldLine && startKLineType && (mKlineTypeInt==0 || mKlineTypeInt==1)){
			if(EmptyUtils.isNotEmpty(mGoldLines)){
				if( i < mGoldLines.size()){
					float val=Float.parseFloat(mKlineTypeInt==0?mGoldLines.get(i).getNgoldlineval():mGoldLines.get(i).getLgoldlineval());
					if (j == 0) {
						goldLinePath.moveTo(position, countPosition(val));
					} else {
						goldLinePath.lineTo(position, countPosition(val));
					}
				}
			}
		}
            
		//画指标加交易量
			switch (MTConst.RIGHT_LIST_POSITION) {
			// DIF and DEA are clamped to the MACD range before mapping, so spikes stay inside the
			// panel.
			case 3: {
				/******画DIF/DEA线******/
				float yMacd = 0;
				float ydea = 0;
				if (mDIF != null && mDEA != null && mDIF.length > 0
						&& mDEA.length > 0) {
					if (i == mBeginIndex) {
						if (mDIF[i] > mMacdMax) {
							yMacd = countMacdPosition(mMacdMax);
						} else if (mDIF[i] < mMacdMin) {
							yMacd = countMacdPosition(mMacdMin);
						} else {
							yMacd = countMacdPosition(mDIF[i]);
						}
						if (mDEA[i] > mMacdMax) {
							ydea = countMacdPosition(mMacdMax);
						} else if (mDEA[i] < mMacdMin) {
							ydea = countMacdPosition(mMacdMin);
						} else {
							ydea = countMacdPosition(mDEA[i]);
						}
						difPath.moveTo(position, yMacd);
						deaPath.moveTo(position, ydea);
					} else {
						if (mDIF[i] > mMacdMax) {
							yMacd = countMacdPosition(mMacdMax);
						} else if (mDIF[i] < mMacdMin) {
							yMacd = countMacdPosition(mMacdMin);
						} else {
							yMacd = countMacdPosition(mDIF[i]);
						}
						if (mDEA[i] > mMacdMax) {
							ydea = countMacdPosition(mMacdMax);
						} else if (mDEA[i] < mMacdMin) {
							ydea = countMacdPosition(mMacdMin);
						} else {
							ydea = countMacdPosition(mDEA[i]);
						}
						difPath.lineTo(position, yMacd);
						deaPath.lineTo(position, ydea);
					}
				}
				// 画柱线
				if (mBAR != null
						&& mBAR.length > 0
						) {
					float barTop, barBottom;
					if (mBAR[i] >= 0) {
						barTop = countMacdPosition(mBAR[i]);
						barBottom = countMacdPosition(0);
						macdRectPaint.setColor(CANDLE_RED);
					} else {
						barTop = countMacdPosition(0);
						barBottom = countMacdPosition(mBAR[i]);
						macdRectPaint.setColor(CANDLE_GREEN);
					}
					float barCenter = (leftPos + rightPos) / 2f;
					// Histogram bars are 3 px wide and end at the cell center.
					canvas.drawRect(barCenter - 3, barTop, barCenter, barBottom, macdRectPaint);
				}
				break;
			}
				
			case 2:{
				// 成交量
				float temp = countVolumePosition1(volume, false);
				float temp2 = countVolumePosition1(0, false);
				if (temp2 - temp < 1.0f && temp2 - temp > 0) {
					temp = temp2 - 1.0f;
				}
				Paint paint;
				// Under the new gold overlay, volume bars keep the rise or fall color instead of
				// the gold-region color.
				if(isDrawGoldNew && startKLineType){
					paint= mRectPaintKeepVol;
				}else {
					paint= mRectPaint;
				}
				canvas.drawRect(leftPos, temp,  rightPos, temp2,
						paint);
				break;
			}
			case 5: {

				/******画KDJ线******/
				double ksdj = 0;
				double dsdj = 0;
				double jsdj = 0;
				// K, D and J are clamped to 0 to 100. The first 10 bars only move the pen, so no
				// line joins the zero values before index 8.
				if (_k != null && _d != null && _j != null && _k.length > 0
						&& _d.length > 0 && _j.length > 0) {
					if (( _k[i] > 100.0)) {
						ksdj = 100;
					} else if ((_k[i] < 0.0)) {
						ksdj = 0;
					} else {
						ksdj = _k[i];
					}
					if (( _d[i] > 100.0)) {
						dsdj = 100;
					} else if ((_d[i] < 0.0)) {
						dsdj = 0;
					} else {
						dsdj = _d[i];
					}
					if ((_j[i] > 100.0)) {
						jsdj = 100;
					} else if ((_j[i] < 0.0)) {
						jsdj = 0;
					} else {
						jsdj = _j[i];
					}							
						
                    if ( ( i < 10) ) { 
						kPath.moveTo(position, countKDJPosition(ksdj));
						dPath.moveTo(position, countKDJPosition(dsdj));
						jPath.moveTo(position, countKDJPosition(jsdj));							
					} else {
						if (i == mBeginIndex) {
							kPath.moveTo(position, countKDJPosition(ksdj));
							dPath.moveTo(position, countKDJPosition(dsdj));
							jPath.moveTo(position, countKDJPosition(jsdj));
						}else{
							kPath.lineTo(position, countKDJPosition(ksdj));
							dPath.lineTo(position, countKDJPosition(dsdj));
							jPath.lineTo(position, countKDJPosition(jsdj));
						}
					}
				}
				break;
			}

			case 4: {
				/******画rsi1、rsi2、rsi3******/
				double rsi1 = 0;
				double rsi2 = 0;
				double rsi3 = 0;
				// RSI values are clamped to 0 to 100, and the first 5 bars only move the pen.
				if (_rsi1 != null && _rsi2 != null && _rsi3 != null
						&& _rsi1.length > 0 && _rsi2.length > 0
						&& _rsi3.length > 0) {
					if ( _rsi1[i] > 100.0) {
						rsi1 = 100;
					} else if (_rsi1[i] < 0.0) {
						rsi1 = 0;
					} else {
						rsi1 = _rsi1[i];
					}
					if (_rsi2[i] > 100.0) {
						rsi2 = 100;
					} else if (_rsi2[i] < 0.0) {
						rsi2 = 0;
					} else {
						rsi2 = _rsi2[i];
					}
					if (_rsi3[i] > 100.0) {
						rsi3 = 100;
					} else if ((_rsi3[i] < 0.0)) {
						rsi3 = 0;
					} else {
						rsi3 = _rsi3[i];
					}										
							
					if ( i < 5) {
						rsi1Path.moveTo(position, countKDJPosition(rsi1));
						rsi2Path.moveTo(position, countKDJPosition(rsi2));
						rsi3Path.moveTo(position, countKDJPosition(rsi3));
					}else{
                        
						if (i == mBeginIndex) {
							rsi1Path.moveTo(position, countKDJPosition(rsi1));
							rsi2Path.moveTo(position, countKDJPosition(rsi2));
							rsi3Path.moveTo(position, countKDJPosition(rsi3));
						}else{
							rsi1Path.lineTo(position, countKDJPosition(rsi1));
							rsi2Path.lineTo(position, countKDJPosition(rsi2));
							rsi3Path.lineTo(position, countKDJPosition(rsi3));
						}
					}
				}
				break;
			}
				
			case 7: {
				
				double organ_k=0;double organ_m=0;double organ_d=0;
				// Skips this indicator when its arrays were not built or are shorter than the
				// data.
				if (i_k == null || i >= i_k.length) {
					break;
				}
				if(   (i_k[i] > 100.0)) {
					organ_k = 100;
				}else if ((i_k[i] < 0.0)) {
					organ_k= 0;
				} else {
					organ_k = i_k[i];
				}
				if ((i_m[i] > 100.0)) {
					organ_m = 100;
				} else if ( (i_m[i] < 0.0)) {
					organ_m = 0;
				} else {
					organ_m = i_m[i];
				}
				if (   (i_d[i] > 100.0)) {
					organ_d = 100;
				} else if ((i_d[i] < 0.0)) {
					organ_d = 0;
				} else {
					organ_d = i_d[i];
				}								
				
				// Before bar 13 the pen only moves. The last bar and bars with a zero index value
				// are skipped with continue, which moves straight on to the next bar.
				if (i < 13) {
					orgIPath.moveTo(position, countKDJPosition(organ_k));
					orgMPath.moveTo(position, countKDJPosition(organ_m));
					orgDPath.moveTo(position, countKDJPosition(organ_d));

				} else {
					if (i == mData.size() - 1) {
						continue;
					}
					if (i == mBeginIndex) {
						orgIPath.moveTo(position, countKDJPosition(organ_k));
						orgMPath.moveTo(position, countKDJPosition(organ_m));
						orgDPath.moveTo(position, countKDJPosition(organ_d));
					} else {
						if (mOrgDataIndexArray[i] == 0) {
							continue;
						}
						orgIPath.lineTo(position, countKDJPosition(organ_k));
						orgMPath.lineTo(position, countKDJPosition(organ_m));
						orgDPath.lineTo(position, countKDJPosition(organ_d));
					}
				}							
				break;
			}
			case 6: {
				// Bars rise from the panel bottom to the clamped buy-plus-sell sum, scaled by
				// mOrgDataMaxValue. They are red when buys are at least sells.
				if (mOrgDataArray != null && mOrgDataArray.length > 0 && i < mOrgDataArray.length) {
					double orgValue = mOrgDataArray[i] > 100.0 ? 100.0
							: (mOrgDataArray[i] < 0.0 ? 0.0 : mOrgDataArray[i]);
					float tvh = countOrgPosition(orgValue);
					float tvl = countVolumePosition(lowestTradeVolume);									
					if (mOrgDataBuyArray[i] - mOrgDataSellArray[i] >= 0) {
						mRectPaint.setColor(CANDLE_RED);
					} else {
						mRectPaint.setColor(CANDLE_GREEN);
					}
					canvas.drawRect(leftPos,tvh, rightPos, tvl, mRectPaint);
				}
				break;
			}
			
			// Fills one polygon per run of same-signed flow values. At a sign change the zero
			// crossing is interpolated between this bar's center and the next: +40 then -60 with
			// centers at 100 and 130 crosses at 112.
			case 0: {
				// 资金流向
				float orgLeft = leftPos + candleMapW / 2.0f;
				float orgRigth = leftPosTradeVolume + candleMapW / 2.0f;
				float rectX = 3.0f;
				if (mFlowActionArray != null && mFlowActionArray.length > 0  && i < mFlowActionArray.length) {
					// 超出±100的值按边界绘制
					double flowValue = mFlowActionArray[i] > 100 ? 100
							: (mFlowActionArray[i] < -100 ? -100 : mFlowActionArray[i]);

					// The first cell starts the polygon on the zero line.
					if (j == 0) {
						flowActionPath.moveTo(orgLeft, countFlowActionPosition(0));
                    //画红色
					}else if(mFlowActionArray[i] >= 0){
                    	// Reaching the last visible bar, or the last flow value, closes and fills
                    	// the current run.
                    	if ( mEndIndex == i) {
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(mFlowActionArray[i]));
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(0));
                    		mFlowActionPaint.setColor(CANDLE_RED);
                    		mFlowActionPaint.setStrokeJoin(Paint.Join.ROUND);
                    		flowActionPath.close();
                    		canvas.drawPath(flowActionPath, mFlowActionPaint);
						}else if(mFlowActionArray.length-1==i){
							flowActionPath.lineTo(orgLeft, countFlowActionPosition(mFlowActionArray[i]));
							flowActionPath.lineTo(orgLeft, countFlowActionPosition(0));
							mFlowActionPaint.setColor(CANDLE_RED);
							mFlowActionPaint.setStrokeJoin(Paint.Join.ROUND);
							flowActionPath.close();
							canvas.drawPath(flowActionPath, mFlowActionPaint);
						}else if(mFlowActionArray[i + 1] >= 0){
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(flowValue));
                    	}else{
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(flowValue));
                    		// 与零轴的交点
                    		double distanceX = (mFlowActionArray[i]* orgRigth - orgLeft *mFlowActionArray[i + 1])/(mFlowActionArray[i] - mFlowActionArray[i+1] );
                    		flowActionPath.lineTo((float) distanceX, countFlowActionPosition(0));
                    		mFlowActionPaint.setColor(CANDLE_RED);
                    		mFlowActionPaint.setStrokeJoin(Paint.Join.ROUND);
                    		flowActionPath.close();
                    		canvas.drawPath(flowActionPath, mFlowActionPaint);

                    		flowActionPath.reset();
                    		// The next run starts 3 px left of the crossing so the two fills meet
                    		// without a gap.
                    		flowActionPath.moveTo((float) distanceX - rectX, countFlowActionPosition(0));
                    		flowActionPath.lineTo(orgRigth, countFlowActionPosition(mFlowActionArray[i+1]));
                    		
                    	}
                    	
                    //画绿色	
                    }else{
                    	if ( mEndIndex == i) {
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(mFlowActionArray[i]));
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(0));
                    		mFlowActionPaint.setColor(CANDLE_GREEN);
                    		mFlowActionPaint.setStrokeJoin(Paint.Join.ROUND);
                    		
                    		canvas.drawPath(flowActionPath, mFlowActionPaint);
                    		flowActionPath.close();
                    	}else if(mFlowActionArray.length-1==i){
							flowActionPath.lineTo(orgLeft, countFlowActionPosition(mFlowActionArray[i]));
							flowActionPath.lineTo(orgLeft, countFlowActionPosition(0));
							mFlowActionPaint.setColor(CANDLE_GREEN);
							mFlowActionPaint.setStrokeJoin(Paint.Join.ROUND);
							canvas.drawPath(flowActionPath, mFlowActionPaint);
							flowActionPath.close();
						}else if(mFlowActionArray[i + 1] < 0  ){
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(flowValue));
                    	}else{
                    		flowActionPath.lineTo(orgLeft, countFlowActionPosition(flowValue));
                    		// 与零轴的交点
                    		double distanceX = (mFlowActionArray[i]* orgRigth - orgLeft *mFlowActionArray[i + 1])/(mFlowActionArray[i] - mFlowActionArray[i+1] );
                    		flowActionPath.lineTo((float) distanceX, countFlowActionPosition(0));
                    		mFlowActionPaint.setColor(CANDLE_GREEN);
                    		mFlowActionPaint.setStrokeJoin(Paint.Join.ROUND);
                    		flowActionPath.close();
                    		canvas.drawPath(flowActionPath, mFlowActionPaint);
                    		flowActionPath.reset();
                    		//填充空白处
                    		flowActionPath.moveTo((float) distanceX - rectX, countFlowActionPosition(0));
                    		flowActionPath.lineTo(orgRigth, countFlowActionPosition(mFlowActionArray[i+1]));
                    	}
                    }
                  
				}

				break;
			}
				
			   case 1: {
				   // 主力资金
                  if (mTopFundArray != null && mTopFundArray.length > 0
                		  && i < mTopFundArray.length) {
      				float topHigt,topDown;
      				// Main-fund bars grow up in red or down in green from the zero line, with a
      				// minimum height of 1 px.
      				if(mTopFundArray[i] >=0){
      					topHigt = countTopPosition(mTopFundArray[i]);
      					topDown = countTopPosition(0);
      					macdRectPaint.setColor(CANDLE_RED);
      				}else{
      					topHigt = countTopPosition(0);
      					topDown = countTopPosition(mTopFundArray[i]);
      					macdRectPaint.setColor(CANDLE_GREEN);
      				}

      				if(topDown - topHigt <   1.0f && topDown - topHigt > 0){
      					topHigt = topDown - 1.0f;
      				}
                	canvas.drawRect(leftPos,topHigt , 
					  		rightPos, topDown, macdRectPaint);
					}
					break;
			   }

			   case 10: {
				   // 筹码
				   if (mDisplayChipData.size() != mData.size() || mDisplayChipData == null
						   || mDisplayChipData.get(i).isEmpty) {
					   break;
				   }
				   // The first valid chip bar starts the path, so earlier placeholders leave no
				   // segment.
				   if (isFirstLfsPoint) {
					   lfsPath.moveTo(position, countLFSPosition(_sdl[i]));
					   isFirstLfsPoint = false;
				   }
				   if (_sdl != null) {
					   double sdl = _sdl[i];
					   if (j == 0) {
						   lfsPath.moveTo(position, countLFSPosition(sdl));
					   } else {
						   lfsPath.lineTo(position, countLFSPosition(sdl));
					   }
				   }
				   if (_sal_allbuy != null && _sal_allsell != null && _sal_buy != null && _sal_sell != null) {
					   double allBuy = _sal_allbuy[i];
					   double allSell = _sal_allsell[i];
					   double buy = _sal_buy[i];
					   double sell = _sal_sell[i];
					   // Buy stacks go upward: the dark red part reaches the buy amount and the
					   // light red part continues to the all-buy amount. Negated sells mirror this
					   // below zero in green.
					   float zeroPos = countLFSRectPosition(0.0);
					   float buyPos = countLFSRectPosition(buy);
					   lfsRectPaint.setColor(lfsRed);
					   canvas.drawRect(leftPos, buyPos, rightPos, zeroPos, lfsRectPaint);
					   float allBuyPos = countLFSRectPosition(allBuy);
					   lfsRectPaint.setColor(lfsLittleRed);
					   canvas.drawRect(leftPos, allBuyPos, rightPos, buyPos, lfsRectPaint);
					   float zeroPos2 = countLFSRectPosition(0.0);
					   float sellPos = countLFSRectPosition(sell);
					   lfsRectPaint2.setColor(lfsGreen);
					   canvas.drawRect(leftPos, zeroPos2, rightPos, sellPos, lfsRectPaint2);
					   float allSellPos = countLFSRectPosition(allSell);
					   lfsRectPaint2.setColor(lfsLittleGreen);
					   canvas.drawRect(leftPos, sellPos, rightPos, allSellPos, lfsRectPaint2);
				   }
				   break;
			   }

			   case 11: {
				   // ST lines use the chip-line scale, so they depend on sdlMax and sdlMin.
				   if (_stIn != null) {
					   double stIn = _stIn[i];
					   if (j == 0) {
						   stInPath.moveTo(position, countLFSPosition(stIn));
					   } else {
						   stInPath.lineTo(position, countLFSPosition(stIn));
					   }
				   }
				   if (_stOut != null) {
					   double stOut = _stOut[i];
					   if (j == 0) {
						   stOutPath.moveTo(position, countLFSPosition(stOut));
					   } else {
						   stOutPath.lineTo(position, countLFSPosition(stOut));
					   }
				   }
				   break;
			   }
			default:
				break;
			}
		}
        
		//画指标线
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 3:
			
			mWhitePaint.setColor(DRAW_BLACK);
			canvas.drawPath(difPath, mWhitePaint);
			mWhitePaint.setColor(WHITE2);
			canvas.drawPath(deaPath, mYellowPaint);
			break;
		case 5:

			canvas.drawPath(kPath, mBlackPaint);
			canvas.drawPath(dPath, mYellowPaint);
			canvas.drawPath(jPath, mPurplePaint);
			break;
		
		case 4:
			
			canvas.drawPath(rsi1Path, mBlackPaint);
			canvas.drawPath(rsi2Path, mYellowPaint);
			canvas.drawPath(rsi3Path, mPurplePaint);
			break;
			
		case 7:
			
			canvas.drawPath(orgIPath, mBlackPaint);
			canvas.drawPath(orgMPath, mYellowPaint);
			canvas.drawPath(orgDPath, mPurplePaint);
		    // Draws signal arrows for bars from 13 on: imdxx 1 puts the red arrow at K, and imdxx
		    // 2 puts the green arrow above K, raised by the red bitmap's height.
		    for (int i = mBeginIndex, j = 0; i <= mEndIndex; i++, j++) {
				float sonicSignL = textPriceW + (candleMapW * j + candleSpace* j + 2);
				float posOrgStation = sonicSignL + candleMapW / 2f;
				if (i >= 13 &&  i != mData.size() - 1 && i_k != null && i < i_k.length) {
					if (imdxx[i] == 1.0) {
						canvas.drawBitmap(mBitmap1, posOrgStation
				                 - mBitmap1.getWidth() / 2, countKDJPosition(i_k[i] > 100.0 ? 100
								: i_k[i] < 0.0 ? 0 : i_k[i]), null);
					} else if (imdxx[i] == 2.0) {
						canvas.drawBitmap(mBitmap2, posOrgStation
								- mBitmap2.getWidth() / 2, countKDJPosition(i_k[i] > 100.0 ? 100
								: i_k[i] < 0.0 ? 0.0 : i_k[i]) - mBitmap1.getHeight(), null);
					}
				}
			}
			break;
		case 10:
			if(mChipData != null) {
				canvas.drawPath(lfsPath, mYellowPaint);
			}
			break;
		case 11:
			mWhitePaint.setColor(stRed);
			canvas.drawPath(stInPath, mWhitePaint);
			mWhitePaint.setColor(stBlue);
			canvas.drawPath(stOutPath, mWhitePaint);
			mWhitePaint.setColor(WHITE2);
			break;

		default:
			break;
		}
		// MA lines are hidden whenever an act, gold or gold line overlay is on.
		if(mDrawMALine && !isDrawAct&&!isDrawGold&&!isDrawActNew && !isDrawGoldLine){
			canvas.drawPath(k5MALinePath, mYellowPaint);
			canvas.drawPath(k10MALinePath, mPinkPaint);
			canvas.drawPath(k20MALinePath, mBluePaint);
		}
		// Stroked whenever 57-day data exists. The path stays empty unless isDrawGoldLine57 was on
		// during the loop.
		if(EmptyUtils.isNotEmpty(gold57Datas)){
			canvas.drawPath(gold57Path, mRedBoldPaint);
		}
		if(isDrawAct){
			canvas.drawPath(actHigh, mActHighLinePaint);
			canvas.drawPath(actMiddle, mActMiddleLinePaint);
			canvas.drawPath(actLow, mActLowLinePaint);
		}
		if(isDrawActNew && startKLineType ){
			canvas.drawPath(actHigh, mActHighLinePaint);
			canvas.drawPath(actMiddle, mActMiddleLinePaint);
			canvas.drawPath(actLow, mActLowLinePaint);
		}

		if( isDrawGoldLine && startKLineType ){
			canvas.drawPath(goldLinePath, goldLinePaint);
		}
		// Restores the label size after the 15 px date labels.
		mPricePaint.setTextSize(20);
		drawTradeVolume(canvas);
		if(isDrawAct){
            drawTitle(canvas);
        }
		if (isDrawGold ) {
			drawGold(canvas);
		}
		// The notice appears only for logged-in users whose level is not 0. For panels 10 and 11
		// it appears when there is no chip data; for 6 and 7, when both index permissions are
		// missing.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 10:
		case 11:
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()
					&&(MTUserInfoManager.getInstance(mSelf).getUserLevel() != 0)){
				if((mChipData==null||mChipData.size()<=0)){
					drawLimitRect(canvas);
					
				}
			}
			break;
		case 6:
		case 7:
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()
					&&(MTUserInfoManager.getInstance(mSelf).getUserLevel() != 0)){
				if( (!MTUserInfoManager.getInstance(mSelf).getPermission("orgIndex"))
					&& (!MTUserInfoManager.getInstance(mSelf).getPermission("privateIndex"))){
					
						drawLimitRect(canvas);
				}
			}
			break;

		default:
			break;
		}
	}

/**
 * 重置PATH
 */	
	public void resetAllPath() {
		// Clears only the paths that this draw will rebuild for the current indicator and
		// overlays; the others keep their points.
		if(MTConst.RIGHT_LIST_POSITION == 5)
			resetPath(kPath, dPath, jPath);
		
		if(MTConst.RIGHT_LIST_POSITION == 3)
			resetPath(difPath, deaPath, null);
			
		if(MTConst.RIGHT_LIST_POSITION == 4)
			resetPath(rsi1Path, rsi2Path, rsi3Path);
		
		if(MTConst.RIGHT_LIST_POSITION == 0)
			resetPath(flowActionPath, null, null);
		
		if(MTConst.RIGHT_LIST_POSITION == 7)
			resetPath(orgIPath, orgMPath, orgDPath);
		
		if(MTConst.RIGHT_LIST_POSITION == 10){
			if(mChipData != null) {
				resetPath(lfsPath, null, null);
			}
				
		}

		if(MTConst.RIGHT_LIST_POSITION == 11){
				resetPath(stInPath, stOutPath, null);
		}
		
		if(isDrawAct){
			resetPath(actHigh, actMiddle, actLow);
		}
		if(isDrawActNew && startKLineType){
			resetPath(actHigh, actMiddle, actLow);
		}
		if( isDrawGoldLine && startKLineType ){
			resetPath(goldLinePath,gold57Path, null);
		}

		if(mDrawMALine && mMALineDirty){
			resetPath(k5MALinePath, k10MALinePath, k20MALinePath);
		}
		if(EmptyUtils.isNotEmpty(gold57Datas)){
			resetPath(gold57Path,null,null);
		}
	
	}
	
/**
 * 重置Path
 */
	public void resetPath(Path path, Path path2, Path path3) {
		// Any null argument is skipped, so callers pass null for unused slots.
		if (path != null) {
			path.reset();
		}
		if (path2 != null) {
			path2.reset();
		}
		if (path3 != null) {
			path3.reset();
		}
	}
	
	
	public void drawLimitRect(Canvas canvas) {
		// Covers the lower panel from 50 px right of center to 10 px from the right edge. The
		// second text line's pieces are placed using the measured width of linkText.
		float left = mWidth/2.0f +50;
		float top = mHeight - mHeight*tradeHeightRate + 10;
        float right = mWidth -10;
		float bottom = mHeight;
		canvas.drawRect(left, top-1 , right-1, bottom, mLimitRectPaint);
		Rect mRect = new Rect();
		String text = "很抱歉，您权限不足，您可以";
		String linkText = "联系客服热线";
		mRectTextPaint.getTextBounds(linkText, 0, linkText.length(), mRect);
		int linkHeight = mRect.height();
		int linkLenght = mRect.width();
		canvas.drawText(text, left + 10 ,  top + linkHeight + 10, mRectTextPaint);
		canvas.drawText(linkText, left + 10,  top + linkHeight*2 + 10 + 5, mRectTextPaint);
		canvas.drawText("升级权限",   left + linkLenght*2, top + linkHeight*2 + 10 + 5, mRectTextPaint);
		canvas.drawText(" 12345678 ",   left + 10 + linkLenght  , top + linkHeight*2 + 10 + 5, mRectTextRedPaint);

	}
	
	private void drawTitle(Canvas canvas) {
		// Draws three colored swatches, each followed by its label. Both later offsets use the
		// green label's width, so the spacing assumes the labels are similar in width.
		String green = ACT_GREEN_STRING;
		String gold =  ACT_GOLD_STRING;
		String red  =  ACT_RED_STRING ;
		mTitlePaint.setColor(GREEN);
		mTitlePaint.getTextBounds(green, 0, green.length(), mFontRect);
        int titleHeight = mFontRect.height();
        
        canvas.drawRect(30,titleHeight/2 -2,50,titleHeight/2 +2, mTitlePaint);
        canvas.drawText(green , 55, titleHeight, mTitlePaint);
		int rectLeft = 55 + mFontRect.width() +20;
		
		mTitlePaint.setColor(GOLD);
		canvas.drawRect(rectLeft,titleHeight/2 -2,rectLeft + 20,titleHeight/2 +2, mTitlePaint);
		canvas.drawText(gold , rectLeft + 25, titleHeight, mTitlePaint);
		int rectLeft2 = rectLeft + 25 + mFontRect.width() +20;
		
		mTitlePaint.setColor(RED);
		canvas.drawRect(rectLeft2,titleHeight/2 -2,rectLeft2 + 20,titleHeight/2 +2, mTitlePaint);
        canvas.drawText(red , rectLeft2 + 20 +5 , titleHeight, mTitlePaint);
	}
	
	
	/**
	 * Returns the smallest type among regions whose inclusive date span contains date, or -1. A
	 * null type counts as 5, and results of 4 or above also give -1. Regions of types 2 and 0 both
	 * covering a date give 0.
	 */
	private int getGoldType(String date){
		if (mGoldRegions == null) {
			return -1;
		}
		
		int length = mGoldRegions.size();
		int type = 4;
		for (int i = 0; i < length; i++) {
			MTGoldRegion goldRegion = mGoldRegions.get(i);
			String date1 = goldRegion.getDate1();
			String date2 = goldRegion.getDate2();
			// String comparison orders dates correctly only when they have the same length and
			// digit format.
			if ((date.compareTo(date1) > 0 || date.compareTo(date1) == 0)
					&& (date.compareTo(date2) < 0 || date.compareTo(date2) == 0)) {
				int typeTemp;
				if(goldRegion.getType()!=null){
					typeTemp = Integer.parseInt(goldRegion.getType());
				}else{
					typeTemp =5;
				}
				if (type >= typeTemp) {
					type = typeTemp;
				}
			}
		}
		
		return type != 4 ? type : -1;
	}
	
	/**
	 * Scans backward for the last type-0 region and captions its span. With none, it writes the
	 * no-gold text.
	 */
	private void drawGold(Canvas canvas) {
		if (mGoldRegions != null && mGoldRegions.size() > 0) {
			int i = mGoldRegions.size() - 1;
			for (; i >= 0; i--) {
				MTGoldRegion goldRegion = mGoldRegions.get(i);
				if (goldRegion.getType() != null && Integer.parseInt(goldRegion.getType()) == 0) {
					break;
				}
			}
			if (i < 0) {
				String string = NO_GOLD_STRING;
				mGoldPaint.getTextBounds(string, 0, string.length(), mFontRect);
				canvas.drawText(string, 10, mFontRect.height(), mGoldPaint);
				return;
			}
			MTGoldRegion goldRegion = mGoldRegions.get(i);
			String date1 = goldRegion.getDate1();
			// Inserting dashes at 4 and then at 7 turns yyyyMMdd into yyyy-MM-dd; the second index
			// counts the first dash.
			date1 = stringInsert(date1, "-", 4);
			date1 = stringInsert(date1, "-", 7);
			String date2 = goldRegion.getDate2();
			date2 = stringInsert(date2, "-", 4);
			date2 = stringInsert(date2, "-", 7);
			String goldString = mSelf.getString(R.string.string_canvas_gold, date1, date2);
			mGoldPaint.getTextBounds(goldString, 0, goldString.length(), mFontRect);
			canvas.drawText(goldString, 10, mFontRect.height(), mGoldPaint);
		} else {
			String string = NO_GOLD_STRING;
			mGoldPaint.getTextBounds(string, 0, string.length(), mFontRect);
			canvas.drawText(string, 10, mFontRect.height(), mGoldPaint);
		}
	}

	/**
	 * Buckets a yyyyMMdd date for separators. Day mode uses yyyy-MM; week mode uses half-years,
	 * with months 1 to 5 as -01 and 6 to 12 as -06; month mode uses yyyy; five-day mode uses
	 * MM-dd. Dates shorter than 8 characters throw StringIndexOutOfBoundsException.
	 */
	private String getDateCompareString(String date,int type){
		//时间缩进处理
		String mydate = date;
		switch (type) {
		case KDAY:
			mydate = mydate.substring(0, 6);
			mydate = stringInsert(mydate, "-", 4);
			break;
		case KWEEK:
			mydate = mydate.substring(4, 6);
		  	int mon=Integer.valueOf(mydate).intValue(); //换成数值类型才能比较大小
			if(mon<6){
			    mydate = date.substring(0, 4) + "01";
			    mydate = stringInsert(mydate, "-", 4);

			}else{
				 mydate = date.substring(0, 4) + "06";
				 mydate = stringInsert(mydate, "-", 4);
			}
			break;
		case KMONTH:
			mydate = date.substring(0, 4);
			break;
		case TIMEBASE5DAY: 
			mydate = mydate.substring(4, 8);
			mydate = stringInsert(mydate, "-", 2);
			break;
		case TIMEBASEDAY:
			mydate = mydate.substring(0, 6);
			mydate = stringInsert(mydate, "-", 4);
			break;					
		default:
			mydate = mydate.substring(0, 6);
			mydate = stringInsert(mydate, "-", 4);
			break;
		}
		return mydate;
	}

    /**
     * Inserts at a character index: ("abcdef", "-", 4) gives "abcd-ef". An index past the end
     * throws.
     */
    public  String stringInsert(String s, String sInsertStrString,int index) {
		return s.substring(0, index) + sInsertStrString
				+ s.substring(index, s.length());
	}
	
	public int countTime(String time) {
		// Maps an hour prefix to a section from 0 to 4. Other prefixes, such as 11, return the
		// previous value of x.
		String times = time.substring(0, 2);
		if (times.equals("09")) {
			x = 0;
		} else if (times.equals("10")) {
			x = 1;
		} else if (times.equals("13")) {
			x = 2;
		} else if (times.equals("14")) {
			x = 3;
		} else if (times.equals("15")) {
			x = 4;
		}
		return x;
	}
	/**
	 * 判断是否顯示日線
	 * @param date
	 * @param type
	 * @return
	 */
	private boolean isNeedDrawDateLine(String date,int type) {
		// Every mode applies the same test: the label differs from mOldDate. drawCandle sets
		// mOldDate at the window's first bar, before this is called.
		boolean isDrawDateLine = false;
		isDrawDateLine = !mOldDate.equals(date);
		switch (type) {
		case KDAY:
			return isDrawDateLine;
		case KWEEK:
			return isDrawDateLine;
		case KMONTH:
			return isDrawDateLine;
		case TIMEBASE5DAY: 
			return isDrawDateLine;
		case TIMEBASEDAY:
			return isDrawDateLine;					
		default:
			return isDrawDateLine;
		}
	}
	
	private void drawTimeBaseLine(Canvas canvas) {
		// Draws the price line, average line, filled area and signed volume bars for each day,
		// then the axis labels and the matching percent labels. With no data it writes a
		// suspension notice instead.
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			mStopPaint.getTextBounds("停牌", 0, "停牌".length(), mPriceRect);
			canvas.drawText("停牌",
					textPriceW +  rectWidth/2
					- mStopPaint.measureText("停牌") / 2 + 5, mHeight /2f,
					mStopPaint);
			return;
		}
		timeBaseLinePath.reset();
		maLinePath.reset();
		timeBaseLinePathClose.reset();
        // 区段宽度
		switch (mDisplayType) {
		case TIMEBASEDAY:
			timeDataDetailListSize = 1;
			sx = rectWidth / 4.0f;
			break;
		case TIMEBASE5DAY:
			timeDataDetailListSize = timeDataDetailList.size();
			sx = rectWidth / 5.0f;
			break;
		default:
			break;
		}
		
		int pos = 0;
		// Days are drawn from the last entry to the first, left to right. With five days, entry 4
		// starts at x 0 and entry 0 at 4 * sx.
		for (int j = timeDataDetailListSize - 1; j >= 0; j--) {
			float temXpos = sx * (pos++);
			int timeDetailSize = timeDataDetailList.get(j).getTimeBaseInfo()
					.size();
			float preClose = timeDataDetailList.get(j).getYclose().floatValue(); 
			// Each day is capped at 49 points in five-day mode, so 5 * 49 = 245 slots fill the
			// width set by mCellWidth.
			if (mDisplayType == TIMEBASE5DAY && timeDetailSize >= 49) {
				timeDetailSize = 49;
			}
			double lowestTradeVolumeTemp = 	lowestTradeVolume;
			double highestTradeVolumeTemp = highestTradeVolume;
			// Volume is temporarily scaled from zero up to the larger absolute extreme, and
			// restored after the day, so signed volumes share one baseline.
			highestTradeVolume = Math.max(highestTradeVolume, Math.abs(lowestTradeVolume));
			lowestTradeVolume = 0.0;
			float tvl = countVolumePosition(lowestTradeVolume); //默认0
			for (int i = 0; i < timeDetailSize; i++) {
				TimeBaseInfoDetail tbi = timeDataDetailList.get(j)
						.getTimeBaseInfo().get(i);
				float close = tbi.getClose();
				float volume = tbi.getVolume();
				mRectPaint.setColor((volume > 0) ? CANDLE_RED : CANDLE_GREEN);
				double preClose1 = tbi.getClose().floatValue();
				// topPos and bottomPos are the left and right x of this minute's slot.
				float topPos = textPriceW+ mCellWidth * i+ temXpos, bottomPos = textPriceW + mCellWidth + mCellWidth * i + temXpos;
				float closePos = countPosition(close);
				float closePosLow = countPosition(lowest);
				float tvh1 = countVolumePosition(Math.abs(volume));
				float y1Pos = countPosition(getAveragessValue(j)[i]);					
				if (i == 0) {
					maLinePath.moveTo(topPos, y1Pos);
					timeBaseLinePath.moveTo(topPos, closePos);
					//当前里柱线第一个位置
					if(timeDataDetailListSize-1 == j ){
						timeBaseLinePathClose.moveTo(topPos, closePosLow);
						timeBaseLinePathClose.lineTo(topPos, closePos);
					}
				}
				timeBaseLinePath.lineTo(topPos, closePos);
				maLinePath.lineTo(topPos, y1Pos);												
				//当前里柱线第一个位置移动
				timeBaseLinePathClose.lineTo(topPos, closePos);
				// The outline is closed down to the lowest price after day 0's last point, or when
				// day 0 has no points.
				if( (timeDetailSize-1 == i && j==0) ||(j==1&& timeDataDetailList.get(0)
						.getTimeBaseInfo().size() == 0 )){
					timeBaseLinePathClose.lineTo(topPos, closePosLow);
				}

				if (tvl - tvh1 < 1.0f && tvl - tvh1 > 0) {
					tvh1 = tvl - 1.0f;
				}
				canvas.drawRect(topPos, tvh1, bottomPos, tvl, mRectPaint);
			}
			lowestTradeVolume = 	lowestTradeVolumeTemp;
			highestTradeVolume =	highestTradeVolumeTemp;
		}
		switch (mDisplayType) {
		// 显示时间坐标
		case TIMEBASEDAY:
			mPricePaint.setColor(WHITE);
			mPricePaint.setTextSize(15);
			// The touch layer draws the single-day time axis from the TimeBaseInfo labels.
			mTouchLayerView.setTimebaseTimes(new TimeBaseInfo(), rectWidth, canvas, mPricePaint,
					textPriceW,   mOval.bottom - tradeBorderH + 20);
			if(!isLand){
				mPricePaint.setTextSize(20);
				canvas.drawText("" + decimalFormat.format(highest), this.textPriceW,
						mOval.top + 18, mPricePaint);
				canvas.drawText("" + decimalFormat.format(lowest), this.textPriceW,
						mOval.top + rectHeight - 2, mPricePaint);
			}else{
				mPricePaint.setTextSize(20);
				drawTradeVolume(canvas);
			}
			break;
		case TIMEBASE5DAY:

			// 日期,显示横竖线
			for (int count = 0; count < timeDataDetailList.size(); count++) {
			    float rectLeft =this.textPriceW
						+ this.sx * count;
				canvas.drawLine(rectLeft, mOval.top, this.textPriceW
						+ this.sx * count, mOval.bottom - tradeBorderH,
						mBorderPaint);
				canvas.drawLine(this.textPriceW + this.sx * count, tradeBorderY,
						this.textPriceW + this.sx * count, mOval.bottom + tradeSpace,
						mBorderPaint);
				mPricePaint.setColor(WHITE);
				mPricePaint.setTextSize(15);
				// Reads dayDates in reverse to match the left-to-right order; calTimebaseAvg must
				// have filled it.
				String dd = dayDates[timeDataDetailList.size() - count - 1];
				dd = getDateCompareString(dd,TIMEBASE5DAY);
				mPricePaint.getTextBounds(dd, 0, dd.length(), mFontRect);
				canvas.drawText(dd, this.textPriceW + this.sx * count
								+ sx / 2 - mFontRect.width() / 2,
						mOval.bottom - tradeBorderH + 20, mPricePaint);
			}
			if(!isLand){
				mPricePaint.setTextSize(20);
				canvas.drawText("" + decimalFormat.format(highest), this.textPriceW,
						mOval.top + 18, mPricePaint);
				canvas.drawText("" + decimalFormat.format(lowest), this.textPriceW,
						mOval.top + rectHeight - 2, mPricePaint);

			}else{
				mPricePaint.setTextSize(20);
				drawTradeVolume(canvas);
			}
			break;

		default:
			break;
		}
		mTimePaint.setColor(mSelf.getResources().getColor(R.color.a_little_detail_blue));
		mTimePaint.setStyle(Paint.Style.FILL);
		timeBaseLinePathClose.close();
		canvas.drawPath(timeBaseLinePathClose, mTimePaint);
		mTimePaint.setAntiAlias(true);
		mTimePaint.setStyle(Paint.Style.STROKE);
		mTimePaint.setStrokeWidth(1f);
		mTimePaint.setColor(mSelf.getResources().getColor(R.color.detail_blue));
		canvas.drawPath(timeBaseLinePath, mTimePaint);
		mTimePaint.setColor(mSelf.getResources().getColor(R.color.detail_yellow));
		canvas.drawPath(maLinePath, mTimePaint);
		
		String apply1;
		// The percent labels use highest against the previous close: highest 11 with yClose 10
		// prints +10.00% and -10.00%, which the symmetric range makes true at both edges. A
		// non-positive close falls back to the midpoint, so 12 and 8 give 20.00%.
		if(yClose<=0){
			
			double offestValue = highest - (highest - lowest)*0.5;
			double offest = (highest - offestValue)*100/offestValue;
			
			apply1 = decimalFormat.format(offest)+"%";
		}else{
		    double rate = highest/yClose-1.0;
		    apply1  = decimalFormat.format(rate*100.0)+"%";
		}
		String apply2 =  "-" + apply1;
		String apply3 = "+" + apply1 ;
		
		
		mPricePaint.getTextBounds(apply3, 0, apply3.length(), mPriceRect);
		canvas.drawText(apply3 , textPriceW + rectWidth - mPriceRect.width(),  mOval.top+mPriceRect.height(),  mPricePaint);
		canvas.drawText(apply2, textPriceW + rectWidth - mPriceRect.width(), mOval.top + rectHeight ,  mPricePaint);
	}
	
	public void drawTradeVolume(Canvas canvas) {	
		String volumeTemp;
		String hand_t;
		// The unit follows the largest absolute volume: plain two decimals below 10000, hand_10t
		// from 10000 up to and including 1e8, and hand_100m above that.
		if(Math.max(highestTradeVolume, Math.abs(lowestTradeVolume))>=10000&&Math.max(highestTradeVolume, Math.abs(lowestTradeVolume))<=1e8){
			volumeTemp=NumberUtil.toHandAtChart(mSelf, Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)), Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)), false);
		    hand_t=hand_10t;		
		}else if(Math.max(highestTradeVolume, Math.abs(lowestTradeVolume))>=1e8){
			volumeTemp=NumberUtil.toHandAtChart(mSelf, Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)), Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)), false);
		    hand_t=hand_100m;
		}else{
			volumeTemp=NumberUtil.twoDecimal(Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)), false);
			hand_t=hand;
		}
		
		switch (MTConst.RIGHT_LIST_POSITION) {
		
		case 0:
			canvas.drawText("100", 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("-100", 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			
			break;
		case 2:
		canvas.drawText(volumeTemp, 0,
				tradeBorderY + 10, mPricePaint);
		canvas.drawText(hand_t, 0,
				mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
		break;
		
		
		case 3:
			canvas.drawText( "" + decimalFormat.format(mMacdMax), 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText( "" + decimalFormat.format((mMacdMax+mMacdMin)/2), 0,
					(mOval.bottom + borderSpaceY + tradeBorderY-borderSpaceBottomY)/2.0f, mPricePaint);
			canvas.drawText( "" + decimalFormat.format(mMacdMin), 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			break;
		case 4:
			canvas.drawText("100", 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("0", 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			break;
		case 5:
			canvas.drawText("100", 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("0", 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			break;
		case 1:
			// Main-fund amounts are shown in units of ten thousand: 1234567 prints as 123.46.
			canvas.drawText( String.format("%.2f", mTopFundAbsMax / 10000.0) + "万" ,0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("-" + String.format("%.2f", mTopFundAbsMax / 10000.0) + "万" , 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			break;
		case 7:
			
			canvas.drawText("100", 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("0", 0,
					mOval.bottom +  borderSpaceY-borderSpaceBottomY, mPricePaint);
			break;
		case 6:
			canvas.drawText((int) mOrgDataMaxValue + "", 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("x1", 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			break;
		case 10:
			if(mChipData!=null){
				mPricePaint.setColor(RED);
				// Chip scale labels are symmetric. salBuyMax 250 and salSellMax -300 give 3.0
				// after dividing by 100, which prints as 300.00% at the top and -300.00% at the
				// bottom.
				canvas.drawText("" + mDecimalFormat.format(Math.max(salBuyMax / 100.0, Math.abs(salSellMax / 100.0))), 0,
						tradeBorderY + 10, mPricePaint);
				mPricePaint.setColor(GREEN);
				canvas.drawText("" + mDecimalFormat.format(-Math.max(salBuyMax / 100.0, Math.abs(salSellMax / 100.0))), 0,
						mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
				mPricePaint.setColor(WHITE2);
				canvas.drawText(mDecimalFormat.format(0.0), 0,
						(tradeBorderY + 10
								+ mOval.bottom
								+ borderSpaceY-borderSpaceBottomY)/2.0f, mPricePaint);
				
			}
			break;		
		case 11:
			mPricePaint.setColor(RED);
			canvas.drawText( ""+ mDecimalFormat.format(stMax), 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText(""+ mDecimalFormat.format(stMin), 0,
					mOval.bottom + borderSpaceY-borderSpaceBottomY, mPricePaint);
			// The middle label is half of stMax, not the midpoint of stMin and stMax.
			canvas.drawText( mDecimalFormat.format(stMax/2), 0,
					(tradeBorderY + 10 + mOval.bottom + borderSpaceY-borderSpaceBottomY)/2.0f, mPricePaint);
			mPricePaint.setColor(WHITE2);
			break;

		default:
			break;
		}
	
	}

	/**
	 * 分时 / 日线价格刻度
	 ***********************************************/
	private void drawPrice(Canvas canvas) {
		// Writes mPriceCount + 1 labels from highest downward. Intraday modes write only the top
		// and bottom ones. With rectHeight 260 and 4 steps, label 1 sits at 95, or at 117.5 when
		// the caption row is reserved.
		for (int i = 0; i <= mPriceCount; i++) {
	// 书写文字		
			String text = decimalFormat
					.format(this.highest - mPriceRate * i);

			float space;
			if (!isDrawGold && !isDrawAct&& !isDrawEye) {
				space = borderSpaceY + rectHeight *((float) i/ mPriceCount);
			} else {
				space = borderSpaceY + 30+ (rectHeight - 30 )*( (float) i / mPriceCount);
			}
			mPricePaint.getTextBounds(text, 0, text.length(), mPriceRect);
			switch (mDisplayType) {
			case TIMEBASEDAY:
			case TIMEBASE5DAY:
				mPricePaint.setColor( timeBaseGray );
				mPricePaint.setTextSize(20);
				if (i == 0) {
					canvas.drawText("" + text, 0, space + mPriceRect.height(),
							mPricePaint);
				} else if (i == mPriceCount) {
					canvas.drawText("" + text, 0,
							space, mPricePaint);
				}
				break;
			case KDAY:
			case KWEEK:
			case KMONTH:
				mPricePaint.setColor( timeBaseGray );
				mPricePaint.setTextSize(20);
				if (i == 0) {
					canvas.drawText("" + text, 0, space + mPriceRect.height(),
							mPricePaint);
				} else if (i == mPriceCount) {
					canvas.drawText("" + text, 0, space, mPricePaint);
				} else {
					canvas.drawText("" + text, 0, space + mPriceRect.height()/ 2.0f,
							mPricePaint);
				}
				break;

			default:
				break;
			}

		}
	}
	
/**
 * 价格转纵坐标
 */
	private float countPosition(double value) {
		// Maps a price to y so that highest sits at the top and lowest at the bottom. With 12 and
		// 10 and rectHeight 260, a price of 11 maps to 30 + 130 = 160. A flat range divides by
		// highest instead, and overlays push the top down by 30.
		switch (mDisplayType) {
		case TIMEBASEDAY:
		case TIMEBASE5DAY:
			if (this.highest == this.lowest) {
				return (float) (borderSpaceY + (this.highest - value) / this.highest * this.rectHeight);
			}
			return (float) (borderSpaceY + ((highest - value) / (highest - lowest))* rectHeight );
		case KDAY:
		case KWEEK:
		case KMONTH:
			if(!isDrawAct&&!isDrawGold&&!isDrawEye){
				if (this.highest == this.lowest) {
					return (float) (borderSpaceY + (this.highest - value) / this.highest
							* (rectHeight-30));
				}
				return (float) (borderSpaceY + ((highest - value) / (highest - lowest))* rectHeight );
			}
			if (this.highest == this.lowest) {
				return (float) (borderSpaceY + 30+ (this.highest - value) / this.highest
						* (rectHeight-30));
			}
			return (float) (borderSpaceY + 30+ ((highest - value) / (highest - lowest))
					* (rectHeight-30));
		default:
			return 0;
		}
	}


	@Override
	public void setChartCount(int offsetStart, int offsetStop) {
		
		// Applies pan or zoom offsets to the current window. Reaching index 0 or below tells the
		// listener with true and the current window, so more history can be loaded, and nothing is
		// redrawn; otherwise the listener gets false. Windows past the data end or narrower than
		// 20 bars are rejected.
		mIsAgain = true;
		
		int beginIndex = mBeginIndex + offsetStart;
		int endIndex = mEndIndex + offsetStop;

		if (beginIndex >= endIndex) {
			return;
		}
		
		if (beginIndex <= 0) {
			if (mOnLoadDataListener != null) {
				mOnLoadDataListener.onTouchMeet(true, mMinDate, mBeginIndex, mEndIndex);
			}
			return;
		}else{
			if (mOnLoadDataListener != null) {
				mOnLoadDataListener.onTouchMeet(false,null ,0,0);
			}
		}
		
		if( mData == null ||  endIndex >= mData.size()){
			return;
		}
				
		// Offsets of -10 and -10 on a window of 100 to 159 give 90 to 149, which has 60 bars and
		// is shown.
		beginIndex = Math.max(0, beginIndex);
		endIndex = Math.min(mData.size() - 1, endIndex);

		if (endIndex - beginIndex + 1 < MIN_CELL_COUNT) {
			return;
		}
		mMALineDirty = true;
		showChart(beginIndex, endIndex);
	}
	
	/**
	 * 分时 / K线 展示
	 *****************************************************************
	 *****************************************************************/
	public void showChart(int beginIndex, int endIndex) {
		// The order matters: extremes first, then label width, which sets rectWidth, then cell
		// sizes from rectWidth. mPriceCount is forced to 4 here, so the count passed to
		// showChart(list, ...) is overwritten.
		mBeginIndex = beginIndex;
		mEndIndex = endIndex;
		mPriceCount = 4;
		calPeakValue();
		calPriceOrBorderSize();
		switch (mDisplayType) {
		case TIMEBASEDAY:
			// One day has 242 minute slots; five days use 245 slots, 49 per day.
			mCellWidth = rectWidth / 242.0f;
			calTimebaseAvg();
			break;
		case TIMEBASE5DAY:
			mCellWidth = rectWidth / 245.0f;
			calTimebaseAvg();
			break;
		case KDAY:
		case KWEEK:
		case KMONTH:
			calUnitSize(beginIndex, endIndex);
			break;
		}
		YisLoger.logTag("ssss", MTConst.RIGHT_LIST_POSITION+"       sssss");
		switch(MTConst.RIGHT_LIST_POSITION){
		case 0:	
			if (mTouchLayerView != null) {
				// The touch layer gets the first cell's center x, the cell pitch, the window and
				// the current indicator's series.
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace ,mBeginIndex,mEndIndex,highest,lowest,textPriceW,null,null,null,null);
			}
			break;
		case 1:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,_netInfund1,_netInfund3,_netInfund5,_netInfund10);
			}
			break;
		case 2:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,null,null,null,null);
			}
			break;
		case 3:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,mDIF,mDEA,mBAR,null);
			}
			break;
		case 4:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,_rsi1,_rsi2,_rsi3,null);
			}
			break;
		case 5:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,_k,_d,_j,null);
			}
			break;
		case 6:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,mOrgDataBuyArray,mOrgDataSellArray,mOrgDataArray,null);
			}
			break;
		case 7:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,i_k,i_m,i_d,null);
			}
			break;
		case 10:
			if(mChipData!=null){
				if (mTouchLayerView != null) {
					mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,_sdl,null,null,null);
				}
			}
			break;
		case 11:
			if (mTouchLayerView != null) {
				mTouchLayerView.setData(textPriceW + candleMapW / 2.0f,candleMapW + candleSpace,mBeginIndex,mEndIndex,highest,lowest,textPriceW,_stIn,_stOut,null,null);
			}
			break;
		default:
			break;
		}
		// The crosshair layer gets the flattened intraday averages and recomputes its cell width.
		if(mTouchLineLayerView != null ){
			mTouchLineLayerView.setData(textPriceW,rectWidth,mTimeBaseAverages,highest,lowest);
			mTouchLineLayerView.countSellWidth();
		}
		// postInvalidate schedules onDraw and may be called from a non-UI thread.
		postInvalidate();
	}
	
	/**
	 * 
	 * 资金流向数据
	 * **/
	public void setmFlowDatas(List<FlowData> mFlowDatas) {
		// resetFlowDatas realigns this list only while mIsCount is true, so new flow data shows
		// only after mIsCount is set back to true.
		this.mFlowDatas = mFlowDatas;
	}
	
	public void setmTopDatas(List<TopData> mTopDatas) {
		// Realigned on every calPeakValue while indicator 1 is selected.
		this.mTopDatas = mTopDatas;
	}
	
	public void resetKLineType(boolean startKLineType){
		this.startKLineType = startKLineType;
	}

    /**
     * 金线最大值计算
     */
	private void calGoldLineMaxValue(){
		// Widens highest and lowest to include the visible gold line values. The scan stops where
		// the gold line data ends.
		if(isDrawGoldLine && startKLineType ){
			if(EmptyUtils.isNotEmpty(mGoldLines)){
				for (int k = mBeginIndex; k < mData.size() && k <= mEndIndex; k++) {
					if( k<mGoldLines.size()){
						goldline thisLine = mGoldLines.get(k);
						if(mKlineTypeInt==0){
							resetBoundaryValues(thisLine.getNgoldlineval());
						}else if(mKlineTypeInt==1){
							resetBoundaryValues(thisLine.getLgoldlineval());
						}
					}else{
						break;
					}
				}
			}
		}
	}

	private void resetBoundaryValues(String value){
		// Parsed as a float and widened to double, so non-numeric text throws
		// NumberFormatException.
		double val=Float.parseFloat(value);
		if(val>highest){
			highest=val;
		}
		if(val<lowest){
			lowest=val;
		}
	}
	
	private void calPeakValue(){
		// Intraday modes only compute extremes. K-line modes also rebuild the selected indicator
		// over all of mData, except indicators 0, 6 and 7, which are gated by mIsCount.
		switch (mDisplayType) {
			case TIMEBASEDAY:
			case TIMEBASE5DAY:
				calTimeBasePeakValue();			
			break;
			case KDAY:
			case KWEEK:
			case KMONTH:		
				if (mData == null) {
					return;
				}
				
				calPeakKLineValue(mData);						
				switch (MTConst.RIGHT_LIST_POSITION) {
				case 3:
					calMacdDates();
					calMacdValue(mData);
					break;
				case 4:
					// calRSIDates also clears mIsCount, so a later switch to indicator 0 or 7
					// keeps their old arrays.
					calRSIDates(mData);
					break;
				case 5:
					calKDJDates(mData);
					break;
				case 6:
					calIAEDates();
					break;
				case 7:
					if (mIsCount) {
						calIMDDates();
					}
					mIsCount = false;
					break;
				case 0:
					if (mIsCount) {
						resetFlowDatas();
					}
					mIsCount = false;
					break;
				case 1:
						resetTopDatas();
					break;
				case 10:
					if(mDisplayChipData != null){
						calLFSDates(mDisplayChipData);
					}
					break;
				default:
					break;
				}			
			break;
			default:
			break;
		}
		
	}
	
	
	/**
	 * Running average of closes for each day, seeded with the first close counted twice. Closes 10
	 * and 12 give 10, then 42 / 4 = 10.5. Days after the first are written into mTimeBaseAverages
	 * at the previous day's point count times k, so with 49-point days, day 1 starts at 49.
	 */
	public void calTimebaseAvg() {
		if(timeDataDetailList == null || timeDataDetailList.size() <= 0 ){
			return;
		}
		// Rebuilt on every call. A null day leaves a null date.
		dayDates = new String[timeDataDetailList.size()];
		for(int k = 0 ;k<timeDataDetailList.size(); k++){
			TimeDataDetail tdd = timeDataDetailList.get(k);
			if( tdd == null){
				continue;
			}
			dayDates[k] = tdd.getDate();
			List<TimeBaseInfoDetail> timeBaseInfos = timeDataDetailList
					.get(k).getTimeBaseInfo();
			int timeBaseInfosSize = timeBaseInfos.size();
			// Empty days are logged and skipped, so their average arrays are not replaced.
			if (EmptyUtils.isEmpty(timeBaseInfos)) {
				MTLog.e("calTimebaseAvg would crash !!! ");
				continue;
			}		
			double avg = timeBaseInfos.get(0).getClose()
					.floatValue();
			double avg1 = timeBaseInfos.get(0).getClose()
					.floatValue();
			getAveragess(k, timeBaseInfosSize)[0] = avg;
			// 初始值计入两次首个收盘价
			int count = 2;
			double total = avg1 + avg;
			for (int i = 0; i < timeBaseInfosSize; i++) {
				double currentImp = timeBaseInfos.get(i).getClose()
						.floatValue();
				total += currentImp;
				count++;
				double average = total / count;
				getAveragessValue(k)[i] = average;
				if (k != 0) {
					mTimeBaseAverages[timeDataDetailList.get(k-1).getTimeBaseInfo().size()*k+i] = average;
				}else{
					mTimeBaseAverages[i] = average;
				}											
			}
		}
	}
	

	/**
	 * Allocates a fresh array for day k and returns it; days 4 and later share the fifth slot.
	 * getAveragessValue returns the same slot without allocating.
	 */
	public double[] getAveragess(int k , int timeBaseInfosSize) {
		if (k == 0) {
			mTimeBaseAveragess1 = new double[timeBaseInfosSize];
			return mTimeBaseAveragess1;
		}
		if (k == 1) {
			mTimeBaseAveragess2 = new double[timeBaseInfosSize];
			return mTimeBaseAveragess2;
		}
		if (k == 2) {
			mTimeBaseAveragess3 = new double[timeBaseInfosSize];
			return mTimeBaseAveragess3;
		}
		if (k == 3) {
			mTimeBaseAveragess4 = new double[timeBaseInfosSize];
			return mTimeBaseAveragess4;
		}

		mTimeBaseAveragess5 = new double[timeBaseInfosSize];
		return mTimeBaseAveragess5;
	}
	
	public double[] getAveragessValue(int k) {
		if (k == 0) {
			return mTimeBaseAveragess1;
		}			
		if (k == 1) {
			return mTimeBaseAveragess2;
		}			
		if (k == 2) {
			return mTimeBaseAveragess3;
		}			
		if (k == 3) {
			return mTimeBaseAveragess4;
		}

		return mTimeBaseAveragess5;		
	}
	private void resetDisplayChipDap(){
		// Rebuilds one chip row per bar by matching dates, adding a placeholder when no row
		// matches. A null bar stops the rebuild, and an empty chip list adds nothing. Either way
		// the list ends up shorter than mData, and the chip panel is skipped.
		if( mData == null || mChipData == null ){
			return;
		}
		mDisplayChipData.clear();
		for (int position = 0 ; position < mData.size() ;position++){
			ChartData chartData = mData.get(position);
			if( chartData == null){
				return ;
			}
			String date = chartData.getDateValue();
			for (int chipIndex = 0 ; chipIndex < mChipData.size(); chipIndex++ ){
				if(mChipData.get(chipIndex) != null && date.equals( mChipData.get(chipIndex).getDate()) ){
					mDisplayChipData.add(mChipData.get(chipIndex));
					break;
				}else if( chipIndex == mChipData.size() -1){
					mDisplayChipData.add(getDefaultChipLock());
				}
			}
			
		}
	}
	
	/**
	 * Aligns flow values to bars by date, substituting 0 where no date matches, and copies them
	 * into mFlowActionArray. Null values stay 0.
	 */
	private void resetFlowDatas(){
		if( mData == null || mFlowDatas == null ){
			return;
		}
		mDisplayFlowDatas = new ArrayList<FlowData>();
		for (int chartIndex = 0 ; chartIndex < mData.size() ;chartIndex++){
			ChartData chartData = mData.get(chartIndex);
			String date = chartData.getDateValue();
			for (int chipIndex = 0 ; chipIndex < mFlowDatas.size(); chipIndex++ ){
				if( !TextUtils.isEmpty(date) &date.equals(mFlowDatas.get(chipIndex).getDate()) ){
					mDisplayFlowDatas.add(mFlowDatas.get(chipIndex));
					break;
				}else if( chipIndex == mFlowDatas.size() -1){
					mDisplayFlowDatas.add( getDefaultFlowData(date));
				}
			}
			
		}
		mFlowActionArray = new double[mDisplayFlowDatas.size()];
		for (int flowIndex = 0; flowIndex < mDisplayFlowDatas.size() ; flowIndex ++){
			if(mDisplayFlowDatas.get(flowIndex)==null||mDisplayFlowDatas.get(flowIndex).getValue()==null){
				continue;
			}
			mFlowActionArray[flowIndex] = mDisplayFlowDatas.get(flowIndex).getValue();
		}
	}
	
	/**
	 * Aligns main-fund rows to bars by date, with zero rows where missing. The scale covers only
	 * the visible window and starts at 0, so window values 300 and -500 give an absolute maximum
	 * of 500.
	 */
	private void resetTopDatas(){
		if( mData == null || mTopDatas == null ){
			return;
		}
		mDisplayTopDatas = new ArrayList<TopData>();
		for (int chartIndex = 0 ; chartIndex < mData.size() ;chartIndex++){
			ChartData chartData = mData.get(chartIndex);
			String date = chartData.getDateValue();
			for (int chipIndex = 0 ; chipIndex < mTopDatas.size(); chipIndex++ ){
				if( date.equals(mTopDatas.get(chipIndex).getDate()) ){
					mDisplayTopDatas.add(mTopDatas.get(chipIndex));
					break;
				}else if( chipIndex == mTopDatas.size() -1){
					mDisplayTopDatas.add( getDefaultTopData(date) );
				}
			}
			
		}
		mTopFundArray = new double[mDisplayTopDatas.size()];
		_netInfund1 = new double[mDisplayTopDatas.size()];
		_netInfund3 = new double[mDisplayTopDatas.size()];
		_netInfund5 = new double[mDisplayTopDatas.size()];
		_netInfund10 = new double[mDisplayTopDatas.size()];
		for (int i = 0; i < mDisplayTopDatas.size(); i++) { 
			if( mDisplayTopDatas.get(i).getAll1bsamt() != null &&  mDisplayTopDatas.get(i).getAll1bsamt() != null 
					&& mDisplayTopDatas.get(i).getAll3bsamt() != null  && mDisplayTopDatas.get(i).getAll5bsamt() != null 
					&& mDisplayTopDatas.get(i).getAll10bsamt() != null ){
				
						mTopFundArray[i]= mDisplayTopDatas.get(i).getAll1bsamt();
						_netInfund1[i]= mDisplayTopDatas.get(i).getAll1bsamt();
						_netInfund3[i]= mDisplayTopDatas.get(i).getAll3bsamt();
						_netInfund5[i]= mDisplayTopDatas.get(i).getAll5bsamt();
						_netInfund10[i]= mDisplayTopDatas.get(i).getAll10bsamt();						
				}
	    	}
		   mTopFundMaxValue = 0;
		   mTopFundMinValue = 0;
			for (int i = mBeginIndex ; i < mTopFundArray.length && i <= mEndIndex; i++) {
				mTopFundMaxValue = Math.max(mTopFundMaxValue, mTopFundArray[i]);
				mTopFundMinValue = Math.min(mTopFundMinValue, mTopFundArray[i]);
			}
			mTopFundAbsMax = Math.max(Math.abs(mTopFundMaxValue), Math.abs(mTopFundMinValue));
	}
	
    /**
     * k线走势展示
     */
	public void showChart(List<? extends ChartData> data, int width , int spaceWidth , int mCount) {
		// width is used as the start index and spaceWidth as the end index. The averages are
		// recomputed into the bars before the window is chosen.
		if (data == null) {
			return;
		}
		mData = data;
		resetDisplayChipDap();
		mPriceCount = mCount;
		calAvg(mData);
		// With more than 20 bars, at least 20 are kept between start and end: 50 and 60 become 40
		// and 60.
		if( mData.size() > MIN_CELL_COUNT){
			width = spaceWidth - width   < MIN_CELL_COUNT  ? spaceWidth - MIN_CELL_COUNT : 	width	;
		}	
		int beginIndex = Math.max(0, width);
		int endIndex = Math.min(data.size() - 1, spaceWidth);
		this.mBeginIndex = beginIndex;
		this.mEndIndex = endIndex;
		
		// The first load shifts the window 160 bars forward, falling back to the requested window
		// if that would start past the data. With 300 bars, 40 to 60 becomes 200 to 220.
		if(!mIsAgain){
			this.mBeginIndex = beginIndex + 160;
			this.mEndIndex = endIndex + 160;
			if(this.mBeginIndex >=this.mData.size()){
				this.mBeginIndex = beginIndex ;
				this.mEndIndex = endIndex  ;
			}
			this.mEndIndex = Math.min(this.mData.size() - 1, this.mEndIndex);
		}
		mIsAgain = false;
		showChart(this.mBeginIndex, this.mEndIndex);
		
	}

    /**
     * 均线计算
     */
	private void calAvg(List<? extends ChartData> mData) {
		// Sliding sums give the 5, 10 and 20 averages; before n bars the average is taken over the
		// bars available. With closes 1 to 6, bar 4 gets 3 and bar 5 gets 20 / 5 = 4. Results are
		// written into the bar objects themselves.
		double value5dayTotal = 0, value10dayTatal = 0, value20dayTatal = 0;
		for (int i = 0; i < mData.size(); i++) {
			ChartData chartData = mData.get(i);
			value5dayTotal += chartData.getCloseValue();
			value10dayTatal += chartData.getCloseValue();
			value20dayTatal += chartData.getCloseValue();
			
			if (i >= 5) {
				chartData.avg5Day = (value5dayTotal - mData.get(i - 5)
						.getCloseValue()) / 5.0d;
				value5dayTotal = value5dayTotal
						- mData.get(i - 5).getCloseValue();
			} else {
				chartData.avg5Day = value5dayTotal / (i + 1d);
			}
			if (i >= 10) {
				chartData.avg10Day = (value10dayTatal - mData.get(i - 10)
						.getCloseValue()) / 10.0d;
				value10dayTatal = value10dayTatal
						- mData.get(i - 10).getCloseValue();
			} else {
				chartData.avg10Day = value10dayTatal / (i + 1d);
			}
			if (i >= 20) {
				chartData.avg20Day = (value20dayTatal - mData.get(i - 20)
						.getCloseValue()) / 20.0d;
				value20dayTatal = value20dayTatal
						- mData.get(i - 20).getCloseValue();
			} else {
				chartData.avg20Day = value20dayTatal / (i + 1d);
			}
		}
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The frames run first because they set textPriceW, klineBorderH and tradeBorderY, which
		// the content draws read. Portrait intraday modes skip drawPrice.
		super.onDraw(canvas);

		drawFrame(canvas);
		drawTradeFrame(canvas);
		switch (mDisplayType) {
		case TIMEBASEDAY:
			if(isLand) drawPrice(canvas);
			drawTimeBaseLine(canvas);
			break;
		case TIMEBASE5DAY:
			if(isLand) drawPrice(canvas);
			drawTimeBaseLine(canvas);
			break;
		case KDAY:
		case KWEEK:
		case KMONTH:
			drawPrice(canvas);			
			drawCandle(canvas);						
			break;

		default:
			break;
		}
	}
	
	
	public void setTouchLayer(MTTouchLayerView jsanLayerView) {
		mTouchLayerView = jsanLayerView;
	}
	
	public void setTouchLineLayer(MTTouchLineTouchLayerView touchLineLayerView) {
		mTouchLineLayerView = touchLineLayerView;
	}

    // ///////////			 指标计算
    // ///////////////////////////////////////////////////////////////////////////////
    private void calMacdDates() {

		// Computes DIF from two EMAs seeded at zero, DEA as the mean of the last 9 DIFs (the first
		// 8 bars divide a partial sum by 9), and BAR as 2 * (DIF - DEA). A first close of 10 gives
		// DIF of about 0.798 and DEA of about 0.089.
		if ( mData == null || mData.size() <= 0) {
			return;
		}
		int lenght = mData.size();
        setMacd(lenght);
		double dif = 0.0;
		double ema12 = 0.0;
		double ema26 = 0.0;
		double dea = 0.0;
		int n = 9;
        for (int i = 0; i < lenght && i <= lenght -1; i++) {
			double close = mData.get(i).getCloseValue();
			// 计算快速的EMA
			ema12 = ema12 * 11.0 / 13.0 + SMOOTHING_FACTOR_DAY_12 * close;
			// 计算慢速的EMA
			ema26 = ema26 * 25.0 / 27.0 + close * SMOOTHING_FACTOR_DAY_26;
			// 计算diff线
			dif = ema12 - ema26;
			mDIF[i] = dif;
			if (i < n) {
				dea += mDIF[i];
			} else {
				dea = 0;
				// Sums DIF over the 9 bars ending at i.
				for (int k = i; k > i - n; k--) {
					dea += mDIF[k];
				}
			}
			mDEA[i] = dea / n;
			// macd
			mBAR[i] =(mDIF[i] - mDEA[i]) * 2;
		}

	}
    // ///////////  KDJ
    // ///////////////////////////////////////////////////////////////////////////////
	private void calKDJDates(List<? extends ChartData> mData) {
		// 9-bar stochastic: the first 8 bars stay zero, and K and D start from 50 and move a third
		// of the way toward each new value. RSV 80 at bar 8 gives K 60, D 53.33 and J 73.33. A
		// window whose high equals its low divides by zero.
		if (mData == null || mData.size() <= 0) {
			return;
		}
		_rsv =new double[mData.size()];
		_k =new double[mData.size()];
		_d =new double[mData.size()];
		_j =new double[mData.size()];
		
		for (int i = 0; i < mData.size(); i++) {
			ChartData cd = mData.get(i);
			if(i<8){continue;}
			double close = cd.getCloseValue();
			double max = cd.getHighValue();
			double min = cd.getLowValue();
			//计算RSV
			for (int j = i; j >= i-8; j--) {
				ChartData cd1 = mData.get(j);
				if( cd1.getHighValue() >max ){
					max = cd1.getHighValue();
				}
				if(cd1.getLowValue()< min){
					min = cd1.getLowValue();
				}
			}
			_rsv[i] = ((close - min) / (max - min) * 100);
			//计算K、D、J
			if(i==8){
				_k[i] = (2.0 / 3.0 * 50 + 1.0 / 3.0 * _rsv[i]);
				_d[i] = (2.0 / 3.0 * 50 + 1.0 / 3.0 * _k[i]);
				_j[i] = 3.0 * _k[i] - 2.0 * _d[i];
			}else{
				_k[i] = 2.0 / 3.0 * _k[i-1] + 1.0 / 3.0 * _rsv[i];
				_d[i] = 2.0 / 3.0 * _d[i-1] + 1.0 / 3.0 * _k[i];
				_j[i] = 3.0 * _k[i] - 2.0 * _d[i];
			}
		}
		
	}
	// ///////////  RSI
	// ///////////////////////////////////////////////////////////////////////////////
	private void calRSIDates(List<? extends ChartData> mData) {
		// Smoothed up-moves over smoothed absolute moves, with 6, 12 and 24 periods. Bar 0 gives
		// 0, a rise of 2 gives 100, and a following fall of 1 gives 1.667 / 2.667 = 62.5.
		_rsi1=new double[mData.size()];
		_rsi2=new double[mData.size()];
		_rsi3=new double[mData.size()];
		_rsi1_up=new double[mData.size()];
		_rsi1_dn=new double[mData.size()];
		_rsi2_up=new double[mData.size()];
		_rsi2_dn=new double[mData.size()];
		_rsi3_up=new double[mData.size()];
		_rsi3_dn=new double[mData.size()];
		
		mIsCount = false;
		for (int i = 0; i < mData.size(); i++) {
			if (i > 0) {
				mx = Math.max(mData.get(i).getCloseValue() - mData.get(i-1).getCloseValue(), 0);
				abs = Math.abs(mData.get(i).getCloseValue() - mData.get(i-1).getCloseValue());
			}else {
				mx = 0;
				abs = 1.0;
			}
			if (i == 0 || i == 1) {
				_rsi1_up[i] = mx;
				_rsi1_dn[i] = abs;
				_rsi2_up[i] = mx;
				_rsi2_dn[i] = abs;
				_rsi3_up[i] = mx;
				_rsi3_dn[i] = abs;
			}else {
				_rsi1_up[i] = mx+ (6 - 1) * _rsi1_up[i-1]/6;
				_rsi1_dn[i] = abs+ (6 - 1) * _rsi1_dn[i-1]/6;
				
				_rsi2_up[i] =mx+   (12 - 1) * _rsi2_up[i-1]/12;
				_rsi2_dn[i] =abs+   (12 - 1) * _rsi2_dn[i-1]/12;
				
				_rsi3_up[i] =mx+   (24 - 1) * _rsi3_up[i-1]/24;
				_rsi3_dn[i] =abs+   (24 - 1) * _rsi3_dn[i-1]/24;
			}
			_rsi1[i] = _rsi1_up[i] / _rsi1_dn[i] * 100;
			_rsi2[i] = _rsi2_up[i] / _rsi2_dn[i] * 100;
			_rsi3[i] = _rsi3_up[i] / _rsi3_dn[i] * 100;
		}
		
	}
	
	// ///////////  组合指标
	// ///////////////////////////////////////////////////////////////////////////////
	private void  calIAEDates() {
		// Parses the global ORG_IAE records for the visible bars. Records with exactly five fields
		// supply buy (field 1) and sell (field 2), and their sum sets the bar height; other
		// records become zero. Arrays are created only while mIsCount is true, and the maximum
		// only grows until they are recreated.
		if(MTDetailHorizontalStocksActivity.ORG_IAE.equals("")||MTDetailHorizontalStocksActivity.ORG_IAE==null){return;}
		if (mIsCount) {
			mIAEItemLenght = MTDetailHorizontalStocksActivity.ORG_IAE.split(";");
			if (mIAEItemLenght.length > 0) {
				mOrgDataMaxValue = 0;
				mOrgDataArray = new double[mIAEItemLenght.length];
				mOrgDataBuyArray = new double[mIAEItemLenght.length];
				mOrgDataSellArray = new double[mIAEItemLenght.length];
				doubleArray=new double[mIAEItemLenght.length];
			}
		}
		mIsCount = false;
		if (mOrgDataArray != null && mOrgDataArray.length > 0) {
			for (int k = mBeginIndex; k < mOrgDataArray.length && k <= mEndIndex&&k<=mOrgDataArray.length-1; k++) {
				String[] kPan = mIAEItemLenght[k].split(",");
				if(kPan.length==5){
				mOrgDataBuyArray[k]=Double.parseDouble(kPan[1]);
				mOrgDataSellArray[k]=Double.parseDouble(kPan[2]);
				mOrgDataArray[k]=mOrgDataBuyArray[k]+mOrgDataSellArray[k];
				
				
				if (mOrgDataArray[k] > mOrgDataMaxValue) {
					mOrgDataMaxValue = mOrgDataArray[k];
				}
				}else{
					mOrgDataBuyArray[k]=0;
					mOrgDataSellArray[k]=0;
					mOrgDataArray[k]=0;
				}
			}
		}
	}
	// ///////////  组合指标
	// ///////////////////////////////////////////////////////////////////////////////
	private void  calIMDDates() {
	// Parses the global ORG_IMD value,index pairs. From bar 12 on, for bars with a non-zero index,
	// it blends 95% of a 13-bar price stochastic with 5% of an index stochastic into K, smooths K
	// into M, sets D to 3K - 2M, and caps all three at 100.
	if(MTDetailHorizontalStocksActivity.ORG_IMD.equals("")||MTDetailHorizontalStocksActivity.ORG_IMD==null){return;}
	String[] imdReport = MTDetailHorizontalStocksActivity.ORG_IMD.split(";");
	if(imdReport.length<=0){
		return;
	}
	mOrgDataIndexArray=new double[imdReport.length];
	rsvm=new double[imdReport.length];
	rsv=new double[imdReport.length];
	i_k=new double[imdReport.length];
	i_m=new double[imdReport.length];
	i_d=new double[imdReport.length];
	imdxx=new double[imdReport.length];
	int size=mOrgDataIndexArray.length;
	for(int j = 0; j < size && j<=size-1; j++){
		     
		      String[] imdJiaoyi = imdReport[j].toString().split(",");
				if(imdJiaoyi.length==2){
					mOrgDataIndexArray[j] = Double.parseDouble(imdJiaoyi[1]);
				}else{
					mOrgDataIndexArray[j] = 0;
				}
	}
	for(int j = 0; j < mData.size()&&j<=size-1; j++){
		ChartData cd = mData.get(j);
		double imd=mOrgDataIndexArray[j];
		if(imd==0||j<12){continue;}
		double close = cd.getCloseValue();
		double max = cd.getHighValue();
		double min = cd.getLowValue();
		double max1 = imd;
		double min1 = imd;
		//计算前11个周期的rsvm
		for (int k = j-1; k >= j-11; k--) {
			double si=mOrgDataIndexArray[k];
			if( si >max1 ){
				max1 = si;
			}
			if(si < min1){
				min1 = si;
			}
		}
		double rsvmall=(( imd - min1) / ( max1 - min1) * 100);
		//计算rsvm
		for (int k =j; k >= j-12; k--) {
			double si=mOrgDataIndexArray[k];
			if( si >max1 ){
				max1 = si;
			}
			if(si < min1){
				min1 = si;
			}
		}
		rsvm[j] = ((imd - min1) / ( max1 - min1) * 100);
		//计算rsv
		for (int k = j; k >= j-12; k--) {
			ChartData cd1 = mData.get(k);
			if( cd1.getHighValue() >max ){
				max = cd1.getHighValue();
			}
			if(cd1.getLowValue()< min){
				min = cd1.getLowValue();
			}
		}
		rsv[j] = ((close - min) / ( max - min) * 100);
		//计算K、M、D
		if(j==12){
			i_k[j] = ((2.0 / 3.0 * 50 + 1.0 / 3.0 * rsv[j])*0.95+(2.0 / 3.0 * rsvm[j] + 1.0 / 3.0 * rsvmall)*0.05);
			i_m[j] = (2.0 / 3.0 * 50 + 1.0 / 3.0 * i_k[j]);
			i_d[j] = 3.0 * i_k[j]-2.0 * i_m[j];
		}else{
			// If the previous bar was skipped, K and M restart from the seed of 50 instead of
			// continuing.
			if(i_k[j-1]!=0&&i_m[j-1]!=0){
				i_k[j] = ((2.0 / 3.0 * i_k[j-1] + 1.0 / 3.0 * rsv[j])*0.95+(2.0 / 3.0 * rsvm[j] + 1.0 / 3.0 * rsvmall)*0.05);
				i_m[j] = (2.0 / 3.0 * i_m[j-1] + 1.0 / 3.0 * i_k[j]);
				i_d[j] = 3.0 * i_k[j]-2.0 * i_m[j];
			}else{
				i_k[j] = ((2.0 / 3.0 * 50 + 1.0 / 3.0 * rsv[j])*0.95+(2.0 / 3.0 * rsvm[j] + 1.0 / 3.0 * rsvmall)*0.05);
				i_m[j] = (2.0 / 3.0 * 50 + 1.0 / 3.0 * i_k[j]);
				i_d[j] = 3.0 * i_k[j]-2.0 * i_m[j];
			}
		}
		
		if (i_d[j]>100) {
			i_d[j]=100;
		}
		if (i_m[j]>100) {
			i_m[j]=100;
		}
		if (i_k[j]>100) {
			i_k[j]=100;
		}
		imd0=i_k[j];
		imd1=i_m[j];
		imd2=i_d[j];
		doubleArray =new double[]{imd0,imd1,imd2};
		Arrays.sort(doubleArray);
		// A signal fires when K, M and D lie within 2% of the middle value: 50, 50.5 and 50.8 span
		// 0.8, which is below 1.01. Code 1 means D is rising and code 2 that it is falling.
		if((doubleArray[2]-doubleArray[0])<doubleArray[1]*0.02){
			if(i_d[j-1] < i_d[j]){
				imdxx[j]=1;
			}
			if(i_d[j-1] > i_d[j]){
				imdxx[j]=2;
			}
		}
		
	  }
	}
	
  // ///////////  MACD  极值
		public void calMacdValue(List<? extends ChartData> mData) {
			// The range is the per-bar maximum and minimum of DIF, DEA and BAR over the window.
			// Both start at 0, so zero is always inside. dayDates is also replaced here with an
			// array sized to the data.
			if (mData == null || mData.size() <= 0) {
				return;
			}
			dayDates=new String[mData.size()];
			mMacdMax = 0;
			mMacdMin = 0;

			for (int k = mBeginIndex; k < mData.size()	&& k <= mEndIndex; k++) {
				if(mDIF[k]>=mDEA[k]){
					if(mDIF[k]>=mBAR[k]){
						mMacdMax = Math.max(mMacdMax, mDIF[k]);
					}else{
						mMacdMax = Math.max(mMacdMax, mBAR[k]);
					}
				}else{
					if(mDEA[k]>=mBAR[k]){
						mMacdMax = Math.max(mMacdMax, mDEA[k]);
					}else{
						mMacdMax = Math.max(mMacdMax, mBAR[k]);
					}
				}
				

				if(mDIF[k]<=mDEA[k]){
					if (mDIF[k]<=mBAR[k] ) {
						mMacdMin  = Math.min(mMacdMin, mDIF[k] );
					}else{
						mMacdMin  = Math.min(mMacdMin, mBAR[k] );
					}
				}else{
					if(mDEA[k]<=mBAR[k]){
						mMacdMin  = Math.min(mMacdMin, mDEA[k] );
					}else{
						mMacdMin  = Math.min(mMacdMin, mBAR[k] );
					}
				}
			}
		}
		
		/**
		 * 默认筹码单元
		 * @return
		 */
		private ChipLock getDefaultChipLock(){
			// Placeholder for bars with no chip row. Its isEmpty flag makes the chip panel skip
			// the bar.
			ChipLock chipLock = new ChipLock();
			chipLock.isEmpty = true;
			return chipLock;
		}
		
		
		// 默认FlowData(DEFAULT)
			private FlowData getDefaultFlowData(String date){
				FlowData chipFlowData = new FlowData();
				chipFlowData.setDate(date);
				chipFlowData.setValue(0.0d);
				return chipFlowData;
			}
			
			// 默认TopData(DEFAULT)
			private TopData getDefaultTopData(String date){
					TopData topData = new TopData();
					topData.setDate(date);
					topData.setAll1bsamt(0.0d);
					topData.setAll3bsamt(0.0d);
					topData.setAll5bsamt(0.0d);
					topData.setAll10bsamt(0.0d);
					return topData;
				}
			
			// 筹码
		   public void calLFSDates(List<ChipLock> mDisplayChipData) {
			   // Realigns the chip rows when their count differs from the bars, and gives up if it
			   // still differs. Placeholder bars, and rows with a blank SDL, carry the previous
			   // SDL forward. Extremes are seeded from the window's first bar.
			   if(mDisplayChipData==null||mData==null||mData.size()<=0){return;}
			   
			   if(mDisplayChipData.size()!= mData.size()){
				   resetDisplayChipDap();
				   if(mDisplayChipData.size()!= mData.size()){
					   return;
				   }
			   }
			   _zhang_fu =new double[mData.size()];
			   _sdl =new double[mData.size()];
			   _sal_allbuy =new double[mData.size()];
			   _sal_buy=new double[mData.size()];
			   _sal_sell=new double[mData.size()];
			   _sal_allsell=new double[mData.size()];
			   
			   for (int k = mBeginIndex; k < mData.size()&&k<=mEndIndex; k++) {
				   ChipLock chipLock = mDisplayChipData.get(k);
				   //空数据
				   if(chipLock.isEmpty){
					   if( k > 0 ){
						   _sdl[k] = _sdl[k-1];
					   }
					   continue;
				   }
				   
				   if( chipLock.getSdl()!=null && !"".equals(chipLock.getSdl()) ){
					   _sdl[k]=Double.parseDouble(chipLock.getSdl());
				   }else{
					   if( k == mBeginIndex ){
						   _sdl[k] = 0;
					   }else{
						   _sdl[k] = _sdl[k-1];
					   }
					   
				   }
				   _sal_buy[k] = Double.parseDouble(chipLock.getSdl1d3wbuy());
				   // Sells are negated so they plot below the zero line.
				   _sal_sell[k] = -Double.parseDouble(chipLock.getSdl1d3wsell());
				   _sal_allbuy[k] = Double.parseDouble(chipLock.getSdl1d3wallbuy());
				   _sal_allsell[k] = -Double.parseDouble(chipLock.getSdl1d3wallsell());
				   if(k==mBeginIndex){
					   this.sdlMax = _sdl[k];
					   this.sdlMin = _sdl[k];
					   this.salBuyMax = _sal_allbuy[k];
					   this.salSellMax = _sal_allsell[k];
				   }
				   if(_sal_allbuy[k]>salBuyMax){
					   salBuyMax=_sal_allbuy[k];
				   }
				   if(_sal_allsell[k]<salSellMax){
					   salSellMax=_sal_allsell[k];
				   }
				   if(_sdl[k] > sdlMax){
					   sdlMax = _sdl[k];
				   }
				   if(_sdl[k] < sdlMin){
					   sdlMin = _sdl[k];
				   }
		   }
		  }
		   
		   /**
		    * Resets the ST extremes to 0, allocates fresh arrays sized to the data, and raises
		    * stMax to the largest visible value in either array.
		    */
		   public void calSTDates(List<? extends ChartData> mData) {
				if (mData == null || mData.size() <= 0) {
					return;
				}
				stMin = 0;
				stMax = 0;
				_stIn = new double[mData.size()];
				_stOut = new double[mData.size()];
				
				for (int k =  mBeginIndex; k < mData.size() && k <= mEndIndex; k++) {
					ChartData cd = mData.get(k);
					
					// 极值最大
					if(_stIn[k] > stMax){
						stMax = _stIn[k];
					}
					if(_stOut[k] > stMax){
						stMax = _stOut[k];
					}			
				}
		   }

		/**
		 * macd数组初始化
		 */	
		public void setMacd(int size) {
			// Allocates the three MACD arrays at the data size; calMacdDates fills them.
			mDIF = new double[size];
			mDEA = new double[size];
			mBAR = new double[size];
		}


    /**
     * 各指标比例值计算
     */
		public float countVolumePosition(double value) {
			// Maps volume into the lower panel, whose usable height is tradeBorderH - 41. With 80,
			// 39 px: on a 0 to 1000 range, a volume of 250 lands at 350 + 0.75 * 39 = 379.25. A
			// flat range divides by the high instead.
			if (highestTradeVolume != lowestTradeVolume) {
				return (float) (tradeBorderY +
						((highestTradeVolume - value) / (highestTradeVolume - lowestTradeVolume))
						* (tradeBorderH - borderSpaceBottomY - tradeSpace));
			}
			return (float) (tradeBorderY +
					((highestTradeVolume - value) / (highestTradeVolume))
					* (tradeBorderH - borderSpaceBottomY - tradeSpace));
		}
		
		/**
		 * With isNone false, bars scale from zero to the high. Flat volumes put every value at the
		 * panel bottom.
		 */
		public float countVolumePosition1(double value,boolean isNone) {
			if(highestTradeVolume == lowestTradeVolume){
				return (float) (tradeBorderH - borderSpaceBottomY - tradeSpace + tradeBorderY);
			}
			if(isNone){
				return (float) (tradeBorderY +
						((highestTradeVolume - value) / (highestTradeVolume - lowestTradeVolume))
						* (tradeBorderH - borderSpaceBottomY - tradeSpace));
			}
			return (float) (tradeBorderY +
					((highestTradeVolume - value) / (highestTradeVolume))
					* (tradeBorderH - borderSpaceBottomY - tradeSpace));
		}
		
		/**
		 * Maps 0 to 100 onto the panel, with 100 at the top: 50 lands halfway down.
		 */
		public float countKDJPosition(double value) {
			return (float) (tradeBorderY +
				(( 100 - value) / (100)) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
		}
		
		/**
		 * Maps -100 to 100, so 0 lands on the middle line.
		 */
		public float countFlowActionPosition(double value) {
			return (float) (tradeBorderY +
				(( 100 - value ) / 200) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
		}
		
		/**
		 * Maps 0 up to mOrgDataMaxValue. A maximum of 0 divides by zero.
		 */
		public float countOrgPosition(double value) {
			return (float) (tradeBorderY +
				(( mOrgDataMaxValue - value ) / (mOrgDataMaxValue -  0 ))
				* (tradeBorderH  - borderSpaceBottomY - tradeSpace));
		}

		/**
		 * A flat MACD range returns 0, the top of the view, for every value.
		 */
		public float countMacdPosition(double value) {
			if(mMacdMax-mMacdMin == 0){
				return 0;
			}
			return (float) ( tradeBorderY +
					((mMacdMax - value )/(mMacdMax - mMacdMin)* ( tradeBorderH  - borderSpaceBottomY - tradeSpace )));		
		}
		/**
		 * Symmetric scale from +mTopFundAbsMax at the top to its negative at the bottom, with zero
		 * in the middle.
		 */
		public float countTopPosition(double value) { 
			return (float) (( tradeBorderY) +
					( (  mTopFundAbsMax - value ) / ( mTopFundAbsMax + mTopFundAbsMax)
					* ( (tradeBorderH- borderSpaceBottomY-tradeSpace))));       
		}
		
		/**
		 * Zero sits mid-panel, and the larger of salBuyMax and the absolute salSellMax reaches the
		 * edge. With a maximum of 200, a value of 100 lands a quarter of the panel height above
		 * the middle.
		 */
		public float countLFSRectPosition(double value){
			return (float)( tradeBorderY+(tradeBorderH - borderSpaceBottomY -tradeSpace)/2.0f - value/Math.max(salBuyMax, Math.abs(salSellMax))*(tradeBorderH - borderSpaceBottomY-tradeSpace)/2.0f);
		}
		/**
		 * Same symmetric mapping as the chip bars, scaled by the larger of sdlMax and the absolute
		 * sdlMin.
		 */
		public float countLFSPosition(double value){
			return (float)( tradeBorderY +(tradeBorderH - borderSpaceBottomY -tradeSpace)/2.0f - value/Math.max(sdlMax, Math.abs(sdlMin))*(tradeBorderH - borderSpaceBottomY-tradeSpace)/2.0f);
		}

		/**
		 * Sums buys minus sells over num indices walking back from maxSize inclusive: maxSize 10
		 * with num 3 covers 10, 9 and 8. Indices outside mTopFundArray are skipped.
		 */
		public double getNetInflow(int maxSize,int num){
			double netInflow = 0;
			for (int i = maxSize ; i>maxSize-num; i--) {
				if(i<0||i>= mTopFundArray.length){
					continue;
				}
				
				netInflow += arrayBuy1[i]+arrayBuy2[i] + arrayBuy3[i] - ( arraySell1[i] + arraySell2[i] + arraySell3[i]);
			}
			return netInflow;
		}
		
		/**
		 * Axis labels and relative section widths for the single-day touch layer: two equal
		 * sessions, with mAllRate equal to the sum of mRate.
		 */
		public class TimeBaseInfo{
			
			public final String[] mTimes = {"9:30","11.30/13:00","15:00"};
			public final int[] mRate = {1,1};
			public final int mAllRate;
			
			public TimeBaseInfo(){
				mAllRate = 2;
			}
			
		}


}
