/*
 * Drives the stock home page. On every resume it requests the homepage data and the scrolling live
 * text, and onResponse parses the JSON replies by request name and hands the results to UIHandler,
 * which fills the banner pager, the pool card, the news adapter and the promotion goods on the
 * main thread. A successful homepage reply made while an auth token is stored chains a
 * simulated-trading request, and a 990502 reply to that request chains a login whose token is
 * rebuilt, stored and followed by a full refresh. UIHandler also runs two timed loops: SCROLL_AD
 * swings the banner pager back and forth every three seconds, and UPDATE_LIVE_TEXT re-requests the
 * live text twenty seconds later while the fragment is resumed. The function grid comes from a
 * mainmenu.json file under the app's www directory, and its item count sets the static page count
 * used by the page indicators and FunctionPageAdapter.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.LiveRoom;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.AESUtil;
import com.ixrelor.moneytree.aes.TokenUtil;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.OnPageChangeBaseListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexAdEntity;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.Items;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Pool;
import com.ixrelor.moneytree.model.Privileges;
import com.ixrelor.moneytree.model.YqsIndex;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.NormalLoadPictrue;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.view.LiveTextLinearLayout;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MTStockFuntionsFragment extends MTBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private final String TAG = "MTStockFuntionsFragment";
	private View mMainView; // 持有MTElasticScrollView的view
	/**
	 * Content inflated from home_stock_functions_fragment and added into mElasticScrollView; a
	 * non-null value tells onCreateView that all views are already built and must be reused rather
	 * than inflated again.
	 */
	private View mContentView;
	private MTElasticScrollView mElasticScrollView;
	/**
	 * True while a pull-to-refresh started through REFRESH_DATA is in progress, so the code that
	 * handles a response knows it must call onRefreshComplete and clear the flag.
	 */
	private boolean mRegainHead;

	private Activity mSelf;
	private HomepageAPI mHomepageAPI;
	private SimulatedtradingAPI mSimulatedtradingAPI;
    private UserAPI mUserAPI;

	/**
	 * Message codes handled by UIHandler; UPDATE_UI, UPDATE_LIVE_TEXT and REQUEST_LIVE_TEXT are
	 * removed in onPause, while SCROLL_AD stops itself once the fragment is no longer visible.
	 */
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;
	public final int SCROLL_AD = 3;
	public final int UPDATE_LIVE_TEXT = 4; // 滚动文字广告
	public final int REQUEST_LIVE_TEXT = 5; // 滚动文字广告
	/**
	 * Prefix put in front of the rounded pool rise percentage in mPoolRise.
	 */
	private final String RISE_RANGE = "至今涨幅";

	private Handler mUIHandler;
	private MTDataModel mDataModel;
	private View mSimulatedTrading;
	private TextView mSimulatedTradingHint1, mSimulatedTradingHint2;
	private TextView mSimulatedTradingMessage;
	private TextView mSimulatedTradingRise;
	private String mTradingMessage;
	private String mTradingRise;
	private View mPoolLayout;
	private TextView mPoolMessage;
	private ImageView mPoolIcon;
	private TextView mPoolRise;
	private ViewPager mImgViewPager;
	private LinearLayout mSalesPromotion;
	private LinearLayout[] mSalesPromotionBody; // 销售模块(商品)
	private ImageView[] mBuyImageView;
	private TextView[] mBuyButton; // 购买按钮
	private TextView[] mAdIntroduction; // 广告词
	private TextView[] mBuyPriceText; // 广告价格
	private String[] mBuyImageName; // 商品描述
	private String[] mBuyImageUrl; // 活动链接
	private Integer[] mBuyKey; // 广告type
	private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog;
	private TextView[] mFunctionText;
	private LinearLayout mFunctionLineArea;
	private ImageView[] mFunctionImage;

	private Pool mPool;
	private BaseAdapter mStockListAdapter; // 新闻
	private ViewPagerAdapter mViewPagerAdapter; // 大图

	private LiveTextLinearLayout mLiveTextLinearArea;

	/**
	 * Page positions of the three news tabs, used as the cases of TodayNewsPagerAdapter.getItem.
	 */
	private final int TNews_PAGE1 = 0, TNews_PAGE2 = 1, TNews_PAGE3 = 2;
	private final int TNews_PAGE_COUNTS = 3;
	private ViewPager mViewPager;
	private ViewPager mTNewsViewPager;
	private FragmentManager mFragmentManager;
	private FunctionPageAdapter mfunctionPageAdapter;
	private TodayNewsPagerAdapter mTNewsPagerAdapter;

	private MTHomePageTNewsStockFragment mMTHomePageTNewsStockFragment;
	private MTHomePageTNewsSpotFragment mMTHomePageTNewsSpotFragment;
	private MTHomePageTNewsFutureFragment mMTHomePageTNewsFutureFragment;
	private TextView mtvStockNews, mtvSpotNews, mtvFutureNews;
	private View mstockNewsLine, mspotNewsLine, mfutureNewsLine;
	private Button mbtnMoreNews;
	/**
	 * Remembers the selected news tab as STOCK, SPOT or FUTURE; the more-news button maps it back
	 * to the page index 0, 1 or 2.
	 */
	private String TODAY_NewS_MORE = "STOCK"; // default...

	private List<IndexNews> mIndexNewsList; // 新闻
	private List<ADBanner> mAdBannerList; // 大图广告
	private List<IndexAdEntity> mIndexAdEntityList; // 闪电精灵(装逼区)

	private Intent mH5Intent;
	/**
	 * Name of the menu file read from the versioned www directory by getNaviPath.
	 */
	public static final String fileName = "mainmenu.json";

	private Items mItems;
	/**
	 * One indicator view per function page, created in setupViews; setLineHighlight colours the
	 * selected one.
	 */
	private List<View> mFunctionLine = new ArrayList<View>();

	private MTDataModel mWordLiveMsg;
	/**
	 * Static page count derived from the menu size by CaculatePageCounts; it is shared by every
	 * instance and keeps its old value when the menu file is empty.
	 */
	public static int FUNCTION_PAGE_COUNTS;
	private LinearLayout mLiveRoomLayout = null;
	private WindowManager mWindowManager;
	private MTUserInfoManager userInfo = null;
	/**
	 * Set while a finger is down or moving on the banner pager, so SCROLL_AD skips its automatic
	 * page change during a manual swipe.
	 */
	private boolean mIsTouchADView = false;

	private Privileges mPrivileges;
    /**
     * Set to 3 or 4 just before the upgrade dialog is shown for the gold or diamond pool; read
     * elsewhere by the wider program.
     */
    public static int UPGRADE_LEVEL;

	/* 大图专用 begin */
	private List<ImgData> mImgDataList = new ArrayList<ImgData>();
	private boolean runTypeAdd = true; // 大图自动滚动方向

	/**
	 * Last value passed to setUserVisibleHint; onResume records the page-view event only when it
	 * is true.
	 */
	private boolean mIsShow;

	public MTStockFuntionsFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are built only on the first call; later calls return the same mMainView after
		// calling removeFromParent on it.
		if (mContentView == null) {
			mSelf = getActivity();
			mMainView = inflater.inflate(R.layout.home_page, null);
			mContentView = inflater.inflate(R.layout.home_stock_functions_fragment, null);

			mElasticScrollView = (MTElasticScrollView) mMainView.findViewById(R.id.home_page_scroll_view);
			mElasticScrollView.addChild(mContentView, 1);

			setupViews();
			initViewPager(inflater);
			initViewPagreTodayNews(inflater);
		} else {
			// The cached root may still be attached to the container of an earlier view, so it is
			// passed to removeFromParent before being returned.
			removeFromParent(mMainView);
		}
		((MTActivity) mSelf).showLoadingDialog();
		return mMainView;
	}

	private void setupViews() {
		// initH5 must run first: it loads the menu items and sets FUNCTION_PAGE_COUNTS, which the
		// indicator loop below and FunctionPageAdapter both read.
		initH5();
		mUIHandler = new UIHandler();

		mTradingMessage = getResources().getString(R.string.simulated_trading_hint3);
		mTradingRise = getResources().getString(R.string.simulated_trading_hint4);

		// Adapter for up to five top news items; UIHandler calls notifyDataSetChanged on it after
		// mIndexNewsList is replaced.
		mStockListAdapter = new StockListView(mSelf);

		mSimulatedTrading = mContentView.findViewById(R.id.simulated_trading);
		mSimulatedTradingHint1 = (TextView) mContentView.findViewById(R.id.simulated_trading_hint1);
		mSimulatedTradingHint2 = (TextView) mContentView.findViewById(R.id.simulated_trading_hint2);
		mSimulatedTradingMessage = (TextView) mContentView.findViewById(R.id.simulated_trading_message);
		mSimulatedTradingRise = (TextView) mContentView.findViewById(R.id.simulated_trading_rise);
		mSimulatedTrading.setOnClickListener(this);

		mPoolLayout = mContentView.findViewById(R.id.info_layout1);
		mPoolLayout.setOnClickListener(this);
		mPoolLayout.setVisibility(View.GONE);
		mPoolIcon = (ImageView) mContentView.findViewById(R.id.pool_icon);
		mPoolMessage = (TextView) mContentView.findViewById(R.id.pool_message);
		mPoolRise = (TextView) mContentView.findViewById(R.id.pool_rise);

		mFunctionLineArea = (LinearLayout) mContentView.findViewById(R.id.function_line_area);
		// Adds one 30 by 5 pixel white indicator with 10-pixel side margins per function page, for
		// example three indicators when the menu holds 20 items.
		for (int i = 0; i < FUNCTION_PAGE_COUNTS; i++) {
			View lineView = new View(mSelf);
			lineView.setBackgroundColor(MTConst.WHITE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 5);
			params.setMargins(10, 0, 10, 0);
			mFunctionLineArea.addView(lineView, params);
			mFunctionLine.add(lineView);
		}
		// Highlights the first indicator so it matches page 0 of the function pager; with an empty
		// menu no indicator exists and nothing is highlighted.
		if (!mFunctionLine.isEmpty()) {
			setLineHighlight(mFunctionLine.get(0));
		}

		mImgViewPager = (ViewPager) mContentView.findViewById(R.id.img_viewpager);
		mWindowManager = (WindowManager) mSelf.getSystemService(Context.WINDOW_SERVICE);
		LinearLayout.LayoutParams imgViewLayoutParams = (LinearLayout.LayoutParams) mImgViewPager.getLayoutParams();
		// Keeps the banner at a 3:1 aspect ratio, so a 1080-pixel-wide screen gives a
		// 360-pixel-high pager.
		imgViewLayoutParams.height = mWindowManager.getDefaultDisplay().getWidth() / 3;
		mImgViewPager.setLayoutParams(imgViewLayoutParams);
		// Fills mImgDataList with a single default banner; the same list object is passed to
		// ViewPagerAdapter, so later changes made by updateAD are seen by the adapter.
		initImgData();
		mViewPagerAdapter = new ViewPagerAdapter(mImgDataList);
		mImgViewPager.setAdapter(mViewPagerAdapter);
		// Tracks touches only to pause automatic scrolling; it returns false so the pager still
		// receives and handles the swipe itself.
		mImgViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIsTouchADView = true;
					break;
				case MotionEvent.ACTION_MOVE:
					mIsTouchADView = true;
					break;
				case MotionEvent.ACTION_UP:
					mIsTouchADView = false;
					break;

				default:
					mIsTouchADView = false;
					break;
				}
				return false;
			}
		});

		// 设置当前页
		mImgViewPager.setCurrentItem(0);

		/*** 滚动文字栏目 begin***/
		mLiveTextLinearArea = (LiveTextLinearLayout) mContentView.findViewById(R.id.live_text_linear_area);
		if (getActivity() != null) {
			mLiveTextLinearArea.initAcitivity(getActivity());
		}
		/*** 滚动文字栏目 end***/

		mSalesPromotion = (LinearLayout) mContentView.findViewById(R.id.sales_promotion);

		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);

		mLoginDialog.setCanceledOnTouchOutside(false);
		mUpgradeDialog.setCanceledOnTouchOutside(false);

		// A pull-to-refresh posts REFRESH_DATA instead of calling refreshData directly, so
		// mRegainHead is set on the handler thread before the requests go out.
		mElasticScrollView.setonRefreshListener(new MTElasticScrollView.OnRefreshListener() { // 刷新

					@Override
					public void onRefresh() {
						mUIHandler.sendEmptyMessage(REFRESH_DATA);
					}
				});

		mLiveRoomLayout = (LinearLayout) mContentView.findViewById(R.id.live_room_layout);
		mLiveRoomLayout.setOnClickListener(this);

	}

	private void initViewPager(LayoutInflater inflater) {
		mViewPager = (ViewPager) mContentView.findViewById(R.id.function_view_pager);

		// Function pages are child fragments, so they are managed by this fragment's child
		// FragmentManager and not by the activity.
		mFragmentManager = getChildFragmentManager();
		mfunctionPageAdapter = new FunctionPageAdapter(mFragmentManager);
		mViewPager.setAdapter(mfunctionPageAdapter);
		// Keeps the indicator row in step with swipes; this relies on mFunctionLine having one
		// view for each page index.
		mViewPager.addOnPageChangeListener(new OnPageChangeBaseListener() {

			@Override
			public void onPageSelected(int arg0) {
				setLineHighlight(mFunctionLine.get(arg0));
			}

		});
	}

	/**
	 * Page fragments built by getMTHomePageFunctionFragment; FunctionPageAdapter picks the entry
	 * at the requested position.
	 */
	private List<MTHomePageFunction1Fragment> mFragmentsList = new ArrayList<MTHomePageFunction1Fragment>();

	/**
	 * Slices mPageItemsList into pages of up to nine items and appends one fragment per page. With
	 * 20 items the pages hold items 0 to 8, 9 to 17 and then 18 and 19, because the last page gets
	 * 20 - 2*9 = 2 items.
	 */
	private void getMTHomePageFunctionFragment() {
		for (int i = 0; i < FUNCTION_PAGE_COUNTS; i++) {
			List<MainmenuItems> list = new ArrayList<MainmenuItems>();
			int count = 9;
			// Only the last page can be short; every earlier page takes a full nine items.
			if ((i + 1) * 9 > mPageItemsList.size()) {
				count = mPageItemsList.size() - (i * 9);
			}
			for (int j = 0; j < count; j++) {
				list.add(mPageItemsList.get(i * 9 + j));
			}
			mFragmentsList.add(new MTHomePageFunction1Fragment(list));
		}

	}

	/**
	 * Menu items parsed from mainmenu.json by initH5; the grid pages, lightenIcon and setH5Data
	 * all index into this list.
	 */
	private List<MainmenuItems> mPageItemsList = new ArrayList<MainmenuItems>();

	public void initViewPagreTodayNews(LayoutInflater inflater) {

		mtvStockNews = (TextView) mContentView.findViewById(R.id.news_stock);
		mtvSpotNews = (TextView) mContentView.findViewById(R.id.news_spot);
		mtvFutureNews = (TextView) mContentView.findViewById(R.id.news_future);

		mstockNewsLine = mContentView.findViewById(R.id.stock_news_line);
		mspotNewsLine = mContentView.findViewById(R.id.spot_news_line);
		mfutureNewsLine = mContentView.findViewById(R.id.future_news_line);
		mbtnMoreNews = (Button) mContentView.findViewById(R.id.btn_more_news);

		mtvStockNews.setOnClickListener(this);
		mtvSpotNews.setOnClickListener(this);
		mtvFutureNews.setOnClickListener(this);
		mbtnMoreNews.setOnClickListener(this);

		// The news pager is a child-fragment pager with a fixed three pages supplied by
		// TodayNewsPagerAdapter.
		mTNewsViewPager = mViewPager = (ViewPager) mContentView.findViewById(R.id.today_news_pager);
		mFragmentManager = getChildFragmentManager();

		mTNewsPagerAdapter = new TodayNewsPagerAdapter(mFragmentManager);
		mTNewsViewPager.setAdapter(mTNewsPagerAdapter);
		// When a tab is selected its underline turns blue and the other two turn dark, and
		// TODAY_NewS_MORE is updated so the more-news button opens the matching category.
		mTNewsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					mstockNewsLine.setBackgroundColor(Color.rgb(28, 170, 255));
					mspotNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mfutureNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					TODAY_NewS_MORE = "STOCK";
				} else if (arg0 == 1) {
					mstockNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mspotNewsLine.setBackgroundColor(Color.rgb(28, 170, 255));
					mfutureNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					TODAY_NewS_MORE = "SPOT";
				} else if (arg0 == 2) {
					mstockNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mspotNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mfutureNewsLine.setBackgroundColor(Color.rgb(28, 170, 255));
					TODAY_NewS_MORE = "FUTURE";
				}
			}
		});
	}

	/**
	 * Lazily creates the stock news tab fragment and keeps it, so the adapter always returns the
	 * same instance.
	 */
	private MTHomePageTNewsStockFragment getMTHomePageTNewsStockFragment() {
		if (mMTHomePageTNewsStockFragment == null) {
			mMTHomePageTNewsStockFragment = new MTHomePageTNewsStockFragment();
		}
		return mMTHomePageTNewsStockFragment;
	}

	private MTHomePageTNewsSpotFragment getMTHomePageTNewsSpotFragment() {
		if (mMTHomePageTNewsSpotFragment == null) {
			mMTHomePageTNewsSpotFragment = new MTHomePageTNewsSpotFragment();
		}
		return mMTHomePageTNewsSpotFragment;
	}

	private MTHomePageTNewsFutureFragment getMTHomePageTNewsFutureFragment() {
		if (mMTHomePageTNewsFutureFragment == null) {
			mMTHomePageTNewsFutureFragment = new MTHomePageTNewsFutureFragment();
		}
		return mMTHomePageTNewsFutureFragment;
	}

	/**
	 * Rebuilds the banner pages from mAdBannerList only when a banner list of a different size
	 * arrives, or when any image URL or activity URL differs at the same index; otherwise the
	 * pages already showing are left alone.
	 */
	@SuppressLint("NewApi")
	public void updateAD() {
		Boolean needsUpdate = false;
		// url is compared with equals because it starts as an empty string and is only ever
		// overwritten with non-empty values, so it is never null; activityUrl can be null, which
		// is why TextUtils.equals is used for it.
		if (mImgDataList.size() == mAdBannerList.size()) {
			for (int i = 0; i < mImgDataList.size(); i++) {
				if (!mImgDataList.get(i).url.equals(mAdBannerList.get(i).getImageUrl())
						|| !TextUtils.equals(mImgDataList.get(i).activityUrl, mAdBannerList.get(i).getActityUrl())) {
					needsUpdate = true;
				}
			}
		} else {
			needsUpdate = true;
		}
		// A rebuild replaces every ImgData with a fresh RelativeLayout that wraps an ImageView
		// showing default_banner; the real picture is loaded later in
		// ViewPagerAdapter.instantiateItem.
		if (needsUpdate) {
			mImgDataList.clear();
			for (int i = 0; i < mAdBannerList.size(); i++) {
				ImgData data = new ImgData();
				if (mAdBannerList.get(i) != null && !"".equals(mAdBannerList.get(i))) {
					data.activityUrl = mAdBannerList.get(i).getActityUrl();
					data.title = mAdBannerList.get(i).getTitle();
				}

				// A banner without an image URL keeps url empty, so instantiateItem starts no
				// download and the default background stays.
				if (mAdBannerList.get(i).getImageUrl() != null && !"".equals(mAdBannerList.get(i).getImageUrl())) {
					data.url = mAdBannerList.get(i).getImageUrl();
				}
				data.imageView = new ImageView(mSelf);
				data.imageView.setBackground(mSelf.getResources().getDrawable(R.drawable.default_banner));
				data.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				data.relativeLayout = new RelativeLayout(mSelf);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				data.relativeLayout.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				data.imageView.setLayoutParams(innerParams);
				data.relativeLayout.addView(data.imageView);
				mImgDataList.add(data);
			}

			// An empty banner list still gets one default page, so the pager never has zero items
			// and the SCROLL_AD checks on size 0 and 1 rarely apply.
			if (mImgDataList.size() == 0) {
				ImgData data = new ImgData();
				data.imageView = new ImageView(mSelf);
				data.imageView.setBackground(mSelf.getResources().getDrawable(R.drawable.default_banner));
				data.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				data.relativeLayout = new RelativeLayout(mSelf);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				data.relativeLayout.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				data.imageView.setLayoutParams(innerParams);
				data.relativeLayout.addView(data.imageView);
				mImgDataList.add(data);
			}

			// Resets to the first page and notifies the adapter; getItemPosition returns
			// POSITION_NONE, so every page is re-instantiated with the new views.
			mImgViewPager.setCurrentItem(0);
			mViewPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Creates the homepage API object on first use and reuses it afterwards.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	/**
	 * Sends the same two requests as onResume; their replies reach onResponse as the Index and
	 * WordLiveMsg branches.
	 */
	private void refreshData() {
		getHomepageAPI().getHomepageInfo(this, 1);
		getHomepageAPI().getWordLiveMsg(this, null, null);
	}

	/**
	 * When the page becomes visible it records a page-view touch event; when it is hidden while a
	 * refresh is running it completes the refresh animation but leaves mRegainHead set.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsShow = isVisibleToUser;

		if (userInfo == null) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}

		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "stockHomePage");
		} else {

			if (mRegainHead) {
				mElasticScrollView.onRefreshComplete();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Removing these messages stops the pending UI update and the live-text polling loop while the
	 * fragment is paused; SCROLL_AD is left queued and stops on its own when the fragment is not
	 * visible.
	 */
	@Override
	public void onPause() {
		mUIHandler.removeMessages(UPDATE_UI);
		mUIHandler.removeMessages(UPDATE_LIVE_TEXT);
		mUIHandler.removeMessages(REQUEST_LIVE_TEXT);
		mIsResume = false;
		super.onPause();
	}

	/**
	 * True between onResume and onPause; the UPDATE_LIVE_TEXT case schedules the next live-text
	 * request only while this is set.
	 */
	private boolean mIsResume = true;

	@Override
	public void onResume() {
		super.onResume();
        // A fresh UserAPI is created on each resume, so the re-login branch in onResponse uses an
        // instance that belongs to the current resume.
        mUserAPI = new UserAPI();
		mIsResume = true;
		if (mLiveTextLinearArea != null) {
			mLiveTextLinearArea.enableClick();
		}
		// Starts the banner loop after a two-second delay; each SCROLL_AD run then posts the next
		// one three seconds later.
		mUIHandler.sendEmptyMessageDelayed(SCROLL_AD, 2000);// 2秒之后再开始滚动
		
		if (mIsShow) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "stockHomePage");
		}

		if (userInfo == null) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}

		// Before new data arrives the pool card is shown only for a logged-in user whose cached
		// mPool has a stock name; UPDATE_UI sets the visibility again once data arrives.
		if (userInfo.haveLogined()) { // 已登录

			lightenIcon(true); // 小图标亮
			if (mPool != null && mPool.getStockName() != null) {// 有组合
				mPoolLayout.setVisibility(View.VISIBLE);
			} else {// 无组合
				mPoolLayout.setVisibility(View.GONE);
			}
		} else { // 未登录

			lightenIcon(false); // 小图标暗
			mPoolLayout.setVisibility(View.GONE);
		}

		if (mSelf == null) {
			mSelf = this.getActivity();
		}

		// Every resume reloads the homepage data and the live text, so returning to the page
		// always triggers fresh requests.
		getHomepageAPI().getHomepageInfo(this, 1);
		getHomepageAPI().getWordLiveMsg(this, null, null);
	}

	/**
	 * Handles every reply for this fragment, choosing the branch by a substring of requestName.
	 * Any reply first dismisses the loading dialog shown in onCreateView, and a null response is
	 * turned into an MTException so the network-error path below is taken.
	 */
	@Override
	public void onResponse(Object response, String requestName, boolean success) {
		super.onResponse(response, requestName, success);
		((MTActivity) mSelf).dismissLoadingDialog(); // 数据已返回时关闭进度对话框，使进度对话框只出现一次
		try {
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String jsonData = (String) response;
			// The homepage reply stores its result in mDataModel for UIHandler to read; on any
			// other code the message is shown as a toast and a running refresh is completed.
			if (requestName.contains("Index")) {
				MTBaseModel bean = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (bean != null) {
					if (bean.getCode().equals("200")) {
						this.mDataModel = bean.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}

						// The simulated-trading request is made only when a non-empty auth token
						// is stored, so logged-out users never reach the Simulate branch.
						if (MTUserInfoManager.getInstance(mSelf).getAuthToken() != null
								&& !"".equals(MTUserInfoManager.getInstance(mSelf).getAuthToken())) {

							getSimulatedtradingAPI().simulate(this,
									MTUserInfoManager.getInstance(mSelf).getAuthToken(), "HOME", null, null, null,
									null, null, null, null, null, null);
						}
					} else {
						Toast.makeText(mSelf, bean.getMsg(), Toast.LENGTH_SHORT).show();
						if (mRegainHead) {
							mElasticScrollView.onRefreshComplete();
							mRegainHead = false;
						}
					}
				}
			} else if (requestName.contains("Simulate")) {
				// Fills the simulated-trading card from the YqsIndex part of the result; nothing
				// changes when the result or its index is missing.
				MTBaseModel bean = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (bean != null) {
					String code = bean.getCode();
					if (code.equals("200")) {
						MTDataModel simulateModel = bean.getResult();
						if (simulateModel != null && !simulateModel.equals("")) {
							if (simulateModel.getYqsIndex() != null && !simulateModel.getYqsIndex().equals("")) {
								YqsIndex simulate = simulateModel.getYqsIndex();
								// getStMoney picks between the two hint texts and the holdings
								// plus profit-rate texts; all four texts are filled below
								// whichever pair is visible.
								if (userInfo.getStMoney()) {
									mSimulatedTradingHint1.setVisibility(View.GONE);
									mSimulatedTradingHint2.setVisibility(View.GONE);
									mSimulatedTradingMessage.setVisibility(View.VISIBLE);
									mSimulatedTradingRise.setVisibility(View.VISIBLE);
								} else {
									mSimulatedTradingHint1.setVisibility(View.VISIBLE);
									mSimulatedTradingHint2.setVisibility(View.VISIBLE);
									mSimulatedTradingMessage.setVisibility(View.GONE);
									mSimulatedTradingRise.setVisibility(View.GONE);
								}

								// The profit rate arrives as a fraction and is shown as a
								// percentage with two decimals, for example 0.0345 becomes 3.45%.
								mSimulatedTradingMessage.setText(mTradingMessage
										+ String.valueOf(simulate.getHoldNums()));
								mSimulatedTradingRise
										.setText(mTradingRise
												+ String.format("%.2f", simulate.getTodayProfitRate() * 100.0F) + "%");
								// Zero or positive profit is coloured red and a loss is coloured
								// green.
								if (simulate.getTodayProfitRate() * 100.0F >= 0.0F) {
									mSimulatedTradingRise.setTextColor(getResources().getColor(R.color.red));
								} else {
									mSimulatedTradingRise.setTextColor(getResources().getColor(R.color.green));
								}
							}
						}

					} else if (code.equals("990502")) {
						// 模拟炒股返回Token过期时重新登录
						String username = MTUserInfoManager.getInstance(mSelf).getUserName();
						String password = MTUserInfoManager.getInstance(mSelf).getPassword();

						// The login call sends the stored user name and password together with the
						// device id, model, OS name, SDK version and app version.
						TelephonyManager tm = (TelephonyManager) mSelf.getSystemService(Context.TELEPHONY_SERVICE);
						String codename = tm.getDeviceId();
						mUserAPI.login(this, username, password, codename, Build.MODEL, MTConst.OS, Build.VERSION.SDK,
								null, MTConst.VERSION);
					} else {
						Toast.makeText(mSelf, bean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			} else if (requestName.contains("WordLiveMsg")) {
				MTBaseModel bean = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (bean != null) {
					if (bean.getCode().equals("200")) {
						mWordLiveMsg = bean.getResult();
						if (mWordLiveMsg != null) {
							mUIHandler.sendEmptyMessage(UPDATE_LIVE_TEXT);
						}
					}
				}
			} else if (requestName.contains("UserLogin")) {// token過期重新獲取
				// On a successful login the server token is decrypted, a key is taken from it,
				// combined with the current time in milliseconds into a client token and encrypted
				// again; the result replaces the stored auth token and REFRESH_DATA re-runs the
				// homepage requests, which then reach the simulated-trading request again.
				MTBaseModel bean = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (bean.getCode().equals("200")) { // 登录成功
					String authToken = bean.getResult().getAuthToken();
					try {
						// Any failure while building the new token is printed and swallowed, so
						// the old token stays stored and no refresh is posted.
						String authTokenOri = AESUtil.Decrypt(authToken);
						String key = TokenUtil.getAuthTokenAndFromServer(authTokenOri);
						String currentTimeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
						String token = TokenUtil.generateClientTransAuthToken(key, currentTimeStamp);
						String transToken = AESClientUtil.Encrypt(token);

						MTUserInfoManager.getInstance(mSelf).setAuthToken(transToken);
						mUIHandler.sendEmptyMessage(REFRESH_DATA);

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mSelf, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (MTException e) {
			e.getCode();
			// Network errors are reported only during a pull-to-refresh; on a plain resume the
			// failure is silent apart from the dismissed loading dialog.
			if (mRegainHead) {
				mElasticScrollView.onRefreshComplete();
				mRegainHead = false;
				((MTActivity) mSelf).showToast(R.string.string_net_error);
			}
		}
	}

	/**
	 * Runs on the main thread and applies data that onResponse saved in fields, and also runs the
	 * banner and live-text timers; messages are identified by the UPDATE_UI, REFRESH_DATA,
	 * SCROLL_AD, UPDATE_LIVE_TEXT and REQUEST_LIVE_TEXT codes.
	 */
	@SuppressLint("InflateParams")
	public class UIHandler extends Handler {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// The refresh animation ends as soon as fresh homepage data is being applied.
				if (mRegainHead) {
					mElasticScrollView.onRefreshComplete();
					mRegainHead = false;
				}

				// Takes news, banners and goods from the last homepage result; updateAD works on
				// the new banner list right away.
				mIndexNewsList = mDataModel.getTopNews();
				mAdBannerList = mDataModel.getBanners();
				updateAD();
				mIndexAdEntityList = mDataModel.getGoods();
				// The login check decides visibility first, but the pool branch below shows the
				// card whenever a pool is present and hides it when there is none.
				if (MTUserInfoManager.getInstance(mSelf).haveLogined() && mDataModel.getPool() != null) {
					mPoolLayout.setVisibility(View.VISIBLE);
				} else {
					mPoolLayout.setVisibility(View.GONE);
				}
				// The pool is cached both here and in MTUserInfoManager, and its source value
				// becomes mPoolIndex, which chooses the message text, the icon and the screen
				// opened on click.
				if (mDataModel.getPool() != null) {
					mPool = mDataModel.getPool();
					userInfo.setPool(mPool);
					mPoolIndex = mPool.getSource();
					mPoolLayout.setVisibility(View.VISIBLE);
					String createTime = mPool.getCreateTime(); // eg. "createTime": "21:55:13",
					// createTime is expected as HH:mm:ss, so "21:55:13" gives hour 21 from
					// characters 0 to 2 and minute 55 from characters 3 to 5.
					int hour = Integer.valueOf(createTime.substring(0, 2));
					int minute = Integer.valueOf(createTime.substring(3, 5));

					String message = null;

					if (mPoolIndex == 1) {
						message = String.format(getResources().getString(R.string.string_pool_message1),
								mPool.getStockName(), hour, minute);
						mPoolIcon.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.home_icon_gold_combination_good_news));
					} else {
						message = String.format(getResources().getString(R.string.string_pool_message3),
								mPool.getStockName(), hour, minute);
						mPoolIcon.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.home_icon_diamond_composite_good_news));
					}

					mPoolMessage.setText(message);

					// riseRange carries a trailing character that is cut off before parsing;
					// "12.6%" becomes 12.6 and is shown as 13%, while "-3.4%" becomes -3 in green.
					String riseRate = mPool.getRiseRange();
					int length = riseRate.length();
					riseRate = riseRate.substring(0, length - 1);
					float riseRateInt = Float.valueOf(riseRate);

					if (riseRateInt >= 0) {
						mPoolRise.setTextColor(MTConst.RED);
						mPoolRise.setText(RISE_RANGE + Math.round(riseRateInt) + "%");
					} else {
						mPoolRise.setTextColor(MTConst.GREEN);
						mPoolRise.setText(RISE_RANGE + Math.round(riseRateInt) + "%");
					}
				} else {
					mPoolLayout.setVisibility(View.GONE);
				}
				// Tells the news adapter that mIndexNewsList changed; getCount shows at most five
				// items.
				mStockListAdapter.notifyDataSetChanged();

				// 闪电精灵数据处理
				if (mIndexAdEntityList != null && mIndexAdEntityList.size() > 0) {
					int adSize = mIndexAdEntityList.size();
					// Goods views are rebuilt only when the number of goods changes; with the same
					// count the existing views are kept and only their data is refreshed by the
					// loop further down.
					if (mSalesPromotionBody == null || mSalesPromotionBody.length != adSize) {
						if (mSalesPromotionBody != null) {
							for (LinearLayout body : mSalesPromotionBody) {
								mSalesPromotion.removeView(body);
							}
						}
						mSalesPromotionBody = new LinearLayout[adSize];
						mBuyImageView = new ImageView[adSize];
						mAdIntroduction = new TextView[adSize];
						mBuyPriceText = new TextView[adSize];
						mBuyButton = new TextView[adSize];
						// The string and type arrays are reallocated only when their length
						// differs; click handlers read these arrays when clicked, so refreshed
						// values in same-sized arrays take effect without attaching new listeners.
						if (mBuyImageName == null || mBuyImageName.length != adSize)
							mBuyImageName = new String[adSize];
						if (mBuyImageUrl == null || mBuyImageUrl.length != adSize)
							mBuyImageUrl = new String[adSize];
						if (mBuyKey == null || mBuyKey.length != adSize)
							mBuyKey = new Integer[adSize];

						// Each item inflates its own body layout, keeps references to its image,
						// text, price and button views, and adds the body to mSalesPromotion in
						// list order.
						for (int i = 0; i < adSize; i++) {
							mBuyImageName[i] = mIndexAdEntityList.get(i).getGoodsDesc();
							mBuyImageUrl[i] = mIndexAdEntityList.get(i).getActityUrl();
							mBuyKey[i] = mIndexAdEntityList.get(i).getType();

							LayoutInflater mInflater = LayoutInflater.from(mSelf);
							mSalesPromotionBody[i] = (LinearLayout) mInflater.inflate(
									R.layout.home_stock_sales_promotion_body, null);
							mBuyImageView[i] = (ImageView) mSalesPromotionBody[i].findViewById(R.id.ad_buy_img);
							mAdIntroduction[i] = (TextView) mSalesPromotionBody[i].findViewById(R.id.ad_introduction);
							mBuyPriceText[i] = (TextView) mSalesPromotionBody[i].findViewById(R.id.price);
							mBuyButton[i] = (TextView) mSalesPromotionBody[i].findViewById(R.id.buy_btn);
							// The handler finds the clicked button by identity: indexes 0 to 5 are
							// checked one by one, and higher indexes are found with indexOfView
							// and passed to clickBuy. Each path records a touch event named by
							// judgeBuyType and opens the activity URL in the web screen when it is
							// not empty.
							mBuyButton[i].setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v == mBuyButton[0]) {
										final String actityUrl = mBuyImageUrl[0];
										final String title = mBuyImageName[0];
										Integer type = mBuyKey[0];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyButton[1]) {
										final String actityUrl = mBuyImageUrl[1];
										final String title = mBuyImageName[1];
										Integer type = mBuyKey[1];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyButton[2]) {
										final String actityUrl = mBuyImageUrl[2];
										final String title = mBuyImageName[2];
										Integer type = mBuyKey[2];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyButton[3]) {
										final String actityUrl = mBuyImageUrl[3];
										final String title = mBuyImageName[3];
										Integer type = mBuyKey[3];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyButton[4]) {
										final String actityUrl = mBuyImageUrl[4];
										final String title = mBuyImageName[4];
										Integer type = mBuyKey[4];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyButton[5]) {
										final String actityUrl = mBuyImageUrl[5];
										final String title = mBuyImageName[5];
										Integer type = mBuyKey[5];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (indexOfView(mBuyButton, v) >= 6) {
										clickBuy(indexOfView(mBuyButton, v));
									}
								}
							});
							mSalesPromotion.addView(mSalesPromotionBody[i]);
						}

						// Image clicks follow the same rules as the buy buttons, matching the
						// clicked view against mBuyImageView.
						for (int i = 0; i < adSize; i++) {
							mBuyImageView[i].setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (v == mBuyImageView[0]) {
										final String actityUrl = mBuyImageUrl[0];
										final String title = mBuyImageName[0];
										Integer type = mBuyKey[0];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyImageView[1]) {
										final String actityUrl = mBuyImageUrl[1];
										final String title = mBuyImageName[1];
										Integer type = mBuyKey[1];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyImageView[2]) {
										final String actityUrl = mBuyImageUrl[2];
										final String title = mBuyImageName[2];
										Integer type = mBuyKey[2];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyImageView[3]) {
										final String actityUrl = mBuyImageUrl[3];
										final String title = mBuyImageName[3];
										Integer type = mBuyKey[3];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyImageView[4]) {
										final String actityUrl = mBuyImageUrl[4];
										final String title = mBuyImageName[4];
										Integer type = mBuyKey[4];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (v == mBuyImageView[5]) {
										final String actityUrl = mBuyImageUrl[5];
										final String title = mBuyImageName[5];
										Integer type = mBuyKey[5];
										if (actityUrl != null && !actityUrl.equals("")) {
											MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(type));
											skipH5(actityUrl, title);
										}
									} else if (indexOfView(mBuyImageView, v) >= 6) {
										clickBuy(indexOfView(mBuyImageView, v));
									}
								}
							});
						}
					}

					// Runs on every UPDATE_UI, even when the views were reused, and stops at the
					// first null entry so later goods keep their previous texts.
					for (int i = 0; i < adSize; i++) {
						if (mIndexAdEntityList.get(i) == null || mIndexAdEntityList.get(i).equals("")) {
							break;
						}
						mBuyImageName[i] = mIndexAdEntityList.get(i).getGoodsDesc();
						mBuyImageUrl[i] = mIndexAdEntityList.get(i).getActityUrl();
						mBuyKey[i] = mIndexAdEntityList.get(i).getType();
						// Image, description, price and tags are updated only for goods that have
						// an image URL; the name, URL and type arrays above are updated for every
						// entry reached.
						if (mIndexAdEntityList.get(i).getImageUrl() != null
								&& !mIndexAdEntityList.get(i).getImageUrl().equals("")) {
							((MTActivity) mSelf).setHomePageViewImage(mBuyImageView[i], mIndexAdEntityList.get(i)
									.getImageUrl());
							mBuyImageView[i].setTag(mIndexAdEntityList.get(i).getActityUrl());
							mAdIntroduction[i].setText(mIndexAdEntityList.get(i).getGoodsDesc());
							mBuyPriceText[i].setText(String.format("%.2f", mIndexAdEntityList.get(i).getGoodsPrice()));
							mBuyButton[i].setTag(mIndexAdEntityList.get(i).getType());
						}
					}
				}
				break;
			// Marks the refresh as active before the requests are sent, so the reply handling
			// knows to end the pull-to-refresh animation.
			case REFRESH_DATA:
				mRegainHead = true;
				refreshData();
				break;
			// Moves the banner one page at a time, bouncing between the ends. With three banners
			// the pages go 0, 1, 2, 1, 0, 1 and so on, because reaching the last page turns the
			// direction to decreasing and reaching page 0 turns it back.
			case SCROLL_AD:
				// Clears any queued SCROLL_AD first, so repeated resumes do not create several
				// loops running in parallel.
				removeMessages(SCROLL_AD);
				if (isVisible()) {
					if (mIsTouchADView == false) { // 如果不是手动滚动
						// With only one banner page there is nothing to scroll, but the loop keeps
						// running so it picks up a longer list later.
						if (mImgDataList.size() != 1 && mImgDataList.size() != 0) {
							int item = 0;
							if (mImgViewPager.getCurrentItem() == mImgDataList.size() - 1) {
								runTypeAdd = false;
							} else if (mImgViewPager.getCurrentItem() == 0) {
								runTypeAdd = true;
							}

							if (runTypeAdd) {
								item = mImgViewPager.getCurrentItem() + 1;
							} else {
								item = mImgViewPager.getCurrentItem() - 1;
							}
							mImgViewPager.setCurrentItem(item, true);
						}
					}
					// The next tick is posted only while the fragment is visible; once it is not,
					// the loop ends until onResume posts SCROLL_AD again.
					sendEmptyMessageDelayed(SCROLL_AD, 3 * 1000);
				}

				break;
			// Passes the live-text result to the scrolling text area and, while resumed, asks for
			// new text after twenty seconds, forming a polling loop through REQUEST_LIVE_TEXT and
			// onResponse.
			case UPDATE_LIVE_TEXT:
				if (mWordLiveMsg != null) {
					mLiveTextLinearArea.initDatas(mWordLiveMsg);
					if (mIsResume) {
						mUIHandler.sendEmptyMessageDelayed(REQUEST_LIVE_TEXT, 20000);
					}
				}
				break;
			case REQUEST_LIVE_TEXT:
				getHomepageAPI().getWordLiveMsg(MTStockFuntionsFragment.this, null, null);
				break;
			default:
				break;
			}

			super.handleMessage(msg);

		}

	}

	/**
	 * Routes taps on the simulated-trading card, the pool card, the news tabs, the more-news
	 * button and the live-room entry by view id; the card actions ask logged-out users to log in
	 * through mLoginDialog.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.simulated_trading: // 我的模拟炒股
			if (userInfo.haveLogined()) {
				Intent intent = new Intent(mSelf, MTSimulatedStockTradingActivity.class);
				intent.putExtra("FLAG", 1);
				intent.putExtra("index", 3);
				startActivity(intent);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.info_layout1:
			// Source 1 opens the selection screen with type 1 and source 2 with type 2; any other
			// source does nothing on tap.
			if (mPoolIndex == 1) {
				if (userInfo.haveLogined()) {
					// Level 0 users and users with the matching switch enabled go straight in;
					// other logged-in users get the upgrade dialog with that product's name and
					// URL.
					if (userInfo.getUserLevel() == 0 || userInfo.getSwitchGoldCombine()) {
						MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, "stockHomePage",
								userInfo.getUserLevel() == 0 ? "hXJZH" : "hZSZHBtn");
						Intent i1 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);// 精选股权激励
						i1.putExtra("Combination_type", mPoolIndex);
						startActivity(i1);
						mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

					} else {
						UPGRADE_LEVEL = 3;
						mUpgradeDialog.setText(StockType.XGQ.getName() + " ", StockType.XGQ.getUrl());
					}
				} else {
					mLoginDialog.show();
				}

			} else if (mPoolIndex == 2) {
				if (userInfo.haveLogined()) {
					if (userInfo.getUserLevel() == 0 || userInfo.getSwitchDiamondCombine()) {
						MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, "stockHomePage", "hZSZHBtn");
						Intent i2 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);// 精选火炬
						i2.putExtra("Combination_type", mPoolIndex);
						startActivity(i2);
						mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

					} else {
						UPGRADE_LEVEL = 4;
						mUpgradeDialog.setText(StockType.CGQ.getName() + " ", StockType.CGQ.getUrl());
					}
				} else {
					mLoginDialog.show();
				}

			}
			break;
		// Records the tap and opens the full news list on the category of the selected tab: STOCK
		// gives 0, SPOT 1 and FUTURE 2.
		case R.id.btn_more_news:
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001, "stockNewsList");
			Intent i = new Intent(mSelf, MTTodayTopNewsActivity.class);
			int pageID = 0;
			if (TODAY_NewS_MORE.equals("STOCK")) {
				pageID = 0;
			} else if (TODAY_NewS_MORE.equals("SPOT")) {
				pageID = 1;
			} else if (TODAY_NewS_MORE.equals("FUTURE")) {
				pageID = 2;
			}
			i.putExtra("NEWS_TYPE", pageID);
			startActivity(i);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			break;
		case R.id.news_stock:
			mTNewsViewPager.setCurrentItem(0);
			break;
		case R.id.news_spot:
			mTNewsViewPager.setCurrentItem(1);
			break;
		case R.id.news_future:
			mTNewsViewPager.setCurrentItem(2);
			break;
		case R.id.live_room_layout:
			Intent intent = new Intent(mSelf, LiveRoom.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps a bitmap in a BitmapDrawable for MyButton.setbg.
	 */
	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/**
	 * Opens the menu item at position in mPageItemsList, first passing its privilege data through
	 * showFunction.
	 */
	public void setH5Data(int position) {
		final MainmenuItems item = mPageItemsList.get(position);
		// Arguments map by position: the item's content becomes the web path, its title becomes
		// the page content, and its key serves both as the native key and as the touch-event name.
		showFunction(item.getPrivilege().getUserPri(), item.getPrivilege().getPriMsg(), item.getPrivilege().getNoPriUrl(), // 判断用户权限
				item.getType(), item.getKey(), item.getContent(), item.getName(), item.getTitle(), item.getKey());
	}

	/**
	 * Reuses one intent with FLAG_ACTIVITY_CLEAR_TOP; the path and content extras are overwritten
	 * on each call, so only the latest target is sent.
	 */
	public void skipH5(String actityUrl, String title) {
		if (mH5Intent == null) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		mH5Intent.putExtra("KEY_H5_PATH", actityUrl);
		mH5Intent.putExtra("KEY_H5_CONTENT", title);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	/**
	 * Decides from the user's level whether a required level is met. Level 2 passes for 5 or
	 * anything up to 2, levels 3 and 4 pass for anything up to their own level, level 5 passes
	 * only for 2 or 5, and every other level fails; for example level 3 against 2 passes and level
	 * 5 against 3 fails.
	 */
	public boolean checkLimits(int level) {
		int userLevel = userInfo.getUserLevel();
		boolean flag = false;
		switch (userLevel) {
		case 2:
			if (level == 5 || userLevel >= level) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 3:
			if (userLevel >= level) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 4:
			if (userLevel >= level) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		case 5:
			if (level == 2 || level == 5) {
				flag = true;
			} else {
				flag = false;
			}
			break;
		default:
			break;
		}
		return flag;
	}

	// 所有H5链接转场，埋点
	public void showFunction(final String premission, final String permisMsg, final String url, final String type,
			final String key, final String actityUrl, final String title, final String content, final String touchName) {
		// Level 0 users skip the permission check entirely; other users get the upgrade dialog
		// only when a non-empty permission is required and getPermission denies it.
		if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 0) {
			turnToShow(type, key, actityUrl, content, touchName);
			return;
		} else {
			if (!MTUserInfoManager.getInstance(mSelf).getPermission(premission) && !premission.equals("")) {
				mUpgradeDialog.setText(permisMsg, url);
				return;
			} else {
				turnToShow(type, key, actityUrl, content, touchName);
				return;
			}
		}

	}

	/**
	 * Native items open a screen chosen by key, and a native key not listed here does nothing; url
	 * items record touchName and open actityUrl in the web screen.
	 */
	private void turnToShow(String type, String key, String actityUrl, String content, String touchName) {
		if ("native".equals(type)) {
			if ("selectedstockIndexBuffett".equals(key)) { // 精选股权(OR)
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, "stockHomePage", "hXJZH");
				Intent i1 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
				i1.putExtra("Combination_type", 1);
				startActivity(i1);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

			} else if ("firestockIndexFunnel".equals(key)) { // 精选火炬(OR)
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, "stockHomePage", "hZSZHBtn");
				Intent i2 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
				i2.putExtra("Combination_type", 2);
				startActivity(i2);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else if ("orgnews".equals(key)) { // 机构家门口
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, "stockHomePage", "hJGJMBtn");
				Intent i = new Intent(mSelf, MTTodayTopAssignNewsActivity.class);
				i.putExtra("NEWS_TYUPE_ID", 71);
				startActivity(i);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			}
		} else if ("url".equals(type)) {
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, touchName);
			skipH5(actityUrl, content);
		}
	}

	/**
	 * Loads each function icon and its pressed-state background from image files in the versioned
	 * www directory, swapping the enable and disable images between the logged-in and logged-out
	 * states. Does nothing while mFunctionImage is null.
	 */
	private void lightenIcon(boolean isLogin) {
		MyButton button = new MyButton(mSelf);
		if (mFunctionImage != null) {
			if (isLogin) {
				// Logged in: the enable image is the foreground and the disable image is shown
				// when pressed.
				for (int i = 0; i < mFunctionImage.length; i++) {
					int index = i; // 选中状态icon
					String naviPath = this.getNaviPathImage() + mPageItemsList.get(index).getImg_enable();
					Bitmap bitmap = BitmapFactory.decodeFile(naviPath);
					mFunctionImage[i].setImageBitmap(bitmap);
					mFunctionText[i].setText(mPageItemsList.get(index).getName());
					mFunctionImage[i].setBackgroundDrawable(button.setbg(
							null,
							null,
							BitmapFactory.decodeFile(this.getNaviPathImage()
									+ mPageItemsList.get(index).getImg_disable())));
				}
			} else {
				// Logged out: the roles are swapped, so the disable image is the foreground and
				// the enable image appears when pressed.
				for (int i = 0; i < mFunctionImage.length; i++) {
					int index = i; // 未选中状态icon
					String naviPath = this.getNaviPathImage() + mPageItemsList.get(index).getImg_disable();
					Bitmap bitmap = BitmapFactory.decodeFile(naviPath);
					mFunctionImage[i].setImageBitmap(bitmap);
					mFunctionText[i].setText(mPageItemsList.get(index).getName());
					mFunctionImage[i].setBackgroundDrawable(button.setbg(
							null,
							null,
							BitmapFactory.decodeFile(this.getNaviPathImage()
									+ mPageItemsList.get(index).getImg_enable())));
				}
			}
		}

	}

	/**
	 * Used only for setbg, which builds a state-list background; the view itself is never shown.
	 */
	class MyButton extends View {

		public MyButton(Context context) {
			super(context);
		}

		/**
		 * Only the pressed bitmap is supplied by lightenIcon; the normal and focused states are
		 * built from null bitmaps.
		 */
		public StateListDrawable setbg(Bitmap normalBmp, Bitmap focusedBmp, Bitmap pressedBmp) {
			StateListDrawable bg = new StateListDrawable();
			Drawable normal = convertBitmap2Drawable(normalBmp);
			Drawable focused = convertBitmap2Drawable(focusedBmp);
			Drawable pressed = convertBitmap2Drawable(pressedBmp);
			// A StateListDrawable uses the first state set that matches, so the pressed entry must
			// be added before the plain enabled and empty entries or it would never be chosen.
			bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
			bg.addState(View.ENABLED_FOCUSED_STATE_SET, focused);
			bg.addState(View.ENABLED_STATE_SET, normal);
			bg.addState(View.FOCUSED_STATE_SET, focused);
			bg.addState(View.EMPTY_STATE_SET, normal);
			return bg;
		}
	}

	/**
	 * Adapter for the top news list, reading mIndexNewsList directly from the fragment.
	 */
	@SuppressLint("InflateParams")
	class StockListView extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public StockListView(Context context) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mIndexNewsList != null) {
				// Caps the list at five rows, so eight news items still show five; a null list
				// shows none.
				int size = mIndexNewsList.size() > 5 ? 5 : mIndexNewsList.size();
				return size;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler = null;

			// Uses the holder pattern: the four text views are looked up once per inflated row and
			// reused through the view tag.
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(R.layout.stock_funtions_list_item, null);
				handler.title = (TextView) convertView.findViewById(R.id.news_title);
				handler.day = (TextView) convertView.findViewById(R.id.news_day);
				handler.time = (TextView) convertView.findViewById(R.id.news_time);
				handler.source = (TextView) convertView.findViewById(R.id.news_source);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			// Day and time are both derived from the news item's creation time by
			// MTActivity.setDayAndCurrentTime.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews indexNews = mIndexNewsList.get(position);
				handler.title.setText(indexNews.getTitle());
				MTActivity.setDayAndCurrentTime(handler.day, handler.time, indexNews.getCreatetime());// "日期"、"时间"
				handler.source.setText(indexNews.getSource());
			}

			return convertView;
		}

		private class DataHandler {
			public TextView title;
			public TextView day;
			public TextView time;
			public TextView source;
		}
	}

	/**
	 * Opens the detail screen for the tapped news item, passing its id, time, source, title and
	 * page URL as extras.
	 */
	@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String newsId = mIndexNewsList.get(position).getNewsId();
		Long time = mIndexNewsList.get(position).getCreatetime();
		String title = mIndexNewsList.get(position).getTitle();
		String source = mIndexNewsList.get(position).getSource();
		String newsUrl = mIndexNewsList.get(position).getPageURL();
		Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", time);
		intent.putExtra("NEWS_SOURCE", source);
		intent.putExtra("NEWS_TITLE", title);
		intent.putExtra("NEWS_NEWS_URL", newsUrl);
		startActivity(intent);
		mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	// 自定义导航栏实现
	private int mPoolIndex;

	/**
	 * Reads mainmenu.json from the versioned www directory and replaces mPageItemsList with its
	 * items; a missing or empty file leaves the list empty and FUNCTION_PAGE_COUNTS unchanged.
	 */
	public void initH5() {
		mPageItemsList.clear();
		String path = getNaviPath();
		MTFileUtil.chmodReadAndWrite(path);
		String content = MTFileUtil.readStringFromeFile(path);
		// The page count is recomputed only when the file has content, and it must be set before
		// setupViews builds the indicators.
		if (content != null && !content.equals("")) {
			MainmenuJson mJson = JSON.parseObject(content, MainmenuJson.class);

			mPageItemsList = mJson.getItems();

			CaculatePageCounts(mPageItemsList.size());
		}

	}

	/**
	 * Rounds up to whole pages of nine: 18 items give 2 pages and 20 items give 3.
	 */
	private void CaculatePageCounts(int size) {
		FUNCTION_PAGE_COUNTS = size % 9 == 0 ? size / 9 : (size / 9) + 1;
	}

	/**
	 * Builds the path as the app's files-dir parent, then www, then the H5_VERSION preference,
	 * then the menu file name, creating the www directory on the way.
	 */
	private String getNaviPath() {
		String wwwPath = mSelf.getFilesDir().getParent() + File.separator + "www";
		File www = new File(wwwPath);
		www.mkdirs();
		MTFileUtil.chmodReadAndWrite(wwwPath);

		SharedPreferences sp = mSelf.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE);
		String version = sp.getString("H5_VERSION", null);

		String naviPath = wwwPath + File.separator + version + File.separator + fileName;
		return naviPath;
	}

	/**
	 * Same directory logic as getNaviPath but ends with a separator, so menu image names can be
	 * appended directly.
	 */
	private String getNaviPathImage() {
		String wwwPath = mSelf.getFilesDir().getParent() + File.separator + "www";
		File www = new File(wwwPath);
		www.mkdirs();
		MTFileUtil.chmodReadAndWrite(wwwPath);

		SharedPreferences sp = mSelf.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE);
		String version = sp.getString("H5_VERSION", null);

		String naviPath = wwwPath + File.separator + version + File.separator;
		return naviPath;
	}

	/**
	 * Banner pager adapter over the same list object as the fragment's mImgDataList; each page is
	 * the RelativeLayout of one ImgData.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<ImgData> mImgDataList;

		public ViewPagerAdapter(List<ImgData> imgDataList) {
			mImgDataList = imgDataList;
		}

		@Override
		public int getCount() {
			return mImgDataList.size();
		}

		/**
		 * Removes the page's own layout from the container; the views stay in mImgDataList and can
		 * be added again later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImgDataList.get(position % mImgDataList.size()).relativeLayout);
		}

		/**
		 * Tags the image with its position so the click handler can find the right ImgData, starts
		 * loading the picture sized to the screen width when a URL exists, and adds the prepared
		 * layout to the container.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			mImgDataList.get(position).imageView.setTag(position);
			mImgDataList.get(position).imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					final String activityUrl = mImgDataList.get(index).activityUrl;
					if (activityUrl != null && !activityUrl.equals("")) {
						MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001, "generalizeLogoBtn");
						skipH5(activityUrl, mImgDataList.get(index).title);
					}
				}
			});

			// Images without a URL keep the default_banner background set when the ImgData was
			// created.
			if (mImgDataList.get(position).url != null && !"".equals(mImgDataList.get(position).url)) {
				NormalLoadPictrue picUtil = new NormalLoadPictrue();
				picUtil.setConfigs(mWindowManager.getDefaultDisplay().getWidth());
				picUtil.getPicture(mImgDataList.get(position).url, mImgDataList.get(position).imageView, true);
			}

			container.addView(mImgDataList.get(position % mImgDataList.size()).relativeLayout);
			return mImgDataList.get(position % mImgDataList.size()).relativeLayout;
		}

		/**
		 * Returning POSITION_NONE makes the pager discard and re-create every page on
		 * notifyDataSetChanged, which updateAD needs because it replaces all the views.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * One banner page: its views, the image URL to load, and the activity URL and title opened on
	 * tap.
	 */
	public class ImgData {
		public ImageView imageView;
		public RelativeLayout relativeLayout;
		/**
		 * Fields start as empty strings; url is only overwritten with non-empty values, so
		 * updateAD can call equals on it directly.
		 */
		public String url = "";
		public String activityUrl = "";
		public String title = "";
	}

	/**
	 * Puts a single default_banner page in the list so the pager has content before any homepage
	 * data arrives.
	 */
	@SuppressLint("NewApi")
	private void initImgData() {
		mImgDataList.clear();
		ImgData data = new ImgData();
		data.imageView = new ImageView(mSelf);
		data.imageView.setBackgroundResource(R.drawable.default_banner);
		data.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		data.relativeLayout = new RelativeLayout(mSelf);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		data.relativeLayout.setLayoutParams(layoutParams);
		RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		data.imageView.setLayoutParams(innerParams);
		data.relativeLayout.addView(data.imageView);
		mImgDataList.add(data);
	}

	/**
	 * Finds a view by identity in the array, returning its index or -1 when it is absent.
	 */
	private int indexOfView(View[] views, View v) {
		for (int k = 0; k < views.length; k++) {
			if (views[k] == v) {
				return k;
			}
		}
		return -1;
	}

	/**
	 * Opens the goods item at index when its URL is not empty, first recording a touch event named
	 * by its type.
	 */
	private void clickBuy(int index) {
		final String actityUrl = mBuyImageUrl[index];
		final String title = mBuyImageName[index];
		Integer type = mBuyKey[index];
		if (actityUrl != null && !actityUrl.equals("")) {
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001, judgeBuyType(type));
			skipH5(actityUrl, title);
		}
	}

	/**
	 * Maps goods types 20, 21 and 22 to specific touch-event names; every other type is recorded
	 * as activityBuyBtn.
	 */
	private String judgeBuyType(Integer type) {
		String buyType = "activityBuyBtn";
		switch (type) {
		case 20:
			buyType = "diagnoseBuyBtn";
			break;
		case 21:
			buyType = "chooseBuyBtn";
			break;
		case 22:
			buyType = "fireBuyBtn";
			break;
		default:
			break;
		}
		return buyType;
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * Function grid pager whose page count follows FUNCTION_PAGE_COUNTS.
	 */
	public class FunctionPageAdapter extends FragmentPagerAdapter {

		public FunctionPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return FUNCTION_PAGE_COUNTS;
		}

		/**
		 * Each call appends a full set of page fragments to mFragmentsList, and the returned
		 * fragment is taken from position in that list, which is inside the first set.
		 */
		@Override
		public Fragment getItem(int position) {
			getMTHomePageFunctionFragment();
			return mFragmentsList.get(position);
		}

	}

	/**
	 * Fixed three-page adapter for the stock, spot and future news tabs, using the lazily created
	 * fragments.
	 */
	public class TodayNewsPagerAdapter extends FragmentPagerAdapter {

		public TodayNewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Positions outside 0 to 2 return null; getCount limits the pager to those three
		 * positions.
		 */
		@Override
		public Fragment getItem(int arg0) {
			Fragment f = null;
			switch (arg0) {
			case TNews_PAGE1:
				f = getMTHomePageTNewsStockFragment();
				break;
			case TNews_PAGE2:
				f = getMTHomePageTNewsSpotFragment();
				break;
			case TNews_PAGE3:
				f = getMTHomePageTNewsFutureFragment();
				break;
			default:
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return TNews_PAGE_COUNTS;
		}
	}

	/**
	 * Resets every indicator to white and turns the given one yellow, so exactly one indicator is
	 * highlighted after each page change.
	 */
	public void setLineHighlight(View view) {
		for (int i = 0; i < mFunctionLine.size(); i++) {
			mFunctionLine.get(i).setBackgroundColor(MTConst.WHITE);
		}
		view.setBackgroundColor(MTConst.YELLOW);
	}
}
