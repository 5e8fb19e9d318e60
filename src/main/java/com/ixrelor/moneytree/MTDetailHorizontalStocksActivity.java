/*
 * Runs a landscape stock quote screen. It seeds itself from the MTCacheStock singleton, then
 * requests quote, time-share and K-line data through StockDataHelper. Each response is turned into
 * chart models and drawn on an MTStockChartView next to a quote header and a five-level order
 * book. The main model listener fills fields and posts StockDetailEvent messages on the default
 * EventBus; onStockDetailHorizontal receives them on the main thread and picks the redraw by event
 * type. mRequestStr both builds a request and tells the listener which parts of the reply to
 * parse. Merged lists grow across left-scroll loads until cleanData empties them, which tab,
 * refresh, adjustment and login reloads do before calling initData.
 */
package com.ixrelor.moneytree;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FenzhiInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.OrgData;
import com.ixrelor.moneytree.model.ProfitInfo;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.TopvalInfo;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStockDisplayView;
import com.ixrelor.moneytree.view.MTTotalTextView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import com.ixrelor.moneytree.view.PopWindowLayout;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Landscape stock detail screen. It handles its own button clicks, chart-period radio changes,
 * list item clicks, chart data-layer and load callbacks, and the popup and drawer callbacks.
 *
 * Landscape stock detail screen. It shows a quote header, a five-level order book or a
 * trade-detail list, and a chart that switches between time-share, five-day and
 * daily/weekly/monthly K-line. mKlineType values 0 to 4 follow that tab order, and the refresh
 * handler depends on the same numbering.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
	
	private final String TAG = "MTDetailHorizontalActivity";
	
	/** listviewHeader */
	LinearLayout mHorizontalHeader;
	
	LinearLayout mHorizontalFrame;

	private ImageView mBtnBack;
	
	private View mBtnFrontOne;

	private View mBtnNextOne;
	
	// One down-arrow bitmap in two tints for the dynamic-value arrows. The red one is shown
	// rotated by 180 degrees when a value rose against the previous entry. The green one is shown
	// unrotated when the value fell or stayed equal.
	TintedBitmapDrawable tGrrenDownArrow;
	
	TintedBitmapDrawable tRedDownArrow;

	private Button mDetail_btn;

	private Button mFive_speed_btn;

	// 额外数据
	private float mStockYclose;

	// Stock code. Joined with mMarketId as "code.market", it is the key for requests about the
	// shown stock. It is also the value the EventBus subscriber compares to drop events meant for
	// another stock.
	private String mId;

	// Boxed flag from the HORIZONAL_CHANGE_INDEX extra, default true. When false, initStockData
	// takes chart data straight from the cache and onCreate draws it. When true, only the list
	// position comes from the cache and everything else is requested. onCreate unboxes it, so
	// initStockData must have set it before then.
	private Boolean mHorzonalChangeIndex;

	// Request code given to MTLoginDialog. onActivityResult reloads the current chart only when a
	// result carries this code together with the login success code.
	private final int MT_H_REQUEST_CODE = 3;

	// Boxed market id. Several places compare it with == against int literals, which unboxes it,
	// so initStockData has to set it before those comparisons run.
	private Integer mMarketId;

	private LinearLayout mDetail_layout;

	// True only for the id/market pairs 000001/1, 399001/2 and 399006/2, as set in initStockData.
	// It selects the longer day-K indicator menu, which adds entries 6 and 7, and keeps the
	// trade-detail panel hidden in the time-share tab.
	private boolean mNeedChange;

	private LinearLayout mTimeDetailsShow;

	// Position of the shown stock in the cached id, name and market lists. The left and right
	// switch buttons move it by one before turnByIndex opens the neighbouring stock.
	private int mIndexOfList;

	private RadioButton mFiveDays;

	// Chart period codes. whatShowWindows switches on the literals 0 to 4 rather than on these
	// names, and turnByIndex hands mKlineType to the next screen as the KLINE extra. So a code
	// can't be renumbered here alone.
	private final int TIME_KLINE = 0;

	private final int FIVE_KLINE = 1;

	private final int DAY_KLINE = 2;

	private final int WEEK_KLINE = 3;

	private final int MONTH_KLINE = 4;

	/** 正常交易|停牌交易 */
	private LinearLayout mHaltLinear;

	// Title row of the dynamic-value overlay. resetDynamicChecked hides it together with the
	// selection of overlay slot 3.
	private LinearLayout mGoldDynamicTitle;

	// Area that doSomeOthers shows, or makes INVISIBLE, when the indicator drawer reports a
	// change. INVISIBLE keeps the area's space in the layout, so nothing around it moves.
	private LinearLayout mGoldCommonArea;

	// Time-share data. After a one-day reply it holds one TimeDataDetail; after a five-day reply
	// it holds up to five, newest date first. The trade-detail adapter reads entry 0 and the
	// crosshair handler reads the last entry, so both need at least one entry.
	private List<TimeDataDetail> mTimeDataList;

	// Latest dynamic-value batch, taken from the cache or parsed from a dynamicval reply. It is
	// rebuilt for each reply, while mAllActValuesList keeps the merged history.
	private List<MTActValue> mActValuesDatas;

	// Gold regions for the gold-pit overlay. Each goldhole+goldline reply builds new regions and
	// puts them before the kept ones. A first load empties the old regions first; a left-scroll
	// load keeps them.
	private List<MTGoldRegion> mGoldPitDatas;

	// Scratch list for one reply. It is filled from goldline and goldhole, joined with
	// mGoldPitDatas, and then copied back into that list.
	private List<MTGoldRegion> mGoldPitSingleDatas;

	// goldData部分
	private List<goldline> mGoldLineData;
	
	// Gold-hole rows loaded by loadGoldPitData. drawGoldTitle reads the last row and walks back
	// from it, so the rows are expected in date order.
	private List<goldhole> goldHoleDatas;

	// Last model received by either listener. The TopFund branch of mResponse and resNewlistener
	// both overwrite it.
	private MTDataModel mDataModel;

	// Set by firstData so that later setupTitleViews calls don't draw the cached lists a second
	// time.
	private boolean mLoadOneData = false;

	// Auth token, re-read in onCreate, in onResume and after a successful login. When it is empty,
	// sendRequest opens the login dialog instead of sending a request.
	private String mToken;

	// Used only by sendRequest for the TopFund request; the reply goes to mResponse.
	private QuotationAPI mQuotationAPI;

	private OnResponseListener mResponse;

	private final float AUTO_TEXT_SCAL = 0.7f;

	// Event type codes. mDataTypes holds INIT_TYPE or TIME_TYPE and is posted after each model
	// reply: type 1 sets the header colour and then posts type 2, and type 2 only redraws the
	// chart. The other values match the remaining cases of onStockDetailHorizontal: 3 redraws the
	// indicator, 5 fills the quote, 6 redraws fund indicators, 7 sets the header colour, 8 updates
	// dynamic-value labels and 9 handles an invalid token.
	private final int INIT_TYPE = 1;

	private final int TIME_TYPE = 2;

	private final int REFRESH_TYPE = 3;

	private final int REFRESH_TITLE = 5;

	private final int REFRESH_ALL_DATA = 6;

	private final int REFRESH_COLOR = 7;

	private final int REFRESH_DYNAMIC_VALUES = 8;

	private final int REFRESH_TOKEN = 9;

	// Event type posted at the end of each model reply. Time-share tab handlers set TIME_TYPE and
	// K-line tabs set INIT_TYPE. onTouchMeet sets TIME_TYPE, so a left-scroll load skips the
	// header-colour step and only redraws.
	private int mDataTypes = INIT_TYPE;

	//左滑是否加载了数据
	private boolean mIsLeftLoadData = false;

	private String mChartType;

	// Public static, so the string from the last TopFund reply is shared by every instance and
	// visible to other classes until another reply replaces it.
	public static String FLOW_ACTION = "";

	public static String TOP_DATA = "";

	private final int goldFlag = 1;// 判断是否是 黄金坑(金)
										// 或者是别的
										// Kline_Value

	private final int dynamicFlag = 2;// 动态黄金点

	private final int goldEyeFlag = 3;// 黄金眼

	/**
	 * 主图数据集合
	 */
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	
	// Eye data for diagnose mode. setKLineData replaces it from the detail data and sorts it by
	// date before refreshDiagnoseView draws it.
	private List<DiagnoseInfo.Eye> mAllGoldEyeValuesList = new ArrayList<DiagnoseInfo.Eye>();

	// Chooses the diagnose chart in refreshDiagnoseView and setKLineData. It is only assigned
	// here, so diagnose mode draws the gold chart while this initial value stands. onTouchMeet
	// sends no request when it equals dynamicFlag.
	private int isDiagnoseType = goldFlag;

	private MTLoginDialog mLoginDialog;

	/**
	 * 停牌
	 */
	private boolean isShowHalt = false;

	// Fields of the floating detail row shown while a finger is on the time-share chart.
	// onTouchMove fills them, and onTouchUp hides their container mTimeDetailsShow.
	private TextView mPrices;

	private TextView mZDPrices;

	private TextView mZDPercents;

	//分时数据
	private TextView mTimes;

	private TextView mVolumes;

	private String mName;

	// Diagnose mode flag. setupViews reads it from the intent only when the starting period is day
	// K, so the other periods never start in diagnose mode.
	private boolean isDiagnose;

	private DiagnoseInfo mDiagnoseInfo;

	private String mIsReadyOpen = "0";

	// Header colour level from the STOCK_HEADER_COLOR extra, -1 when absent. A StockInfo reply
	// replaces it with the detail record's colour level. setTitleBackground does nothing while it
	// is -1.
	private int mHeaderColor = Color.WHITE;

	// Popup background chosen by initTheme. Theme types other than 0 and 2 leave it null and leave
	// normalTextColor at 0.
	private Drawable mPopWindowBg;

	//k线复权类型转int
	private int mKlineRerightTypeInt = 0;

	//K线复权类型
	private String mKlineRerightType;

	private LinearLayout kline_layout;
	
	private LinearLayout rehabilitationLayout;
	
	private ImageView mRehabilitationImg;
	
	private TextView mRehabilitationName;

	private RadioGroup mKlineTypeGroup;

	private RadioButton mKLineDaily;
	
	private RadioButton mKLineWeekly;
	
	private RadioButton mKLineMonthly;
	
	private RadioButton mDetailCount;
	
	// Number of usable stocks: the size of the shortest of the three cached lists, so an index
	// below it is valid in all three.
	private int mLengthOfList = 0;
	
	// Adapter for the trade-detail list. Its getCount reads entry 0 of mTimeDataList, so it is
	// attached to the list only once time-share data exists.
	private BaseAdapter mStcockDetailListAdapter;
	
	/**
	 * 菜单列表适配器
	 *
	 * popwindow上的adapter
	 */
	private BaseAdapter mIndexDetailListAdapter;
	
	// 分时右下线
	private ListView mStockDetailList;
	
	private ListView mIndexDetailList;

	// Chart view. Its public fields mStockDisplayView, isTouch and mFirstOne are set directly from
	// here, and its touch layers report back through onTouchMove, onTouchUp and onTouchMeet.
	private MTStockChartView mMTStockChartView;

	private LinearLayout mIndex_layout;

	// Last stock_info entry of a reply. setupDetailTimes divides volume by its tradable A shares
	// to get turnover, and skips turnover while this is null.
	private stock_info mStockInfo;

	// 分时数据
	private timelines mTimelines;

	// The period button currently shown bold. Each tab handler compares it with its own button, so
	// pressing the selected tab again sends no request.
	private View mCheckButton;

	private LinearLayout mStock_detail_list_layout;

	private ArrayList<String> mIDList;

	private ArrayList<String> mNameList;

	private ArrayList<Integer> mMarketIDList;
	// Container of the price-adjustment selector. setClickedRadioButton shows it for the three
	// K-line periods and makes it INVISIBLE for the two time-share periods.
	private LinearLayout kLineRehabilitationLayout;

	// First date of the last merged K-line batch; initStockData and addKInfoList set it. A batch
	// whose first date equals it is not appended again, so a repeated delivery of the same batch
	// doesn't duplicate bars. cleanData resets it to empty.
	private String currentDate = "";
	// 诊股k线
	/**
	 * 诊股
	 */
	private String diagnoseCurrentDate = "";

	// First detail record from a StockInfo reply. Its colour level drives the header, and
	// onTouchUp restores the time-share header only while it is present.
	private MTStockDetailData mStockDetailInfo;

	// Bars of the last K-line reply, rebuilt by each K-line parse. mAllKinfosList below is the
	// merged, date-sorted list that the chart draws.
	private List<Kinfos> mKinfosList = new ArrayList<Kinfos>();

	//解析后的数据
	private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
	
	// 绘图数据
	/**
	 * 从缓存里面取实时数据集合
	 */
	private List<ChipLock> mChipLockNative = new ArrayList<ChipLock>();
	
	private List<FlowData> mFlowDataNative = new ArrayList<FlowData>();
	
	private List<TopData> mTopDataNative = new ArrayList<TopData>();

	// Today's bar, built from the timeline quote (date, open, price, low, high and volume). The
	// day-K parser appends it when every returned bar is dated before it, so the chart also shows
	// the current session.
	private Kinfos mSpecilKinfo = new Kinfos();

	// Extra chip, flow and top entries from the cache. Each is appended once after its series, and
	// the isAdd flags below record whether that has happened since the last cleanData.
	private ChipLock mSpecialChipLock;

	private FlowData mSpecilFlowData;

	private TopData mSpecilTopData;

	private boolean isAddSpecilChipLock = false;

	private boolean isAddSepcilFlowData = false;

	private boolean isAddSepcilTopData = false;

	// These comparators order by date string. String order equals date order for the fixed-width
	// yyyyMMdd form that getOtherDate and drawGoldTitle assume.
	private Comparator<Kinfos> mComparator;

	// A pair with a null entry is treated as greater instead of being dereferenced.
	private Comparator<MTActValue> mComparatorAct;

	private Comparator<DiagnoseInfo.Eye>  mComparatorEye;

	// Labels and arrows for the three dynamic values of the touched or latest entry: green shows
	// high, yellow middle and red low. onTouchMove, onTouchUp and event 8 fill them.
	private TextView mYellowValue;

	private ImageView mRedArrow;

	private ImageView mYellowArrow;

	private ImageView mGreenArrow;

	private TextView mGreenValue;

	private TextView mRedValue;

	private RefreshLoadingBtn mBtnRefresh;

	// Parser that turns the act-value string of the detail data into MTActValue rows for the
	// diagnose active-value chart.
	private MTJSONDiagnosisData digData = new MTJSONDiagnosisData();

	private String digDatasStr = "";

	// Five-level order book table. It is hidden while the trade-detail list is shown.
	private TableLayout mBuy_sell_layout;

	private AutoText mTransaction;

	private AutoText mChangeValue;

	private AutoText mChangeRate;

	private AutoText mMinLow;

	private AutoText mMaxHigh;

	private AutoText mTodayOverTurn;

	private AutoText mTodayOpen;

	private AutoText mLastDayClose;

	private TextView mNowPrice;

	// Quote values from the last timeline, stored boxed. onTouchUp formats them back into the
	// header, which unboxes them, so setupDetailTimes must have run first.
	private Float mAtrade;

	// 当日最高
	private Float mAhigh;

	// 当日最低
	private Float mAlow;

	// 当日开盘
	private Float mAopen;

	// 昨收
	private Float mYclose;

	// Change as a fraction of the previous close, not a percentage. A trade of 10.50 on a close of
	// 10.00 gives 0.05, shown as 5.00% after multiplying by 100.
	private Float mZdfPer;

	private Float mZdfPrice;

	// Turnover as a fraction: volume divided by tradable A shares.
	private Float mTradeRate;

	/** 黄金坑的总布局视图 */
	private View mGoldLableLayout;
	
	private TextView mEarinigsPerShare;

	// Order book cells. Price views are coloured against the previous close by
	// setColorfulTextView. Amount views are AutoText cells set up by initAutoText and show volume
	// in hands, that is volume divided by 100 and truncated.
	private TextView mBuyOnePriceTextView;

	private AutoText mBuyOneAmountTextView;

	private TextView mBuyTwoPriceTextView;

	private AutoText mBuyTwoAmountTextView;

	private TextView mBuyThreePriceTextView;

	private AutoText mBuyThreeAmountTextView;

	private TextView mBuyFourPriceTextView;

	private AutoText mBuyFourAmountTextView;

	private TextView mBuyFivePriceTextView;

	private AutoText mBuyFiveAmountTextView;

	private TextView mSaleOnePriceTextView;

	private AutoText mSaleOneAmountTextView;

	private TextView mSaleTwoPriceTextView;

	private AutoText mSaleTwoAmountTextView;

	private TextView mSaleThreePriceTextView;

	private AutoText mSaleThreeAmountTextView;

	private TextView mSaleFourPriceTextView;

	private AutoText mSaleFourAmountTextView;

	/** 五档 */
	private TextView mSaleFivePriceTextView;

	private AutoText mSaleFiveAmountTextView;

	// Merged dynamic values across loads, sorted by date. fixedActValues realigns them to the
	// merged K-line dates on a background thread and writes the result back on the UI thread.
	private List<MTActValue> mAllActValuesList = new ArrayList<MTActValue>();

	/** 筹马信息 */
	private TextView mGoldPitTitle;

    /** 视图中间的block */
    private LinearLayout mDayKLayout;

	/**
	 * 57指标集合
	 */
	private List<goldline> gold57LineDatas;

    // Adjustment popup. It is created again on each tap of the selector and dismissed after a
    // choice.
    private MTPopupWindow mPopWindow;
	
	/**
	 * 监听新数据返回Listner
	 */
	private StockModelListener resNewlistener;

	// One event object reused for every post made through getEventBusMsg, which overwrites its
	// type and key each time.
	private StockDetailEvent mEventBusMsg;

	// Row index of the selected indicator in right_name, not its listPosition code. onItemClick
	// ignores a tap on this row, and event 6 reads right_name at this index.
	private int mPosition = 4;
	
	// Total volume from the last timeline. onTouchUp divides it by 100 to get hands, and treats
	// null as 0 in the K-line case.
	private Long mVol;

	private static final int RERIGHT_FORWARD_INT = 1;
	
	private static final int RERIGHT_BACK_INT = 2;

	private  Comparator<ChipLock> mComparatorChipLock;
	
	private static final int KLINE_INT = 0 ;
	
	// k线类型
	/**
	 * K线类型
	 * 0时线
	 * 1五日
	 * 2日K
	 * 3周K
	 * 4月K
	 */
	private int mKlineType = KLINE_INT;
	
	/**
	 * Six slots, one per entry in mKLineItems.
	 *
	 * kLine右边的block
	 */
	private LinearLayout[] kLineRightView = new LinearLayout[6];

	private TextView mStockName;

	private TextView mStockCode;

	private MTChooseItemAnim mChooseArea;

	// Adjustment labels. Their order matches mKlineRerightTypeInt 0, 1 and 2 and the Kline,
	// Reright_forward and Reright_back values that the popup handler sets.
	private String[] mSpinnerItems = { "不复权", "前复权", "后复权" };

	// Overlay labels. Index i labels kLineRightView[i] and is the indexTag whose case
	// initGoldViewState runs, so reordering this array changes which action a label triggers.
	private String[] mKLineItems = { "黄金坑", "黄金眼", "黄金线", "分值", "筹码", "ROE" };

	// Popup rows: a copy of mSpinnerItems filled by initPopWindowSpinner. The popup handler reads
	// the chosen row from this list.
	private ArrayList<String> chooses = new ArrayList<String>();

	// One indicator menu row. The array position is the adapter row. listPosition is the code
	// written to MTConst.RIGHT_LIST_POSITION and switched on in onItemClick and in the event 6
	// handler.
	class RightListItem {
		public int listPosition;
		public String name;
        public RightListItem(int listPosition,String name) {
            this.listPosition=listPosition;
            this.name=name;
        }
    }
    // Day-K menu for ordinary stocks. VOL (code 2) is at row 3, which getVOL returns.
    private RightListItem[] RIGHT_LIST_NAME = {
            new RightListItem(10,"筹码锁定率"),
            new RightListItem(0,"供求资金"),
            new RightListItem(1,"TOP资金"),
            new RightListItem(2,"VOL"),
            new RightListItem(3,"MACD"),
            new RightListItem(4,"RSI"),
            new RightListItem(5, "KDJ")
    };

	// Day-K menu when mNeedChange is true: the same rows plus IAE (6) and IMD (7), whose data
	// comes from the ORG TopFund request.
	private RightListItem[] NEDD_RIGHT_LIST_NAME = {
			new RightListItem(10,"筹码锁定率"),
			new RightListItem(0,"供求资金"),
			new RightListItem(1,"TOP资金"),
			new RightListItem(2,"VOL"),
			new RightListItem(3,"MACD"),
			new RightListItem(4,"RSI"),
			new RightListItem(5, "KDJ"),
			new RightListItem(6,"IAE"),
			new RightListItem(7,"IMD") };
    // Week and month menu: only the price indicators, with VOL at row 0.
    private RightListItem[] NO_RIGHT_LIST_NAME = {
            new RightListItem(2,"VOL"),
            new RightListItem(3,"MACD"),
            new RightListItem(4,"RSI"),
            new RightListItem(5,"KDJ")
    };
	// Last ORG strings from TopFund replies. They are public static, so they are shared across
	// instances.
	public static String ORG_IMD = "";
	public static String ORG_IAE = "";
    // Menu shown by both indicator lists. The adapter's row count follows this field, so after
    // assigning another array the adapter must be notified.
    private RightListItem[] right_name = RIGHT_LIST_NAME;

	// Number of ';'-separated entries in the last IMD or IAE string. sendRequest compares it with
	// the bar count and skips the request when the stored data already covers every bar.
	private int ORG_IMD_SIZE;

	private int ORG_IAE_SIZE;

	// Comma-separated field list of the last request. The model listener tests it with contains()
	// when a reply arrives to decide which parts to parse, so it describes whichever request was
	// sent last.
	private String mRequestStr = "";

	// Text colour for the selected menu row and the trade buttons, chosen by initTheme. It stays 0
	// for themes other than 0 and 2.
	private int normalTextColor = 0;
	
	// Date of the oldest bar for which a left-scroll load was last sent. onTouchMeet skips a
	// repeat for the same date, and cleanData resets it to empty.
	private String lastMinDate = "";
	
	// flag and judge feed isRequestTwice. flag is set during left-scroll loads with indicator 6 or
	// 7 selected. judge is set by a left-scroll ORG request and clears both on the next TopFund
	// reply.
	private boolean flag = false;
	
	private boolean  judge = false;
	
	// False while the drawer animation runs, as reported through getProtectAnimType; day-K menu
	// taps are ignored meanwhile.
	boolean mCanClickItem = true;

	/**
	 * Static, so the last click time is shared by every instance of this activity.
	 *
	 * 防止频繁点击
	 */
	private static long lastClickTime;

	// Setup runs in a fixed order. Theme colours come before setupViews because the order book
	// cells take normalTextColor. The listeners are built before any initData request. cleanData
	// runs before initStockData so the lists the cache hands over are not emptied. The branches
	// below then either draw cached data or request fresh data, and the tail picks the indicator
	// menu for the period and selects its VOL row.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_horizontal_stocks);
		// Shared flag read elsewhere; finish sets it back to false.
		MTConst.IS_HORIZONTAL_SHOW = true;
		mToken = MTUserInfoManager.getInstance(this).getAuthToken();
		initTheme();

		initResponse();

		setupViews();
		cleanData();
		initStockData();
		// 注册EventBus
		EventBus.getDefault().register(this);
		// Cached path: the cache supplied chart data for this stock.
		if(!mHorzonalChangeIndex){
			// Diagnose mode on cached data still requests day K. The side panels and switch
			// buttons are hidden and the day tab is checked before initData runs.
			if (isDiagnose) {

				mDetail_layout.setVisibility(View.GONE);
				mBtnFrontOne.setVisibility(View.GONE);
				mBtnNextOne.setVisibility(View.GONE);
				mIndex_layout.setVisibility(View.GONE);
				setClickedRadioButton(DAY_KLINE);
				mCheckButton = mKLineDaily;
				mKlineTypeGroup.check(R.id.k_line_daily);
				mDataTypes = TIME_TYPE;
				mKlineType = DAY_KLINE;
				mChartType = "KLINE_DAY";
				mDetail_layout.setVisibility(View.GONE);
				initData();
				setupTitleViews();
				if(!mHorzonalChangeIndex)
					mHorzonalChangeIndex = false;
				// Returning here skips the right-list switch, getVOL and the adapter refresh.
				return;
			} else {
				// Without diagnose nothing is requested here. setupTitleViews calls firstData,
				// which draws the cached lists, and setupDetailTimes fills the quote from the
				// cached timeline.
				setClickedRadioButton(mKlineType);
				// 设置Title上的时间数据
				setupTitleViews();
				// 设置时间详细内容
				setupDetailTimes();
				
			}
		}else{
			// Fresh path: only the list position came from the cache, so every list is requested.
			if (isDiagnose){
				mDetail_layout.setVisibility(View.GONE);
				mIndex_layout.setVisibility(View.GONE);
				
				// The chart type asks for daily K-line and diagnose info together
				// in one comma-separated value.
				mDataTypes = INIT_TYPE;
				mChartType = "KLINE_DAY,DIAGNOSE_INFO";
				mKlineType = DAY_KLINE;
				
				mBtnFrontOne.setVisibility(View.GONE);
				
				mBtnNextOne.setVisibility(View.GONE);
				initData();
				if(!mHorzonalChangeIndex)
					mHorzonalChangeIndex = false;
				
				// Same early return as the other diagnose branch: no right-list selection and no
				// adapter refresh.
				return;
			}else{
				mDataTypes = INIT_TYPE;
				// Reads the KLINE extra that turnByIndex writes, replacing the value setupViews
				// read from the separate Kline extra.
				mKlineType = getIntent().getIntExtra("KLINE", 0);
				
				initData();
				
				
			}
		}
		
		// Chooses the indicator menu for the period. The time-share periods keep the default
		// RIGHT_LIST_NAME.
		switch (mKlineType) {
		case DAY_KLINE:
			mIndex_layout.setVisibility(View.GONE);
			if (isShowHalt) {
				// A halted stock shows no overlay labels in day K.
				mGoldLableLayout.setVisibility(View.GONE);
			} 
			if(mNeedChange){
			   right_name = NEDD_RIGHT_LIST_NAME;
			}
			else
			{
				right_name = RIGHT_LIST_NAME;
			}
		
			break;
		case WEEK_KLINE:
			right_name =NO_RIGHT_LIST_NAME;
			break;
		case MONTH_KLINE:
			right_name =NO_RIGHT_LIST_NAME ;
			break;
		default:
			break;
		}
        // Selects the VOL row of whichever menu was chosen above: row 3 for the day menus, row 0
        // for the week and month menu.
        mPosition = getVOL();
		mIndexDetailListAdapter.notifyDataSetChanged();
		
	}

    // Override of the base hook that fixes the screen orientation; this screen is locked to
    // landscape.
    @Override
    protected void requestOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // Builds the shared event on the first call, with type 1 and key "code.market". Later calls
    // only overwrite the type and, when kType is non-empty, the key. A call with a null kType,
    // such as getEventBusMsg(6, null), keeps the key from the previous call.
    public StockDetailEvent getEventBusMsg(int dataType,String kType){
		if (mEventBusMsg == null){
			mEventBusMsg = new StockDetailEvent(1,mId+"."+mMarketId, MTDetailHorizontalStocksActivity.class.getSimpleName());
		}
		mEventBusMsg.setType(dataType);
		if (kType!= null && !kType.equals("")){
			mEventBusMsg.setDateType(kType);
		}
		return mEventBusMsg;
	}
	
	// Creates the two arrow tints, then picks the text colour and popup background for theme types
	// 0 and 2. Any other type keeps the field defaults.
	private void initTheme(){
		tGrrenDownArrow = new TintedBitmapDrawable(getResources(), R.drawable.icon_arrow_down_white, 0xFF00FF00);
		tRedDownArrow = new TintedBitmapDrawable(getResources(), R.drawable.icon_arrow_down_white, 0xFFFF0000);
		
		//文字颜色值
		switch(MTStockThemeSettingActivity.AppThemeDatas.getInstance(getApplicationContext()).getmThemeType()){
		case 0:
			normalTextColor = getResources().getColor(R.color.title_normal);
			mPopWindowBg = getResources().getDrawable(R.drawable.pop_bg_hor);
			break;
		case 2:
			normalTextColor = getResources().getColor(R.color.title_normal_night);
			mPopWindowBg = getResources().getDrawable(R.drawable.pop_bg_hor_night);
			break;
		}
	}

    // Reads the launch extras, binds every view and listener, and creates the comparators and
    // adapters. It must run after initTheme, because the order book cells take normalTextColor. It
    // must also run before initStockData, which sorts with mComparator and sets the switch
    // buttons' visibility.
    private void setupViews(){
        mKlineType = getIntent().getIntExtra("Kline", 0);
        // The diagnose extra counts only when the screen opens on day K; for other periods
        // isDiagnose stays false.
        if (mKlineType == DAY_KLINE) {
            isDiagnose = getIntent().getBooleanExtra("diagnose", false);
        }
        isShowHalt = getIntent().getBooleanExtra("IS_HALT", false);
        mIsReadyOpen = getIntent().getStringExtra("0");
        mHeaderColor = getIntent().getIntExtra("STOCK_HEADER_COLOR",-1);
        mQuotationAPI = new QuotationAPI();
        mDataTypes = INIT_TYPE;
        mKlineRerightType = "Kline";
        mHorizontalFrame = (LinearLayout) findViewById(R.id.h_frame);
        mHorizontalHeader = (LinearLayout) findViewById(R.id.horizontal_header);
        // -1 means the intent carried no colour; the header keeps its layout colour until a
        // StockInfo reply supplies one.
        if(mHeaderColor != -1){
            mHorizontalHeader.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));
        }
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
        mBtnFrontOne = findViewById(R.id.left_switch_btn);
        mBtnNextOne = findViewById(R.id.right_switch_btn);
        mBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnFrontOne.setOnClickListener(this);
        mBtnNextOne.setOnClickListener(this);
        mStockName = (TextView) findViewById(R.id.stock_name);
        mStockCode = (TextView) findViewById(R.id.stock_code);
        mNowPrice = (TextView) findViewById(R.id.now_price);
        mChangeValue = (AutoText) findViewById(R.id.change_value);
        mChangeValue.setColorText(Color.WHITE);
        mChangeRate = (AutoText) findViewById(R.id.change_rate);
        mChangeRate.setAlign(Paint.Align.LEFT);
        mChangeRate.setColorText(Color.WHITE);
        mTodayOpen = (AutoText) findViewById(R.id.today_open);
        mTodayOpen.setColorText(Color.WHITE);
        mTodayOpen.setmScale(0.7f);
        mTransaction = (AutoText) findViewById(R.id.transaction);
        mTransaction.setColorText(Color.WHITE);
        mTransaction.setmScale(0.7f);
        mTodayOverTurn = (AutoText) findViewById(R.id.today_over_turn);
        mTodayOverTurn.setColorText(Color.WHITE);
        mTodayOverTurn.setmScale(0.7f);
        mMaxHigh = (AutoText) findViewById(R.id.max_high);
        mMaxHigh.setColorText(Color.WHITE);
        mMaxHigh.setmScale(0.7f);
        mMinLow = (AutoText) findViewById(R.id.min_low);
        mMinLow.setColorText(Color.WHITE);
        mMinLow.setmScale(0.7f);
        mLastDayClose = (AutoText) findViewById(R.id.last_day_close);
        mLastDayClose.setColorText(Color.WHITE);
        mLastDayClose.setmScale(0.7f);
        //分时，五日，日周月
        mKlineTypeGroup = (RadioGroup) findViewById(R.id.detail_horizontal_chart_group);
        mKlineTypeGroup.setOnCheckedChangeListener(this);
        mDetailCount = (RadioButton) findViewById(R.id.detail_count);
        mDetailCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,MTMyActivity.GP(48));
        mFiveDays = (RadioButton) findViewById(R.id.five_days);
        mFiveDays.setTextSize(TypedValue.COMPLEX_UNIT_PX,MTMyActivity.GP(48));
        mKLineDaily = (RadioButton) findViewById(R.id.k_line_daily);
        mKLineDaily.setTextSize(TypedValue.COMPLEX_UNIT_PX,MTMyActivity.GP(48));
        mKLineWeekly = (RadioButton) findViewById(R.id.k_line_weekly);
        mKLineWeekly.setTextSize(TypedValue.COMPLEX_UNIT_PX,MTMyActivity.GP(48));
        mKLineMonthly = (RadioButton) findViewById(R.id.k_line_monthly);
        mKLineMonthly.setTextSize(TypedValue.COMPLEX_UNIT_PX,MTMyActivity.GP(48));
        AutoUtils.auto(mKlineTypeGroup);
        mDetailCount.setOnClickListener(this);
        mFiveDays.setOnClickListener(this);
        mKLineDaily.setOnClickListener(this);
        mKLineWeekly.setOnClickListener(this);
        mKLineMonthly.setOnClickListener(this);
        mHaltLinear = (LinearLayout) findViewById(R.id.is_trading_halt_linear);
        mMTStockChartView = (MTStockChartView) findViewById(R.id.stock_chart_view);
        //分时详情头
        mTimeDetailsShow = (LinearLayout) findViewById(R.id.horizontal_stock_detail_shows_linear);
        mTimes = (TextView) findViewById(R.id.timebase_time);
        mPrices = (TextView) findViewById(R.id.timebase_price);
        mZDPrices = (TextView) findViewById(R.id.zd_price);
        mZDPercents = (TextView) findViewById(R.id.zd_percent);
        mVolumes = (TextView) findViewById(R.id.shou);
        mComparator = new Comparator<Kinfos>() {
            @Override
            public int compare(Kinfos lhs, Kinfos rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };
        mComparatorAct = new Comparator<MTActValue>() {
            @Override
            public int compare(final MTActValue lhs, final MTActValue rhs) {
                return (null == lhs || null == rhs) ? 1 : lhs.getDate().compareTo(rhs.getDate());
            }
        };
        mComparatorEye = new Comparator<DiagnoseInfo.Eye>() {
            @Override
            public int compare(final DiagnoseInfo.Eye lhs, final DiagnoseInfo.Eye rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };
        mComparatorChipLock = new Comparator<ChipLock>() {
            @Override
            public int compare(final ChipLock lhs, final ChipLock rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };
        mBuy_sell_layout = (TableLayout) findViewById(R.id.buy_sell_layout);
        mBuyOnePriceTextView = (TextView) findViewById(R.id.buy_one_price);
        mBuyTwoPriceTextView = (TextView) findViewById(R.id.buy_two_price);
        mBuyThreePriceTextView = (TextView) findViewById(R.id.buy_three_price);
        mBuyFourPriceTextView = (TextView) findViewById(R.id.buy_four_price);
        mBuyFivePriceTextView = (TextView) findViewById(R.id.buy_five_price);
        mBuyOneAmountTextView = (AutoText) findViewById(R.id.buy_one_amount);
        // Order book amounts are right-aligned and take the theme text colour, which initTheme
        // must already have set.
        initAutoText(mBuyOneAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mBuyTwoAmountTextView = (AutoText) findViewById(R.id.buy_two_amount);
        initAutoText(mBuyTwoAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mBuyThreeAmountTextView = (AutoText) findViewById(R.id.buy_three_amount);
        initAutoText(mBuyThreeAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mBuyFourAmountTextView = (AutoText) findViewById(R.id.buy_four_amount);
        initAutoText(mBuyFourAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mBuyFiveAmountTextView = (AutoText) findViewById(R.id.buy_five_amount);
        initAutoText(mBuyFiveAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mSaleOnePriceTextView = (TextView) findViewById(R.id.sale_one_price);
        mSaleTwoPriceTextView = (TextView) findViewById(R.id.sale_two_price);
        mSaleThreePriceTextView = (TextView) findViewById(R.id.sale_three_price);
        mSaleFourPriceTextView = (TextView) findViewById(R.id.sale_four_price);
        mSaleFivePriceTextView = (TextView) findViewById(R.id.sale_five_price);
        mSaleOneAmountTextView = (AutoText) findViewById(R.id.sale_one_amount);
        initAutoText(mSaleOneAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mSaleTwoAmountTextView = (AutoText) findViewById(R.id.sale_two_amount);
        initAutoText(mSaleTwoAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mSaleThreeAmountTextView = (AutoText) findViewById(R.id.sale_three_amount);
        initAutoText(mSaleThreeAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mSaleFourAmountTextView = (AutoText) findViewById(R.id.sale_four_amount);
        initAutoText(mSaleFourAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mSaleFiveAmountTextView = (AutoText) findViewById(R.id.sale_five_amount);
        initAutoText(mSaleFiveAmountTextView,36,normalTextColor, Paint.Align.RIGHT);
        mFive_speed_btn = (Button) findViewById(R.id.five_speed_btn);
        mFive_speed_btn.setTextColor(ContextHelper.getColorsId(R.color.chart_group_red));
        mDetail_btn = (Button) findViewById(R.id.detail_btn);
        mDetail_btn.setTextColor(normalTextColor);
        mStockDetailList = (ListView) findViewById(R.id.stock_detail_list);
        mIndexDetailList = (ListView) findViewById(R.id.index_detail_list);
        mIndexDetailList.setOnItemClickListener(this);
        mStcockDetailListAdapter = new MTDetailHorizontalStocksActivity.StockDetailListAdapter(this);
        mIndexDetailListAdapter = new MTDetailHorizontalStocksActivity.IndexDetailListAdapter(this);
        // Attached only when time-share data exists, because the adapter's getCount reads entry 0
        // of mTimeDataList. The detail button attaches it later.
        if (mTimeDataList != null && mTimeDataList.size() > 0)
            mStockDetailList.setAdapter(mStcockDetailListAdapter);
        mIndexDetailList.setAdapter(mIndexDetailListAdapter);
        mStock_detail_list_layout = (LinearLayout) findViewById(R.id.stock_detail_list_layout);
        mIndex_layout = (LinearLayout) findViewById(R.id.index_layout);
        mDetail_layout = (LinearLayout) findViewById(R.id.detail_layout);
        mDayKLayout = (LinearLayout) findViewById(R.id.ri_kline_area);
        mGoldCommonArea = (LinearLayout) findViewById(R.id.gold_commbo2);
        kline_layout = (LinearLayout) findViewById(R.id.kline_layout);
        mGreenValue = (TextView) findViewById(R.id.green_value);
        mYellowValue = (TextView) findViewById(R.id.yellow_value);
        mRedValue = (TextView) findViewById(R.id.red_value);
        mGreenArrow = (ImageView) findViewById(R.id.dynamic_green_img);
        mYellowArrow = (ImageView) findViewById(R.id.dynamic_yellow_img);
        mRedArrow = (ImageView) findViewById(R.id.dynamic_red_img);
        kLineRehabilitationLayout = (LinearLayout) findViewById(R.id.kline_rehabilitation_layout2);
        rehabilitationLayout = (LinearLayout) findViewById(R.id.rehabilitation_layout);
        mRehabilitationName = (TextView) findViewById(R.id.rehabilitation_tv);
        mRehabilitationImg = (ImageView) findViewById(R.id.rehabilitation_img);
        // Needs rehabilitationLayout, mRehabilitationName and mRehabilitationImg, which are bound
        // just above.
        initPopWindowSpinner();
        mChooseArea = (MTChooseItemAnim) findViewById(R.id.choose_drawer);
        mChooseArea.setIChooseItemAnim(this);
        // The drawer list shares mIndexDetailListAdapter with mIndexDetailList. One setSelectItem
        // plus a notify therefore updates both lists and the drawer title.
        ListView mITemList = mChooseArea.getListView();
        mITemList.setBackgroundResource(R.drawable.white_content_gray_border);
        mITemList.setOnItemClickListener(this);
        mITemList.setAdapter(mIndexDetailListAdapter);
        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog, MT_H_REQUEST_CODE);
        mLoginDialog.setCanceledOnTouchOutside(false);
        mFive_speed_btn.setOnClickListener(this);
        mDetail_btn.setOnClickListener(this);
        // The chart's touch layers report to this activity through onTouchMove, onTouchUp and
        // onTouchMeet. Each layer is registered only if the chart view created it.
        if (mMTStockChartView.mTouchLineLayerView != null) {
            mMTStockChartView.mTouchLineLayerView.registerTouchListener(this, 0);
        }
        if (mMTStockChartView.mTouchLayerView != null) {
            mMTStockChartView.mTouchLayerView.registerTouchListener(this, isDiagnose);
        }
        if (mMTStockChartView.mStockDisplayView != null) {
            mMTStockChartView.mStockDisplayView.registerTouchListener(this);
        }
        mGoldLableLayout = findViewById(R.id.some_other_title_linear);
        mGoldPitTitle = (TextView) findViewById(R.id.gold_pit_title);
        mGoldDynamicTitle = (LinearLayout) findViewById(R.id.gold_dynamic_title);
        // The second argument is the overlay index. It picks the label from mKLineItems, fills
        // that slot of kLineRightView and selects the click case.
        initGoldViewState(R.id.h_gold_pit, 0);
        initGoldViewState(R.id.h_gold_eye, 1);
        initGoldViewState(R.id.h_gold_line, 2);
        initGoldViewState(R.id.h_gold_score, 3);
        initGoldViewState(R.id.h_gold_chip, 4);
        initGoldViewState(R.id.h_gold_rof, 5);
    }

    // Sets up one overlay toggle. A tap first needs a login and then the gold-class permission. It
    // then flips this view's selection, clears every other slot and runs the case for indexTag, so
    // at most one overlay is selected at a time.
    private void initGoldViewState(@IdRes final int viewId, final int indexTag) {
        final LinearLayout klineView = (LinearLayout) findViewById(viewId);
        TextView klineTextView = ViewBindHelper.getTextView(klineView, R.id.tv_k_line_right_item_name);
        klineTextView.setTextColor(SelectorUtil.getColorStateListSelected(HelperUtil.getResColor(R.color.chart_group_gray), HelperUtil.getResColor(R.color.white)));
        klineTextView.setText(mKLineItems[indexTag]);
        klineView.setBackground(SelectorUtil.getDrawableWithColor(Color.WHITE, 0xfffc3443));
        // setOnClickListener below makes the view clickable again, so taps still reach the
        // handler.
        klineView.setClickable(false);
        kLineRightView[indexTag] = klineView;
        klineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!MTUserInfoManager.isLogin()) {
                    mLoginDialog.show();
                    return;
                }
                if (!isHasPermission()) {
                    return;
                }
                v.setSelected(!v.isSelected());
                for (int i = 0; i < kLineRightView.length; i++) {
                    if (i != indexTag) {
                        kLineRightView[i].setSelected(false);
                    }
                }
                // Cases 0 to 2 switch a chart overlay flag and redraw the merged K-lines. Cases 3
                // to 5 fetch text for the title row. Deselecting clears the flag or hides the
                // label row.
                switch (indexTag) {
                    case 0:
                        if (v.isSelected()) {
                            // resetGoldPitView clears the other overlay flags first, so only the
                            // chosen overlay is drawn.
                            resetGoldPitView();
                            mMTStockChartView.mStockDisplayView.setGoldRegions(mGoldPitDatas);
                            mMTStockChartView.mStockDisplayView.isDrawGoldNew = true;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.layoutAfterShow();
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            // The title shows the date span of the latest run of gold holes within
                            // one month, or the no-gold text when there are no rows.
                            drawGoldTitle();
                        } else {
                            mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                            mGoldPitTitle.setVisibility(View.GONE);
                            mGoldLableLayout.setVisibility(View.GONE);
                            mGoldPitTitle.setText("");
                        }
                        break;
                    case 1:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mGoldEyeDatas);
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        }
                        break;
                    case 2:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mMTStockChartView.mStockDisplayView.setmGoldLines(mGoldLineData);
                            mMTStockChartView.mStockDisplayView.isDrawGoldLine = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
                            mMTStockChartView.setData(mAllKinfosList, false);
                            mMTStockChartView.layoutAfterShow();
                        }
                        break;
                    case 3:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            // true asks for the score text through getFenzhiData. Case 4 passes
                            // false to get the chip text through getChoumaData.
                            getProfitData(true);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mGoldLableLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            getProfitData(false);
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mGoldLableLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 5:
                        if (v.isSelected()) {
                            resetGoldPitView();
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            getRoeData();
                            mMTStockChartView.layoutAfterShow();
                        } else {
                            mGoldLableLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    // Returns true for a gold-class user. Otherwise it shows the upgrade dialog and returns false,
    // and the caller just stops.
    public boolean isHasPermission() {
        if (UserManagerHelper.isDiagnoseGoldClass()) {
            return true;
        }
        showUpgradeDialog("gold", "timeingGold");
        return false;
    }

    private void showUpgradeDialog(String f, String v) {
        MTUpgradeDialog mtUpgradeDialog = new MTUpgradeDialog(MTDetailHorizontalStocksActivity.this, R.style.LoginDialog);
        mtUpgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
        mtUpgradeDialog.show();
    }

    // Picks a trend case from the profit record of the fixed key 000001.1, not of the shown stock.
    // eps at or below 10 gives case 0, and eps at or above 25 gives case 1. Values in between go
    // to getTopvalData, which picks case 2 or 3; for example eps 18 goes there. The case is then
    // passed to the score or chip text loader.
    private void getProfitData(final boolean fenzhi) {

        StockDataHelper.getStockTesData("stockprofit", new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel mtDataModel) {
                if (EmptyUtils.isEmpty(mtDataModel.getStockprofit())) {
                    return;
                }
                ProfitInfo profitInfo = mtDataModel.getStockprofit().get(0);
                if (profitInfo.getEps() <= 10) {
                    if (fenzhi) {
                        getFenzhiData(0);
                    } else {
                        getChoumaData(0);
                    }
                } else if (profitInfo.getEps() >= 25) {
                    if (fenzhi) {
                        getFenzhiData(1);
                    } else {
                        getChoumaData(1);
                    }
                } else {
                    getTopvalData(fenzhi);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, MapParamsHelper.getStockprofitMap("000001.1"), this);
    }

    // Splits the middle eps band by the topval score of 000001.1. A score below 215 / 30.0 (about
    // 7.17) gives case 2 and any other score case 3, so 7.0 yields 2 and 7.5 yields 3.
    // Double.parseDouble throws on a non-numeric score.
    private void getTopvalData(final boolean fenzhi) {

        StockDataHelper.getStockTesData("topval", new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel mtDataModel) {
                if (EmptyUtils.isEmpty(mtDataModel.getTopval())) {
                    return;
                }
                TopvalInfo topvalInfo = mtDataModel.getTopval().get(0);
                if (Double.parseDouble(topvalInfo.getTopscore()) < 215 / 30.0) {
                    if (fenzhi) {
                        getFenzhiData(2);
                    } else {
                        getChoumaData(2);
                    }
                } else {
                    if (fenzhi) {
                        getFenzhiData(3);
                    } else {
                        getChoumaData(3);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, MapParamsHelper.getTopvalMap("000001.1"), this);
    }

    // Writes the score text for the shown stock into the title; the trend case picks the message
    // set and topscore picks the band. Bands include their upper bound, so 60 belongs to the
    // lowest band and 80 to the second. A score outside every band leaves the earlier text, for
    // example 30 in case 0 or anything above 100. The title is still made visible.
    private void getFenzhiData(final int type) {

        StockDataHelper.getStockTesData("diagnoseroe", new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel mtDataModel) {
                if (EmptyUtils.isEmpty(mtDataModel.getDiagnoseroe())) {
                    return;
                }
                FenzhiInfo topscore = mtDataModel.getDiagnoseroe().get(0);
                String ad = "";
                switch (type) {
                    case 0:
                        ad = topscore.topscore + "分, ";
                        if (40 <= topscore.topscore && topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股蓄势，观望状态");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "开始有转强的初始状态，小仓位试探 ");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "逐渐加速进入上涨状态，资金流入有望成为热点");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，随时有提前大势见顶的可能，回避 ");
                        }
                        break;
                    case 1:
                        ad = topscore.topscore + "分, ";
                        if (topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股滞涨，处于落后大势的弱势状态，观望为主");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "个股有转强的初始状态，但大势有见顶可能，只能轻仓关注");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "逐渐加速进入上涨状态，但大势有见顶可能，只适合激进者轻仓关注");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，随时有同步大势见顶可能，回避 ");
                        }
                        break;
                    case 2:
                        ad = topscore.topscore + "分, ";
                        if (topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股低位弱势，随同大势，观望为主");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "个股有转强的初始状态，但大势处于趋势下跌，只能轻仓关注");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "逐渐加速进入上涨状态，但大势处于趋势下跌，只适合激进者轻仓关注");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，但大势下跌属于反弹性质，回避");
                        }
                        break;
                    case 3:
                        ad = topscore.topscore + "分, ";
                        if (topscore.topscore <= 60) {
                            mGoldPitTitle.setText(ad + "个股滞涨，处于落后大势的弱势状态，观望为主");
                        } else if (60 < topscore.topscore && topscore.topscore <= 80) {
                            mGoldPitTitle.setText(ad + "开始有转强的预期，稍有资金流入，稳健者可小仓位试探");
                        } else if (80 < topscore.topscore && topscore.topscore <= 90) {
                            mGoldPitTitle.setText(ad + "和大势同步逐渐加速进入上涨阶段，激进者可适当参与");
                        } else if (90 < topscore.topscore && topscore.topscore <= 100) {
                            mGoldPitTitle.setText(ad + "进入加速状态，随时有提前大势见顶可能，回避");
                        }
                        break;

                    default:
                        break;
                }
                mGoldPitTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
            }
        }, MapParamsHelper.getStockprofitMap(mId + "." + mMarketId), this);
    }

	/** 获取筹马的结论数据 */
	private void getChoumaData(final int stockQuShi) {
		StockDataHelper.getStockBaseTesData("minsline", new StockModelListener() {
					@Override
					public void onSuccess(MTDataModel mtDataModel) {
						if (EmptyUtils.isEmpty(mtDataModel.getMinsline())) {
							return;
						}
						minslines chouma = mtDataModel.getMinsline().get(0);
						String descFirst = chouma.agency1bsvolrate + "%, ";
						switch (stockQuShi) {
						case 0:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst+ "个股蓄势，观望状态");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "开始有转强的初始状态，小仓位试探 ");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "走势偏弱，回避为宜");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "走势较为恶劣，需要注意风 ");
							}
							break;
						case 1:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst + "多头乏力特征明显，观望");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "有加速赶顶的状态，需要准备随时的获利兑现");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "筹码逐渐流出，走势趋于弱势，减仓出局");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "筹码大幅流出，资金看空明显，回避 ");
							}
							break;
						case 2:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst + "多空激烈博弈，属于无效信号，观望 ");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "下降趋势中的诱多走势，观望");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "筹码持续小幅流出，趋势有加速下跌嫌疑，回避");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "筹码持续性大幅流出，强烈看空信号，回避");
							}
							break;
						case 3:
							if (chouma.allvolrate > 0 && chouma.agency1bsvolrate <= 80) {
								mGoldPitTitle.setText(descFirst + "吸筹酝酿阶段，未来存在上涨预期");
							} else if (chouma.allvolrate > 0 && chouma.agency1bsvolrate > 80) {
								mGoldPitTitle.setText(descFirst + "短线进入加速阶段，有资金流入，可参与炒作");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate >= -80) {
								mGoldPitTitle.setText(descFirst + "有震荡洗盘的可能，持仓观望 ");
							} else if (chouma.allvolrate < 0 && chouma.agency1bsvolrate < -80) {
								mGoldPitTitle.setText(descFirst + "走势明显转弱，回避为宜");
							}
							break;
						default:
							break;
						}
						mGoldPitTitle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
					}
				}, MapParamsHelper.getChoumaMap(mId + "." + mMarketId), MTDetailHorizontalStocksActivity.this);
	}

	/** roe结论获取 */
	private void getRoeData() {
		StockDataHelper.getStockTesData("diagnoseroe", new StockModelListener() {
					@Override
					public void onSuccess(MTDataModel mtDataModel) {
						if (EmptyUtils.isEmpty(mtDataModel.getDiagnoseroe())) {
							return;
						}
						FenzhiInfo roe = mtDataModel.getDiagnoseroe().get(0);
						if (roe.getShoudaoroerule() == 1 && roe.getRownum() <= 3) {
							mGoldPitTitle.setText("恭喜您，该股符合ROE龙头概念。");
						} else if (roe.getShoudaoroerule() == 0) {
							mGoldPitTitle.setText("很遗憾，该股不符合ROE选股理念。");
						} else {
							mGoldPitTitle.setText("该股符合ROE选股理念，但非龙头个股");
						}
						mGoldPitTitle.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(String error) {

					}
				}, MapParamsHelper.getfenzhiMap(mId + "." + mMarketId), this);
	}

	/**
	 * 复权类型选择弹窗
	 */
	private void initPopWindowSpinner() {
		for (String item : mSpinnerItems) {
			chooses.add(item);
		}

		rehabilitationLayout.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				PopWindowLayout layout = new PopWindowLayout(MTDetailHorizontalStocksActivity.this, chooses);
				ListView listview = layout.getListView();

				// The popup height grows with the number of adjustment rows, measured in multiples
				// of the selector's own height.
				mPopWindow = new MTPopupWindow(layout, rehabilitationLayout.getWidth()+MTMyActivity.GP(10),
						rehabilitationLayout.getHeight() * mSpinnerItems.length + MTMyActivity.GP(25) + MTMyActivity.GP(180),
						true);
				mPopWindow.setMonitorPW(MTDetailHorizontalStocksActivity.this);

				mPopWindow.setBackgroundDrawable(mPopWindowBg);
				mPopWindow.setFocusable(true);
				mPopWindow.showAsDropDown(rehabilitationLayout);
				ObjectAnimator animX = ObjectAnimator.ofFloat(mRehabilitationImg, "rotationX", new float[] { 0f, 180f });
				animX.setDuration(300);
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						// The old label is read before setText, so the comparison below sees the
						// previous choice.
						String name = (String) mRehabilitationName.getText();
                        boolean isSelectChanged = false;
						mRehabilitationName.setText(chooses.get(position));
						if (!name.equals(chooses.get(position))) {
							// 改变K线复权类型：不复权/前复权/后复权
							if (mSpinnerItems[0].equals(chooses.get(position))) {
								mKlineRerightType = "Kline";
                                mKlineRerightTypeInt = 0;
                                isSelectChanged = true;
							} else if (mSpinnerItems[1].equals(chooses.get(position))) {
								mKlineRerightType = "Reright_forward";
                                mKlineRerightTypeInt = 1;
                                isSelectChanged = true;
							} else if (mSpinnerItems[2].equals(chooses.get(position))) {
								mKlineRerightType = "Reright_back";
                                mKlineRerightTypeInt = 2;
                                isSelectChanged = true;

							}
						}

                        if(isSelectChanged){
                            cleanData();
                            // A K-line period reselects its menu's VOL row, in step with cleanData
                            // resetting RIGHT_LIST_POSITION to 2, so the reloaded chart starts on
                            // volume.
                            if (MONTH_KLINE == mKlineType || WEEK_KLINE == mKlineType) {
                                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                                mPosition = getVOL();
                            }
                            if (DAY_KLINE == mKlineType) {
                                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                                mPosition = getVOL();
                            }
                            // notifyDataSetInvalidated makes both menu lists rebind their rows
                            // with the new selection.
                            mIndexDetailListAdapter.notifyDataSetInvalidated();
                            initData();

                        }
						mPopWindow.dismiss();
					}
				});

			}
		});
	}

    // Fills the stock identity from the MTCacheStock singleton and, on the cached path, every
    // chart list as well. It then works out the switch-button visibility and mNeedChange.
    private void initStockData() {


        MTCacheStock mtCacheStock = MTCacheStock.getInstance();


        mIDList = mtCacheStock.getIdList();
        mNameList = mtCacheStock.getNameList();
        mMarketIDList = mtCacheStock.getMarketIdList();
        // The 57 gold line comes from the cache on both paths.
        gold57LineDatas = mtCacheStock.getGoldLines57();
        if (EmptyUtils.isNotEmpty(gold57LineDatas)){
            mMTStockChartView.setGold57Datas(gold57LineDatas);
        }

        mHorzonalChangeIndex = getIntent().getBooleanExtra("HORIZONAL_CHANGE_INDEX",true);
        if(mHorzonalChangeIndex){
            // Fresh path: only the position is taken, from the changeable index that turnByIndex
            // stores.
            mIndexOfList = mtCacheStock.getChangeableIndex();
        }else {
            mIndexOfList = mtCacheStock.getIndex();

            mKinfosList = mtCacheStock.getKinfosList();
            mTimeDataList = mtCacheStock.getTimeDataList();

            mDiagnoseInfo = mtCacheStock.getDiagnoseInfo();

            mTimelines = mtCacheStock.getTimeLineData();

            mStockInfo = mtCacheStock.getStockInfoData();

            mChipLockNative = mtCacheStock.getChipLocks();
            mFlowDataNative = mtCacheStock.getFlowData();
            mTopDataNative = mtCacheStock.getTopData();
            mSpecialChipLock = mtCacheStock.getChipLockNew1();
            mSpecilFlowData = mtCacheStock.getFlowDataNew1();
            mSpecilTopData = mtCacheStock.getTopDataNew1();
            mGoldPitDatas = mtCacheStock.getGoldPit();
            mGoldEyeDatas = mtCacheStock.getGoldEye();
            mGoldLineData = mtCacheStock.getGoldLines();
            mActValuesDatas = mtCacheStock.getDynamic();


            // The merged dynamic values start with the cached batch.
            if (mAllActValuesList != null && mActValuesDatas !=null){
                mAllActValuesList.addAll(mActValuesDatas);
            }


            if (mChipLockNative != null && mChipLockNative.size() > 0) {
                if (!isAddSpecilChipLock) {
                    // The extra item is appended to the list the cache returned. The flag keeps it
                    // to one append until cleanData empties the list, even if this method runs
                    // again; without the flag each call would add another copy.
                    mChipLockNative.add(mSpecialChipLock);
                    isAddSpecilChipLock = true;
                }
                mMTStockChartView.setChipData(mChipLockNative);
            }
            if (mFlowDataNative != null && mFlowDataNative.size() > 0) {
                if (!isAddSepcilFlowData) {
                    mFlowDataNative.add(mSpecilFlowData);
                    isAddSepcilFlowData = true;
                }
                mMTStockChartView.setmFlowData(mFlowDataNative);
            }
            if (mTopDataNative != null && mTopDataNative.size() > 0) {
                if (!isAddSepcilTopData) {
                    mTopDataNative.add(mSpecilTopData);
                    isAddSepcilTopData = true;
                }
                mMTStockChartView.setmTopData(mTopDataNative);
            }
            if (mDiagnoseInfo != null) {
                digDatasStr = mDiagnoseInfo.getActValue();
            }
        }

        // Outside diagnose mode the cached bars seed the merged list. currentDate records their
        // first date so addKInfoList won't append this batch a second time.
        if (!isDiagnose) {
            if (mKinfosList != null && mKinfosList.size() > 0) {
                for (Kinfos k : mKinfosList){
                    mAllKinfosList.add(k);
                }

                currentDate = mKinfosList.get(0).getDate();
            }
            Collections.sort(mAllKinfosList,mComparator);
        }


        // If any cached list is missing or empty nothing is set here. mId then stays null, so the
        // single-stock fallback below runs.
        if (mIDList == null || mIDList.size() == 0 || mNameList == null || mNameList.size() == 0 ||  mMarketIDList == null || mMarketIDList.size() == 0) {
        }else {
            // The length is that of the shortest list, so one index is valid in all three: sizes
            // 10, 10 and 9 give 9.
            mLengthOfList = Math.min(mIDList.size(), mNameList.size());
            mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
            // mIndexOfList must be below each list's size; get throws otherwise.
            mId = mIDList.get(mIndexOfList);
            mName = mNameList.get(mIndexOfList);
            mMarketId = mMarketIDList.get(mIndexOfList);

            MTLog.d("MTDetailHorizontalActivity", "cache mStockIndex=" + mIndexOfList);
            MTLog.d("MTDetailHorizontalActivity", "cache mStockId=" + mId);
            MTLog.d("MTDetailHorizontalActivity", "cache mStockName=" + mName);

            // Only the two ends hide a button; a middle position keeps the layout's visibility.
            // With one stock, index 0 hides the left button, and the right one too because the
            // length is 1.
            if (mIndexOfList == 0) {
                mBtnFrontOne.setVisibility(View.INVISIBLE);
                mBtnNextOne.setVisibility(mLengthOfList > 1 ? View.VISIBLE : View.INVISIBLE);

            } else if (mIndexOfList == mLengthOfList - 1) {
                mBtnFrontOne.setVisibility(View.VISIBLE);
                mBtnNextOne.setVisibility(View.INVISIBLE);
            }
        }

        // Fallback to the single cached stock. One-element lists keep turnByIndex and the index
        // checks working, and both switch buttons are hidden.
        if (mId == null || mId.equals("")) {
            mId = mtCacheStock.getId();
            mName = mtCacheStock.getName();
            mMarketId = mtCacheStock.getMarketId();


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

        // These three id/market pairs get the extended day menu and no trade-detail panel.
        if(mId != null && mId.equals("000001") && mMarketId==1){
            mNeedChange = true;
        }else if(mId != null && mId.equals("399001") && mMarketId==2){
            mNeedChange = true;
        }else if(mId != null && mId.equals("399006") && mMarketId==2){
            mNeedChange = true;
        }else {
            mNeedChange = false;
        }
    }

    /**
     * 调用次方法，表示第一次进入页面
     */
    public void firstData() {
        whatShowWindows(mKlineType);
        switch (mKlineType) {
            case TIME_KLINE:
                isShowHalt(isShowHalt);
                setOneTimeBaseData();
                break;
            case FIVE_KLINE:
                isShowHalt(isShowHalt);
                mBuy_sell_layout.setVisibility(View.GONE);
                setOneTimeBaseData();
                break;
            case DAY_KLINE:
                isShowHalt(false);
                setOneKLineData();
                break;
            case WEEK_KLINE:
                isShowHalt(false);
                setOneKLineData();
                break;
            case MONTH_KLINE:
                isShowHalt(false);
                setOneKLineData();
                break;

            default:
                break;
        }

        mLoadOneData = true;
    }

    /**
     * 调用次方法，表示第用户切换页面
     */
    public void updateKLineData() {
        mMTStockChartView.mStockDisplayView.resetKLineType(DAY_KLINE == mKlineType);
        whatShowWindows(mKlineType);
        switch (mKlineType) {
            case TIME_KLINE:
                isShowHalt(isShowHalt);
                if(mNeedChange){
                    mDetail_layout.setVisibility(View.GONE);
                }else {
                    mDetail_layout.setVisibility(View.VISIBLE);
                }
                mIndex_layout.setVisibility(View.GONE);
                setTimeBaseData();
                break;
            case FIVE_KLINE:
                isShowHalt(isShowHalt);
                mDetail_layout.setVisibility(View.GONE);
                mIndex_layout.setVisibility(View.GONE);
                setTimeBaseData();
                break;
            case DAY_KLINE:
                isShowHalt(false);
                if(isShowHalt) {
                    mDayKLayout.setVisibility(View.GONE);
                    mGoldLableLayout.setVisibility(View.GONE);
                }
                setKLineData();
                break;
            case WEEK_KLINE:
                isShowHalt(false);
                setKLineData();
                break;
            case MONTH_KLINE:
                isShowHalt(false);
                setKLineData();
                break;

            default:
                break;
        }
    }

    // Time-share draw for cached data. It reads mTimeDataList without a check, so the cache must
    // have supplied it.
    public void setOneTimeBaseData() {
        mIndex_layout.setVisibility(View.GONE);
        switch (mKlineType){
            case TIME_KLINE:
                if(mNeedChange){
                   mDetail_layout.setVisibility(View.GONE);
                }else {
                    mDetail_layout.setVisibility(View.VISIBLE);
                }
                break;
            case FIVE_KLINE:
                mDetail_layout.setVisibility(View.GONE);
                break;
        }
        mBuy_sell_layout.setVisibility(View.VISIBLE);

        mMTStockChartView.mStockDisplayView.setLand(true);


        mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(mTimeDataList,mKlineType);

        mMTStockChartView.setTimeList(mTimeDataList);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    /**
     * 一次性天、周、月K的显示，有可能一次性给完或一次给全部
     */
    public void setOneKLineData() {
        // Diagnose mode draws the diagnose chart. Otherwise the indicator panel is shown and the
        // chart is redrawn with the indicator stored in MTConst.RIGHT_LIST_POSITION.
        if (isDiagnose) {
            refreshDiagnoseView();
        } else {
            mDetail_layout.setVisibility(View.GONE);
            mIndex_layout.setVisibility(View.VISIBLE);

            refreshView(MTConst.RIGHT_LIST_POSITION);
        }
    }

    // Stores the indicator code in the shared MTConst.RIGHT_LIST_POSITION, sets the period,
    // redraws the merged bars and re-enables touch. The second setData argument tells the chart
    // whether the latest bars came from a left scroll.
    public void refreshView(int style) {
        MTConst.RIGHT_LIST_POSITION = style;
        mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);

        mMTStockChartView.setData(mAllKinfosList,mIsLeftLoadData);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    // Same as refreshView, except that the left-scroll flag is passed in instead of read from
    // mIsLeftLoadData.
    public void lvRefreshView(int style, boolean isLeft){
        MTConst.RIGHT_LIST_POSITION = style;
        mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);

        mMTStockChartView.setData(mAllKinfosList,isLeft);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    // Draws the diagnose chart on the merged bars with every side panel hidden.
    public void refreshDiagnoseView() {

            mDetail_layout.setVisibility(View.GONE);
            kline_layout.setVisibility(View.GONE);
            kLineRehabilitationLayout.setVisibility(View.GONE);
            mIndex_layout.setVisibility(View.GONE);
        // goldFlag draws gold and goldEyeFlag draws the eye; any other value falls to the active
        // buy/sell chart. Exactly one of the three flags ends up true.
        if (goldFlag == isDiagnoseType) {
            mMTStockChartView.mStockDisplayView.isDrawGold = true;
            mMTStockChartView.mStockDisplayView.isDrawAct = false;
            mMTStockChartView.mStockDisplayView.isDrawEye = false;
        } else if(goldEyeFlag == isDiagnoseType) {
            // 金眼睛
            mMTStockChartView.mStockDisplayView.isDrawEye = true;
            mMTStockChartView.mStockDisplayView.isDrawGold = false;
            mMTStockChartView.mStockDisplayView.isDrawAct = false;
        }else {

            // 主动买卖图
            mMTStockChartView.mStockDisplayView.isDrawAct = true;
            mMTStockChartView.mStockDisplayView.isDrawGold = false;
            mMTStockChartView.mStockDisplayView.isDrawEye = false;
        }
        // Diagnose charts always use the day K-line display type, whatever mKlineType holds.
        mMTStockChartView.mStockDisplayView.setDisplayType(MTStockDisplayView.KDAY);
        mMTStockChartView.setData(mAllKinfosList,mIsLeftLoadData);

        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    // Shows the order book and draws time-share data only when some exists. The period buttons are
    // refreshed either way.
    public void setTimeBaseData() {
        mBuy_sell_layout.setVisibility(View.VISIBLE);
        if(mTimeDataList != null && mTimeDataList.size() > 0) {
            mMTStockChartView.mStockDisplayView.setLand(true);
            mMTStockChartView.setTimeList(mTimeDataList);
            mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(mTimeDataList,mKlineType);


            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = true;
        }

        setClickedRadioButton(mKlineType);
    }

    // Handles a K-line reply. It stops when a left load returned nothing, merges the new bars,
    // then draws either the diagnose chart or the indicator chart. After a left scroll with IAE
    // (6) or IMD (7) selected, ORG data is requested for the longer bar list instead of redrawing
    // straight away.
    public void setKLineData() {

        if (getKLine()) return;

        addKInfoList();


        if (isDiagnose) {


            // goldFlag draws at once. The eye and active-value cases first read their data from
            // mStockDetailInfo, which must be set by then.
            if (isDiagnoseType == goldFlag) {

                refreshDiagnoseView();
            }/** 金眼睛 */
            else if(goldEyeFlag == isDiagnoseType) {
                // Eye data replaces the list only when the detail data carries it; otherwise the
                // chart keeps the eye values it already had.
                if (mStockDetailInfo.getDiagnoseInfo()!=null && !mStockDetailInfo.getDiagnoseInfo().equals("") && mStockDetailInfo.getDiagnoseInfo().getEyeData() != null && !mStockDetailInfo.getDiagnoseInfo().getEyeData().equals("")) {

                    mAllGoldEyeValuesList = mStockDetailInfo.getDiagnoseInfo().getEyeData();


                    Collections.sort(mAllGoldEyeValuesList,mComparatorEye);
                    mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mAllGoldEyeValuesList);
                }


                refreshDiagnoseView();


            }else {


                if (mStockDetailInfo.getActValue()!=null && !mStockDetailInfo.getActValue().equals("")) {
                    digData.setActValue(mStockDetailInfo.getActValue());
                    mActValuesDatas = digData.getActValues();
                    // A batch is appended only when its first date differs from the last one
                    // appended, as currentDate does for bars. The list is sorted again either way.
                    if (!diagnoseCurrentDate.equals(mActValuesDatas.get(0).getDate())) {
                        for(MTActValue m : mActValuesDatas){
                            mAllActValuesList.add(m);
                        }
                        diagnoseCurrentDate = mActValuesDatas.get(0).getDate();
                    }
                    Collections.sort(mAllActValuesList, mComparatorAct);
                    mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);


                    /**
                     * 主力动向
                     */
                    refreshDiagnoseView();
                }else {

                    /**
                     * 主力动向
                     */
                    refreshDiagnoseView();
                }
            }
        } else {

            if (mIsLeftLoadData) {
                switch (MTConst.RIGHT_LIST_POSITION) {
                    case 6:
                        sendRequest(0, MTConst.RIGHT_LIST_POSITION, "ORG", true);
                        break;
                    case 7:
                        sendRequest(0, MTConst.RIGHT_LIST_POSITION, "ORG", true);
                        break;
                    default:
                        refreshView(MTConst.RIGHT_LIST_POSITION);
                        break;
                }
            } else {
                refreshView(MTConst.RIGHT_LIST_POSITION);
            }
        }
    }

    // Callers use a true result to skip merging: setKLineData stops, and the dynamicval and
    // product_fund parsers leave their lists alone. For example, a left load of 40 bars shows the
    // toast and returns false, so those 40 bars are still merged; a left load of 0 bars returns
    // true.
    public boolean getKLine(){
        if(mIsLeftLoadData) {
            // With left loading, a batch under 160 rows is taken as the end of the data. The toast
            // shows, and only an empty batch makes setKLineData return before merging. mKinfosList
            // must be non-null here.
            if (mKinfosList.size() < 160) {
                Toast.makeText(MTDetailHorizontalStocksActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                return mKinfosList.isEmpty();
            }
        }
        return false;
    }

    // Appends the last reply's bars to the merged list unless their first date equals currentDate,
    // then sorts by date. It then realigns the dynamic values to the new dates on a background
    // thread. For example, 160 merged bars with 150 dynamic values on matching dates makes
    // fixedActValues add 10 zero entries.
    public void addKInfoList(){
        if (mKinfosList != null && mKinfosList.size() > 0) {
            if (!currentDate.equals(mKinfosList.get(0).getDate())) {
                for (Kinfos k : mKinfosList){
                    mAllKinfosList.add(k);
                }
                currentDate = mKinfosList.get(0).getDate();
            }
            Collections.sort(mAllKinfosList,mComparator);
            if (mAllActValuesList != null && mAllActValuesList.size() > 0) {
                fixedActValues(mAllActValuesList, mAllKinfosList);
            }
        }
    }

    // The one place that marks a period button checked and bold, unmarks the others, sets
    // mChartType and the adjustment selector, and turns the 57 gold line on for day K and off for
    // week and month. An unknown code changes nothing.
    private void setClickedRadioButton(int selectRadioButtonType) {

        switch (selectRadioButtonType) {
            case TIME_KLINE:
                mCheckButton = mDetailCount;
                mDetailCount.setChecked(true);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "TIME_BASE_INFO";
                kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                break;

            case FIVE_KLINE:
                mCheckButton = mFiveDays;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(true);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "TIME_BASE_INFO";
                kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                break;

            case DAY_KLINE:
                mCheckButton = mKLineDaily;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(true);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "KLINE_DAY";
                kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                mMTStockChartView.mStockDisplayView.setDrawGoldLine57(true);
                break;

            case WEEK_KLINE:
                mCheckButton = mKLineWeekly;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(true);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mKLineMonthly.setChecked(false);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mChartType = "KLINE_WEEK";
                kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                mMTStockChartView.mStockDisplayView.setDrawGoldLine57(false);
                break;

            case MONTH_KLINE:
                mCheckButton = mKLineMonthly;
                mDetailCount.setChecked(false);
                mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mFiveDays.setChecked(false);
                mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineDaily.setChecked(false);
                mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineWeekly.setChecked(false);
                mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mKLineMonthly.setChecked(true);
                mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mChartType = "KLINE_MONTH";
                kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                mMTStockChartView.mStockDisplayView.setDrawGoldLine57(false);
                break;
            default:
                break;
        }

    }

    // Writes name and code, and colours the header when detail data exists. On the non-diagnose
    // cached path it draws the cached chart once. For the three listed index pairs it shows the
    // placeholder turnover.
    private void setupTitleViews() {
        mStockName.setText(mName);
        mStockCode.setText(mId);
        mStockCode.setText(mId);

        if (mStockDetailInfo != null) {
            mHorizontalHeader
                    .setBackgroundColor(MTColorTheme
                            .getColor(mStockDetailInfo.getColorLevel()));
        }

        if (!mHorzonalChangeIndex) {
            if (!isDiagnose) {
                if (!mLoadOneData) {
                    firstData();
                }
            }
        }
        if (mMarketId == 0 && mId.equals("000001")
                || mMarketId == 1 && mId.equals("399001")
                || mMarketId == 1 && mId.equals("399006")) {
            mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
        }

    }

    // Fills the quote header and order book from mTimelines; does nothing until a timeline exists.
    public void setupDetailTimes() {

        if (mTimelines == null)
            return;
        try {

            // 先判断是否处于可交易状态
            if (mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length() >= 1) {
                // Only the first character of the phase code matters. P marks a halt, the other
                // listed codes mean trading, and an unknown code leaves isShowHalt as it was.
                String status = mTimelines.getTradingphasecode().substring(0, 1);

                //S首次发布；C暂停后开市；T盘中；B休市；E收盘；P停牌
                if ("S".equals(status) || "C".equalsIgnoreCase(status) || "T".equalsIgnoreCase(status) || "B".equalsIgnoreCase(status) || "E".equalsIgnoreCase(status)) {
                } else if ("P".equalsIgnoreCase(status)) {
                    isShowHalt = true;
                }
            }

            mName = mTimelines.getScodename();
            mId = mTimelines.getScode();
            mAtrade = mTimelines.getAtrade();
            // Change and rate come from trade and previous close: 10.50 against 10.00 gives 0.50
            // and 0.05, shown as +0.50 and +5.00%.
            mZdfPrice = mTimelines.getAtrade() - mTimelines.getYclose();
            mZdfPer = ((mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines
                    .getYclose());
            mAopen = mTimelines.getAopen();
            mYclose = mTimelines.getYclose();
            mStockYclose = mTimelines.getYclose();
            mAhigh = mTimelines.getAhigh();
            mAlow = mTimelines.getAlow();
            mVol = mTimelines.getVol();
            if (mStockInfo != null) {
                // Turnover is volume divided by tradable A shares: 2,000,000 / 100,000,000 = 0.02,
                // shown as 2.00%. It is skipped when there is no stock_info.
                mTradeRate = mTimelines.getVol()
                        / (mStockInfo.getTradableashare() * 1.0f);
                mTodayOverTurn.setStr(String.format("%.2f", mTradeRate * 100f) + "%");
            }

            // 设置左下表格数据
            mStockName.setText(mName);
            mStockCode.setText(mId);
            mNowPrice.setText(String.format("%.2f", mAtrade));

            // Only a positive change gets a plus sign. A negative one prints its own minus, and
            // zero prints no sign.
            if (mZdfPrice > 0) {
                mChangeRate.setStr("+" + String.format("%.2f", mZdfPer * 100)
                        + "%");
                mChangeValue.setStr("+" + String.format("%.2f", mZdfPrice));

            } else {
                mChangeRate.setStr(String.format("%.2f", mZdfPer * 100) + "%");
                mChangeValue.setStr(String.format("%.2f", mZdfPrice));
            }
            mTodayOpen.setStr(String.format("%.2f", mAopen));
            // Volume divided by 100 gives the hands shown in the transaction cell.
            mTransaction.setStr(setNumber(mVol / 100f, false) + "手");
            mMaxHigh.setStr(String.format("%.2f", mAhigh));
            mMinLow.setStr(String.format("%.2f", mAlow));
            // 原始的昨日收盘
            mLastDayClose.setStr(String.format("%.2f", mYclose));
            // 五档买一价格
            float bp1 = mTimelines.getB1();
            float bp2 = mTimelines.getB2();
            float bp3 = mTimelines.getB3();
            float bp4 = mTimelines.getB4();
            float bp5 = mTimelines.getB5();
            setColorfulTextView(mBuyOnePriceTextView, bp1);
            setColorfulTextView(mBuyTwoPriceTextView, bp2);
            setColorfulTextView(mBuyThreePriceTextView, bp3);
            setColorfulTextView(mBuyFourPriceTextView, bp4);
            setColorfulTextView(mBuyFivePriceTextView, bp5);

            // 五档买一数量
            float buyAmountOne = (mTimelines.getB1vol() / 100.0f);
            float buyAmountTwo = (mTimelines.getB2vol() / 100.0f);
            float buyAmountThree = (mTimelines.getB3vol() / 100.0f);
            float buyAmountFour = (mTimelines.getB4vol() / 100.0f);
            float buyAmountFive = (mTimelines.getB5vol() / 100.0f);
            mBuyOneAmountTextView.setStr(String.valueOf(((int) buyAmountOne)));
            mBuyTwoAmountTextView.setStr(String.valueOf(((int) buyAmountTwo)));
            mBuyThreeAmountTextView.setStr(String
                    .valueOf(((int) buyAmountThree)));
            mBuyFourAmountTextView.setStr(String
                    .valueOf(((int) buyAmountFour)));
            mBuyFiveAmountTextView.setStr(String
                    .valueOf(((int) buyAmountFive)));

            // 五档卖一价格
            float sp1 = mTimelines.getS1();
            float sp2 = mTimelines.getS2();
            float sp3 = mTimelines.getS3();
            float sp4 = mTimelines.getS4();
            float sp5 = mTimelines.getS5();
            setColorfulTextView(mSaleOnePriceTextView, sp1);
            setColorfulTextView(mSaleTwoPriceTextView, sp2);
            setColorfulTextView(mSaleThreePriceTextView, sp3);
            setColorfulTextView(mSaleFourPriceTextView, sp4);
            setColorfulTextView(mSaleFivePriceTextView, sp5);
            // 五档卖一数量
            float saleAmountOne = (mTimelines.getS1vol() / 100.0f);
            float saleAmountTwo = (mTimelines.getS2vol() / 100.0f);
            float saleAmountThree = (mTimelines.getS3vol() / 100.0f);
            float saleAmountFour = (mTimelines.getS4vol() / 100.0f);
            float saleAmountFive = (mTimelines.getS5vol() / 100.0f);
            mSaleOneAmountTextView.setStr(String
                    .valueOf(((int) saleAmountOne)));
            mSaleTwoAmountTextView.setStr(String
                    .valueOf((int) saleAmountTwo));
            mSaleThreeAmountTextView.setStr(String
                    .valueOf((int) saleAmountThree));
            mSaleFourAmountTextView.setStr(String
                    .valueOf((int) saleAmountFour));
            mSaleFiveAmountTextView.setStr(String
                    .valueOf((int) saleAmountFive));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            settingShowHalt(isShowHalt);
        }

    }

    /**
     * A zero price is checked first and gets search_lhzh, so an empty book level is not coloured
     * as below the close. Other prices are compared with mStockYclose, the previous close that
     * setupDetailTimes reads from mTimelines.
     */
    private void setColorfulTextView(TextView view, float f) {
        if (f == 0) {
            view.setTextColor(getResources().getColor(R.color.search_lhzh));
        } else if (f > mStockYclose) {
            view.setTextColor(getResources().getColor(R.color.chart_group_red));
        } else if (f < mStockYclose) {
            view.setTextColor(getResources().getColor(
                    R.color.st_a_little_green));
        } else {
            view.setTextColor(getResources().getColor(R.color.black));
        }
        view.setText(String.format("%.2f", f));
    }

    // Variant for trade-detail rows. It has no zero case, so every price is coloured only against
    // mStockYclose.
    private void setColorfulTextView(TextView view, float f, boolean needBackGround) {
        if (f > mStockYclose) {
            view.setTextColor(getResources().getColor(R.color.chart_group_red));
        } else if (f < mStockYclose) {
            view.setTextColor(getResources().getColor(
                    R.color.st_a_little_green));
        } else {
            view.setTextColor(getResources().getColor(R.color.black));
        }
        view.setText(String.format("%.2f", f));
    }

    // Returns the row whose listPosition is 2 (VOL) in the current menu, or 0 when there is none.
    // RIGHT_LIST_NAME and NEDD_RIGHT_LIST_NAME give 3, and NO_RIGHT_LIST_NAME gives 0.
    private int getVOL() {
        int temp = 0;
        if (right_name != null) {
            for (int i = 0; i < right_name.length; i++) {
                if (2 == right_name[i].listPosition) {
                    temp = i;
                    break;
                }
            }
        }
        return temp;
    }

    @Override
    public void onClick(View view) {
        // Every tap is debounced by 500 ms through the static lastClickTime, which onTouchMeet
        // also updates with its own interval.
        if (isFastDoubleClick(500))
            return;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Switches the lower panel to the trade-detail list. The adapter is attached only when
            // data exists, because its count reads entry 0.
            case R.id.detail_btn:
                mDetail_btn
                        .setTextColor(getResources().getColor(R.color.chart_group_red));
                mFive_speed_btn.setTextColor(normalTextColor);
                mBuy_sell_layout.setVisibility(View.GONE);
                mStockDetailList.setVisibility(View.VISIBLE);
                mStock_detail_list_layout.setVisibility(View.VISIBLE);
                if ((mTimeDataList != null && mTimeDataList.size() > 0)) {
                    mStockDetailList.setAdapter(mStcockDetailListAdapter);
                }
                mStcockDetailListAdapter.notifyDataSetChanged();
                break;
            case R.id.five_speed_btn:
                mFive_speed_btn.setTextColor(getResources().getColor(R.color.chart_group_red));
                mDetail_btn.setTextColor(normalTextColor);
                mBuy_sell_layout.setVisibility(View.VISIBLE);
                mStock_detail_list_layout.setVisibility(View.GONE);
                mStockDetailList.setVisibility(View.GONE);
                break;
            // Moves one position and opens that stock. initStockData hides the button at each end,
            // so a step stays inside the list.
            case R.id.left_switch_btn:
                mIndexOfList--;
                turnByIndex(mIndexOfList, 0);
                break;
            case R.id.right_switch_btn:
                mIndexOfList++;
                turnByIndex(mIndexOfList, 1);
                break;

            // Each tab empties the merged data and clears the overlays first. It then reloads only
            // when it isn't already the bold tab: it sets the period, event type and chart type,
            // and calls initData.
            case R.id.detail_count:
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mDetailCount) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mDetailCount;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.detail_count);
                    mDataTypes = TIME_TYPE;
                    mKlineType = TIME_KLINE;
                    whatShowWindows(mKlineType);
                    mChartType = "TIME_BASE_INFO";
                    if (!mNeedChange) {
                        mBuy_sell_layout.setVisibility(View.VISIBLE);
                        mStock_detail_list_layout.setVisibility(View.GONE);
                        mStockDetailList.setVisibility(View.GONE);
                    }
                    kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                    initData();
                }
                break;
            case R.id.five_days:
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mFiveDays) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mFiveDays;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.five_days);
                    mDataTypes = TIME_TYPE;
                    mKlineType = FIVE_KLINE;
                    whatShowWindows(mKlineType);
                    mChartType = "TIME_BASE_INFO";
                    kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                    initData();
                }
                break;
            case R.id.k_line_daily:
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineDaily) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineDaily;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.k_line_daily);
                    mDataTypes = INIT_TYPE;
                    mKlineType = DAY_KLINE;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_DAY";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    // Day K picks the menu for this stock and selects its VOL row before
                    // reloading.
                    if (mNeedChange) {
                        right_name = NEDD_RIGHT_LIST_NAME;
                    } else {
                        right_name = RIGHT_LIST_NAME;
                    }
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    initData();

                }
                break;
            case R.id.k_line_weekly:
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineWeekly) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineWeekly;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.k_line_weekly);
                    mDataTypes = INIT_TYPE;
                    mKlineType = WEEK_KLINE;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_WEEK";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    // Week and month use the short menu, whose VOL row is 0.
                    right_name = NO_RIGHT_LIST_NAME;
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    initData();
                }
                break;
            case R.id.k_line_monthly:
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineMonthly) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineMonthly;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.k_line_monthly);
                    mDataTypes = INIT_TYPE;
                    mKlineType = MONTH_KLINE;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_MONTH";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    right_name = NO_RIGHT_LIST_NAME;
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    initData();
                }
                break;

            // Refresh keeps the period and reloads it. K-line periods also return the menu to VOL,
            // in step with cleanData resetting RIGHT_LIST_POSITION to 2.
            case R.id.btn_refresh:
                resetGoldCommon();

                if (isDiagnose) {
                    refreshData();
                } else {
                    // Refresh sets mDataTypes to INIT_TYPE for every kline type, including the time-share
                    // ones, which the tab handlers set to TIME_TYPE.
                    mDataTypes = INIT_TYPE;
                    switch (mKlineType) {

                        case TIME_KLINE:
                        case FIVE_KLINE:
                            cleanData();
                            initData();
                            break;
                        case DAY_KLINE:
                            cleanData();
                            //如果刷新 就让右侧选中成交量
                            mPosition =getVOL();
                            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                            mIndexDetailListAdapter.notifyDataSetInvalidated();
                            initData();
                            break;
                        case WEEK_KLINE:
                        case MONTH_KLINE:
                            cleanData();
                            mPosition = getVOL();
                            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                            mIndexDetailListAdapter.notifyDataSetInvalidated();
                            initData();
                            break;
                    }
                }
                break;
        }
    }

    private void refreshData() {
        cleanData();
        showLoadingDialog();
        super.setCancelable(true);
        if (goldFlag != isDiagnoseType) {
            int diagnoseType = isDiagnoseType;
        }
    }

    // 将所有数据清空
    public void cleanData() {

        // Besides emptying the merged and indicator lists, this resets the indicator to 2 (VOL)
        // along with several flags: the chart's first-load flag, the left-scroll flag, the
        // append-once flags and the batch date markers. The next reply is therefore handled as a
        // first load. mTimeDataList, mGoldEyeDatas and mActValuesDatas are not touched here.
        if (EmptyUtils.isNotEmpty(mAllKinfosList))
            mAllKinfosList.clear();

        if (EmptyUtils.isNotEmpty(mAllActValuesList))
            mAllActValuesList.clear();


        if (EmptyUtils.isNotEmpty(mChipLockNative))
            mChipLockNative.clear();

        if (EmptyUtils.isNotEmpty(mFlowDataNative))
            mFlowDataNative.clear();

        if (EmptyUtils.isNotEmpty(mTopDataNative))
            mTopDataNative.clear();

        if (EmptyUtils.isNotEmpty(mGoldPitDatas))
            mGoldPitDatas.clear();

        if (EmptyUtils.isNotEmpty(mGoldLineData))
            mGoldLineData.clear();
        MTConst.RIGHT_LIST_POSITION = 2;
        mMTStockChartView.mFirstOne = true;
        mIsLeftLoadData = false;
        judge = false;
        flag = false;
        isAddSpecilChipLock = false;
        isAddSepcilFlowData = false;
        isAddSepcilTopData = false;
        currentDate = "";
        diagnoseCurrentDate = "";
        lastMinDate = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back without key repeat goes through the overridden finish, so the shared flags are
        // reset as well.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Opens the neighbouring item as a new screen and closes this one. The position is first
    // stored in the detail screen and as the cache's changeable index. A new instance of this
    // screen reads that index, because HORIZONAL_CHANGE_INDEX defaults to true. Market 200 opens
    // the spots screen, and 400 the futures screen. Any other market opens this screen again with
    // the diagnose flag and period. direct 0 picks the slide from the left.
    private void turnByIndex(int position, int direct) {
        MTDetailActivity.mInstance.setCurrentFragemmt(position);
        MTCacheStock.getInstance().setChangeableIndex(position);
        // mIndexOfList must be a valid index into mMarketIDList.
        mMarketId = mMarketIDList.get(mIndexOfList);
        int marketId = mMarketId;
        if (marketId == 200) {
            Intent intent1 = new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalSpotsActivity.class);
            startActivity(intent1);
        } else if (marketId == 400) {
            Intent intent = new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalFuturesActivity.class);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalStocksActivity.class);
            intent2.putExtra("diagnose", isDiagnose);
            intent2.putExtra("KLINE", mKlineType);
            startActivity(intent2);
        }
        if (direct == 0) {
            overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
        } else {
            overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshColorLevel(mHeaderColor == -1);
        MTUserInfoManager mInfoManager = MTUserInfoManager.getInstance(this);
        mToken = mInfoManager.getAuthToken();
        // Reselects the menu row after returning to the screen. Day K restores the stored row;
        // week and month force row 0, which is their VOL row.
        switch (mKlineType) {
            case DAY_KLINE:
                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                break;
            case WEEK_KLINE:
            case MONTH_KLINE:
                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(0);
                break;
        }
        mIndexDetailListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取数据
     */
    private void initData() {
        // Marks the period button first and shows a cancellable loading dialog, which the next
        // event closes. Then it sends one request whose field list depends on period and
        // adjustment. Day K also starts the 57 gold line request. The reply reaches
        // resNewlistener, which reads mRequestStr to know what was asked.
        setClickedRadioButton(mKlineType);
        // 请求数据
        if (!isDiagnose) {
            switch (mKlineType) {
                case TIME_KLINE:
                    mChartType = "TIME_BASE_INFO";
                    break;
                case FIVE_KLINE:
                    mChartType = "TIME_BASE_INFO";
                    break;
                case DAY_KLINE:
                    mChartType = "KLINE_DAY";
                    break;
                case WEEK_KLINE:
                    mChartType = "KLINE_WEEK";
                    break;
                case MONTH_KLINE:
                    mChartType = "KLINE_MONTH";
                    break;
            }
        }
        showLoadingDialog();
        super.setCancelable(true);
        if (mKlineType == TIME_KLINE) {
            mRequestStr = "minsline,timeline,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "241", this);
        } else if (mKlineType == FIVE_KLINE) {
            mRequestStr = "minsline_5m,timeline,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "240", this);
        } else if (mKlineType == DAY_KLINE) {
            // Adjustment index 0, 1 or 2 picks the plain, lright or rright day series. The gold,
            // dynamic and fund fields are requested in all three cases.
            switch (mKlineRerightTypeInt) {
                case 0:
                    mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund";
                    break;
                case 1:
                    mRequestStr = "timeline,stock_info,kline_day_lright,goldeye,goldhole,goldline,dynamicval,product_fund";
                    break;
                case 2:
                    mRequestStr = "timeline,stock_info,kline_day_rright,goldeye,goldhole,goldline,dynamicval,product_fund";
                    break;
                default:
                    break;
            }
            load57GoldLine(160, true);
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "160", this);
        } else if (mKlineType == WEEK_KLINE) {
            switch (mKlineRerightTypeInt) {
                case 0:
                    mRequestStr = "timeline,stock_info,kline_week";
                    break;
                case 1:
                    mRequestStr = "timeline,stock_info,kline_week_lright";
                    break;
                case 2:
                    mRequestStr = "timeline,stock_info,kline_week_rright";
                    break;
                default:
                    mRequestStr = "timeline,stock_info,kline_week";
                    break;
            }
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "160", this);
        } else if (mKlineType == MONTH_KLINE) {
            switch (mKlineRerightTypeInt) {
                case 0:
                    mRequestStr = "timeline,stock_info,kline_month";
                    break;
                case 1:
                    mRequestStr = "timeline,stock_info,kline_month_lright";
                    break;
                case 2:
                    mRequestStr = "timeline,stock_info,kline_month_rright";
                    break;
                default:
                    mRequestStr = "timeline,stock_info,kline_month";
                    break;
            }
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "160", this);
        }
    }

    /**
     * 拖动
     */
    @Override
    public void onTouchMove(Object bean, Object bean2, Object Ma, int what) {
        // what names the source. 0 is the time-share crosshair, and 1 the K-line crosshair with
        // the previous bar in bean2. 2 is the dynamic-value overlay, with the entry index in bean.
        switch (what) {
            case 0:
                if (bean != null) {
                    float yClose;
                    // The previous close comes from the last time-share day in the list; with no
                    // data the crosshair update is skipped.
                    synchronized (mTimeDataList) {
                        if (mTimeDataList == null || mTimeDataList.size() < 1) {
                            break;
                        }
                        // 昨收
                        yClose = mTimeDataList.get(mTimeDataList.size() - 1).getYclose();
                    }

                    TimeBaseInfoDetail info = (TimeBaseInfoDetail) bean;
                    double nowPrice = info.getClose().floatValue();
                    double changeValue = nowPrice - yClose;
                    // Change against the previous close: a price of 10.20 on a close of 10.00
                    // gives +0.20 and +2.00%.
                    double changeRate = changeValue / yClose * 100;

                    if (changeRate > 0) {
                        setTextValue(nowPrice,
                                changeValue, changeRate, MTConst.WHITE);
                    } else if (changeRate < 0) {
                        setTextValue(nowPrice,
                                changeValue, changeRate,
                                MTConst.WHITE);
                    } else {
                        setTextValue(nowPrice,
                                changeValue, changeRate, MTConst.WHITE);
                    }
                    //单位手
                    StringBuilder sb = new StringBuilder();
                    sb.append(setNumber(
                            Math.abs(info.getVolume().floatValue()), false));
                    sb.append(getResources().getString(
                            R.string.string_unit_hand));
                    mTransaction.setStr(sb.toString());

                    mTimeDetailsShow.setVisibility(View.VISIBLE);
                    mTimes.setText(info.getTime());
                    // The detail row shows volume in hands (divided by 100); the header cell above
                    // shows the absolute volume as it is.
                    mVolumes.setText(setNumber(info.getVolume().floatValue() / 100f, false,
                            true) + "手");
                    mPrices.setText(info.getClose().toString());
                    // 若大于等于昨收
                    if (info.getClose() - yClose >= 0) {
                        mPrices.setTextColor(MTConst.RED);
                        mZDPrices.setTextColor(MTConst.RED);
                        mZDPercents.setTextColor(MTConst.RED);
                        mPrices.setText(String.format("%.2f",
                                info.getClose()));
                        float value = info.getClose() - yClose;
                        mZDPrices.setText("+" + String.format("%.2f", value));
                        mZDPercents.setText("+"
                                + String.format("%.2f", value / yClose * 100)
                                + "%");
                    } else {
                        mPrices.setTextColor(MTConst.GREEN);
                        mZDPrices.setTextColor(MTConst.GREEN);
                        mZDPercents.setTextColor(MTConst.GREEN);
                        mPrices.setText(String.format("%.2f",
                                info.getClose()));
                        float value = info.getClose() - yClose;
                        mZDPrices.setText(String.format("%.2f", value));
                        mZDPercents.setText(String.format("%.2f", value / yClose
                                * 100)
                                + "%");
                    }
                }
                break;
            case 1:
                // The header turns grey while the K-line crosshair is active; onTouchUp case 1
                // restores the colour.
                mHorizontalHeader.setBackgroundColor(MTColorTheme.getGray());
                if (bean != null && bean2 != null) {
                    Kinfos info = (Kinfos) bean;
                    Kinfos info2 = (Kinfos) bean2;
                    // Change is measured from the previous bar's close. A bar at 11.00 after a
                    // close of 10.00 gives +1.00 and +10.00% on the red background; zero change
                    // also gets red.
                    double nowPrice = info.getPriceValue();
                    double changeValue = nowPrice
                            - info2.getCloseValue();
                    double changeRate = changeValue / info2.getCloseValue() * 100;
                    if (changeRate > 0) {
                        setAutoTextBg(mChangeValue, mChangeRate,
                                getResources().getColor(R.color.stocks_values_red_bg));
                        setTextValue(nowPrice,
                                changeValue, changeRate, MTConst.WHITE);
                    } else if (changeRate < 0) {
                        setAutoTextBg(mChangeValue, mChangeRate,
                                getResources().getColor(R.color.stocks_values_green_bg));
                        setTextValue(nowPrice,
                                changeValue, changeRate,
                                MTConst.WHITE);
                    } else {
                        setAutoTextBg(mChangeValue, mChangeRate,
                                getResources().getColor(R.color.stocks_values_red_bg));
                        setTextValue(nowPrice,
                                changeValue, changeRate, MTConst.WHITE);
                    }

                    mTodayOpen.setStr(String.format("%.2f", info.getOpenValue()));
                    mTransaction.setStr(setNumber(info.getVolume().floatValue(), false)
                            + getResources().getString(R.string.string_unit_hand));
                    mMaxHigh.setStr(String.format("%.2f", info.getHighValue()));
                    mMinLow.setStr(String.format("%.2f", info.getLowValue()));
                    mLastDayClose.setStr(String.format("%.2f", info.getCloseValue()));
                    // Turnover isn't known per bar, so the placeholder is shown.
                    mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
                }
                break;
            case 2: // 57 gold line
                // Runs only while slot 3 is selected. The labels show the entry at the chart's
                // index, and the arrows compare it with the entry before, so index 0 leaves the
                // arrows as they were.
                if (kLineRightView[3].isSelected()) {
                    int mCurIndex = (Integer) bean;
                    if (mCurIndex < mAllActValuesList.size()) {
                        String currentGreenVale = mAllActValuesList.get(mCurIndex)
                                .getHigh();
                        String currentYellowVale = mAllActValuesList.get(mCurIndex)
                                .getMiddle();
                        String currentRedVale = mAllActValuesList.get(mCurIndex)
                                .getLow();
                        mGreenValue.setText(String.format("%.2f", Float
                                .valueOf(currentGreenVale)));
                        mYellowValue.setText(String.format("%.2f", Float
                                .valueOf(currentYellowVale)));
                        mRedValue.setText(String.format("%.2f", Float
                                .valueOf(currentRedVale)));
                        int mPreIndex = mCurIndex - 1;
                        if (mPreIndex >= 0) {
                            String preGreenVale = mAllActValuesList.get(
                                    mPreIndex).getHigh();
                            String preYellowVale = mAllActValuesList
                                    .get(mPreIndex).getMiddle();
                            String preRedVale = mAllActValuesList.get(mPreIndex)
                                    .getLow();
                            // A rising value gets the red arrow rotated 180 degrees; an equal or
                            // falling one gets the green arrow unrotated.
                            mGreenArrow
                                    .setBackground(Float
                                            .valueOf(currentGreenVale) > Float
                                            .valueOf(preGreenVale) ? tRedDownArrow : tGrrenDownArrow);
                            mGreenArrow.setRotation(Float
                                    .valueOf(currentGreenVale) > Float
                                    .valueOf(preGreenVale) ? 180 : 0);
                            mYellowArrow
                                    .setBackground(Float
                                            .valueOf(currentYellowVale) > Float
                                            .valueOf(preYellowVale) ? tRedDownArrow
                                            : tGrrenDownArrow);
                            mYellowArrow.setRotation(Float
                                    .valueOf(currentYellowVale) > Float
                                    .valueOf(preYellowVale) ? 180 : 0);
                            mRedArrow
                                    .setBackground(Float.valueOf(currentRedVale) > Float
                                            .valueOf(preRedVale) ? tRedDownArrow : tGrrenDownArrow);
                            mRedArrow.setRotation(Float
                                    .valueOf(currentRedVale) > Float
                                    .valueOf(preRedVale) ? 180 : 0);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setAutoTextBg(AutoText mValue, AutoText mRate, int color) {
        mValue.setColorBg(color);
        mRate.setColorBg(color);
    }

    // Writes price, change and rate in one colour. Only a positive change gets plus signs, and the
    // rate arrives already multiplied by 100.
    public void setTextValue(double value, double nowChangeValue,
                             double changeRate, int textColor) {
        mNowPrice.setTextColor(textColor);
        mChangeValue.setColorText(textColor);
        mChangeRate.setColorText(textColor);

        mNowPrice.setText(String.format("%.2f", value));
        if (nowChangeValue > 0) {
            StringBuilder sb1 = new StringBuilder();
            sb1.append("+");
            sb1.append(String.format("%.2f", changeRate));
            sb1.append("%");
            mChangeRate.setStr(sb1.toString());

            StringBuilder sb2 = new StringBuilder();
            sb2.append("+");
            sb2.append(String.format("%.2f", nowChangeValue));
            mChangeValue.setStr(sb2.toString());
        } else {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(String.format("%.2f", changeRate));
            sb1.append("%");
            mChangeRate.setStr(sb1.toString());

            StringBuilder sb2 = new StringBuilder();
            sb2.append(String.format("%.2f", nowChangeValue));
            mChangeValue.setStr(sb2.toString());
        }
    }

    /**
     * 拖动结束
     */
    @Override
    public void onTouchUp(int fromFlag) {
        // Restores the header after a touch ends; fromFlag uses the same codes as what in
        // onTouchMove.
        mTimeDetailsShow.setVisibility(View.GONE);
        switch (fromFlag) {
            case 0:
                // A halted stock shows the suspension text, placeholders and zeros instead of
                // quote values.
                if (isShowHalt) {
                    mNowPrice.setTextColor(MTConst.WHITE);
                    mChangeValue.setColorText(MTConst.WHITE);
                    mChangeRate.setColorText(MTConst.WHITE);

                    mChangeValue.setStr(String.format("%.2f", mZdfPrice));
                    mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");

                    mNowPrice.setText(getResources().getString(
                            R.string.string_suspension));
                    mChangeValue.setStr(getResources().getString(
                            R.string.string_null_data_short));
                    mChangeRate.setStr(getResources().getString(
                            R.string.string_null_data_short));
                    // 基本消息赋值
                    mNowPrice
                            .setText(getApplicationContext()
                                    .getResources()
                                    .getString(R.string.string_suspension));
                    mTodayOpen.setStr(String.format("%.2f", 0.0));
                    StringBuilder sb = new StringBuilder();
                    sb.append(setNumber(0f, false));
                    sb.append(getResources().getString(R.string.string_unit_hand));
                    mTransaction.setStr(sb.toString());
                    mMaxHigh.setStr(String.format("%.2f", 0.0));
                    mMinLow.setStr(String.format("%.2f", 0.0));
                    mTodayOverTurn.setStr(String.format("%.2f", 0.0) + "%");
                    mLastDayClose.setStr(String.format("%.2f", 0.0));
                } else {
                    // Without detail data the time-share header keeps the values the crosshair
                    // left there.
                    if (mStockDetailInfo != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(setNumber(mVol.longValue(), false));
                        sb.append(getResources().getString(R.string.string_unit_hand));
                        mTransaction.setStr(sb.toString());
                        mNowPrice.setText(String.format("%.2f", mAtrade));
                        mChangeValue.setStr(String.format("%.2f", mZdfPrice));
                        mChangeRate.setStr(String.format("%.2f", mZdfPer * 100) + "%");
                    }
                }
                break;
            case 1:
                mHorizontalHeader.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));
                setAutoTextBg(mChangeValue, mChangeRate,
                        getResources().getColor(android.R.color.transparent));
                // 暂停交易
                if (isShowHalt) {
                    mNowPrice.setTextColor(MTConst.WHITE);
                    mChangeValue.setColorText(MTConst.WHITE);
                    mChangeRate.setColorText(MTConst.WHITE);

                    mChangeValue.setStr(String.format("%.2f", mZdfPrice));
                    mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");

                    mNowPrice.setText(getResources().getString(
                            R.string.string_suspension));
                    mChangeValue.setStr(getResources().getString(
                            R.string.string_null_data_short));
                    mChangeRate.setStr(getResources().getString(
                            R.string.string_null_data_short));
                    // 基本消息赋值
                    mNowPrice
                            .setText(getApplicationContext()
                                    .getResources()
                                    .getString(R.string.string_suspension));
                    mTodayOpen.setStr(String.format("%.2f", 0.0));
                    StringBuilder sb = new StringBuilder();
                    sb.append(setNumber(0f, false));
                    sb.append(getResources().getString(R.string.string_unit_hand));
                    mTransaction.setStr(sb.toString());
                    mMaxHigh.setStr(String.format("%.2f", 0.0));
                    mMinLow.setStr(String.format("%.2f", 0.0));
                    mTodayOverTurn.setStr(String.format("%.2f", 0.0) + "%");
                    mLastDayClose.setStr(String.format("%.2f", 0.0));

                } else {
                    mTodayOpen.setStr(String.format("%.2f", mAopen));
                    // A null volume counts as 0 here, giving 0 hands.
                    long vol = (mVol == null) ? 0 : mVol;
                    StringBuilder sb = new StringBuilder();
                    sb.append(setNumber(vol / 100f, false));
                    sb.append(getResources().getString(R.string.string_unit_hand));
                    mTransaction.setStr(sb.toString());
                    mMaxHigh.setStr(String.format("%.2f", mAhigh));
                    mMinLow.setStr(String.format("%.2f", mAlow));
                    mLastDayClose.setStr(String.format("%.2f", mYclose));
                    setTextValue(mAtrade, mZdfPrice, mZdfPer * 100, MTConst.WHITE);
                    // The listed index pairs show the placeholder instead of a turnover.
                    if ((mMarketId == 0 && mId.equals("000001"))
                            || (mMarketId == 1 && mId.equals("399001"))
                            || (mMarketId == 1 && mId.equals("399006"))) {
                        mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
                    } else {
                        mTodayOverTurn.setStr(String.format("%.2f",
                                mTradeRate * 100)
                                + "%");
                    }
                }
                break;
            case 2: // 57 gold line
                // Returns the labels to the entry before the last and compares it with the entry
                // before that: with 10 entries, entries 8 and 7. The arrows change only when there
                // are more than 2 entries.
                if (kLineRightView[3].isSelected() && mAllActValuesList.size() > 1) {
                    String gGeenValue = mAllActValuesList.get(mAllActValuesList.size() - 2).getHigh();
                    String gYellowValue = mAllActValuesList.get(mAllActValuesList.size() - 2).getMiddle();
                    String gRedValue = mAllActValuesList.get(mAllActValuesList.size() - 2).getLow();
                    mGreenValue.setText(String.format("%.2f", Float
                            .valueOf(gGeenValue)));
                    mYellowValue.setText(String.format("%.2f", Float
                            .valueOf(gYellowValue)));
                    mRedValue.setText(String.format("%.2f", Float
                            .valueOf(gRedValue)));
                    if (mAllActValuesList.size() > 2) {
                        String preGreenVale = mAllActValuesList.get(
                                mAllActValuesList.size() - 3).getHigh();
                        String premYellowValue = mAllActValuesList.get(
                                mAllActValuesList.size() - 3).getMiddle();
                        String preRedValue = mAllActValuesList.get(
                                mAllActValuesList.size() - 3).getLow();
                        mGreenArrow.setBackground(Float.valueOf(gGeenValue) > Float
                                .valueOf(preGreenVale) ? tRedDownArrow : tGrrenDownArrow);
                        mGreenArrow.setRotation(Float.valueOf(gGeenValue) > Float
                                .valueOf(preGreenVale) ? 180 : 0);
                        mYellowArrow.setBackground(Float.valueOf(gYellowValue) > Float
                                .valueOf(premYellowValue) ? tRedDownArrow : tGrrenDownArrow);
                        mYellowArrow.setRotation(Float.valueOf(gYellowValue) > Float
                                .valueOf(premYellowValue) ? 180 : 0);
                        mRedArrow
                                .setBackground(Float.valueOf(gRedValue) > Float
                                        .valueOf(preRedValue) ? tRedDownArrow : tGrrenDownArrow);
                        mRedArrow.setRotation(Float.valueOf(gRedValue) > Float
                                .valueOf(preRedValue) ? 180 : 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    // Exits that go through finish, such as back and the switch buttons, reset the shared
    // horizontal flag and the indicator position to 2 after super.finish.
    @Override
    public void finish() {
        Intent toOtherContentIntent = new Intent();
        toOtherContentIntent.setClass(getApplicationContext(), MTDetailActivity.class);
        if (toOtherContentIntent.resolveActivity(this.getPackageManager()) == null) {
            MTCacheStock mTCacheStock = MTCacheStock.getInstance();
            mTCacheStock.clear();
            mTCacheStock.setId(mId);
            mTCacheStock.setName(mName);
            mTCacheStock.setMarketId(mMarketId);

            this.startActivity(toOtherContentIntent);
        }
        super.finish();
        MTConst.IS_HORIZONTAL_SHOW = false;
        MTConst.RIGHT_LIST_POSITION = 2;
    }

    // Returns true when the gap since the last accepted click is above 0 and below interval; a
    // rejected click does not move lastClickTime. With interval 500 and clicks at 1000, 1300 and
    // 1600 ms, 1300 is rejected (300 ms) and 1600 is accepted (600 ms after 1000). A zero or
    // negative gap, such as after the clock is set back, is accepted.
    public static boolean isFastDoubleClick(int interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < interval) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> mListView, View itemView, int mPosition, long id) {

        // The parameter mPosition hides the field; this.mPosition is the selected row. A tap on
        // that row does nothing.
        if (mPosition == this.mPosition) {
            return;
        }

        // In day K the menu sits in the drawer, and taps are ignored while mCanClickItem is false.
        if (DAY_KLINE == mKlineType) {
            if (!mCanClickItem) {
                return;
            }
            mChooseArea.createChooseAnimator(false);
        }
        // Maps the tapped row to its indicator code in the current menu.
        int listPosition = right_name[mPosition].listPosition;
        mIsLeftLoadData = false;
        resetDynamicChecked();
        mMTStockChartView.mStockDisplayView.isDrawActNew = false;
        // The fund and chip codes (0, 1, 6, 7, 10 and 11) move the selection only for a logged-in
        // user; the switch below runs either way.
        if (listPosition == 0 || listPosition == 1 || listPosition == 6 || listPosition == 7 || listPosition == 10 || listPosition == 11) {
            if (MTUserInfoManager.getInstance(this).haveLogined()) {
                this.mPosition = mPosition;
                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                mIndexDetailListAdapter.notifyDataSetInvalidated();
            }
        } else {
            this.mPosition = mPosition;
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
            mIndexDetailListAdapter.notifyDataSetInvalidated();
        }

        switch (listPosition) {
            // Fund codes only set the shared position and post event 6. Its handler marks the
            // chart as counting and redraws with the code of the selected row.
            case 0:
                MTConst.RIGHT_LIST_POSITION = 0;
                EventBus.getDefault().post(getEventBusMsg(6, null));

                break;
            case 1:
                MTConst.RIGHT_LIST_POSITION = 1;
                EventBus.getDefault().post(getEventBusMsg(6, null));

                break;
            case 2:
                refreshView(2);
                break;
            case 3:
                refreshView(3);
                break;
            case 4:
                refreshView(4);
                break;
            case 5:
                refreshView(5);
                break;

            case 6:
                // IAE and IMD go through sendRequest with the stored entry count, so ORG data is
                // fetched only when that count doesn't match the bar count.
                sendRequest(ORG_IAE_SIZE, 6, "ORG", false);
                break;
            case 7:
                sendRequest(ORG_IMD_SIZE, 7, "ORG", false);
                break;

            case 10:
                MTConst.RIGHT_LIST_POSITION = 10;
                EventBus.getDefault().post(getEventBusMsg(6, null));

                break;

            default:
                break;

        }
    }

    public void requestFunds() {
        showLoadingDialog();
        super.setCancelable(true);

    }

    public void requestTops() {
        showLoadingDialog();
        super.setCancelable(false);
    }

    //发送请求 检测是否登录
    public void sendRequest(int size, int mPosition, String mRequestType, boolean isDayLim) {
        if (TextUtils.isEmpty(mToken)) {
            mLoginDialog.show();
        } else if (isDayLim) {
            judge = true;
            showLoadingDialog();
            super.setCancelable(true);
            mQuotationAPI.getTopFund(mResponse, this.mToken, mRequestType, this.mId + "." + this.mMarketId, String.valueOf(mAllKinfosList.size()));
        } else if (size == mAllKinfosList.size()) {
            refreshView(mPosition);
        } else {
            MTConst.RIGHT_LIST_POSITION = mPosition;
            showLoadingDialog();
            super.setCancelable(true);
            mQuotationAPI.getTopFund(mResponse, this.mToken, mRequestType, this.mId + "." + this.mMarketId, String.valueOf(mAllKinfosList.size()));
        }
    }

    @Override
    public void onTouchMeet(boolean isTouched, String lastMinDate, int touchSize, int touchIndex) {
        if (isTouched) {
            if (lastMinDate != null && !lastMinDate.equals("")) {
                if (isFastDoubleClick(2500)) {
                    return;
                }
                if (isDiagnose) {
                    return;
                }
                if (this.lastMinDate.equals(lastMinDate)) {
                    return;
                }
                this.lastMinDate = lastMinDate;
                showLoadingDialog();
                super.setCancelable(true);
                mIsLeftLoadData = true;
                mDataTypes = TIME_TYPE;
                if (isDiagnoseType != dynamicFlag) {
                    // Only the parameter moves back a day; the field keeps the reported date for
                    // the repeat check.
                    lastMinDate = getOtherDate(lastMinDate, 1);
                    switch (mKlineType) {
                        case DAY_KLINE:
                            switch (mKlineRerightTypeInt) {
                                case 0:
                                    mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund";
                                    break;
                                case 1:
                                    mRequestStr = "timeline,stock_info,kline_day_lright,goldeye,goldhole,goldline,dynamicval,product_fund";
                                    break;
                                case 2:
                                    mRequestStr = "timeline,stock_info,kline_day_rright,goldeye,goldhole,dynamicval,product_fund";
                                    break;

                                default:
                                    mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund";
                                    break;
                            }
                            // Day K also extends the 57 gold line, asking for 160 more rows than
                            // it holds.
                            load57GoldLine(160, false);
                            break;
                        case WEEK_KLINE:
                            switch (mKlineRerightTypeInt) {
                                case 0:
                                    mRequestStr = "timeline,stock_info,kline_week";
                                    break;
                                case 1:
                                    mRequestStr = "timeline,stock_info,kline_week_lright";
                                    break;
                                case 2:
                                    mRequestStr = "timeline,stock_info,kline_week_rright";
                                    break;

                                default:
                                    mRequestStr = "timeline,stock_info,kline_week";
                                    break;
                            }
                            break;
                        case MONTH_KLINE:
                            switch (mKlineRerightTypeInt) {
                                case 0:
                                    mRequestStr = "timeline,stock_info,kline_month";
                                    break;
                                case 1:
                                    mRequestStr = "timeline,stock_info,kline_month_lright";
                                    break;
                                case 2:
                                    mRequestStr = "timeline,stock_info,kline_month_rright";
                                    break;

                                default:
                                    mRequestStr = "timeline,stock_info,kline_month";
                                    break;
                            }
                            break;

                        default:
                            break;
                    }
                    // The reply reaches resNewlistener with mIsLeftLoadData set, so setKLineData
                    // appends the older batch instead of replacing the bars.
                    StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, lastMinDate, null, "160", this);

                }

            }
        }
    }

    //加载金坑
    private void loadGoldPitData() {
        // Loads gold-hole rows for the shown stock into goldHoleDatas. A failure leaves the
        // previous rows in place.
        StockDataHelper.getStockTesData("goldhole", new StockModelListener() {
                    @Override
                    public void onSuccess(MTDataModel stockModel) {
                        goldHoleDatas = stockModel.getGoldhole();
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                }, MapParamsHelper.getGoldHoleeMap(mId + "." + mMarketId,
                        "tdate,goldholestatus,holeearlystatus,newgoldholestatus"), this
        );
    }

    //加载57金线（和请求金坑一个接口）
    private void load57GoldLine(int dataCount, boolean append) {
        //只针对上证指数在进阶课中才请求57金线
        if (UserManagerHelper.isJoinAdvancedClass() && "000001".equals(mId)){
            if (!append) dataCount = dataCount + gold57LineDatas.size();
            StockDataHelper.getStockTesData("goldline",new StockModelListener() {
                @Override
                public void onSuccess(MTDataModel stockModel) {
                    gold57LineDatas = stockModel.getGoldline();
                    mMTStockChartView.setGold57Datas(gold57LineDatas);
                }

                @Override
                public void onFailure(String message) {

                }
            },MapParamsHelper.get57GoldLineMap(mId + "." + mMarketId,"avg57,sum56,goldholeAssisted,tdate",dataCount+""),this);

        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getOtherDate(String lastMinDate, int day) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date data = new Date();

        try {
            data = simpleDateFormat.parse(lastMinDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置减几天
        data.setDate(data.getDate() - day);

        return simpleDateFormat.format(data);

    }

	/**
	 * Builds the network response listener and the model listener that fill the chart
	 * data lists and post updates on the event bus.
	 */
	public void initResponse() {
		mResponse = new OnResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Object s, String requestStr, boolean update) {

				// Called for its effect on flag; the return value is not used here.
				isRequestTwice();
				try {
					// A null reply becomes an MTException, which the catch below prints.
					if (s == null) {
						throw new MTException(MTException.NETWORK_ERROR);
					}

					String respStr = (String) s;
					// The request name picks the branch: StockInfo carries the header detail, and
					// TopFund carries the fund and ORG indicator strings.
					if(requestStr.contains("StockInfo")) {
						MTBaseModel mtModel = FastJSONParser.getBean(respStr, MTBaseModel.class);
						if (mtModel != null) {

							String code = mtModel.getCode();
							if (code.equals("200")) {
								MTDataModel dataModel = mtModel.getResult();
								if (dataModel != null) {
									List<ChipLock> mFantrackInfos  = dataModel.getChipLock();
									// A result that carries chip-lock data is not stored in
									// mDataModel.
									if (mFantrackInfos != null && mFantrackInfos.size() > 0){
										return ;
									}
									mDataModel = dataModel;
								}else {
									return ;
								}
								List<MTStockDetailData> list = mDataModel.getDetailData();
								if (list != null && list.size() > 0) {
									mStockDetailInfo = list.get(0);
									if (mStockDetailInfo != null) {
										mHeaderColor = mStockDetailInfo.getColorLevel();
										// Event 7 recolours the header with the new colour level.
										EventBus.getDefault().post(getEventBusMsg(7, mId + "." + String.valueOf(mMarketId)));
									}
								}

							} else if (code.equals("990502")) {
								setTokenInvalid(MTDetailHorizontalStocksActivity.this);
							} else {
								ToastUtil.showToast(mtModel.getMsg());
							}
						}
					}else if(requestStr.contains("TopFund")){
						MTBaseModel mtModel = FastJSONParser.getBean(respStr, MTBaseModel.class);
						if (mtModel != null) {
							String code = mtModel.getCode();
							if (code.equals("200")) {
								mDataModel = mtModel.getResult();
								if (mDataModel != null && mDataModel.getData()!= null){
									// For top data the position is set to 1, and for flow data to
									// 0; when both arrive, the later flow assignment wins. ORG
									// data is stored, with its entry count, for whichever of 6
									// (IAE) or 7 (IMD) is selected.
									mMTStockChartView.mStockDisplayView.mIsCount = true;
									if(mDataModel.getData().getTopData() != null){
										TOP_DATA = mDataModel.getData().getTopData();
										String[] split = TOP_DATA.split(";");
										MTConst.RIGHT_LIST_POSITION = 1;
									}
									if(mDataModel.getData().getFlowAction() != null){
										FLOW_ACTION = mDataModel.getData().getFlowAction();
										String[] split = FLOW_ACTION.split(";");
										MTConst.RIGHT_LIST_POSITION = 0;
									}
									if(mDataModel.getData().getOrgData() != null){
										OrgData orgData = mDataModel.getData().getOrgData();
										if (orgData!=null && !"".equals(orgData)){
											if (MTConst.RIGHT_LIST_POSITION == 6){
												if (orgData.getOrgData()!=null && !orgData.getOrgData().equals("")) {
													ORG_IAE = orgData.getOrgData();
													String[] split = ORG_IAE.split(";");
													ORG_IAE_SIZE = split.length;
												}
											}else if (MTConst.RIGHT_LIST_POSITION == 7 && orgData.getOrgFund()!=null && !orgData.getOrgFund().equals("")){
												ORG_IMD = orgData.getOrgFund();
												String[] split = ORG_IMD.split(";");
												ORG_IMD_SIZE = split.length;
											}
										}
									}
									// The bars are sorted again before redrawing with the
									// indicator chosen above.
									Collections.sort(mAllKinfosList, mComparator);
									refreshView(MTConst.RIGHT_LIST_POSITION);
								}else {
									return ;
								}
							} else if (code.equals("990502")) {
								setTokenInvalid(MTDetailHorizontalStocksActivity.this);
							} else {
								ToastUtil.showToast(mtModel.getMsg());
							}
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public boolean isDisable() {
				return false;
			}
		};

		resNewlistener = new StockModelListener(){

			@Override
			public void onFailure(String s) {

			}
			@Override
			public void onSuccess(MTDataModel stockModel) {
				// Parses each part named in mRequestStr into fields, then posts mDataTypes for the
				// redraw. The substring checks overlap: a kline_week_lright request also contains
				// kline_week, so the plain week block runs too, though it changes mKinfosList only
				// when getKline_week has rows. kline_day excludes its variants explicitly.
				// mKinfosList is replaced only by a series that has rows.
				mDataModel = stockModel;
				int add;
				if(mRequestStr.contains("stock_info")){
					if(stockModel.getStock_info() != null && stockModel.getStock_info().size()>0){
						// The last stock_info entry is kept.
						stock_info stock_info = stockModel.getStock_info().get(stockModel.getStock_info().size()-1);
						mStockInfo = stock_info;
					}
				}
				if(mRequestStr.contains("timeline")){
					List<timelines> list = mDataModel.getTimeline();
					if (list != null && list.size() > 0) {
						// The first timeline feeds the quote fields and today's bar; event 5 then
						// fills the header from it.
						mTimelines = list.get(0);
						mSpecilKinfo.setDate(mTimelines.getTdate());

						mSpecilKinfo.setOpen(mTimelines.getAopen());
						mSpecilKinfo.setPrice(mTimelines.getAtrade());
						mSpecilKinfo.setLow(mTimelines.getAlow());
						mSpecilKinfo.setHigh(mTimelines.getAhigh());
						mSpecilKinfo.setVolume((float) mTimelines.getVol());
					}
					EventBus.getDefault().post(new StockDetailEvent(5,mId + "." + String.valueOf(mMarketId),MTDetailHorizontalStocksActivity.class.getSimpleName()));
				}
				if (mRequestStr.contains("kline_day") && !mRequestStr.contains("kline_day_lright") && !mRequestStr.contains("kline_day_rright")){
					List<klines> kline_dayFont = stockModel.getKline_day();
					if (kline_dayFont != null && kline_dayFont.size()>0){
						mKinfosList.clear();
						// add starts at 1 and drops to 0 when any returned bar is dated on or
						// after today's bar. Today's bar is then appended only on a first load of
						// a trading stock, so n bars ending the day before give n + 1.
						add = 1;
						for(int i = 0 ; i < kline_dayFont.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = kline_dayFont.get(i);
							String start = klines.getTdate();
							// the current day is already covered by the returned klines
							if(mSpecilKinfo.getDate().compareTo(start) <= 0){
								add = 0;
							}
							Kinfos.setDate(start);
							if (klines.getVol() != null){
								Kinfos.setVolume((float) klines.getVol());
							}
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());

							mKinfosList.add(Kinfos);
						}
						if(add != 0 && !mIsLeftLoadData && !isShowHalt){
							mKinfosList.add(mSpecilKinfo);
						}
					}else if (kline_dayFont != null && kline_dayFont.size() == 0){
						// An empty series on a first load leaves only today's bar. An empty left
						// load keeps the previous batch untouched.
						if (!mIsLeftLoadData){
							mKinfosList.clear();
							mKinfosList.add(mSpecilKinfo);
						}
					}
					// The plain and adjusted day series also reload the gold-hole rows used by the
					// gold-pit title.
					loadGoldPitData();
				}
				if (mRequestStr.contains("kline_day_lright")){
					List<klines> kline_dayFont = stockModel.getKline_day_lright();
					if (kline_dayFont != null && kline_dayFont.size()>0){
						mKinfosList.clear();
						for(int i = 0 ; i < kline_dayFont.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = kline_dayFont.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
					loadGoldPitData();
				}
				if (mRequestStr.contains("kline_day_rright")){
					List<klines> kline_dayFont = stockModel.getKline_day_rright();
					if (kline_dayFont != null && kline_dayFont.size()>0){
						mKinfosList.clear();
						for(int i = 0 ; i < kline_dayFont.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = kline_dayFont.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
					loadGoldPitData();
				}
				if (mRequestStr.contains("kline_week")){
					List<klines> Kline_week = stockModel.getKline_week();
					if (Kline_week != null && Kline_week.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_week.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_week.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_week_lright")){
					List<klines> Kline_week = stockModel.getKline_week_lright();
					if (Kline_week != null && Kline_week.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_week.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_week.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_week_rright")){
					List<klines> Kline_week = stockModel.getKline_week_rright();
					if (Kline_week != null && Kline_week.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_week.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_week.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_month")){
					List<klines> Kline_month = stockModel.getKline_month();
					if (Kline_month != null && Kline_month.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_month.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_month.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_month_lright")){
					List<klines> Kline_month = stockModel.getKline_month_lright();
					if (Kline_month != null && Kline_month.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_month.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_month.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				if (mRequestStr.contains("kline_month_rright")){
					List<klines> Kline_month = stockModel.getKline_month_rright();
					if (Kline_month != null && Kline_month.size()>0){
						mKinfosList.clear();
						for(int i = 0; i < Kline_month.size(); i++){
							Kinfos Kinfos = new Kinfos();
							klines klines = Kline_month.get(i);
							Kinfos.setDate(klines.getTdate());
							Kinfos.setVolume((float) klines.getVol());
							Kinfos.setHigh(klines.getAhigh());
							Kinfos.setLow(klines.getAlow());
							Kinfos.setOpen(klines.getAopen());
							Kinfos.setPrice(klines.getAclose());
							mKinfosList.add(Kinfos);
						}
					}
				}
				// One-day minutes. Each ttime in HHmm form becomes HH:mm:00, so "0931" becomes
				// "09:31:00". A minute's volume is stored negative when its price is below the
				// previous minute's; the first minute is compared with the previous close instead.
				if (mRequestStr.contains("minsline") && !mRequestStr.contains("minsline_5m")){
					List<minslines> list = stockModel.getMinsline();
					if (list != null && list.size() > 0) {
						TimeDataDetail timeData = new TimeDataDetail();
						timeData.setCount(list.size());
						timeData.setDate(list.get(0).getTdate());
						timeData.setYclose(list.get(0).getYclose());
						List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<>();
						for(int i = 0 ; i < list.size() ; i++){
							TimeBaseInfoDetail timeBaseInfo = new TimeBaseInfoDetail();
							String time = list.get(i).getTtime();
							timeBaseInfo.setTime(time.substring(0,2)+":"+time.substring(2,time.length())+":00");
							if(list.get(i).getVol() != null){
								if (i == 0){
									if (list.get(i).getAtrade()<list.get(i).getYclose()){
										timeBaseInfo.setVolume(Float.valueOf("-" + list.get(i).getVol()));
									}else {
										timeBaseInfo.setVolume((float)list.get(i).getVol());
									}
								}else {
									timeBaseInfo.setVolume(Float.valueOf(((list.get(i).getAtrade().floatValue()<list.get(i-1).getAtrade().floatValue())?"-":"")+list.get(i).getVol()));
								}
							}
							if(list.get(i).getAtrade() != null){
								timeBaseInfo.setClose(list.get(i).getAtrade());
							}
							timeBaseInfos.add(timeBaseInfo);
						}
						timeData.setTimeBaseInfo(timeBaseInfos);
						mTimeDataList = new ArrayList<>();
						mTimeDataList.add(timeData);
					}
				}
				// Five-day minutes. A row whose date differs from the previous row's starts a new
				// day, so rows of one date must be contiguous. Each day is built like the one-day
				// case: the first row of a day compares with the previous close, and later rows
				// with the row before.
				if (mRequestStr.contains("minsline_5m")){
					List<minslines> list = stockModel.getMinsline_5m();
					if (list!= null && list.size() > 0) {
						List<TimeDataDetail> timeDataList = new ArrayList<>();
						int position  = -1;
						String date = "";
						for (int i = 0 ; i <list.size() ; i++){
							if (!date.equals(list.get(i).getTdate())){
								TimeDataDetail timeData = new TimeDataDetail();
								timeData.setDate(list.get(i).getTdate());
								timeData.setYclose(list.get(i).getYclose());
								List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<>();
								TimeBaseInfoDetail timeBaseInfo = new TimeBaseInfoDetail();
								String time = list.get(i).getTtime();
								timeBaseInfo.setTime(time.substring(0,2)+":"+time.substring(2,time.length())+":00");
								if(list.get(i).getVol() != null){
									if (list.get(i).getAtrade()<list.get(i).getYclose()){
										timeBaseInfo.setVolume(Float.valueOf("-" + list.get(i).getVol()));
									}else {
										timeBaseInfo.setVolume((float)list.get(i).getVol());
									}
								}
								if(list.get(i).getAtrade() != null){
									timeBaseInfo.setClose(list.get(i).getAtrade().floatValue());
								}
								timeBaseInfos.add(timeBaseInfo);
								timeData.setTimeBaseInfo(timeBaseInfos);
								date = list.get(i).getTdate();
								position++;
								timeDataList.add(timeData);
							}else {
								TimeDataDetail timeDataDetail = timeDataList.get(position);
								List<TimeBaseInfoDetail> timeBaseInfo = timeDataDetail.getTimeBaseInfo();
								TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
								String time = list.get(i).getTtime();
								timeBaseInfoDetail.setTime(time.substring(0,2)+":"+time.substring(2,time.length())+":00");
								if (list.get(i).getVol() != null){
									timeBaseInfoDetail.setVolume(Float.valueOf(((list.get(i).getAtrade().floatValue()<list.get(i-1).getAtrade().floatValue())?"-":"")+list.get(i).getVol()));
								}
								if (list.get(i).getAtrade() != null){
									timeBaseInfoDetail.setClose(list.get(i).getAtrade().floatValue());
								}
								timeBaseInfo.add(timeBaseInfoDetail);
							}
						}
						// Descending date order puts the newest day at index 0; at most the first
						// 5 days are copied into a new list.
						Collections.sort(timeDataList, new Comparator<TimeDataDetail>() {
							@Override
							public int compare(TimeDataDetail lhs, TimeDataDetail rhs) {
								return rhs.getDate().compareTo(lhs.getDate());
							}
						});
						mTimeDataList = new ArrayList<>(timeDataList.subList(0, (timeDataList.size()<=5)? timeDataList.size() : 5));
					}
				}
				// New eyes go before the kept ones. A first load empties the old list and a left
				// load keeps it, so the older batch lands in front.
				if (mRequestStr.contains("goldeye")){
					List<goldeye> goldeye = stockModel.getGoldeye();
					if (mGoldEyeDatas == null){
						mGoldEyeDatas = new ArrayList<>();
					}
					if (!mIsLeftLoadData){
						mGoldEyeDatas.clear();
					}
					List<DiagnoseInfo.Eye> eyes = new ArrayList<>();
					if(goldeye != null && goldeye.size()>0){
						for(int i = 0; i < goldeye.size(); i++){
							if (goldeye.get(i)!= null){
								DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
								eye.setType(goldeye.get(i).getGoldeyetype());
								eye.setDate(goldeye.get(i).getTdate());
								eyes.add(eye);
							}
						}
					}
					eyes.addAll(mGoldEyeDatas);
					mGoldEyeDatas.clear();
					mGoldEyeDatas.addAll(eyes);
				}
				// Gold lines use the same merge, built on the reply's own list.
				if (mRequestStr.contains("goldline")){
					if (mGoldLineData == null){
						mGoldLineData = new ArrayList<>();
					}
					if (!mIsLeftLoadData){
						mGoldLineData.clear();
					}
					mDataModel.getGoldline().addAll(mGoldLineData);
					mGoldLineData.clear();
					mGoldLineData.addAll(mDataModel.getGoldline());
				}
				// Regions. Each gold-line date gets type 2 for trend flag 1, type 1 for -1 and
				// type -1 otherwise. It becomes type 0 when a gold hole on that date has status 1
				// or 2. If the last gold hole is dated on today's bar date, one more type 0 region
				// is added. The new regions go before the kept ones.
				if (mRequestStr.contains("goldhole") && mRequestStr.contains("goldline")){

					List<goldhole> goldhole = stockModel.getGoldhole();
					if (goldhole == null){
						goldhole = new ArrayList<>();
					}
					List<goldline> goldline = stockModel.getGoldline();

					if (mGoldPitSingleDatas == null){
						mGoldPitSingleDatas = new ArrayList<>();
					}
					mGoldPitSingleDatas.clear();
					if (mGoldPitDatas == null){
						mGoldPitDatas = new ArrayList<>();
					}
					if (!mIsLeftLoadData){
						mGoldPitDatas.clear();
					}
					if (goldline != null && goldline.size()>0){
						for(int i = 0 ; i < goldline.size() ; i++){
							MTGoldRegion mtGoldRegion = new MTGoldRegion();
							String date = goldline.get(i).getTdate();
							mtGoldRegion.setDate1(date);
							mtGoldRegion.setDate2(date);
							if ("1".equals(goldline.get(i).getTrendflag())){
								mtGoldRegion.setType(String.valueOf(2));
							}else if ("-1".equals(goldline.get(i).getTrendflag())){
								mtGoldRegion.setType(String.valueOf(1));
							}else {
								mtGoldRegion.setType(String.valueOf(-1));
							}
							// Linear search for each line: 160 lines against 160 holes make 25,600
							// comparisons.
							for (int j = 0 ; j < goldhole.size(); j++){
								if (goldhole.get(j).getTdate().equals(date)){
									mtGoldRegion.setDate1(date);
									mtGoldRegion.setDate2(date);
									if(goldhole.get(j).getGoldholestatus() == 2
									 || goldhole.get(j).getGoldholestatus() == 1){
										 mtGoldRegion.setType(String.valueOf(0));
									}
								}
							}
							mGoldPitSingleDatas.add(mtGoldRegion);
						}
					}
					if (goldhole.size()>0
					 && goldhole.get(goldhole.size()-1).getTdate().equals(mSpecilKinfo.getDate())){
						MTGoldRegion mtGoldRegion = new MTGoldRegion();
						mtGoldRegion.setDate1(mSpecilKinfo.getDate());
						mtGoldRegion.setDate2(mSpecilKinfo.getDate());
						mtGoldRegion.setType(String.valueOf(0));
						mGoldPitSingleDatas.add(mtGoldRegion);
					}
					mGoldPitSingleDatas.addAll(mGoldPitDatas);
					mGoldPitDatas.clear();
					mGoldPitDatas.addAll(mGoldPitSingleDatas);
				}
				// Dynamic values: low takes the times4 field, middle the average and high the
				// times1 field. Adjustment index 0 uses the nma fields; 1 and 2 both use the lma
				// fields.
				if (mRequestStr.contains("dynamicval")){
					List<dynamicval> dynamicval = stockModel.getDynamicval();
					if (dynamicval != null && dynamicval.size()>0){
						String date ;
						String nmaval ;
						String nman_times4 ;
						String nman_times1 ;
						if (mActValuesDatas == null){
							mActValuesDatas = new ArrayList<>();
						}
						mActValuesDatas.clear();

						switch (mKlineRerightTypeInt){
							case 0:
								for (int i = 0 ; i < dynamicval.size() ; i++){
									date = dynamicval.get(i).getTdate();
									nmaval = dynamicval.get(i).getNmaval();
									nman_times4 = dynamicval.get(i).getNman_times4();
									nman_times1 = dynamicval.get(i).getNman_times1();
									MTActValue mtActValue = new MTActValue();
									mtActValue.setDate(date);
									mtActValue.setLow(nman_times4);
									mtActValue.setMiddle(nmaval);
									mtActValue.setHigh(nman_times1);
									mActValuesDatas.add(mtActValue);
								}
								break;
							case 1:
								for (int i = 0 ; i < dynamicval.size() ; i++){
									date = dynamicval.get(i).getTdate();
									nmaval = dynamicval.get(i).getLmaval();
									nman_times4 = dynamicval.get(i).getLman_times4();
									nman_times1 = dynamicval.get(i).getLman_times1();
									MTActValue mtActValue = new MTActValue();
									mtActValue.setDate(date);
									mtActValue.setLow(nman_times4);
									mtActValue.setMiddle(nmaval);
									mtActValue.setHigh(nman_times1);
									mActValuesDatas.add(mtActValue);
								}
								break;
							case 2:
								for (int i = 0 ; i < dynamicval.size() ; i++){
									date = dynamicval.get(i).getTdate();
									nmaval = dynamicval.get(i).getLmaval();
									nman_times4 = dynamicval.get(i).getLman_times4();
									nman_times1 = dynamicval.get(i).getLman_times1();
									MTActValue mtActValue = new MTActValue();
									mtActValue.setDate(date);
									mtActValue.setLow(nman_times4);
									mtActValue.setMiddle(nmaval);
									mtActValue.setHigh(nman_times1);
									mActValuesDatas.add(mtActValue);
								}
								break;
							default:
								break;
						}
						String date_boundary = mActValuesDatas.get(mActValuesDatas.size()-1).getDate();
						int size = 0;
						for (int i = 0 ; i < mAllActValuesList.size() ; i++){
							if (mAllActValuesList.get(i).getDate().compareTo(date_boundary)>0){
								size = i;
								break;
							}
						}
						// The display view gets the adjustment index. Unless getKLine reports an
						// empty left load, the whole merged list is appended after the new batch
						// and the result becomes the merged list.
						mMTStockChartView.mStockDisplayView.mKlineTypeInt = mKlineRerightTypeInt;
						if(!getKLine()){
							if (mAllActValuesList.size()>0){
								mAllActValuesList.subList(size,(mAllActValuesList.size()-1));
							}
							mActValuesDatas.addAll(mActValuesDatas.size(),mAllActValuesList);
							mAllActValuesList.clear();
							mAllActValuesList.addAll(mActValuesDatas);
							mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
						}
					}
				}
				if (mRequestStr.contains("product_fund")){
					List<minslines> list = stockModel.getProduct_fund();
					List<ChipLock> listChip = new ArrayList<>();
					List<FlowData> listFlow = new ArrayList<>();
					List<TopData> listTop = new ArrayList<>();
					if (list==null || list.size() == 0){
					}else {
						// Each product_fund row yields one chip, one flow and one top entry, each
						// dated like the row.
						for(int i = 0 ; i < list.size() ; i++){
							minslines chipLockModel = list.get(i);
							if (chipLockModel != null){
								ChipLock chipLockCur = new ChipLock();
								chipLockCur.setDate(chipLockModel.getTdate());
								if (chipLockModel.getAllbvolrate() != null && chipLockModel.getAllsvolrate() != null && chipLockModel.getAgencybvolrate() != null && chipLockModel.getAgencysvolrate() != null){
									chipLockCur.setSdl1d3wallbuy(String.valueOf(chipLockModel.getAllbvolrate()));
									chipLockCur.setSdl1d3wallsell(String.valueOf(chipLockModel.getAllsvolrate()));
									chipLockCur.setSdl1d3wbuy(String.valueOf(chipLockModel.getAgencybvolrate()));
									chipLockCur.setSdl1d3wsell(String.valueOf(chipLockModel.getAgencysvolrate()));
									// The chip window follows the user's chip authority. 1, 3, 5,
									// 10 or 20 picks the matching agency rate; an unknown value,
									// or no user model, uses 20.
									int  tag = 20;

									if (MTUserInfoManager.getInstance(null).getUserDataModel()!=null){
										tag = MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
									}
									switch (tag){
										case 1 :
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency1bsvolrate()));
											break;
										case 3 :
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency3bsvolrate()));
											break;
										case 5 :
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency5bsvolrate()));
											break;
										case 10:
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency10bsvolrate()));
											break;
										case 20:
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency20bsvolrate()));
											break;
										default:
											chipLockCur.setSdl(String.valueOf(chipLockModel.getAgency20bsvolrate()));
											break;
									}
								}
								listChip.add(chipLockCur);
							}
							minslines fundFlow = list.get(i);
							if (fundFlow != null){
								FlowData fundFlowCur = new FlowData();
								fundFlowCur.setDate(fundFlow.getTdate());
								if (fundFlow.getAvg5allsco() != null){
									// The flow value keeps only the integer part: 12.7 becomes
									// 12.0 and -12.7 becomes -12.0.
									fundFlowCur.setValue((double) fundFlow.getAvg5allsco().intValue());
								}
								listFlow.add(fundFlowCur);
							}
							minslines topFund = list.get(i);
							if (topFund != null){
								TopData topFundCur = new TopData();
								topFundCur.setDate(topFund.getTdate());
								if (topFund.getAll1bsamt() != null && topFund.getAll3bsamt() != null && topFund.getAll5bsamt() != null && topFund.getAll10bsamt() != null){
									topFundCur.setAll1bsamt((double) topFund.getAll1bsamt());
									topFundCur.setAll3bsamt((double) topFund.getAll3bsamt());
									topFundCur.setAll5bsamt((double) topFund.getAll5bsamt());
									topFundCur.setAll10bsamt((double) topFund.getAll10bsamt());
								}
								listTop.add(topFundCur);
							}
						}
					}
					// Unless a left load came back empty, the new rows are appended after the
					// existing series, and on a first load the cached extra entry is added once.
					if (!getKLine()){
						if (mChipLockNative != null){
							mChipLockNative.addAll(mChipLockNative.size(),listChip);
							if (!mIsLeftLoadData && !isAddSpecilChipLock){
								mChipLockNative.add(mSpecialChipLock);
								isAddSpecilChipLock = true;
							}
							mMTStockChartView.setChipData(mChipLockNative);
						}
						if (mFlowDataNative != null){
							mFlowDataNative.addAll(mFlowDataNative.size(),listFlow);
							if (!mIsLeftLoadData && !isAddSepcilFlowData){
								mFlowDataNative.add(mSpecilFlowData);
								isAddSepcilFlowData = true;
							}
							mMTStockChartView.setmFlowData(mFlowDataNative);
						}
						if (mTopDataNative != null){
							mTopDataNative.addAll(mTopDataNative.size(),listTop);
							if (!mIsLeftLoadData && !isAddSepcilTopData){
								mTopDataNative.add(mSpecilTopData);
								isAddSepcilTopData = true;
							}
							mMTStockChartView.setmTopData(mTopDataNative);
						}
					}
				}
				EventBus.getDefault().post(getEventBusMsg(mDataTypes, mId + "." + String.valueOf(mMarketId)));
			}


		};


	}

	/** 设置header背景 */
	private void setTitleBackground() {
		// Posts the colour change to the header's queue; -1 means no colour is known yet, so
		// nothing is posted.
		if (mHorizontalHeader != null && mHeaderColor != -1) {
			mHorizontalHeader.post(new Runnable() {
				@Override
				public void run() {
					mHorizontalHeader.setBackgroundColor(MTColorTheme
							.getColor(mHeaderColor));
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStockDetailHorizontal(StockDetailEvent event) {
		// Every event closes the loading dialog, even one meant for another screen or stock; only
		// after that are events for other classes or keys dropped.
		dismissLoadingDialog();
		if (!event.getClassType().equals(
				MTDetailHorizontalStocksActivity.class.getSimpleName())) {
			return;
		}
		if (!(mId + "." + mMarketId).equals(event.getDateType())) {
			return;
		}
		switch (event.getType()) {
		case 1:
			// Type 1 chains into type 2, so a full load recolours the header and then redraws the
			// chart.
			setTitleBackground();
			EventBus.getDefault().post(
					getEventBusMsg(2, null));
			break;
		case 2:
			updateKLineData();
			break;
		case 3:
			refreshView(MTConst.RIGHT_LIST_POSITION);
			break;
		case 5:
			setupDetailTimes();
			break;
		case 6:
			// Redraws only when the selected row holds a fund or chip code; mIsCount is set on the
			// display view first.
			switch (right_name[mPosition].listPosition) {
			case 10:
				mMTStockChartView.mStockDisplayView.mIsCount = true;
				refreshView(10);
				break;
			case 0:
				mMTStockChartView.mStockDisplayView.mIsCount = true;
				refreshView(0);
				break;
			case 1:
				mMTStockChartView.mStockDisplayView.mIsCount = true;
				refreshView(1);
				break;
			default:
				break;
			}
			break;
		case 7: {
			setTitleBackground();
		}
			break;
		case 8:
			// Same labels and arrows as onTouchUp case 2: the entry before the last, compared with
			// the one before it.
			if (kLineRightView[3].isSelected() && mAllActValuesList.size() > 1) {
				String yellowValueFirshData = mAllActValuesList.get(
						mAllActValuesList.size() - 2).getHigh();
				String middleValueSecondData = mAllActValuesList.get(
						mAllActValuesList.size() - 2).getMiddle();
				String redValueThirdData = mAllActValuesList.get(
						mAllActValuesList.size() - 2).getLow();
				mGreenValue
						.setText(String.format("%.2f", Float.valueOf(yellowValueFirshData)));
				mYellowValue
						.setText(String.format("%.2f", Float.valueOf(middleValueSecondData)));
				mRedValue
						.setText(String.format("%.2f", Float.valueOf(redValueThirdData)));

				if (mAllActValuesList.size() > 2) {
					yellowValueFirshData = mAllActValuesList.get(
							mAllActValuesList.size() - 2).getHigh();
					middleValueSecondData = mAllActValuesList.get(
							mAllActValuesList.size() - 2).getMiddle();
					redValueThirdData = mAllActValuesList.get(
							mAllActValuesList.size() - 2).getLow();

					float preYellowValueFirshData = Float.valueOf(mAllActValuesList
							.get(mAllActValuesList.size() - 3).getHigh());
					float preredMiddleValueSecondData = Float
							.valueOf(mAllActValuesList.get(
									mAllActValuesList.size() - 3).getMiddle());
					float preRedValueThirdData = Float.valueOf(mAllActValuesList
							.get(mAllActValuesList.size() - 3).getLow());

					mGreenArrow
							.setBackground(Float.valueOf(yellowValueFirshData) > preYellowValueFirshData ? tRedDownArrow
									: tGrrenDownArrow);
					mGreenArrow
							.setRotation(Float.valueOf(yellowValueFirshData) > preYellowValueFirshData ? 180
									: 0);

					mYellowArrow
							.setBackground(Float.valueOf(middleValueSecondData) > preredMiddleValueSecondData ? tRedDownArrow
									: tGrrenDownArrow);
					mYellowArrow
							.setRotation(Float.valueOf(middleValueSecondData) > preredMiddleValueSecondData ? 180
									: 0);

					mRedArrow
							.setBackground(Float.valueOf(redValueThirdData) > preRedValueThirdData ? tRedDownArrow
									: tGrrenDownArrow);
					mRedArrow
							.setRotation(Float.valueOf(redValueThirdData) > preRedValueThirdData ? 180
									: 0);
				}
			}
			break;
		case 9:
			setTokenInvalid(this);
			break;
		default:
			break;
		}
	}

	// Realigns dynamic values to bar dates off the UI thread. Both lists are copied first, so the
	// UI thread can keep changing the originals meanwhile. Equal sizes are taken as aligned.
	// Otherwise each bar collects every value with its date, and a bar with no match gets a zero
	// entry.
	public void fixedActValues(List<MTActValue> actValueDatas,
			final List<Kinfos> kinfosesDatas) {
		final List<MTActValue> actValueDatas1 = new ArrayList<MTActValue>(
				actValueDatas);
		final List<Kinfos> kinfosesData2 = new ArrayList<Kinfos>(kinfosesDatas);

		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<MTActValue> tempActValues = new ArrayList<MTActValue>();
				Collections.sort(actValueDatas1, mComparatorAct);
				// Equal sizes alone count as aligned; the dates are not compared in that case.
				if (kinfosesData2.size() == actValueDatas1.size()) {
					tempActValues.addAll(actValueDatas1);
				} else {
					// Nested scan: 160 bars against 150 values make 24,000 comparisons.
					for (int i = 0; i < kinfosesData2.size(); i++) {
						boolean hasLocalData = false;
						String tempKData = kinfosesData2.get(i).getDate();
						for (int j = 0; j < actValueDatas1.size(); j++) {
							if (tempKData.equals(actValueDatas1.get(j)
									.getDate())) {
								tempActValues.add(actValueDatas1.get(j));
								hasLocalData = true;
							}
						}
						if (!hasLocalData) {
							MTActValue tempDate = new MTActValue();
							tempDate.setDate(tempKData);
							tempDate.setHigh("0");
							tempDate.setLow("0");
							tempDate.setMiddle("0");
							tempActValues.add(tempDate);
						}
					}
				}

				// The merged list is sorted again because fillers are added in K-line order. The
				// chart and the shared list, which the UI thread reads, are changed on the UI
				// thread; the list is refilled before event 8 is posted, so the handler reads the
				// new data.
				Collections.sort(tempActValues, mComparatorAct);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMTStockChartView.mStockDisplayView
								.setActValues(tempActValues);
						mAllActValuesList.clear();
						mAllActValuesList.addAll(tempActValues);
						EventBus.getDefault().post(
								getEventBusMsg(8, mId
										+ "." + mMarketId));
					}
				});
			}
		}).start();
	}

	public boolean isRequestTwice() {
		// During a left load, flag follows the indicator: true for 6 or 7, false otherwise. After
		// an isDayLim request has set judge, the next call clears both and returns false.
		if (mIsLeftLoadData) {
			switch (MTConst.RIGHT_LIST_POSITION) {
			case 6:
			case 7:
				flag = true;
				break;

			default:
				flag = false;
				break;
			}
		}

		if (judge) {
			judge = false;
			flag = false;
			return flag;
		}
		return flag;
	}

	private void resetGoldCommon() {
		// Clears the label row, overlay slots 0 to 3 and their chart flags; slots 4 and 5 keep
		// their selection.
		mGoldLableLayout.setVisibility(View.GONE);
		resetDynamicChecked();
		resetEyeAndPitChecked();
	}

	private void resetEyeAndPitChecked() {
		for (int i = 0; i < 3; i++) {
			kLineRightView[i].setSelected(false);
		}
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		mGoldPitTitle.setVisibility(View.GONE);
	}

	private void resetGoldPitView() {
		// Clears the overlay chart flags without touching the slot selection, so the newly
		// selected slot can set its own flag afterwards.
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		mGoldPitTitle.setVisibility(View.GONE);
	}

	private void resetDynamicChecked() {
		mMTStockChartView.mStockDisplayView.isDrawActNew = false;
		kLineRightView[3].setSelected(false);
		mGoldDynamicTitle.setVisibility(View.GONE);
	}

	private void drawGoldTitle() {
		// Takes the last hole and walks back while holes share its yyyyMM prefix; the earliest
		// such hole starts the span. Dates become yyyy-MM-dd by inserting '-' at index 4 and then
		// at index 7. With no rows, the no-gold text is shown.
		if (EmptyUtils.isNotEmpty(goldHoleDatas)) {
			goldhole last = goldHoleDatas.get(goldHoleDatas.size() - 1);

			String last_str = stringInsert(last.getTdate(), "-", 4);

			// earliest hole in the same month as the last one
			goldhole preTailHole = null;
			// The loop stops at the first hole from another month, so only the unbroken run at the
			// end counts.
			for (int i = goldHoleDatas.size() - 2; i >= 0; i--) {
				goldhole goldholeData = goldHoleDatas.get(i);
				if (goldholeData.getTdate().substring(0, 6)
						.equals(last.getTdate().substring(0, 6))) {
					preTailHole = goldholeData;
				} else {
					break;
				}
			}

			if (EmptyUtils.isEmpty(preTailHole)) {
				preTailHole = last;
			}

			String head_str = stringInsert(preTailHole.getTdate(), "-", 4);
			String cus_head_str = stringInsert(head_str, "-", 7);
			String cus_last_str = stringInsert(last_str, "-", 7);

			String sting = getString(R.string.string_canvas_gold, cus_head_str,
					cus_last_str);
			mGoldPitTitle.setText(sting);
		} else {
			drawNullGoldTile();
		}
	}

	public void drawNullGoldTile() {
		String sting = getApplicationContext().getResources().getString(
				R.string.string_canvas_no_gold);
		mGoldPitTitle.setText(sting);
	}

	public String stringInsert(String s, String addS, int loca) {
		// Inserts addS at index loca, so s needs at least loca characters: stringInsert("abcdef",
		// ":", 2) gives "ab:cdef".
		StringBuffer sb = new StringBuffer();
		sb.append(s.substring(0, loca)).append(addS)
				.append(s.substring(loca, s.length()));
		return sb.toString();
	}

	private void isShowHalt(boolean show) {
		// A halt swaps the chart for the halt panel.
		if (show) {
			mHaltLinear.setVisibility(View.VISIBLE);
			mMTStockChartView.setVisibility(View.GONE);
		} else {
			mHaltLinear.setVisibility(View.GONE);
			mMTStockChartView.setVisibility(View.VISIBLE);
		}
	}

	private void whatShowWindows(int position) {

		// Switches on literal period codes. 0 shows the trade-detail panel unless mNeedChange is
		// set, 2 the day-K area, and 3 and 4 the indicator panel. 1 and unknown codes hide all
		// three.
		switch (position) {
		case 0: {
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			break;
		}
		case 1: {
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			break;
		}
		case 2: {
			mDayKLayout.setVisibility(View.VISIBLE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			break;
		}

		case 3: {
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		}
		case 4: {
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		}
		default:
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads with the new token only after a successful login started from this screen's
		// dialog.
		if (MT_H_REQUEST_CODE == requestCode
				&& MTLoginActivity.RESULT_SUCESS == resultCode) {
			mToken = MTUserInfoManager.getInstance(this).getAuthToken();
			loginrRefreshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 先清除旧数据 再加载数据
	 */
	private void loginrRefreshData() {
		// Same reload as the refresh button; the time-share case falls through to the five-day
		// case.
		resetGoldCommon();
		if (isDiagnose) {
			refreshData();
		} else {
			mDataTypes = INIT_TYPE;
			switch (mKlineType) {
			case TIME_KLINE:

			case FIVE_KLINE:
				cleanData();

				initData();
				break;
			case DAY_KLINE:
				cleanData();

				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();

				initData();
				break;
			case WEEK_KLINE:
			case MONTH_KLINE:

				cleanData();

				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();

				initData();
				break;
			default:
				break;
			}
		}
	}

	public void refreshColorLevel(boolean isRedhighest) {}

	@Override
	public void requestArgs() {
		// Gives the drawer the height of the day-K area and its own height.
		mChooseArea.setArgs(mDayKLayout.getHeight(), mChooseArea.getHeight());
	}

	@Override
	@SuppressLint("NewApi")
	public void dismiss() {
	}

	@Override
	public void onTouchDown(int position) {

	}

	@Override
	public void getProtectAnimType(boolean b) {
		// Drawer callback; false blocks day-K menu taps while the animation runs.
		mCanClickItem = b;
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void doSomeOthers(boolean isShow) {
		if (isShow) {
			mGoldCommonArea.setVisibility(View.VISIBLE);
		} else {
			mGoldCommonArea.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters before super, so no event reaches a destroyed screen.
		EventBus.getDefault().unregister(this);
		dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {


	}

	private void initAutoText(AutoText mText, int autoLineSize, int colorId, Paint.Align align){
		mText.setAlign(align);
		mText.setMaxTextSize(MTMyActivity.GP(autoLineSize));
		mText.setColorText(colorId);
	}

	public void settingShowHalt(boolean showHalt){
		// Writes placeholders into every quote and order book cell for a halted stock. For a
		// trading stock it changes nothing, so the values from setupDetailTimes stay.
		if (showHalt) {
			
			mBuyOnePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyTwoPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyThreePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyFourPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mBuyFivePriceTextView.setText(getResources().getString(R.string.string_null_data_short));

			mBuyOneAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyTwoAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyThreeAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyFourAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mBuyFiveAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));

			mSaleOnePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleTwoPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleThreePriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleFourPriceTextView.setText(getResources().getString(R.string.string_null_data_short));
			mSaleFivePriceTextView.setText(getResources().getString(R.string.string_null_data_short));

			mSaleOneAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleTwoAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleThreeAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleFourAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));
			mSaleFiveAmountTextView.setStr(getResources().getString(R.string.string_null_data_short));

			mNowPrice.setText("停牌");
			mChangeRate.setStr(getResources().getString(R.string.string_null_data_short));
			mChangeValue.setStr(getResources().getString(R.string.string_null_data_short));
			
			mTodayOpen.setStr(getResources().getString(R.string.string_null_data_short));
			mTransaction.setStr(getResources().getString(R.string.string_null_data_short));
			mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
			mMaxHigh.setStr(getResources().getString(R.string.string_null_data_short));
			mMinLow.setStr(getResources().getString(R.string.string_null_data_short));
			mLastDayClose.setStr(getResources().getString(R.string.string_null_data_short));
		}
	
	}

	public TimeDataDetail initTimeDataDetail(float yClose,TimeBaseInfoDetail details) {
		// Builds a one-point TimeDataDetail dated today. With details it copies time, close and
		// average and sets the volume to 0. Without details it uses zeros and the current time
		// taken from after the date part. The previous close is 0 and the count 1.
		long timeMillis=System.currentTimeMillis();
		SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String format2 = format.format(new Date(timeMillis));
		TimeBaseInfoDetail timeBaseInfoDetail = null;
		List<TimeBaseInfoDetail> dbInoDetails = new ArrayList<TimeBaseInfoDetail>();
		TimeDataDetail timeDataDetail=null;
		if (details!=null) {
			String time = details.getTime();
			timeDataDetail=new TimeDataDetail();
			timeBaseInfoDetail=new TimeBaseInfoDetail();
			timeBaseInfoDetail.setVolume(0);
			timeBaseInfoDetail.setTime(time);
			timeBaseInfoDetail.setClose(details.getClose());
			timeBaseInfoDetail.setAverage(details.getAverage());
			dbInoDetails.add(0,timeBaseInfoDetail);
			timeDataDetail.setTimeBaseInfo(dbInoDetails);
		}else{
			timeDataDetail=new TimeDataDetail();
			timeBaseInfoDetail=new TimeBaseInfoDetail();
			timeBaseInfoDetail.setAverage(0);
			timeBaseInfoDetail.setClose(0);
			timeBaseInfoDetail.setVolume(0);
			timeBaseInfoDetail.setTime(format2.substring(8, format2.length()));
			dbInoDetails.add(0,timeBaseInfoDetail);
			timeDataDetail.setTimeBaseInfo(dbInoDetails);
		}
		timeDataDetail.setYclose(0);
		timeDataDetail.setDate(format2.substring(0, 8));
		timeDataDetail.setCount(1);
		return timeDataDetail;
	}

	/**
	 * 指数List适配器
	 * 
	 */
	@SuppressLint("InflateParams")
	class IndexDetailListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		/**
		 * Row drawn in the selected colour; -1 means none until setSelectItem is called.
		 */
		private int selectItem = -1;

		public IndexDetailListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The row count follows the current menu array, so assigning another array to
			// right_name needs a notify.
			return right_name.length;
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
			DataHandler data = null;
			// View holder: an inflated row keeps its views in a DataHandler tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				data = new DataHandler();
				convertView = mInflater
						.inflate(R.layout.index_detail_list_item, null);
				data.linear = (LinearLayout) convertView
						.findViewById(R.id.linear);
				data.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(data);
			} else {
				data = (DataHandler) convertView.getTag();
			}
			// The skin tag is set and the skin applied again on every bind, since a recycled row
			// keeps whatever styling it had.
			data.linear.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(data);

			data.name.setText(right_name[position].name);

			// The selected row uses the theme text colour and the other rows use grey.
			if (position == selectItem) {
				data.name.setTextColor(normalTextColor);
			} else {
				data.name.setTextColor(getApplicationContext().getResources()
						.getColor(R.color.chart_group_gray));
			}

			return convertView;
		}

		private class DataHandler {
			public TextView name;
			public LinearLayout linear;
		}

		public void setSelectItem(int position) {
			// position must index right_name; the drawer title follows the selected row's name.
			selectItem = position;
			if (right_name[position].name != null) {
				mChooseArea.setTitleName(right_name[position].name);
			}
		}
	}

	/**
	 * 当前分时数据分时信息适配器
	 * 
	 */
	@SuppressLint("InflateParams")
	class StockDetailListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public StockDetailListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Needs mTimeDataList with an entry 0; the rows are that day's minute points.
			return mTimeDataList.get(0).getTimeBaseInfo().size();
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
			DataHandler data = null;
			if (convertView == null) {
				data = new DataHandler();
				convertView = mInflater
						.inflate(R.layout.spot_detail_list_item, null);
				data.time = (TextView) convertView.findViewById(R.id.time);
				data.price = (MTTotalTextView) convertView.findViewById(R.id.price);
				data.volume = (MTTotalTextView) convertView.findViewById(R.id.volume);
				data.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linear);

				convertView.setTag(data);
			} else {
				data = (DataHandler) convertView.getTag();
			}
			data.linearLayout.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(data);

			// newest entry first
			TimeBaseInfoDetail timeInfo = mTimeDataList.get(0)
					.getTimeBaseInfo().get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1);

			String time = timeInfo.getTime();
			float mclose = timeInfo.getClose();
			// Volume in hands, truncated; a minute stored with negative volume shows a negative
			// number.
			float mvolume = timeInfo.getVolume() / 100.0f;

			// Shows HH:mm, taken from the stored HH:mm:ss time.
			data.time.setText(time.substring(0, 5));
			setColorfulTextView(data.price, mclose, true);
			data.volume.setText("" + (int) mvolume);

			return convertView;
		}

		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;
			public LinearLayout linearLayout;
		}
	}
}
