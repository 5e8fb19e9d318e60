/*
 * Shows the detail page for one futures contract: quote header, a three-level order book, a
 * ten-row tick list, a switchable price chart and a news list. A first visible call to
 * setUserVisibleHint builds the request helper and UI handler from the fragment arguments, then
 * asks for everything at once. onResponse parses the JSON into the shared mDataModel and posts
 * UPDATE_UI, so UIHandler does all view updates on the main thread. The first full response swaps
 * the ViewStub for the real layout. After that, the chart buttons request only chart data, and the
 * chosen type is kept in the static MTDetailActivity.KLINES.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalFuturesActivity;
import com.ixrelor.moneytree.MTDetailNewsListActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * mQuotationAPI, mDataModel and mIsInCustomList are not declared here; they come from BaseDetailFg
 * and are shared with it, and onResponse also calls through to the superclass first.
 */
@Deprecated
public class MTFuturesDetailFragment extends BaseDetailFg implements AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDoubleClickListener {
	private final String TAG = "MTFuturesDetailFragment";
	/**
	 * Marker held in mDataType while a full load is in flight; initData and UIHandler test for
	 * this exact constant to tell a full load from a chart-only load.
	 */
	private final String INIT_TOTAL_DATA = "INIT_TOTAL_DATA";
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";
	/**
	 * The only message code this fragment posts; onResponse sends it after a good parse and
	 * UIHandler acts on no other code.
	 */
	public final int UPDATE_UI = 1;
	private Activity mSelf;
	private Handler mUIHandler;
	/**
	 * Comma-separated request types for header, order book and news; initData appends the chart
	 * type to it only for full loads.
	 */
	private String mBaseDataType;
	/**
	 * Current chart mode, one of the five type strings set in onClick. It picks both the request
	 * initData sends and the renderer UIHandler calls when the reply arrives.
	 */
	private String mChartDataType;
	/**
	 * Tells UIHandler whether the pending reply is a full load (INIT_TOTAL_DATA) or a chart-only
	 * load; it is written before every request.
	 */
	private String mDataType;
	private String mFutureId;
	private String mFutureName;
	private int mFutureMarketId;

	/**
	 * First element of the latest response's detail list; every title, order-book and chart setter
	 * reads from it, so it must be set before any of them runs.
	 */
	private MTStockDetailData mFuturesDetailData;

	private ListView mFuture_detail_list;
	private BaseAdapter mBaseAdapter;

	private LinearLayout mFuture_detail_layout;
	private View mContentView;
	private View mNewsListArea;
	private ViewStub mFutureDetailViewStub;
	private View mFutureDetailView;
	private View mProgressBarLoading;
	
	private View mFuturesDetailTitleView;
	private TextView mFuturtesPrice;
	private TextView mFuturesChangeValue;
	private TextView mFuturesChangeRate;
	private TextView mFuturesTransactionStatus;
	private TextView mFuturesCurrentTime;
	private TextView mFuturesBuyPrice;
	private TextView mFuturesSellPrice;
	private TextView mFuturesMaxHigh;
	private TextView mFuturesMinLow;
	private TextView mFuturesAveragePrice;
	private TextView mFuturesTotalAmount;
	private TextView mFuturesYesterdayClose;
	private TextView mFuturesOpen;
	
	private LinearLayout mFutureChartArea;
	private MTStockChartView mMTStockChartView;
	private View mFuturesDetailChartView;
	private RadioGroup mFuturesChartRadioGroup;

	private ScrollView mMainScrollView;
	private List<NewsBean> mNewsList;
	private ListView mFuturesNewsListView;
	private BaseAdapter mFuturesNewsListAdapter;
	private View mNewsTitleView;
	private View mNewsSettledTitleView;
	/**
	 * Stays null until the first pre-draw pass and then acts as a one-shot flag, so the news area
	 * height is computed only once.
	 */
	private int[] mInitialChartLocation;
	/**
	 * Reused buffers for getLocationOnScreen, filled on every scroll poll and news-title click;
	 * they are allocated in setupDetailViews, so these paths need the detail views to exist.
	 */
	private int[] mMovingNewsTitleLocation;
	private int[] mSettledNewsTitleLocation;

	private TextView mGotoTradeBtn;
	private ImageView mAddOptionalBtn;
	private ImageView mDeleteOptionalBtn;

	/**
	 * Snapshot handed to the landscape screen on double tap; only full loads set it, so it keeps
	 * the header data of the last full reply.
	 */
	private MTStockDetailData mHorizonalNeededDetailInfo;
	private List<TimeDataDetail> timeDataList;
	private List<Kinfos> mKinfosList;
	/**
	 * Previous close from the last setTitleData call; setColorfulTextView colours prices against
	 * it, and it is 0 until the first header update.
	 */
	private float mLastClose;
	/**
	 * Set once the ViewStub has been inflated; it blocks a second inflate and tells onCreateView
	 * whether the detail views need wiring.
	 */
	private boolean mIsInflate = false;

	private TextView mSell_three_price;
	private TextView mSell_three_volume;
	private TextView mSell_two_price;
	private TextView mSell_two_volume;
	private TextView mSell_one_price;
	private TextView mSell_one_volume;
	private TextView mBuy_three_price;
	private TextView mBuy_three_volume;
	private TextView mBuy_two_price;
	private TextView mBuy_two_volume;
	private TextView mBuy_one_price;
	private TextView mBuy_one_volume;

	/**
	 * Static, so one click window is shared by every instance; it holds the time of the last click
	 * that was let through.
	 */
	private static long lastClickTime;

	/**
	 * Static request for a reload; the next onResume of any instance runs a full load and clears
	 * it.
	 */
	public static boolean isFlag;
	/**
	 * State codes passed to setTimeBaseData and setKLineData; the K-line codes also go to the
	 * chart's setDisplayType, so their values must match what the chart view expects.
	 */
	private final int TIMEBASEDATE = 0;
	private final int TIMEBASE5DATE = 1;
	private final int DAY_KLINE = 2;
	private final int WEEK_KLINE = 3;
	private final int MONTH_KLINE = 4;
	private RadioButton detail_count;
	private RadioButton five_days;
	private RadioButton k_line_daily;
	private RadioButton k_line_weekly;
	private RadioButton k_line_monthly;

	/**
	 * Only stores the arguments; the fields used for requests are read back from getArguments()
	 * the first time setUserVisibleHint sees the page visible.
	 */
	public static MTFuturesDetailFragment newInstance(String stockCode, String stockName, int marketId, Boolean isInCustomList) {
		MTFuturesDetailFragment fragment = new MTFuturesDetailFragment();
		fragment.initFuturesArgument(stockCode, stockName, marketId, isInCustomList);
		return fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content view is built once and kept; on later calls it is detached from its old
		// parent by removeFromParent so the same instance can be returned again.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.futures_detail_main, null);
			setupFirstView();

			// If data arrived earlier and the stub is already inflated, the detail views are wired
			// again and the scroll listener is set up again.
			if (mIsInflate) {
				setupDetailViews();
				setScrollViewTouchListener();
			}
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * Runs from UIHandler on the first full reply: it replaces the stub with the detail layout,
	 * hides the loading spinner and wires the views. Later calls do nothing.
	 */
	private void inflateView() {
		if (!mIsInflate) {
			mIsInflate = true;
			mFutureDetailView = mFutureDetailViewStub.inflate();
			mProgressBarLoading.setVisibility(View.GONE);
			setupDetailViews();
			setScrollViewTouchListener();
		}
	}

	/**
	 * Only the spinner and the stub exist until data arrives; every other view reference stays
	 * null until inflateView.
	 */
	private void setupFirstView() {
		mProgressBarLoading = mContentView.findViewById(R.id.futures_detail_page_loading);
		mFutureDetailViewStub = (ViewStub) mContentView.findViewById(R.id.futures_detail_main_page);
	}

	/**
	 * Looks up and wires every view inside the inflated detail layout; it needs mFutureDetailView
	 * to be non-null, so it may run only after the stub is inflated.
	 */
	private void setupDetailViews() {
		
		mFuture_detail_list = (ListView) mFutureDetailView.findViewById(R.id.future_detail_list);
		mBaseAdapter = new FutureListAdapter(mSelf);
		mFuture_detail_list.setAdapter(mBaseAdapter);
		mBaseAdapter.notifyDataSetChanged();
		mFuture_detail_layout = (LinearLayout) mFutureDetailView.findViewById(R.id.future_detail_layout);
		
		mMTStockChartView = (MTStockChartView) mFutureDetailView.findViewById(R.id.future_chart_view);
		mFutureChartArea = (LinearLayout) mFutureDetailView.findViewById(R.id.futures_chart_area);
		// Double taps on the chart area reach OnDoubleClick, which opens the landscape chart.
		MTActivity.registerDoubleClickListener(mFutureChartArea, this);

		mSell_three_price = (MTTotalTextView) mFutureDetailView.findViewById(R.id.sell_three_price);
		mSell_three_volume = (MTTotalTextView) mFutureDetailView.findViewById(R.id.sell_three_volume);
		mSell_two_price = (MTTotalTextView) mFutureDetailView.findViewById(R.id.sell_two_price);
		mSell_two_volume = (MTTotalTextView) mFutureDetailView.findViewById(R.id.sell_two_volume);
		mSell_one_price = (MTTotalTextView) mFutureDetailView.findViewById(R.id.sell_one_price);
		mSell_one_volume = (MTTotalTextView) mFutureDetailView.findViewById(R.id.sell_one_volume);
		mBuy_three_price = (MTTotalTextView) mFutureDetailView.findViewById(R.id.buy_three_price);
		mBuy_three_volume = (MTTotalTextView) mFutureDetailView.findViewById(R.id.buy_three_volume);
		mBuy_two_price = (MTTotalTextView) mFutureDetailView.findViewById(R.id.buy_two_price);
		mBuy_two_volume = (MTTotalTextView) mFutureDetailView.findViewById(R.id.buy_two_volume);
		mBuy_one_price = (MTTotalTextView) mFutureDetailView.findViewById(R.id.buy_one_price);
		mBuy_one_volume = (MTTotalTextView) mFutureDetailView.findViewById(R.id.buy_one_volume);

		mMainScrollView = (ScrollView) mFutureDetailView.findViewById(R.id.futures_main_scroll);

		mFuturesDetailTitleView = mFutureDetailView.findViewById(R.id.futures_detail_main_title);
		mFuturtesPrice = (TextView) mFuturesDetailTitleView.findViewById(R.id.now_price);
		mFuturesChangeValue = (TextView) mFuturesDetailTitleView.findViewById(R.id.change_value);
		mFuturesChangeRate = (TextView) mFuturesDetailTitleView.findViewById(R.id.change_rate);
		mFuturesTransactionStatus = (TextView) mFuturesDetailTitleView.findViewById(R.id.transaction_status);
		mFuturesCurrentTime = (TextView) mFuturesDetailTitleView.findViewById(R.id.current_time);
		mFuturesBuyPrice = (TextView) mFuturesDetailTitleView.findViewById(R.id.buy_price);
		mFuturesSellPrice = (TextView) mFuturesDetailTitleView.findViewById(R.id.sell_price);
		mFuturesMaxHigh = (TextView) mFuturesDetailTitleView.findViewById(R.id.max_high);
		mFuturesMinLow = (TextView) mFuturesDetailTitleView.findViewById(R.id.min_low);
		mFuturesOpen = (TextView) mFuturesDetailTitleView.findViewById(R.id.open);
		mFuturesAveragePrice = (TextView) mFuturesDetailTitleView.findViewById(R.id.average_price);
		mFuturesTotalAmount = (TextView) mFuturesDetailTitleView.findViewById(R.id.total_amount);
		mFuturesYesterdayClose = (TextView) mFuturesDetailTitleView.findViewById(R.id.yesterday_close);

		mFuturesDetailChartView = mFutureDetailView.findViewById(R.id.futures_detail_main_data);
		mFuturesDetailChartView.setOnClickListener(this);

		mFuturesChartRadioGroup = (RadioGroup) mFuturesDetailChartView.findViewById(R.id.futures_chart_type_group);
		
		// The five chart buttons are found through the content view, and their clicks go to
		// onClick, whose switch on the view id starts a chart-only load.
		detail_count = (RadioButton) mContentView.findViewById(R.id.detail_count);
		five_days = (RadioButton) mContentView.findViewById(R.id.five_days);
		k_line_daily = (RadioButton) mContentView.findViewById(R.id.k_line_daily);
		k_line_weekly = (RadioButton) mContentView.findViewById(R.id.k_line_weekly);
		k_line_monthly = (RadioButton) mContentView.findViewById(R.id.k_line_monthly);
		
		detail_count.setOnClickListener(this);
		five_days.setOnClickListener(this);
		k_line_daily.setOnClickListener(this);
		k_line_weekly.setOnClickListener(this);
		k_line_monthly.setOnClickListener(this);
		mFuturesChartRadioGroup.setOnCheckedChangeListener(this);
		
		mNewsTitleView = mFutureDetailView.findViewById(R.id.futures_detail_main_news_title);
		mNewsTitleView.setOnClickListener(this);
		mNewsSettledTitleView = mFutureDetailView.findViewById(R.id.futures_detail_main_news_title_settled);
		mNewsListArea = mFutureDetailView.findViewById(R.id.news_area);
		
		mFuturesNewsListView = (ListView) mFutureDetailView.findViewById(R.id.news_list);
		mFuturesNewsListAdapter = new FuturesNewsListAdapter(mSelf);
		mFuturesNewsListView.setAdapter(mFuturesNewsListAdapter);
		mFuturesNewsListView.setOnItemClickListener(this);

		mMovingNewsTitleLocation = new int[2];
		mSettledNewsTitleLocation = new int[2];

		mGotoTradeBtn = (TextView) mFutureDetailView.findViewById(R.id.goto_trade);
		mAddOptionalBtn = (ImageView) mFutureDetailView.findViewById(R.id.futures_add_custom);
		mDeleteOptionalBtn = (ImageView) mFutureDetailView.findViewById(R.id.futures_delete_custom);
		mGotoTradeBtn.setOnClickListener(this);
		mAddOptionalBtn.setOnClickListener(this);
		mDeleteOptionalBtn.setOnClickListener(this);

		// Exactly one of the add and delete buttons is shown, chosen by the custom-list flag read
		// from the arguments; addToCustom flips them later.
		if (mIsInCustomList) {
			mAddOptionalBtn.setVisibility(View.GONE);
			mDeleteOptionalBtn.setVisibility(View.VISIBLE);
		} else {
			mDeleteOptionalBtn.setVisibility(View.GONE);
			mAddOptionalBtn.setVisibility(View.VISIBLE);
		}

		// On first draw, stretch the news area so it fills the screen below the chart
		mMainScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Example: on a 1920-pixel display with the chart's top at y=600, the news area
				// gets a minimum height of 1920 - 600 + 25 = 1345.
				if (mInitialChartLocation == null) {
					mInitialChartLocation = new int[2];
					mFuturesDetailChartView.getLocationOnScreen(mInitialChartLocation);

					WindowManager windowManager = (WindowManager) mSelf.getSystemService(Context.WINDOW_SERVICE);
					Display display = windowManager.getDefaultDisplay();
					int chartStartHeight = mInitialChartLocation[1];
					mNewsListArea.setMinimumHeight(display.getHeight() - chartStartHeight + 25);
				}
				// Returning true lets the current frame draw; the listener stays registered but
				// does nothing after the first pass.
				return true;
			}
		});
	}
	
	/**
	 * Reads time-base data fresh from the latest detail data, so the tick list adapter and the
	 * chart share the same list. If the list is null or empty, nothing changes, not even the
	 * highlighted button.
	 */
	public void setTimeBaseData(int timeBaseState) {
        this.timeDataList = mFuturesDetailData.getTimeData();
		if (timeDataList != null && timeDataList.size() > 0) {
			mMTStockChartView.setType(1);
			mMTStockChartView.mFutureDisplayView.setLand(false);
			mMTStockChartView.mFutureDisplayView.setTimeBaseListAndType(timeDataList, timeBaseState);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = false;
			
			// Intraday mode shows and refreshes the tick list; five-day mode hides it, because the
			// list reads only the first day's entries.
			if(timeBaseState == TIMEBASEDATE) {
				mFuture_detail_layout.setVisibility(View.VISIBLE);
				mBaseAdapter.notifyDataSetChanged();
				setColor(detail_count);
			}
			else {
				mFuture_detail_layout.setVisibility(View.GONE);
				setColor(five_days);
			}
			
		}
	}
	
	/**
	 * The button is highlighted before the data check, so the selection changes even when the
	 * reply has no candles. An unknown state leaves the highlight as it was.
	 */
	public void setKLineData(int dayState) {
		switch(dayState) {
			case DAY_KLINE:
				setColor(k_line_daily);
				break;
			case WEEK_KLINE:
				setColor(k_line_weekly);
				break;
			case MONTH_KLINE:
				setColor(k_line_monthly);
				break;
		}
        mMTStockChartView.setType(1);
        this.mKinfosList = mFuturesDetailData.getKlines().getData();
		if (mKinfosList != null && mKinfosList.size() > 0) {
			// Drop candles with missing (non-positive) prices
			for (int i = 0; i < mKinfosList.size(); i++) {
				if(mKinfosList.get(i).getHighValue() <= 0.0
						|| mKinfosList.get(i).getCloseValue() <= 0.0
						|| mKinfosList.get(i).getOpenValue() <= 0.0) {
					mKinfosList.remove(i);
					i--;
				}
			}
			mMTStockChartView.mFutureDisplayView.setDisplayType(dayState);
            mMTStockChartView.setData(mKinfosList, false);
            mMTStockChartView.setType(1);
            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = false;
            mFuture_detail_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Works like a hand-made radio group: all five buttons are reset to the plain colours and then
	 * the given one is highlighted.
	 */
	public void setColor(RadioButton view) {
		detail_count.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		five_days.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		k_line_daily.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		k_line_weekly.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		k_line_monthly.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		
		detail_count.setTextColor(getResources().getColor(R.color.gray_text));
		five_days.setTextColor(getResources().getColor(R.color.gray_text));
		k_line_daily.setTextColor(getResources().getColor(R.color.gray_text));
		k_line_weekly.setTextColor(getResources().getColor(R.color.gray_text));
		k_line_monthly.setTextColor(getResources().getColor(R.color.gray_text));
		
		view.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
		view.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Volumes are rounded by "%.0f", so 12.6 shows as "13". Prices are coloured against
	 * mLastClose, which is why UIHandler calls setTitleData before this method.
	 */
	public void setBuyOrSaleData() {
		Float sale = mFuturesDetailData.getSale();
		Float sale2 = mFuturesDetailData.getSale2();
		Float sale3 = mFuturesDetailData.getSale3();
		Float saleVolume1 = mFuturesDetailData.getSaleVolume1();
		Float saleVolume2 = mFuturesDetailData.getSaleVolume2();
		Float saleVolume3 = mFuturesDetailData.getSaleVolume3();
		Float buy = mFuturesDetailData.getBuy();
		Float buy2 = mFuturesDetailData.getBuy2();
		Float buy3 = mFuturesDetailData.getBuy3();
		Float buyVolume1 = mFuturesDetailData.getBuyVolume1();
		Float buyVolume2 = mFuturesDetailData.getBuyVolume2();
		Float buyVolume3 = mFuturesDetailData.getBuyVolume3();

		mSell_one_volume.setText(String.format("%.0f", saleVolume1));
		mSell_two_volume.setText(String.format("%.0f", saleVolume2));
		mSell_three_volume.setText(String.format("%.0f", saleVolume3));
		mBuy_one_volume.setText(String.format("%.0f", buyVolume1));
		mBuy_two_volume.setText(String.format("%.0f", buyVolume2));
		mBuy_three_volume.setText(String.format("%.0f", buyVolume3));

		setColorfulTextView(mSell_one_price, sale);
		setColorfulTextView(mSell_two_price, sale2);
		setColorfulTextView(mSell_three_price, sale3);
		setColorfulTextView(mBuy_one_price, buy);
		setColorfulTextView(mBuy_two_price, buy2);
		setColorfulTextView(mBuy_three_price, buy3);
	}

	/**
	 * 根据谁大谁小设置颜色
	 * 
	 * @param textView
	 * @param value
	 */
	@SuppressWarnings("deprecation")
	private void setColorfulTextView(TextView textView, Float value) {
		// A null price leaves the view as it was. Example: with mLastClose 3500, a value of 3512.5
		// turns red and shows "3512.50", and 3500 exactly shows white.
		if (textView != null && value != null) {
			if (value > mLastClose) {
				textView.setTextColor(MTConst.RED);
			} else if (value < mLastClose) {
				textView.setTextColor(MTConst.GREEN);
			} else {
				textView.setTextColor(MTConst.WHITE);
			}
			textView.setText(String.format("%.2f", value));
		}
	}

	/**
	 * The touch listener returns false so the ScrollView still gets every event; it only starts
	 * the polling that keeps the pinned news title in sync.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = 1;
			private int scrollDirection = 0;

			// Polls the scroll position until it settles and toggles the pinned news title
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// While the scroll offset keeps changing, for example during a fling after
					// ACTION_UP, the handler posts itself again 1 ms later. It stops once two
					// polls in a row read the same scrollY.
					if (msg.what == touchEventId && lastY != mMainScrollView.getScrollY()) {
						handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mMainScrollView), 1);
						int scrollY = mMainScrollView.getScrollY();
						lastY = scrollY;
						scrollDirection = lastY - scrollDirection;

						mNewsTitleView.getLocationOnScreen(mMovingNewsTitleLocation);
						mNewsSettledTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
						// The pinned title copy is shown once the moving news title reaches or
						// passes above the pinned position on screen, and hidden when it drops
						// below again.
						if (mMovingNewsTitleLocation[1] <= mSettledNewsTitleLocation[1]) {
							mNewsSettledTitleView.setVisibility(View.VISIBLE);
						} else {
							mNewsSettledTitleView.setVisibility(View.GONE);
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// MOVE and UP events each start a poll 5 ms later; UP matters because a fling
				// keeps scrolling after the finger lifts.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
				}
				return false;
			}
		});
	}

	/**
	 * Fills the quote header from the latest detail data and sets mLastClose, which the order book
	 * and tick list colouring depend on.
	 */
	private void setTitleData() {
		float priceValue = mFuturesDetailData.getClose();
		float condition = mFuturesDetailData.getChangeValue();
		// The rate comes as a fraction and is scaled to percent: 0.0123 becomes 1.23 and shows as
		// "+1.23%".
		float percentage = mFuturesDetailData.getChangeRate() * 100;
		String status = mFuturesDetailData.getTradeFlag();
		String time = mFuturesDetailData.getTime();
		float buyValue = mFuturesDetailData.getBuy();
		float sellValue = mFuturesDetailData.getSale();
		float maxHigh = mFuturesDetailData.getHigh();
		float minLow = mFuturesDetailData.getLow();
		float currentOpen = mFuturesDetailData.getOpen();
		float averagePrice = mFuturesDetailData.getAvgPrice();
		float totalAmount = mFuturesDetailData.getAmount();
		float yesterdayClose = mFuturesDetailData.getLastDayClose();

		// An open price of -1000 marks a suspended contract
		if(currentOpen == -1000f) {
			mFuturtesPrice.setTextColor(MTConst.WHITE);
			mFuturesChangeValue.setTextColor(MTConst.WHITE);
			mFuturesChangeRate.setTextColor(MTConst.WHITE);
			mFuturtesPrice.setText(getResources().getString(R.string.string_suspension));
			mFuturesChangeValue.setText(getResources().getString(R.string.string_null_data_short));
			mFuturesChangeRate.setText(getResources().getString(R.string.string_null_data_short));
			mFuturesOpen.setText(getResources().getString(R.string.string_null_data_short));
		}
		else {
			// The sign of the percentage picks the colour; "+" is added by hand only for gains,
			// since "%.2f" already prints the minus sign for losses.
			if (percentage > 0) {
				mFuturtesPrice.setTextColor(MTConst.RED);
				mFuturesChangeValue.setTextColor(MTConst.RED);
				mFuturesChangeRate.setTextColor(MTConst.RED);
				mFuturesChangeValue.setText("+" + String.format("%.2f", condition));
				mFuturesChangeRate.setText("+" + String.format("%.2f", percentage) + "%");
			} else if (percentage < 0) {
				mFuturtesPrice.setTextColor(MTConst.GREEN);
				mFuturesChangeValue.setTextColor(MTConst.GREEN);
				mFuturesChangeRate.setTextColor(MTConst.GREEN);
				mFuturesChangeValue.setText(String.format("%.2f", condition));
				mFuturesChangeRate.setText(String.format("%.2f", percentage) + "%");
			} else {
				mFuturtesPrice.setTextColor(MTConst.WHITE);
				mFuturesChangeValue.setTextColor(MTConst.WHITE);
				mFuturesChangeRate.setTextColor(MTConst.WHITE);
				mFuturesChangeValue.setText(String.format("%.2f", condition));
				mFuturesChangeRate.setText(String.format("%.2f", percentage) + "%");
			}
			mFuturtesPrice.setText(String.format("%.2f", priceValue));
			mFuturesOpen.setText(String.format("%.2f", currentOpen));
		}
		// These fields are filled even for a suspended contract, so they show whatever values the
		// reply holds.
		mFuturesBuyPrice.setText(String.format("%.2f", buyValue));
		mFuturesSellPrice.setText(String.format("%.2f", sellValue));
		mFuturesMaxHigh.setText(String.format("%.2f", maxHigh));
		mFuturesMinLow.setText(String.format("%.2f", minLow));
		mFuturesAveragePrice.setText(String.format("%.2f", averagePrice));
		mFuturesTotalAmount.setText(String.format("%.2f", totalAmount));
		mFuturesYesterdayClose.setText(String.format("%.2f", yesterdayClose));

		mLastClose = yesterdayClose;
		// Only the exact flag "ON" shows the trading text; any other value shows the off-trading
		// text.
		if (status.equals("ON")) {
			mFuturesTransactionStatus.setText(MTConst.ON_TRADING);
		} else {
			mFuturesTransactionStatus.setText(MTConst.OFF_TRADING);
		}

		// Drops the first five characters of the server time string before showing it.
		String currentTime = time.substring(5, time.length());
		MTLog.d(TAG, "currentTime = " + currentTime);
		mFuturesCurrentTime.setText(currentTime);
	}

	/**
	 * 设置日期和时间
	 * 
	 * @param dayView
	 * @param timeView
	 * @param timeString
	 */
	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(TextView dayView, TextView timeView, long timeString) {
		// timeString is epoch milliseconds. Day and time are both formatted in the fixed GMT+08
		// zone, so the output does not depend on the device's time zone.
		Date tempDate = new Date(timeString);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(tempDate);
		SimpleDateFormat dayFormater = new SimpleDateFormat("yyyy.MM.dd");
		dayFormater.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String tempString = dayFormater.format(tempDate);

		SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm");
		timeFormater.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String currentTime = timeFormater.format(tempDate);
		dayView.setText(tempString);
		timeView.setText(currentTime);

	}

	/**
	 * The index check skips the extra "more" row, whose position equals mNewsList.size(); that row
	 * has its own click listener in the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < mNewsList.size()) {
			String newsID = mNewsList.get(position).getNewsID();
			Long newsIssueTime = mNewsList.get(position).getIssueTime();
			String newsTitle = mNewsList.get(position).getTitle();
			String newsSource = mNewsList.get(position).getSource();
			String newsUrl = mNewsList.get(position).getPageURL();
			Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
			intent.putExtra("NEWS_ID", newsID);
			intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
			intent.putExtra("NEWS_SOURCE", newsSource);
			intent.putExtra("NEWS_TITLE", newsTitle);
			intent.putExtra("NEWS_NEWS_URL", newsUrl);
			startActivity(intent);
		}
	}

	@Override
	public void OnSingleClick(View v) {
	}

	/**
	 * Every click first goes through the shared 500 ms gate, so a rejected click is dropped before
	 * both the button checks and the chart switch.
	 */
	@Override
	public void onClick(View view) {
		if (isFastDoubleClick()) {
			return;
		}
		if (view == mNewsTitleView) {
			mNewsTitleView.getLocationOnScreen(mMovingNewsTitleLocation);
			mNewsSettledTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
			// Example: moving title at y=900 and pinned title at y=150 scrolls by 750, bringing
			// the news header up to the pinned spot. If it is already at or above that spot,
			// nothing happens.
			if (mMovingNewsTitleLocation[1] > mSettledNewsTitleLocation[1]) {
				int scrollHeight = mMovingNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
				mMainScrollView.scrollBy(0, scrollHeight);
				mNewsSettledTitleView.setVisibility(View.VISIBLE);
			}
		} else if (view == mGotoTradeBtn) {
		} else if (view == mAddOptionalBtn) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"fdAddMyChooseBtn");
			addToCustom();
		} else if (view == mDeleteOptionalBtn) {
			((MTDetailActivity) mSelf).showDeleteDialog();
		} 
		// The switch runs after the if-chain, but only the five chart button ids match. Each case
		// writes the type to mChartDataType, mDataType and the static KLINES, which
		// setUserVisibleHint reads back, and then starts a chart-only load.
		switch (view.getId()) {
			case R.id.detail_count:
				mMTStockChartView.mFirstOne = true;
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
						Integer.valueOf(1002), "futureDetail", "fdTimingBtn");
				mChartDataType = "TIME_BASE_INFO";
				mDataType = "TIME_BASE_INFO";
				MTDetailActivity.KLINES = "TIME_BASE_INFO";
				initData(mChartDataType);
				break;
			case R.id.five_days:
				mMTStockChartView.mFirstOne = true;
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
						Integer.valueOf(1002), "futureDetail", "fd5dayKBtn");
				mChartDataType = "FIVE_DAYS_TIME_BASE_LINE";
				mDataType = "FIVE_DAYS_TIME_BASE_LINE";
				MTDetailActivity.KLINES = "FIVE_DAYS_TIME_BASE_LINE";
				initData(mChartDataType);
				break;
			case R.id.k_line_daily:
				mMTStockChartView.mFirstOne = true;
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
						Integer.valueOf(1002), "futureDetail", "fd1dayKBtn");
				mChartDataType = "KLINE_DAY";
				mDataType = "KLINE_DAY";
				MTDetailActivity.KLINES = "KLINE_DAY";
				initData(mChartDataType);
				break;
			case R.id.k_line_weekly:
				mMTStockChartView.mFirstOne = true;
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
						Integer.valueOf(1002), "futureDetail", "fd7dayKBtn");
				mChartDataType = "KLINE_WEEK";
				mDataType = "KLINE_WEEK";
				MTDetailActivity.KLINES = "KLINE_WEEK";
				initData(mChartDataType);
				break;
			case R.id.k_line_monthly:
				mMTStockChartView.mFirstOne = true;
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
						Integer.valueOf(1002), "futureDetail", "xd30dayKBtn");
				mChartDataType = "KLINE_MONTH";
				mDataType = "KLINE_MONTH";
				MTDetailActivity.KLINES = "KLINE_MONTH";
				initData(mChartDataType);
				break;
		}
	}

	/**
	 * Large lists are handed over through the MTCacheStock singleton rather than the intent. Only
	 * the chart type travels as an extra, so the cache must be filled before the activity starts.
	 */
	@Override
	public void OnDoubleClick(View v) {
		BaseDetailData baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
		MTCacheStock mTCacheStock = MTCacheStock.getInstance();
		mTCacheStock.setBaseDetailData(baseDetailData);
		mTCacheStock.setTimeDataList(timeDataList);
		mTCacheStock.setKinfosList(mKinfosList);
		Intent intent = new Intent(mSelf, MTDetailHorizontalFuturesActivity.class);
		intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
		intent.putExtra("Kline", mChartDataType);
		startActivity(intent);
	}

	/**
	 * The RadioGroup listener is registered but does nothing; chart switching is driven only by
	 * onClick.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// No double-tap gate here: the same tap reaches onClick next, which has its own.
	}

	/**
	 * Reloads everything when the static isFlag was set elsewhere, then clears it so only one
	 * resume acts on it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isFlag) {
			initTotalData();
			isFlag = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Setting the marker before initData is what makes UIHandler run the full update path when the
	 * reply arrives.
	 */
	public void initTotalData() {
		mDataType = INIT_TOTAL_DATA;
		initData(mDataType);
	}

	/**
	 * The loading dialog is shown only once the detail view exists; before that, the spinner
	 * inside the layout shows progress.
	 */
	private void initData(String dataType) {
		if(mFutureDetailView != null) {
			((MTDetailActivity) mSelf).showLoadingDialog();
		}
		String reqDataType;
		String timeBaseIndex;
		String count;
		// Full load: base types plus the chart type go in one request. Example: "KLINE_WEEK" gives
		// "BASIC,STOCK_DETAIL,NEWS,KLINE_WEEK". Five-day mode asks for TIME_BASE_INFO with
		// different index and count values.
		if (dataType == INIT_TOTAL_DATA) {
			if(mChartDataType == "TIME_BASE_INFO") {
				reqDataType = mBaseDataType + "," + mChartDataType;
				timeBaseIndex = "1";
				count = "5";
			}
			else if(mChartDataType == "FIVE_DAYS_TIME_BASE_LINE") {
				reqDataType = mBaseDataType + "," + "TIME_BASE_INFO" ;
				timeBaseIndex = "5";
				count = "30";
			}
			else {
				reqDataType = mBaseDataType + ","+ mChartDataType;
				timeBaseIndex = null;
				count = null;
			}
			// The instrument key is id, a dot and the market id, e.g. "AU" on market 3 gives
			// "AU.3".
			mQuotationAPI.getStockInfo(this, null, reqDataType, mFutureId + "." + mFutureMarketId, null, "5", "49", null, null,
					null, null, null, timeBaseIndex, count, null);
		} else if(mChartDataType == "TIME_BASE_INFO") {
			mDataType = "TIME_BASE_INFO";
			loadTimeBaseData("1", "5");
		} else if(mChartDataType == "FIVE_DAYS_TIME_BASE_LINE") {
			mDataType = "FIVE_DAYS_TIME_BASE_LINE";
			loadTimeBaseData("5","30");
		} else if(mChartDataType == "KLINE_DAY") {
			loadKLineData("KLINE_DAY");
		} else if(mChartDataType == "KLINE_WEEK") {
			loadKLineData("KLINE_WEEK");
		} else if(mChartDataType == "KLINE_MONTH") {
			loadKLineData("KLINE_MONTH");
		}
	}
	
	/**
	 * Requests only time-base data; timeBaseIndex and count are passed through to the query
	 * unchanged.
	 */
	public void loadTimeBaseData(String timeBaseIndex, String count) {
		mQuotationAPI.getStockInfo(this, null, "TIME_BASE_INFO", mFutureId + "." + mFutureMarketId, null, "5",null, null, null, null, null, null, timeBaseIndex, count, null);
	}
	
	/**
	 * Requests only the named K-line series; the "Kline" argument sits in a different parameter
	 * slot than in the time-base call.
	 */
	public void loadKLineData(String kLineName) {
		mQuotationAPI.getStockInfo(this, null, kLineName, mFutureId + "." + mFutureMarketId, null, null,null, null, null, "Kline", null, null, null, null, null);
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				// The detail data reference is refreshed on every reply, full or chart-only,
				// before any setter reads it.
				if (mDataModel.getDetailData() != null) {
					mFuturesDetailData = mDataModel.getDetailData().get(0);
				}
				// Full path: the stub is inflated first so the views exist, and then header, news,
				// order book and chart are filled in that order, so mLastClose is set before any
				// price is coloured.
				if (mDataType == INIT_TOTAL_DATA) {
					inflateView();
					mFuturesDetailData = mDataModel.getDetailData().get(0);
					mHorizonalNeededDetailInfo = mFuturesDetailData;
					setTitleData();
					mNewsList = mFuturesDetailData.getNewsList();
					mFuturesNewsListAdapter.notifyDataSetChanged();
					if (mFuturesDetailData != null) {
						setTitleData();
						mNewsList = mFuturesDetailData.getNewsList();
						timeDataList = mFuturesDetailData.getTimeData();
						mFuturesNewsListAdapter.notifyDataSetChanged();
						setBuyOrSaleData();
						if(mChartDataType == "TIME_BASE_INFO") {
							setTimeBaseData(TIMEBASEDATE);
						}
						else if(mChartDataType == "FIVE_DAYS_TIME_BASE_LINE") {
							setTimeBaseData(TIMEBASE5DATE);
						}
						else if(mChartDataType == "KLINE_DAY") {
							setKLineData(DAY_KLINE);
						}
						else if(mChartDataType == "KLINE_WEEK") {
							setKLineData(WEEK_KLINE);
						}
						else if(mChartDataType == "KLINE_MONTH") {
							setKLineData(MONTH_KLINE);
						}
					}
				} else {
					// Chart-only replies redraw only the chart for the current mode; header, order
					// book and news keep their earlier values.
					if(mChartDataType == "TIME_BASE_INFO") {
						setTimeBaseData(TIMEBASEDATE);
					}
					else if(mChartDataType == "FIVE_DAYS_TIME_BASE_LINE") {
						setTimeBaseData(TIMEBASE5DATE);
					}
					else if(mChartDataType == "KLINE_DAY") {
						setKLineData(DAY_KLINE);
					}
					else if(mChartDataType == "KLINE_WEEK") {
						setKLineData(WEEK_KLINE);
					}
					else if(mChartDataType == "KLINE_MONTH") {
						setKLineData(MONTH_KLINE);
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 自定义新闻的信息
	 */
	class FuturesNewsListAdapter extends BaseAdapter {
		/**
		 * Reads the fragment's mNewsList directly; after mNewsList is reassigned,
		 * notifyDataSetChanged must be called for the rows to change.
		 */
		private Context mContext;
		private LayoutInflater mInflater;

		public FuturesNewsListAdapter(Context mContext) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
		}

		// Five or more news items get an extra trailing "more" row
		@Override
		public int getCount() {
			// Example: 3 news items give 3 rows; 7 items give 8, the last being the "more" row. A
			// null or empty list gives 0.
			if (mNewsList != null && mNewsList.size() > 0) {
				int newsSize = mNewsList.size();
				if (newsSize < 5) {
					return newsSize;
				} else {
					return newsSize + 1;
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler;
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(R.layout.futures_detail_main_news_item, null);
				handler.newsItem = convertView.findViewById(R.id.news_item);
				handler.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				handler.newsBody = (TextView) convertView.findViewById(R.id.news_body);
				handler.newsDay = (TextView) convertView.findViewById(R.id.news_day);
				handler.newsTime = (TextView) convertView.findViewById(R.id.news_time);
				handler.newsSource = (TextView) convertView.findViewById(R.id.news_source);
				handler.moreButton = (TextView) convertView.findViewById(R.id.more);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}

			// The only position past the last news item is the "more" row. Visibility is set in
			// both branches because a recycled row may have been either kind before.
			if (position > (mNewsList.size() - 1)) {
				handler.newsItem.setVisibility(View.GONE);
				handler.moreButton.setVisibility(View.VISIBLE);
				handler.moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mSelf, MTDetailNewsListActivity.class);
						intent.putExtra("NEWS_TYPE", "NEWS");
						intent.putExtra("NEWS_TYUPE_ID", "49");
						intent.putExtra("CODE", mFutureId);
						intent.putExtra("NAME", mFutureName);
						intent.putExtra("MARKET_ID", mFutureMarketId);
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					}
				});
			} else {
				handler.newsItem.setVisibility(View.VISIBLE);
				handler.moreButton.setVisibility(View.GONE);
				if (mNewsList != null) {
					String title = mNewsList.get(position).getTitle();
					String body = mNewsList.get(position).getContent();
					long time = mNewsList.get(position).getIssueTime();
					String newsSource = mNewsList.get(position).getSource();
					handler.newsTitle.setText(title);
					handler.newsBody.setText(body);
					// A null or empty source is cleared on purpose, so a recycled row does not
					// keep the previous item's source.
					if (newsSource != null && !newsSource.equals("")) {
						handler.newsSource.setText(newsSource);
					} else {
						handler.newsSource.setText("");
					}
					setDayAndCurrentTime(handler.newsDay, handler.newsTime, time);
				}
			}
			return convertView;
		}

		/**
		 * View holder kept in the row's tag so recycled rows skip the findViewById lookups.
		 */
		private class DataHandler {
			public View newsItem;
			public TextView newsTitle;
			public TextView newsBody;
			public TextView newsDay;
			public TextView newsTime;
			public TextView newsSource;
			public TextView moreButton;
		}
	}

	/**
	 * Ten-row tick list fed from the shared timeDataList; it is refreshed from setTimeBaseData in
	 * intraday mode.
	 */
	class FutureListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FutureListAdapter(Context mContext) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The tick list always has ten rows. Its rows read from the end of the first day's
			// time-base entries, so position 0 shows the newest entry. Rows past that day's entries
			// stay blank. A time of "09:31:00" is shown as "09:31".
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// Rows show the latest time-base entries, newest first
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler;
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(R.layout.future_detail_list_item, null);

				handler.time = (TextView) convertView.findViewById(R.id.time);
				handler.price = (MTTotalTextView) convertView.findViewById(R.id.price);
				handler.volume = (TextView) convertView.findViewById(R.id.volume);

				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			// Rows map from the end of the first day's entries. Example: with 240 entries,
			// position 0 reads index 239 and position 9 reads index 230.
			if (timeDataList != null && timeDataList.size() > 0
					&& timeDataList.get(0).getTimeBaseInfo().size() > position) {
				String time = timeDataList.get(0).getTimeBaseInfo()
						.get(timeDataList.get(0).getTimeBaseInfo().size() - position - 1).getTime();
				float price = timeDataList.get(0).getTimeBaseInfo()
						.get(timeDataList.get(0).getTimeBaseInfo().size()  - position - 1).getClose();
				float volume = timeDataList.get(0).getTimeBaseInfo()
						.get(timeDataList.get(0).getTimeBaseInfo().size()  - position - 1).getVolume();
				
				handler.time.setText(time.substring(0, 5));
				setColorfulTextView(handler.price, price);
				// The volume is cut, not rounded, by the int cast, so 12.9 shows as "12".
				handler.volume.setText("" + (int)volume);
			} else {
				// Rows without data are cleared, so recycled rows show no stale ticks.
				handler.time.setText("");
				handler.price.setText("");
				handler.volume.setText("");
			}
			return convertView;
		}

		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;

		}
	}

	/**
	 * Setup is keyed on mQuotationAPI being null, so handler, request helper and arguments are set
	 * up once. Every time the page becomes visible, the chart type is taken from the static KLINES
	 * and a full reload starts.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "futureDetail");

			if (mQuotationAPI == null) {
				mUIHandler = new UIHandler();
				mQuotationAPI = new QuotationAPI();
				mBaseDataType = "BASIC,STOCK_DETAIL,NEWS";
				mChartDataType = "TIME_BASE_INFO";
				Bundle bundle = getArguments();
				if (bundle != null) {
					mFutureId = bundle.getString("FUTURE_ID");
					mFutureName = bundle.getString("FUTURE_NAME");
					mFutureMarketId = bundle.getInt("FUTURE_MARKET_ID");
					mIsInCustomList = bundle.getBoolean("FUTURE_CHOSEN");
				}
			}
			mChartDataType = MTDetailActivity.KLINES;
			initTotalData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The loading dialog is dismissed before any checks, so it closes on every callback. A null
	 * response raises MTException, which the catch below absorbs, so no UI update follows.
	 */
	@Override
	public void onResponse(Object response, String url, boolean success) {
		super.onResponse(response, url, success);
		((MTDetailActivity) mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String json = (String) response;
			MTLog.d(TAG+"response", "json="+json);
			// Only replies whose URL contains "StockInfo" are parsed; any other URL is ignored
			// here.
			if (url.contains("StockInfo")) {
				MTBaseModel model = FastJSONParser.getBean(json, MTBaseModel.class);
				if (model != null) {
					String code = model.getCode();
					// On "200", the result is stored in the shared mDataModel and UIHandler reads
					// it later, so a newer reply can replace it before the message is handled.
					// "990502" goes to setTokenInvalid; any other code shows the server message in
					// a toast.
					if (code.equals("200")) {
						mDataModel = model.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else if (code.equals("990502")) {
						((MTDetailActivity) mSelf).setTokenInvalid((MTDetailActivity) mSelf);
					} else {
						Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			e.getCode();
		}
	}

	/**
	 * Toggles the contract in the saved custom list based on mIsInCustomList, swaps the add and
	 * delete buttons, flips the flag, then syncs the list to the remote side in both cases. Only
	 * deletion shows a toast.
	 */
	public void addToCustom() {
		MTSavedCustomStockUtil stockUtil = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());
		if (mIsInCustomList) {
			stockUtil.deleteStock(mFutureMarketId, mFutureId);
			Toast.makeText(getActivity(), "删除自选股成功", Toast.LENGTH_SHORT).show();
			mAddOptionalBtn.setVisibility(View.VISIBLE);
			mDeleteOptionalBtn.setVisibility(View.GONE);
			mIsInCustomList = false;
		} else {
			stockUtil.saveStock(Integer.valueOf(mFutureMarketId), mFutureId, mFutureName);
			mAddOptionalBtn.setVisibility(View.GONE);
			mDeleteOptionalBtn.setVisibility(View.VISIBLE);
			mIsInCustomList = true;
		}
		stockUtil.syncListToRemote();

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	// Treats a second click within 500 ms as a double click
	public static boolean isFastDoubleClick() {
		// A rejected click does not move lastClickTime, so the window is measured from the last
		// accepted click. Example: accepted at 1000, rejected at 1300, accepted at 1600. A gap of
		// zero or less also passes.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0L < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
