/*
 * Shows one spot-market quote in landscape: a price header, a chart that switches between one-day
 * intraday, five-day intraday and day, week or month bars, and a list of the newest intraday
 * points. onCreate reads the symbol lists and any cached chart data from the MTCacheStock
 * singleton. When the intent's HORIZONAL_CHANGE_INDEX is false it draws from the cache; otherwise
 * it requests data through QuotationAPI. onResponse posts mDataTypes to UIHandler, which fills the
 * header and then the chart chosen by mType. Touching the chart rewrites the header until release,
 * and reaching its left edge fetches 160 older bars that are merged into mAllKinfosList.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTSpotsDetailFragment;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 横向显示的页面
 */
@Deprecated
public class MTDetailHorizontalSpotsActivity extends MTActivity 
implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener{

	private final String TAG = "MTDetailHorizontalActivity";

	/* 分时 */
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";
	/**
	 * INIT_TYPE and TIME_TYPE are both the request mode held in mDataTypes and the message codes
	 * UIHandler switches on, so onResponse can post mDataTypes directly. INIT_TYPE asks for BASIC
	 * data plus the chart; TIME_TYPE asks for the chart alone.
	 */
	private final int INIT_TYPE = 1;
	private final int TIME_TYPE = 2;
	private int mDataTypes = INIT_TYPE;
	/**
	 * Display modes held in mType; the same numbers are handed to the chart view through
	 * setTimeBaseListAndType and setDisplayType.
	 */
	private final int TIME_KLINE = 0;
	private final int FIVE_KLINE = 1;
	private final int DAY_KLINE = 2;
	private final int WEEK_KLINE = 3;
	private final int MONTH_KLINE = 4;

	/**
	 * Chart type name. It picks the checked radio button, maps to mType through setType, and is
	 * sent as the request's data type, except that five-day is requested as TIME_BASE_INFO.
	 */
	private String mChartType = "TIME_BASE_INFO";

	/* 五档买卖 */
	private TextView mBuy_value;
	private TextView mSell_value;
	private LinearLayout mSpot_detail_layout;
	private ListView mSpot_detail_list;
	/**
	 * The adapter reads mTimeDataList directly, so notifyDataSetChanged is enough after that list
	 * is replaced.
	 */
	private BaseAdapter mBaseAdapter;

	private MTStockChartView mMTStockChartView;

	private String mId;
	private String mName;
	private Integer mMarketId;
	private Boolean mHorzonalChangeIndex;
	/**
	 * Position in the cached symbol lists; the two switch buttons step it by one before
	 * turnByIndex.
	 */
	private int mIndexOfList;

	/**
	 * Intraday series; the first element's TimeBaseInfo points feed the detail list.
	 */
	private List<TimeDataDetail> mTimeDataList;

	private int mType;

	private ArrayList<String> mIDList;
	private ArrayList<String> mNameList;
	private ArrayList<Integer> mMarketIDList;

	private RadioGroup mKlineTypeGroup;
	private RadioButton mDetailCount;
	private RadioButton mFiveDays;
	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;

	private View mBtnFrontOne;
	private View mBtnNextOne;
	private ImageView mBtnBack;
	private RefreshLoadingBtn mBtnRefresh;

	/**
	 * Set by onTouchMeet and cleared only by cleanData; getKLine and the chart's setData both read
	 * it.
	 */
	private boolean mIsLeftLoadData; // 是否是通过拉动，触发的加载资源。

	/**
	 * The shortest of the three cached lists, or 1 when only the current symbol is shown.
	 */
	private int mLengthOfList; // 对股票列表而言的长度。

	private TextView mSpotName;
	private TextView mSpotCode;
	private TextView mNowPrice;
	private TextView mChangeValue;
	private TextView mChangeRate;
	private TextView mBuyPrice;
	private TextView mOpen;
	private TextView mMaxHigh;
	private TextView mSalePrice;
	private TextView mAveragePrice;
	private TextView mMinLow;
	private TextView mTotalAmount;
	private TextView mNowAmount;
	private TextView mOreder;

	/**
	 * Header values captured by setupTitleViews. onTouchUp writes them back after a touch has
	 * overwritten the header, and myLastDayClose is the baseline for setColorfulTextView and
	 * intraday touch changes.
	 */
	private double myNowPrice;
	private double myChangeValue;
	private double myChangeRate;
	private double myLastDayClose; // 昨收，不是当前值
	private float myAveragePrice;
	private float myTotalAmount;
	private float myOpen;
	private float myMaxHigh;
	private float myMinLow;

	/**
	 * Buy and sell captured by setupTitleViews, later shown by setTimeBaseData in one-day mode.
	 */
	private float mBuyPriceValue;
	private float mSellPriceValue;

	private QuotationAPI mQuotationAPI;
	private String android_ID;
	private MTDataModel mDataModel;
	private MTStockDetailData mSpotDetailInfo;
	private List<Kinfos> mKinfosList; // klines
	/**
	 * Every bar merged so far, sorted by date; refreshView hands this list to the chart, and
	 * cleanData empties it.
	 */
	private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();

	/**
	 * First date of the page that took the merged list past 160 bars; a later page starting on
	 * this date is not appended again. It stays empty while 160 or fewer bars are merged.
	 */
	private String currentDate = "";
	
	private SensorManager sensorManager;
	private MySensorEventListener mySensorEventListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_horizontal_spots);
		// Global flag, cleared again in finish().
		MTConst.IS_HORIZONTAL_SHOW = true;
		// setupViews must run before initSpotData, which sets the switch buttons' visibility and
		// sorts with mComparator; both are created in setupViews.
		setupViews();

		initSpotData(); // 股票数据的读取。

		// Opened with cached data (HORIZONAL_CHANGE_INDEX false), the header and chart are drawn
		// from the cache with no request. Otherwise, as after a symbol switch, everything is
		// fetched with an INIT_TYPE request.
		if (!mHorzonalChangeIndex) {
			setupTitleViews();
			setClickedRadioButton(mChartType);
		} else {
			// 以下为横向切换股票的时候。
			mDataTypes = INIT_TYPE;
			// Only a spot screen passes SPOT_KLINE; from the stock and futures screens the type
			// read in initSpotData stays.
			if (getIntent().getStringExtra("SPOT_KLINE") != null) {
				mChartType = getIntent().getStringExtra("SPOT_KLINE");
			}
			setType(mChartType);
			setClickedRadioButton(mChartType);
			initData();
		}

		if (!mHorzonalChangeIndex){
			mHorzonalChangeIndex = false;
		}
		
		// Touch listeners are registered here and again after every UIHandler message.
		setLister();
	}

	private void initSpotData() {
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		mIDList = cacheStock.getIdList();
		mNameList = cacheStock.getNameList();
		mMarketIDList = cacheStock.getMarketIdList();

		// Defaults to true, so a launch without the extra, such as the one from turnByIndex, uses
		// the changeable index written by the previous screen.
		mHorzonalChangeIndex = getIntent().getBooleanExtra(
				"HORIZONAL_CHANGE_INDEX", true);
		if (mHorzonalChangeIndex) {
			mIndexOfList = cacheStock.getChangeableIndex();
		} else {
			mIndexOfList = cacheStock.getIndex();
			
			// Cached bars and intraday data are read only in this branch. In the other branch
			// mKinfosList is still null here, so nothing is merged.
			mKinfosList = cacheStock.getKinfosList();
			mTimeDataList = cacheStock.getTimeDataList();
		}

		if (mKinfosList != null && mKinfosList.size() > 0){
			for (Kinfos kinfos : mKinfosList) {
				mAllKinfosList.add(kinfos);
			}
			
			// currentDate is recorded only once more than 160 bars are merged.
			if(mAllKinfosList.size() > 160) {
				currentDate = mKinfosList.get(0).getDate();
			}
		}
		// The comparator compares date strings, so the order is chronological only when all dates
		// share one fixed-width form.
		Collections.sort(mAllKinfosList, mComparator);
		
		if (mIDList != null && mIDList.size() != 0 && mNameList != null
				&& mNameList.size() != 0 && mMarketIDList != null
				&& mMarketIDList.size() != 0) {
			// The usable length is the shortest list; sizes 5, 5 and 4 give 4.
			mLengthOfList = Math.min(mIDList.size(), mNameList.size());
			mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
			// The cached index must lie below each list's size, or get() throws.
			mId = mIDList.get(mIndexOfList);
			mName = mNameList.get(mIndexOfList);
			mMarketId = mMarketIDList.get(mIndexOfList);

			MTLog.d(TAG, "cache mStockIndex=" + mIndexOfList);
			MTLog.d(TAG, "cache mStockId=" + mId);
			MTLog.d(TAG, "cache mStockName=" + mName);

			// Only the ends change the switch buttons. Index 0 hides the left one and shows the
			// right one only when there is a second symbol, and the last index hides the right
			// one. With 3 symbols and index 2, left shows and right hides; a middle index leaves
			// both as the layout sets them.
			if (mIndexOfList == 0) {
				mBtnFrontOne.setVisibility(View.INVISIBLE);
				mBtnNextOne.setVisibility(mLengthOfList > 1 ? View.VISIBLE : View.INVISIBLE);
			} else if (mIndexOfList == mLengthOfList - 1) {
				mBtnFrontOne.setVisibility(View.VISIBLE);
				mBtnNextOne.setVisibility(View.INVISIBLE);
			}
		}

		// 没有列表时只显示当前这一只
		if (mId == null || mId.equals("")) {
			// With no list, or an empty id at the index, the cache's current symbol becomes a
			// one-item list so code that indexes the lists still finds index 0. Both switch
			// buttons are hidden.
			mId = cacheStock.getId();
			mName = cacheStock.getName();
			mMarketId = cacheStock.getMarketId();
			this.mIndexOfList = 0;
			mLengthOfList = 1;
			
			mIDList = new ArrayList<String>();
			mIDList.add(mId);
			mNameList = new ArrayList<String>();
			mNameList.add(mName);
			mMarketIDList = new ArrayList<Integer>();
			mMarketIDList.add(mMarketId);

			mBtnFrontOne.setVisibility(View.INVISIBLE);
			mBtnNextOne.setVisibility(View.INVISIBLE);
		}

		// Chart type from the Kline extra, or TIME_BASE_INFO when it is absent; onCreate may still
		// replace it with SPOT_KLINE.
		String chart = getIntent().getStringExtra("Kline");
		mChartType = (chart == null) ? "TIME_BASE_INFO" : chart;
		setType(mChartType);
	}

	public void setType(String chartType) {
		// An unrecognised name leaves mType unchanged.
		if (chartType.equals("TIME_BASE_INFO")) {
			mType = TIME_KLINE;
		} else if (chartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mType = FIVE_KLINE;
		} else if (chartType.equals("KLINE_DAY")) {
			mType = DAY_KLINE;
		} else if (chartType.equals("KLINE_WEEK")) {
			mType = WEEK_KLINE;
		} else if (chartType.equals("KLINE_MONTH")) {
			mType = MONTH_KLINE;
		}
	}

	private void setClickedRadioButton(String chartType) {
		// Checks exactly one button and stores the name back in mChartType; an unrecognised name
		// changes nothing.
		if (chartType.equals("TIME_BASE_INFO")) {
			mDetailCount.setChecked(true);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = "TIME_BASE_INFO";
		} else if (chartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(true);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = FIVE_DAYS_TIME_BASE_LINE;
		} else if (chartType.equals("KLINE_DAY")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(true);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = "KLINE_DAY";
		} else if (chartType.equals("KLINE_WEEK")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(true);
			mKLineMonthly.setChecked(false);
			mChartType = "KLINE_WEEK";
		} else if (chartType.equals("KLINE_MONTH")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(true);
			mChartType = "KLINE_MONTH";
		}
	}

	private void setupViews() {
		mQuotationAPI = new QuotationAPI();
		// mUIHandler must exist before any request, since onResponse posts to it.
		mUIHandler = new UIHandler();
		mDataTypes = INIT_TYPE;
		TelephonyManager telephonyManager = (TelephonyManager) 
				getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony device ID falls back to the ANDROID_ID setting when it is null or empty;
		// the result is sent with each quotation request.
		android_ID = telephonyManager.getDeviceId();
		if (android_ID == null || android_ID.equals(""))
		{
			android_ID = Settings.System.getString(this.getContentResolver(), Settings.System.ANDROID_ID);
		}

		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBtnFrontOne = findViewById(R.id.left_switch_btn);
		mBtnNextOne = findViewById(R.id.right_switch_btn);
		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mBtnFrontOne.setOnClickListener(this);
		mBtnNextOne.setOnClickListener(this);

		mSpotName = (TextView) findViewById(R.id.spot_name);
		mSpotCode = (TextView) findViewById(R.id.spot_code);
		mNowPrice = (TextView) findViewById(R.id.now_price);
		mChangeValue = (TextView) findViewById(R.id.change_value);
		mChangeRate = (TextView) findViewById(R.id.change_rate);
		mBuyPrice = (TextView) findViewById(R.id.buy_price);
		mOpen = (TextView) findViewById(R.id.open);
		mMaxHigh = (TextView) findViewById(R.id.max_high);
		mSalePrice = (TextView) findViewById(R.id.sell_price);
		mAveragePrice = (TextView) findViewById(R.id.average_price);
		mMinLow = (TextView) findViewById(R.id.min_low);
		mTotalAmount = (TextView) findViewById(R.id.total_amount);
		mNowAmount = (TextView) findViewById(R.id.now_amount);
		mOreder = (TextView) findViewById(R.id.order);

		mKlineTypeGroup = (RadioGroup) findViewById(R.id.chart_data_group);
		mKlineTypeGroup.setOnCheckedChangeListener(this);
		mDetailCount = (RadioButton) findViewById(R.id.detail_count);
		mFiveDays = (RadioButton) findViewById(R.id.five_days);
		mKLineDaily = (RadioButton) findViewById(R.id.k_line_daily);
		mKLineWeekly = (RadioButton) findViewById(R.id.k_line_weekly);
		mKLineMonthly = (RadioButton) findViewById(R.id.k_line_monthly);
		mDetailCount.setOnClickListener(this);
		mFiveDays.setOnClickListener(this);
		mKLineDaily.setOnClickListener(this);
		mKLineWeekly.setOnClickListener(this);
		mKLineMonthly.setOnClickListener(this);

		mMTStockChartView = (MTStockChartView) findViewById(R.id.spot_chart_view);
		
		// Orders bars by ascending date string; used every time bars are merged.
		mComparator = new Comparator<Kinfos>() {  
			public int compare(Kinfos o1, Kinfos o2) {  
				return o1.getDate().compareTo(o2.getDate());  
			}  
		};

		mSpot_detail_layout = (LinearLayout)findViewById(R.id.spot_detail_layout);
		mBuy_value = (TextView)findViewById(R.id.buy_value);
		mSell_value = (TextView)findViewById(R.id.sell_value);
		mSpot_detail_list = (ListView)findViewById(R.id.spot_detail_list);
		mBaseAdapter = new SpotListAdapter(this);
		mSpot_detail_list.setAdapter(mBaseAdapter);
	}

	public void firstData() {
		// Draws from cached data with no request. The two intraday modes go through
		// setOneTimeBaseData and the three bar modes through setOneKLineData.
		switch (mType) {
		case TIME_KLINE:
			setOneTimeBaseData();
			break;
		case FIVE_KLINE:
			setOneTimeBaseData();
			break;
		case DAY_KLINE:
			setOneKLineData();
			break;
		case WEEK_KLINE:
			setOneKLineData();
			break;
		case MONTH_KLINE:
			setOneKLineData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uses mTimeDataList as loaded by initSpotData. The detail list is shown only in one-day mode
	 * and is hidden for five days.
	 */
	public void setOneTimeBaseData() {
		mMTStockChartView.setType(MTStockChartView.TYPE_SPOT);
		mMTStockChartView.mSpotDisplayView.setLand(true);
		mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(
				mTimeDataList, mType);
		mMTStockChartView.setTimeList(mTimeDataList);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
		switch (mType) {
		case TIME_KLINE:
			mSpot_detail_layout.setVisibility(View.VISIBLE);
			mBaseAdapter.notifyDataSetChanged();
			break;
		case FIVE_KLINE:
			mSpot_detail_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void setOneKLineData() {
		// Bar modes redraw from mAllKinfosList, which initSpotData already filled from the cache.
		mSpot_detail_layout.setVisibility(View.GONE);
		refreshView();
	}

	/**
	 * 分时数据
	 */
	public void setTimeBaseData() {
		// Runs after a response, and a null series leaves everything as it was. The chart is
		// redrawn only for a non-empty series, but in one-day mode the list and the buy and sell
		// labels are refreshed either way.
		if (mSpotDetailInfo.getTimeData() == null)
			return;

		mTimeDataList = mSpotDetailInfo.getTimeData(); // timebaseinfo
		if (mTimeDataList != null && mTimeDataList.size() > 0) {
			mMTStockChartView.setType(MTStockChartView.TYPE_SPOT);
			mMTStockChartView.mSpotDisplayView.setLand(true);
			mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(
					mTimeDataList, mType);
			mMTStockChartView.setTimeList(mTimeDataList);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = true;
		}
		switch (mType) {
		case TIME_KLINE:
			mSpot_detail_layout.setVisibility(View.VISIBLE);
			mBuy_value.setText(""+(int)mBuyPriceValue);
			mSell_value.setText(""+(int)mSellPriceValue);
			setColorfulTextView(mBuy_value, mBuyPriceValue);
			setColorfulTextView(mSell_value, mSellPriceValue);
			mBaseAdapter.notifyDataSetChanged();
			break;
		case FIVE_KLINE:
			mSpot_detail_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Colour is relative to myLastDayClose, which setupTitleViews sets. With a close of 4000, a
	 * value of 4012.5 gives red text "4012.50"; an equal value gives white.
	 */
	private void setColorfulTextView(TextView textView, float resultValue){
		if(resultValue>myLastDayClose){
			textView.setTextColor(MTConst.RED);	
		} else if(resultValue<myLastDayClose) {
			textView.setTextColor(MTConst.GREEN);
		} else {
			textView.setTextColor(MTConst.WHITE);
		}
		textView.setText(String.format("%.2f", resultValue));
	}

	/**
	 * K线数据
	 */
	public void setKLineData() {
		// Order of steps: getKLine reloads mKinfosList from the response and may stop here. The
		// page is then appended to mAllKinfosList unless its first date equals currentDate, the
		// merged list is re-sorted, and the chart is redrawn from it only when the page is
		// non-empty.
		if (mSpotDetailInfo.getKlines() == null
				|| mSpotDetailInfo.getKlines().getData() == null)
			return;

		if (getKLine())
			return;
		
		if (mKinfosList != null && mKinfosList.size() > 0){
			//保证数据不重复，否则很麻烦
			if(!currentDate.equals(mKinfosList.get(0).getDate())) {
				for (Kinfos kinfos : mKinfosList) {
					mAllKinfosList.add(kinfos);
				}
				
				if(mAllKinfosList.size() > 160) {
					currentDate = mKinfosList.get(0).getDate();
				}
			}
		}
		
		Collections.sort(mAllKinfosList, mComparator);

		mSpot_detail_layout.setVisibility(View.GONE);
		mMTStockChartView.setType(MTStockChartView.TYPE_SPOT);
		// Same page getKLine already read.
		mKinfosList = mSpotDetailInfo.getKlines().getData();
		if (mKinfosList != null && mKinfosList.size() > 0){
			refreshView();
		}
	}

	/**
	 * 得到第一屏的k线数据
	 * 
	 * @return 向左加载且没有更多数据时为 true
	 */
	public boolean getKLine() {
		mKinfosList = mSpotDetailInfo.getKlines().getData(); // 数据拿到了
		// A left-edge load asks for 160 bars, so a returned page shorter than 160 is taken as the
		// end of history: the toast shows, and only an empty page returns true, which stops the
		// caller without merging or redrawing.
		if (mIsLeftLoadData && mKinfosList.size() < 160) {
			Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			return mKinfosList.isEmpty();
		}
		return false;
	}

	/**
	 * 清理数据
	 */
	public void cleanData() {
		// Prepares a fresh series for the next response: the merged bars are dropped, the chart's
		// mFirstOne is set and left-edge mode ends. onClick calls it before each initData.
		if (mAllKinfosList != null && mAllKinfosList.size() > 0) {
			mAllKinfosList.clear();
		}
		mMTStockChartView.mFirstOne = true;
		mIsLeftLoadData = false;
	}

	/**
	 * 刷新页面
	 */
	public void refreshView() {
		// The display mode is set before the whole merged list and the left-load flag go to the
		// chart.
		mMTStockChartView.setType(MTStockChartView.TYPE_SPOT);
		mMTStockChartView.mSpotDisplayView.setDisplayType(mType);
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	private void setupTitleViews() {
		// Fills the header from one of two sources. Opened with cached data, it uses the cache's
		// BaseDetailData and also draws the cached chart through firstData. Otherwise it uses
		// mSpotDetailInfo, which UIHandler must set from the latest response first.
		mSpotName.setText(mName);
		mSpotCode.setText(mId);
		
		float now_price, change_value, change_rate, open, high, low, buy, 
		sell, ave_price, total_amount, nowVolume, bookVolume, 
			lastDayClose, lastDayCloseRef;
		
		if (!mHorzonalChangeIndex){
			BaseDetailData baseDetailData = MTCacheStock.getInstance().getBaseDetailData();
			
			now_price = baseDetailData.getClose();
			change_value = baseDetailData.getChangeValue();
			// The rate arrives as a fraction and is shown as a percentage, so 0.0125 becomes 1.25
			// and prints as "+1.25%".
			change_rate = baseDetailData.getChangeRate()*100;
			open = baseDetailData.getOpen();
			high = baseDetailData.getHigh();
			low = baseDetailData.getLow();
			buy = baseDetailData.getBuy();
			sell = baseDetailData.getSale();
			ave_price = baseDetailData.getAvgPrice();
			total_amount = baseDetailData.getAmount();
			bookVolume = baseDetailData.getBookVolume();
			nowVolume = baseDetailData.getNowVolume();
			lastDayClose = baseDetailData.getLastDayClose(); // 昨收
			lastDayCloseRef = baseDetailData.getLastDayClose();
			
			mBuyPriceValue = buy;
			mSellPriceValue = sell;
			mBuy_value.setText(""+(int)buy);
			mSell_value.setText(""+(int)sell);
			firstData();
		} else {
			now_price = mSpotDetailInfo.getClose();
			change_value = mSpotDetailInfo.getChangeValue();
			change_rate = mSpotDetailInfo.getChangeRate()*100;
			open = mSpotDetailInfo.getOpen();
			high = mSpotDetailInfo.getHigh();
			low = mSpotDetailInfo.getLow();
			buy = mSpotDetailInfo.getBuy();
			sell = mSpotDetailInfo.getSale();
			ave_price = mSpotDetailInfo.getAvgPrice();
			total_amount = mSpotDetailInfo.getAmount();
			bookVolume = mSpotDetailInfo.getBookVolume();
			nowVolume = mSpotDetailInfo.getNowVolume();
			lastDayClose = mSpotDetailInfo.getLastDayClose(); // 昨收
			lastDayCloseRef = mSpotDetailInfo.getLastDayClose();
		}
		
		// When yesterday's close equals -1000, the header shows the suspension text and
		// placeholders instead of price and change; the fields below are still filled.
		if (lastDayClose == -1000) {
			
			mNowPrice.setTextColor(MTConst.WHITE);
			mChangeValue.setTextColor(MTConst.WHITE);
			mChangeRate.setTextColor(MTConst.WHITE);
			
			mNowPrice.setText(getResources().getString(R.string.string_suspension));// 停牌相关处理
			mChangeValue
					.setText(getResources().getString(R.string.string_null_data_short));
			mChangeRate
					.setText(getResources().getString(R.string.string_null_data_short));
		} else {
			// The sign of the rate picks the colour: red above zero, green below, white at zero.
			// Only the positive branch prefixes "+", since a negative number prints its own minus.
			if (change_rate > 0) {
				
				mNowPrice.setTextColor(MTConst.RED);
				mChangeValue.setTextColor(MTConst.RED);
				mChangeRate.setTextColor(MTConst.RED);
				
				mChangeValue.setText(String.format("%.2f", change_value));
				mChangeRate.setText("+"+String.format("%.2f", change_rate)+"%");
			} else if (change_rate < 0) {

				mNowPrice.setTextColor(MTConst.GREEN);
				mChangeValue.setTextColor(MTConst.GREEN);
				mChangeRate.setTextColor(MTConst.GREEN);

				mChangeValue.setText(String.format("%.2f", change_value));
				mChangeRate.setText(String.format("%.2f", change_rate)+"%");
			} else {

				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setTextColor(MTConst.WHITE);
				mChangeRate.setTextColor(MTConst.WHITE);

				mChangeValue.setText(String.format("%.2f", change_value));
				mChangeRate.setText(String.format("%.2f", change_rate)+"%");
			}
			mNowPrice.setText(String.format("%.2f", now_price));
		}

		// Stored so that onTouchUp and restoreHeaderPrice can rebuild the header after a touch.
		myNowPrice = now_price;
		myChangeValue = change_value;
		myChangeRate = change_rate;
		myLastDayClose = lastDayCloseRef;
		myTotalAmount = total_amount;
		myAveragePrice = ave_price;
		myOpen = open;
		myMaxHigh = high;
		myMinLow = low;

		mMaxHigh.setText(String.format("%.2f", high));
		mMinLow.setText(String.format("%.2f", low));
		mOpen.setText(String.format("%.2f", open));
		mAveragePrice.setText(String.format("%.2f", ave_price));
		mTotalAmount.setText(setNumber(total_amount,false));
		mNowAmount.setText(setNumber(nowVolume,false));
		mOreder.setText(setNumber(bookVolume, false));
		// Buy and sell are coloured against the yesterday's close just stored, so they must come
		// after that assignment.
		setColorfulTextView(mBuyPrice, buy);
		setColorfulTextView(mSalePrice, sell);
	}

	/**
	 * 监听器
	 */
	public void setLister() {
		// Registers this activity with whichever chart touch layers exist and skips absent ones.
		if (null != mMTStockChartView.mTouchLineLayerView)
			mMTStockChartView.mTouchLineLayerView
					.registerTouchListener(this, 1);
		if (null != mMTStockChartView.mTouchLayerView)
			mMTStockChartView.mTouchLayerView.registerTouchListener(this, false);

		if (mMTStockChartView.mSpotDisplayView != null)
		{
			mMTStockChartView.mSpotDisplayView.registerTouchListener(this);
		}
	}

	@Override
	public void onClick(View view) {

		if (isFastDoubleClick()) { // 屏蔽快速连续点击按钮的可能性
			return;
		}
		switch (view.getId()) {
		case R.id.btn_back:
			// Both back paths set the fragment's isFlag before finishing.
			MTSpotsDetailFragment.isFlag = true;
			finish();
			break;
		case R.id.btn_refresh:
			// Refresh keeps the current mDataTypes, so after any chart switch it fetches the chart
			// alone.
			cleanData();
			initData();
			break;
		case R.id.detail_count:// 明细数
			// Chart buttons set TIME_TYPE, so the request leaves out BASIC and the header keeps
			// its values; cleanData clears the old series first.
			mDataTypes = TIME_TYPE;
			mChartType = "TIME_BASE_INFO";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.five_days:// 五日线分时
			mDataTypes = TIME_TYPE;
			mChartType = FIVE_DAYS_TIME_BASE_LINE;
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.k_line_daily:// 日k线
			mDataTypes = TIME_TYPE;
			mChartType = "KLINE_DAY";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.k_line_weekly:// 周k线
			mDataTypes = TIME_TYPE;
			mChartType = "KLINE_WEEK";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.k_line_monthly:// 月k线
			mDataTypes = TIME_TYPE;
			mChartType = "KLINE_MONTH";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.left_switch_btn:
			// turnByIndex reads the lists at the new index, so it depends on the end buttons being
			// hidden at index 0 and at the last index.
			--mIndexOfList;
			turnByIndex(mIndexOfList, 0);
			break;
		case R.id.right_switch_btn:
			++mIndexOfList;
			turnByIndex(mIndexOfList, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key finishes; repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MTSpotsDetailFragment.isFlag = true;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 按照新的上下文，来切换横屏的动作。
	 * 
	 * @param index
	 *            表示的是在列表中的位置
	 * @param flag
	 *            0/1, 0表示向前，1表示向后。
	 */
	private void turnByIndex(int index, int flag) {
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		// The next activity reads this index, because it is launched without
		// HORIZONAL_CHANGE_INDEX.
		cacheStock.setChangeableIndex(index);

		this.mMarketId = this.mMarketIDList.get(mIndexOfList);
		int marketId = this.mMarketId;
		
		// 200 为现货，400 为期货，其余按股票处理
		if (marketId == 200) {
			// Only the spot screen receives the current chart type; the futures and stock screens
			// get no chart extra.
			Intent intent = new Intent(this, MTDetailHorizontalSpotsActivity.class);
			intent.putExtra("SPOT_KLINE", mChartType);
			startActivity(intent);
		} else if (marketId == 400) {
			Intent intent = new Intent(this, MTDetailHorizontalFuturesActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MTDetailHorizontalStocksActivity.class);
			startActivity(intent);
		}
		// flag 0 slides the next screen in from the left and any other value from the right;
		// finish() then closes this one.
		if (flag == 0) {
			overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		} else {
			overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		}
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is created once, reused across resumes and unregistered in onPause.
		if (mySensorEventListener == null) {
			mySensorEventListener = new MySensorEventListener();
		}
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(mySensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(mySensorEventListener);
	}
	
	private final class MySensorEventListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float x = event.values[SensorManager.DATA_X]; // 保留
				// The cast truncates toward zero, so Y readings from 5.0 up to below 6.0, or from
				// -5.0 down to above -6.0, finish the activity. X and Z are read but not used.
				int y = (int) event.values[SensorManager.DATA_Y]; // 转屏的主要依据
				float z = event.values[SensorManager.DATA_Z]; // 保留
				// 数字越小越水平
				// 横屏重力感应px
				if (y == 5 || y == -5) {
					finish();
				}
			}
		}
		
	}
	
	private void initData() {
		showLoadingDialog();
		// Builds the data-type list. INIT_TYPE gives "BASIC," plus the chart, e.g.
		// "BASIC,KLINE_DAY", and TIME_TYPE gives the chart alone; five-day is requested as
		// TIME_BASE_INFO either way. Any other mode keeps "BASIC,".
		String type = "BASIC,";
		switch (mDataTypes) {
		case INIT_TYPE:
			type = (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) ? "BASIC"
					+ "," + "TIME_BASE_INFO" : "BASIC" + "," + mChartType;
			break;
		case TIME_TYPE:
			type = (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) ? "TIME_BASE_INFO"
					: mChartType;
			break;
		default:
			break;
		}
		// The three requests differ only in trailing arguments: one-day and five-day pass
		// different number pairs, and bar charts pass "Kline" in their place.
		if (mChartType.equals("TIME_BASE_INFO")){
			mQuotationAPI.getStockInfo(MTDetailHorizontalSpotsActivity.this, null, type, mId + "." + mMarketId,
					null, "5", null, null, null, null, android_ID, null, "1", "5", null);
		} else if (mChartType
				.equals(FIVE_DAYS_TIME_BASE_LINE)){
			mQuotationAPI.getStockInfo(MTDetailHorizontalSpotsActivity.this, null, type, mId + "." + mMarketId,
					null, "5", null, null, null, null, android_ID, null, "5", "30", null);
		} else {
			mQuotationAPI.getStockInfo(MTDetailHorizontalSpotsActivity.this, null, type, mId + "." + mMarketId,
					null, "5", null, null, null, "Kline", android_ID, null, null, null, null);
		}
	}

    @SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Each message first takes the first detail record of the latest model, so
			// setupTitleViews and the chart setters read the current response.
			if (mDataModel != null) {
				mSpotDetailInfo = mDataModel.getDetailData().get(0);
			}
			switch (msg.what) {
			case INIT_TYPE: // BASE INFO
				setupTitleViews();
				// INIT_TYPE fills the header and then queues TIME_TYPE, so the chart is drawn from
				// the same response after the header.
				mUIHandler.sendEmptyMessage(TIME_TYPE);
				break;
			case TIME_TYPE: // OTHER
				switch (mType) {
				case TIME_KLINE:
					setTimeBaseData();
					break;
				case FIVE_KLINE:
					setTimeBaseData();
					break;
				case DAY_KLINE:
					setKLineData();
					break;
				case WEEK_KLINE:
					setKLineData();
					break;
				case MONTH_KLINE:
					setKLineData();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			setLister();
			super.handleMessage(msg);
		}
	}

	@Override
	public void onResponse(Object response, String tag, boolean result) {
		super.onResponse(response, tag, result);
		dismissLoadingDialog();
		try {
			// A null response becomes an MTException that the catch absorbs; the loading dialog
			// has already been dismissed by then.
			if (response == null) throw new MTException(MTException.NETWORK_ERROR);
			if (tag.contains("StockInfo")) {
				MTBaseModel baseModel = FastJSONParser.getBean((String) response, MTBaseModel.class);

				if (baseModel == null) {
					return;
				}
				String code = baseModel.getCode();
				// Code "200" with a result posts mDataTypes to UIHandler, so the handler branch
				// matches the kind of request sent. "990502" goes to setTokenInvalid, and any
				// other code toasts the server message.
				if (code.equals("200")) {
					mDataModel = baseModel.getResult();
					if (mDataModel != null) {
						mUIHandler.sendEmptyMessage(mDataTypes);
					}
				} else if (code.equals("990502")) {
					setTokenInvalid(this);
				} else if (baseModel != null) {
					Toast.makeText(MTDetailHorizontalSpotsActivity.this, baseModel.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (MTException e) {
			e.getCode();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only consults the throttle; chart changes come from the buttons' onClick.
		if (isFastDoubleClick()) { // 屏蔽快速连续点击按钮的可能性
			return;
		}
	}
	
	/* 
	 * 触摸某一点
	 */
	@Override
	public void onTouchMeet(boolean isMeet, String preDate, int currentIndex, int lastFrontIndex) {
		// When the chart reports isMeet with a non-empty preDate, this requests 160 bars of the
		// current chart type ending the day before preDate. Repeat triggers within 2500 ms are
		// ignored.
		if(isMeet && preDate != null && !preDate.equals("")) {
			
			if (isFastDoubleClick(2500)) { // 屏蔽快速连续点击按钮的可能性
				return;
			}
			
			showLoadingDialog();
			
			// TIME_TYPE routes the response to the chart setters, and in bar modes mIsLeftLoadData
			// lets getKLine treat a short page as the end.
			mDataTypes = TIME_TYPE;
			mIsLeftLoadData = true;
			mQuotationAPI.getStockInfo(MTDetailHorizontalSpotsActivity.this, MTUserInfoManager.getInstance(this).getAuthToken(), 
					mChartType,	mId + "." + mMarketId, null, null, null, null, 
					getOtherDate(preDate, 1), "Kline", android_ID, "160", null, null, null);
		}
	}
	
	/**
	 * Static, so the throttle window is shared by every instance of this activity.
	 */
	private static long lastClickTime;
	/**
	 * Returns true when called within mil ms of the last accepted call, and a rejected call does
	 * not move the window. With 2500 and calls at 0, 1000 and 3000 ms, the call at 1000 is
	 * rejected and the one at 3000 is accepted, being 3000 ms after 0.
	 */
	public static boolean isFastDoubleClick(int mil) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < mil) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getOtherDate(String dateStr, int flag) {
		
		// If parsing fails, the current time stays, so the result is the day before today.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date normalises day 0, so stepping back from the first day of a month gives the previous
		// month's last day.
		date.setDate(date.getDate() - flag);
		return sdf.format(date);
	}
	
	private Handler mUIHandler;
	
	private Comparator<Kinfos> mComparator;

	@Override
	public void onTouchDown(int index) {
	}

	@Override
	public void onTouchMove(Object obj, Object extra, Object previousBar, int index) {
		// Index 0 carries an intraday point and index 1 a bar, matching the restore cases in
		// onTouchUp.
		switch (index) {
		case 0:
			if(obj != null) {
				TimeBaseInfoDetail detail = (TimeBaseInfoDetail) obj;
				mAveragePrice.setText(String.format("%.2f", detail.getAverage()));
				mTotalAmount.setText(setNumber(detail.getVolume(), false));
				// Intraday change is measured against yesterday's close: a close of 4000 and a
				// touched 4040 give 40.00 and 1.00%, shown in red.
				double nowPrice = detail.getClose();
				double changeValue = nowPrice - myLastDayClose;
				double changeRate = changeValue / myLastDayClose * 100;
				if(changeRate > 0) {
					setTextValue(nowPrice, changeValue, changeRate, MTConst.RED);
				} else if(changeRate < 0) {
					setTextValue(nowPrice, changeValue, changeRate, MTConst.GREEN);
				} else{
					setTextValue(nowPrice, changeValue, changeRate, MTConst.WHITE);
				}
			}
			break;
		case 1:
			if(obj != null && previousBar != null) {
				Kinfos kinfos = (Kinfos) obj;
				Kinfos previousKinfos = (Kinfos) previousBar;
				// For a bar, the change is measured against the close of the bar passed in
				// previousBar. Nothing is updated when either bar is null.
				double nowPrice = kinfos.getPriceValue();
				// For example, a previous close of 50 and a price of 49 give -1.00 and -2.00%,
				// shown in green.
				double changeValue = nowPrice - previousKinfos.getCloseValue();
				double changeRate = changeValue / previousKinfos.getCloseValue() * 100;
				if(changeRate > 0) {
					setTextValue(nowPrice, changeValue, changeRate, MTConst.RED);
				} else if(changeRate < 0) {
					setTextValue(nowPrice, changeValue, changeRate, MTConst.GREEN);
				} else {
					setTextValue(nowPrice, changeValue, changeRate, MTConst.WHITE);
				}
				mTotalAmount.setText(setNumber(kinfos.getVolume(), false));
				mOpen.setText(String.format("%.2f", kinfos.getOpenValue()));
				mMaxHigh.setText(String.format("%.2f", kinfos.getHighValue()));
				mMinLow.setText(String.format("%.2f", kinfos.getLowValue()));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes no "+" sign; restoreHeaderPrice adds it for positive rates.
	 */
	public void setTextValue(double nowPrice,double changeValue,double changeRate, int color) {
		mNowPrice.setTextColor(color);
		mChangeValue.setTextColor(color);
		mChangeRate.setTextColor(color);
		mNowPrice.setText(String.format("%.2f", nowPrice));
		mChangeValue.setText(String.format("%.2f", changeValue));
		mChangeRate.setText(String.format("%.2f", changeRate)+"%");
	}
	
	private void restoreHeaderPrice() {
		// Rebuilds the header from the values setupTitleViews stored, using its colour and sign
		// rules.
		int color = myChangeRate > 0 ? MTConst.RED : (myChangeRate < 0 ? MTConst.GREEN : MTConst.WHITE);
		setTextValue(myNowPrice, myChangeValue, myChangeRate, color);
		if (myChangeRate > 0) {
			mChangeRate.setText("+"+String.format("%.2f", myChangeRate)+"%");
		}
	}
	
	@Override
	public void onTouchUp(int index) {
		// Undoes onTouchMove for the same index using the stored values.
		switch (index) {
		case 0:
			mAveragePrice.setText(String.format("%.2f",myAveragePrice));
			mTotalAmount.setText(setNumber(myTotalAmount, false));
			restoreHeaderPrice();
			break;
		case 1:
			mTotalAmount.setText(setNumber(myTotalAmount, false));
			mOpen.setText(String.format("%.2f", myOpen));
			mMaxHigh.setText(String.format("%.2f", myMaxHigh));
			mMinLow.setText(String.format("%.2f", myMinLow));
			restoreHeaderPrice();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void finish() {
		// MTDetailActivity is started, after resetting the cache to this symbol, only when
		// resolveActivity returns null. The horizontal flag is cleared in every case after
		// super.finish().
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
		if(intent.resolveActivity(getPackageManager()) == null) {
			MTCacheStock stockSingleton = MTCacheStock.getInstance();
			stockSingleton.clear();
			stockSingleton.setId(mId);
			stockSingleton.setName(mName);
			stockSingleton.setMarketId(mMarketId);
			
			startActivity(intent);
		}
		super.finish();
		MTConst.IS_HORIZONTAL_SHOW = false;
	}
	
	/**
	 * 分时明细列表
	 *
	 */
	@SuppressLint("InflateParams") class SpotListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public SpotListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The list has up to 20 rows, the newest 20 points.
			if (mTimeDataList != null && mTimeDataList.size() > 0) {
				// Shows at most 20 rows, fewer when the first series has fewer points. With no
				// series the count is 20 and getView leaves the rows blank.
				return Math.min(20, mTimeDataList.get(0).getTimeBaseInfo().size());
			}
			return 20;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler = null;
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_detail_list_item, null);
				handler.time = (TextView) convertView.findViewById(R.id.time);
				handler.price = (MTTotalTextView) convertView.findViewById(R.id.price);
				handler.volume = (MTTotalTextView) convertView.findViewById(R.id.volume);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			if (mTimeDataList != null && mTimeDataList.size() > 0) {
				// Rows run newest first: with 100 points, position 0 reads index 99 and position
				// 19 reads index 80. The time shows its first five characters and the volume is
				// truncated to an int.
				String time = mTimeDataList.get(0).getTimeBaseInfo()
						.get(mTimeDataList.get(0).getTimeBaseInfo().size() - 1 - position).getTime();
				float price = mTimeDataList.get(0).getTimeBaseInfo()
						.get(mTimeDataList.get(0).getTimeBaseInfo().size() - 1 - position).getClose();
				float volume = mTimeDataList.get(0).getTimeBaseInfo().
						get(mTimeDataList.get(0).getTimeBaseInfo().size() - 1 - position).getVolume();
				handler.time.setText(time.substring(0, 5));
				setColorfulTextView(handler.price, price);
				handler.volume.setText(""+(int)volume);
			}
			return convertView;
		}

		/**
		 * Row view holder, stored as the row's tag so a recycled row skips findViewById.
		 */
		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;
		}
	}

}
