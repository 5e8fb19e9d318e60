/*
 * Builds a market quotation screen: a list header with two index cards and two rows of four plate
 * cards, followed by expandable ranking groups of stocks whose rows open detail or list screens.
 * initData asks QuotationAPI for the market data with this fragment as the callback. onResponse
 * parses the JSON, stores each list in a field and posts UPDATE_UI to UIHandler, which fills the
 * header, rebuilds mGroupList and refreshes StockListAdapter. mGroupList holds group constants in
 * display order, and the adapter, onChildClick and the group "more" buttons all translate list
 * positions through it. Row taps fill the object from MTCacheStock.getInstance() before starting
 * MTDetailActivity, which receives no intent extras.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPlateListActivity;
import com.ixrelor.moneytree.MTStockRankingListActivity;
import com.ixrelor.moneytree.MTStockSmlhbMoreActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.MTBeanFactory;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTQuotationStock;
import com.ixrelor.moneytree.model.PlateinfoQuotation;
import com.ixrelor.moneytree.model.PrivateDragon;
import com.ixrelor.moneytree.model.Pstock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.ArrayList;
import java.util.List;

// 行情界面
@SuppressLint("ValidFragment")
public class MTStockQuotesFragment extends MTBaseFragment implements
		ExpandableListView.OnChildClickListener, View.OnClickListener {
	/**
	 * Log tag used when a group's "more" icon is tapped.
	 */
	private final String TAG = "MTStockQuotesFragment";

	/**
	 * Cards per plate row in the header; sizes every plate view array, and setHeaderData fills a
	 * row only when its list has at least this many entries.
	 */
	private final int PLATE_COUNT = 4;
	/**
	 * Group identifiers stored in mGroupList. They are values, not positions: where a group
	 * appears depends on which switches setGroupList sees.
	 */
	private final int MARKET_STOCK_CMLH = 0; // 筹码龙虎榜
	private final int MARKET_STOCK_CHANGE_HIGH = 1; // 涨幅榜
	private final int MARKET_STOCK_CHANGE_LOW = 2; // 跌幅榜
	private final int TURNOVER_RATE_HIGH = 3; // 换手率榜
	private final int VALUE_HIGH = 4; // 振幅榜
	private final int MARKET_STOCK_SMLH = 5; // 私募龙虎榜

	/**
	 * Plain titles that getGroupView shows for each group.
	 */
	private final String GROUP_MARKET_STOCK_SMLH = "私募龙虎榜";
	private final String GROUP_MARKET_STOCK_LOCK = "筹码龙虎榜";
	private final String GROUP_MARKET_STOCK_CHANGE_HIGH = "涨幅榜";
	private final String GROUP_MARKET_STOCK_CHANGE_LOW = "跌幅榜";
	private final String GROUP_TURNOVER_RATE_HIGH = "换手率榜";
	private final String GROUP_VALUE_HIGH = "振幅榜";

	/**
	 * Label put in each plate card's lock name field; NO_PERMISON replaces the lock rate when a
	 * plate carries no sdl value.
	 */
	private final String PLATE_LOCK_TITLE = "筹码锁定率";
	private final String NO_PERMISON = "权限不足";
	/**
	 * getGroupView shows these in place of the plain title when the user's switch for that group
	 * is off.
	 */
	private final String NO_PERMISON_CMLH_TITLE = "筹码龙虎榜\t\t(权限不足)";
	private final String NO_PERMISON_SMLH_TITLE = "私募龙虎榜\t\t(权限不足)";

	/**
	 * Result part of the last response whose code was "200"; the list fields below are copied out
	 * of it.
	 */
	private MTDataModel mDataModel;
	/**
	 * Group constants in display order: list position i shows group mGroupList.get(i). Cleared and
	 * refilled by setGroupList on setup and on every UPDATE_UI.
	 */
	private List<Integer> mGroupList = new ArrayList<Integer>();

	// 显示的指数数据
	private List<MTQuotationStock> mIndexInfo;
	/**
	 * Ranking lists for the expandable groups, replaced as a whole in onResponse. They stay null
	 * until the first good response, and the adapter reports zero children for a null list.
	 */
	private List<MTQuotationStock> mMarketStockChangeHigh;
	private List<MTQuotationStock> mMarketStockChangeLow;
	private List<MTQuotationStock> mTurnOverRateHigh;
	private List<MTQuotationStock> mValueHigh;
	private List<PlateinfoQuotation> mPlateinfoQuotations;
	/**
	 * Lists behind the two header plate rows; setHeaderData shows only their first four entries.
	 */
	private List<PlateinfoQuotation> mMultiPlateinfoQuotations;
	private List<PlateinfoQuotation> mSensiPlateinfoQuotations;
	/**
	 * Rows of the chip-ranking group (MARKET_STOCK_CMLH); each row shows the stock's sdl value
	 * instead of a change rate.
	 */
	private List<MTQuotationStock> mSdlStockl;
	/**
	 * Rows of the private ranking group (MARKET_STOCK_SMLH); onChildClick converts these
	 * PrivateDragon entries to MTQuotationStock before navigating.
	 */
	private List<PrivateDragon> mSMLHB;

	private Drawable mUpArrowImage;
	private Drawable mDownArrowImage;

	// 要传给下一个界面的数据
	private ArrayList<String> mStockIDList;
	/**
	 * Parallel lists handed to MTCacheStock for the detail screen: index i in each list describes
	 * the same stock. setupIntentList fills them.
	 */
	private ArrayList<String> mStockNameList;
	private ArrayList<Integer> mMarketIDList;

	private BaseExpandableListAdapter mStockListAdapter;

	private ExpandableListView mStockListView;

	/**
	 * Created in setupViews, on the thread that runs onCreateView, so handleMessage runs on that
	 * thread's looper.
	 */
	private Handler mUIHandler;
	/**
	 * Context used for inflating, intents and the receiver. It is cast to MTActivity and to
	 * Activity in several places, so it must be an activity of that type.
	 */
	private Context mSelf;

	// 广播
	BroadcastReceiver mBroadcastReceiver;

	/**
	 * Kept across view recreation so the header, adapter and the data already shown survive the
	 * fragment's view being torn down.
	 */
	private View mContentView;
	private View mSZPlateView, mSCPlateView;
	private TextView mSZName, mSZPrice, mSZChangeValue, mSZChangeRate;
	private TextView mSCName, mSCPrice, mSCChangeValue, mSCChangeRate;
	private View mSZColorView, mSCColorView;
	private View[] mMultiPlate, mSensiPlate;
	private ImageView mMultiPlateMore, mSensiPlateMore;
	private TextView[] mMultiPlateKindName;
	private TextView[] mMultiPlateKindChageRate;
	private TextView[] mMultiPlateLockName;
	private TextView[] mMultiPlateLockRate;
	private TextView[] mMultiPlateDetailName;
	private TextView[] mMultiPlateDetailPrice;
	private TextView[] mMultiPlateDetailChangeRate;
	private TextView[] mSensiPlateKindName;
	private TextView[] mSensiPlateKindChageRate;
	private TextView[] mSensiPlateLockName;
	private TextView[] mSensiPlateLockRate;
	private TextView[] mSensiPlateDetailName;
	private TextView[] mSensiPlateDetailPrice;
	private TextView[] mSensiPlateDetailChangeRate;
	private QuotationAPI mQuotationAPI;
	/**
	 * Set true in setupViews and cleared by the first UPDATE_UI, which expands all groups once.
	 */
	private Boolean mIsFirstShowFragment; // 第一次打开fragment
	/**
	 * Set by the broadcast receiver and consumed by the next onCreateView, which then reloads
	 * data.
	 */
	boolean mbNeedRefreshView = false;

	private Boolean mIsVisibleBoolean; // 当前是否在显示

	/**
	 * Fetched lazily in setGroupList; getGroupView relies on setGroupList having run first.
	 */
	private MTUserInfoManager userInfo;

	/**
	 * Message code that UIHandler handles; onResponse sends it after storing fresh data.
	 */
	public static final int UPDATE_UI = 1;

	/**
	 * Takes its context from the static MTMyActivity.mInstance; setupViews falls back to the same
	 * field if this was still null.
	 */
	public MTStockQuotesFragment() {

		mSelf = MTMyActivity.mInstance;
	}

	public MTStockQuotesFragment(Context context) {
		mSelf = context;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates and wires the layout only on the first call. Later calls reuse the cached view
		// but first detach it from its old parent, because a view may have only one parent and
		// adding it to the new container would otherwise throw.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.stock_quotes, null);
			setupViews();
		} else {
			ViewGroup vg = (ViewGroup) (mContentView.getParent());
			if (vg != null) {
				vg.removeView(mContentView);
			}
		}

		// A broadcast received since the last view creation asked for a reload; the flag is
		// cleared before loading so the same broadcast triggers at most one reload here.
		if (mbNeedRefreshView) {
			mbNeedRefreshView = false;
			initData();
		}

		return mContentView;
	}

	// 初始化各个View
	private void setupViews() {
		mStockIDList = new ArrayList<String>();
		mStockNameList = new ArrayList<String>();
		mMarketIDList = new ArrayList<Integer>();

		if (mSelf == null) {
			mSelf = MTMyActivity.mInstance;
		}

		// Must run before the adapter is attached: getGroupCount and getGroupView read mGroupList
		// and userInfo, which setGroupList fills.
		setGroupList();

		// 创建行情列表适配器
		mStockListAdapter = new StockListAdapter(mSelf);
		mStockListView = (ExpandableListView) mContentView
				.findViewById(R.id.stock_list);
		// Header and footer are added before setAdapter; older platform versions of ListView
		// accept headers only before an adapter is set.
		addHeaderView();
		addFooterView();
		mStockListView.setAdapter(mStockListAdapter);

		mStockListView.setOnChildClickListener(this);
		// The first UPDATE_UI after setup expands every group; later refreshes leave the user's
		// expanded state alone.
		mIsFirstShowFragment = true;

		mUIHandler = new UIHandler();
		mUpArrowImage = getResources().getDrawable(R.drawable.arrow_red_up);
		mDownArrowImage = getResources().getDrawable(R.drawable.arrow_green_down);
	}

	// 添加列表头
	@SuppressLint("InflateParams")
	protected void addHeaderView() {
		// Fills the header fields used by setHeaderData and onClick. Every card listener is this
		// fragment, and onClick tells the cards apart by view id.
		LayoutInflater inflater = LayoutInflater.from(mSelf);
		View headerView = inflater.inflate(R.layout.stock_quotes_header, null);

		// Both index cards share the same child ids, so each child is looked up under its own card
		// root to get separate views.
		mSZPlateView = headerView.findViewById(R.id.sz_plate);
		mSZName = (TextView) mSZPlateView.findViewById(R.id.plate_title);
		mSZPrice = (TextView) mSZPlateView.findViewById(R.id.plate_price);
		mSZChangeValue = (TextView) mSZPlateView
				.findViewById(R.id.plate_change_value);
		mSZChangeRate = (TextView) mSZPlateView
				.findViewById(R.id.plate_change_rate);
				// The index cards' change texts stay SIMPLE_WHITE; setChangeRateText with isTitle
				// true keeps them that way, and only the price and the colour line follow the
				// sign.
				mSZChangeRate.setTextColor(MTConst.SIMPLE_WHITE);
		mSZChangeValue.setTextColor(MTConst.SIMPLE_WHITE);
		mSZColorView = mSZPlateView.findViewById(R.id.color_line);
		mSZPlateView.setOnClickListener(this);
		

		mSCPlateView = headerView.findViewById(R.id.sc_plate);
		mSCName = (TextView) mSCPlateView.findViewById(R.id.plate_title);
		mSCPrice = (TextView) mSCPlateView.findViewById(R.id.plate_price);
		mSCChangeValue = (TextView) mSCPlateView
				.findViewById(R.id.plate_change_value);
		mSCChangeRate = (TextView) mSCPlateView
				.findViewById(R.id.plate_change_rate);
		mSCChangeValue.setTextColor(MTConst.SIMPLE_WHITE);
		mSCChangeRate.setTextColor(MTConst.SIMPLE_WHITE);
		mSCColorView = mSCPlateView.findViewById(R.id.color_line);
		mSCPlateView.setOnClickListener(this);

		mMultiPlate = new View[PLATE_COUNT];
		mMultiPlate[0] = headerView.findViewById(R.id.multi_plate1);
		mMultiPlate[1] = headerView.findViewById(R.id.multi_plate2);
		mMultiPlate[2] = headerView.findViewById(R.id.multi_plate3);
		mMultiPlate[3] = headerView.findViewById(R.id.multi_plate4);

		mSensiPlate = new View[PLATE_COUNT];
		mSensiPlate[0] = headerView.findViewById(R.id.sensi_plate1);
		mSensiPlate[1] = headerView.findViewById(R.id.sensi_plate2);
		mSensiPlate[2] = headerView.findViewById(R.id.sensi_plate3);
		mSensiPlate[3] = headerView.findViewById(R.id.sensi_plate4);

		mMultiPlate[0].setOnClickListener(this);
		mMultiPlate[1].setOnClickListener(this);
		mMultiPlate[2].setOnClickListener(this);
		mMultiPlate[3].setOnClickListener(this);
		mSensiPlate[0].setOnClickListener(this);
		mSensiPlate[1].setOnClickListener(this);
		mSensiPlate[2].setOnClickListener(this);
		mSensiPlate[3].setOnClickListener(this);

		mMultiPlateKindName = new TextView[PLATE_COUNT];
		mMultiPlateKindChageRate = new TextView[PLATE_COUNT];
		mMultiPlateLockName = new TextView[PLATE_COUNT];
		mMultiPlateLockRate = new TextView[PLATE_COUNT];
		mMultiPlateDetailName = new TextView[PLATE_COUNT];
		mMultiPlateDetailPrice = new TextView[PLATE_COUNT];
		mMultiPlateDetailChangeRate = new TextView[PLATE_COUNT];

		mSensiPlateKindName = new TextView[PLATE_COUNT];
		mSensiPlateKindChageRate = new TextView[PLATE_COUNT];
		mSensiPlateLockName = new TextView[PLATE_COUNT];
		mSensiPlateLockRate = new TextView[PLATE_COUNT];
		mSensiPlateDetailName = new TextView[PLATE_COUNT];
		mSensiPlateDetailPrice = new TextView[PLATE_COUNT];
		mSensiPlateDetailChangeRate = new TextView[PLATE_COUNT];

		// The four cards in each row share child ids as well, so each TextView is found under its
		// own card, giving arrays indexed the same as the plate lists.
		for (int i = 0; i < PLATE_COUNT; i++) {
			mMultiPlateKindName[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_kind);
			mMultiPlateKindChageRate[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_total_change_rate);
			mMultiPlateLockName[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_lock);
			mMultiPlateLockRate[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_lock_rate);
			mMultiPlateDetailName[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_detail_name);
			mMultiPlateDetailPrice[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_detail_Price);
			mMultiPlateDetailChangeRate[i] = (TextView) mMultiPlate[i]
					.findViewById(R.id.multi_plate_detail_change_rate);

			mSensiPlateKindName[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_kind);
			mSensiPlateKindChageRate[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_total_change_rate);
			mSensiPlateLockName[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_lock);
			mSensiPlateLockRate[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_lock_rate);
			mSensiPlateDetailName[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_detail_name);
			mSensiPlateDetailPrice[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_detail_Price);
			mSensiPlateDetailChangeRate[i] = (TextView) mSensiPlate[i]
					.findViewById(R.id.sensi_plate_detail_change_rate);
		}

		mMultiPlateMore = (ImageView) headerView
				.findViewById(R.id.multi_plate_more);
		mSensiPlateMore = (ImageView) headerView
				.findViewById(R.id.sensi_plate_more);

		mMultiPlateMore.setOnClickListener(this);
		mSensiPlateMore.setOnClickListener(this);
		// Passing false makes the header row itself not selectable; taps inside it reach only the
		// card and "more" listeners set above.
		mStockListView.addHeaderView(headerView, null, false);
	}

	// 添加底部空白view
	@SuppressLint("InflateParams")
	private void addFooterView() {
		// A transparent, unselectable footer appended after the last group.
		LayoutInflater inflater = LayoutInflater.from(mSelf);
		View footerView = inflater.inflate(R.layout.transparent_bottom, null);
		mStockListView.addFooterView(footerView, null, false);
	}

	// 更新列表头
	private void setHeaderData() {
		// This local PLATE_COUNT shadows the field with the same value, four.
		int PLATE_COUNT = 4;
		int count;
		// Index cards are filled only when at least two entries exist. An entry whose stock ID
		// contains "000001" fills the first card and every other entry fills the second, so with
		// more than two entries the last non-matching entry wins.
		if ((mIndexInfo != null) && (mIndexInfo.size() >= 2)) {
			count = mIndexInfo.size();
			for (int i = 0; i < count; i++) {
				MTQuotationStock stock = mIndexInfo.get(i);
				String stockID = stock.getStockID();
				String name = stock.getStockName();
				float close = stock.getClose();
				float changValue = stock.getChangeValue();
				// The model's change rate is a fraction; times 100 gives percent. Example: 0.0123
				// becomes 1.23 and is shown as "+1.23%".
				float changRate = 100 * stock.getChangeRate();

				if (stockID.contains("000001")){
					mSZName.setText(name);
					// The sign of the rate picks the price and colour-line colour: red above zero,
					// green below, white at zero. Only a positive change value gets the "+"
					// prefix, e.g. 12.3 shows as "+12.30".
					if (changRate > 0) {
						mSZPrice.setTextColor(MTConst.RED);
						mSZColorView.setBackgroundColor(MTConst.RED);
						mSZChangeValue.setText("+"+String
								.format("%.2f", changValue));
					}else if (changRate < 0) {
						mSZPrice.setTextColor(MTConst.GREEN);
						mSZColorView.setBackgroundColor(MTConst.GREEN);
						mSZChangeValue.setText(String
								.format("%.2f", changValue));
					}else{
						mSZPrice.setTextColor(MTConst.WHITE);
						mSZColorView.setBackgroundColor(MTConst.WHITE);
						mSZChangeValue.setText(String
								.format("%.2f", changValue));
					}
					mSZPrice.setText(String.format("%.2f", close));
					setChangeRateText(mSZChangeRate, changRate, true);
				} else {
					mSCName.setText(name);
					if (changRate > 0) {
						mSCPrice.setTextColor(MTConst.RED);
						mSCColorView.setBackgroundColor(MTConst.RED);
						// "+%.2f" yields the same text as the first card's "+" concatenation.
						mSCChangeValue.setText(String.format("+%.2f", changValue));
					}else if (changRate < 0) {
						mSCPrice.setTextColor(MTConst.GREEN);
						mSCColorView.setBackgroundColor(MTConst.GREEN);
						mSCChangeValue.setText(String.format("%.2f", changValue));
					}else{
						mSCPrice.setTextColor(MTConst.WHITE);
						mSCColorView.setBackgroundColor(MTConst.GRAY_TEXT);
						mSCChangeValue.setText(String.format("%.2f", changValue));
					}
					mSCPrice.setText(String.format("%.2f", close));
					setChangeRateText(mSCChangeRate, changRate, true);
				}

			}
		}

		// Each plate card shows the plate name, the plate change rate and the first member stock
		// of getStockData(); this needs at least one member in every one of the four plates.
		if ((mMultiPlateinfoQuotations != null)
				&& (mMultiPlateinfoQuotations.size() >= PLATE_COUNT)) {
			count = PLATE_COUNT;
			for (int i = 0; i < count; i++) {
				String multiKind = mMultiPlateinfoQuotations.get(i)
						.getPlateName();
				float multiKindChangeRate = mMultiPlateinfoQuotations.get(i)
						.getChangeRate();
				String multiLock = PLATE_LOCK_TITLE;
				List<Pstock> multiMember = mMultiPlateinfoQuotations.get(i)
						.getStockData();
				String multiDetailName = multiMember.get(0).getStockName();
				float multiDetailPrice = multiMember.get(0).getPrice();
				float multiDetailChangeRate = multiMember.get(0)
						.getChangeRate();

				mMultiPlateKindName[i].setText(multiKind);
				mMultiPlateDetailName[i].setText(multiDetailName);
				mMultiPlateDetailPrice[i].setText(String.format("%.2f",
						multiDetailPrice));
				// The member rate is scaled by 100 and gets "+" only when positive, e.g. 0.05
				// shows "+5.00%" while 0 shows "0.00%". The plate's own rate below is passed to
				// setChangeRateText without that scaling.
				if ( multiDetailChangeRate >0) {
					mMultiPlateDetailChangeRate[i].setText("+"+String.format("%.2f",
							100 * multiDetailChangeRate)+"%");
				} else {
					mMultiPlateDetailChangeRate[i].setText(String.format("%.2f",
							100 * multiDetailChangeRate)+"%");
				}
				setChangeRateText(mMultiPlateKindChageRate[i],
						multiKindChangeRate, false);
				// A null or empty sdl shows the permission label in SIMPLE_WHITE. Otherwise
				// Float.valueOf parses it, so it must be a decimal string such as "12.5", which
				// shows as "+12.50%" in red.
				if (mMultiPlateinfoQuotations.get(i).getSdl() == null  || mMultiPlateinfoQuotations.get(i).getSdl().isEmpty()) {
					
					mMultiPlateLockName[i].setText(multiLock);
					mMultiPlateLockRate[i].setTextColor(MTConst.SIMPLE_WHITE);
					mMultiPlateLockRate[i].setText(NO_PERMISON);
				} else {
					float multiLockRate = Float.valueOf(mMultiPlateinfoQuotations.get(i).getSdl());
					mMultiPlateLockName[i].setText(multiLock);
					setChangeRateText(mMultiPlateLockRate[i], multiLockRate, false);
				}
			
			}
		}

		// Same filling rules as the row above, applied to the second plate row and its views.
		if ((mSensiPlateinfoQuotations != null)
				&& (mSensiPlateinfoQuotations.size() >= PLATE_COUNT)) {
			count = PLATE_COUNT;
			for (int i = 0; i < count; i++) {
				String sensiKind = mSensiPlateinfoQuotations.get(i)
						.getPlateName();
				float sensiKindChangeRate = mSensiPlateinfoQuotations.get(i)
						.getChangeRate();
				String sensiLock = PLATE_LOCK_TITLE;
				List<Pstock> sensiMember = mSensiPlateinfoQuotations.get(i).getStockData();
				String sensiDetailName = sensiMember.get(0).getStockName();
				float sensiDetailPrice = sensiMember.get(0).getPrice();
				float sensiDetailChangeRate = sensiMember.get(0).getChangeRate();

				mSensiPlateKindName[i].setText(sensiKind);
				mSensiPlateDetailName[i].setText(sensiDetailName);
				mSensiPlateDetailPrice[i].setText(String.format("%.2f",sensiDetailPrice));
				if ( sensiDetailChangeRate >0) {
					mSensiPlateDetailChangeRate[i].setText("+"+String.format("%.2f",100 * sensiDetailChangeRate)+"%");
				} else {
					mSensiPlateDetailChangeRate[i].setText(String.format("%.2f",100 * sensiDetailChangeRate)+"%");
				}
				setChangeRateText(mSensiPlateKindChageRate[i], sensiKindChangeRate, false);
				if (mSensiPlateinfoQuotations.get(i).getSdl() == null  || mSensiPlateinfoQuotations.get(i).getSdl().isEmpty()) {
					
					mSensiPlateLockName[i].setText(sensiLock);
					mSensiPlateLockRate[i].setTextColor(MTConst.SIMPLE_WHITE);
					mSensiPlateLockRate[i].setText(NO_PERMISON);
				} else {
					float sensiLockRate = Float.valueOf(mSensiPlateinfoQuotations.get(i).getSdl());
					mSensiPlateLockName[i].setText(sensiLock);
					setChangeRateText(mSensiPlateLockRate[i], sensiLockRate, false);
				}
				
			}
		}
	}

	/**
	 * Writes rate as a two-decimal percent with "+" only when positive; it does no scaling, so
	 * callers pass percent values. Title views are always SIMPLE_WHITE; other views are red above
	 * zero, green below and SIMPLE_WHITE at zero. Example: -0.456 on a non-title view shows
	 * "-0.46%" in green.
	 */
	private void setChangeRateText(TextView view, float rate, boolean isTitle) {
		if (rate > 0) {
			if (isTitle) {
					view.setTextColor(MTConst.SIMPLE_WHITE);
			} else {
				view.setTextColor(MTConst.RED);
			}
			view.setText("+" + String.format("%.2f", rate) + "%");
		} else if (rate < 0) {
			if (isTitle) {
				view.setTextColor(MTConst.SIMPLE_WHITE);
		} else {
				view.setTextColor(MTConst.GREEN);
			}
			view.setText(String.format("%.2f", rate) + "%");
		} else {
			view.setTextColor(MTConst.SIMPLE_WHITE);
			view.setText(String.format("%.2f", rate) + "%");
		}
	}

	// 列表中的股票被点击的响应函数
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Maps the list's group position to its group constant through mGroupList, the same order
		// the adapter uses. If that group's list is null it returns false without navigating;
		// otherwise it copies the list into the intent lists.
		int groupId = mGroupList.get(groupPosition);
		switch (groupId) {
		case MARKET_STOCK_CMLH: {
			if (mSdlStockl != null) {
				setupIntentList(mSdlStockl);
			} else {
				return false;
			}
			break;
		}
		case MARKET_STOCK_CHANGE_HIGH: {
			if (mMarketStockChangeHigh != null) {
				setupIntentList(mMarketStockChangeHigh);
			} else {
				return false;
			}
			break;
		}
		case MARKET_STOCK_CHANGE_LOW: {
			if (mMarketStockChangeLow != null) {
				setupIntentList(mMarketStockChangeLow);
			} else {
				return false;
			}
			break;
		}
		case TURNOVER_RATE_HIGH: {
			if (mTurnOverRateHigh != null) {
				setupIntentList(mTurnOverRateHigh);
			} else {
				return false;
			}
			break;
		}
		case VALUE_HIGH: {
			if (mValueHigh != null) {
				setupIntentList(mValueHigh);
			} else {
				return false;
			}
			break;
		}

		case MARKET_STOCK_SMLH: { // 私募龙虎榜
			if (mSMLHB != null) {
				// The converted stocks carry only ID, name and market ID; the market ID string
				// goes through Integer.parseInt, so it must be a decimal integer string.
				List<MTQuotationStock> privateStocks = new ArrayList<MTQuotationStock>();
				for (PrivateDragon dragon : mSMLHB) {
					MTQuotationStock stock = new MTQuotationStock();
					stock.setStockID(dragon.getStockID());
					stock.setStockName(dragon.getStockName());
					stock.setMarketID(Integer.parseInt(dragon.getMarketID()));
					privateStocks.add(stock);
				}
				setupIntentList(privateStocks);
			} else {
				return false;
			}
			break;
		}

		default:
			break;
		}

		// The detail screen gets its data through the cache object, not the intent. The object is
		// cleared, then given the tapped child position as index plus the three parallel lists, so
		// index childPosition selects the tapped stock.
		Intent intent = new Intent(mSelf, MTDetailActivity.class);

		MTCacheStock stock = MTCacheStock.getInstance();
		stock.clear();
		stock.setIndex(childPosition);
		stock.setIdList(mStockIDList);
		stock.setMarketIdList(mMarketIDList);
		stock.setNameList(mStockNameList);
		this.startActivity(intent);
		return false;
	}

	// 装填转向详情界面需要的数据
	private void setupIntentList(List<MTQuotationStock> data) {
		// Returns without change when the lists do not exist yet, i.e. before setupViews. It
		// clears all three lists and appends in one pass so index i stays aligned across them;
		// empty data leaves three empty lists.
		if (mStockIDList == null || mMarketIDList == null) {
			return;
		}

		int count = data.size();
		mStockIDList.clear();
		mMarketIDList.clear();
		mStockNameList.clear();

		for (int i = 0; i < count; i++) {
			MTQuotationStock s = data.get(i);
			String name = s.getStockName();
			String id = s.getStockID();
			int marketID = s.getMarketID();
			mStockNameList.add(name);
			mStockIDList.add(id);
			mMarketIDList.add(marketID);
		}
	}

	// 打开股票排行界面
	private void startStockRankingIntent(String type, int[] sortArray,
			int[] columnsArray, int titleId, boolean attachHide) {

		// Hands the ranking screen its list type, sort array, column title ids, title id and
		// attach flag under fixed extra keys. It then applies a slide transition on mSelf, which
		// must be an Activity.
		Intent intent = new Intent(mSelf, MTStockRankingListActivity.class);
		intent.putExtra("LIST_TYPE", type);
		intent.putExtra("LIST_SORT_TYPE", sortArray);
		intent.putExtra("LIST_COLUMNS", columnsArray);
		intent.putExtra("LIST_TITLE", titleId);
		intent.putExtra("LIST_ATTACH", attachHide);
		startActivity(intent);
		((Activity) mSelf).overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	// 点击事件响应函数
	@Override
	public void onClick(View v) {
		Intent intent;
		// Index cards need mIndexInfo loaded. Each opens the detail screen with the name currently
		// shown on the card plus a fixed ID and market ID: 0 for the first card, 1 for the second.
		switch (v.getId()) {
		case R.id.sz_plate:
			if (mIndexInfo != null) {
				intent = new Intent(mSelf, MTDetailActivity.class);
				MTCacheStock stock = MTCacheStock.getInstance();
				stock.clear();
				stock.setName(mSZName.getText().toString());
				stock.setId("000001");
				stock.setMarketId(0);
				startActivity(intent);
			}
			break;
		case R.id.sc_plate:
			if (mIndexInfo != null) {
				intent = new Intent(mSelf, MTDetailActivity.class);
				MTCacheStock stock = MTCacheStock.getInstance();
				stock.clear();
				stock.setName(mSCName.getText().toString());
				stock.setId("399001");
				stock.setMarketId(1);
				startActivity(intent);
			}
			break;
		// Opens the full ranking of the first plate row as type "ZH_PLATE". The sort array has one
		// slot per column, with only slot 2, the lock column, set to descending.
		case R.id.multi_plate_more:
			if (mMultiPlateinfoQuotations != null) {

				// Records a touch event through MTTouchHistoryUtil before navigating; the same
				// call precedes each plate navigation below.
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");

				String zhplate = "ZH_PLATE";
				int[] sortText = new int[PLATE_COUNT];
				sortText[2] = MTStockRankingListActivity.SORT_DESC;
				int zhplate_title = R.string.string_multi_plate;
				int[] zhplate_column = { R.string.string_plate_name,
						R.string.string_change_rate,
						R.string.string_plate_lock_title,
						R.string.string_led_rising_shares };
				startStockRankingIntent(zhplate, sortText, zhplate_column,
						zhplate_title, false);
			}
			break;
		// Card N opens MTPlateListActivity for plate N-1, guarded by the list size rather than by
		// the four-entry rule in setHeaderData. A tap can therefore navigate even when a list
		// shorter than four left the card's text unfilled.
		case R.id.multi_plate1:
			if ((mMultiPlateinfoQuotations != null)
					&& (mMultiPlateinfoQuotations.size() > 0)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mMultiPlateinfoQuotations.get(0)
						.getPlateName();
				String plateID = mMultiPlateinfoQuotations.get(0).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		case R.id.multi_plate2:
			if ((mMultiPlateinfoQuotations != null)
					&& (mMultiPlateinfoQuotations.size() > 1)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mMultiPlateinfoQuotations.get(1)
						.getPlateName();
				String plateID = mMultiPlateinfoQuotations.get(1).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		case R.id.multi_plate3:
			if ((mMultiPlateinfoQuotations != null)
					&& (mMultiPlateinfoQuotations.size() > 2)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mMultiPlateinfoQuotations.get(2)
						.getPlateName();
				String plateID = mMultiPlateinfoQuotations.get(2).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		case R.id.multi_plate4:
			if ((mMultiPlateinfoQuotations != null)
					&& (mMultiPlateinfoQuotations.size() > 3)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mMultiPlateinfoQuotations.get(3)
						.getPlateName();
				String plateID = mMultiPlateinfoQuotations.get(3).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		// Same as the first row's "more" icon, for the second row with type "MG_PLATE" and its own
		// title.
		case R.id.sensi_plate_more:
			if (mSensiPlateinfoQuotations != null) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String mgplate = "MG_PLATE";
				int[] sortText = new int[PLATE_COUNT];
				sortText[2] = MTStockRankingListActivity.SORT_DESC;
				int mgplate_title = R.string.string_sensi_plate;
				int[] mgplate_column = { R.string.string_plate_name,
						R.string.string_change_rate,
						R.string.string_plate_lock_title,
						R.string.string_led_rising_shares };
				startStockRankingIntent(mgplate, sortText, mgplate_column,
						mgplate_title, false);
			}
			break;
		case R.id.sensi_plate1:
			if ((mSensiPlateinfoQuotations != null)
					&& (mSensiPlateinfoQuotations.size() > 0)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mSensiPlateinfoQuotations.get(0)
						.getPlateName();
				String plateID = mSensiPlateinfoQuotations.get(0).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		case R.id.sensi_plate2:
			if ((mSensiPlateinfoQuotations != null)
					&& (mSensiPlateinfoQuotations.size() > 1)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mSensiPlateinfoQuotations.get(1)
						.getPlateName();
				String plateID = mSensiPlateinfoQuotations.get(1).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		case R.id.sensi_plate3:
			if ((mSensiPlateinfoQuotations != null)
					&& (mSensiPlateinfoQuotations.size() > 2)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mSensiPlateinfoQuotations.get(2)
						.getPlateName();
				String plateID = mSensiPlateinfoQuotations.get(2).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		case R.id.sensi_plate4:
			if ((mSensiPlateinfoQuotations != null)
					&& (mSensiPlateinfoQuotations.size() > 3)) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "blockStockList");
				String plateName = mSensiPlateinfoQuotations.get(3)
						.getPlateName();
				String plateID = mSensiPlateinfoQuotations.get(3).getPlateID();
				intent = new Intent(mSelf, MTPlateListActivity.class);
				intent.putExtra("PLATE_NAME", plateName);
				intent.putExtra("PLATE_ID", plateID);
				startActivity(intent);
				((Activity) mSelf).overridePendingTransition(
						R.anim.come_from_right, R.anim.move_to_left);
			}
			break;
		default:
			break;
		}

	}

	// 创建并填充分组
	private void setGroupList() {
		// Rebuilds the order from scratch: the private group first if its switch is on, then the
		// chip group if its switch is on, then the four fixed rankings. Example: both switches on
		// gives [5, 0, 1, 2, 3, 4], so list position 0 is the private group; both off gives [1, 2,
		// 3, 4].
		mGroupList.clear();
		if (userInfo == null)
			userInfo = MTUserInfoManager.getInstance(mSelf);
		if (userInfo.getSwitchSMLH())
			mGroupList.add(MARKET_STOCK_SMLH);
		if (userInfo.getSwitchCMLH())
			mGroupList.add(MARKET_STOCK_CMLH);
		mGroupList.add(MARKET_STOCK_CHANGE_HIGH);
		mGroupList.add(MARKET_STOCK_CHANGE_LOW);
		mGroupList.add(TURNOVER_RATE_HIGH);
		mGroupList.add(VALUE_HIGH);
	}

	// 初始化列表数据
	public void initData() {
		((MTActivity) mSelf).showLoadingDialog();
		if (mQuotationAPI == null)
			mQuotationAPI = new QuotationAPI();
		mQuotationAPI.getStockMarket(this, null);
	}

	/**
	 * Each time the fragment becomes visible it records a touch event and reloads, so the data
	 * refreshes whenever the user returns to this page.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "stockMartHP");
			mIsVisibleBoolean = true;
			initData();
		} else {
			mIsVisibleBoolean = false;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Lets view updates run on the looper that created the handler instead of inside the network
	 * callback. UPDATE_UI also reruns setGroupList, so a changed user switch takes effect on each
	 * refresh.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			case UPDATE_UI: {
				setHeaderData();
				setGroupList();
				mStockListAdapter.notifyDataSetChanged();
				// 第一次打开fragment 默认展开group
				if (mIsFirstShowFragment) {
					mIsFirstShowFragment = false;
					for (int i = 0; i < mGroupList.size(); i++) {
						mStockListView.expandGroup(i);
					}

				}
				break;
			}
			default:
				break;
			}

			super.handleMessage(msg);
		}

	}

	@Override
	public void onResponse(Object response, String tag, boolean success) {
		// The loading dialog is dismissed first, whatever the outcome. A null response throws
		// MTException, which the catch below absorbs. Only responses whose tag contains
		// "StockMarket" are parsed, and the response must be a String.
		super.onResponse(response, tag, success);
		((MTActivity) (mSelf)).dismissLoadingDialog();
		try {
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String json = (String) response;
			MTLog.d("MTStockQuotesFragmentresponse", "json=" + json);

			if (tag.contains("StockMarket")) {
				MTBaseModel quotationStockMarketModel = (MTBaseModel) MTBeanFactory
						.getModel(json, new MTBaseModel());

				if (quotationStockMarketModel != null) {
					// Code "200" stores every list from the result and triggers a redraw. Any
					// other code only shows the server's message as a toast, and the old data
					// stays on screen.
					if (quotationStockMarketModel.getCode().equals("200")) {
						mDataModel = quotationStockMarketModel.getResult();
						if (mDataModel != null) {
							mIndexInfo = mDataModel.getIndexInfo();
							mMarketStockChangeHigh = mDataModel
									.getMarketStock_changeHigh();
							mMarketStockChangeLow = mDataModel
									.getMarketStock_changeLow();
							mTurnOverRateHigh = mDataModel
									.getTurnoverate_high();
							mValueHigh = mDataModel.getValue_high();
							mMultiPlateinfoQuotations = mDataModel.getZhPlate();
							mSensiPlateinfoQuotations = mDataModel.getMgPlate();
							mSdlStockl = mDataModel.getSdlStock();
							mSMLHB = mDataModel.getPrivateList();
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else {
						Toast.makeText(mSelf, quotationStockMarketModel.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException exception) {
			// Every error code falls into the default branch, so a failed request leaves the
			// screen unchanged apart from the dismissed dialog.
			int errorCode = exception.getCode();
			switch (errorCode) {

			default:
				break;
			}

		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The receiver only records the BC_IS_RECEIVE_KEY extra, defaulting to false, so a
		// broadcast without it clears a pending reload. Nothing reloads until the next
		// onCreateView.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				mbNeedRefreshView = intent.getBooleanExtra(
						"BC_IS_RECEIVE_KEY", false);
			}
		};

		// Listens for the action string equal to this class's fully qualified name, registered on
		// mSelf.
		IntentFilter filter = new IntentFilter(
				"com.ixrelor.moneytree.fragment.MTStockQuotesFragment");
		mSelf.registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregisters from the same mSelf used in onAttach; the receiver is paired with one
		// attach/detach cycle.
		mSelf.unregisterReceiver(mBroadcastReceiver);
	}

	// 可展开的Adapter
	@SuppressLint("InflateParams")
	class StockListAdapter extends BaseExpandableListAdapter {
		/**
		 * Reads the fragment's lists and mGroupList directly rather than holding its own copy, so
		 * notifyDataSetChanged is enough after a refresh.
		 */
		LayoutInflater mInflater;
		private Context mContext;

		public StockListAdapter(Context c) {
			super();
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getGroupCount() {
			return mGroupList.size();
		}

		/**
		 * Child count is the size of the group's list, or 0 while that list is null, so groups
		 * appear empty before the first response.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			int groupTitle = mGroupList.get(groupPosition);
			switch (groupTitle) {
			case MARKET_STOCK_CHANGE_HIGH:
				if (mMarketStockChangeHigh != null) {
					return mMarketStockChangeHigh.size();
				}
				break;
			case MARKET_STOCK_CHANGE_LOW:
				if (mMarketStockChangeLow != null) {
					return mMarketStockChangeLow.size();
				}
				break;
			case TURNOVER_RATE_HIGH:
				if (mTurnOverRateHigh != null) {
					return mTurnOverRateHigh.size();
				}
				break;
			case VALUE_HIGH:
				if (mValueHigh != null) {
					return mValueHigh.size();
				}
				break;
			case MARKET_STOCK_CMLH:
				if (mSdlStockl != null) {
					return mSdlStockl.size();
				}
				break;
			case MARKET_STOCK_SMLH: // 私募龙虎榜
				if (mSMLHB != null) {
					return mSMLHB.size();
				}
				break;
			default:
				break;
			}

			return 0;
		}

		/**
		 * Items and ids are not served through the adapter; the view methods read the fragment's
		 * fields by position instead.
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * View holder stored as the group view's tag so reused views skip findViewById.
		 */
		private class GroupHandler {
			public TextView groupTitle;
			public ImageView stockMore;
		}

		/**
		 * View holder for a stock row, stored as the row view's tag.
		 */
		private class DataHandler {
			public TextView changeRate;
			public TextView stockName;
			public TextView stockID;
			public TextView changeValue;
			public TextView xwlh;
			public TextView borderText;
		}

		/**
		 * The "more" icon shows only for an expanded group: ranking groups also need a non-empty
		 * list, and the two dragon groups need their switch on.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup parent) {

			GroupHandler dataHandler;

			if (convertView == null) {
				dataHandler = new GroupHandler();
				convertView = mInflater.inflate(
						R.layout.stock_quotes_expandable_group, null);
				dataHandler.groupTitle = (TextView) convertView
						.findViewById(R.id.group_title);
				dataHandler.stockMore = (ImageView) convertView
						.findViewById(R.id.stock_more);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (GroupHandler) convertView.getTag();
			}

			int stockGroup = mGroupList.get(groupPosition);
			switch (stockGroup) {
			case MARKET_STOCK_CMLH: // 筹码龙虎榜
				dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_LOCK);
				if (userInfo.getSwitchCMLH()) {
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
							: View.INVISIBLE);
				} else {
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
					dataHandler.groupTitle.setText(NO_PERMISON_CMLH_TITLE);
				}
				break;

			case MARKET_STOCK_CHANGE_HIGH: // 涨幅榜
				dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_CHANGE_HIGH);
				if (mMarketStockChangeHigh == null || mMarketStockChangeHigh.size()<=0) {
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				} else {
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
							: View.INVISIBLE);
				}
				break;
			case MARKET_STOCK_CHANGE_LOW: // 跌幅榜
				dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_CHANGE_LOW);
				if (mMarketStockChangeLow == null || mMarketStockChangeLow.size()<=0) {
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				} else {
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
							: View.INVISIBLE);
				}

				break;
			case TURNOVER_RATE_HIGH: // 换手率榜
				dataHandler.groupTitle.setText(GROUP_TURNOVER_RATE_HIGH);
				if (mTurnOverRateHigh == null || mTurnOverRateHigh.size()<=0) {
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				} else {
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
							: View.INVISIBLE);
				}

				break;
			case VALUE_HIGH: // 振幅榜
				dataHandler.groupTitle.setText(GROUP_VALUE_HIGH);
				if (mValueHigh == null || mValueHigh.size()<=0) {
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
				} else {
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
							: View.INVISIBLE);
				}
				break;
			case MARKET_STOCK_SMLH: // 私募龙虎榜
				dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_SMLH);
				if (userInfo.getSwitchSMLH()) {
					dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
							: View.INVISIBLE);
				} else {
					dataHandler.stockMore.setVisibility(View.INVISIBLE);
					dataHandler.groupTitle.setText(NO_PERMISON_SMLH_TITLE);
				}
				break;
			default:
				break;
			}

			// The icon's tag carries the group constant, which the click handler reads back to
			// choose the ranking type. A new listener is set on every bind.
			dataHandler.stockMore.setTag(mGroupList.get(groupPosition));
			dataHandler.stockMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MTLog.d(TAG, "groupMore onclick" + v.getTag());
					String more = null;
					int[] sortText = null;
					int[] column = null;
					int title = 0;
					boolean attach = false;
					// Each rank-group sort array has one slot per column, and slot 2 sets the
					// direction: descending for gainers, amplitude and turnover, ascending for
					// losers. The chip array stays all zero, and the private group uses four slots
					// with attach set to true.
					int group = (Integer) v.getTag();
					switch (group) {
					case MARKET_STOCK_CHANGE_HIGH: {
						more = "CHANGE_HIGH";
						sortText = new int[3];
						sortText[2] = MTStockRankingListActivity.SORT_DESC;
						title = R.string.string_performer;
						column = new int[] { R.string.string_name_code,
								R.string.string_new_price,
								R.string.string_change_rate };
						break;
					}
					case MARKET_STOCK_CHANGE_LOW: {
						more = "CHANGE_LOW";
						sortText = new int[3];
						sortText[2] = MTStockRankingListActivity.SORT_ASC;
						title = R.string.string_drop_list;
						column = new int[] { R.string.string_name_code,
								R.string.string_new_price,
								R.string.string_change_rate };
						break;
					}
					case VALUE_HIGH: {
						more = "VALUE_HIGH";
						sortText = new int[3];
						sortText[2] = MTStockRankingListActivity.SORT_DESC;
						title = R.string.string_amplitude_list;
						column = new int[] { R.string.string_name_code,
								R.string.string_new_price,
								R.string.string_amplitude };
						break;
					}
					case TURNOVER_RATE_HIGH: {
						more = "TURNOVERATE_HIGH";
						sortText = new int[3];
						sortText[2] = MTStockRankingListActivity.SORT_DESC;
						title = R.string.string_turn_over_list;
						column = new int[] { R.string.string_name_code,
								R.string.string_new_price,
								R.string.string_turn_over };
						break;
					}
					case MARKET_STOCK_CMLH: {
						more = "SDL_LHB";
						sortText = new int[3];
						title = R.string.string_lock_title;
						column = new int[] { R.string.string_name_code,
								R.string.string_new_price,
								R.string.string_plate_lock_title };
						break;
					}
					case MARKET_STOCK_SMLH: {
						more = "PRIVATE_STO";
						sortText = new int[4];
						title = R.string.string_smlhb_title;
						column = new int[] { R.string.string_name_code,
								R.string.string_new_price,
								R.string.string_lh_fund };
						attach = true;
						break;
					}

					default:
						break;
					}
					startStockRankingIntent(more, sortText, column, title,
							attach);
				}
			});
			return convertView;
		}

		/**
		 * Border text styling is applied only when a row is first inflated; recycled rows keep it.
		 * setTextSize(float) is in sp, while setPadding is in pixels.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.stock_list_item, null);
				dataHandler.stockName = (TextView) convertView
						.findViewById(R.id.stock_name);
				dataHandler.stockID = (TextView) convertView
						.findViewById(R.id.stock_code);
				dataHandler.changeValue = (TextView) convertView
						.findViewById(R.id.stock_change_value);
				dataHandler.changeRate = (TextView) convertView
						.findViewById(R.id.stock_change_rate);

				dataHandler.xwlh = (TextView) convertView.findViewById(R.id.stock_partner);
				dataHandler.borderText = (TextView) convertView.findViewById(R.id.border_text);
				dataHandler.borderText.setTextSize(20.0f);
				dataHandler.borderText.setPadding(8, 4, 8, 4);
				dataHandler.borderText.setTextColor(mSelf.getResources().getColor(R.color.border_blue));
				// View.setBackground needs API level 16, hence the NewApi suppression on this
				// method.
				dataHandler.borderText.setBackground(mSelf.getResources().getDrawable(R.drawable.textview_border));

				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			PrivateDragon pdata = null;
			MTQuotationStock data = null;

			int stockGroup = mGroupList.get(groupPosition);

			// Every case sets all three visibilities because rows are recycled across groups. A
			// private-group row reused for a ranking must hide xwlh and the border text again.
			switch (stockGroup) {
				case MARKET_STOCK_CMLH: { // 筹码龙虎榜
					dataHandler.changeRate.setVisibility(View.VISIBLE);
					dataHandler.xwlh.setVisibility(View.GONE);
					dataHandler.borderText.setVisibility(View.GONE);
					data = mSdlStockl.get(childPosition);
					break;
				}
				case MARKET_STOCK_CHANGE_HIGH: { // 涨幅榜
					dataHandler.changeRate.setVisibility(View.VISIBLE);
					dataHandler.xwlh.setVisibility(View.GONE);
					dataHandler.borderText.setVisibility(View.GONE);
					data = mMarketStockChangeHigh.get(childPosition);
					break;
				}
				case MARKET_STOCK_CHANGE_LOW: {//跌幅榜
					dataHandler.changeRate.setVisibility(View.VISIBLE);
					dataHandler.xwlh.setVisibility(View.GONE);
					dataHandler.borderText.setVisibility(View.GONE);
					data = mMarketStockChangeLow.get(childPosition);
					break;
				}
				case TURNOVER_RATE_HIGH: { // 换手率榜
					dataHandler.changeRate.setVisibility(View.VISIBLE);
					dataHandler.xwlh.setVisibility(View.GONE);
					dataHandler.borderText.setVisibility(View.GONE);
					data = mTurnOverRateHigh.get(childPosition);
					break;
				}
				case VALUE_HIGH: { // 振幅榜
					dataHandler.changeRate.setVisibility(View.VISIBLE);
					dataHandler.xwlh.setVisibility(View.GONE);
					dataHandler.borderText.setVisibility(View.GONE);
					data = mValueHigh.get(childPosition);
					break;
				}
				case MARKET_STOCK_SMLH: { // 私募龙虎榜
					dataHandler.changeRate.setVisibility(View.GONE);
					dataHandler.xwlh.setVisibility(View.VISIBLE);
					dataHandler.borderText.setVisibility(View.VISIBLE);
					pdata = mSMLHB.get(childPosition);
					// The row's PrivateDragon goes on the border text's tag, so its click listener
					// reads the item bound now, not the one that was bound when a recycled row was
					// first used.
					dataHandler.borderText.setTag(pdata);
					break;
				}
				default:
					break;
			}

			// Private rows show the price in the change value field, the xwlh text, and a border
			// label that opens MTStockSmlhbMoreActivity with ID, name and market ID as string
			// extras.
			if (pdata != null) {
				int group = mGroupList.get(groupPosition);

				if(group == MARKET_STOCK_SMLH){
					dataHandler.stockName.setText(pdata.getStockName());
					dataHandler.stockID.setText(pdata.getStockID());
					dataHandler.changeValue.setText(String.format("%.2f", pdata.getPrice()));
					dataHandler.xwlh.setText(pdata.getXwlh());
					dataHandler.borderText.setText(mSelf.getResources().getString(R.string.string_more_smlhb));
					dataHandler.borderText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PrivateDragon dragon = (PrivateDragon) view.getTag();
							Intent intent = new Intent(mSelf, MTStockSmlhbMoreActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("stockID", dragon.getStockID());
							bundle.putString("stockName", dragon.getStockName());
							bundle.putString("marketID", dragon.getMarketID());
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			} else if (data != null) {

				int group = mGroupList.get(groupPosition);
				if (group == MARKET_STOCK_CMLH || group == MARKET_STOCK_SMLH) {
					dataHandler.stockName.setText(data.getStockName());
					dataHandler.stockID.setText(data.getStockID());
					dataHandler.changeValue.setText(String.format("%.2f", data.getClose()));
					// Chip rows show the close price and the sdl string parsed with Float.valueOf,
					// formatted by setChangeRateText without scaling, e.g. "3.2" shows "+3.20%".
					Float sdl = Float.valueOf(data.getSdl());
					if (group == MARKET_STOCK_CMLH) {
						setChangeRateText(dataHandler.changeRate, sdl, false);
					}

				} else {
					dataHandler.stockName.setText(data.getStockName());
					dataHandler.stockID.setText(data.getStockID());
					dataHandler.changeValue.setText(String.format("%.2f", data.getClose()));

					// Gainer and loser rows show the change rate times 100 with sign colours.
					// Turnover and amplitude rows show their own rate times 100 in white without a
					// "+", e.g. a turnover rate of 0.0345 shows "3.45%".
					float change = 100 * data.getChangeRate();
					if (group == MARKET_STOCK_CHANGE_HIGH || group == MARKET_STOCK_CHANGE_LOW) {
						setChangeRateText(dataHandler.changeRate, change, false);
					} else if (group == TURNOVER_RATE_HIGH) {
						change = 100 * data.getTurnoverRate();
						dataHandler.changeRate.setTextColor(MTConst.WHITE);
						dataHandler.changeRate.setText(String.format("%.2f", change) + "%");
					} else if (group == VALUE_HIGH) {
						change = 100 * data.getHigh_low_rate();
						dataHandler.changeRate.setTextColor(MTConst.WHITE);
						dataHandler.changeRate.setText(String.format("%.2f", change) + "%");
					}
				}
			}
			return convertView;
		}

		/**
		 * Children must be selectable for the list to deliver taps to onChildClick.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
