/*
 * Shows the detail page for one spot instrument: a price header, a chart that switches between
 * one-day and five-day time-sharing lines and daily, weekly or monthly K-lines, a ten-row list of
 * recent ticks, and a tabbed area of news or live expert posts. Loading starts in
 * setUserVisibleHint, which reads the arguments the first time the page is visible and then calls
 * initTotalData. initData turns the chosen data type into a QuotationAPI or LiveAPI request;
 * onResponse parses the reply into mDataModel or mLiveList and posts UPDATE_UI or UPDATE_LIVE_LIST
 * to UIHandler, which fills the views. The main layout sits in a ViewStub that is inflated only
 * once, and every view field stays null until setupDetailViews has run. The string fields
 * mDataType, mChartDataType and mNewsDataType hold the state shared by the click handlers, the
 * request builder and the handler.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import com.ixrelor.moneytree.MTDetailHorizontalSpotsActivity;
import com.ixrelor.moneytree.MTDetailNewsListActivity;
import com.ixrelor.moneytree.MTLiveListAcitivty;
import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTSpotsDetailOfferDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 原油/黄金详情
 */
@Deprecated
public class MTSpotsDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener,OnDoubleClickListener {

    private final String TAG = "MTSpotsDetailFragment";
    
    /**
     * Host activity, cached in onCreateView; used as the Context everywhere and cast to
     * MTDetailActivity for the loading dialog, image loading and the delete dialog, so this
     * fragment only works inside that activity.
     */
    private Activity mSelf;

    /**
     * Kept across onCreateView calls so the whole inflated tree, including the inflated stub, is
     * reused instead of rebuilt.
     */
    private View     mContentView;

    // 原油的现价等
    private TextView mSpotsPrice;
    
    private TextView mSpotsChangeValue;
    
    private TextView mSpotsChangeRate;
    
    private TextView mSpotsTransactionStatus;
    
    private TextView mSpotsCurrentTime;
    
    private TextView mSpotsBuyPrice;
    
    private TextView mSpotsSellPrice;
    
    private TextView mSpotsMaxHigh;
    
    private TextView mSpotsMinLow;
    
    private TextView mSpotsOpen;
    
    private TextView mSpotsAveragePrice;
    
    private TextView mSpotsOrderAmount;
    
    private TextView mSpotsNowAmount;
    
    private MTStockChartView mMTStockChartView;

    private LinearLayout mSpotsChartArea;
    
    private TextView mSellValue;
    private TextView mBuyValue;
    
    private ImageView mAddOptionalBtn;
    private ImageView mDeleteOptionalBtn;
    private TextView mGotoTradeBtn;
    
    /**
     * Spot code, market name and market id; joined as "code.marketId" to form the instrument key
     * sent with every quotation request.
     */
    private String mSpotId;
    
    private String mSpotName;
    
    private int mSpotMarketId;
    
    // 主ScrollView
    private ScrollView mMainScrollView;
    
    /** 获取到的原油标题信息 */
    private MTStockDetailData mSpotDetailData;
    
    /** 需要传给横屏的详情（查看分时图获布局详情） */
    private MTStockDetailData mHorizonalNeededDetailInfo;
    
    /**
     * Previous day's close, set only by an INIT_TOTAL_DATA response; setColorfulTextView colours
     * prices against it, so before that response every comparison is against 0.
     */
    private float mLastClose;
    
    /**
     * Buy and sell prices captured from the same INIT_TOTAL_DATA response and shown beside the
     * one-day chart.
     */
    private float mBuyPrice;
    
    private float mSellPrice;
    
    /**
     * Both are rebuilt on each switch to the landscape chart and hold the data handed to the
     * MTCacheStock singleton.
     */
    private BaseDetailData baseDetailData;
    private MTCacheStock cache;
    
    // 原油标题下面的图表
    private View mSpotsDetailChartView;
    
    private RadioGroup mSpotsChartRadioGroup;

    // 原油图表的TimeBaseInfo
    private View     detail_ll;
    /**
     * The ten-row tick list and its adapter; only visible while the one-day time-sharing chart is
     * shown.
     */
    private ListView detail_list;
    private BaseAdapter mBaseAdapter ;
    
    // 原油类详情的资讯列表区域
    private View mNewsListArea;
    
    private ListView mSpotsNewsListView;
    
    private BaseAdapter mSpotsNewsListAdapter;
    
    /**
     * Null until a response carries news; the news adapter reads it on every getView and getCount
     * call.
     */
    private List<NewsBean> mNewsList;
    
    // 原油下面直播的View
    private View mLiveListArea;
    
    private ListView mSpotsLiveListView;
    
    private BaseAdapter mSpotsLiveAdapter;
    
    /**
     * Replaced wholesale by each LiveList response; read by the live adapter and by onItemClick.
     */
    private List<Live> mLiveList;
    
    /**
     * Bundled head images for live authors whose author code is 1 to 4; any other code loads the
     * author's image URL instead.
     */
    private Drawable EXPERT_IMAGE_WANG;
    private Drawable EXPERT_IMAGE_ZHU;
    private Drawable EXPERT_IMAGE_CHEN;
    private Drawable EXPERT_IMAGE_LIU;

    private View mLoginRegisterView;
    
    private TextView mLoginButton;
    
    /**
     * Tab marker for the live list; compared by reference with mNewsDataType and mDataType, like
     * the other type strings in this class.
     */
    private final String LIVE_LIST = "LIVE_LIST";
    
    /**
     * Message codes for UIHandler: UPDATE_UI follows a StockInfo response, UPDATE_LIVE_LIST
     * follows a LiveList response.
     */
    public final int UPDATE_UI = 1;
    
    public final int UPDATE_LIVE_LIST = 2;
    
    // 新闻，主播专家标题
    private View mNewsTitleView;
    
    /**
     * A second copy of the news/live tab bar that is shown pinned at the top once the in-page tab
     * bar scrolls up to it; its buttons mirror the in-page ones.
     */
    private View mNewsSettledTitleView;
    
    private RadioGroup mNewsTitleGroup;
    private RadioGroup mSettledNewsTitleGroup;

    private RadioButton mNewsButton;
    private RadioButton mSpotLiveButton;
    
    private RadioButton mSettledNewsButton;
    private RadioButton mSettledSpotLiveButton;

    private RadioButton k_line_daily;
    private RadioButton five_days;
    private RadioButton detail_count;
    private RadioButton k_line_weekly;
    private RadioButton k_line_monthly;
    
    /**
     * Screen positions from getLocationOnScreen; index 1 is the y coordinate. The initial pair is
     * captured once on the first pre-draw, the moving/settled pair is refreshed on every check.
     */
    private int[] mInitialChartLocation;
    private int[] mInitialNewsTitleLocation;
    private int[] mMovingNewsTitleLocation;
    private int[] mSettledNewsTitleLocation;
    
    /**
     * Which tab is active; it only ever holds mNewsButton or mSpotLiveButton, and the pinned
     * buttons set it to their in-page counterparts.
     */
    private View mLastClickNewsButton;
    
    private View mSpotDetailView;
    private ViewStub mSpotDetailViewStub;
    private View mProgressBarLoading;
    
    /**
     * "NEWS" or LIVE_LIST; decides whether the full load asks for news in the quotation request or
     * fires a separate live-list request.
     */
    private String mNewsDataType;
    
    /**
     * Active chart type: "TIME_BASE_INFO", FIVE_DAYS_TIME_BASE_LINE, "KLINE_DAY", "KLINE_WEEK" or
     * "KLINE_MONTH"; seeded from MTDetailActivity.KLINES each time the page becomes visible.
     */
    private String mChartDataType;
    
    /**
     * Data blocks that every full load requests; the news and chart blocks are appended to it in
     * initData.
     */
    private String mBaseDataType;

    /**
     * Type of the request last issued; UIHandler branches on it to decide which part of the page a
     * StockInfo response refreshes.
     */
    private String mDataType;

    /**
     * Created in setUserVisibleHint together with mQuotationAPI, so no response can be dispatched
     * before the page has first become visible.
     */
    private Handler mUIHandler;

    private List<Kinfos> mKinfosList;

    private List<TimeDataDetail> timeDataList;
    
    /**
     * Device id from the telephony service, or the "android_id" settings value when that is null
     * or empty.
     */
    private String android_ID;

    private LiveAPI mLiveAPI;

    /**
     * Auth token re-read on each visibility change and tab switch; live-list requests are only
     * sent while it is non-null and non-empty.
     */
    private String mUserToken;
    
    // 设置刻度盘对话框
    private MTSpotsDetailOfferDialog mSpotsDetailOfferDialog;
    private View mSpotsDetailTitleView ;
    
	/**
	 * Static, so it is shared by every instance; onResume runs a full reload when it is set and
	 * clears it.
	 */
	public static boolean isFlag;
    
    
    /**
     * Public no-argument constructor the framework needs to recreate the fragment.
     */
    public MTSpotsDetailFragment() { }
    
    /**
     * Builds the fragment and stores the spot identity through initSpotsArgument;
     * setUserVisibleHint later reads "SPOT_ID", "SPOT_NAME", "SPOT_MARKET_ID" and "SPOT_CHOSEN"
     * from the arguments.
     */
    public static MTSpotsDetailFragment newInstance(String spotId,String spotMarketName, int spotMarketId, Boolean isInCustomList) {
        MTSpotsDetailFragment fragment = new MTSpotsDetailFragment();
        fragment.initSpotsArgument(spotId, spotMarketName, spotMarketId, isInCustomList);
        return fragment;
    }
    
    /**
     * Inflates once and then reuses the same root; when a response has already inflated the stub
     * (mIsInflate), the detail views are bound again right away.
     */
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(R.layout.spots_detail_main, null);
            setupFirstView();

            // mIsInflate is only set by inflateView, so this branch runs when data arrived before
            // the view was created.
            if (mIsInflate) {
            	mSpotDetailView = mSpotDetailViewStub.inflate();

            	setupDetailViews();

            	getInitialLocation();

            	setScrollViewTouchListener();
            }

        } else {
            // A reused root may still be attached to the previous container, and a view can have
            // only one parent, so it is detached before being returned.
            removeFromParent(mContentView);
        }

        return mContentView;
    };

    /**
     * Guards the one-time inflation of the ViewStub; a ViewStub can be inflated only once.
     */
    private boolean mIsInflate = false;

    /**
     * Called from the first INIT_TOTAL_DATA response: swaps the loading spinner for the real page
     * and binds every view, which must happen before setTitleData or any adapter refresh.
     */
    private void inflateView() {
    	if (!mIsInflate) {
    		mIsInflate = true;

    		mSpotDetailView = mSpotDetailViewStub.inflate();

    		mProgressBarLoading.setVisibility(View.GONE);

    		setupDetailViews();

    		getInitialLocation();

    		setScrollViewTouchListener();
    	}
    }

    /**
     * Binds only the views that exist before the stub is inflated, loads the expert drawables and
     * creates the LiveAPI client; needs mSelf to be set.
     */
    private void setupFirstView() {
    	mProgressBarLoading=mContentView.findViewById(R.id.spots_detail_page_loading);
    	mSpotDetailViewStub = (ViewStub) mContentView.findViewById(R.id.spots_detail_main_page);

    	EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
    	EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
    	EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
    	EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);   

    	// When the telephony service gives no device id, the settings value "android_id" is used
    	// instead.
    	android_ID = ((TelephonyManager)mSelf.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    	// Both null and the empty string count as "no device id".
    	if (android_ID == null || android_ID.equals("")) {
    		android_ID = Settings.System.getString(mSelf.getContentResolver(),
    		"android_id");
    	}

    	mLiveAPI = new LiveAPI();
    }

    /**
     * Binds every view inside the inflated stub, wires all click listeners and sets the initial
     * custom-list and login state; must run after mSpotDetailView is set.
     */
    @SuppressWarnings("deprecation")
	private void setupDetailViews() {
    	// Looked up from the root rather than from the stub view; findViewById searches the whole
    	// subtree, so views inside the inflated stub are found either way.
    	mMTStockChartView = (MTStockChartView) mContentView.findViewById(R.id.spot_chart_view);

    	mSpotsChartArea = (LinearLayout) mContentView.findViewById(R.id.spots_chart_area);
    	// Double taps on the chart area reach OnDoubleClick, which opens the landscape chart.
    	MTActivity.registerDoubleClickListener(mSpotsChartArea, this);
    	mSellValue = (TextView) mContentView.findViewById(R.id.sell_value);
    	mBuyValue = (TextView) mContentView.findViewById(R.id.buy_value);

    	detail_ll = (LinearLayout) mContentView.findViewById(R.id.spot_detail_layout);
    	detail_list = (ListView) mContentView.findViewById(R.id.spot_detail_list);
    	mBaseAdapter = new SpotListAdapter(mSelf);
    	detail_list.setAdapter(mBaseAdapter);

    	mMainScrollView = (ScrollView) mSpotDetailView.findViewById(R.id.spots_main_scroll);

    	mSpotsDetailTitleView = mSpotDetailView.findViewById(R.id.spots_detail_main_title);
    	// Tapping the price header scrolls to the top and shows the offer dialog in onClick.
    	mSpotsDetailTitleView.setOnClickListener(this);
    	mSpotsPrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.now_price);
    	mSpotsChangeValue = (TextView) mSpotsDetailTitleView.findViewById(R.id.change_value);
    	mSpotsChangeRate = (TextView) mSpotsDetailTitleView.findViewById(R.id.change_rate);
    	mSpotsTransactionStatus = (TextView) mSpotsDetailTitleView.findViewById(R.id.transaction_status);
    	mSpotsCurrentTime = (TextView) mSpotsDetailTitleView.findViewById(R.id.current_time);
    	mSpotsBuyPrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.buy_price);
    	mSpotsSellPrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.sell_price);
    	mSpotsMaxHigh = (TextView) mSpotsDetailTitleView.findViewById(R.id.max_high);
    	mSpotsMinLow = (TextView) mSpotsDetailTitleView.findViewById(R.id.min_low);
    	mSpotsOpen = (TextView) mSpotsDetailTitleView.findViewById(R.id.open);
    	mSpotsAveragePrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.average_price);
    	mSpotsOrderAmount = (TextView) mSpotsDetailTitleView.findViewById(R.id.order_amount);
    	mSpotsNowAmount = (TextView) mSpotsDetailTitleView.findViewById(R.id.now_amount);

    	// Detail chart area below title
        
    	mSpotsDetailChartView = mSpotDetailView.findViewById(R.id.spots_detail_main_data);
    	mSpotsChartRadioGroup = (RadioGroup) mSpotsDetailChartView.findViewById(R.id.spots_detail_main_data_type_group);
    	mSpotsChartRadioGroup.setOnCheckedChangeListener(this);

    	// News title
        
    	mNewsTitleView = mSpotDetailView.findViewById(R.id.spots_detail_main_news_title);
    	// Both tab bars use the same ids, so each is looked up inside its own parent to get two
    	// distinct sets of buttons.
    	mNewsTitleGroup = (RadioGroup) mNewsTitleView.findViewById(R.id.news_group);
    	mNewsButton = (RadioButton) mNewsTitleView.findViewById(R.id.news_consult);
    	mSpotLiveButton = (RadioButton) mNewsTitleView.findViewById(R.id.news_traders_live);

    	/* Settled news title */
        
    	mNewsSettledTitleView = mSpotDetailView.findViewById(R.id.spots_detail_main_news_title_settled);
    	mSettledNewsTitleGroup = (RadioGroup) mNewsSettledTitleView.findViewById(R.id.news_group);
    	mSettledNewsButton = (RadioButton) mNewsSettledTitleView.findViewById(R.id.news_consult);
    	mSettledSpotLiveButton = (RadioButton) mNewsSettledTitleView.findViewById(R.id.news_traders_live);

    	// Chart related part

    	detail_count = (RadioButton) mContentView.findViewById(R.id.detail_count);
    	five_days = (RadioButton) mContentView.findViewById(R.id.five_days);
    	k_line_daily = (RadioButton) mContentView.findViewById(R.id.k_line_daily);
    	k_line_weekly = (RadioButton) mContentView.findViewById(R.id.k_line_weekly);
    	k_line_monthly = (RadioButton) mContentView.findViewById(R.id.k_line_monthly);

    	// The chart buttons go through onClick rather than the radio group listener, so they pass
    	// the shared double-tap gate.
    	detail_count.setOnClickListener(this);
    	five_days.setOnClickListener(this);
    	k_line_daily.setOnClickListener(this);
    	k_line_weekly.setOnClickListener(this);
    	k_line_monthly.setOnClickListener(this);

    	mNewsButton.setOnClickListener(this);
    	mSpotLiveButton.setOnClickListener(this);

    	mSettledNewsButton.setOnClickListener(this);
    	mSettledSpotLiveButton.setOnClickListener(this);

        // News area below
        
        mNewsListArea = mSpotDetailView.findViewById(R.id.news_area);
        mLiveListArea = mSpotDetailView.findViewById(R.id.live_area);
        
        mSpotsNewsListView = (ListView) mSpotDetailView.findViewById(R.id.news_list);
        mSpotsNewsListAdapter = new SpotsNewsListAdapter(mSelf);
        mSpotsNewsListView.setAdapter(mSpotsNewsListAdapter);
        mSpotsNewsListView.setOnItemClickListener(this);
        
        // Live list area below
        
        mSpotsLiveListView = (ListView) mSpotDetailView.findViewById(R.id.spot_live_list);
        mSpotsLiveAdapter = new SpotsLiveAdapter(mSelf);
        mSpotsLiveListView.setAdapter(mSpotsLiveAdapter);
        mSpotsLiveListView.setOnItemClickListener(this);
        
        mLoginRegisterView = mSpotDetailView.findViewById(R.id.login_register);
        mLoginButton = (TextView) mLoginRegisterView.findViewById(R.id.login);
        mLoginButton.setOnClickListener(this);
        
        // Reused by every scroll check to avoid allocating on each poll.
        mMovingNewsTitleLocation = new int[2];
        mSettledNewsTitleLocation = new int[2];
        
        mGotoTradeBtn = (TextView) mSpotDetailView.findViewById(R.id.goto_trade);
        mAddOptionalBtn = (ImageView) mSpotDetailView.findViewById(R.id.spots_add_custom);
        mDeleteOptionalBtn = (ImageView) mSpotDetailView.findViewById(R.id.spots_delete_custom);
        mGotoTradeBtn.setOnClickListener(this);
        mAddOptionalBtn.setOnClickListener(this);
        mDeleteOptionalBtn.setOnClickListener(this);

        // Shows exactly one of the add/delete buttons, matching whether the spot is already in the
        // custom list.
        if (mIsInCustomList) {
            mAddOptionalBtn.setVisibility(View.GONE);
            mDeleteOptionalBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteOptionalBtn.setVisibility(View.GONE);
            mAddOptionalBtn.setVisibility(View.VISIBLE);
        }

        // A non-null token hides the login prompt and shows the live list up front.
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();

        if (mUserToken != null) {
            isLogined();
        }

        // The news tab is the active tab after the views are bound.
        mLastClickNewsButton = mNewsButton;
    }

    /**
     * Creates the offer dialog on first use, closable by a touch outside; getInitialLocation later
     * sizes its window.
     */
    private MTSpotsDetailOfferDialog getSpotsDetailOfferDialog() {
    	if (mSpotsDetailOfferDialog == null) {
    		mSpotsDetailOfferDialog = new MTSpotsDetailOfferDialog(
    				mSelf, R.style.FuturesBottomDialog);
    		mSpotsDetailOfferDialog.setCanceledOnTouchOutside(true);
    	}
    	return mSpotsDetailOfferDialog;
    }

    /**
     * Colours a value against mLastClose and shows it with two decimals. Example: with a close of
     * 70.00, 71.5 turns red as "71.50", 69.0 green as "69.00", and 70.0 white.
     */
    private void setColorfulTextView(TextView targetTextView, float num) {
        if(num > mLastClose) {
        	targetTextView.setTextColor(MTConst.RED);
        }
        else if(num < mLastClose) {
        	targetTextView.setTextColor(MTConst.GREEN);
        }
        else {
        	targetTextView.setTextColor(MTConst.WHITE);
        }
        targetTextView.setText(String.format("%.2f",num));
    }

    //画分时图
    public void setTimeBaseData(String TCHART_TYPE_TIME) {
        // Draws a time-sharing chart from the loaded detail data; "TIME_BASE_INFO" selects the
        // one-day mode (type 0) with the tick list and buy/sell values, and anything else the
        // five-day mode (type 1) with the list hidden. Nothing changes when the data holds no time
        // entries.
        timeDataList = mSpotDetailData.getTimeData();
    	if(timeDataList != null && timeDataList.size() > 0) {
    		mMTStockChartView.setType(2);
    		if(TCHART_TYPE_TIME.equals("TIME_BASE_INFO")) {
    			detail_ll.setVisibility(View.VISIBLE);
    			setColorfulTextView(mSellValue, mSellPrice);
    			setColorfulTextView(mBuyValue, mBuyPrice);
    			mMTStockChartView.mSpotDisplayView.setLand(false);
    			mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(timeDataList, 0);
    			mBaseAdapter.notifyDataSetChanged();

    			setColor(detail_count);
    		}
    		else {
    			detail_ll.setVisibility(View.GONE);
    			mMTStockChartView.mSpotDisplayView.setLand(false);
    			mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(timeDataList, 1);
    			setColor(five_days);
    		}
    		mMTStockChartView.layoutAfterShow();
    		mMTStockChartView.isTouch = false;
    	}
        
    }
    
    /**
     * Maps 2, 3 and 4 to the daily, weekly and monthly buttons and draws the K-line data.
     * getKlines() must be non-null; the partial-reload branch of UIHandler checks this, the
     * full-load branch does not.
     */
    public void setKLineData(int TCHART_TYPE) {
    		switch (TCHART_TYPE) {
    		case 2:
    			setColor(k_line_daily);
    			break;
    		case 3:
    			setColor(k_line_weekly);
    			break;
    		case 4:
    			setColor(k_line_monthly);
    			break;
    		default:
    			break;
    		}

    		mKinfosList = mSpotDetailData.getKlines().getData();
    		mMTStockChartView.setType(2);
    		// An empty or null K-line list leaves the previous chart and the tick list untouched.
    		if(mKinfosList != null && mKinfosList.size() > 0) {
    			detail_ll.setVisibility(View.GONE);
    			mMTStockChartView.mSpotDisplayView.setDisplayType(TCHART_TYPE);
    			mMTStockChartView.setData(mKinfosList,false);
    			mMTStockChartView.setType(2);

    			mMTStockChartView.layoutAfterShow();
    			mMTStockChartView.isTouch = false;

    		} 

    }

    /**
     * Feeds the ten-row tick list from the first day in timeDataList, newest tick first.
     */
    class SpotListAdapter extends BaseAdapter {
        private Context mContext;

        private LayoutInflater mInflater;

        public SpotListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * View holder kept in the row's tag so recycled rows skip the findViewById calls.
         */
        private class DataHandler {
            public TextView time;
            public MTTotalTextView price;
            public MTTotalTextView volume;
        }
        @SuppressLint("InflateParams")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler viewHandler;
            // Rows are inflated once and then recycled by the ListView.
            if (convertView == null) {
                viewHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.spot_detail_list_item, null);
                viewHandler.time = (TextView) convertView.findViewById(R.id.time);
                viewHandler.price = (MTTotalTextView) convertView.findViewById(R.id.price);
                viewHandler.volume = (MTTotalTextView) convertView.findViewById(R.id.volume);
                convertView.setTag(viewHandler);

            } else {
                viewHandler = (DataHandler) convertView.getTag();
            }

            // Rows run newest first: position 0 reads the last entry of the first day. With 48
            // entries, position 0 reads index 47 and position 9 reads index 38. Because getCount
            // is fixed at 10, rows beyond the entries of that day are left unfilled.
            if (timeDataList != null && timeDataList.size() > 0 && position < timeDataList.get(0).getTimeBaseInfo().size()) {
            	// newest entries first
            	String time = timeDataList.get(0).getTimeBaseInfo().get(timeDataList.get(0).getTimeBaseInfo().size() - position - 1).getTime();
            	float price = timeDataList.get(0).getTimeBaseInfo().get(timeDataList.get(0).getTimeBaseInfo().size() - position - 1).getClose();
            	float volume = timeDataList.get(0).getTimeBaseInfo().get(timeDataList.get(0).getTimeBaseInfo().size() - position - 1).getVolume();
            	// Keeps the first five characters of the time, e.g. "14:35:00" becomes "14:35";
            	// the time must have at least five characters.
            	viewHandler.time.setText(time.substring(0, 5));
            	setColorfulTextView(viewHandler.price, price);
            	// The cast truncates rather than rounds: a volume of 1234.9 is shown as "1234".
            	viewHandler.volume.setText("" + (int) volume);
            }
            return convertView;
        }

        @Override
        public int getCount() {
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
    }
    
    /**
     * Fills the price header from mSpotDetailData; needs the header views bound and a non-null
     * trade flag and time.
     */
    private void setTitleData() {
        float spotsLastPrice = mSpotDetailData.getClose();
        float changeValue = mSpotDetailData.getChangeValue();
        // The rate arrives as a fraction and is shown as a percentage: 0.0123 becomes "1.23%".
        float changeRate = mSpotDetailData.getChangeRate() * 100;
        String tradingStatus = mSpotDetailData.getTradeFlag();
        String currentTime = mSpotDetailData.getTime();
        float buyPrice = mSpotDetailData.getBuy();
        float sellPrice = mSpotDetailData.getSale();
        float maxHigh = mSpotDetailData.getHigh();
        float minLow = mSpotDetailData.getLow();
        float open = mSpotDetailData.getOpen();
        float averagePrice = mSpotDetailData.getAvgPrice();
        float orderAmount = mSpotDetailData.getBookVolume();
        float nowAmount = mSpotDetailData.getNowVolume();
        
        // an open price of -1000 marks a suspended spot
        if (open == -1000) {
            mSpotsPrice.setTextColor(MTConst.WHITE);
            mSpotsChangeValue.setTextColor(MTConst.WHITE);
            mSpotsChangeRate.setTextColor(MTConst.WHITE);
            mSpotsPrice.setText(getResources().getString(R.string.string_suspension));
            mSpotsChangeValue.setText(getResources().getString(R.string.string_null_data_short));
            mSpotsChangeRate.setText(getResources().getString(R.string.string_null_data_short));
            mSpotsOpen.setText(getResources().getString(R.string.string_null_data_short));
        } else {
            // Only gains get an explicit "+"; a loss already carries "-" from the format, e.g.
            // -0.85 becomes "-0.85".
            if (changeRate > 0) {
                mSpotsPrice.setTextColor(MTConst.RED);
                mSpotsChangeValue.setTextColor(MTConst.RED);
                mSpotsChangeRate.setTextColor(MTConst.RED);
                mSpotsChangeValue.setText("+" + String.format("%.2f", changeValue));
                mSpotsChangeRate.setText("+" + String.format("%.2f", changeRate) + "%");

            } else if (changeRate < 0) {
                mSpotsPrice.setTextColor(MTConst.GREEN);
                mSpotsChangeValue.setTextColor(MTConst.GREEN);
                mSpotsChangeRate.setTextColor(MTConst.GREEN);
                mSpotsChangeValue.setText(String.format("%.2f", changeValue));
                mSpotsChangeRate.setText(String.format("%.2f", changeRate) + "%");

            } else {
                mSpotsPrice.setTextColor(MTConst.WHITE);
                mSpotsChangeValue.setTextColor(MTConst.WHITE);
                mSpotsChangeRate.setTextColor(MTConst.WHITE);
                mSpotsChangeValue.setText(String.format("%.2f", changeValue));
                mSpotsChangeRate.setText(String.format("%.2f", changeRate) + "%");

            }

            mSpotsPrice.setText(String.format("%.2f", spotsLastPrice));
            mSpotsOpen.setText(String.format("%.2f", open));
        }
        
        // Buy, sell, high, low, average and both volumes are written in both branches, suspended
        // or not.
        mSpotsBuyPrice.setText(String.format("%.2f", buyPrice));
        mSpotsSellPrice.setText(String.format("%.2f", sellPrice));
        mSpotsMaxHigh.setText(String.format("%.2f", maxHigh));
        mSpotsMinLow.setText(String.format("%.2f", minLow));
        mSpotsAveragePrice.setText(String.format("%.2f", averagePrice));
        mSpotsOrderAmount.setText(String.format("%.2f", orderAmount));
        mSpotsNowAmount.setText(String.format("%.2f", nowAmount));
        
        // Any flag other than exactly "ON" shows the off-trading text.
        if (tradingStatus.equals("ON")) {
            mSpotsTransactionStatus.setText(MTConst.ON_TRADING);
        } else {
            mSpotsTransactionStatus.setText(MTConst.OFF_TRADING);
        }

        // Drops the first five characters of the time string; a 19-character value keeps its last
        // 14.
        String realCurrentTime = currentTime.substring(5, currentTime.length());
        MTLog.d(TAG, "currentTime = " + realCurrentTime);
        
        mSpotsCurrentTime.setText(realCurrentTime);
    }
    
    /**
     * Formats an epoch-millisecond time as a day ("yyyy.MM.dd") and a clock time ("HH:mm"), both
     * in the fixed GMT+08 zone, whatever the device zone.
     */
    @SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(TextView dayTextView, TextView timeTextView, long newsIssueTime) {
        Date date = new Date(newsIssueTime);
        Calendar ca = Calendar.getInstance();
        ca.setTime(date);

        SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd");
        sd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String day = sd.format(date);

        sd = new SimpleDateFormat("HH:mm");
        sd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String time = sd.format(date);
        
        dayTextView.setText(day);
        timeTextView.setText(time);
    }
    
    /**
     * Feeds the news list from mNewsList; when there are five or more items it adds one trailing
     * row that shows only a "more" button.
     */
    class SpotsNewsListAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater mInflater;

        public SpotsNewsListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        private class DataHandler {
            public View newsItem;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView newsTime;
            public TextView newsDay;
            public TextView newsSource;
            public TextView moreButton;
        }

        @SuppressLint("InflateParams")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler dataHandler;
            
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.spots_detail_main_news_item, null);
                
                dataHandler.newsItem = convertView.findViewById(R.id.news_item);
                dataHandler.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
                dataHandler.newsBody = (TextView) convertView.findViewById(R.id.news_body);
                dataHandler.newsDay = (TextView) convertView.findViewById(R.id.news_day);
                dataHandler.newsTime = (TextView) convertView.findViewById(R.id.news_time);
                dataHandler.newsSource = (TextView) convertView.findViewById(R.id.news_source);
                dataHandler.moreButton = (TextView) convertView.findViewById(R.id.more);
                
                convertView.setTag(dataHandler);

            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }
            // The extra row sits at position size, which only exists when getCount added it, i.e.
            // with at least five items.
            if(position == mNewsList.size()) {
            	dataHandler.newsItem.setVisibility(View.GONE);
            	dataHandler.moreButton.setVisibility(View.VISIBLE);  
            	dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the full news list for this spot, passing its code, name and
						// market id.
						Intent newsIntent = new Intent(mSelf, MTDetailNewsListActivity.class);
						newsIntent.putExtra("NEWS_TYPE", "NEWS");
						newsIntent.putExtra("NEWS_TYUPE_ID", "48");
						newsIntent.putExtra("CODE", mSpotId);
						newsIntent.putExtra("NAME", mSpotName);
						newsIntent.putExtra("MARKET_ID", mSpotMarketId);
						startActivity(newsIntent);
						mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);					
					}
				});
            }
            else
            {
            	dataHandler.newsItem.setVisibility(View.VISIBLE);
               	dataHandler.moreButton.setVisibility(View.GONE);
               	
               	if(mNewsList != null) {
               		String newsTitle = mNewsList.get(position).getTitle();
            	    String newsBody = mNewsList.get(position).getContent();
            	    long newsIssueTime = mNewsList.get(position).getIssueTime();
            	    String newsSource = mNewsList.get(position).getSource();
            	    
            	    dataHandler.newsTitle.setText(newsTitle);
            	    dataHandler.newsBody.setText(newsBody);
            	    
            	    // A null or empty source clears the field, so a recycled row never keeps
            	    // another item's source.
            	    if (newsSource != null && !newsSource.equals("")) {
                    	dataHandler.newsSource.setText(newsSource);
                    } else {
                    	dataHandler.newsSource.setText("");
                    }
            	    
            	    setDayAndCurrentTime(dataHandler.newsDay, dataHandler.newsTime, newsIssueTime);
               	}
            }
            return convertView;
        }

        @Override
        public int getCount() {
        	// from five items on, one extra row holds the "more" button
        	if (mNewsList != null && mNewsList.size() > 0) {
        		// Example: 3 items give 3 rows; 5 items give 6 rows, the sixth being the "more"
        		// row.
        		int size = mNewsList.size();
        		if (size < 5) {
        			return size;
        		} else {
        			return size+1;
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
    }

    /**
     * Feeds the live list from mLiveList, with the same trailing "more" row as the news adapter
     * when there are five or more posts.
     */
    class SpotsLiveAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater mInflater;

        public SpotsLiveAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        private class DataHandler {
        	public View liveItem;
            public ImageView expertHeadPortrait;
            public TextView expertName;
            public TextView time;
            public TextView viewPoint;
            public TextView stockName;
            public TextView stockId;
            public TextView liveBody;
            public TextView moreButton;            
        }

        @SuppressLint("InflateParams")
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler dataHandler;
            
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.spots_detail_main_spot_live_item, null);
                
                dataHandler.liveItem = convertView.findViewById(R.id.live_item);
            	dataHandler.expertHeadPortrait = (ImageView) convertView.findViewById(R.id.expert_head_portrait);
                dataHandler.expertName = (TextView) convertView.findViewById(R.id.expert_name);
                dataHandler.time = (TextView) convertView.findViewById(R.id.time);
                dataHandler.viewPoint = (TextView) convertView.findViewById(R.id.viewpoint);
                dataHandler.stockName = (TextView) convertView.findViewById(R.id.live_stock_name);
                dataHandler.stockId = (TextView) convertView.findViewById(R.id.live_stock_id);
                dataHandler.liveBody = (TextView) convertView.findViewById(R.id.live_body);
                dataHandler.moreButton = (TextView) convertView.findViewById(R.id.more);
                
                convertView.setTag(dataHandler);

            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }
            // The "more" row opens the live list screen for this spot name.
            if(position == mLiveList.size())
            {
            	dataHandler.liveItem.setVisibility(View.GONE);
            	dataHandler.moreButton.setVisibility(View.VISIBLE);
            	dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent liveIntent = new Intent(mSelf,MTLiveListAcitivty.class);
						liveIntent.putExtra("NAME", mSpotName);
						startActivity(liveIntent);
						mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);					
					}
            	});

            }
            else
            {
            	dataHandler.liveItem.setVisibility(View.VISIBLE);
            	dataHandler.moreButton.setVisibility(View.GONE);
            	String expertHead = mLiveList.get(position).getAuthorImgurl();
            	String expertName = mLiveList.get(position).getAuthor();
            	String liveTime = mLiveList.get(position).getCreateTimeDate();
            	// Drops the first five characters of the creation time before display.
            	String displayLiveTime = liveTime.substring(5, liveTime.length());
            	String viewPoint = mLiveList.get(position).getCtypeName();
            	String stockName = mLiveList.get(position).getTitle();
            	String liveBody = mLiveList.get(position).getContent();
                
            	// Author codes 1 to 4 use a bundled head image; any other code loads the post's
            	// image URL through the host activity.
            	switch (mLiveList.get(position).getAuthorCode()) {
            		case 1:
            			dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_WANG);
            			break;
            		case 2:
            			dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
            			break;
            		case 3:
            			dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
            			break;
            		case 4:
            			dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_LIU);
            			break;
            		default:
            			((MTDetailActivity) mSelf).setViewImage(dataHandler.expertHeadPortrait, expertHead);                      
            			break;
            	}
            	// Post types 1 and 5 colour the viewpoint red, 2 and 4 green, 3 and 6 yellow; type
            	// 3 shows the whole title with no code. Other types keep the colour and title of
            	// whatever post the recycled row showed before.
            	switch (mLiveList.get(position).getCtype()) {                
            		case 1:
            			dataHandler.viewPoint.setTextColor(MTConst.RED);
            			setNameCode(dataHandler.stockName, dataHandler.stockId, stockName);
            			break;
            		case 2:
            			dataHandler.viewPoint.setTextColor(MTConst.GREEN);
            			setNameCode(dataHandler.stockName, dataHandler.stockId, stockName);
            			break;
            		case 3:
            			dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
            			dataHandler.stockName.setText(stockName);
            			dataHandler.stockId.setText("");
            			break;
            		case 4:
            			dataHandler.viewPoint.setTextColor(MTConst.GREEN);
            			setNameCode(dataHandler.stockName, dataHandler.stockId, stockName);
            			break;
            		case 5:
            			dataHandler.viewPoint.setTextColor(MTConst.RED);
            			setNameCode(dataHandler.stockName, dataHandler.stockId, stockName);
            			break;
            		case 6:
            			dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
            			setNameCode(dataHandler.stockName, dataHandler.stockId, stockName);
            			break;
            	}
            	// Name, time, viewpoint and body are set for every post, whatever its type.
            	dataHandler.expertName.setText(expertName);
            	dataHandler.time.setText(displayLiveTime);
            	dataHandler.viewPoint.setText(viewPoint);
            	dataHandler.liveBody.setText(liveBody);
            	
            }	
            return convertView;
        }

        @Override
        public int getCount() {
        	// from five items on, one extra row holds the "more" button
        	if(mLiveList != null && mLiveList.size() > 0) {
        		int size = mLiveList.size();
        		if(size < 5) {
        			return size;
        		} else {
        			return size + 1;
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
        
    }
    // a title of the form "code x name" is split into name and code
    private void setNameCode(TextView stockName, TextView stockId, String name) {
        // Splits on single spaces; with three or more parts the first is the code and the third
        // the name, e.g. "AB12 - Crude" gives code "AB12" and name "Crude". Parts after the third
        // are ignored, and shorter titles are shown whole.
        String[] split=name.split(" ");
        if (split.length > 2) {
            stockName.setText(split[2]);
            stockId.setText(split[0]);
        }else {
            stockName.setText(name);
            stockId.setText("");
        }
	}

    /**
     * Opens the detail screen for a tapped news item while the news tab is active, otherwise for
     * the tapped live post.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    	// The position check keeps the trailing "more" row out of the news branch.
    	if(mLastClickNewsButton == mNewsButton && position < mNewsList.size()) {
    		String newsID = mNewsList.get(position).getNewsID();
    	    Long newsIssueTime = mNewsList.get(position).getIssueTime();
    	    String newsTitle = mNewsList.get(position).getTitle();
    	    String newsSource = mNewsList.get(position).getSource();
    	    String newsUrl = mNewsList.get(position).getPageURL();
    	        
    	    Intent newsIntent = new Intent(mSelf, MTNewsDetailActivity.class);
    	    newsIntent.putExtra("NEWS_ID", newsID);
    	    newsIntent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
    	    newsIntent.putExtra("NEWS_SOURCE", newsSource);
    	    newsIntent.putExtra("NEWS_TITLE", newsTitle);
    	    newsIntent.putExtra("NEWS_NEWS_URL", newsUrl);
    	    startActivity(newsIntent);
    	    mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

    	} else {
    		// The live detail screen receives the post id, creation time, author name and author
    		// image URL.
    		Long liveId = mLiveList.get(position).getId();
            String liveIssueTime = mLiveList.get(position).getCreateTimeDate();
            String expertName = mLiveList.get(position).getAuthor();
            String expertImageUrl = mLiveList.get(position).getAuthorImgurl();
            
            Intent liveIntent = new Intent(mSelf, MTLiveMessageDetailActivity.class);
            liveIntent.putExtra("LIVE_ID", liveId);
            liveIntent.putExtra("LIVE_ISSUE_TIME", liveIssueTime);
            liveIntent.putExtra("LIVE_EXPERT_NAME", expertName);
            liveIntent.putExtra("LIVE_IMAGE_URL", expertImageUrl);
            startActivity(liveIntent);
            mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    	}

        
    }

    /* Deal with double click */

    private static long lastClickTime;

    /**
     * Shared by every instance through the static timestamp. Example: clicks at 1000 and 1300 ms,
     * the second returns true and the stamp stays at 1000; a click at 1600 ms is 600 ms later,
     * returns false and moves the stamp. Clicks in the same millisecond (difference 0) also pass.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {   
            return true;   
        }   
        lastClickTime = time;   
        return false;   
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // No double-tap gate here: the same tap reaches onClick next, and a gate here would make
        // onClick drop it whenever the two calls fell in different milliseconds.
        if (group == mSpotsChartRadioGroup) {
            
        }
        
    }

    /**
     * Lines the scroll view up with the pinned tab bar after a tab switch. Example: in-page bar at
     * y 900 and pinned bar at y 200 scrolls down by 700; if the in-page bar is already above the
     * pinned one, the view jumps to the offset between the initial and pinned positions. Equal
     * positions change nothing.
     */
    private void scrollInterface() {
        mNewsTitleView.getLocationOnScreen(mMovingNewsTitleLocation);
        mNewsSettledTitleView.getLocationOnScreen(mSettledNewsTitleLocation);

        if (mMovingNewsTitleLocation[1] != mSettledNewsTitleLocation[1]) {
            if (mMovingNewsTitleLocation[1] > mSettledNewsTitleLocation[1]) {
                int deltaY = mMovingNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
                mMainScrollView.scrollBy(0, deltaY);
                
            } else {
                // Relies on mInitialNewsTitleLocation, which the first pre-draw in
                // getInitialLocation fills.
                int deltaY = mInitialNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
            	mMainScrollView.scrollTo(0, deltaY);
            }

            mNewsSettledTitleView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * One entry point for every button; the if-chain handles tabs, header, login, trade and
     * custom-list buttons, then the switch on id handles the chart buttons.
     */
    @Override
    public void onClick(View v) {
    	
    	// Drops any click within 500 ms of the last accepted click.
    	if (isFastDoubleClick()) {
            return;
        }

    	// Tab switches do nothing when the tab is already active; otherwise both tab bars are
    	// checked, the areas swapped, the scroll lined up and the tab's data requested.
    	if (v == mNewsButton) {
        	if (mLastClickNewsButton != mNewsButton) {
        	    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXWBtn");
                mLastClickNewsButton = mNewsButton;
                mNewsTitleGroup.check(mNewsButton.getId());
                mSettledNewsTitleGroup.check(mSettledNewsButton.getId());
                mNewsListArea.setVisibility(View.VISIBLE);
	            mLiveListArea.setVisibility(View.GONE);
	            scrollInterface();
	    		mNewsDataType = "NEWS";
	    		mDataType = "NEWS";
	            initData(mDataType);
        	}
    	} 
    	else if (v == mSpotLiveButton) {
    		if (mLastClickNewsButton != mSpotLiveButton) {
    		        MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXHLiveBtn");
    					mLastClickNewsButton = mSpotLiveButton;
    					mNewsTitleGroup.check(mSpotLiveButton.getId());
    					mSettledNewsTitleGroup.check(mSettledSpotLiveButton.getId());
                    // The token is read again here so that a login made since the page opened
                    // shows the live list.
                    mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
                    if (mUserToken != null) {
                        isLogined();
                    }
                    mNewsListArea.setVisibility(View.GONE);
			            mLiveListArea.setVisibility(View.VISIBLE);
			            scrollInterface();
			            mNewsDataType = LIVE_LIST;
			            mDataType = LIVE_LIST;
			            initData(mDataType);
			    }     		
    	}
    	else if (v == mSettledNewsButton) {
    	    // Unlike the other tab buttons, this one logs the tap even when the news tab is
    	    // already active.
    	    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXWBtn");
    		if (mLastClickNewsButton != mNewsButton) {
    					mLastClickNewsButton = mNewsButton;
    					mNewsTitleGroup.check(mNewsButton.getId());
    					mSettledNewsTitleGroup.check(mSettledNewsButton.getId());
    					
    					mNewsListArea.setVisibility(View.VISIBLE);
			    		mLiveListArea.setVisibility(View.GONE);
			    		scrollInterface();
			    		
			    		mNewsDataType = "NEWS";
			    		mDataType = "NEWS";
			    		
			    		initData(mDataType);
			        }
    	}
    	else if (v == mSettledSpotLiveButton) { 
    		if (mLastClickNewsButton != mSpotLiveButton)  {
    		        MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXHLiveBtn");
    					mLastClickNewsButton = mSpotLiveButton;
    					mNewsTitleGroup.check(mSpotLiveButton.getId());
    					mSettledNewsTitleGroup.check(mSettledSpotLiveButton.getId());
    					
    					mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
    	                if (mUserToken != null) {
    	                    isLogined();
    	                }
    	                
    			        mNewsListArea.setVisibility(View.GONE);
    			        mLiveListArea.setVisibility(View.VISIBLE);
    			        scrollInterface();
    			        
    			        mNewsDataType = LIVE_LIST;
    			        mDataType = LIVE_LIST;
    			        
    			        // mNewsDataType equals LIVE_LIST at this point, so this requests the same
    			        // data as the in-page live button.
    			        initData(mNewsDataType);
    			    }
        } else if (v == mSpotsDetailTitleView) {
        	// Scrolls to the top so the dialog, which is sized to fill the screen below the
        	// chart's initial position, lines up under the chart.
        	mMainScrollView.scrollTo(0, 0);
        	mSpotsDetailOfferDialog.show();
        }
         else if (v == mLoginButton) {
    	    Intent loginIntent = new Intent(mSelf, MTLoginActivity.class);
    	    startActivity(loginIntent);
    	    ((MTDetailActivity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
        } else if (v == mGotoTradeBtn) {
            
        } else if (v == mAddOptionalBtn) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdAddMyChooseBtn");
        	// addToCustom toggles membership, so the add button always adds here, because it is
        	// only visible while the spot is not in the list.
        	addToCustom();
        } else if (v == mDeleteOptionalBtn) {
            ((MTDetailActivity) mSelf).showDeleteDialog();
        }

        // Chart buttons matched none of the branches above and are handled by id; each stores the
        // chart type, mirrors it into the static MTDetailActivity.KLINES so the next visibility
        // change keeps it, and requests only that chart's data.
        switch (v.getId()) {
    		case R.id.detail_count: {
    			mMTStockChartView.mFirstOne = true;
    			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdTimingBtn");
    			mChartDataType = "TIME_BASE_INFO";
    			mDataType = "TIME_BASE_INFO";
    			MTDetailActivity.KLINES = "TIME_BASE_INFO";
    			
    			initData(mDataType);
    			break;
    		}
    		case R.id.five_days: {
    			mMTStockChartView.mFirstOne = true;
    			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd5dayKBtn");
    			mChartDataType = FIVE_DAYS_TIME_BASE_LINE;
    			mDataType = FIVE_DAYS_TIME_BASE_LINE;
    			MTDetailActivity.KLINES = FIVE_DAYS_TIME_BASE_LINE;
    			
    			initData(mDataType);
    			break;
    		}
    		case R.id.k_line_daily: {
    			mMTStockChartView.mFirstOne = true;
    			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd1dayKBtn");
    			mChartDataType = "KLINE_DAY";
    			mDataType = "KLINE_DAY";
    			MTDetailActivity.KLINES = "KLINE_DAY";
    			
    			initData(mDataType);
    			break;
    		}
    		case R.id.k_line_weekly: {
    			mMTStockChartView.mFirstOne = true;
    			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd7dayKBtn");
    			mChartDataType = "KLINE_WEEK";
    			mDataType = "KLINE_WEEK";
    			MTDetailActivity.KLINES = "KLINE_WEEK";
    			
    			initData(mDataType);
    			break;
    		}
    		case R.id.k_line_monthly: {
    			mMTStockChartView.mFirstOne = true;
    			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd30dayKBtn");
    			mChartDataType = "KLINE_MONTH";
    			mDataType = "KLINE_MONTH";
    			MTDetailActivity.KLINES = "KLINE_MONTH";
    			
    			initData(mDataType);
    			break;
    		}
    		
    		default:
    			break;
    	}
    }

    /**
     * Shows the live list instead of the login prompt; the null check makes it a no-op when it
     * runs before the detail views are bound.
     */
    private void isLogined() {
        if (mSpotsLiveListView != null) {
            mSpotsLiveListView.setVisibility(View.VISIBLE);
            mLoginRegisterView.setVisibility(View.GONE);
        }
    }

    /* User visiblity */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every visibility change; the first visible call creates the handler and API
        // client and reads the arguments, and each visible call then does a full reload.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotDetail");
            // mQuotationAPI stays null until the first visible call, so this block runs only once
            // per instance.
            if(mQuotationAPI == null) {
            	mUIHandler = new UIHandler();
                mQuotationAPI = new QuotationAPI();
                mBaseDataType = "BASIC,STOCK_DETAIL";
                mNewsDataType = "NEWS";

                Bundle bundle = getArguments();
                if (bundle != null) {
                    mSpotId = bundle.getString("SPOT_ID");
                    mSpotName = bundle.getString("SPOT_NAME"); 
                    mSpotMarketId = bundle.getInt("SPOT_MARKET_ID");
                    mIsInCustomList = bundle.getBoolean("SPOT_CHOSEN");
                }
                
            }
            // Set user and login
        	mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
            if(mUserToken != null) {
                isLogined();
            }
            // Set default data
            mChartDataType = MTDetailActivity.KLINES;

          initTotalData();   
        }

    }

    /**
     * Resets all five chart buttons to the dark background and grey text, then highlights only the
     * given button.
     */
    public void setColor(RadioButton  b){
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

    	b.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
    	b.setTextColor(getResources().getColor(R.color.white));

    }


    /**
     * Request type constants; the code compares against these exact instances with ==.
     */
    private final String INIT_TOTAL_DATA = "INIT_TOTAL_DATA";
    private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";


    /**
     * Reloads everything on return when the static flag was raised, then clears it so later
     * resumes do not reload again.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	if(isFlag){
    		initTotalData();
    		isFlag = false;
    	}
    }

    @Override
    public void onPause() {
    	super.onPause();
          	
    }

    /**
     * Marks the pending request as a full load, which makes UIHandler rebuild the header, dialog,
     * chart and news list.
     */
    public void initTotalData() {
        mDataType = INIT_TOTAL_DATA;
        initData(mDataType);
    }
    
    /**
     * Turns a data type into a request. Types are compared by reference, so only the constants and
     * literals used in this class match; any other value sends nothing. The loading dialog is
     * shown only once the detail page exists.
     */
    private void initData(final String dataType) {
    	if(mSpotDetailView != null) {
    		((MTDetailActivity) mSelf).showLoadingDialog();
    	}
        if (dataType == INIT_TOTAL_DATA) {
            String baseDataType;
            String klType = null;
            String klReqNum = null;
            String chartDays = null;
            String chartInterval = null;
            
            // With the live tab active and a token present, the live list is requested separately
            // and the quotation request leaves out news; otherwise news is added, e.g.
            // "BASIC,STOCK_DETAIL,NEWS".
            if (mNewsDataType == LIVE_LIST && mUserToken != null && mUserToken != "") {
                baseDataType = mBaseDataType;
                if(mUserToken != null && mUserToken != "") {
                    mLiveAPI.getLiveList(this, mUserToken, 60, null,null,5, null);
                } else {
                	((MTDetailActivity) mSelf).dismissLoadingDialog();
                }
            } else {
                baseDataType = mBaseDataType + "," + mNewsDataType;
                klReqNum = "5";
                klType = "48";
            }

            // Example: one-day adds ",TIME_BASE_INFO" with 1 day and interval 5; five-day adds the
            // same block with 5 days and interval 30. The K-line types append their own name and
            // no day or interval values.
            if(mChartDataType == "TIME_BASE_INFO") {
                baseDataType = baseDataType + "," + mChartDataType;
            	chartDays = "1";
            	chartInterval = "5";
            } 
            else if(mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
            	baseDataType = baseDataType + ",TIME_BASE_INFO";
            	chartDays = "5";
            	chartInterval = "30";
            } 
            else if(mChartDataType == "KLINE_DAY") {
            	baseDataType = baseDataType + "," + mChartDataType;
            } 
            else if(mChartDataType == "KLINE_WEEK") {
            	baseDataType = baseDataType + "," + mChartDataType;
            	
            } else if(mChartDataType == "KLINE_MONTH") {
            	baseDataType = baseDataType + "," + mChartDataType;
            	
            } 
            
            // The instrument key is "code.marketId", e.g. code "AB" on market 3 gives "AB.3".
            mQuotationAPI.getStockInfo(this, null, baseDataType, mSpotId + "." + mSpotMarketId, null, klReqNum, klType, 
                    null, null, "Kline", null, null, chartDays, chartInterval ,null);
  
        } 
        else if (dataType == "TIME_BASE_INFO") {
    		// Partial reloads request only their own block, so UIHandler takes the partial branch
    		// for them.
    		mDataType = "TIME_BASE_INFO";
    		loadTimeBaseData("1", "5");
    	} 
        else if (dataType == FIVE_DAYS_TIME_BASE_LINE) {
        	mDataType = FIVE_DAYS_TIME_BASE_LINE;
    		loadTimeBaseData("5", "30");
    	} 
    	else if (dataType == "KLINE_DAY") {
    		loadKLineData("KLINE_DAY");
    	}
    	else if (dataType == "KLINE_WEEK") {
    		loadKLineData("KLINE_WEEK");
    	} 
    	else if (dataType == "KLINE_MONTH") {
    		loadKLineData("KLINE_MONTH");
    	}
        else if (dataType == "NEWS") {        	
            // A news-only request with the same count and type values as the full load.
            mQuotationAPI.getStockInfo(this, null, dataType, mSpotId + "." + mSpotMarketId, null, "5", "48", 
                    null, null, null, null, null,
                    null, null, null);
        }
        else if (dataType == LIVE_LIST) {
            // Without a token nothing is requested and the loading dialog is closed at once.
            if(mUserToken != null && mUserToken != "") {
                mLiveAPI.getLiveList(this, mUserToken, 60, null,null,5, null);
            } else {
                ((MTDetailActivity) mSelf).dismissLoadingDialog();
            }
            
        }
    }

    /**
     * Requests only the time-sharing block for the given number of days and interval.
     */
    public void loadTimeBaseData(String chartDays, String chartInterval) {
    	mQuotationAPI.getStockInfo(this, null, "TIME_BASE_INFO", mSpotId + "." + mSpotMarketId, 
                null, null, null, 
                null, null, null, null, null,
                chartDays, chartInterval, null);
    }

    /**
     * Requests only the K-line block of the given cycle.
     */
    public void loadKLineData(String cycleType) {
    	mQuotationAPI.getStockInfo(this, null, cycleType, mSpotId + "." + mSpotMarketId, 
                null, null, null, 
                null, null, "Kline", null, null,
                null, null, null);
    }

    /**
     * Closes the loading dialog first, then routes the reply by URL: StockInfo replies become
     * mDataModel and UPDATE_UI, LiveList replies become mLiveList and UPDATE_LIVE_LIST.
     */
    @Override
    public void onResponse(Object response, String url, boolean responseSuccessful) {
        super.onResponse(response, url, responseSuccessful);
        ((MTDetailActivity) mSelf).dismissLoadingDialog();
       
        try {
            // A null response is raised as a network MTException and caught at the end, so it only
            // ends processing.
            if (response == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }

            MTBaseModel responseBaseModel;

            String responseJson = (String) response;
            MTLog.d(TAG+"response","json="+responseJson);
            if (responseJson == null || responseJson.equals("")) {
                return;
            }

            if (url.contains("StockInfo")) {

                responseBaseModel = FastJSONParser.getBean(responseJson, MTBaseModel.class);
                if (responseBaseModel != null) {
                    // Only code "200" is applied; any other StockInfo code shows the server
                    // message as a toast, while a failing LiveList code is ignored.
                    if(responseBaseModel.getCode().equals("200")) {
                        mDataModel = responseBaseModel.getResult();
                        if (mDataModel != null) {
                            // View updates are handed to UIHandler, created on the thread that ran
                            // setUserVisibleHint, instead of being done here.
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else {
                        Toast.makeText(mSelf, responseBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if(url.contains("LiveList")) {
                responseBaseModel = FastJSONParser.getBean(responseJson, MTBaseModel.class);
                if(responseBaseModel != null) {
                    if(responseBaseModel.getCode().equals("200")) {
                        MTDataModel liveDataModel = responseBaseModel.getResult();
                        if(liveDataModel != null) {
                            // The list is replaced before the handler message, so the adapter sees
                            // the new posts on its next refresh.
                            mLiveList = liveDataModel.getLiveList();
                            if(mLiveList != null) {
                        	mUIHandler.sendEmptyMessage(UPDATE_LIVE_LIST);
                            }
                        }
                        
                    }
                    
                }
            }
        } catch (MTException e) {
            e.getCode();
        }


    }


    /**
     * Applies parsed data to the views; needs mDataModel from onResponse and branches on
     * mDataType, the type of the request last issued.
     */
    @SuppressLint("HandlerLeak") public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case UPDATE_UI:
                    // Keeps the first detail entry whenever the response has one.
                    if(mDataModel.getDetailData() != null) {
                    	mSpotDetailData = mDataModel.getDetailData().get(0);
                    }
                    // A full load sets the header prices, inflates the page on first use, fills
                    // the header and offer dialog, refreshes news and then draws the chart the
                    // user last chose.
                    if(mDataType == INIT_TOTAL_DATA) {
                    	mHorizonalNeededDetailInfo = mSpotDetailData = mDataModel.getDetailData().get(0);
                    	mBuyPrice = mSpotDetailData.getBuy();
                    	mSellPrice = mSpotDetailData.getSale();
                    	mLastClose = mSpotDetailData.getLastDayClose();
                    	
                    	// Must come before setTitleData, since the header views are only bound
                    	// once the stub is inflated.
                    	inflateView();
                    	setTitleData();

                    	// The dialog gets the same detail data and then builds its numbers from
                    	// it.
                    	getSpotsDetailOfferDialog().getData(mSpotDetailData);
                    	mSpotsDetailOfferDialog.setupNumbers();
                    	
                    	mNewsList = mSpotDetailData.getNewsList();

                        mSpotsNewsListAdapter.notifyDataSetChanged();

                        if(mChartDataType == "TIME_BASE_INFO") {
                        	setTimeBaseData("TIME_BASE_INFO");
                        } 
                        else if(mChartDataType == FIVE_DAYS_TIME_BASE_LINE){
                        	setTimeBaseData(FIVE_DAYS_TIME_BASE_LINE);
                        }
                        else if(mChartDataType == "KLINE_DAY") {
                        	setKLineData(2);
                        } 
                        else if(mChartDataType == "KLINE_WEEK") {
                        	setKLineData(3);
                        } 
                        else if(mChartDataType == "KLINE_MONTH") {
                        	setKLineData(4);  
                        }
                        else {
                        	
	                    	// Reached only when the chart type matches none of the five known
	                    	// types.
	                    	if(mNewsDataType == "NEWS") {
	        	                mSpotDetailData = mDataModel.getDetailData().get(0);
	        	                mNewsList = mSpotDetailData.getNewsList();
	        	                
	        	                mSpotsNewsListAdapter.notifyDataSetChanged();
	                    	} 
	                    	else if(mNewsDataType == LIVE_LIST) {
	        	            	mSpotsLiveAdapter.notifyDataSetChanged();
	        	        	}
                        }
                        
                    } 
                    else {
                    	// A partial load redraws only the part that was requested; K-line types
                    	// also need K-line data in the reply.
                    	if(mDataType == "TIME_BASE_INFO") {
                    		setTimeBaseData("TIME_BASE_INFO");
                        } 
                    	else if (mDataType == FIVE_DAYS_TIME_BASE_LINE){
                        	setTimeBaseData(FIVE_DAYS_TIME_BASE_LINE);
                        }
                        else if(mDataType == "KLINE_DAY" && mSpotDetailData.getKlines() != null) {
                        	setKLineData(2);
                        } 
                        else if(mDataType == "KLINE_WEEK" && mSpotDetailData.getKlines() != null) {
                        	setKLineData(3);
                        } 
                        else if(mDataType == "KLINE_MONTH" && mSpotDetailData.getKlines() != null) {
                        	setKLineData(4);  
                        }
                        else {
	                    	// True for a news request and for any reply that carried news, which
	                    	// then replaces the news list.
	                    	if(mDataType == "NEWS" || mSpotDetailData.getNewsList() != null) {
	        	                mSpotDetailData = mDataModel.getDetailData().get(0);
	        	                mNewsList = mSpotDetailData.getNewsList();
	        	                
	        	                mSpotsNewsListAdapter.notifyDataSetChanged();
	                    	} 
	                    	else if(mDataType == LIVE_LIST) {
	        	            	mSpotsLiveAdapter.notifyDataSetChanged();
	        	        	}
                        }
                        
                    }
                    break;

                // Live posts were already stored in mLiveList by onResponse; only the adapter
                // needs refreshing.
                case UPDATE_LIVE_LIST:
                    mSpotsLiveAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
            super.handleMessage(message);
        }  
    }

    /**
     * Toggles the spot in the saved custom list, swaps which button is visible, flips
     * mIsInCustomList and then syncs the list remotely in both cases.
     */
    public void addToCustom() {
        MTSavedCustomStockUtil customCodeUtil = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());
        if(mIsInCustomList) {
            customCodeUtil.deleteStock(mSpotMarketId, mSpotId);
            mAddOptionalBtn.setVisibility(View.VISIBLE);
            mDeleteOptionalBtn.setVisibility(View.GONE);
            mIsInCustomList = false;
        } else {
            customCodeUtil.saveStock(mSpotMarketId, mSpotId, mSpotName);
            mAddOptionalBtn.setVisibility(View.GONE);
            mDeleteOptionalBtn.setVisibility(View.VISIBLE);
            mIsInCustomList = true;
        }
        customCodeUtil.syncListToRemote();
    }

	@Override
	public void OnSingleClick(View view) {

	}

	/**
	 * Hands the detail data, K-lines and time data to the MTCacheStock singleton, then opens the
	 * landscape chart with the current chart type under "Kline".
	 */
	@Override
	public void OnDoubleClick(View view) {
		 baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
		 cache = MTCacheStock.getInstance();
	     cache.setBaseDetailData(baseDetailData);
	     cache.setKinfosList(mKinfosList);
	     cache.setTimeDataList(timeDataList);
	
		 Intent intent = new Intent(mSelf,MTDetailHorizontalSpotsActivity.class);
		 intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
		 intent.putExtra("Kline", mChartDataType);
		 startActivity(intent);

	}

	/**
	 * Returning false keeps double-tap handling enabled for this listener.
	 */
	@Override
	public boolean isDisable() {
		return false;
	}

    /**
     * Opens the landscape chart when the device is tilted sideways, using the same cache hand-off
     * as OnDoubleClick.
     */
    private final class MySensorEventListener implements
    SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        // values[0] is the x-axis acceleration in m/s²; the int cast truncates, so 5.7 and -5.3
        // match ±5 while 4.9 and 6.0 do not.
        int orientation 	= (int) sensorEvent.values[0];
        float mAngleX 	= sensorEvent.values[1];
        float mAngleY 	= sensorEvent.values[2];
        // device tilted sideways: open the landscape chart
        if (orientation == 5 || orientation == -5) {
            // MTConst.IS_HORIZONTAL_SHOW is checked first so the landscape screen is not opened
            // while it is already marked as shown.
            if(!MTConst.IS_HORIZONTAL_SHOW)
            {
            	baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
            	cache = MTCacheStock.getInstance();
            	cache.setBaseDetailData(baseDetailData);
            	cache.setKinfosList(mKinfosList);
            	cache.setTimeDataList(timeDataList);
            	
		 		Intent intent = new Intent(mSelf,MTDetailHorizontalSpotsActivity.class);
		 		intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
		 		intent.putExtra("Kline", mChartDataType);
		 		startActivity(intent);

            }
        }
    }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

    /**
     * On the first pre-draw after binding, records where the chart and the in-page tab bar start
     * and sizes the offer dialog's window to fill the screen below the chart.
     */
    private void getInitialLocation() {
    	mMainScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

    		@Override
    		public boolean onPreDraw() {
    			// The listener stays registered, so this null check keeps the measuring to the
    			// first frame.
    			if(mInitialChartLocation == null) {
    				mInitialChartLocation = new int[2];
    				mSpotsDetailChartView.getLocationOnScreen(mInitialChartLocation);

    				mInitialNewsTitleLocation = new int[2];
    				mNewsTitleView.getLocationOnScreen(mInitialNewsTitleLocation);

    		        Window mWindow = getSpotsDetailOfferDialog().getWindow();

    				Display d = ((WindowManager) mSelf.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    				WindowManager.LayoutParams p = mWindow.getAttributes();
    				mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    				// Example: a 1920 px display with the chart top at y 600 gives a 1320 px
    				// dialog anchored at the bottom and a 1335 px minimum height for the news,
    				// live and login areas.
    				int windowHeight = mInitialChartLocation[1];
    				p.width = d.getWidth();
    				p.height = d.getHeight() - windowHeight;
    				mWindow.setAttributes(p);
    				mWindow.setGravity(Gravity.BOTTOM);

    				mNewsListArea.setMinimumHeight(d.getHeight() - windowHeight + 15);
    				mLiveListArea.setMinimumHeight(d.getHeight() - windowHeight + 15);
    				mLoginRegisterView.setMinimumHeight(d.getHeight() - windowHeight + 15);
    			}

    			// Returning true lets the frame draw.
    			return true;
    		}
    	});
    }

    /**
     * Shows or hides the pinned tab bar as the page scrolls, by polling the scroll position from
     * touch events until it stops changing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setScrollViewTouchListener() {
    	// Listen to change events
    	mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
    		int lastY = 0;
    		int touchEventId = 1;
    		int mScrollUp = 0;
    		@SuppressLint("HandlerLeak") 
    		Handler handler = new Handler() {
    			@Override
    			public void handleMessage(Message msg) {
    				super.handleMessage(msg);
    				if (msg.what == touchEventId) {
    					// Keeps polling every millisecond while the scroll position still moves,
    					// which also covers a fling after the finger lifts.
    					if (lastY != mMainScrollView.getScrollY()) {
    						// keep polling until the scroll position settles
    						handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mMainScrollView),
    								1);
    						lastY = mMainScrollView.getScrollY();
    						mScrollUp = lastY - mScrollUp;

    						mNewsTitleView.getLocationOnScreen(mMovingNewsTitleLocation);

    						mNewsSettledTitleView.getLocationOnScreen(mSettledNewsTitleLocation);

    						// The pinned bar is shown once the in-page bar reaches or passes its y
    						// position and hidden again when it drops below.
    						if(mMovingNewsTitleLocation[1] <= mSettledNewsTitleLocation[1]) {
    							mNewsSettledTitleView.setVisibility(View.VISIBLE);
    						} 
    						else {
    							mNewsSettledTitleView.setVisibility(View.GONE);
    						}

    					}
    				}
    			};
    		};

    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			// Move and up events each start a poll 5 ms later.
    			if (event.getAction() == MotionEvent.ACTION_MOVE) {
    				handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
    			}
    			if (event.getAction() == MotionEvent.ACTION_UP) {
    				handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);

    			}
    			// Returning false lets the ScrollView handle the touch itself.
    			return false;
    		}
    	});
    }

}
