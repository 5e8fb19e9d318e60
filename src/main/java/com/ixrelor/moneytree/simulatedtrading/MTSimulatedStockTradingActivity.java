/*
 * Hosts a five-tab simulated stock trading screen whose tabs are buy, sell, cancel, positions and
 * search. A ViewPager holds one fragment per tab, and a RadioGroup plus five underline views
 * mirror the selected page. Tab clicks move the pager, and the pager's selection callback restyles
 * the tabs and records the active tab in mOldPostion. Search-dialog picks are routed to the buy or
 * sell fragment by that record. Trade, cancel and account requests all go through
 * SimulatedtradingAPI and come back through onResponse, which shows toasts, reloads the cancel
 * list, or chains an INDEX request that updates the static available-money value.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * 模拟交易页面
 */
public class MTSimulatedStockTradingActivity extends MTActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private final String TAG = "MTSimulatedStockTradingActivity";
    /**
     * Number of pager pages; also the size of mLineBottoms and the offscreen page limit.
     */
    private final int TITLE_COUNT = 5;
    /**
     * Public trade-type codes 0 to 2; they happen to match the first three page indexes below.
     */
    public static final int TYPE_BUY = 0;
    public static final int TYPE_SALE = 1;
    public static final int TYPE_CANCEL = 2;
    /**
     * Page indexes in pager order; the adapter, tab-click mapping and underline array all rely on
     * this 0 to 4 ordering.
     */
    private final int BUY = 0;
    private final int SALE = 1;
    private final int CANCEL = 2;
    private final int POSITION = 3;
    private final int SEARCH = 4;
    private ImageView mBtnBack;
    private RefreshLoadingBtn mRefreshLoadingBtn;
    private RadioGroup mTradingTypeGroup;
    private RadioButton mBtnBuy,mBtnPosition,mBtnSearch,mBtnSale,mBtnCancel;
    private View[] mLineBottoms;
    public ViewPager mViewPager;
    private TradingFragmentAdapter mTradingFragmentAdapter;
    private MTSimulatedStockTradingBuyFragment mTradingBuyFragment;
    private MTSimulatedStockTradingSaleFragment mTradingSaleFragment;
    private MTSimulatedStockTradingCancelFragment mTradingCancelFragment;
    private MTSimulatedStockTradingPositionFragment mTradingPositionFragment;
    private MTSimulatedStockTradingSearchFragment mTradingSearchFragment;
    private MTSimulatedStockTradingSearchDialog mTradingSearchDialog;
    private MTSimulatedStockTradingHintDialog mTradingHintDialog;
    private int mIndex;
    private String mStockName;
    private String mStockId;
    private int mMarketId;
    /**
     * Static, so the value is shared by every instance of this activity and outlives it until the
     * process ends; it is set only from an INDEX response or the setter.
     */
    public static Float mAvailableMoney;
    private SimulatedtradingAPI mSimulatedtradingAPI;
    private int[] mFragmentAreaLocation; // fragment加载区域在屏幕的位置
    /**
     * Holds a radio button id rather than a page index, defaulting to the buy tab id, so
     * getSearchResult can compare it against R.id values.
     */
    private int mOldPostion;//接收点击前得位置
    /**
     * Read from the "FLAG" intent extra with default 0.
     */
    public int mFlag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_simulated_stock_trading);
		initViews();
	}
	/**
	 * Intent extras default to page 0 and market 0, while "CODE" and "NAME" may be null when
	 * absent.
	 */
	private void initViews() {
		mFlag = getIntent().getIntExtra("FLAG", 0);
		mIndex = getIntent().getIntExtra("index", 0);
		mStockId = getIntent().getStringExtra("CODE");
		mStockName = getIntent().getStringExtra("NAME");
		mMarketId = getIntent().getIntExtra("MARKET_ID", 0);

		setmStockId(mStockId);
		setmStockName(mStockName);
		setmMarketId(mMarketId);
		mSimulatedtradingAPI = new SimulatedtradingAPI();
		mOldPostion = R.id.simulated_trading_buy;
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mRefreshLoadingBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBtnBack.setOnClickListener(this);
		mRefreshLoadingBtn.setOnClickListener(this);
		mTradingTypeGroup = (RadioGroup) findViewById(R.id.simulated_trading_group);
		mTradingTypeGroup.setOnCheckedChangeListener(this);
		mBtnBuy = (RadioButton) findViewById(R.id.simulated_trading_buy);
		mBtnBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnSale = (RadioButton) findViewById(R.id.simulated_trading_sale);
		mBtnSale.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnCancel = (RadioButton) findViewById(R.id.simulated_trading_cancel);
		mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnPosition = (RadioButton) findViewById(R.id.simulated_trading_position);
		mBtnPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnSearch = (RadioButton) findViewById(R.id.simulated_trading_search);
		mBtnSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnBuy.setOnClickListener(this);
		mBtnSale.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnPosition.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		SkinManager.getInstance().injectSkin(mTradingTypeGroup);
		// Underline views listed in page order, so mLineBottoms[i] belongs to page i.
		mLineBottoms = new View[] { findViewById(R.id.bottom_line1), findViewById(R.id.bottom_line2), findViewById(R.id.bottom_line3),
				findViewById(R.id.bottom_line4), findViewById(R.id.bottom_line5), };
		// Highlights the buy underline before the pager exists; the mIndex switch below overrides
		// this when another page is requested.
		updateBottomLineColor(BUY);

		mTradingFragmentAdapter = new TradingFragmentAdapter(getSupportFragmentManager(), this);
		mViewPager = (ViewPager) findViewById(R.id.fragment_area);
		mViewPager.setAdapter(mTradingFragmentAdapter);
		// A limit of 5 with only 5 pages keeps every fragment alive, so the lazy getters keep
		// returning the instances the pager is actually showing.
		mViewPager.setOffscreenPageLimit(TITLE_COUNT);
		getInitialLocation();
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		indicator.setFades(false);
		// The listener is set on the indicator because it wraps the pager's own listener and
		// forwards page events to this one.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each case keeps three things in step for the new page: the remembered tab id,
				// the checked radio button, and the bold text with its underline.
				switch (position) {
				case BUY:
					mOldPostion = R.id.simulated_trading_buy;
					mTradingTypeGroup.check(R.id.simulated_trading_buy);
					setTitleBackground(mBtnBuy, position);
					break;
				case SALE:
					mOldPostion = R.id.simulated_trading_sale;
					mTradingTypeGroup.check(R.id.simulated_trading_sale);
					setTitleBackground(mBtnSale, position);
					break;
				case CANCEL:
					mOldPostion = R.id.simulated_trading_cancel;
					mTradingTypeGroup.check(R.id.simulated_trading_cancel);
					setTitleBackground(mBtnCancel, position);
					break;
				case POSITION:
					mOldPostion = R.id.simulated_trading_position;
					mTradingTypeGroup.check(R.id.simulated_trading_position);
					setTitleBackground(mBtnPosition, position);
					break;
				case SEARCH:
					mOldPostion = R.id.simulated_trading_search;
					mTradingTypeGroup.check(R.id.simulated_trading_search);
					setTitleBackground(mBtnSearch, position);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		MTLog.e(TAG, "mIndex--------------:" + mIndex);
		// ViewPager reports no selection when the page does not change (for example mIndex 0), so
		// the switch below applies the tab styling directly. An out-of-range mIndex matches no
		// case and leaves the initial buy styling in place.
		mViewPager.setCurrentItem(mIndex);
        switch (mIndex) {
		case BUY:
			setTitleBackground(mBtnBuy, mIndex);
			break;
		case SALE:
			setTitleBackground(mBtnSale, mIndex);
			break;
		case CANCEL:
			setTitleBackground(mBtnCancel, mIndex);
			break;
		case POSITION:
			setTitleBackground(mBtnPosition, mIndex);
			break;
		case SEARCH:
			setTitleBackground(mBtnSearch, mIndex);
			break;
		}
	}
	/**
	 * 获取加载Fragment初始位置,用于加载搜索Dialog
	 */
	private void getInitialLocation() {
		// The pager's screen position is known only after layout, so the search dialog window is
		// sized in the first pre-draw pass.
		mViewPager.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// The null check makes the body run once, even though the listener stays
						// registered and fires before every draw.
						if (mFragmentAreaLocation == null) {
							mFragmentAreaLocation = new int[2];
							mViewPager.getLocationOnScreen(mFragmentAreaLocation);
							Window window = getTradingSearchDialog().getWindow();
							Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
							WindowManager.LayoutParams layoutParams = window.getAttributes();
							window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							int paddingTop = mFragmentAreaLocation[1];
							layoutParams.width = d.getWidth();
							// The dialog fills the screen below the pager's top edge. For example,
							// a 1920 px display with the pager top at 300 px gives a 1620 px
							// dialog anchored at the bottom, leaving the title and tabs uncovered.
							layoutParams.height = d.getHeight() - paddingTop;
							window.setAttributes(layoutParams);
							window.setGravity(Gravity.BOTTOM);
						}
						// Returning true lets the current draw proceed.
						return true;
					}
				});

	}

	/**
	 * The fragment getters create each instance on first use; instantiateItem may later replace
	 * the field with the instance the FragmentManager actually holds.
	 */
	private MTSimulatedStockTradingPositionFragment getTradingPositionFragment() {
		if (mTradingPositionFragment == null) {
			mTradingPositionFragment = new MTSimulatedStockTradingPositionFragment();
		}
		return mTradingPositionFragment;
	}

	private MTSimulatedStockTradingCancelFragment getTradingCancelFragment() {
		if (mTradingCancelFragment == null) {
			mTradingCancelFragment = new MTSimulatedStockTradingCancelFragment();
		}
		return mTradingCancelFragment;
	}

	private MTSimulatedStockTradingBuyFragment getTradingBuyFragment() {
		if (mTradingBuyFragment == null) {
			mTradingBuyFragment = new MTSimulatedStockTradingBuyFragment();
		}
		return mTradingBuyFragment;
	}

	private MTSimulatedStockTradingSaleFragment getTradingSaleFragment() {
		if (mTradingSaleFragment == null) {
			mTradingSaleFragment = new MTSimulatedStockTradingSaleFragment();
		}
		return mTradingSaleFragment;
	}
	private MTSimulatedStockTradingSearchFragment getTradingSearchFragment() {
		if (mTradingSearchFragment == null) {
			mTradingSearchFragment = new MTSimulatedStockTradingSearchFragment();
		}
		return mTradingSearchFragment;
	}

	/**
	 * Created once and reused. A touch outside cancels it, and onPreDraw adjusts its window size
	 * and dim flag.
	 */
	private MTSimulatedStockTradingSearchDialog getTradingSearchDialog() {
		if (mTradingSearchDialog == null) {
			mTradingSearchDialog = new MTSimulatedStockTradingSearchDialog(this, R.style.FuturesBottomDialog);
			mTradingSearchDialog.setCanceledOnTouchOutside(true);
		}
		return mTradingSearchDialog;
	}

	private MTSimulatedStockTradingHintDialog getTradingHintDialog() {
		if (mTradingHintDialog == null) {
			mTradingHintDialog = new MTSimulatedStockTradingHintDialog(this, R.style.SimulateDialog);
			mTradingHintDialog.setCanceledOnTouchOutside(true);
		}
		return mTradingHintDialog;
	}

	@Override
	public void onClick(View view) {
		// Hiding the keyboard first covers every branch, including back and tab switches.
		hideKeyboard();
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			// FragmentPagerAdapter gives the user-visible hint only to the current page, so at
			// most one branch usually matches. They are tested in the order position, buy, sell,
			// cancel, search; buy and sell also reload the user's money.
			if (getTradingPositionFragment().getUserVisibleHint()) {
				getTradingPositionFragment().initData();
			} else if (getTradingBuyFragment().getUserVisibleHint()) {
				getTradingBuyFragment().initData();
				getTradingBuyFragment().refreshUserMoney();
			} else if (getTradingSaleFragment().getUserVisibleHint()) {
				getTradingSaleFragment().initData();
				getTradingSaleFragment().refreshUserMoney();
			} else if (getTradingCancelFragment().getUserVisibleHint()) {
				getTradingCancelFragment().initData();
			} else if (getTradingSearchFragment().getUserVisibleHint()) {
				getTradingSearchFragment().initData();
			}
			break;
		case R.id.simulated_trading_buy:
			// Only the page index is set here; the resulting onPageSelected callback updates the
			// radio check, bold text, underline and mOldPostion.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.simulated_trading_cancel:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.simulated_trading_position:
			mViewPager.setCurrentItem(3);
			break;
		case R.id.simulated_trading_sale:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.simulated_trading_search:
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all five tabs to normal weight before bolding the chosen one, so exactly one tab ends
	 * up bold; index must be 0 to 4.
	 */
	public void setTitleBackground(RadioButton button, int index) {
		mBtnBuy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnSale.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnPosition.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		updateBottomLineColor(index);
	}

	private void updateBottomLineColor(int index) {
		for (View view : mLineBottoms) {
			view.setBackgroundResource(R.color.chart_group_gray);
		}
		// An index outside 0 to 4 would overrun the five-element array; callers pass only values
		// from the page switches.
		mLineBottoms[index].setBackgroundColor(MTConst.YELLOW);
	}
	public void showSearchDialog() {
		getTradingSearchDialog().show();
	}
	/**
	 * Only the buy and sell tabs accept a search result, and sell also receives the cost price. On
	 * any other tab the result is ignored.
	 */
	public void getSearchResult(String stockName, String stockCode, int marketId, Float cost_price) {
		if (mOldPostion == R.id.simulated_trading_buy) {
			getTradingBuyFragment().getStockFromActivity(stockName, stockCode, marketId);
		} else if (mOldPostion == R.id.simulated_trading_sale) {
			getTradingSaleFragment().getStockFromActivity(stockName, stockCode, marketId, cost_price);
		}
	}
	public void setmOldPostion(int mOldPostion) {
		this.mOldPostion = mOldPostion;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key through finish() runs the keyboard and dialog cleanup in the
		// override below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void finish() {
		super.finish();
		hideKeyboard();
		// Going through the lazy getter means a search dialog exists here even if onPreDraw never
		// ran.
		getTradingSearchDialog().ondestroy();
	}
	/**
	 * 显示交易请求LOGO,SHOW购股数,持有额度dialog
	 */
	public void showHintDialog(String code, String stockname, int marketId, float price, int count, int type, String tradeId, Integer cancelType) {
		// The single hint dialog is reused, so its data is replaced before each show.
		getTradingHintDialog().setShowData(code, stockname, marketId, price, count, type, tradeId, cancelType);
		getTradingHintDialog().show();
	}

	public String getmStockId() {
		return mStockId;
	}
	public void setmStockId(String mStockId) {
		this.mStockId = mStockId;
	}
	public String getmStockName() {
		return mStockName;
	}
	public void setmStockName(String mStockName) {
		this.mStockName = mStockName;
	}
	public int getmMarketId() {
		return mMarketId;
	}
	public void setmMarketId(int mMarketId) {
		this.mMarketId = mMarketId;
	}
	public Float getmAvailableMoney() {
		return mAvailableMoney;
	}
	public void setmAvailableMoney(Float mAvailableMoney) {
		MTSimulatedStockTradingActivity.mAvailableMoney = mAvailableMoney;
	}
	/**
	 * The server reply arrives in onResponse. A TRADE result there triggers getUserIndex to
	 * refresh the available money.
	 */
	public void gotoTrade(String type, String tradeType, String tradeId,
			String stockCode, int marketId, String price, String amount,
			Integer cancelType) {
		// Market id and cancel type are sent as decimal strings, and the last two arguments are
		// always null.
		mSimulatedtradingAPI.simulate(this,
				MTUserInfoManager.getInstance(this).getAuthToken(), type, ""
						+ marketId, stockCode, price, amount, tradeType,
				tradeId, "" + cancelType, null, null);
	}
	/**
	 * Asks for the account summary with only the type set; onResponse stores its available money
	 * into the static field.
	 */
	public void getUserIndex() {
		mSimulatedtradingAPI.simulate(this,
				MTUserInfoManager.getInstance(this).getAuthToken(), "INDEX",
				null, null, null, null, null, null, null, null, null);
	}
	@Override
	public void onResponse(Object response, String url, boolean isFromCache) {
		super.onResponse(response, url, isFromCache);
		dismissLoadingDialog();
		try {
			// A null response becomes a NETWORK_ERROR exception, which the catch turns into the
			// network-error toast.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			// Responses are assumed to be JSON strings, and only URLs containing "Simulate" are
			// parsed.
			String json = (String) response;
			if (url.contains("Simulate")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					// On code "200" the result type decides the follow-up: CANCEL shows a toast
					// and reloads the cancel list, TRADE shows a toast and requests INDEX, and
					// INDEX stores the available money.
					if (code.equals("200")) {
						MTDataModel data = baseModel.getResult();
						if (data != null) {
							if (data.getType() != null) {
								if (data.getType().equals("CANCEL")) {
									Toast.makeText(this, "\u64a4\u5355\u5df2\u6210\u529f", Toast.LENGTH_SHORT).show();
									getTradingCancelFragment().initData();
								} else if (data.getType().equals("TRADE")) {
									Toast.makeText(this, "\u5df2\u6210\u529f\u6302\u5355", Toast.LENGTH_SHORT).show();
									getUserIndex();
								} else if (data.getType().equals("INDEX")) {
									mAvailableMoney = data.getIndex().getAvailableMoney();
								}
							}
						}
					} else if (code .equals("990502")) {
						setTokenInvalid(this);
					} else {
						if (baseModel != null) {
							Toast.makeText(this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
    public void showLoading() {
        mRefreshLoadingBtn.showLoading();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Theme type 0 sets the indicator to the red color resource and type 2 to white; other
        // types keep the indicator's current color.
        switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(this).getmThemeType()) {
            case 0:
                ((UnderlinePageIndicator) findViewById(R.id.indicator)).setSelectedColor(getResources().getColor(R.color.chart_group_red));
                break;
            case 2:
                ((UnderlinePageIndicator) findViewById(R.id.indicator)).setSelectedColor(Color.WHITE);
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
    public void onCheckedChanged(RadioGroup radioGroup, int index) {

    }

	class TradingFragmentAdapter extends FragmentPagerAdapter {
		public TradingFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public TradingFragmentAdapter(FragmentManager fragmentManager, Context context) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case BUY:
				return getTradingBuyFragment();
			case CANCEL:
				return getTradingCancelFragment();
			case POSITION:
				return getTradingPositionFragment();
			case SALE:
				return getTradingSaleFragment();
			case SEARCH:
				return getTradingSearchFragment();
			}
			return null;
		}

		/**
		 * After the activity is recreated, FragmentPagerAdapter returns fragments restored by the
		 * FragmentManager instead of calling getItem. Reassigning the fields keeps the getters
		 * pointing at the live fragments.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case BUY:
				mTradingBuyFragment = (MTSimulatedStockTradingBuyFragment) item;
				break;
			case CANCEL:
				mTradingCancelFragment = (MTSimulatedStockTradingCancelFragment) item;
				break;
			case POSITION:
				mTradingPositionFragment = (MTSimulatedStockTradingPositionFragment) item;
				break;
			case SALE:
				mTradingSaleFragment = (MTSimulatedStockTradingSaleFragment) item;
				break;
			case SEARCH:
				mTradingSearchFragment = (MTSimulatedStockTradingSearchFragment) item;
				break;
			}
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are just the page index as text, "0" to "4"; the radio buttons, not these
			// titles, label the tabs.
			return "" + position;
		}

		@Override
		public int getCount() {
			return TITLE_COUNT;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every item as changed whenever the adapter's
			// data-set-changed notification runs.
			return POSITION_NONE;
		}
	}
}
