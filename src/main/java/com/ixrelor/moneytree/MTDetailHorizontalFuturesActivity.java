/*
 * Shows a landscape quote screen for one futures instrument and lets the user step to neighbouring
 * instruments. The instrument comes from the lists in the MTCacheStock singleton. initData asks
 * QuotationAPI for data and names this activity as the callback. onResponse stores the reply model
 * and posts mDataTypes to UIHandler. An INIT_TYPE message fills the header, the three-level order
 * book and the tick list, then posts TIME_TYPE to draw the intraday or K-line chart chosen by
 * mType. Chart touch callbacks overwrite header fields for a while and restore them on release. A
 * left-edge drag requests older 160-bar pages, which are merged into mAllKinfosList.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.ixrelor.moneytree.fragment.MTFuturesDetailFragment;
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
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 期货横盘界面
 * 
 */

@SuppressWarnings("deprecation")
@Deprecated
public class MTDetailHorizontalFuturesActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener {
	public final String TAG = "MTDetailHorizontalFuturesActivity";
	/**
	 * Key for the five-day intraday chart; requests for it still ask the server for TIME_BASE_INFO
	 * and differ only in their paging arguments.
	 */
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";
	/**
	 * mDataTypes is both the request kind and the Handler message code: INIT_TYPE fetches BASIC
	 * plus chart data and fills the whole screen, TIME_TYPE fetches and redraws only the chart.
	 */
	private final int INIT_TYPE = 1;
	private final int TIME_TYPE = 2;
	private int mDataTypes = INIT_TYPE;

	private ImageView mBtnBack;
	private RefreshLoadingBtn mBtnRefresh;
	private View mBtnFrontOne;
	private View mBtnNextOne;

	private TextView mSpotName;// 期货名字
	private TextView mSpotCode;// 期货代码
	private TextView mNowPrice;// 现价
	private TextView mChangeValue;// 涨跌值
	private TextView mChangeRate;// 涨幅
	private TextView mBuyPrice;// 买入价格
	private TextView mOpen;// 开盘
	private TextView mMaxHigh;// 最高
	private TextView mSalePrice;
	private TextView mAveragePrice;// 均价
	private TextView mMinLow;// 最低
	private TextView mTotalAmount;// 总量
	private TextView mYesterdayClose;// 昨收

	private RadioGroup mKlineTypeGroup;
	private RadioButton mDetailCount;
	private RadioButton mFiveDays;
	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;

	private MTStockChartView mMTStockChartView;// 分时图
	private LinearLayout mFuture_detail_layout;
	/**
	 * Holds the K-line page most recently received; the merged, date-sorted history lives in
	 * mAllKinfosList.
	 */
	private List<Kinfos> mKinfosList;
	private MTDataModel mDataModel;
	private MTStockDetailData mFuturesDetailInfo;

	private ListView mFuture_detail_list;
	private BaseAdapter mBaseAdapter;
	private Handler mUIHandler;

	/**
	 * One of TIME_KLINE..MONTH_KLINE, derived from mChartType by setType; UIHandler and the chart
	 * setup dispatch on it.
	 */
	private int mType;
	/**
	 * Reference price for setColorfulTextView; it is set in setupTitleViews, so prices coloured
	 * before that are compared against 0.
	 */
	private float mLastClose;
	private String mId;
	private String mName;
	private Integer mMarketId;
	/**
	 * Snapshot of the header values, taken in setupTitleViews, that onTouchUp and
	 * restoreHeaderPrice write back after a crosshair drag.
	 */
	private float myOpen, myMaxHigh, myMinLow, myAveragePrice;
	private double myNowPrice, myChangeValue, myChangeRate, myLastDayClose;
	private float myTotalAmount;
	/**
	 * Read from the intent with a default of true; true means fetch fresh data over the network,
	 * false means draw first from the cached bars, time data and BaseDetailData.
	 */
	private Boolean mHorzonalChangeIndex;

	private TextView mBuy_one_price, mBuy_one_volume, mBuy_two_price, mBuy_two_volume, mBuy_three_price, mBuy_three_volume;
	private TextView mSell_one_price, mSell_one_volume, mSell_two_price, mSell_two_volume, mSell_three_price, mSell_three_volume;

	private QuotationAPI mQuotationAPI;
	private String android_ID;
	/**
	 * Parallel lists indexed by mIndexOfList; mLengthOfList is the smallest of their three sizes.
	 */
	private ArrayList<String> mIDList;
	private ArrayList<String> mNameList;
	private ArrayList<Integer> mMarketIDList;
	private int mIndexOfList;
	private int mLengthOfList;
	private List<TimeDataDetail> mTimeDataList;
	private String mChartType;
	/**
	 * Static, so every instance of this activity shares one throttle timestamp.
	 */
	private static long lastClickTime;
	/**
	 * All bars received since the last cleanData, across left-loads, kept sorted by mComparator.
	 */
	private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
	private Comparator<Kinfos> mComparator;
	/**
	 * First date of the last merged page, used to skip a page whose first date repeats; it is only
	 * updated once the merged list holds more than 160 bars.
	 */
	private String currentDate = "";
	private final int TIME_KLINE = 0;
	private final int FIVE_KLINE = 1;
	private final int DAY_KLINE = 2;
	private final int WEEK_KLINE = 3;
	private final int MONTH_KLINE = 4;
	/**
	 * Request gate: initData returns early while it is false, and onResponse sets it back to true
	 * on any reply.
	 */
	private boolean mIsFlag = true;
	/**
	 * True after a left-edge load; passed to the chart's setData and enables the short-page check
	 * in getKLine. cleanData resets it.
	 */
	private boolean mIsLeftLoadData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_horizontal_futures);
		// Cleared again in finish.
		MTConst.IS_HORIZONTAL_SHOW = true;
		// Must run before initFutureData, which sorts with mComparator and toggles the arrow
		// buttons that setupViews creates.
		setupViews();
		initFutureData();
	}

	/**
	 * 初始化期货数据
	 */
	private void initFutureData() {
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		mIDList = cacheStock.getIdList();
		mNameList = cacheStock.getNameList();
		mMarketIDList = cacheStock.getMarketIdList();

		mHorzonalChangeIndex = getIntent().getBooleanExtra("HORIZONAL_CHANGE_INDEX", true);

		// In the network path only the index is taken from the cache; cached bars and time data
		// are used only when the flag is false.
		if (mHorzonalChangeIndex) {
			mIndexOfList = cacheStock.getChangeableIndex();
		} else {
			mIndexOfList = cacheStock.getIndex();
			mKinfosList = cacheStock.getKinfosList();
			mTimeDataList = cacheStock.getTimeDataList();
		}

		if (mKinfosList != null && mKinfosList.size() > 0) {
			for (Kinfos kinfos : mKinfosList) {
				mAllKinfosList.add(kinfos);
			}
			// currentDate is recorded only when the cached bars exceed 160, so a first network
			// page with the same first date is not merged twice.
			if (mAllKinfosList.size() > 160) {
				currentDate = mKinfosList.get(0).getDate();
			}
		}
		// 将集合按照日期进行排列
		Collections.sort(mAllKinfosList, mComparator);

		if (mIDList != null && mIDList.size() != 0 && mNameList != null && mNameList.size() != 0 && mMarketIDList != null && mMarketIDList.size() != 0) {
			// The usable length is the shortest list, e.g. sizes 5, 4 and 6 give 4.
			mLengthOfList = mIDList.size() < mNameList.size() ? mIDList.size() : mNameList.size();
			mLengthOfList = mLengthOfList < mMarketIDList.size() ? mLengthOfList : mMarketIDList.size();

			// The cached index is used as is, so it must lie inside all three lists.
			mId = mIDList.get(mIndexOfList);
			mName = mNameList.get(mIndexOfList);
			mMarketId = mMarketIDList.get(mIndexOfList);

			MTLog.d(TAG, "cache mStockIndex=" + mIndexOfList);
			MTLog.d(TAG, "cache mStockId=" + mId);
			MTLog.d(TAG, "cache mStockName=" + mName);

			// The first item hides "previous" and shows "next" only if there is a second item; the
			// last item hides "next". Middle indexes keep the visibility from the layout.
			if (mIndexOfList == 0) {
				mBtnFrontOne.setVisibility(View.INVISIBLE);
				mBtnNextOne.setVisibility(mLengthOfList > 1 ? View.VISIBLE : View.INVISIBLE);
			} else if (mIndexOfList == mLengthOfList - 1) {
				mBtnFrontOne.setVisibility(View.VISIBLE);
				mBtnNextOne.setVisibility(View.INVISIBLE);
			}
		}
		// With no usable id, a one-item list is built from the cache's single id, name and market
		// id, and both arrows are hidden.
		if (mId == null || mId.equals("")) {
			mId = cacheStock.getId();
			mName = cacheStock.getName();
			mMarketId = cacheStock.getMarketId();
			mIndexOfList = 0;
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
		// Without a "Kline" extra the screen opens on the intraday chart.
		String chartType = getIntent().getStringExtra("Kline");

		if (chartType == null) {
			chartType = "TIME_BASE_INFO";
		}

		mChartType = chartType;
		setType(mChartType);
	}

	/**
	 * An unknown string leaves mType unchanged; its initial value 0 equals TIME_KLINE.
	 */
	public void setType(String chartType) {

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

	/**
	 * Used only in the cached path: draws from the cached lists without a network reply, then
	 * registers the touch listeners.
	 */
	public void firstData() {
		switch (mType) {
		case TIME_KLINE:
		case FIVE_KLINE:
			setOneTimeBaseData();
			break;
		case DAY_KLINE:
		case WEEK_KLINE:
		case MONTH_KLINE:
			setOneKLineData();
			break;
		default:
			break;
		}
		setLister();
	}

	public void setOneTimeBaseData() {
		// The tick-list panel is shown only for the single-day intraday chart.
		switch (mType) {
		case TIME_KLINE:
			mFuture_detail_layout.setVisibility(View.VISIBLE);

			break;
		case FIVE_KLINE:
			mFuture_detail_layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		mMTStockChartView.setType(MTStockChartView.TYPE_FUTURE_GOOD);
		mMTStockChartView.mFutureDisplayView.setLand(true);
		mMTStockChartView.mFutureDisplayView.setTimeBaseListAndType(mTimeDataList, mType);
		mMTStockChartView.setTimeList(mTimeDataList);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.setTimeList(mTimeDataList);
		mMTStockChartView.isTouch = true;
	}

	public void setOneKLineData() {
		// Drops bars whose high, close or open is not positive. The i-- makes the element that
		// shifted into slot i get checked too: for [ok, bad, bad, ok] both bad bars are removed.
		for (int i = 0; i < mAllKinfosList.size(); i++) {
			if (mAllKinfosList.get(i).getHighValue() <= 0 || mAllKinfosList.get(i).getCloseValue() <= 0 || mAllKinfosList.get(i).getOpenValue() <= 0) {
				mAllKinfosList.remove(i);
				i--;
			}
		}
		mFuture_detail_layout.setVisibility(View.GONE);
		mMTStockChartView.setType(MTStockChartView.TYPE_FUTURE_GOOD);
		mMTStockChartView.mFutureDisplayView.setDisplayType(mType);
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;

	}

	public void setTimeBaseData() {
		// With no time data the method returns before it colours any button or touches the layout.
		if (mFuturesDetailInfo.getTimeData() == null) {// 云端没有返回data则直接返回不显示时分图
			return;
		}
		switch (mType) {
		case TIME_KLINE:
			setColor(mDetailCount);// 设置按钮颜色
			mFuture_detail_layout.setVisibility(View.VISIBLE);
			mBaseAdapter.notifyDataSetChanged();
			break;
		case FIVE_KLINE:
			setColor(mFiveDays);
			mFuture_detail_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The adapter reads mTimeDataList directly, so replacing it here changes what the tick
		// list shows.
		mTimeDataList = mFuturesDetailInfo.getTimeData();
		if (mTimeDataList != null && mTimeDataList.size() > 0) {
			mMTStockChartView.setType(MTStockChartView.TYPE_FUTURE_GOOD);
			mMTStockChartView.mFutureDisplayView.setLand(true);
			mMTStockChartView.mFutureDisplayView.setTimeBaseListAndType(mTimeDataList, mType);
			mMTStockChartView.setTimeList(mTimeDataList);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.setTimeList(mTimeDataList);
			mMTStockChartView.isTouch = true;
		}
	}

	public void setKLineData() {
		// The button is highlighted before the null and empty checks, so it changes even when no
		// bars are drawn.
		switch (mType) {
		case DAY_KLINE:
			setColor(mKLineDaily);
			break;
		case WEEK_KLINE:
			setColor(mKLineWeekly);
			break;
		case MONTH_KLINE:
			setColor(mKLineMonthly);
			break;
		default:
			break;
		}

		if (mFuturesDetailInfo.getKlines().getData() == null) {// 云端没有返回data则直接返回不显示K线图
			return;
		}
		// True only for an empty left-load reply; a short but non-empty page is still merged.
		if (getKLine()) {
			return;
		}
		mKinfosList = mFuturesDetailInfo.getKlines().getData();
		// A page is merged unless its first date equals currentDate. currentDate starts empty, so
		// the first page is merged.
		if (!mKinfosList.isEmpty() && !currentDate.equals(mKinfosList.get(0).getDate())) {
			for (Kinfos kinfos : mKinfosList) {
				mAllKinfosList.add(kinfos);

			}
			if (mAllKinfosList.size() > 160) {
				currentDate = mKinfosList.get(0).getDate();
			}
		}
		mFuture_detail_layout.setVisibility(View.GONE);
		// Sorting after the merge puts an older page ahead of the bars already held.
		Collections.sort(mAllKinfosList, mComparator);
		refreshView();
	}

	public void refreshView() {
		// The guard checks the latest page, not the merged list, so nothing is redrawn when the
		// latest page is empty.
		if (mKinfosList != null && mKinfosList.size() > 0) {
			for (int i = 0; i < mAllKinfosList.size(); i++) {
				if (mAllKinfosList.get(i).getHighValue() <= 0 || mAllKinfosList.get(i).getCloseValue() <= 0 || mAllKinfosList.get(i).getOpenValue() <= 0) {
					mAllKinfosList.remove(i);
					i--;
				}
			}
			mMTStockChartView.setType(MTStockChartView.TYPE_FUTURE_GOOD);
			mMTStockChartView.mFutureDisplayView.setDisplayType(mType);
			// The whole merged list is handed to the chart each time; mIsLeftLoadData tells it
			// whether the data came from an edge load.
			mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = true;

		}

	}

	public boolean getKLine() {
		// Stores the reply page into mKinfosList as a side effect; setKLineData reads it again
		// afterwards.
		mKinfosList = mFuturesDetailInfo.getKlines().getData();
		if (mIsLeftLoadData) {
			// A left-load reply shorter than the 160 bars requested means history has run out.
			// Only an empty reply returns true, which stops setKLineData before merging.
			if (mKinfosList.size() < 160) {
				Toast.makeText(MTDetailHorizontalFuturesActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
				return mKinfosList.isEmpty();
			}
		}
		return false;
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {

		mQuotationAPI = new QuotationAPI();
		mUIHandler = new UIHandler();
		mDataTypes = INIT_TYPE;
		// The device id from TelephonyManager is sent with every request; when it is null or
		// empty, Settings.Secure.ANDROID_ID is used instead.
		android_ID = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if (android_ID == null || android_ID.equals("")) {
			android_ID = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// title view
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBtnFrontOne = findViewById(R.id.left_switch_btn);
		mBtnNextOne = findViewById(R.id.right_switch_btn);

		// listener
		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mBtnFrontOne.setOnClickListener(this);
		mBtnNextOne.setOnClickListener(this);

		// body view
		mSpotName = (TextView) findViewById(R.id.future_name);
		mSpotCode = (TextView) findViewById(R.id.future_code);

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
		mYesterdayClose = (TextView) findViewById(R.id.yesterday_close);

		mKlineTypeGroup = (RadioGroup) findViewById(R.id.chart_data_group);
		mKlineTypeGroup.setOnCheckedChangeListener(this);
		mDetailCount = (RadioButton) findViewById(R.id.detail_count);
		mFiveDays = (RadioButton) findViewById(R.id.five_days);
		mKLineDaily = (RadioButton) findViewById(R.id.k_line_daily);
		mKLineWeekly = (RadioButton) findViewById(R.id.k_line_weekly);
		mKLineMonthly = (RadioButton) findViewById(R.id.k_line_monthly);

		mMTStockChartView = (MTStockChartView) findViewById(R.id.future_chart_view);
		// Compares date strings as text, so the ordering is chronological only if every bar's date
		// has the same fixed-width format.
		mComparator = new Comparator<Kinfos>() {
			@Override
			public int compare(Kinfos lhs, Kinfos rhs) {
				return lhs.getDate().compareTo(rhs.getDate());
			}
		};

		// Order-book views are MTTotalTextView instances held as TextView, so setColorfulTextView
		// and setText work on them directly.
		mSell_three_price = (MTTotalTextView) findViewById(R.id.sell_three_price);
		mSell_three_volume = (MTTotalTextView) findViewById(R.id.sell_three_volume);
		mSell_two_price = (MTTotalTextView) findViewById(R.id.sell_two_price);
		mSell_two_volume = (MTTotalTextView) findViewById(R.id.sell_two_volume);
		mSell_one_price = (MTTotalTextView) findViewById(R.id.sell_one_price);
		mSell_one_volume = (MTTotalTextView) findViewById(R.id.sell_one_volume);

		mBuy_three_price = (MTTotalTextView) findViewById(R.id.buy_three_price);
		mBuy_three_volume = (MTTotalTextView) findViewById(R.id.buy_three_volume);
		mBuy_two_price = (MTTotalTextView) findViewById(R.id.buy_two_price);
		mBuy_two_volume = (MTTotalTextView) findViewById(R.id.buy_two_volume);
		mBuy_one_price = (MTTotalTextView) findViewById(R.id.buy_one_price);
		mBuy_one_volume = (MTTotalTextView) findViewById(R.id.buy_one_volume);

		mFuture_detail_list = (ListView) findViewById(R.id.future_detail_list);
		// The adapter is an inner class and reads mTimeDataList and mLastClose from this activity.
		mBaseAdapter = new FutureListAdapter(this);
		mFuture_detail_list.setAdapter(mBaseAdapter);
		mFuture_detail_layout = (LinearLayout) findViewById(R.id.future_detail_layout);
	}

	/**
	 * 买卖三档
	 */
	public void setBuyOrSaleData() {
		// Volumes are printed with no decimals. Prices are coloured against mLastClose, so this
		// must run after setupTitleViews, as UIHandler does.
		mSell_three_volume.setText(String.format("%.0f", mFuturesDetailInfo.getSaleVolume3()));
		mSell_two_volume.setText(String.format("%.0f", mFuturesDetailInfo.getSaleVolume2()));
		mSell_one_volume.setText(String.format("%.0f", mFuturesDetailInfo.getSaleVolume1()));

		mBuy_three_volume.setText(String.format("%.0f", mFuturesDetailInfo.getBuyVolume3()));
		mBuy_two_volume.setText(String.format("%.0f", mFuturesDetailInfo.getBuyVolume2()));
		mBuy_one_volume.setText(String.format("%.0f", mFuturesDetailInfo.getBuyVolume1()));

		setColorfulTextView(mSell_three_price, mFuturesDetailInfo.getSale3());
		setColorfulTextView(mSell_two_price, mFuturesDetailInfo.getSale2());
		setColorfulTextView(mSell_one_price, mFuturesDetailInfo.getSale());

		setColorfulTextView(mBuy_three_price, mFuturesDetailInfo.getBuy3());
		setColorfulTextView(mBuy_two_price, mFuturesDetailInfo.getBuy2());
		setColorfulTextView(mBuy_one_price, mFuturesDetailInfo.getBuy());
	}

	/**
	 * 数据填充
	 */
	private void setupTitleViews() {

		mSpotName.setText(mName);
		mSpotCode.setText(mId);

		float close, chng, chnp, open, high, low, buy, sale, avgp, volume, close_yesterday, open_value;

		// The network path reads the reply's detail entry. The cached path reads BaseDetailData,
		// writes the order book without colour and draws the chart at once through firstData.
		if (mHorzonalChangeIndex) {
			close = mFuturesDetailInfo.getClose();
			chng = mFuturesDetailInfo.getChangeValue();
			// The change rate arrives as a fraction and is turned into a percent here, e.g. 0.0123
			// becomes 1.23.
			chnp = mFuturesDetailInfo.getChangeRate() * 100;
			open = mFuturesDetailInfo.getOpen();
			high = mFuturesDetailInfo.getHigh();
			low = mFuturesDetailInfo.getLow();
			buy = mFuturesDetailInfo.getBuy();
			sale = mFuturesDetailInfo.getSale();
			avgp = mFuturesDetailInfo.getAvgPrice();
			volume = mFuturesDetailInfo.getAmount();
			close_yesterday = mFuturesDetailInfo.getLastDayClose();
			open_value = mFuturesDetailInfo.getOpen();
		} else {
			BaseDetailData baseDetailData = MTCacheStock.getInstance().getBaseDetailData();
			close = baseDetailData.getClose();
			chng = baseDetailData.getChangeValue();
			chnp = baseDetailData.getChangeRate() * 100;
			open = baseDetailData.getOpen();
			high = baseDetailData.getHigh();
			low = baseDetailData.getLow();
			buy = baseDetailData.getBuy();
			sale = baseDetailData.getSale();
			avgp = baseDetailData.getAvgPrice();
			volume = baseDetailData.getAmount();
			close_yesterday = baseDetailData.getLastDayClose();
			open_value = baseDetailData.getOpen();

			mSell_three_price.setText(String.format("%.2f", baseDetailData.getSale3()));
			mSell_three_volume.setText(String.format("%.0f", baseDetailData.getSaleVolume3()));
			mSell_two_price.setText(String.format("%.2f", baseDetailData.getSale2()));
			mSell_two_volume.setText(String.format("%.0f", baseDetailData.getSaleVolume2()));
			mSell_one_price.setText(String.format("%.2f", baseDetailData.getSale()));
			mSell_one_volume.setText(String.format("%.0f", baseDetailData.getSaleVolume1()));

			mBuy_three_price.setText(String.format("%.2f", baseDetailData.getBuy3()));
			mBuy_three_volume.setText(String.format("%.0f", baseDetailData.getBuyVolume3()));
			mBuy_two_price.setText(String.format("%.2f", baseDetailData.getBuy2()));
			mBuy_two_volume.setText(String.format("%.0f", baseDetailData.getBuyVolume2()));
			mBuy_one_price.setText(String.format("%.2f", baseDetailData.getBuy()));
			mBuy_one_volume.setText(String.format("%.0f", baseDetailData.getBuyVolume1()));
			firstData();
		}

		// 是否停牌
		if (open_value == -1000) {
			mNowPrice.setTextColor(MTConst.WHITE);
			mChangeValue.setTextColor(MTConst.WHITE);
			mChangeRate.setTextColor(MTConst.WHITE);
			mNowPrice.setText(getResources().getString(R.string.string_suspension));
			mChangeValue.setText(getResources().getString(R.string.string_null_data_short));
			mChangeRate.setText(getResources().getString(R.string.string_null_data_short));
		} else {
			// A rise is red with an explicit "+" sign, a fall green (the formatted number already
			// carries its minus sign), and zero white.
			if (chnp > 0) {
				mNowPrice.setTextColor(MTConst.RED);
				mChangeValue.setTextColor(MTConst.RED);
				mChangeRate.setTextColor(MTConst.RED);
				mChangeValue.setText(String.format("%.2f", chng));
				mChangeRate.setText("+" + String.format("%.2f", chnp) + "%");

			} else if (chnp < 0) {
				mNowPrice.setTextColor(MTConst.GREEN);
				mChangeValue.setTextColor(MTConst.GREEN);
				mChangeRate.setTextColor(MTConst.GREEN);
				mChangeValue.setText(String.format("%.2f", chng));
				mChangeRate.setText(String.format("%.2f", chnp) + "%");
			} else {
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setTextColor(MTConst.WHITE);
				mChangeRate.setTextColor(MTConst.WHITE);
				mChangeValue.setText(String.format("%.2f", chng));
				mChangeRate.setText(String.format("%.2f", chnp) + "%");
			}

			mNowPrice.setText(String.format("%.2f", close));
		}

		// Saved so that onTouchUp can restore the header after a crosshair drag.
		myNowPrice = close;
		myChangeValue = chng;
		myChangeRate = chnp;
		myLastDayClose = close_yesterday;
		myTotalAmount = volume;
		myAveragePrice = avgp;
		myOpen = open;
		myMaxHigh = high;
		myMinLow = low;

		mMaxHigh.setText(String.format("%.2f", high));
		mMinLow.setText(String.format("%.2f", low));

		mBuyPrice.setText(String.format("%.2f", buy));
		mOpen.setText(String.format("%.2f", open));

		mSalePrice.setText(String.format("%.2f", sale));
		mAveragePrice.setText(String.format("%.2f", avgp));
		mTotalAmount.setText(MTStringFilter.setNumber(volume, false));

		// From here on, order-book and tick-list prices are coloured against yesterday's close.
		mLastClose = close_yesterday;
		mYesterdayClose.setText(String.format("%.2f", close_yesterday));
	}

	/**
	 * 不同颜色显示
	 * 
	 * @param view
	 * @param price
	 */
	private void setColorfulTextView(TextView view, float price) {
		// For example, with a last close of 10, a price of 10.5 turns red, 9.8 green and 10 white.
		if (price > mLastClose) {
			view.setTextColor(MTConst.RED);
		} else if (price < mLastClose) {
			view.setTextColor(MTConst.GREEN);
		} else {
			view.setTextColor(MTConst.WHITE);
		}
		view.setText(String.format("%.2f", price));
	}

	/**
	 * Registers this activity with each chart layer that exists; it is called after every draw, in
	 * firstData and UIHandler.
	 */
	public void setLister() {
		if (mMTStockChartView.mTouchLineLayerView != null) {
			mMTStockChartView.mTouchLineLayerView.registerTouchListener(this, 2);
		}
		if (mMTStockChartView.mTouchLayerView != null) {
			mMTStockChartView.mTouchLayerView.registerTouchListener(this, false);
		}
		if (mMTStockChartView.mFutureDisplayView != null) {
			mMTStockChartView.mFutureDisplayView.registerTouchListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			// The fragment's static flag is set before closing; the back key does the same in
			// onKeyDown.
			MTFuturesDetailFragment.isFlag = true;
			finish();
			break;
		case R.id.btn_refresh:
			// Clears the merged bars, then repeats the request with the current mDataTypes and
			// mChartType.
			cleanData();
			initData();
			break;
		case R.id.left_switch_btn:
			// The field changes before turnByIndex, which reads the market id through the field
			// rather than its parameter.
			mIndexOfList--;
			turnByIndex(mIndexOfList, 0);
			break;
		case R.id.right_switch_btn:
			mIndexOfList++;
			turnByIndex(mIndexOfList, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回按钮
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			MTFuturesDetailFragment.isFlag = true;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void turnByIndex(int index, int flag) {
		// The next screen starts with no HORIZONAL_CHANGE_INDEX extra, defaults to true and so
		// reads this changeable index from the cache.
		MTCacheStock.getInstance().setChangeableIndex(index);
		mMarketId = mMarketIDList.get(mIndexOfList);
		// Market id 200 opens the spots screen, 400 reopens this screen with the chart type in
		// FUTURE_KLINE, and any other value opens the stocks screen.
		switch (mMarketId) {
		case 200:
			startActivity(new Intent(this, MTDetailHorizontalSpotsActivity.class));
			break;
		case 400:
			Intent intent = new Intent(this, MTDetailHorizontalFuturesActivity.class);
			intent.putExtra("FUTURE_KLINE", mChartType);
			startActivity(intent);
			break;
		default:
			startActivity(new Intent(this, MTDetailHorizontalStocksActivity.class));
			break;
		}
		// Flag 0 (previous) slides in from the left, anything else from the right.
		if (flag == 0) {
			overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		} else {
			overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		}
		// Goes through the overridden finish below.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cached path draws at once; checking a radio button in the group also fires
		// onCheckedChanged, which may start a request.
		if (!mHorzonalChangeIndex) {
			setupTitleViews();
			setClickedRadioButton(mChartType);
		} else {
			// Reset so that the reply fills the header and order book, not just the chart.
			mDataTypes = INIT_TYPE;
			// Only a futures screen passes FUTURE_KLINE; from the stock and spot screens the type
			// read in initFutureData stays.
			if (getIntent().getStringExtra("FUTURE_KLINE") != null) {
				mChartType = getIntent().getStringExtra("FUTURE_KLINE");
			}
			cleanData();
			setType(mChartType);
			initData();
		}
		if (!mHorzonalChangeIndex) {
			mHorzonalChangeIndex = false;
		}
	}

	/**
	 * Rewrites mChartType with the value it matched; an unknown string changes no button.
	 */
	private void setClickedRadioButton(String chartType) {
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

	/**
	 * Resets all five buttons to the unselected colours, then highlights the one passed in.
	 */
	public void setColor(RadioButton radiobutton) {
		mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		mFiveDays.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		mKLineDaily.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		mKLineWeekly.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		mKLineMonthly.setBackgroundColor(getResources().getColor(R.color.black_body_bg));

		mDetailCount.setTextColor(getResources().getColor(R.color.gray_text));
		mFiveDays.setTextColor(getResources().getColor(R.color.gray_text));
		mKLineDaily.setTextColor(getResources().getColor(R.color.gray_text));
		mKLineWeekly.setTextColor(getResources().getColor(R.color.gray_text));
		mKLineMonthly.setTextColor(getResources().getColor(R.color.gray_text));

		radiobutton.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
		radiobutton.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initData() {
		// Skips the call while a request is still pending; onResponse reopens the gate.
		if (!mIsFlag) {
			return;
		}
		showLoadingDialog();
		String types = "BASIC,";
		// Builds the data list, e.g. INIT_TYPE with KLINE_WEEK gives "BASIC,KLINE_WEEK". TIME_TYPE
		// drops BASIC, and any other mDataTypes leaves "BASIC,".
		if (mDataTypes == INIT_TYPE) {
			if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
				types = "BASIC,TIME_BASE_INFO";
			} else {
				types = "BASIC," + mChartType;
			}
		} else if (mDataTypes == TIME_TYPE) {
			if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
				types = "TIME_BASE_INFO";
			} else {
				types = mChartType;
			}
		}

		// Three request shapes: intraday and five-day differ only in their last two count
		// arguments, while K-lines ask for 160 bars with the "Kline" argument.
		if (mChartType.equals("TIME_BASE_INFO")) {
			mQuotationAPI.getStockInfo(MTDetailHorizontalFuturesActivity.this, null, types, mId + "." + mMarketId, null, "5", null, null, null, null,
					android_ID, null, "1", "5", null);
		} else if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mQuotationAPI.getStockInfo(MTDetailHorizontalFuturesActivity.this, null, types, mId + "." + mMarketId, null, "5", null, null, null, null,
					android_ID, null, "5", "30", null);
		} else {
			mQuotationAPI.getStockInfo(MTDetailHorizontalFuturesActivity.this, null, types, mId + "." + mMarketId, null, "5", null, "160", null,
					"Kline", android_ID, null, null, null, null);
		}
		// Cleared after the request is issued, so a second call before the reply is ignored.
		mIsFlag = false;
	}

	@Override
	public void onResponse(Object response, String tag, boolean requestType) {
		super.onResponse(response, tag, requestType);
		// Every reply, including a failed one, reopens the request gate and hides the loading
		// dialog.
		mIsFlag = true;
		dismissLoadingDialog();
		try {
			// A null reply becomes an MTException that the catch below swallows, so a network
			// failure leaves the screen unchanged.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String result = (String) response;
			if (tag.contains("StockInfo")) {
				MTBaseModel baseModel = FastJSONParser.getBean(result, MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					// On code "200" the message code is mDataTypes as it stands when the reply
					// arrives, which selects the UIHandler branch. Code "990502" goes to
					// setTokenInvalid, and other codes show the server message.
					if (code.equals("200")) {
						mDataModel = baseModel.getResult();
						if (mDataModel != null)
							mUIHandler.sendEmptyMessage(mDataTypes);
					} else if (code.equals("990502")) {
						setTokenInvalid(MTDetailHorizontalFuturesActivity.this);
					} else if (baseModel != null) {
						Toast.makeText(MTDetailHorizontalFuturesActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			e.getCode();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A too-quick tap puts the buttons back to mChartType and sends no request.
		if (isFastDoubleClick()) {
			setClickedRadioButton(mChartType);
			return;
		}
		// Switching chart type refetches only chart data; the header stays as it is.
		mDataTypes = TIME_TYPE;
		switch (checkedId) {
		case R.id.detail_count:
			mChartType = "TIME_BASE_INFO";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
			break;
		case R.id.five_days:
			mChartType = FIVE_DAYS_TIME_BASE_LINE;
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			break;
		case R.id.k_line_daily:
			mChartType = "KLINE_DAY";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			break;
		case R.id.k_line_weekly:
			mChartType = "KLINE_WEEK";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			break;
		case R.id.k_line_monthly:
			mChartType = "KLINE_MONTH";
			mDetailCount.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
			break;
		default:
			break;
		}
		// The order matters: old bars are cleared, then mType is updated before the request, so
		// UIHandler dispatches on the new type.
		cleanData();
		setType(mChartType);
		initData();
	}

	public void cleanData() {
		if (mAllKinfosList != null && mAllKinfosList.size() > 0) {
			mAllKinfosList.clear();
		}
		// Tells the chart that the next data set is fresh, and ends any left-load state.
		mMTStockChartView.mFirstOne = true;
		mIsLeftLoadData = false;
	}

	@Override
	public void onTouchDown(int type) {

	}

	@Override
	public void onTouchMove(Object data, Object extra, Object residueData, int type) {
		// Type 0 is the intraday crosshair and type 1 the K-line crosshair; other types are
		// ignored.
		switch (type) {
		case 0:
			if (data != null) {
				TimeBaseInfoDetail baseinfo = (TimeBaseInfoDetail) data;
				mAveragePrice.setText(String.format("%.2f", baseinfo.getAverage()));
				mTotalAmount.setText(setNumber(baseinfo.getVolume(), false));
				double now_value = baseinfo.getClose();
				// Change is measured from yesterday's close, e.g. close 100 and point 101.5 give
				// 1.5 and 1.5%. A zero close makes the double division give Infinity (red) or NaN
				// (white).
				double change_value = now_value - myLastDayClose;
				double change_rates = (change_value / myLastDayClose) * 100;
				if (change_rates > 0) {
					setTextValue(now_value, change_value, change_rates, MTConst.RED);
				} else if (change_rates < 0) {
					setTextValue(now_value, change_value, change_rates, MTConst.GREEN);
				} else {
					setTextValue(now_value, change_value, change_rates, MTConst.WHITE);
				}
			}
			break;
		case 1:
			if (data != null && residueData != null) {
				Kinfos kinfo = (Kinfos) data;
				Kinfos residue_kinfos = (Kinfos) residueData;
				double now_value = kinfo.getPriceValue();
				// Change is measured against the close of residueData, the other bar the chart
				// passes, and the touched bar's volume, open, high and low replace the header
				// values.
				double change_value = now_value - residue_kinfos.getCloseValue();
				double change_rates = (change_value / residue_kinfos.getCloseValue()) * 100;
				if (change_rates > 0) {
					setTextValue(now_value, change_value, change_rates, MTConst.RED);
				} else if (change_rates < 0) {
					setTextValue(now_value, change_value, change_rates, MTConst.GREEN);
				} else {
					setTextValue(now_value, change_value, change_rates, MTConst.WHITE);
				}
				mTotalAmount.setText(setNumber(kinfo.getVolume(), false));
				mOpen.setText(String.format("%.2f", kinfo.getOpenValue()));
				mMaxHigh.setText(String.format("%.2f", kinfo.getHighValue()));
				mMinLow.setText(String.format("%.2f", kinfo.getLowValue()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes price, change and percent in one colour with no sign prefix.
	 */
	public void setTextValue(double now_value, double change_value, double change_rates, int color) {
		mNowPrice.setTextColor(color);
		mChangeValue.setTextColor(color);
		mChangeRate.setTextColor(color);

		mNowPrice.setText(String.format("%.2f", now_value));
		mChangeValue.setText(String.format("%.2f", change_value));
		mChangeRate.setText(String.format("%.2f", change_rates) + "%");
	}

	private void restoreHeaderPrice() {
		// Recolours from the saved snapshot and adds back the "+" that setTextValue omits,
		// matching setupTitleViews.
		int color = myChangeRate > 0 ? MTConst.RED : (myChangeRate < 0 ? MTConst.GREEN : MTConst.WHITE);
		setTextValue(myNowPrice, myChangeValue, myChangeRate, color);
		if (myChangeRate > 0) {
			mChangeRate.setText("+" + String.format("%.2f", myChangeRate) + "%");
		}
	}

	@Override
	public void onTouchUp(int type) {
		// Type 0 also restores the average price; type 1 restores open, high and low.
		switch (type) {
		case 0:
			mAveragePrice.setText(String.format("%.2f", myAveragePrice));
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

	class FutureListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FutureListAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			// Reads the activity's mTimeDataList directly and shows only the first day's entries.
			if (mTimeDataList == null || mTimeDataList.size() <= 0) {
				return 0;
			} else {
				// Reports at most 20 rows, capped by the first day's entry count. getView
				// then reads that many entries back from the end of the first day.
				return Math.min(20, mTimeDataList.get(0).getTimeBaseInfo().size());
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			DataHandler mDataHandler;
			// View-holder reuse: a recycled row keeps its text views in the tag, so findViewById
			// runs only for new rows.
			if (view == null) {
				mDataHandler = new DataHandler();
				view = mInflater.inflate(R.layout.future_detail_list_item, null);

				mDataHandler.time = (TextView) view.findViewById(R.id.time);
				mDataHandler.price = (MTTotalTextView) view.findViewById(R.id.price);
				mDataHandler.volume = (TextView) view.findViewById(R.id.volume);

				view.setTag(mDataHandler);
			} else {
				mDataHandler = (DataHandler) view.getTag();
			}

			// 列表按时间倒序显示最近的分时明细
			if (mTimeDataList != null && mTimeDataList.size() > 0) {
				// Rows run newest first, e.g. with 240 entries position 0 reads entry 239 and
				// position 19 reads entry 220.
				String time = mTimeDataList.get(0).getTimeBaseInfo().get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1).getTime();
				float price = mTimeDataList.get(0).getTimeBaseInfo().get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1).getClose();
				float volume = mTimeDataList.get(0).getTimeBaseInfo().get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1).getVolume();
				// Shows the first five characters of the time. The volume is truncated to an int,
				// and the price is coloured against mLastClose.
				mDataHandler.time.setText(time.substring(0, 5));
				setColorfulTextView(mDataHandler.price, price);
				mDataHandler.volume.setText("" + (int) volume);
			}

			return view;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Holder for one row's views, stored in the row's tag.
		 */
		private class DataHandler {
			public TextView time;
			public MTTotalTextView price;
			public TextView volume;
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			// Always takes the first detail entry of the model that onResponse stored just before
			// posting.
			mFuturesDetailInfo = mDataModel.getDetailData().get(0);
			switch (msg.what) {
			case INIT_TYPE:
				setupTitleViews();
				setBuyOrSaleData();
				mBaseAdapter.notifyDataSetChanged();

				// The chart is drawn in a second message from the same model, after the header and
				// order book.
				mUIHandler.sendEmptyMessage(TIME_TYPE);
				break;
			case TIME_TYPE:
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
				}
				break;
			default:
				break;
			}
			// Re-registers the touch listeners after every message, whichever branch ran.
			setLister();
			super.handleMessage(msg);
		}
	}

	@Override
	public void onTouchMeet(boolean stop, String llastXZBDate, int llastYZBValue, int mHighLevelNum) {

		// Acts only when the chart reports a stop with a non-empty edge date, and at most once per
		// 2500 ms through the shared timestamp.
		if (stop) {
			if (llastXZBDate != null && !llastXZBDate.equals("")) {
				if (isFastDoubleClick(2500)) {
					return;
				}
				showLoadingDialog();
				mDataTypes = TIME_TYPE;
				mIsLeftLoadData = true;
				// Bypasses initData and its gate and sends the auth token. It asks for 160 bars of
				// the current chart type ending one day before the edge date; the TIME_TYPE reply
				// then passes through setKLineData and getKLine.
				mQuotationAPI.getStockInfo(MTDetailHorizontalFuturesActivity.this, MTUserInfoManager.getInstance(this).getAuthToken(), mChartType, mId + "." + mMarketId, null, null,
						null, null, getOtherDate(llastXZBDate, 1), "Kline", android_ID, "160", null, null, null);

			}
		}
	}

	public static boolean isFastDoubleClick(int milliSecond) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// An elapsed time of zero or less counts as not fast. A rejected call leaves lastClickTime
		// unchanged, so the window runs from the last accepted call: with a limit of 2500, calls
		// at +1000 and +2400 are rejected and one at +2600 is accepted.
		if (0 < timeD && timeD < milliSecond) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	public String getOtherDate(String date, int i) {
		// Parses with the yyyyMMdd pattern and moves back i days; Date normalises a day count
		// below 1 into the previous month or year.
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date dates = new Date();
		try {
			dates = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dates.setDate(dates.getDate() - i);
		return formatter.format(dates);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
		// The cache is reset and MTDetailActivity started only when resolveActivity returns null;
		// otherwise the screen just closes.
		if (intent.resolveActivity(this.getPackageManager()) == null) {
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			cacheStock.clear();
			cacheStock.setId(mId);
			cacheStock.setName(mName);
			cacheStock.setMarketId(mMarketId);
			startActivity(intent);
		}
		super.finish();
		MTConst.IS_HORIZONTAL_SHOW = false;
	}
}
