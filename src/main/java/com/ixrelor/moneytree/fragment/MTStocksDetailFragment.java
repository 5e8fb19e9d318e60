/*
 * Drives one stock's detail page. It fetches quote, minute, five-day, K-line and fund data through
 * StockDataHelper, turns each response in the shared resNewlistener into chart models, and posts a
 * StockDetailEvent or StockDiagnoseEvent that the subscriber methods handle on the main thread to
 * inflate views and redraw. Which parts of that listener run depends on the comma-separated
 * mRequestStr set just before each request, so every request and the listener share that field.
 * Tab state lives in paired inline and settled (pinned) title bars that onClick keeps in step. A
 * timed RxJava subscription keyed by the stock id re-requests minute data during trading hours.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.MTWebViewActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.act.view.StockBriefingView;
import com.ixrelor.moneytree.adapter.CompanyNoticeAdapter;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.CompanyNoticeBean;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.bean.events.StockDiagnoseEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.Response3Bean;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FenzhiInfo;
import com.ixrelor.moneytree.model.FinancialReport;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.Klines;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.ProfitInfo;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.TopvalInfo;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.indexval;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.MTOKHttpClient;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import com.ixrelor.moneytree.view.StockColorView;
import com.ixrelor.moneytree.view.recyclerview.FullyLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * This fragment holds the stock detail data behind the charts. It rebuilds it from each response
 * and reports changes through EventBus.
 *
 * Stock detail screen: title bar, quote and time-detail fields, chart and
 * news/notice tabs, financial report, diagnosis and exclusive-data panels.
 *
 * Stock detail screen: chart, news, notice, financial data and diagnosis loading.
 *
 * Stock detail screen: fills the quote header, trading status and financial report views, and pins
 * section headers while the page scrolls.
 *
 * Stock detail screen. It switches chart periods, news tabs and other-data tabs, and keeps an
 * inline and a settled copy of each tab bar checked alike.
 *
 * 详情-个股-主页面
 *
 * Stock detail screen. It shows news and research lists with a trailing "more" row, and a title
 * line filled from either the chip (minsline) or the ROE diagnosis data.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
		OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {

	private final String TAG = "MTStocksDetailFragment";

	private final String VOLUME_OF_TRANSACTION = "成交额";
	private final String HIGHER_NUMBER = "涨家数";
	private final String FLAT_NUMBER = "平家数";
	private final String FALLING_NUMBER = "跌家数";


	// 公告、研报listview
	private ListView mNewsListView;
	private long startTime;
	private long endTime;
	/**
	 * Time of the last click that isFastDoubleClick accepted; it starts at 0, so the first click
	 * always passes.
	 */
	private long lastClickTime = 0L;

	// 采用动态适配器去做
	private BaseAdapter mNewsListAdapter;
	/**
	 * Labels of the six indicator tabs under the daily K-line. initGoldViewState assigns them by
	 * child index, so the indicator row must have at most six children or the lookup runs past the
	 * array.
	 */
	private String[] mKLineItems = { "黄金坑", "黄金眼", "黄金线", "分值", "筹码", "ROE" };
	/**
	 * Filled by initGoldViewState with the same six views, so a click can clear the selection on
	 * all of them before selecting one.
	 */
	private TextView[] kLineRightView = new TextView[6];

	// 股票相关
	// 股票id
	private String mStockId = "";
	// 股票名称
	private String mStockName;
	/**
	 * Market code paired with mStockId. The string "id.market" is the key for data requests, event
	 * filtering and request cancellation, while the refresh timer is keyed by mStockId alone.
	 */
	private int mMarketId;
	/**
	 * Picks the simple or full header and which tabs show; it is read only during setup, so a
	 * change needs setup to run again.
	 *
	 * Chooses between the two layouts of the trade statistics row in setTitleData.
	 */
	private boolean mNeedChange = false;
	/**
	 * Comma-separated names of the data sets last requested. The shared listener tests it with
	 * contains() to decide which parts of a response to read, so it must be set before each call
	 * that reports to resNewlistener. Because matching is by substring, a name that is a prefix of
	 * another (minsline) needs explicit exclusions.
	 */
	private String mRequestStr;
	/**
	 * Sent to the landscape screen under the extra key "0"; no shown code changes its empty
	 * starting value.
	 */
	private String mIsReadyOpen = "";
	/**
	 * Set true when the quote's trading phase starts with P or setTitleData sees an open of -1000,
	 * and back to false when setTitleData sees a normal open. It keeps today's synthetic candle
	 * out of the daily K-line and goes to the landscape screen as IS_HALT.
	 */
	private boolean isShowHalt = false;
	/**
	 * Color level of the title bar; -1 until setBackground copies it from the detail data.
	 * onTouchUp restores the bar to this color after the gray K-line highlight.
	 */
	private int mHeaderColor = -1;
	/**
	 * Background given to unselected tab buttons; as an ARGB int, 0 is fully transparent.
	 */
	private int normalBgColor = 0;

	// mNewsTitleView: 资金流向和股吧新闻栏目
	// mOtherDataTitleView: 十档和财务栏目
	private View mNewsTitleView, mOtherDataTitleView, mSettledNewsTitleView, mSettledOtherDataTitleView;

	// 股票详情自成一个view
	private View mStockDetailView;
	private ViewStub mStockDetailViewStub;

	// 股票详情其中有股票图表，成交盘口两项
	private View mStocksChartArea;

	// 股票图表中的股图
	private View mStockChartView;
	private MTStockChartView mMTStockChartView;
	private View mStockTopDataView;
	private View mKLineZhibiaoRootView;
	private View mDiagnosisChartPageView;
	private View mFinancialReportView;
	private View mOtherDataBody;

	// 新闻资讯、专享数据全部布局
	private View mBaseLinear;
	private LinearLayout mBaseFrame;

	// 专享数据头部内容
	private TextView mStockTitleName, mStockTitleId;

	private LinearLayout mStockTitleHeader;
	private View mStockTitleView;
	// 两种头部信息
	private ImageView mBackBtn, mSearchBtn;
	private View mAddOptionalBtn;
	private TextView mDeleteOptionalBtn;
	private LinearLayout mAlarmAndDelete;
	private TextView mAlarmBtn;
	private TextView mBtnLogin;
	private TextView mBtnUpgrade;
	private MTLoginDialog mLoginDialog;
	private MTStocksDetailOfferDialog mStocksDetailOfferDialog;
	// 指数独立行情
	private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;

	// 新闻-公告-研报
	private RadioGroup mNewsTitleGroup, mOtherDataTitileGroup, mSettledNewsTitleGroup, mSettledOtherDataTitileGroup;
	// mSettledNewsRadioButton: 新闻。资讯
	// mSettledResearchReportRadioButton: 研报
	// mSettledNoticeRadioButton: 公告
	// mSettledFinanceReportRadioButton: 财报
	// mLastClickNewsButton: 显示的新闻类型
	private RadioButton mLastClickNewsButton, mSettledNewsRadioButton, mSettledNoticeRadioButton, mSettledResearchReportRadioButton,
			mSettledFinanceReportRadioButton;
	/**
	 * Starts as dedicated data, or chart when mNeedChange is set.
	 *
	 * The last selected inline button of each bar; a tap on the button already selected is
	 * ignored.
	 */
	private View mLastClickOthersButton;
	private View mLastCheckChartButton;
	/**
	 * Inline news-bar buttons keyed by view id. SparseArray keeps its keys sorted, so valueAt(n)
	 * is the button with the n-th smallest id, not the n-th one added; setupDetailViews and
	 * onStockDetailEvent rely on those positions.
	 */
	private SparseArray<RadioButton> newsRadioArrays = new SparseArray<RadioButton>();

	// 各标题栏在屏幕中的位置
	private int[] mInitialChartTitleLocation;
	/**
	 * Screen positions captured once at the first draw. scrollInterface uses them to scroll back
	 * when a title has already moved above its pinned slot. They stay null until that first
	 * pre-draw pass.
	 */
	private int[] mInitialNewsTitleLocation;
	private int[] mInitialOthersTitleLocation;
	private int[] mNewsMainBodyLocation;
	// on-screen positions of the news title, settled titles, other-data title and news body
	private int[] mNewsTitleLocation;
	/**
	 * Reused buffers filled on every scroll tick by the touch handler and by scrollInterface;
	 * index 1 holds the y coordinate that all comparisons use.
	 */
	private int[] mOtherDataTitleLocation;
	private int[] mSettledNewsTitleLocation;
	private int[] mSettledOthersTitleLocation;

	// 专享数据——财务
	private ImageView mFinancingIcon;
	private TextView mScreenNewsNotic;
	private TextView mFinancialReturnOnEquity;
	// 每股收益，每股净资产，净利润增长率，流通股本，净资产收益率，每股公积金
	private TextView mFinancialStockName;
	private TextView mFinancialNetProfitGrowthRate;
	private TextView mFinancialGrowthRateOfIncome;
	private TextView mFinancialGrossProfitMargin;
	private TextView mFinancialNetAssetValue;
	private TextView mScreenGoldenEye;
		// 黄金坑
	private TextView mGoldPitTitle;
	private TextView mFinancialEquityRatio;
	private TextView mFinancialCirculationStock;
	private TextView mFinancialAccumulationFund;
	private TextView mFinancialAssetLiabilityRatio;
	private TextView mFinancialEarnings;
	private TextView mFinancialGeneralCapital;
	private TextView mFinancialCashFlow;
	private TextView mStocksCoreInstitution;// 机构核心底仓股
	private TextView mScreenHotHitting;
		// 诊断
	private TextView mDiagnosisBehaviorScore;
	private TextView mDiagnosisComprehensiveScore;
	private TextView mDiagnosisDynamicValuation;
	private TextView mDiagnosisGoldPit;
	private TextView mDiagnosisTheTideTide;
	private TextView mDiagnosisTopFund;

	/**
	 * Text views of the touch-detail strip (time, price, change, volume), the index rise, flat and
	 * fall counts and the fund-flow table; each is looked up once in setupDetailViews.
	 */
	private TextView mPrices, mTimes, mZDPrices, mZDPercents, mVolumes, mPing, mDie, mZhang, mMainBuy, mMainSell, mMainRate, mMainProfit, mPubBuy, mPubSell,
			mPubRate, mPubProfit;
	/// 上涨家数
	private Integer mZhangNum;
	/// 平盘家数
	private Integer mPingNum;
	/// 下跌家数
	private Integer mDieNum;
	private RecyclerView noticeLv;
	private CompanyNoticeAdapter noticeAdapter;
	private LinearLayout mTimeDetailsShow;
	private TextView mCurrentTimeTv;
	private TextView mTransactionStatusTv;
	private TextView mStocksExclusiveReport;
	private TextView mStocksGoldenLine;
	private TextView mScreenConsumerGoods;
	private TextView mStocksPrivatePredators,mStocksPasswordProtectVideo,mScreenPasswordProtectVideo;
	private TextView mChengJiaoE;
		// 用户特权权限
	private View mUpgradeRightView;
	private TextView mUpgradeRightButton;

	private TableLayout mBuy_sell_layout;
	/**
	 * Order-book views: index 0 of each array is level one and index 4 is level five, matching the
	 * B1..B5 and S1..S5 quote fields that setupNumbers reads.
	 */
	private TextView[] mBuyPriceTextViews;
	private AutoText[] mBuyAmountTextViews;
	private TextView[] mSalePriceTextViews;
	private AutoText[] mSaleAmountTextViews;

	// 股票价格
				// 当前的价格
	private AutoText mNowPriceTextView;
	private StockColorView mChangeValuTextView;// 涨跌额
	private StockColorView mChangeRateTextView;// 涨跌幅
				// 其他数据
	private TextView mOpenTextView;// 开盘价
	private TextView mYCloseTextView;// 昨收
	private TextView mMaxHighTextView;// 最高价
	private TextView mMinLowTextView;// 最低
	private TextView mRurnOverTextView;// 换手率
	private TextView mTextRurnOverTextView;
	private TextView mTransactionVolumeTextView;// 成交量
	private TextView mTextTransactionVolumeTextView;
	private TextView mEarningsPerShareTextView;// 每股收益EPS

	// 今开
	private Float mAopen;
	// 最高
	private Float mAhigh;
	// 最低
	private Float mAlow;
	// 现价
	private Float mAtrade;
	// 昨收
	private Float mYclose;
	// 涨跌幅价格
	private Float mZdfPrice;
	// 涨跌幅百分比
	private Float mZdfPer;
	// 换手率
	private Float mTradeRate;
	// 成交量
	private Long mVol;
	/**
	 * Yesterday's close that setColorfulTextView compares each order-book price with; setupNumbers
	 * stores it before any row is drawn.
	 */
	private float mStockYclose;

	// =====================================股票详情图表相关内容==================================================
	// 图表上方数据展示
	private RadioGroup mChartDataGroup;
	// 智能诊断
	private RadioButton mChartRadioButton;
	private RadioButton mFiveDays;
	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;
	private RadioButton mDetailCount;
	// F10
	private RadioButton mF10RadioButton;
	// mDedicatedDataRadioButton: 专属数据
	// mSettledChartRadioButton: 智能诊断
	private RadioButton mDedicatedDataRadioButton, 
	// 上方镶嵌在股票详情界面的“新闻资讯”与“专享数据”
			mSettledChartRadioButton, mSettledDedicatedDataRadioButton, mSettledF10RadioButton;
	private RelativeLayout mZiXuanRelative;

	// 图表、记录、F10所在界面父布局
	private MTScrollView mMainScrollView;
	// 专享方诊断数据布局
	private View mExclusiveData;
	private View mExclusiveDataTopView; // 专享数据视图
	private View mExclusiveDataStocks; // 个股异动
	private View mExclusiveDataScreen; // 专享智能选股
	private View mExclusiveDataDiagnosis; // 个股诊断
	private TextView mShowMoreDiagnosisButton; // 查看更多视图

	// =====================================股票详情图表相关内容（涨跌家数等）==================================================
	private MTHistogram mCyGraph;// 创业百分比

	// =====================================股票详情图表相关内容（成交额等）==================================================
		// 资金流向
	private MTHistogram mFundFlowGraph;
		// 大买占比
	private MTHistogram mBeFundGraph;

	// 新闻资讯列表
	private List<NewsBean> mNewsList;
	// 研报列表
	private List<NewsBean> mResearchReportList;

	// 专享数据（诊断数据）
	private DiagnoseData mExclusiveDiagnoseData;
		// 专属实时：专享个股异动数据
	private DiagnoseData mExclusiveStocksData;
	private NewsBean mExclusiveStocksVideo;
	private NewsBean mExclusiveStocksReport;
		// 专属选股
	private DiagnoseData mExclusiveScreenData;
	private NewsBean mExclusiveScreenVideo;

	/**
	 * Listener handed to the chart view in setupDetailViews, so it has to be set before the detail
	 * view is inflated to reach the chart. onDoubleClick reports the end of a touch to it.
	 */
	MTStockChartView.IChartView mIChartView;

	public void setIChartView(MTStockChartView.IChartView mIChartView) {
		this.mIChartView = mIChartView;
	}

	/**
	 * Does nothing until the scroll view has been inflated.
	 */
	public void setCanScroll(boolean canScroll) {
		if (mMainScrollView != null) {
			mMainScrollView.setCanScroll(canScroll);
		}
	}

	/**
	 * Drops only this fragment's reference; the chart view keeps its own until clearAll calls the
	 * chart's unregisterChartView.
	 */
	public void unregisterChartView() {
		if (mIChartView != null) {
			mIChartView = null;
		}
	}

	private String mUserToken; // 用户token
	/**
	 * The one callback shared by every quote, K-line and fund request. It is built in onCreateView
	 * and set to null in clearAll.
	 */
	private StockModelListener resNewlistener; // 回调接口

	private final int TIME_KLINE = 0; // 分时调用
	private final int FIVE_KLINE = 1; // 5分钟调用
	private final int DAY_KLINE = 2; // 日K调用
	private final int WEEK_KLINE = 3; // 周K
	private final int MONTH_KLINE = 4; // 月K
	// K线
	/**
	 * Holds one of the *_KLINE values above. The initial value is replaced on every resume.
	 */
	private int kLine = TIME_KLINE; // k线类型标志

	/**
	 * Values stored in info. 5 (the fenxi tab) is the starting value; getNewsData and the adapter
	 * keep lists only for 1 and 3, and updateDiagnoseData redraws the chart only while info is 5.
	 */
	private final int NEWS = 1; // 新闻调用
	private final int NOTICE = 2; // 公告
	private final int RESEARCH_REPORT = 3; // 研报
	private final int FINANCE_REPORT = 4; // 午评
	private final int FEN_XI = 5; // 策略
	private final int Jian_Kuang = 6; // 监控
	// 资讯
	private int info = 5; // 资讯类型标志

	/**
	 * Values stored in diagnose: 1 fills the exclusive-data panels and 3 redraws the diagnosis
	 * chart in updateDiagnoseData.
	 */
	private final int DIAGNOSE_DATA = 1; // 专属 诊断数据
	private final int DIAGNOSE_F10 = 2; // 专属 F10
	private final int DIAGNOSE_INFO = 3; // 专属 智能选股
	// 智能诊断
	private int diagnose = 1; // 专属类型标志

	/**
	 * Values for dataTypes. The listener copies the current value into every StockDetailEvent it
	 * posts, so the last assignment made before a response arrives decides how onStockDetailEvent
	 * handles it.
	 */
	private final int INIT_TYPE = 1; // 初始化显示
	private final int TIME_TYPE = 2; // 刷新分时
	private final int NEWS_TYPE = 3; // 切换新闻后刷新
	private final int EXCLUSIVE_TYPE = 4; // 切换专属后刷新
	private int dataTypes = 1; // 定时器刷新调用标志

	/**
	 * Labels of the current chart, news and diagnosis choices. getCommonBaseData builds
	 * mRequestStr from kLine, not from these strings.
	 */
	private String kLineType = "TIME_BASE_INFO";
	private String infoType = "NEWS";
	private String diagnosisType = "DIAGNOSE_DATA";

	private ArrayList<List<TimeBaseInfoDetail>> mTimeBaseLineList = new ArrayList<List<TimeBaseInfoDetail>>();
	/**
	 * Series built from the product_fund response, one entry per row, and handed to the landscape
	 * screen.
	 */
	private List<ChipLock> mChipLockNative = new ArrayList<ChipLock>();
	private List<FlowData> mFlowDataNative = new ArrayList<FlowData>();
	private List<TopData> mTopDataNative = new ArrayList<TopData>();

	// k线数据
	private List<Kinfos> mKinfosList = new ArrayList<Kinfos>();
	/**
	 * Today's candle built from the latest timeline quote. It is appended to the daily K-line when
	 * no returned candle is as new, and its date marks today for the gold-pit regions.
	 */
	private Kinfos mSpecilKinfo = new Kinfos();
	/**
	 * Latest-row snapshots filled from the "minsline,1,alldata" response; the landscape screen
	 * gets them next to the full series.
	 */
	private ChipLock mSpecialChipLock = new ChipLock();
	private FlowData mSpecilFlowData = new FlowData();
	private TopData mSpecilTopData = new TopData();
	// 当日大盘信息所需最新的detail数据
	private MTStockDetailData mHorizonalNeededDetailInfo = new MTStockDetailData();

	/** 分时图列表 */
	private List<TimeDataDetail> timeDataList;
	/** 主力成本等相关信息 */
	private stock_info mStockInfo;
	/// 金坑数据
	/** 诊断中的黄金坑 */
	private List<MTGoldRegion> mGoldPitDatas;
	/** 诊断中的黄金眼 */
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	/** 诊断中的Info */
	private DiagnoseInfo mDiagnoseInfo;

	/** 专享数据的跳转Intent */
	private Intent mH5Intent;
	/// 委比实时买卖单
	/** 专享实时的异动数据Datas */
	private List<eachtrade> mEachTrades;
	/** 黄金线Datas */
	private List<goldline> gold57LineDatas;
	//多空线数据
	/** 最新黄金线Datas */
	private List<goldline> mGoldLineData;
	/** 主力操盘异动Datas */
	private List<goldhole> goldHoleDatas;
	/// 动态值数据
	/** 机构核心底仓股Datas */
	private List<MTActValue> mActValuesDatas;

	/**
	 * Every quote field starts at zero, so anything that reads them before data arrives sees 0,
	 * not null.
	 *
	 * Prices passed to the alert screen.
	 */
	float lastDayClose = 0.0F;
	float nowPrice = 0.0F;
	float nowChangValue = 0.0F;
	float zdf = 0.0F;
	float kaiPanPrice = 0.0F;
	float maxPrice = 0.0F;
	float minPrice = 0.0F;
	float chengJiaoLiang = 0.0F;
	float turnRateNums = 0.0F;
	float amountPrice = 0.0F;
	/**
	 * For index pages setTitleData truncates the turnover, mgsy and ltag values into these three
	 * ints, which restoreKlineInfo writes back after a touch ends.
	 */
	int zhangNums = 0;
	int dieNums = 0;
	int pingNums = 0;

	/**
	 * Set when a news item opens; the next onResume skips refreshData once and clears it.
	 */
	public boolean isGoToNewsActivity = false;

	/**
	 * Hands the four values to initStocksArguments of the base class. initDefalutDatas, run from
	 * onCreate, reads the stock from the arguments bundle under STOCK_ID, STOCK_NAME, MARKET_ID
	 * and STOCK_CHOSEN.
	 */
	public static MTStocksDetailFragment newInstance(String stockID, String stockName, int mMarketId,
			Boolean mIsChosen) {
		MTStocksDetailFragment bitmapFragment = new MTStocksDetailFragment();
		bitmapFragment.initStocksArguments(stockID, stockName, mMarketId, mIsChosen);
		return bitmapFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDefalutDatas();
	}

	/**
	 * mNeedChange is true only for the three listed code and market pairs, e.g. "399001" with
	 * market 2 is true while "399001" with market 1 is false. It picks the header layout and the
	 * reduced tab set. Without arguments every field keeps its default.
	 */
	public void initDefalutDatas() {
		Bundle extras = getArguments();
		if (extras != null) {
			mStockId = extras.getString("STOCK_ID");
			mStockName = extras.getString("STOCK_NAME");
			mMarketId = extras.getInt("MARKET_ID");
			mIsInCustomList = extras.getBoolean("STOCK_CHOSEN");
			if (("000001".equals(mStockId) && mMarketId == 1) || ("399001".equals(mStockId) && mMarketId == 2) || ("399006".equals(mStockId) && mMarketId == 2)) {
				mNeedChange = true;
			} else {
				mNeedChange = false;
			}
		}
	}

	/**
	 * Registers for events on every call, while the root view is inflated only once and then
	 * reused; clearAll detaches that root from its old parent so it can be returned again. The
	 * shared listener is rebuilt here, so data requests only make sense after this has run.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		EventBus.getDefault().register(this);

		mSelf = getActivity();
		initNewsResponse();
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stocks_detail_main, null);
		}
		return mRootView;
	}

	/**
	 * 恢复数据并开启定时刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		resumeData();
		autoRefreshData();
	}

	/**
	 * haveLogin touches the login button, so it runs only once setupDetailViews has found it. The
	 * chart type comes from the static MTDetailActivity.KLINE, which every detail page shares.
	 * Coming back from a news item skips one refresh.
	 */
	private void resumeData() {
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		if (mBtnLogin != null) {
			haveLogin();
		}
		kLine = MTDetailActivity.KLINE; // k线类型
		if (isGoToNewsActivity) {
			isGoToNewsActivity = false;
		} else {
			refreshData();
		}
	}

	/**
	 * Hiding the page cancels the timed refresh for this stock id; showing it starts the timer
	 * again, subject to the trading-hours check.
	 */
	@Override
	public void onVisibilityChanged(boolean visibility) {
		super.onVisibilityChanged(visibility);
		if (visibility) {
			autoRefreshData();
		} else {
			// 非本Fragment 隐藏定时刷新
			CompositeUtil.getInstance().clearSub(mStockId);
		}
	}

	/**
	 * 定时刷新刷新分时数据
	 */
	public void autoRefreshData() {
		// An empty id or a subscription already running under this id ends here, so repeated
		// resumes do not stack timers.
		if (EmptyUtils.isEmpty(mStockId) || CompositeUtil.getInstance().containsSub(mStockId)) {
			return;
		}
		long time = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMine = cal.get(Calendar.MINUTE);
		// Non-trading windows are before 09:00, from 11:31 to 12:59 and from 15:00, in the
		// device's time zone. Example: 11:30 still refreshes, 11:45 and 12:10 do not, 13:05 does.
		// The check runs only when the timer is started, so a timer started at 14:50 keeps firing
		// after 15:00 until it is cleared.
		if (currentHour < 9 || (currentHour == 11 && currentMine > 30) || (currentHour == 12) || currentHour >= 15) {
			// 非交易时段不定时刷新
		} else {
			// First tick after 14 s, then every 7 s. Ticks are produced on an io thread and
			// delivered on the main thread, where refreshTimeData runs.
			Subscription subscription = Observable.interval(14, 7, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Long>() {
						@Override
						public void call(Long aLong) {
							refreshTimeData();// 刷新分时
						}
					});
			// Keyed by mStockId alone, so containsSub above, onStop and onVisibilityChanged all
			// find it under the same key.
			CompositeUtil.getInstance().addSub(subscription, mStockId);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		CompositeUtil.getInstance().clearSub(mStockId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		clearAll();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横竖屏切换时这里不做额外处理
		if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
		} else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
		}
	}

	/**
	 * 界面相关请求回来的数据
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public void initNewsResponse() {
		// Builds the one listener that decodes every quote-family response. Each block below
		// checks mRequestStr for its data set name, so one response can feed several blocks; a
		// block whose data is missing keeps the previous values. At the end it posts a
		// StockDetailEvent for "id.market" carrying the current dataTypes, except for the
		// "minsline,1,alldata" request, which posts StockDiagnoseEvent and returns early.
		resNewlistener = new StockModelListener() {

			// Failures are ignored: no event is posted, so a progress dialog opened by the caller
			// stays until a later event closes it.
			@Override
			public void onFailure(String jsonStr) {
			}

			@Override
			public void onSuccess(MTDataModel dataModel) {
				// The latest model and a non-null detail holder are kept on the base class for the
				// event handlers to read.
				mDataModel = dataModel;
				if (mStockDetailInfo == null) {
					mStockDetailInfo = new MTStockDetailData();
				}
				/** 交易数据 */
				if (mRequestStr.contains("timeline")) {
					
					List<timelines> timelines = dataModel.getTimeline();
					if (EmptyUtils.isNotEmpty(timelines)) {
						// Only the first timeline row is used. It becomes mTimelines for the
						// header and order book and also seeds today's candle in mSpecilKinfo.
						mTimelines = timelines.get(0);
						mSpecilKinfo.setDate(mTimelines.getTdate());
						mSpecilKinfo.setOpen(mTimelines.getAopen());
						mSpecilKinfo.setPrice(mTimelines.getAtrade());
						mSpecilKinfo.setLow(mTimelines.getAlow());
						mSpecilKinfo.setHigh(mTimelines.getAhigh());
						mSpecilKinfo.setVolume((float) mTimelines.getVol());
					}
				}

				/** 分时 */
				if (mRequestStr.contains("minsline")
						&& !mRequestStr.contains("minsline,1,alldata")
						&& !mRequestStr.contains("minsline_5m")) {
					// 根据返回的数据结构重新构造数据集
					List<minslines> minslines = dataModel.getMinsline();
					// The plain "minsline" name is a prefix of the two other minute requests, so
					// those are excluded explicitly; without the exclusions the five-day and
					// diagnose responses would be read here as well.
					if (EmptyUtils.isNotEmpty(minslines)) {// 有数据
						// One TimeDataDetail per response: count is the number of minute rows, and
						// date and yclose are taken from the first row.
						TimeDataDetail timeDataDetail = new TimeDataDetail();
						timeDataDetail.setCount(minslines.size());
						// 日期
						timeDataDetail.setDate(minslines.get(0).getTdate());
						// 昨收
						timeDataDetail.setYclose(minslines.get(0).getYclose());
						// 分时数据
						List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<TimeBaseInfoDetail>();

						for (int i = 0; i < minslines.size(); i++) {
							TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
							String time = minslines.get(i).getTtime();
							// Expects a zero-padded HHMM string: "0931" becomes "09:31:00".
							time = time.substring(0, 2) + ":"
									+ time.substring(2, time.length()) + ":00";
							timeBaseInfoDetail.setTime(time);
							if (minslines.get(i).getVol()!=null) {
								// Volume carries a sign for the chart: negative when the minute's
								// price is below the previous minute's, or, for the first minute,
								// below yesterday's close. Example: yclose 10.20, first price
								// 10.00, vol 500 gives -500; a later minute at 10.05 after 10.00
								// gives +vol. Equal prices count as up. A null vol leaves the
								// volume unset.
								if (i==0) {
									if (minslines.get(i).getAtrade()<minslines.get(i).getYclose()) {
									timeBaseInfoDetail.setVolume(Float.valueOf("-"+minslines.get(i).getVol()));
									}else {
										timeBaseInfoDetail.setVolume((float)minslines.get(i).getVol());
									}
								}else {
								timeBaseInfoDetail.setVolume(Float.valueOf((minslines.get(i).getAtrade()<minslines.get(i-1).getAtrade() ? "-" :"")+minslines.get(i).getVol()));
								
								}
							}
							// A null price leaves close unset on that point.
							if (minslines.get(i).getAtrade() != null) {
								timeBaseInfoDetail.setClose(minslines.get(i)
										.getAtrade());
							}
							timeBaseInfos.add(timeBaseInfoDetail);
						}
						timeDataDetail.setTimeBaseInfo(timeBaseInfos);
						// 更新数据源;
						timeDataList = new ArrayList<TimeDataDetail>();
						// Replaces timeDataList with this single day; the five-day block below
						// replaces it with up to five days.
						timeDataList.add(timeDataDetail);
						mHorizonalNeededDetailInfo.setTimeData(timeDataList);
					}
				}
				
				
				/** 五日分时 */
				if (mRequestStr.contains("minsline_5m")) {
					// 根据返回的数据结构重新构造数据集
					List<minslines> fiveMinslines = dataModel.getMinsline_5m();
					if (EmptyUtils.isNotEmpty(fiveMinslines)) {// 有数据
						List<TimeDataDetail> dayDataList = new ArrayList<TimeDataDetail>();
						// dataStr holds the date of the group being filled and index its position
						// in dayDataList; a row with a different date opens a new group. Rows must
						// arrive grouped by date, since a date seen earlier but not last opens a
						// second group.
						String dataStr = "";
						int index=-1;
						for (int i = 0; i < fiveMinslines.size(); i++) {
							String datString = fiveMinslines.get(i).getTdate();
							if (!dataStr.equals(datString)) {// 日期是否已经存在
								TimeDataDetail timeDataDetail = new TimeDataDetail();
								// 日期
								timeDataDetail.setDate(fiveMinslines.get(i).getTdate());
								// 昨收
								timeDataDetail.setYclose(fiveMinslines.get(i).getYclose());
								// 分时数据
								List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<TimeBaseInfoDetail>();
								TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
								String time = fiveMinslines.get(i).getTtime();
								time = time.substring(0, 2) + ":"
										+ time.substring(2, time.length()) + ":00";
								timeBaseInfoDetail.setTime(time);
								if (fiveMinslines.get(i).getVol() != null) {
									// A day's first row is signed against that row's yclose, later
									// rows against the previous row of the same day.
									if (fiveMinslines.get(i).getAtrade()<fiveMinslines.get(i).getYclose()) {
										timeBaseInfoDetail.setVolume(Float.valueOf("-"+fiveMinslines.get(i).getVol()));

									}else {
										timeBaseInfoDetail.setVolume((float)fiveMinslines.get(i).getVol());

									}
								}
								if (fiveMinslines.get(i).getAtrade() != null) {
									timeBaseInfoDetail.setClose(fiveMinslines.get(i)
											.getAtrade().floatValue());
								}
								timeBaseInfos.add(timeBaseInfoDetail);
								timeDataDetail.setTimeBaseInfo(timeBaseInfos);
								index++;
								dayDataList.add(timeDataDetail);
								dataStr = datString;
								
							}else {//日期相等，分时数据存储
								List<TimeBaseInfoDetail> timeBaseInfos = dayDataList.get(index).getTimeBaseInfo();
								TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
								String time = fiveMinslines.get(i).getTtime();
								time = time.substring(0, 2) + ":"
										+ time.substring(2, time.length()) + ":00";
								timeBaseInfoDetail.setTime(time);
								if (fiveMinslines.get(i).getVol() != null) {
									// Same sign rule as the one-day chart: down from the previous
									// row means negative volume.
									timeBaseInfoDetail.setVolume(Float.valueOf((fiveMinslines.get(i).getAtrade()<fiveMinslines.get(i-1).getAtrade() ? "-" :"")+fiveMinslines.get(i).getVol()));
								}
								if (fiveMinslines.get(i).getAtrade() != null) {
									timeBaseInfoDetail.setClose(fiveMinslines.get(i)
											.getAtrade().floatValue());
								}
								timeBaseInfos.add(timeBaseInfoDetail);
								
							}
							
						}
						//按日期降序
						Collections.sort(dayDataList, new Comparator<TimeDataDetail>() {
	                        @Override
	                        public int compare(TimeDataDetail left, TimeDataDetail right) {
	                            // Dates are compared as strings, which orders them correctly for a
	                            // fixed-width form such as yyyyMMdd; the newest day comes first.
	                            // Only the first five are kept after sorting, e.g. seven days
	                            // yield the newest five and three days yield three.
	                            return right.getDate().compareTo(left.getDate());
	                        }
	                    });
						//只取最近的五条数据
						timeDataList = new ArrayList<TimeDataDetail>(dayDataList.subList(0, dayDataList.size() <=5? dayDataList.size():5));
					}
				}

				/** 委比实时买卖单 */
				if (mRequestStr.contains("eachtrade")) {
					// Stored as returned, possibly null, and passed to the order dialogs in
					// onStockDetailEvent.
					mEachTrades = dataModel.getEachtrade();
				}

				/** 个股实时指标 */
				if (mRequestStr.contains("stock_info") && EmptyUtils.isNotEmpty(dataModel.getStock_info())) {
					// The last stock_info row is taken as the current one; its tradable share
					// count feeds the turnover rate.
					mStockInfo = dataModel.getStock_info().get(
							dataModel.getStock_info().size() - 1);
				}

				/** k线图 */
				if (mRequestStr.contains("kline_day")) {
					List<klines> klinedata = dataModel.getKline_day();
					if (EmptyUtils.isNotEmpty(klinedata)) {
						// flag stays true only if every returned candle is older than today's
						// candle; then mSpecilKinfo is appended as the newest bar unless the stock
						// is halted. The comparison uses the date that the timeline block above
						// set in this same callback, and the daily request includes timeline.
						mKinfosList.clear();
						boolean flag=true;
						for (int i = 0; i < klinedata.size(); i++) {
							Kinfos kinfos = new Kinfos();
							klines kline = klinedata.get(i);
							String tdate = kline.getTdate();
							if (mSpecilKinfo.getDate().compareTo(tdate)<=0) {
								flag=false;
								
							}
							kinfos.setDate(tdate);
							kinfos.setVolume((float) kline.getVol());
							kinfos.setHigh(kline.getAhigh());
							kinfos.setLow(kline.getAlow());
							kinfos.setOpen(kline.getAopen());
							kinfos.setPrice(kline.getAclose());
							mKinfosList.add(kinfos);
						}
						if (flag==true&&!isShowHalt) {
							mKinfosList.add(mSpecilKinfo);
						}
						
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					} else if (klinedata!=null&&klinedata.size()==0) {
						// An empty but non-null list yields a one-bar chart of today's candle; a
						// null list leaves the previous K-line in place. In both cases the raw
						// gold-hole rows are reloaded afterwards for drawGoldTitle.
						mKinfosList.clear();
						mKinfosList.add(mSpecilKinfo);
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					}
					
					//k线数据回来时更新金坑数据
					loadGoldPitData();
				}
				
				
				/**k线图--周*/
				if (mRequestStr.contains("kline_week")) {
					// Week and month series are replaced only on a non-empty response and get no
					// synthetic current bar.
					List<klines> klinesData = dataModel.getKline_week();
					if (klinesData != null&&klinesData.size()>0) {
						mKinfosList.clear();
						for (int i = 0; i < klinesData.size(); i++) {
							Kinfos kinfos = new Kinfos();
							klines kline = klinesData.get(i);
							kinfos.setDate(kline.getTdate());
							kinfos.setVolume((float) kline.getVol());
							kinfos.setHigh(kline.getAhigh());
							kinfos.setLow(kline.getAlow());
							kinfos.setOpen(kline.getAopen());
							kinfos.setPrice(kline.getAclose());
							mKinfosList.add(kinfos);
						}
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					}

				}
				
				/**k线图--月*/
				if (mRequestStr.contains("kline_month")) {
					List<klines> klinesData = dataModel.getKline_month();
					if (klinesData != null&&klinesData.size()>0) {
						mKinfosList.clear();
						for (int i = 0; i < klinesData.size(); i++) {
							Kinfos kinfos = new Kinfos();
							klines kline = klinesData.get(i);
							kinfos.setDate(kline.getTdate());
							kinfos.setVolume((float) kline.getVol());
							kinfos.setHigh(kline.getAhigh());
							kinfos.setLow(kline.getAlow());
							kinfos.setOpen(kline.getAopen());
							kinfos.setPrice(kline.getAclose());
							mKinfosList.add(kinfos);
						}
						Klines klines = new Klines();
						klines.setData(mKinfosList);
						mHorizonalNeededDetailInfo.setKlines(klines);
					}
				}
				
				 //请求筹码锁仓指标 和主力成本线的资金概况数据： 资金流向，，资金大户进出
				try {
					// Only loadDiagnoses sets this exact string, and only while its callback runs.
					// The last row of the response is the only one read.
					if (mRequestStr.contains("minsline,1,alldata")) {
						List<minslines> product_fund = dataModel.getMinsline();
						if (product_fund!=null&&product_fund.size()>0) {
							minslines data=product_fund.get(product_fund.size()-1);
							
							try {
							//筹码锁仓指标
							String date = data.getTdate();
							mSpecialChipLock.setDate(date);
							//大单加速
							mSpecialChipLock.setSdl1d3wallbuy(String.valueOf(data.getAllbvolrate()));
							mSpecialChipLock.setSdl1d3wallsell(String.valueOf(data.getAllsvolrate()));
							mSpecialChipLock.setSdl1d3wbuy(String.valueOf(data.getAgencybvolrate()));
							mSpecialChipLock.setSdl1d3wsell(String.valueOf(data.getAgencysvolrate()));
							// The user's chip authority chooses which agency rate column becomes
							// the lock value. Without a user model it counts as 20, and values
							// other than 1, 3, 5, 10 and 20 also fall back to the 20 column.
							// Example: auth 5 reads agency5bsvolrate.
							int auth;
							if (MTUserInfoManager.getInstance(null).getUserDataModel()!=null) {
								auth= MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
								
							}else {
								auth = 20 ;
							}
							switch (auth) {
							case 1://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency1bsvolrate()));
								break;
							case 3://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency3bsvolrate()));
								break;
							case 5://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency5bsvolrate()));
								break;
							case 10://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency10bsvolrate()));
								break;
							case 20://加速
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency20bsvolrate()));
								break;
							default:
								mSpecialChipLock.setSdl(String.valueOf(data.getAgency20bsvolrate()));
								break;
							}
								
					/**资金概况==主力成本线--资金流向*/
						//时间
						String date1 = data.getTdate();
						mSpecilFlowData.setDate(date1);
						// The average is truncated to an int before storing, e.g. 12.9 is stored
						// as 12.0; a null value leaves the previous one.
						if (data.getAvg5allsco()!=null) {
							mSpecilFlowData.setValue((double) data.getAvg5allsco().intValue());

						}
						
					/**资金概况==主力成本线--资金大户进出*/
						//时间
						String date2 = data.getTdate();
						mSpecilTopData.setDate(date2);
						//万
						if (data.getAll1bsamt()!=null&&data.getAll3bsamt()!=null&&data.getAll5bsamt()!=null&&data.getAll10bsamt()!=null) {
							// The four amounts are copied only when all of them are present;
							// otherwise the previous snapshot values remain.
							mSpecilTopData.setAll1bsamt(data.getAll1bsamt());
							mSpecilTopData.setAll3bsamt(data.getAll3bsamt());
							mSpecilTopData.setAll5bsamt(data.getAll5bsamt());
							mSpecilTopData.setAll10bsamt(data.getAll10bsamt());
							
						}
								
							} catch (Exception e) {
									// A failure in the snapshot part is printed and the diagnose
									// info below is still built.
									e.printStackTrace();
							}
							
							// 主力动向诊断
							DiagnoseInfo info = new DiagnoseInfo();
							// 主力资金
							DiagnoseInfo.MainCyPart mainCy = new DiagnoseInfo.MainCyPart();
							// Agency amounts are divided by 10000 into ten-thousand units; a null
							// amount leaves that field unset. Example: 3,500,000 becomes 350.0.
							if (data.getAgency1bsamt()!=null) {
								mainCy.setData1(data.getAgency1bsamt()/10000.0F);

							}
							if (data.getAgency3bsamt()!=null) {
								mainCy.setData3(data.getAgency3bsamt()/10000.0F);

							}
							if (data.getAgency5bsamt()!=null) {
								mainCy.setData5(data.getAgency5bsamt()/10000.0F);
								
							}
							if (data.getAgency7bsamt()!=null) {
								mainCy.setData7(data.getAgency7bsamt()/10000.0F);
								
							}
							info.setMainCy(mainCy);

							// 筹码锁仓
							DiagnoseInfo.BeFundPart beFund = new DiagnoseInfo.BeFundPart();
							// These reads unbox without null checks. A missing value throws; the
							// outer catch then logs it, no StockDiagnoseEvent is posted, and
							// control continues with the blocks below and the StockDetailEvent.
							beFund.setBeSo((float) data.getAllsco().intValue());
							beFund.setBePubBuySo((float) data.getPublicbsco().intValue());
							beFund.setBePubSellSo((float) data.getPublicssco().intValue());
							beFund.setBePriBuySo((float) data.getPriteambsco().intValue());
							beFund.setBePriSellSo((float) data.getPriteamssco().intValue());
							beFund.setBeAgenBuySo((float) data.getAgencybsco().intValue());
							beFund.setBeAgenSellSo((float) data.getAgencyssco().intValue());
							info.setBeFund(beFund);

							// 资金流向
							DiagnoseInfo.FundFlowPart fundFlow = new DiagnoseInfo.FundFlowPart();
							// flowTotal adds the agency and public buys and sells, which sums to
							// allbamt plus allsamt. Example: all buys 6,000,000, all sells
							// 4,000,000, agency buys 3,000,000, agency sells 2,000,000 give
							// flowTotal 10,000,000, a main rate of 50, a public rate of (3,000,000
							// + 2,000,000) / 10,000,000 × 100 = 50 and a main profit of 1,000,000
							// / 10000 = 100.
							float flowTotal = (data.getAgencybamt() + data
									.getAgencysamt())
									+ ((data.getAllbamt() - data.getAgencybamt()) + (data
											.getAllsamt() - data.getAgencysamt()));
							fundFlow.setMainBuy(data.getAgencybamt()/10000.0F);
							fundFlow.setMainSell(data.getAgencysamt()/10000.0F);
							fundFlow.setMainProfit((data.getAgencybamt()-data.getAgencysamt())/10000.0F);
							fundFlow.setMainRate(((data.getAgencybamt() + data
									.getAgencysamt())) / flowTotal * 100);
							fundFlow.setPubBuy(((data.getAllbamt() - data.getAgencybamt()))/10000.0F);
							fundFlow.setPubSell(((data.getAllsamt() - data.getAgencysamt()))/10000.0F);
							fundFlow.setPubProfit((data.getAllbamt() - data.getAgencybamt()-(data.getAllsamt() -data.getAgencysamt()))/10000.0F);
							fundFlow.setPubRate(((data.getAllbamt() - data.getAgencybamt())
									+ (data.getAllsamt() - data.getAgencysamt()))
									/ flowTotal * 100);
							info.setFundFlow(fundFlow);
					         mDiagnoseInfo = info;
						}
						
						//发送
						EventBus.getDefault().post(new StockDiagnoseEvent(mStockId+"."+mMarketId));
						// Returning here keeps every later block from reading this diagnose
						// response and skips the StockDetailEvent; onStockDiagnoseEvent redraws
						// the charts from mDiagnoseInfo instead.
						return;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					MTLog.e("MTStocksDetailFragment", e.getMessage());
				}
				
				/** 金眼data */
				
				if(mRequestStr.contains("goldeye")){
					List<goldeye> data=dataModel.getGoldeye();
					// The list is cleared on every goldeye response, so a null or empty response
					// leaves it empty rather than stale.
					if(mGoldEyeDatas==null){
						mGoldEyeDatas=new ArrayList<DiagnoseInfo.Eye>();
					}
					mGoldEyeDatas.clear();
					if(data!=null&&data.size()>0){

							for(int n=0;n<data.size();n++){
								DiagnoseInfo.Eye goldeye=new DiagnoseInfo.Eye();
								goldeye.setType(data.get(n).getGoldeyetype());
								goldeye.setDate(data.get(n).getTdate());
								mGoldEyeDatas.add(goldeye);
							
						}
						
						
					}
					
				}
				

				/** 多空线统计data */
				if(mRequestStr.contains("goldline")){
					// Kept as raw rows for the gold-line indicator tab and the landscape screen.
					if(mGoldLineData==null){
						mGoldLineData=new ArrayList<goldline>();
					}
					mGoldLineData.clear();
					// This section adds every entry from getGoldline to the list; a null from it
					// adds nothing.
					if (mDataModel.getGoldline() != null) {
						mGoldLineData.addAll(mDataModel.getGoldline());
					}
				}
				
				
				

				/** 金坑data */
				if (mRequestStr.contains("goldhole")&&mRequestStr.contains("goldline")) {
				
					// Runs only when both names were requested, as in the daily request. A null
					// hole list is treated as empty.
					List<goldhole> goldholes = dataModel.getGoldhole();
					if (goldholes==null) {
						goldholes = new ArrayList<goldhole>();
					}
					List<goldline> goldlines = dataModel.getGoldline();

					if (mGoldPitDatas==null) {
						mGoldPitDatas = new ArrayList<MTGoldRegion>();
					}
					mGoldPitDatas.clear();
					if (EmptyUtils.isNotEmpty(goldlines)) {
						for (int i = 0; i < goldlines.size(); i++) {
							// Each gold-line day becomes a one-day region typed 2 for trendflag
							// "1", 1 for "-1" and -1 otherwise; if a gold hole on the same date
							// has status 1 or 2, the type becomes 0. Example: trendflag "-1" with
							// a status-2 hole that day gives type 0.
							MTGoldRegion region = new MTGoldRegion();
							String date = goldlines.get(i).getTdate();
							region.setDate1(date);
							region.setDate2(date);

							if ("1".equals(goldlines.get(i).getTrendflag())) {
								// 多
								region.setType(String.valueOf(2));
							} else if ("-1".equals(goldlines.get(i)
									.getTrendflag())) {
								// 空
								region.setType(String.valueOf(1));
							} else {
								// 中立
								region.setType(String.valueOf(-1));
							}

							// 判断该日期是否为金坑
							for (int j = 0; j < goldholes.size(); j++) {
								if (goldholes.get(j).getTdate().equals(date)) {
									region.setDate1(date);
									region.setDate2(date);
									// 可能存在两个状态的金坑
									if (goldholes.get(j).getGoldholestatus() == 2
											|| goldholes.get(j)
													.getGoldholestatus() == 1) {
										region.setType(String.valueOf(0));
									}
								}
							}
							
						
							
							mGoldPitDatas.add(region);
						}
					}
					// 获取最后一条的状态，存在金坑时，设置当天为金坑状态
					if (goldholes.size()>0&&goldholes.get(goldholes.size()-1).getTdate().equals(mSpecilKinfo.getDate())) {
						// When the newest hole falls on today's candle date, an extra type-0
						// region for today is appended; it can sit next to a region for the same
						// date from the loop above.
						MTGoldRegion region = new MTGoldRegion();
						region.setDate1(mSpecilKinfo.getDate());
						region.setDate2(mSpecilKinfo.getDate());
						region.setType(String.valueOf(0));
						mGoldPitDatas.add(region);
					}

				}
				
				
				/** 动态值data */
				if (mRequestStr.contains("dynamicval")) {
					// Each row becomes low = nman_times4, middle = nmaval and high = nman_times1,
					// kept as strings. The list is cleared only when the response has rows, so an
					// empty response keeps the old values.
					List<dynamicval> data = dataModel.getDynamicval();
					if (data!=null&&data.size()>0) {
						
						if (mActValuesDatas==null) {
							mActValuesDatas = new ArrayList<MTActValue>();
						}
						mActValuesDatas.clear();

						for (int n = 0; n < data.size(); n++) {
							String date = data.get(n).getTdate(); // 日期
							String avgStr = data.get(n).getNmaval();// 平均值
							String upStr = data.get(n).getNman_times4();// 下制线
							String downStr = data.get(n).getNman_times1();// 上制线
							MTActValue value = new MTActValue();
							value.setDate(date);
							value.setLow(upStr);
							value.setMiddle(avgStr);
							value.setHigh(downStr);
							mActValuesDatas.add(value);
						}
					}
					
				}
				
				//请求筹码锁仓指标 和主力成本线的资金概况数据： 资金流向，，资金大户进出
				if (mRequestStr.contains("product_fund")) {
					// Builds the three series row by row in the same order, so index i of each
					// list refers to the same row. The stored lists are replaced even when the
					// response is null or empty, which leaves them empty.
					List<minslines> product_fund = dataModel.getProduct_fund();
					
					// 存放资金流向数据
					List<FlowData> fundflowlist = new ArrayList<FlowData>();
					// 存放资金大户进出数据
					List<TopData> caplist = new ArrayList<TopData>();
					// 存放筹码锁仓指标进数据
					List<ChipLock> chipslock = new ArrayList<ChipLock>();
					if (product_fund!=null&&product_fund.size()>0) {
						for (int i = 0; i < product_fund.size(); i++) {
							minslines data = product_fund.get(i);
							
							//筹码锁仓指标
							ChipLock chipLock = new ChipLock();
							//时间
							String date = data.getTdate();
							chipLock.setDate(date);
							//大单加速
							chipLock.setSdl1d3wallbuy(String.valueOf(data.getAllbvolrate()));
							chipLock.setSdl1d3wallsell(String.valueOf(data.getAllsvolrate()));
							chipLock.setSdl1d3wbuy(String.valueOf(data.getAgencybvolrate()));
							chipLock.setSdl1d3wsell(String.valueOf(data.getAgencysvolrate()));
							
							// 筹码锁仓指标权限 
							int auth;
							if (MTUserInfoManager.getInstance(null).getUserDataModel()!=null) {
								auth= MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
								
							}else {
								auth = 20 ;
							}
							// Same authority rule as the snapshot above, applied to every row.
							switch (auth) {
							case 1://加速
								chipLock.setSdl(String.valueOf((data.getAgency1bsvolrate())));
								break;
							case 3://加速
								chipLock.setSdl(String.valueOf((data.getAgency3bsvolrate())));
								break;
							case 5://加速
								chipLock.setSdl(String.valueOf((data.getAgency5bsvolrate())));
								break;
							case 10://加速
								chipLock.setSdl(String.valueOf((data.getAgency10bsvolrate())));
								break;
							case 20://加速
								chipLock.setSdl(String.valueOf((data.getAgency20bsvolrate())));
								break;
							default:
								chipLock.setSdl(String.valueOf((data.getAgency20bsvolrate())));
								break;
							}
							chipslock.add(chipLock);
				    
						
							/**资金概况==主力成本线--资金流向*/
								minslines dataFundflow = product_fund.get(i);
								FlowData flowData = new FlowData();
								String date1 = dataFundflow.getTdate();
								flowData.setDate(date1);
								if (dataFundflow.getAvg5allsco()!=null) {
									flowData.setValue((double) dataFundflow.getAvg5allsco().intValue());

								}
								
								fundflowlist.add(flowData);
								
							/**资金概况==主力成本线--资金大户进出*/
								minslines dataCaplist = product_fund.get(i);
								TopData topData = new TopData();
								//时间
								String date2 = dataCaplist.getTdate();
								topData.setDate(date2);
								//万
								if (dataCaplist.getAll1bsamt()!=null&&dataCaplist.getAll3bsamt()!=null&&dataCaplist.getAll5bsamt()!=null&&dataCaplist.getAll10bsamt()!=null) {
									topData.setAll1bsamt(dataCaplist.getAll1bsamt());
									topData.setAll3bsamt(dataCaplist.getAll3bsamt());
									topData.setAll5bsamt(dataCaplist.getAll5bsamt());
									topData.setAll10bsamt(dataCaplist.getAll10bsamt());
									
								}
								
								caplist.add(topData);
						}
						
						
					}
					
					//筹码锁仓指标
					mChipLockNative.clear();
					mChipLockNative.addAll(chipslock);
					//资金流向
					mFlowDataNative.clear();
					mFlowDataNative.addAll(fundflowlist);
					//资金大户进出
					mTopDataNative.clear();
					mTopDataNative.addAll(caplist);
					
				}
				
				/** 第一行文字标数据 涨数 跌数 平数*/
				if (mRequestStr.contains("indexval")) {
					// The key is scode plus markettype, compared with mStockId plus "1" or "2".
					// For any other market id the local key ends in "null", no row matches and the
					// counts stay as they were. Example: id 000001 on market 1 matches a row with
					// scode "000001" and markettype "1".
					List<indexval> data = dataModel.getIndexval();
					if (data!=null&&data.size()>0) {
						String marketType = null; 
						if (mMarketId == 1) {
							marketType = "1";
						}else if (mMarketId == 2) {
							marketType = "2";
						}
						
						for (int i = 0; i < data.size(); i++) {
							indexval indexval = data.get(i);
							String scode = indexval.getScode()+indexval.getMarkettype();
							if ((mStockId+marketType).equals(scode)) {
									mDieNum = indexval.getFallcntInteger();
									mPingNum = indexval.getEqualcntInteger();
									mZhangNum = indexval.getRisecntInteger();
								
							}
						}
					}
					
				}
				/** 数据刷新回调 */
				EventBus.getDefault().post(new StockDetailEvent(dataTypes,mStockId+"."+mMarketId));
			}
		};
		
		}

    /**
     * 加载金坑数据
     */
    private void loadGoldPitData() {
        // Stores the raw hole rows that drawGoldTitle summarizes; a failure leaves the previous
        // rows.
        StockDataHelper.getStockTesData("goldhole",
                new StockModelListener() {
                    @Override
                    public void onSuccess(MTDataModel model) {
                        goldHoleDatas = model.getGoldhole();
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                }, MapParamsHelper.getGoldHoleeMap(mStockId + "." + mMarketId, "tdate,goldholestatus,holeearlystatus,newgoldholestatus"),
                getActivity());

    }

    /**
     * Redraws the chart for the current kLine. RadioGroup.check only moves the visual selection
     * here because onCheckedChanged is empty; loading is started by the buttons' click listeners.
     * A kLine outside 0 to 4 draws nothing.
     */
    public void updateKLineData() {
        switch (kLine) {
            case TIME_KLINE:
                isShowHalt(isShowHalt);
                mChartDataGroup.check(R.id.detail_count);
                setTimeBaseData();
                break;
            case FIVE_KLINE:
                isShowHalt(isShowHalt);
                mChartDataGroup.check(R.id.five_days);
                setTimeBaseData();
                break;
            case DAY_KLINE:
                isShowHalt(false);
                mChartDataGroup.check(R.id.k_line_daily);
                setKLineData();
                break;
            case WEEK_KLINE:
                isShowHalt(false);
                mChartDataGroup.check(R.id.k_line_weekly);
                setKLineData();
                break;
            case MONTH_KLINE:
                isShowHalt(false);
                mChartDataGroup.check(R.id.k_line_monthly);
                setKLineData();
                break;
        }
    }

    /**
     * The order book shows only on the one-day minute chart of a page that is not an index page.
     * Without minute data the chart keeps its previous content.
     */
    public void setTimeBaseData() {
        if (mNeedChange) {
            mBuy_sell_layout.setVisibility(View.GONE);
        } else if (kLine == FIVE_KLINE) {
            // 五日图时，隐藏买卖盘
            mBuy_sell_layout.setVisibility(View.GONE);
        } else {
            mBuy_sell_layout.setVisibility(View.VISIBLE);
        }
        if (timeDataList != null && timeDataList.size() > 0) {
            mMTStockChartView.mStockDisplayView.setLand(false);
            mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(timeDataList, kLine);
            mMTStockChartView.setTimeList(timeDataList);
            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = true;
        }
    }

    /**
     * The display type is set from kLine before the data, so the chart draws the series as daily,
     * weekly or monthly bars.
     */
    public void setKLineData() {
        mBuy_sell_layout.setVisibility(View.GONE);
        mMTStockChartView.mStockDisplayView.setDisplayType(kLine);
        mMTStockChartView.setData(mKinfosList, false);
        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    /**
     * Handles type-4 events. With diagnose 1 each exclusive panel is filled only when its data
     * exists, and logged-in users also see the upgrade hint. With diagnose 3 the chart updates
     * only while the fenxi tab (info 5) is selected.
     */
    public void updateDiagnoseData() {
        if (diagnose == 1) {
            mExclusiveDiagnoseData = mStockDetailInfo.getDiagnoseData();//专属诊股
            if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                showUpgradeHint(true);
            }
            if (mExclusiveDiagnoseData != null) {
                setupExclusiveDiagnosisViews();
            }

            mExclusiveScreenData = mStockDetailInfo.getSelectData();// 专属精选
            if (mExclusiveScreenData != null) {
                setupExclusiveScreenViews();
            }

            mExclusiveStocksData = mStockDetailInfo.getFireData(); // 专属金股
            if (mExclusiveStocksData != null) {
                setupExclusiveStocksViews();
            }

        } else if (diagnose == 3) { //正式诊股
            mDiagnoseInfo = mStockDetailInfo.getDiagnoseInfo();
            if (mDiagnoseInfo != null
                    && info == 5) {
                mDiagnosisChartPageView.setVisibility(View.VISIBLE);
                updateDiagnosisChart(mDiagnoseInfo);
            }
        }
    }

    /**
     * Fills the five buy and five sell levels from the latest timeline quote. Yesterday's close is
     * stored first because setColorfulTextView compares each price with it. Volumes pass through
     * guChangeToShou, which turns shares into lots.
     */
    public void setupNumbers() {
        if (mTimelines != null) {
            mStockYclose = mTimelines.getYclose();
            // 买盘
            setColorfulTextView(mBuyPriceTextViews[0], mTimelines.getB1());
            setColorfulTextView(mBuyPriceTextViews[1], mTimelines.getB2());
            setColorfulTextView(mBuyPriceTextViews[2], mTimelines.getB3());
            setColorfulTextView(mBuyPriceTextViews[3], mTimelines.getB4());
            setColorfulTextView(mBuyPriceTextViews[4], mTimelines.getB5());
            seNumAutoText(mBuyAmountTextViews[0],
                    guChangeToShou(mTimelines.getB1vol()));
            seNumAutoText(mBuyAmountTextViews[1],
                    guChangeToShou(mTimelines.getB2vol()));
            seNumAutoText(mBuyAmountTextViews[2],
                    guChangeToShou(mTimelines.getB3vol()));
            seNumAutoText(mBuyAmountTextViews[3],
                    guChangeToShou(mTimelines.getB4vol()));
            seNumAutoText(mBuyAmountTextViews[4],
                    guChangeToShou(mTimelines.getB5vol()));
            // 卖盘
            setColorfulTextView(mSalePriceTextViews[0], mTimelines.getS1());
            setColorfulTextView(mSalePriceTextViews[1], mTimelines.getS2());
            setColorfulTextView(mSalePriceTextViews[2], mTimelines.getS3());
            setColorfulTextView(mSalePriceTextViews[3], mTimelines.getS4());
            setColorfulTextView(mSalePriceTextViews[4], mTimelines.getS5());
            seNumAutoText(mSaleAmountTextViews[0],
                    guChangeToShou(mTimelines.getS1vol()));
            seNumAutoText(mSaleAmountTextViews[1],
                    guChangeToShou(mTimelines.getS2vol()));
            seNumAutoText(mSaleAmountTextViews[2],
                    guChangeToShou(mTimelines.getS3vol()));
            seNumAutoText(mSaleAmountTextViews[3],
                    guChangeToShou(mTimelines.getS4vol()));
            seNumAutoText(mSaleAmountTextViews[4],
                    guChangeToShou(mTimelines.getS5vol()));

        }
    }

    /**
     * Zero is tested first, so an empty level shows in the neutral color instead of counting as
     * below yesterday's close. Example with close 10.00: 10.05 red, 9.98 green, 10.00 gray, 0
     * neutral; each is printed with two decimals.
     */
    private void setColorfulTextView(TextView view, float count) {

        if (count == 0) {
            view.setTextColor(HelperUtil.getResColor(R.color.search_lhzh));
        } else if (count > mStockYclose) {
            view.setTextColor(HelperUtil.getResColor(R.color.chart_group_red));
        } else if (count < mStockYclose) {
            view.setTextColor(HelperUtil.getResColor(R.color.detail_green));
        } else {
            view.setTextColor(HelperUtil
                    .getResColor(R.color.live_text_room_click_gray));
        }

        view.setText(String.format("%.2f", count));
    }

    /**
     * Null volumes, which guChangeToShou returns for unknown types, print the short placeholder;
     * other values are shown rounded to whole lots.
     */
    private void seNumAutoText(AutoText view, Float volume) {

        if (volume != null) {
            view.setStr(String.format("%.0f", volume));
        } else {
            view.setStr(getResources().getString(R.string.string_null_data_short));
        }
    }

    /**
     * Runs its body at most once: a ViewStub can be inflated only once, so the non-null
     * mStockDetailView guard matters. Location capture and the scroll listener need the views
     * found in setupDetailViews, hence this order.
     */
    private void inflateView() {
        if (mStockDetailView != null) {
            return;
        }
        mStockDetailViewStub = (ViewStub) findViews(R.id.stocks_detail_main_page);
        mStockDetailView = mStockDetailViewStub.inflate();
        findViews(R.id.stocks_detail_page_loading).setVisibility(View.GONE);

        setupDetailViews();

        getInitialLocation();
        //设置滑动监听
        setScrollViewTouchListener();
    }

    /**
     * Finds and wires every view of the inflated page, in order: header, chart strip and period
     * buttons, news bars, lists, financial panel, chart view, order book, other-data bars,
     * exclusive panels and diagnosis chart. The final part hides or shows tabs according to
     * mNeedChange.
     */
    private void setupDetailViews() {
		mNewsTitleLocation = new int[2];
		mNewsTitleLocation = new int[2];
		mSettledNewsTitleLocation = new int[2];
		mSettledOthersTitleLocation = new int[2];
		mOtherDataTitleLocation = new int[2];
		mNewsMainBodyLocation = new int[2];

        mMainScrollView = (MTScrollView) mStockDetailView.findViewById(R.id.stocks_detail_scroll_view);
		mStockTitleHeader = (LinearLayout)mStockDetailView.findViewById(R.id.stocks_datail_header);
		mStockTitleView = mStockDetailView.findViewById(R.id.fragment_stock_detail_title);
		// mHeaderColor is -1 on the first inflate; setBackground replaces it later.
		mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));
		mFinancingIcon = (ImageView)mStockTitleView.findViewById(R.id.financing_icon);
		mStockTitleName = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_name);
		mStockTitleId = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_id);

		if (mStockName != null && mStockId != null) {
			mStockTitleName.setText(mStockName);
			mStockTitleId.setText(mStockId);
		}

	    mTransactionStatusTv = (TextView) mStockTitleView.findViewById(R.id.transaction_status);
        mCurrentTimeTv = (TextView) mStockTitleView.findViewById(R.id.current_time);
        mBackBtn = (ImageView) mStockTitleView.findViewById(R.id.btn_back);
        mSearchBtn = (ImageView) mStockTitleView.findViewById(R.id.btn_search);
        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);



        // The header container is emptied before inflating, so a second call does not stack two
        // headers. mNeedChange picks the layout that holds the amount and rise, flat and fall
        // counts.
        mStockTitleHeader.removeAllViews();
        
        if(mNeedChange)
        	mStockTopDataView  = View.inflate(getContext(),R.layout.stocks_detail_main_title,mStockTitleHeader);
        else
        	mStockTopDataView  = View.inflate(getContext(),R.layout.stocks_detail_main_title_simple,mStockTitleHeader);
		SkinManager.getInstance().injectSkin(mStockDetailView);

		mNowPriceTextView = (AutoText) mStockTopDataView.findViewById(R.id.now_price);
        mChangeValuTextView = (StockColorView)findViews(R.id.change_value);
        mChangeRateTextView = (StockColorView)findViews(R.id.change_rate);
	
		mYCloseTextView = (TextView) mStockTopDataView.findViewById(R.id.yesterday_close);
		mYCloseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		mOpenTextView = (TextView) mStockTopDataView.findViewById(R.id.open);
		mOpenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		mMaxHighTextView = (TextView) mStockTopDataView.findViewById(R.id.max_high);
		mMaxHighTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		mMinLowTextView = (TextView) mStockTopDataView.findViewById(R.id.min_low);
		mMinLowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		mTransactionVolumeTextView = (TextView) mStockTopDataView.findViewById(R.id.trading_volume);
		mTransactionVolumeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		mRurnOverTextView = (TextView) mStockTopDataView.findViewById(R.id.turn_over);
		mRurnOverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		
		mStockTopDataView.setOnClickListener(this);

		mChengJiaoE = (TextView) mStockTopDataView.findViewById(R.id.chengjiae);
		mPing = (TextView) mStockTopDataView.findViewById(R.id.ping);
		mZhang = (TextView) mStockTopDataView.findViewById(R.id.zhang);
		mDie = (TextView) mStockTopDataView.findViewById(R.id.die);


		mStockChartView = mStockDetailView.findViewById(R.id.stocks_detail_chart);


		mTimeDetailsShow = (LinearLayout) mStockChartView.findViewById(R.id.fragment_stock_detail_shows_linear);
        mTimes = (TextView) mTimeDetailsShow.findViewById(R.id.time);
        mPrices = (TextView) mTimeDetailsShow.findViewById(R.id.price);
        mZDPrices = (TextView) mTimeDetailsShow.findViewById(R.id.zd_price);
        mZDPercents = (TextView) mTimeDetailsShow.findViewById(R.id.zd_percent);
        mVolumes = (TextView) mTimeDetailsShow.findViewById(R.id.shou);

		mChartDataGroup = (RadioGroup)mStockDetailView.findViewById(R.id.stocks_detail_chart_group);
        SkinManager.getInstance().injectSkin(mChartDataGroup);
		mChartDataGroup.setOnCheckedChangeListener(this);
		int changeSize = MTMyActivity.GP(46);
		mDetailCount = (RadioButton) findViews(R.id.detail_count);
        mDetailCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeSize);
        mFiveDays = (RadioButton) findViews(R.id.five_days);
        mFiveDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeSize);
        mKLineDaily = (RadioButton) findViews(R.id.k_line_daily);
        mKLineDaily.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeSize);
        mKLineWeekly = (RadioButton) findViews(R.id.k_line_weekly);
        mKLineWeekly.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeSize);
        mKLineMonthly = (RadioButton) findViews(R.id.k_line_monthly);
        mKLineMonthly.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeSize);

		mDetailCount.setOnClickListener(this);
        mFiveDays.setOnClickListener(this);
        mKLineDaily.setOnClickListener(this);
        mKLineWeekly.setOnClickListener(this);
        mKLineMonthly.setOnClickListener(this);
		// The chart selection is restored from the static KLINE, so the page opens on the period
		// last chosen on any detail page. Every case except default sets mLastCheckChartButton
		// through refreshRadioBtn before it is made bold below.
		switch (MTDetailActivity.KLINE) {
			case TIME_KLINE:
				kLineType = "TIME_BASE_INFO";
				refreshRadioBtn(mDetailCount);
				break;
			case FIVE_KLINE:
				kLineType = "TIME_BASE_INFO";
				refreshRadioBtn(mFiveDays);
				break;
			case DAY_KLINE:
				kLineType = "KLINE_DAY";
				refreshRadioBtn(mKLineDaily);
				break;
			case WEEK_KLINE:
				kLineType = "KLINE_WEEK";
				refreshRadioBtn(mKLineWeekly);
				break;
			case MONTH_KLINE:
				kLineType = "KLINE_MONTH";
				refreshRadioBtn(mKLineMonthly);
				break;
			default:
				break;
		}

		((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		mNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title);
		mNewsTitleGroup = (RadioGroup)mNewsTitleView;
        SkinManager.getInstance().injectSkin(mNewsTitleGroup);
		
		initNewTitleRadioBtn(R.id.fenxi);
		initNewTitleRadioBtn(R.id.news);
		initNewTitleRadioBtn(R.id.notice);
		initNewTitleRadioBtn(R.id.radio_briefing);
		initNewTitleRadioBtn(R.id.research_report);
		initNewTitleRadioBtn(R.id.finance_report);

		mNewsTitleGroup.check(R.id.fenxi);
		mNewsTitleGroup.setOnCheckedChangeListener(this);

		mSettledNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title_settled);
		mSettledNewsTitleGroup = (RadioGroup)mSettledNewsTitleView.findViewById(R.id.total_news_group);
		mSettledNewsRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.news);
		mSettledNoticeRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.notice);
		mSettledResearchReportRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.research_report);
		mSettledFinanceReportRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.finance_report);

		mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());
		mSettledNewsTitleGroup.setOnCheckedChangeListener(this);
		mSettledNewsRadioButton.setOnClickListener(this);
		mSettledNoticeRadioButton.setOnClickListener(this);
		mSettledResearchReportRadioButton.setOnClickListener(this);
		mSettledFinanceReportRadioButton.setOnClickListener(this);
		
		// The inline bar starts on fenxi while the settled bar starts on news.
		// mLastClickNewsButton is then set to newsRadioArrays.valueAt(0), the button with the
		// lowest id.
		mLastClickNewsButton = newsRadioArrays.valueAt(0);
		setRedBottomLine(mLastClickNewsButton);

        // Requests the diagnose data as soon as the news bar exists; its result fills the
        // diagnosis chart under the fenxi tab.
        loadDiagnoses();

		mBaseFrame = (LinearLayout)mStockDetailView.findViewById(R.id.news_main_body);
		mBaseLinear = mStockDetailView.findViewById(R.id.list);
		mNewsListView = (ListView)mStockDetailView.findViewById(R.id.news_list);
            noticeLv = (RecyclerView) mStockDetailView.findViewById(R.id.notice_list);
            noticeLv.setLayoutManager(new FullyLinearLayoutManager(getContext()));
            noticeLv.setHasFixedSize(true);
            noticeLv.setNestedScrollingEnabled(false);
		
		mNewsListAdapter = new NewsListAdapter(getContext());
		mNewsListView.setAdapter(mNewsListAdapter);
		mNewsListView.setOnItemClickListener(this);

        mFinancialReportView = mStockDetailView.findViewById(R.id.stocks_detail_financial_report);
        mFinancialStockName = (TextView) mFinancialReportView.findViewById(R.id.stock_name);
        mFinancialNetProfitGrowthRate = (TextView) mFinancialReportView.findViewById(R.id.net_profit_growth_rate);
        mFinancialCirculationStock = (TextView) mFinancialReportView.findViewById(R.id.circulation_stock);
        mFinancialReturnOnEquity = (TextView) mFinancialReportView.findViewById(R.id.return_on_equity);
        mFinancialAccumulationFund = (TextView) mFinancialReportView.findViewById(R.id.accumulation_fund_per_share);
        mFinancialNetAssetValue = (TextView) mFinancialReportView.findViewById(R.id.net_asset_value_per_share);
        mFinancialEarnings = (TextView) mFinancialReportView.findViewById(R.id.earnings_per_share_yuan);
        mFinancialCashFlow = (TextView) mFinancialReportView.findViewById(R.id.cash_flow_per_share);
        mFinancialGeneralCapital = (TextView) mFinancialReportView.findViewById(R.id.general_capital);
        mFinancialAssetLiabilityRatio = (TextView) mFinancialReportView.findViewById(R.id.asset_liability_ratio);
        mFinancialEquityRatio = (TextView) mFinancialReportView.findViewById(R.id.equity_ratio);
        mFinancialGrossProfitMargin = (TextView) mFinancialReportView.findViewById(R.id.gross_profit_margin);
        mFinancialGrowthRateOfIncome = (TextView) mFinancialReportView.findViewById(R.id.growth_rate_of_income);

        mStocksChartArea = mStockDetailView.findViewById(R.id.stocks_chart_area);
        MTActivity.registerDoubleClickListener(mStocksChartArea,this);

        mMTStockChartView = (MTStockChartView)mStockDetailView.findViewById(R.id.stock_chart_view);
        if (mMTStockChartView != null) {
            mMTStockChartView.setIChartView(mIChartView);
            mMTStockChartView.setIDoubleClick(this);
            // The touch layers are optional on the chart view; each one present reports to this
            // fragment's onTouchDown, onTouchMove and onTouchUp.
            if(mMTStockChartView.mTouchLineLayerView!=null){
                mMTStockChartView.mTouchLineLayerView.registerTouchListener(this,0);
            }
            
            if(mMTStockChartView.mTouchLayerView!=null){
                mMTStockChartView.mTouchLayerView.registerTouchListener(this,false);
            }
        }


          mBuy_sell_layout = (TableLayout) findViews(R.id.buy_sell_layout);


          // Index 0 is level one; setupNumbers writes the levels in this order.
          mBuyPriceTextViews = new TextView[]{
                  (TextView) findViews(R.id.buy_one_price),
                  (TextView) findViews(R.id.buy_two_price),
                  (TextView) findViews(R.id.buy_three_price),
                  (TextView) findViews(R.id.buy_four_price),
                  (TextView) findViews(R.id.buy_five_price)
          };

          mBuyAmountTextViews = new AutoText[]{
                  (AutoText) findViews(R.id.buy_one_amount),
                  (AutoText) findViews(R.id.buy_two_amount),
                  (AutoText) findViews(R.id.buy_three_amount),
                  (AutoText) findViews(R.id.buy_four_amount),
                  (AutoText) findViews(R.id.buy_five_amount)
          };

        // Amounts are right-aligned, capped in text size and colored from the theme.
        for (AutoText mBuyAmountTextView : mBuyAmountTextViews) {
            mBuyAmountTextView.setAlign(Paint.Align.RIGHT);
            mBuyAmountTextView.setMaxTextSize(MTMyActivity.GP(36));
            mBuyAmountTextView.setColorText(HelperUtil.getThemeColors());
        }

        mSalePriceTextViews = new TextView[]{
                  (TextView) findViews(R.id.sale_one_price),
                  (TextView) findViews(R.id.sale_two_price),
                  (TextView) findViews(R.id.sale_three_price),
                  (TextView) findViews(R.id.sale_four_price),
                  (TextView) findViews(R.id.sale_five_price)
          };

        mSaleAmountTextViews = new AutoText[]{
                (AutoText) findViews(R.id.sale_one_amount),
                (AutoText) findViews(R.id.sale_two_amount),
                (AutoText) findViews(R.id.sale_three_amount),
                (AutoText) findViews(R.id.sale_four_amount),
                (AutoText) findViews(R.id.sale_five_amount)
        };

        for (AutoText mSaleAmountTextView : mSaleAmountTextViews) {
            mSaleAmountTextView.setAlign(Paint.Align.RIGHT);
            mSaleAmountTextView.setMaxTextSize(MTMyActivity.GP(36));
            mSaleAmountTextView.setColorText(HelperUtil.getThemeColors());
        }

		// The three-argument findWithRoot calls attach this fragment as click listener; the inline
		// dedicated-data button gets its listener separately below.
		mOtherDataTitleView = findWithRoot(mStockDetailView,R.id.stocks_detail_main_other_data_header);
        mOtherDataTitileGroup = (RadioGroup)findWithRoot(mOtherDataTitleView,R.id.other_data_group);
        mDedicatedDataRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.dedicated_data);
        mF10RadioButton = (RadioButton) findWithRoot(mOtherDataTitleView,R.id.f10,this);
        mChartRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.chart, this);
        mOtherDataTitileGroup.setOnCheckedChangeListener(this);
		
		mDedicatedDataRadioButton.setOnClickListener(this);
		
		mSettledOtherDataTitleView = findWithRoot(mStockDetailView,R.id.stocks_detail_main_other_data_header_settled);
        mSettledOtherDataTitileGroup = (RadioGroup)findWithRoot(mSettledOtherDataTitleView,R.id.other_data_group);
        mSettledDedicatedDataRadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.dedicated_data,this);
        mSettledF10RadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView,R.id.f10,this);
        mSettledChartRadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.chart, this);
        mSettledOtherDataTitileGroup.setOnCheckedChangeListener(this);
		
		// The dedicated-data tab starts as the selected other-data tab; the index branch below
		// replaces it with the chart tab.
		mLastClickOthersButton = mDedicatedDataRadioButton;
        mOtherDataBody = findWithRoot(mStockDetailView, R.id.stocks_detail_main_other_data);

        mExclusiveData = mStockDetailView.findViewById(R.id.exclusive_data);
        mExclusiveDataTopView = mExclusiveData.findViewById(R.id.exclusive_data_hint);
        mBtnUpgrade = (TextView) findWithRoot(mExclusiveData, R.id.btn_upgrade, this);
        mBtnLogin = (TextView) findWithRoot(mExclusiveData, R.id.btn_login, this);
        mExclusiveDataDiagnosis = mExclusiveData.findViewById(R.id.exclusive_data_diagnosis);
        mDiagnosisTheTideTide = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.the_tide_tide);
        mDiagnosisDynamicValuation = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.dynamic_valuation);
        mDiagnosisComprehensiveScore = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.comprehensive_score);
        mDiagnosisTopFund = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.top_fund);
        mDiagnosisBehaviorScore = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.behavior_score);
        mDiagnosisGoldPit = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.gold_pit);

        haveLogin();

        mExclusiveDataScreen = mExclusiveData.findViewById(R.id.exclusive_data_screen);
        mScreenHotHitting = (TextView) mExclusiveDataScreen.findViewById(R.id.hot_hitting);
        mScreenConsumerGoods = (TextView) mExclusiveDataScreen.findViewById(R.id.consumer_goods);
        mScreenGoldenEye = (TextView) mExclusiveDataScreen.findViewById(R.id.golden_eye);
        mScreenNewsNotic = (TextView) mExclusiveDataScreen.findViewById(R.id.news_notice);
        mScreenPasswordProtectVideo = (TextView) mExclusiveDataScreen.findViewById(R.id.password_protect_video);
        mScreenPasswordProtectVideo.setOnClickListener(this);


        mExclusiveDataStocks = mExclusiveData.findViewById(R.id.exclusive_data_stocks);
        mStocksPrivatePredators = (TextView) mExclusiveDataStocks.findViewById(R.id.private_predators);
        mStocksGoldenLine = (TextView) mExclusiveDataStocks.findViewById(R.id.golden_line);
        mStocksCoreInstitution = (TextView) mExclusiveDataStocks.findViewById(R.id.core_institution);
        mStocksExclusiveReport = (TextView) findWithRoot(mExclusiveDataStocks, R.id.exclusive_report, this);
        mStocksPasswordProtectVideo = (TextView) findWithRoot(mExclusiveDataStocks, R.id.password_protect_video, this);


        // The video and report buttons start disabled with the placeholder text until exclusive
        // data arrives.
        setExclusivityDataButton(mScreenPasswordProtectVideo, false);
        setExclusivityDataButton(mStocksExclusiveReport, false);
        setExclusivityDataButton(mStocksPasswordProtectVideo, false);

        mDiagnosisChartPageView = mStockDetailView.findViewById(R.id.diagnosis_chart);
        SkinManager.getInstance().injectSkin(mDiagnosisChartPageView);
        mFundFlowGraph = (MTHistogram) mDiagnosisChartPageView.findViewById(R.id.diagnosis_detail_IQchart);
        mCyGraph = (MTHistogram) mDiagnosisChartPageView.findViewById(R.id.diagnosis_detail_cygraph);
        mBeFundGraph = (MTHistogram) mDiagnosisChartPageView.findViewById(R.id.diagnosis_detail_befund);

        mMainProfit = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_profit);
        mMainBuy = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_buy);
        mMainSell = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_sell);
        mMainRate = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_rate);
        mPubProfit = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_profit);
        mPubBuy = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_buy);
        mPubSell = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_sell);
        mPubRate = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_rate);

        mShowMoreDiagnosisButton = (TextView) findWithRoot(mDiagnosisChartPageView, R.id.show_more_diagnosis, this);

        mUpgradeRightView = mStockDetailView.findViewById(R.id.upgrade_right);
        mUpgradeRightButton = (TextView)mUpgradeRightView.findViewById(R.id.upgrade);
        mUpgradeRightButton.setOnClickListener(this);

        mAlarmAndDelete = (LinearLayout)mStockDetailView.findViewById(R.id.alarm_and_delete);
        mZiXuanRelative = (RelativeLayout)mStockDetailView.findViewById(R.id.zixuan_relative);
        SkinManager.getInstance().injectSkin(mZiXuanRelative);
        mAlarmBtn = (TextView) findWithRoot(mStockDetailView, R.id.stocks_early_warning, this);
        mAlarmBtn.setVisibility(View.GONE);
        mAddOptionalBtn = findWithRoot(mStockDetailView, R.id.stocks_add_custom, this);
        mDeleteOptionalBtn = (TextView)findWithRoot(mStockDetailView, R.id.stocks_delete_custom, this);
        // The add button is shown when the stock is not in the custom list, the alarm and delete
        // pair when it is.
        if(mIsInCustomList){
        	mAddOptionalBtn.setVisibility(View.GONE);
        	mAlarmAndDelete.setVisibility(View.VISIBLE);
        }else{
        	mAlarmAndDelete.setVisibility(View.GONE);
        	mAddOptionalBtn.setVisibility(View.VISIBLE);
        }
        // Index pages hide the notice, research, finance report and dedicated-data tabs.
        // valueAt(2), (3) and (4) are positions in id order, so their parents are the rows hidden.
        // The other-data bar is forced onto the chart tab, the chart and settled news buttons
        // become unclickable, and the diagnosis chart shows only if diagnose info already exists.
        if(mNeedChange){

            ((View)newsRadioArrays.valueAt(2).getParent()).setVisibility(View.GONE);
            ((View)newsRadioArrays.valueAt(3).getParent()).setVisibility(View.GONE);
            ((View)newsRadioArrays.valueAt(4).getParent()).setVisibility(View.GONE);
            mSettledNoticeRadioButton.setVisibility(View.GONE);
            mSettledResearchReportRadioButton.setVisibility(View.GONE);
            mSettledFinanceReportRadioButton.setVisibility(View.GONE);
            mDedicatedDataRadioButton.setVisibility(View.GONE);
            mSettledDedicatedDataRadioButton.setVisibility(View.GONE);
            
            mLastClickOthersButton = mChartRadioButton;
            newsRadioArrays.get(R.id.news).setChecked(false);
            newsRadioArrays.get(R.id.news).setClickable(true);
            mChartRadioButton.setClickable(false);
            
            mSettledNewsRadioButton.setChecked(false);
            mSettledNewsRadioButton.setClickable(false);
            mSettledChartRadioButton.setClickable(false);
            
            mExclusiveData.setVisibility(View.GONE);

            

            if(mDiagnoseInfo!=null){
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.VISIBLE);
            }else{
                mUpgradeRightView.setVisibility(View.VISIBLE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
            }
        }else{

            ((View)newsRadioArrays.valueAt(2).getParent()).setVisibility(View.VISIBLE);
            ((View)newsRadioArrays.valueAt(3).getParent()).setVisibility(View.VISIBLE);
            ((View)newsRadioArrays.valueAt(4).getParent()).setVisibility(View.VISIBLE);
            mSettledNoticeRadioButton.setVisibility(View.VISIBLE);
            mSettledResearchReportRadioButton.setVisibility(View.VISIBLE);
            mSettledFinanceReportRadioButton.setVisibility(View.VISIBLE);
            mDedicatedDataRadioButton.setVisibility(View.VISIBLE);
            mSettledDedicatedDataRadioButton.setVisibility(View.VISIBLE);
            mLastClickOthersButton = mDedicatedDataRadioButton;
        }

        mKLineZhibiaoRootView = findViews(R.id.rl_zhi_biao_root);
        mGoldPitTitle = (TextView) findViews(R.id.tv_zhi_biao_title);
        initGoldViewState();

    }

	/**
	 * Registers an inline news button in newsRadioArrays; a tap on the button already selected is
	 * ignored, any other goes to commonClickNewsBtn.
	 */
	private void initNewTitleRadioBtn(@IdRes int id) {
		RadioButton radioButton = (RadioButton) mNewsTitleView.findViewById(id);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		newsRadioArrays.put(id, radioButton);
		radioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLastClickNewsButton == v)
					return;
				commonClickNewsBtn((RadioButton) v);
			}
		});
	}

	/**
	 * Created on first use and reused; index pages use the changed variant below instead.
	 */
	private MTStocksDetailOfferDialog getStocksDetailOfferDialog() {
		if (null == mStocksDetailOfferDialog) {
			mStocksDetailOfferDialog = new MTStocksDetailOfferDialog(mSelf, R.style.FuturesBottomDialog);

		}
		return mStocksDetailOfferDialog;
	}

	private MTChangedStocksDetailOfferDialog getChangedStocksDetailOfferDialog() {
		if (null == mChangedStocksDetailOfferDialog) {
			mChangedStocksDetailOfferDialog = new MTChangedStocksDetailOfferDialog(mSelf, R.style.FuturesBottomDialog);
		}
		return mChangedStocksDetailOfferDialog;
	}

	/**
	 * Positions are only valid after layout, so they are read in the first pre-draw pass and the
	 * listener removes itself at once; the null guard keeps a later pass from overwriting them.
	 * The offer dialog is then sized with a fixed top margin of 150 px.
	 */
	private void getInitialLocation() {
		final ViewTreeObserver viewTreeObserver = mMainScrollView.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				viewTreeObserver.removeOnPreDrawListener(this);
				if (null == mInitialNewsTitleLocation) {
					mInitialChartTitleLocation = new int[2];
					mInitialNewsTitleLocation = new int[2];
					mInitialOthersTitleLocation = new int[2];
					mNewsTitleView.getLocationOnScreen(mInitialNewsTitleLocation);
					mOtherDataTitleView.getLocationOnScreen(mInitialOthersTitleLocation);
					mStockChartView.getLocationOnScreen(mInitialChartTitleLocation);
					int topMarg = 150;
					initDiaLogAndOthers(topMarg);
				}
				return true;
			}
		});
	}

	/**
	 * The height leaves topMarg plus the status bar free at the top. Example: a 1920 px tall
	 * screen, a 60 px status bar and topMarg 150 give a dialog 1920 − 210 = 1710 px tall, full
	 * width and anchored to the bottom; the other-data body and upgrade panel get that height as
	 * their minimum.
	 */
	private void initDiaLogAndOthers(int topMarg) {
		Window stocksDetailOfferDialogWindow;
		if (mNeedChange){
			stocksDetailOfferDialogWindow =  getChangedStocksDetailOfferDialog().getWindow();
		}else{
			stocksDetailOfferDialogWindow = getStocksDetailOfferDialog().getWindow();
		}

		WindowManager wm = ((Activity) mSelf).getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		WindowManager.LayoutParams p = stocksDetailOfferDialogWindow.getAttributes();
		// Clearing the dim flag leaves the page above the dialog undimmed.
		stocksDetailOfferDialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Rect rect = new Rect();
		// 取得整个视图部分,注意，如果窗口还没有显示，是获取不到高度的，因此，需要在显示后调用
		((Activity) mSelf).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBar = rect.top;
		topMarg += statusBar;
		p.width = outMetrics.widthPixels;
		p.height = outMetrics.heightPixels - topMarg;
		stocksDetailOfferDialogWindow.setAttributes(p);
		stocksDetailOfferDialogWindow.setGravity(Gravity.BOTTOM);

		mOtherDataBody.setMinimumHeight(outMetrics.heightPixels - topMarg);
		mUpgradeRightView.setMinimumHeight(outMetrics.heightPixels - topMarg);
	}

	/**
	 * The first alternative \s* also matches empty strings, so replaceAll strips every whitespace
	 * run. Example: "a b", a newline and " c" become "abc"; null returns an empty string.
	 */
	private String fixSpeCharacter(String old) {
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m;
		String stringResult = "";
		if (old != null) {
			m = p.matcher(old);
			stringResult = m.replaceAll("");
		}
		return stringResult;
	}

	/**
	 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the GMT+08 zone, whatever the device's
	 * zone is.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(TextView textView, long time) {
		SimpleDateFormat sdf;
		Date time_last = new Date(time);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(time_last);
		String dataTime = "";
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		dataTime = (sdf.format(time_last));
		String space = " ";
		space.substring(0, space.length());
		textView.setText(dataTime);
	}

	/**
	 * Timer callback. It reloads only while the global selection is the one-day minute chart, and
	 * the event posted afterwards carries whatever dataTypes currently holds.
	 */
	public void refreshTimeData() {
		if (MTDetailActivity.KLINE == TIME_KLINE) {
			kLineType = "TIME_BASE_INFO";
			getCommonBaseData();
		}
	}

	/**
	 * Re-reads the arguments only when mStockId is null; mStockId starts as an empty string, so
	 * this needs a bundle that returned null earlier. Then it syncs the custom buttons and the
	 * chart radio to the static KLINE and requests data with event type 1.
	 */
	public void refreshData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (mStockId == null) {
				mStockId = bundle.getString("STOCK_ID");
				mStockName = bundle.getString("STOCK_NAME");
				mMarketId = bundle.getInt("MARKET_ID");
				mIsInCustomList = bundle.getBoolean("STOCK_CHOSEN");
				// 判断是否为上证综指、深证成指或创业板指
				if ("000001".equals(mStockId) && mMarketId == 1){
					mNeedChange = true;
				}else if("399001".equals(mStockId) && mMarketId == 2){
					mNeedChange = true;
				}else{
					mNeedChange = "399006".equals(mStockId) && mMarketId == 2;
				}
			}
		}

		if (mAddOptionalBtn != null) {
			if (mIsInCustomList) {
				mAddOptionalBtn.setVisibility(View.GONE);
				mAlarmAndDelete.setVisibility(View.VISIBLE);
			} else {
				mAlarmAndDelete.setVisibility(View.GONE);
				mAddOptionalBtn.setVisibility(View.VISIBLE);
			}
		}

		// Index pages use the diagnose-info variant.
		if (mNeedChange) {
			diagnosisType = "DIAGNOSE_INFO";
		}

		dataTypes = 1;
		switch (MTDetailActivity.KLINE) {
			case TIME_KLINE:
				kLineType = "TIME_BASE_INFO";
				// The guards skip the radio update until the page has been inflated.
				if (mLastCheckChartButton != null && mChartDataGroup != null && mDetailCount != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mDetailCount;
					mChartDataGroup.check(R.id.detail_count);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case FIVE_KLINE:
				kLineType = "TIME_BASE_INFO";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mFiveDays != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mFiveDays;
					mChartDataGroup.check(R.id.five_days);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case DAY_KLINE:    //日K
				kLineType = "KLINE_DAY";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mKLineDaily != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mKLineDaily;
					mChartDataGroup.check(R.id.k_line_daily);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case WEEK_KLINE:    //周K
				kLineType = "KLINE_WEEK";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mKLineWeekly != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mKLineWeekly;
					mChartDataGroup.check(R.id.k_line_weekly);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			case MONTH_KLINE:    //月K
				kLineType = "KLINE_MONTH";
				if (mLastCheckChartButton != null && mChartDataGroup != null && mKLineMonthly != null) {
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					mLastCheckChartButton = mKLineMonthly;
					mChartDataGroup.check(R.id.k_line_monthly);
					((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
				break;
			default:
				break;
		}
		getCommonBaseData();
	}

	@Override
	public void newProgressDialog() {
		super.newProgressDialog();
		// The dialog is shown only once the page is inflated and the fragment is visible;
		// otherwise only the base method runs.
		if (mStockDetailView != null && isVisible()) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	/**
	 * The request is built from kLine, so callers update kLine before calling; the event type is
	 * reset to a full refresh.
	 */
	public void loadKLineData(String resource) {
		newProgressDialog();
		dataTypes = 1;
		getCommonBaseData();

	}

	/**
	 * Picks the data set names and row count for the current chart; each name switches on a block
	 * in the shared listener. Example: the daily chart asks for 160 rows and also starts the 57
	 * gold line load. A kLine outside 0 to 4 resends the previous mRequestStr with a null size.
	 */
	private void getCommonBaseData() {
		String size = null;
		if (kLine == TIME_KLINE) {
			mRequestStr = "timeline,minsline,indexval,stock_info,eachtrade,product_fund";
			size = "241";
		} else if (kLine == FIVE_KLINE) {
			mRequestStr = "minsline_5m,indexval,stock_info,timeline";
			size = "240";
		} else if (kLine == DAY_KLINE) {
			mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,indexval,product_fund";
			size = "160";
			load57GoldLine(size);		// 57金线
		} else if (kLine == WEEK_KLINE) {
			mRequestStr = "timeline,stock_info,indexval,kline_week";
			size = "160";
		} else if (kLine == MONTH_KLINE) {
			mRequestStr = "timeline,stock_info,indexval,kline_month";
			size = "160";
		}
		StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
				mStockId + "." + mMarketId, null, null, size, getActivity());
	}

	/**
     * 加载57金线数据
     */
	private void load57GoldLine(final String klineSize) {
		// Loads once per fragment, only for advanced-class users on stock 000001: a non-empty
		// cache skips the request, and the result goes straight to the chart.
		if (!UserManagerHelper.isJoinAdvancedClass() || !"000001".equals(mStockId)) {
			return;
		}

		if (EmptyUtils.isNotEmpty(gold57LineDatas)) {
			return;
		}
		StockDataHelper.getStockTesData("goldline", new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel mtDataModel) {
				gold57LineDatas = mtDataModel.getGoldline();
				mMTStockChartView.setGold57Datas(gold57LineDatas);
			}

			@Override
			public void onFailure(String code) {

			}
		}, MapParamsHelper.get57GoldLineMap(mStockId + "." + mMarketId, "avg57,sum56,goldholeAssisted,tdate", klineSize), getActivity());
    }

	/**
	 * Financial data is fetched once, then redrawn from mFinanceReportData on later selections.
	 */
	public void loadFinaecData(String resource) {
		if (mFinanceReportData == null) {
			loadFinanceData();
		} else {
			setFinancialReportData();
		}
	}

	/**
	 * Only the first stockcompare row is shown; an empty result closes the dialog and leaves the
	 * panel unchanged, and a failure shows the code as a toast.
	 */
	public void loadFinanceData() {
		newProgressDialog();
		StockDataHelper.getStockModelData(new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel mtDataModel) {
				cancleProgressDialog();
				if (EmptyUtils.isNotEmpty(mtDataModel.getStockcompare())) {
					mFinanceReportData = mtDataModel.getStockcompare().get(0);
					setFinancialReportData();
				}
			}

			@Override
			public void onFailure(String code) {
				cancleProgressDialog();
				ToastUtil.showToast(code);
			}
		}, MapParamsHelper.getStockFinaecReporMap("stockcompare", mStockId + "." + mMarketId), getActivity());
	}

	/**
	 * Fetches when there is no adapter or it has no rows yet, installing a new empty adapter
	 * first; otherwise it only shows the list. The subscription is registered under the activity's
	 * local class name.
	 */
	private void getNoticeData() {
		if (null == noticeAdapter || !EmptyUtils.isNotEmpty(noticeAdapter.getDatas())) {
			noticeAdapter = new CompanyNoticeAdapter();
			noticeLv.setAdapter(noticeAdapter);
			newProgressDialog();

			Subscription subscription = NetHelper.getObservable2("/shdd/getcompublic", MapParamsHelper.getComprofileMap("/shdd/getcompublic", mStockId))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Response3Bean>() {
						@Override
						public void call(Response3Bean s) {
							List<CompanyNoticeBean> mNoticeList = FastJSONParser.getBeanList(s.getCominfo(), CompanyNoticeBean.class);
							noticeAdapter.updateViews(mNoticeList);
							noticeLv.setVisibility(View.VISIBLE);
							cancleProgressDialog();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							cancleProgressDialog();
							ToastUtil.showToast(throwable.getMessage());
						}
					});
			CompositeUtil.getInstance().addSub(subscription, getActivity().getLocalClassName());
			return;
		}
		noticeLv.setVisibility(View.VISIBLE);
	}

	/**
	 * dataTypes is set to 3, but the news reply goes through its own callback and posts no
	 * StockDetailEvent.
	 */
	public void loadNewsData(String resource) {
		newProgressDialog();
		dataTypes = 3;
		int type = getNewType(resource);
		getNewsData(type, mStockId, mMarketId, true);
	}

	/**
	 * Maps the category to the server type code: NEWS 9, BOARD_NEWS 10, RESEARCH_NEWS 11, anything
	 * else 0.
	 */
	private int getNewType(String category) {
		switch (category) {
			case "NEWS":
				return 9;
			case "RESEARCH_NEWS":
				return 11;
			case "BOARD_NEWS":
				return 10;
		}
		return 0;
	}

	/**
	 * Cancels any call still tagged "news"+id first, so a quick tab switch drops the older reply.
	 * Pages hold 5 items; a refresh starts at the beginning, while a load-more passes "from" as
	 * the current length of the news list (info 1) or research list (info 3). Example: with 10
	 * news items loaded, load-more sends from = 10.
	 */
	private void getNewsData(final int infoCategory, final String id, final int marketId, final boolean isRefresh) {
		CallHelper.cancelCall("news" + id);
		int newStartId = -1;
		Map params = MapParamsHelper.getNewsListMaps("ifs/get_info.ifs", infoCategory, 5, id, marketId, newStartId);
		if (!isRefresh) {
			int offset = 0;
			switch (info) {
				case 1:
					offset = mNewsList.size();
					break;
				case 3:
					offset = mResearchReportList.size();
					break;
			}
			params.put("from", offset);
		}
		NetHelper.getJsonDataMoney(params, "ifs/get_info.ifs", new HttpCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				cancleProgressDialog();
				try {
					List<NewsBean> dataList = FastJSONParser.getBeanList(s, NewsBean.class);
					// A refresh replaces the list and a load-more appends to it; only info 1 and 3
					// store anything, and the adapter is notified in every case. A parse error is
					// caught and leaves the lists as they were.
					if (isRefresh) {
						switch (info) {
							case 1:
								mStockDetailInfo.setNewsList(dataList);
								mNewsList = mStockDetailInfo.getNewsList();
								break;
							case 3:
								mStockDetailInfo.setResarchReport(dataList);
								mResearchReportList = mStockDetailInfo.getResarchReport();
								break;
						}
					} else {
						switch (info) {
							case 1:
								mStockDetailInfo.getNewsList().addAll(dataList);
								mNewsList = mStockDetailInfo.getNewsList();
								break;
							case 3:
								mStockDetailInfo.getResarchReport().addAll(dataList);
								mResearchReportList = mStockDetailInfo.getResarchReport();
								break;
						}
					}
					mNewsListAdapter.notifyDataSetChanged();
				} catch (MTException e) {
				}
			}

			@Override
			public void onFailure(String s) {
				cancleProgressDialog();
				// Code 990502 goes to the activity's token-invalid handling; other codes are shown
				// as a toast.
				if ("990502".equals(s)) {
					((MTDetailActivity) mSelf).setTokenInvalid((MTDetailActivity) mSelf);
				} else {
					ToastUtil.showToast(s);
				}
			}
		}, "news" + id, true);
	}

	/**
	 * Sends no request. Setting dataTypes to 4 makes the next response of the shared listener
	 * arrive as a diagnose event, which onStockDetailEvent routes to updateDiagnoseData before
	 * resetting dataTypes to INIT_TYPE.
	 */
	public void loadDiagnoseData(String resource) {
		newProgressDialog();
		dataTypes = 4;
	}

	/**
	 * Same as loadDiagnoseData without the progress dialog.
	 */
	public void loadDiagnoseInfo(String requestStr) {
		dataTypes = 4;
	}

	/**
	 * mRequestStr is swapped to the diagnose string only while the shared listener runs and
	 * restored in finally, so afterwards it holds the quote request's names again. The swap routes
	 * this response into the alldata block, which posts StockDiagnoseEvent. Failures are passed to
	 * the shared listener, which ignores them.
	 */
	public void loadDiagnoses() {
		final String requestStr = "minsline,1,alldata";
		final StockModelListener listener = resNewlistener;
		StockDataHelper.getStockModelData(new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel dataModel) {
				String pendingRequestStr = mRequestStr;
				mRequestStr = requestStr;
				try {
					listener.onSuccess(dataModel);
				} finally {
					mRequestStr = pendingRequestStr;
				}
			}

			@Override
			public void onFailure(String code) {
				listener.onFailure(code);
			}
		}, MapParamsHelper.getStockBaseZGMap(requestStr, mStockId + "." + mMarketId), getActivity());
	}

    /**
     * A scroll view reports no position in its touch events, so after each move or lift a message
     * is posted; the handler keeps re-posting itself every 1 ms while getScrollY still changes,
     * which follows a fling until it stops.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setScrollViewTouchListener() {
        mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("HandlerLeak")
            Handler handler = new Handler() {
                @SuppressLint("NewApi")
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == touchEventId) {
                        if (lastY == mMainScrollView.getScrollY()) {
                        } else {
                            handler.sendMessageDelayed(handler.obtainMessage(touchEventId, mMainScrollView), 1);
                            int previousY = lastY;
                            lastY = mMainScrollView.getScrollY();
                            scrollDirection = lastY - previousY;
                            mNewsTitleView.getLocationOnScreen(mNewsTitleLocation);
                            mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
                            mOtherDataTitleView.getLocationOnScreen(mOtherDataTitleLocation);
                            mSettledOtherDataTitleView.getLocationOnScreen(mSettledOthersTitleLocation);
                            // The settled news bar shows while the news title is at or above its
                            // pinned slot and the other-data title is still below its slot; once
                            // the other-data title reaches its slot only that bar shows; otherwise
                            // neither shows.
                            if (mNewsTitleLocation[1] <= mSettledNewsTitleLocation[1] && mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]) {
                                mSettledNewsTitleView.setVisibility(View.VISIBLE);
                                mSettledOtherDataTitleView.setVisibility(View.GONE);
                            } else if (mOtherDataTitleLocation[1] <= mSettledOthersTitleLocation[1]) {
                                mSettledNewsTitleView.setVisibility(View.GONE);
                                mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
                            } else {
                                mSettledNewsTitleView.setVisibility(View.GONE);
                                mSettledOtherDataTitleView.setVisibility(View.GONE);
                            }
                            // value measures how close the other-data title is to pushing the
                            // pinned news bar. Example while scrolling down: title at 300, slot at
                            // 100, pinned bar 250 tall gives 300 − 100 − 250 = −50, so the bar is
                            // moved to y −50; values at or below −60 leave it unmoved.
                            int value = 0;
                            if (scrollDirection > 0) {
                                value = mOtherDataTitleLocation[1] - mSettledOthersTitleLocation[1] - mSettledNewsTitleView.getMeasuredHeight();
                            } else {
                                value = mSettledOthersTitleLocation[1] - mOtherDataTitleLocation[1] - mSettledNewsTitleView.getMeasuredHeight();
                            }
                            if (mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]) {
                                if (value < 0 && value > -60) {
                                    mSettledNewsTitleView.setY(value);
                                }
                            }
                            // A positive value puts the pinned news bar back at the top of the
                            // settled other-data bar, unless both pinned slots sit at the same
                            // height.
                            if (value > 0) {
                                if (mSettledOthersTitleLocation[1] == mSettledNewsTitleLocation[1]) {
                                } else {
                                    if (value > 0) {
                                        mSettledNewsTitleView.setY(mSettledOtherDataTitleView.getTop());
                                    } else {
                                        mSettledNewsTitleView.setY(value);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            int lastY = 0;
            int touchEventId = 1;
            int scrollDirection = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                }
                // Returning false leaves the scroll view to handle the touch itself.
                return false;
            }
        });
    }

    /**
     * A non-null token counts as logged in; the exclusive panel then offers upgrade instead of
     * login.
     */
    private void haveLogin() {
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
        if (mUserToken != null) {
            mBtnLogin.setVisibility(View.GONE);
            mBtnUpgrade.setVisibility(View.VISIBLE);
        } else {
            mBtnLogin.setVisibility(View.VISIBLE);
            mBtnUpgrade.setVisibility(View.GONE);
        }
    }

    private void showUpgradeHint(Boolean isLogin) {
        if (isLogin) {
            mExclusiveDataTopView.setVisibility(View.VISIBLE);
        } else {
            mExclusiveDataTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Also stores the level in mHeaderColor so onTouchUp can restore the color after the gray
     * K-line highlight.
     */
    private void setBackground() {
        if (mStockDetailInfo != null) {
            mHeaderColor = mStockDetailInfo.getColorLevel();
            mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mStockDetailInfo.getColorLevel()));
        }

    }

    /**
     * "1" shows the margin-trading icon, any other non-empty value hides it, and null or empty
     * leaves it as it was.
     */
    private void setTitleLinear() {
        if (mStockDetailInfo == null) {
            return;
        }
        //融资融券标志
        if (mStockDetailInfo.getRzrq() != null && !"".equals(mStockDetailInfo.getRzrq())) {
            if ("1".equals(mStockDetailInfo.getRzrq())) {
                mFinancingIcon.setVisibility(View.VISIBLE);
            } else {
                mFinancingIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * new api设置股票头部数据
     */
    private void setNewApiTitleData() {
        // Fills the header from the latest timeline quote. Change is price minus yesterday's close
        // and the rate is that change divided by the close: price 10.50 and close 10.00 give 0.50
        // and 5.00%. Volume is shown in lots (volume / 100). Any exception stops the remaining
        // updates and is only printed.
        if (mTimelines != null) {
            try {
                mAtrade = mTimelines.getAtrade();
                mZdfPrice = (mTimelines.getAtrade() - mTimelines.getYclose());
                mZdfPer = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();
                mAopen = mTimelines.getAopen();
                mYclose = mTimelines.getYclose();
                mAhigh = mTimelines.getAhigh();
                mAlow = mTimelines.getAlow();
                mVol = mTimelines.getVol();
                if (mStockInfo != null) {
                    Long liutongguben = mStockInfo.getTradableashare();
                    // Turnover is volume over tradable shares and is recomputed only when
                    // stock_info has loaded. Example: 2,000,000 traded of 100,000,000 tradable
                    // gives 0.02, shown as 2.00%.
                    mTradeRate = mTimelines.getVol() / (liutongguben * 1.0f);//换手率
                }

                mChangeValuTextView.setText(String.format("%.2f", mZdfPrice), mZdfPrice);
                mChangeRateTextView.setText(String.format("%.2f", mZdfPer * 100) + "%", mZdfPrice);
                mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                mNowPriceTextView.setStr(String.format("%.2f", mAtrade));
                mOpenTextView.setText(String.format("%.2f", mAopen));
                mYCloseTextView.setText(String.format("%.2f", mYclose));
                mMaxHighTextView.setText(String.format("%.2f", mAhigh));
                mMinLowTextView.setText(String.format("%.2f", mAlow));

                mTransactionVolumeTextView.setText(((MTActivity) mSelf).setNumber(mVol / 100.0f, false) + "手");
                mRurnOverTextView.setText(String.format("%.2f", mTradeRate * 100) + "%");
                if (mTimelines.getAmt() != null) {
                    mChengJiaoE.setText(((MTActivity) mSelf).setNumber(mTimelines.getAmt().floatValue(), false));
                }

                if (mPingNum != null) {
                    mPing.setText(((MTActivity) mSelf).setNumber(mPingNum.intValue(), true));
                }

                if (mZhangNum != null) {
                    mZhang.setText(((MTActivity) mSelf).setNumber(mZhangNum.intValue(), true));
                }

                if (mDieNum != null) {
                    mDie.setText(((MTActivity) mSelf).setNumber(mDieNum.intValue(), true));
                }

                // The quote's name and code overwrite the fields that key later requests and
                // events.
                mStockName = mTimelines.getScodename();
                mStockId = mTimelines.getScode();
                mStockTitleName.setText(mStockName);
                mStockTitleId.setText(mStockId);

                // Expects HHMMSS: "093005" is shown as 09:30:05.
                String fharacter = mTimelines.getTtime().substring(0, 2) + ":" + mTimelines.getTtime().substring(2, 4) + ":" + mTimelines.getTtime().substring(4, 6);
                mCurrentTimeTv.setText(fharacter);
                // Only the first letter of the phase code counts: S pre-open, C and T trading, B
                // and E closed, P halted, which also sets isShowHalt (not cleared in this method).
                // Letters other than S match in either case; unknown letters keep the previous
                // text, and a null or empty code shows trading.
                if (mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length() >= 1) {
                    String transactionStatus = mTimelines.getTradingphasecode().substring(0, 1);
                    if ("S".equals(transactionStatus)) {
                        mTransactionStatusTv.setText("开市前：");
                    } else if ("C".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易中：");
                    } else if ("T".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易中：");
                    } else if ("B".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易关闭：");
                    } else if ("E".equalsIgnoreCase(transactionStatus)) {
                        mTransactionStatusTv.setText("交易关闭：");
                    } else if ("P".equalsIgnoreCase(transactionStatus)) {
                        isShowHalt = true;
                        mTransactionStatusTv.setText("停牌：");
                    }
                } else {
                    mTransactionStatusTv.setText("交易中：");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置股票头部数据
     */
    private void setTitleData() {
        // Uses the detail-data getters and returns if any of the thirteen values is null. On index
        // pages the turnover, mgsy and ltag values fill the rise, fall and flat fields and amount
        // the turnover value; on other pages volume becomes lots and turnover a percentage. An
        // open of −1000 marks a halt: placeholders replace the numbers and only the day part of
        // the time is shown, with 00:00:00.
        if (mStockDetailInfo == null) {
            return;
        }
        if (mStockDetailInfo != null) {
            if (mStockDetailInfo.getClose() == null || mStockDetailInfo.getChangeValue() == null || mStockDetailInfo.getChangeRate() == null ||
                    mStockDetailInfo.getLastDayClose() == null || mStockDetailInfo.getOpen() == null || mStockDetailInfo.getHigh() == null ||
                    mStockDetailInfo.getLow() == null || mStockDetailInfo.getLtag() == null || mStockDetailInfo.getVolume() == null ||
                    mStockDetailInfo.getAmount() == null || mStockDetailInfo.getTurnoverRate() == null || mStockDetailInfo.getMgsy() == null ||
                    mStockDetailInfo.getTradeFlag() == null) {
                return;
            }
            nowPrice = mStockDetailInfo.getClose();
            nowChangValue = mStockDetailInfo.getChangeValue();
            zdf = mStockDetailInfo.getChangeRate();
            lastDayClose = mStockDetailInfo.getLastDayClose();
            kaiPanPrice = mStockDetailInfo.getOpen();
            maxPrice = mStockDetailInfo.getHigh();
            minPrice = mStockDetailInfo.getLow();
            if (!mNeedChange) {
                chengJiaoLiang = mStockDetailInfo.getVolume() / 100.0f;
            }
            amountPrice = mStockDetailInfo.getAmount();
            turnRateNums = mStockDetailInfo.getTurnoverRate();
            zhangNums = (int) turnRateNums;
            float mgsy = mStockDetailInfo.getMgsy();
            dieNums = (int) mgsy;
            float ltag = mStockDetailInfo.getLtag();
            pingNums = (int) ltag;
            mStockDetailInfo.getTradeFlag();

            mYCloseTextView.setText(String.format("%.2f", lastDayClose));
            mMaxHighTextView.setText(String.format("%.2f", maxPrice));
            mMinLowTextView.setText(String.format("%.2f", minPrice));

            //得到当前时间
            String timeNow = "";
            if (mStockDetailInfo.getTime() != null && !mStockDetailInfo.getTime().equals("")) {
                String time = mStockDetailInfo.getTime();
                // Drops the first five characters. For a yyyy-MM-dd HH:mm:ss form this removes the
                // year, and the halt branch then shows the next five characters, month and day.
                timeNow = time.substring(5, time.length());
            }

            if (kaiPanPrice == -1000) {
                isShowHalt = true;
                mChangeValuTextView.setText("- -");
                mChangeRateTextView.setText("- -");
                mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                mNowPriceTextView.setStr(mSelf.getResources().getString(R.string.string_suspension));
                mOpenTextView.setText("- -");
                mTransactionVolumeTextView.setText("- -");
                mRurnOverTextView.setText("- -");
                mYCloseTextView.setText("- -");
                mMaxHighTextView.setText("- -");
                mMinLowTextView.setText("- -");
                mTransactionStatusTv.setText("交易关闭");
                String tongliu = (timeNow.subSequence(0, 5)) + " 00:00:00";
                mCurrentTimeTv.setText(tongliu);
            } else {
                isShowHalt = false;
                mChangeValuTextView.setText(String.format("%.2f", nowChangValue), nowChangValue);
                mChangeRateTextView.setText(String.format("%.2f", zdf * 100) + "%", nowChangValue);
                mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                mNowPriceTextView.setStr(String.format("%.2f", nowPrice));

                mOpenTextView.setText(String.format("%.2f", kaiPanPrice));
                if (mNeedChange) {
                    mChengJiaoE.setText(((MTActivity) mSelf).setNumber(amountPrice, false));
                    mPing.setText(((MTActivity) mSelf).setNumber(ltag, true));
                    mZhang.setText(((MTActivity) mSelf).setNumber(turnRateNums, true));
                    mDie.setText(((MTActivity) mSelf).setNumber(mgsy, true));
                } else {
                    mTransactionVolumeTextView.setText(((MTActivity) mSelf).setNumber(chengJiaoLiang, false) + "手");
                    mRurnOverTextView.setText(String.format("%.2f", turnRateNums * 100) + "%");
                }

            }
        }
    }

    /**
     * 设置财务数据
     */
    private void setFinancialReportData() {
        // Rates are printed with two decimals and a percent sign, per-share values with two
        // decimals, and share counts through setNumber; nothing changes when no report has loaded.
        if (mFinanceReportData != null) {
            String stn = mFinanceReportData.getScodename();// 股票名称
            float jlgr = mFinanceReportData.getJlrzzl(); // 净利润增长率
            float ltgb = mFinanceReportData.getLtag(); // 流通股本
            float jzsb = mFinanceReportData.getJzcsyl(); // 净资产收益率
            float mgggj = mFinanceReportData.getMggjj(); // 每股公积金
            float mgjzcxj = mFinanceReportData.getMgjzc(); // 每股净资产
            float mgsy = mFinanceReportData.getMgsy(); // 每股收益
            float mgxjl = mFinanceReportData.getMgxjl(); // 每股现金流
            float zgb = mFinanceReportData.getZgb(); // 总股本
            float zcfzl = mFinanceReportData.getZcfzl();// 资产负债率
            float gdqybl = mFinanceReportData.getGdqybl();// 股东权益比率
            float mll = mFinanceReportData.getXsmll();// 毛利率
            float yysr = mFinanceReportData.getZysrzzl();// 营业收入增长率

            mFinancialStockName.setText(stn);
            mFinancialNetProfitGrowthRate.setText(String.format("%.2f", jlgr) + "%");
            mFinancialCirculationStock.setText(((MTActivity) mSelf).setNumber(ltgb, false));
            mFinancialReturnOnEquity.setText(String.format("%.2f", jzsb) + "%");
            mFinancialAccumulationFund.setText(String.format("%.2f", mgggj));
            mFinancialNetAssetValue.setText(String.format("%.2f", mgjzcxj));
            mFinancialEarnings.setText(String.format("%.2f", mgsy));
            mFinancialCashFlow.setText(String.format("%.2f", mgxjl));
            mFinancialGeneralCapital.setText(((MTActivity) mSelf).setNumber(zgb, false));
            mFinancialAssetLiabilityRatio.setText(String.format("%.2f", zcfzl) + "%");
            mFinancialEquityRatio.setText(String.format("%.2f", gdqybl) + "%");
            mFinancialGrossProfitMargin.setText(String.format("%.2f", mll) + "%");
            mFinancialGrowthRateOfIncome.setText(String.format("%.2f", yysr) + "%");
        }
    }

	/**
	 * Fills the diagnosis panel from mExclusiveDiagnoseData, coloring positives red and negatives
	 * green.
	 */
	private void setupExclusiveDiagnosisViews() {
		int trend = mExclusiveDiagnoseData.getTrend();
		int pe = mExclusiveDiagnoseData.getPe();
		float score = mExclusiveDiagnoseData.getScore();
		float topData = mExclusiveDiagnoseData.getTopData();
		float mact = mExclusiveDiagnoseData.getMact();
		int goldHole = mExclusiveDiagnoseData.getGoldHole();

		// A non-negative trend shows red "up N days", a negative one green "down |N| days"; e.g.
		// −3 shows 3 days down.
		if (trend >= 0) {
			mDiagnosisTheTideTide.setTextColor(MTConst.RED);
			mDiagnosisTheTideTide.setText("涨" +trend +"天" );
		} else {
			mDiagnosisTheTideTide.setTextColor(MTConst.GREEN);
			mDiagnosisTheTideTide.setText("跌" + (-trend) + "天");
		}

		// A pe value outside 1 to 3 leaves the previous text.
		if (pe == 1) {
			mDiagnosisDynamicValuation.setText("低");
		}
		if (pe == 2) {
			mDiagnosisDynamicValuation.setText("中");
		}
		if (pe == 3) {
			mDiagnosisDynamicValuation.setText("高");
		}

		// Scores of 60 and above are red, lower ones green, e.g. 59.99 is green.
		if (score >= 60) {
			mDiagnosisComprehensiveScore.setTextColor(MTConst.RED);
		} else {
			mDiagnosisComprehensiveScore.setTextColor(MTConst.GREEN);
		}
		mDiagnosisComprehensiveScore.setText(String.format("%.2f", score));

		// A negative value is shown as its magnitude in green; e.g. −1.5 prints 1.5% in green.
		if (topData >= 0) {
			mDiagnosisTopFund.setTextColor(MTConst.RED);
		} else {
			topData = -topData;
			mDiagnosisTopFund.setTextColor(MTConst.GREEN);
		}
		mDiagnosisTopFund.setText(topData +"%");

		if (mact >= 0) {
			mDiagnosisBehaviorScore.setTextColor(MTConst.RED);
		} else {
			mact = -mact;
			mDiagnosisBehaviorScore.setTextColor(MTConst.GREEN);
		}
		mDiagnosisBehaviorScore.setText(String.format("%.0f", mact));
		mDiagnosisGoldPit.setTextColor(MTConst.YELLOW);
		mDiagnosisGoldPit.setText("已出"+ goldHole + "天");
	}

	private void setupExclusiveScreenViews() {
		String hotInfo = mExclusiveScreenData.getHotInfo();
		int goldEye = mExclusiveScreenData.getGoldEye();
		String plateName = mExclusiveScreenData.getPlateName();
		String description = mExclusiveScreenData.getDescription();

		if (hotInfo == null || hotInfo.equals("")) {
			hotInfo = "- -";
		}
		if (plateName == null || plateName.equals("")) {
			plateName = "- -";
		}
		if (description == null || description.equals("")) {
			description = "- -";
		}


		mScreenHotHitting.setText(hotInfo);
		mScreenConsumerGoods.setText(plateName);

		// A non-negative count shows yellow, a negative one green with its magnitude; e.g. −2
		// shows 2 days in green.
		if (goldEye >=0) {
			mScreenGoldenEye.setTextColor(MTConst.YELLOW);
			mScreenGoldenEye.setText("黄" + " " + goldEye +"天");
		} else {
			mScreenGoldenEye.setTextColor(MTConst.GREEN);
			mScreenGoldenEye.setText("绿"  +(-goldEye) +"天");
		}

		mScreenNewsNotic.setText(description);

		mExclusiveScreenVideo = mExclusiveScreenData.getVideoNews();

		if (mExclusiveScreenVideo != null) {

			mScreenPasswordProtectVideo.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_video_image));

			setExclusivityDataButton(mScreenPasswordProtectVideo, true);
			if (mExclusiveScreenVideo.getTitle() != null) {
				mScreenPasswordProtectVideo.setText(mExclusiveScreenVideo
						.getTitle());
			}

			mScreenPasswordProtectVideo.setText(mExclusiveScreenVideo
					.getTitle());
		} else {

			setExclusivityDataButton(mScreenPasswordProtectVideo, false);
		}
	}

	private void setupExclusiveStocksViews() {
		String privateInfo = mExclusiveStocksData.getPrivateInfo();
		int goldLine = mExclusiveStocksData.getGoldLine();
		String orgInfo = mExclusiveStocksData.getOrgInfo();

		if (privateInfo == null || privateInfo.equals("")) {
			privateInfo = "- -";
		}
		if (orgInfo == null || orgInfo.equals("")) {
			orgInfo = "- -";
		}

		mStocksPrivatePredators.setText(privateInfo);
		mStocksGoldenLine.setTextColor(MTConst.YELLOW);
		mStocksGoldenLine.setText("黄 线上" + goldLine +"天");

		mStocksCoreInstitution.setText(orgInfo);

		mExclusiveStocksReport = mExclusiveStocksData.getVipReport();

		if (mExclusiveStocksReport != null) {
			// Without a fragment view this returns before the video part, so the video button
			// keeps its previous state.
			if(this.getView()==null)
				return;
			mStocksExclusiveReport.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_exclusive_report_image));
			setExclusivityDataButton(mStocksExclusiveReport, true);
			String title = mExclusiveStocksReport.getTitle();
			if (title != null) {
				mStocksExclusiveReport.setText(title);
			}

		} else {
			setExclusivityDataButton(mStocksExclusiveReport, false);
		}

		mExclusiveStocksVideo = mExclusiveStocksData.getSuoluosiType();
		if (mExclusiveStocksVideo != null) {

			mStocksPasswordProtectVideo.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.btn_video_image));
			setExclusivityDataButton(mStocksPasswordProtectVideo, true);
			String title = mExclusiveStocksVideo.getTitle();
			// Titles containing one of the three keywords collapse to fixed series labels, checked
			// in that order; other titles are shown as they are.
			if (title != null) {
				if (title.contains("稳")) {
					mStocksPasswordProtectVideo.setText("稳字系列");
				} else if (title.contains("准")) {
					mStocksPasswordProtectVideo.setText("准字系列");
				} else if (title.contains("狠")) {
					mStocksPasswordProtectVideo.setText("狠字系列");
				} else {
					mStocksPasswordProtectVideo.setText(title);
				}
			}

		} else {

			setExclusivityDataButton(mStocksPasswordProtectVideo, false);
		}
	}

	/**
	 * Enabling does not touch the text, so callers set the title afterwards; disabling clears the
	 * background, writes the placeholder and blocks clicks.
	 */
	@SuppressLint("ResourceType")
	private void setExclusivityDataButton(TextView btnView, Boolean b) {

		if (b) {
			btnView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			btnView.setTextColor(getResources().getColorStateList(
					R.drawable.btn_red_box_text));
			btnView.setClickable(true);

		} else {
			btnView.setBackgroundDrawable(null);
			btnView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			btnView.setTextColor(MTConst.SIMPLE_WHITE);
			btnView.setText("- -");
			btnView.setClickable(false);

		}
	}

	/**
	 * The same diagnose info feeds all three histograms, each told its own graph type (3 fund
	 * flow, 2 main-capital, 1 chip lock).
	 */
	private void updateDiagnosisChart(DiagnoseInfo diagnoseInfo) {
		if (diagnoseInfo != null) {
			updateFundFlowInfo(diagnoseInfo.getFundFlow());
			mFundFlowGraph.setGraphType(diagnoseInfo, 3);
			mCyGraph.setGraphType(diagnoseInfo, 2);
			mBeFundGraph.setGraphType(diagnoseInfo, 1);
		}
	}

	/**
	 * The values arrive already divided by 10000 in the listener and are formatted by the
	 * ten-thousand helper; rates print with two decimals and a percent sign, e.g. 50 becomes
	 * 50.00%. A missing fund flow leaves the labels unchanged.
	 */
	@SuppressLint("DefaultLocale")
	private void updateFundFlowInfo(DiagnoseInfo.FundFlowPart fundFlow) {

		if (fundFlow == null) {
			return;
		}

		double mainProfit = fundFlow.getMainProfit().floatValue();
		double pubProfit = fundFlow.getPubProfit().floatValue();
		double mainBuy = fundFlow.getMainBuy().floatValue();
		double pubBuy = fundFlow.getPubBuy().floatValue();
		double mainSell = fundFlow.getMainSell().floatValue();
		double pubSell = fundFlow.getPubSell().floatValue();
		double mainRate = fundFlow.getMainRate().floatValue();
		double pubRate = fundFlow.getPubRate().floatValue();

		FragmentActivity activity = getActivity();

		String strMainProfit = MTStringFilter.getUnitNumberInTenThousand(
				activity, mainProfit);
		String strPubProfit = MTStringFilter.getUnitNumberInTenThousand(
				activity, pubProfit);
		String strMainBuy = MTStringFilter.getUnitNumberInTenThousand(activity,
				mainBuy);
		String strPubBUy = MTStringFilter.getUnitNumberInTenThousand(activity,
				pubBuy);
		String strMainSell = MTStringFilter.getUnitNumberInTenThousand(
				activity, mainSell);
		String strPubSell = MTStringFilter.getUnitNumberInTenThousand(activity,
				pubSell);
		String strMainRate = String.format("%1$.2f%%", mainRate);
		String strPubRate = String.format("%1$.2f%%", pubRate);

		mMainProfit.setText(strMainProfit);
		mPubProfit.setText(strPubProfit);
		mMainBuy.setText(strMainBuy);
		mPubBuy.setText(strPubBUy);
		mMainSell.setText(strMainSell);
		mPubSell.setText(strPubSell);
		mMainRate.setText(strMainRate);
		mPubRate.setText(strPubRate);

	}

	// Scrolls the main view so that the given title lines up with its settled copy, then shows that copy
	private void scrollInterface(View targetView) {

		// If the title is below the pinned slot, the page scrolls by the gap, e.g. a title at 900
		// and a slot at 200 scroll 700 px; if it is above, the page scrolls to where the title
		// first sat below the slot. Nothing moves when the title is already at the slot.
		int[] locationIntegers = new int[2];
		targetView.getLocationOnScreen(locationIntegers);

		mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
		if (targetView == mNewsTitleView) {
			if (locationIntegers[1] != mSettledNewsTitleLocation[1]) {
				if (locationIntegers[1] > mSettledNewsTitleLocation[1]) {
					int offset = locationIntegers[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollBy(0, offset);
				} else {
					int offset = mInitialNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollTo(0, offset);
				}
				mSettledNewsTitleView.setVisibility(View.VISIBLE);
				mSettledOtherDataTitleView.setVisibility(View.GONE);
			}
		} else if (targetView == mOtherDataTitleView) {

			// The test uses the pinned news slot's y, while the scroll distance uses the pinned
			// other-data slot's y.
			if (locationIntegers[1] != mSettledNewsTitleLocation[1]) {
				if (locationIntegers[1] > mSettledNewsTitleLocation[1]) {
					int offset = locationIntegers[1] - mSettledOthersTitleLocation[1];

					mMainScrollView.scrollBy(0, offset);
				} else {
					int offset = mInitialOthersTitleLocation[1] - mSettledOthersTitleLocation[1];

					mMainScrollView.scrollTo(0, offset);
				}
				mSettledNewsTitleView.setVisibility(View.GONE);
				mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
			}
		}
	
	
	}

	/**
	 * Logs a page visit and re-reads the shared chart type each time the page becomes visible.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "stockDetail");
			kLine = MTDetailActivity.KLINE;
		}
	}

	public void setGoToNewsActivity(boolean isgo){
		isGoToNewsActivity=isgo;
	}

	/**
	 * clearAll runs before the base teardown, while the views still exist.
	 */
	@Override
	public void onDestroyView() {
		clearAll();
		super.onDestroyView();
	}

	/**
	 * Returns the list behind the news adapter for the news or research tab; other tabs give null.
	 */
	public List<NewsBean> getClickData() {

		int mLastClickNewsButtonId = mLastClickNewsButton.getId();
		List<NewsBean> data = null;
		switch (mLastClickNewsButtonId) {
		case R.id.news:
			data = mNewsList;
			break;
		case R.id.research_report:
			data = mResearchReportList;
			break;
		}
		return data;
	}

	/**
	 * Positions past the data, such as the trailing "more" row at index size, are ignored. Setting
	 * isGoToNewsActivity makes the next onResume skip its refresh.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final List<NewsBean> data = getClickData();
		if (data == null || data.size() <= position) {
			return;
		}
		Intent intent = new Intent(mSelf, MTNewsActivity.class);
		final String newsID = data.get(position).getNewsID();
		final Long newsIssueTime = data.get(position).getIssueTime();
		String title = data.get(position).getTitle();
		String source = data.get(position).getSource();
		String newsURL = data.get(position).getPageURL();
		intent.putExtra("NEWS_ID", newsID);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", source);
		intent.putExtra("NEWS_TITLE", title);
		intent.putExtra("NEWS_NEWS_URL", newsURL);

		this.startActivity(intent);
		isGoToNewsActivity=true;
	}

	/**
	 * Hides every news-area panel, then shows the one for the tapped tab and sets info to its
	 * code: 2 notice, 1 news, 6 briefing, 3 research, 4 finance, 5 fenxi. The settled bar is not
	 * updated here.
	 */
	public void commonClickNewsBtn(RadioButton btn){
		int id = btn.getId();
		setRedBottomLine(btn);
		mLastClickNewsButton = btn;
		mNewsTitleGroup.check(mLastClickNewsButton.getId());
		mBaseLinear.setVisibility(View.GONE);
		mFinancialReportView.setVisibility(View.GONE);
		mDiagnosisChartPageView.setVisibility(View.GONE);
		mFinancialReportView.setVisibility(View.GONE);
		findViews(R.id.stocks_detail_briefing_view).setVisibility(View.GONE);
		switch (id) {

		case R.id.notice:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail", "sdGGBtn");
			info=2;
			mBaseLinear.setVisibility(View.VISIBLE);
			mNewsListView.setVisibility(View.GONE);
			getNoticeData();
			break;
		case R.id.news:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail", "sdXWBtn");
			info=1;
			mBaseLinear.setVisibility(View.VISIBLE);
			mNewsListView.setVisibility(View.VISIBLE);
			noticeLv.setVisibility(View.GONE);
			infoType = "NEWS";
			mNewsListAdapter.notifyDataSetChanged();
			loadNewsData(infoType);
			break;
        case R.id.radio_briefing:
			info=6;
			StockBriefingView mStockBriefingView = (StockBriefingView) findViews(R.id.stocks_detail_briefing_view);
			mStockBriefingView.setScode(mStockId);
			mStockBriefingView.firstLoadData();
            findViews(R.id.stocks_detail_briefing_view).setVisibility(View.VISIBLE);
            break;
		case R.id.research_report:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail",
							"sdYBBtn");
			info=3;
			mBaseLinear.setVisibility(View.VISIBLE);
			mNewsListView.setVisibility(View.VISIBLE);
			noticeLv.setVisibility(View.GONE);
			infoType = "RESEARCH_NEWS";
			mNewsListAdapter.notifyDataSetChanged();
			loadNewsData(infoType);

			break;
		case R.id.finance_report:
			MTTouchHistoryUtil
					.getInstance(getActivity())
					.saveTouchEvent(
							Integer.valueOf(1002),
							"stockDetail", "sdCBBtn");
			info=4;
			mFinancialReportView.setVisibility(View.VISIBLE);
			infoType = "FINANCE_INFO";
			loadFinaecData(infoType);
			break;
		// Fenxi switches the diagnose mode to 3 and requests the diagnose data again on every
		// selection.
		case R.id.fenxi:
			mBaseLinear.setVisibility(View.GONE);
			info=5;
			mDiagnosisChartPageView.setVisibility(View.VISIBLE);
			diagnose=3;
			diagnosisType= "DIAGNOSE_INFO";
			loadDiagnoses();
			break;
		
		}
	}

    /**
     * One dispatcher for every button. isFastDoubleClick rejects any tap within 500 ms of the last
     * accepted one, across all buttons. The settled-bar buttons do the same work as their inline
     * twins and compare against the inline button, so either bar keeps the other in step.
     */
    @Override
    public void onClick(View v) {
        if (isFastDoubleClick())
            return;
        if (v == mBackBtn) {
            ((Activity) mSelf).finish();
        } else if (v == mSearchBtn) {
            Intent intent = new Intent(mSelf, MTSearchActivity.class);
            startActivity(intent);
            ((Activity) mSelf).overridePendingTransition(R.anim.come_from_bottom, R.anim.hold);
        } else if (v == mStockTopDataView) {
            // Scrolls to the top and sizes the dialog to start below the header and title before
            // showing it.
            mMainScrollView.scrollTo(0, 0);
            initDiaLogAndOthers(mStockTitleHeader.getHeight() + mStockTitleView.getHeight());
            if (mNeedChange) {
                getChangedStocksDetailOfferDialog().show();
            } else {
                getStocksDetailOfferDialog().show();
            }
        } else if (v == mSettledNewsRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdXWBtn");
            info = 1;
            // A tap on the tab already selected only logs and sets info.
            if (mLastClickNewsButton != newsRadioArrays.get(R.id.news)) {
                mLastClickNewsButton = newsRadioArrays.get(R.id.news);
                mNewsTitleGroup.check(mLastClickNewsButton.getId());
                mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());
                mNewsListView.setVisibility(View.VISIBLE);
                noticeLv.setVisibility(View.GONE);
                mFinancialReportView.setVisibility(View.GONE);
                scrollInterface(mNewsTitleView);
                infoType = "NEWS";
                loadNewsData(infoType);
            }
        } else if (v == mSettledNoticeRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdGGBtn");
            info = 2;
            if (mLastClickNewsButton != newsRadioArrays.get(R.id.notice)) {
                mLastClickNewsButton = newsRadioArrays.get(R.id.notice);
                mNewsTitleGroup.check(mLastClickNewsButton.getId());
                mSettledNewsTitleGroup.check(mSettledNoticeRadioButton.getId());
                mNewsListView.setVisibility(View.GONE);
                mFinancialReportView.setVisibility(View.GONE);
                scrollInterface(mNewsTitleView);
                getNoticeData();
            }
        } else if (v == mSettledResearchReportRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdYBBtn");
            info = 3;
            if (mLastClickNewsButton != newsRadioArrays.get(R.id.research_report)) {
                mLastClickNewsButton = newsRadioArrays.get(R.id.research_report);
                mNewsTitleGroup.check(mLastClickNewsButton.getId());
                mSettledNewsTitleGroup.check(mSettledResearchReportRadioButton.getId());
                mNewsListView.setVisibility(View.VISIBLE);
                noticeLv.setVisibility(View.GONE);
                mFinancialReportView.setVisibility(View.GONE);
                scrollInterface(mNewsTitleView);
                infoType = "RESEARCH_NEWS";
                loadNewsData(infoType);
            }
        } else if (v == mSettledFinanceReportRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdCBBtn");
            info = 4;
            if (mLastClickNewsButton != newsRadioArrays.get(R.id.finance_report)) {
                mLastClickNewsButton = newsRadioArrays.get(R.id.finance_report);
                mNewsTitleGroup.check(mLastClickNewsButton.getId());
                mSettledNewsTitleGroup.check(mSettledFinanceReportRadioButton.getId());
                mNewsListView.setVisibility(View.GONE);
                noticeLv.setVisibility(View.GONE);
                mFinancialReportView.setVisibility(View.VISIBLE);
                scrollInterface(mNewsTitleView);
                infoType = "FINANCE_INFO";
                loadFinaecData(infoType);
            }
        }else if(v == mDedicatedDataRadioButton){
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdZSSJBtn");
            // Diagnose data is requested only when a token exists.
            if (mLastClickOthersButton != mDedicatedDataRadioButton) {
                mLastClickOthersButton = mDedicatedDataRadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledDedicatedDataRadioButton.getId());
                mExclusiveData.setVisibility(View.VISIBLE);
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
                scrollInterface(mOtherDataTitleView);
                if (mUserToken != null) {
                    diagnose = 1;
                    diagnosisType = "DIAGNOSE_DATA";
                    loadDiagnoseData(diagnosisType);
                }
            }
        } else if (v == mF10RadioButton) {
            if (mLastClickOthersButton != mF10RadioButton) {
                mLastClickOthersButton = mF10RadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledF10RadioButton.getId());
                mExclusiveData.setVisibility(View.GONE);
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
                scrollInterface(mOtherDataTitleView);
            }
        } else if (v == mChartRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdTBBtn");
            if (mLastClickOthersButton != mChartRadioButton) {
                mLastClickOthersButton = mChartRadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledChartRadioButton.getId());
                mExclusiveData.setVisibility(View.GONE);
                // Level 0 or 2 and above hides the upgrade panel and level 1 shows it. Unlike the
                // settled twin below, this branch leaves the diagnosis chart's visibility
                // unchanged.
                int userLevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
                if (userLevel == 0) {
                    mUpgradeRightView.setVisibility(View.GONE);
                } else if (userLevel >= 2) {
                    mUpgradeRightView.setVisibility(View.GONE);
                } else {
                    mUpgradeRightView.setVisibility(View.VISIBLE);
                }
                scrollInterface(mOtherDataTitleView);
                if (mUserToken != null) {
                    diagnose = 3;
                    diagnosisType = "DIAGNOSE_INFO";
                    loadDiagnoseData(diagnosisType);
                }
            }
        } else if (v == mSettledDedicatedDataRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdZSSJBtn");
            if (mLastClickOthersButton != mDedicatedDataRadioButton) {
                mLastClickOthersButton = mDedicatedDataRadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledDedicatedDataRadioButton.getId());
                mExclusiveData.setVisibility(View.VISIBLE);
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
                scrollInterface(mOtherDataTitleView);
                if (mUserToken != null) {
                    diagnose = 1;
                    diagnosisType = "DIAGNOSE_DATA";
                    loadDiagnoseData(diagnosisType);
                }
            }
        } else if (v == mSettledF10RadioButton) {
            if (mLastClickOthersButton != mF10RadioButton) {
                mLastClickOthersButton = mF10RadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledF10RadioButton.getId());
                mExclusiveData.setVisibility(View.GONE);
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
                scrollInterface(mOtherDataTitleView);
            }
        } else if (v == mSettledChartRadioButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdTBBtn");
            if (mLastClickOthersButton != mChartRadioButton) {
                mLastClickOthersButton = mChartRadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledChartRadioButton.getId());
                mExclusiveData.setVisibility(View.GONE);
                int userLevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
                if (userLevel == 0) {
                    mUpgradeRightView.setVisibility(View.GONE);
                    mDiagnosisChartPageView.setVisibility(View.VISIBLE);
                } else if (userLevel >= 2) {
                    mUpgradeRightView.setVisibility(View.GONE);
                    mDiagnosisChartPageView.setVisibility(View.VISIBLE);
                } else {
                    mUpgradeRightView.setVisibility(View.VISIBLE);
                    mDiagnosisChartPageView.setVisibility(View.GONE);
                }
                scrollInterface(mOtherDataTitleView);
                if (mUserToken != null) {
                    diagnose = 3;
                    diagnosisType = "DIAGNOSE_INFO";
                    loadDiagnoseData(diagnosisType);
                }
            }
        } else if (v == mBtnLogin) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "loginPage");
            Intent intent = new Intent(mSelf, MTLoginActivity.class);
            startActivity(intent);
            ((MTDetailActivity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
        } else if (v == mBtnUpgrade) {
            int userLevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
            StockType stockType;
            // Levels 1 to 4 index StockType.values() directly, so the enum order has to follow the
            // levels; any other level uses JGB. Example: level 2 opens values()[2].
            if (userLevel > 4 || userLevel <= 0) {
                stockType = StockType.JGB;
            } else {
                stockType = StockType.values()[userLevel];
            }
            skipH5(stockType.getUrl(), stockType.getName());

        } else if (v == mScreenPasswordProtectVideo) {
            // These buttons become clickable only through setExclusivityDataButton(..., true),
            // which runs after their data object is stored.
            turnToWebView(mExclusiveScreenVideo.getUrl(), mExclusiveScreenVideo.getTitle());
        } else if (v == mStocksPasswordProtectVideo) {
            turnToWebView(mExclusiveStocksVideo.getUrl(), mExclusiveStocksVideo.getTitle());
        } else if (v == mStocksExclusiveReport) {
            String authToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
            // The token and the stock and market ids are appended to the report address as query
            // parameters.
            skipH5(MTConst.STOCK_REPORT_IP + "?authToken=" + authToken + "&stockid="
                    + mStockId + "&marketid=" + mMarketId, mExclusiveStocksReport.getTitle());
        } else if (v == mUpgradeRightButton) {
            if (mUserToken == null) {
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "loginPage");
                Intent intent = new Intent(mSelf, MTLoginActivity.class);
                startActivity(intent);
                ((MTDetailActivity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
            } else {
                skipH5("activity/diagnose.html", mSelf.getResources().getString(R.string.moneytree_diagnosis_title));
            }
        } else if (v == mShowMoreDiagnosisButton) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdTBDiagnoseBtn");
            // The landscape screen reads its data from the MTCacheStock singleton, so the cache is
            // filled before the start; Kline 2 is DAY_KLINE and the diagnose flag is set.
            MTCacheStock mtCacheStock = MTCacheStock.getInstance();
            BaseDetailData baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
            mtCacheStock.setDiagnoseData(mDiagnoseInfo);
            mtCacheStock.setBaseDetailData(baseDetailData);
            mtCacheStock.setTimeDataList(timeDataList);
            mtCacheStock.setKinfosList(mKinfosList);
            Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
            intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
            intent.putExtra("Kline", 2);
            intent.putExtra("diagnose", true);
            startActivity(intent);
        } else if (v == mAlarmBtn) {

            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdAddAlarmBtn");
            // A visible add button means the stock is not in the custom list, which blocks the
            // alert screen; guests get the login dialog instead.
            if (mAddOptionalBtn.isShown()) {
                ToastUtil.showToast("未加入自选股，暂不支持预警。");
            } else if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                Intent intent = new Intent(mSelf, MTEarlyWarning.class);
                intent.putExtra(MTEarlyWarning.STOCK_ID, mStockId);
                intent.putExtra(MTEarlyWarning.STOCK_NAME, mStockName);
                intent.putExtra(MTEarlyWarning.MARKET_ID, mMarketId);
                intent.putExtra(MTEarlyWarning.NOW_PRICE, nowPrice);
                intent.putExtra(MTEarlyWarning.Y_CLOSE, lastDayClose);
                intent.putExtra(MTEarlyWarning.ZDF, zdf);
                startActivity(intent);
                ((MTDetailActivity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
            } else {
                getLoginDialog().show();
            }
        } else if (v == mAddOptionalBtn) {

            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdAddMyChooseBtn");
            addToCustom();
        } else if (v == mDeleteOptionalBtn) {
            ((MTDetailActivity) mSelf).showDeleteDialog();
        } else if (v == mDetailCount) {

            // Each period button writes the static KLINE, so resumes and other detail pages reopen
            // on it, then reloads. The indicator row shows only for the daily chart, and only the
            // daily chart turns the 57 gold line on.
            mKLineZhibiaoRootView.setVisibility(View.GONE);
            isShowHalt(isShowHalt);
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdTimingBtn");
            if (mLastCheckChartButton != mDetailCount) {
                refreshRadioBtn(mDetailCount);
                kLine = TIME_KLINE;
                MTDetailActivity.KLINE = kLine;
                kLineType = "TIME_BASE_INFO";
                loadKLineData(kLineType);
            }
        } else if (v == mFiveDays) {

            mKLineZhibiaoRootView.setVisibility(View.GONE);
            isShowHalt(isShowHalt);
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sd5dayKBtn");
            if (mLastCheckChartButton != mFiveDays) {
                refreshRadioBtn(mFiveDays);
                kLine = FIVE_KLINE;
                MTDetailActivity.KLINE = kLine;
                kLineType = "TIME_BASE_INFO";
                loadKLineData(kLineType);
            }
        } else if (v == mKLineDaily) {

            mKLineZhibiaoRootView.setVisibility(View.VISIBLE);
            mMTStockChartView.mFirstOne = true;
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sd1dayKBtn");
            if (mLastCheckChartButton != mKLineDaily) {
                refreshRadioBtn(mKLineDaily);
                kLine = DAY_KLINE;
                MTDetailActivity.KLINE = kLine;
                kLineType = "KLINE_DAY";
                loadKLineData(kLineType);
                mMTStockChartView.mStockDisplayView
                        .setDrawGoldLine57(true);
            }
        } else if (v == mKLineWeekly) {

            mKLineZhibiaoRootView.setVisibility(View.GONE);
            mMTStockChartView.mFirstOne = true;
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sd7dayKBtn");
            if (mLastCheckChartButton != mKLineWeekly) {
                refreshRadioBtn(mKLineWeekly);
                kLine = WEEK_KLINE;
                MTDetailActivity.KLINE = kLine;
                kLineType = "KLINE_WEEK";
                loadKLineData(kLineType);
                mMTStockChartView.mStockDisplayView
                        .setDrawGoldLine57(false);
            }
        } else if (v == mKLineMonthly) {

            mKLineZhibiaoRootView.setVisibility(View.GONE);
            mMTStockChartView.mFirstOne = true;
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sd30dayKBtn");
            if (mLastCheckChartButton != mKLineMonthly) {
                refreshRadioBtn(mKLineMonthly);
                kLine = MONTH_KLINE;
                MTDetailActivity.KLINE = kLine;
                kLineType = "KLINE_MONTH";
                loadKLineData(kLineType);
                mMTStockChartView.mStockDisplayView
                        .setDrawGoldLine57(false);
            }
        }
    }

    /**
     * Chart更新底部横线
     */
    public void refreshRadioBtn(RadioButton tempButton) {
        // Resets the previous button to normal style, then highlights the new one and checks it in
        // the group; the group check only changes the display.
        if (mLastCheckChartButton != null) {
            RadioButton mLast = (RadioButton) mLastCheckChartButton;
            mLast.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLast.setTextColor(ContextHelper.getColorsId(R.color.col_9BA6C1));
            mLast.setBackgroundColor(normalBgColor);
        }
        updateBottomLine(tempButton);
        mLastCheckChartButton = tempButton;
        tempButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mChartDataGroup.check(tempButton.getId());
        tempButton.setTextColor(ContextHelper.getColorsId(R.color.col_FD3444));
    }

    /**
     * 防止快速点击
     *
     * @return true表示是快速点击，False表示为之快速点击
     */
    public boolean isFastDoubleClick() {

        // A rejected tap does not move lastClickTime, so the window counts from the last accepted
        // tap: accepted at t, a tap at t+300 is rejected and one at t+600 accepted. A gap of zero
        // or less, e.g. after a clock change, is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private MTLoginDialog getLoginDialog() {
        if (mLoginDialog == null) {
            mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
            mLoginDialog.setCanceledOnTouchOutside(false);
        }
        return mLoginDialog;
    }

    /**
     * 添加到自选库
     */
    public void addToCustom() {

        // Toggles the buttons; adding switches to the alarm and delete pair only while the saved
        // list holds at most 80 entries. managerCustomStock is called in every case, so the util
        // decides what happens to storage.
        MTSavedCustomStockUtil util = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());

        if (mIsInCustomList) {
            mAddOptionalBtn.setVisibility(View.VISIBLE);
            mAlarmAndDelete.setVisibility(View.GONE);
            mIsInCustomList = false;
        } else {
            if (util.getSavedList().size() <= 80) {
                mAddOptionalBtn.setVisibility(View.GONE);
                mAlarmAndDelete.setVisibility(View.VISIBLE);
                mIsInCustomList = true;
            }
        }
        util.managerCustomStock(mStockId, mMarketId, mStockName);
    }

    /**
     * 跳转H5详情
     */
    public void skipH5(String pathType, String code) {
        // One intent is reused with CLEAR_TOP, and its two extras are overwritten on every call.
        if (mH5Intent == null) {
            mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
            mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        mH5Intent.putExtra("KEY_H5_PATH", pathType);
        mH5Intent.putExtra("KEY_H5_CONTENT", code);
        mSelf.startActivity(mH5Intent);
        ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    /**
     * 跳转原生webview
     */
    private void turnToWebView(String url, String title) {
        Intent intent = new Intent(mSelf, MTWebViewActivity.class);
        intent.putExtra("WEB_VIEW_KEY", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * 点击跳转横屏
     */
    @Override
    public void OnDoubleClick(View view) {

        // Chart-area double tap: fills the shared MTCacheStock with the detail, minute, K-line and
        // diagnose data, plus the 57 gold line when loaded, then opens the landscape screen on the
        // current chart type.
        BaseDetailData data = new BaseDetailData(mHorizonalNeededDetailInfo);
        MTCacheStock stock = MTCacheStock.getInstance();
        stock.setBaseDetailData(data);
        stock.setTimeDataList(timeDataList);
        stock.setKinfosList(mKinfosList);
        stock.setDiagnoseData(mDiagnoseInfo);
        if (EmptyUtils.isNotEmpty(gold57LineDatas))
            stock.setGoldLine57(gold57LineDatas);

        Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
        intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
        intent.putExtra("Kline", kLine);
        intent.putExtra("IS_HALT", isShowHalt);
        startActivity(intent);
    }

    /**
     * Chart-view double tap: like OnDoubleClick but also caches the quote, stock info, chip, flow,
     * top, dynamic value and gold indicator data, passes the header color, and tells the chart
     * listener the touch has ended.
     */
    @Override
    public void onDoubleClick(boolean needScreen) {

        BaseDetailData data = new BaseDetailData(mHorizonalNeededDetailInfo);
        MTCacheStock stock = MTCacheStock.getInstance();
        stock.setBaseDetailData(data);
        stock.setTimeDataList(timeDataList);
        stock.setKinfosList(mKinfosList);
        stock.setDiagnoseData(mDiagnoseInfo);
        stock.setTimeLineData(mTimelines);
        stock.setStockInfoData(mStockInfo);
        stock.setChipLockNew1(mSpecialChipLock);
        stock.setChipLocks(mChipLockNative);
        stock.setFlowDataNew1(mSpecilFlowData);
        stock.setFlowData(mFlowDataNative);
        stock.setTopDataNew1(mSpecilTopData);
        stock.setTopData(mTopDataNative);
        stock.setDynamic(mActValuesDatas);
        stock.setGoldEye(mGoldEyeDatas);
        stock.setGoldEye(mGoldEyeDatas);
        stock.setGoldPit(mGoldPitDatas);
        stock.setGoldLine(mGoldLineData);
        if (EmptyUtils.isNotEmpty(gold57LineDatas)) {
            stock.setGoldLine57(gold57LineDatas);
        }

        Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
        intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
        intent.putExtra("Kline", kLine);
        intent.putExtra("IS_HALT", isShowHalt);
        intent.putExtra("0", mIsReadyOpen);
        intent.putExtra("STOCK_HEADER_COLOR", mHeaderColor);
        startActivity(intent);

        if (mIChartView != null) {
            mIChartView.onTouchInter(false);
        }
    }

    /**
     * 触摸图标接口，回调接口
     *
     * @param type 类型. type == 0:分时图； 1:K线图
     */
    @Override
    public void onTouchDown(int type) {
        //显示时间点详情
        mTimeDetailsShow.setVisibility(View.VISIBLE);
    }

    /**
     * 触摸图标接口，回调接口
     *
     * @param spec 自定义的重载参数类型，通过强制类型转换，达到不同UI效果
     * @param type 类型. type == 0:分时图； 1:K线图
     */
    @Override
    public void onTouchMove(Object spec, Object obj, Object yClose, int type) {
        // Type 0 fills the detail strip from a minute point, compared with the yclose of the last
        // day in timeDataList. Example with yc 10.00: close 10.30 shows red +0.30 and +3.00%,
        // close 9.80 green −0.20 and −2.00%. Volume is shown in lots.
        switch (type) {
            case 0://分时图
                if (timeDataList != null && timeDataList.size() >= 1) {
                    float yc = timeDataList.get(timeDataList.size() - 1).getYclose();
                    mTimeDetailsShow.setVisibility(View.VISIBLE);
                    TimeBaseInfoDetail info = (TimeBaseInfoDetail) spec;
                    mTimes.setText(info.getTime());
                    float volume = info.getVolume().floatValue() / 100.0f;//成交量
                    mVolumes.setText(MTStringFilter.setNumber(volume, false, true) + "手");
                    //设置文字颜色
                    mPrices.setText(info.getClose().toString());
                    if (info.getClose() - yc >= 0) {
                        mPrices.setTextColor(MTConst.RED);
                        mZDPrices.setTextColor(MTConst.RED);
                        mZDPercents.setTextColor(MTConst.RED);
                        //显示价格
                        mPrices.setText(String.format("%.2f", info.getClose()));
                        float zd = info.getClose() - yc;
                        mZDPrices.setText("+" + String.format("%.2f", zd));
                        mZDPercents.setText("+" + String.format("%.2f", zd / yc * 100) + "%");
                    } else {
                        mPrices.setTextColor(MTConst.GREEN);
                        mZDPrices.setTextColor(MTConst.GREEN);
                        mZDPercents.setTextColor(MTConst.GREEN);


                        //显示价格
                        mPrices.setText(String.format("%.2f", info.getClose()));
                        float zd = info.getClose() - yc;
                        mZDPrices.setText(String.format("%.2f", zd));
                        mZDPercents.setText(String.format("%.2f", zd / yc * 100) + "%");

                    }
                }
                break;
            case 1:
                // Type 1 turns the header gray and shows the touched candle against the candle
                // passed as yClose: change is its price minus that close, and the rate is the
                // change over the close. Red backgrounds mark a rise or no change, green a fall.
                if (spec != null && yClose != null) {
                    mStockTitleView.setBackgroundColor(MTColorTheme.getGray());
                    Kinfos tempInfo = (Kinfos) spec;
                    float volume = tempInfo.getVolume();
                    float mhh = tempInfo.getHigh();
                    float mll = tempInfo.getLow();
                    float mop = tempInfo.getOpen();
                    Kinfos tempCloseInfo = (Kinfos) yClose;
                    float mClo = tempCloseInfo.getPrice();
                    float change = (float) (tempInfo.getPriceValue()
                            - tempCloseInfo.getCloseValue());
                    mChangeValuTextView
                            .setText(MTStringFilter.float2String(change, 2, true));
                    float zfper = (float) (change / tempCloseInfo.getCloseValue());
                    mChangeRateTextView.setText(
                            MTStringFilter.float2String(
                                    zfper, 2, true, true), zfper);
                    float price = (float) tempInfo.getPriceValue();
                    mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                    mNowPriceTextView
                            .setStr(MTStringFilter.float2String(price, 2, false, false));
                    if (change > 0) {
                        //设置背景
                        setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(R.color.stocks_values_red_bg));
                    } else if (change < 0) {
                        setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(R.color.stocks_values_green_bg));
                    } else {
                        setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(R.color.stocks_values_red_bg));
                    }

                    // Index pages blank the amount and counts because a candle carries none; other
                    // pages show the candle volume without the lot unit and no turnover.
                    if (mNeedChange) {
                        mYCloseTextView
                                .setText(MTStringFilter.float2String(mClo, 2, false, false));
                        mOpenTextView
                                .setText(MTStringFilter.float2String(mop, 2, false, false));

                        mMaxHighTextView
                                .setText(MTStringFilter.float2String(mhh, 2, false, false));
                        mMinLowTextView
                                .setText(MTStringFilter.float2String(mll, 2, false, false));
                        //显示空数据占位

                        mChengJiaoE.setText(getResources().getString(R.string.string_null_data_short));
                        mPing.setText(R.string.string_null_data_short);
                        mZhang.setText(R.string.string_null_data_short);
                        mDie.setText(R.string.string_null_data_short);
                    } else {

                        mYCloseTextView
                                .setText(MTStringFilter.float2String(mClo, 2, false, false));
                        mOpenTextView
                                .setText(MTStringFilter.float2String(mop, 2, false, false));
                        mMaxHighTextView
                                .setText(MTStringFilter.float2String(mhh, 2, false, false));
                        mMinLowTextView
                                .setText(MTStringFilter.float2String(mll, 2, false, false));
                        //成交量处理
                        mTransactionVolumeTextView.setText(((MTActivity) mSelf).setNumber(volume, false));
                        mRurnOverTextView.setText("- -");
                    }
                }
                break;
        }
    }

    /**
     * 触摸图标接口，回调接口
     *
     * @param type 类型. type == 0:分时图； 1:K线图
     */
    @Override
    public void onTouchUp(int type) {
        //隐藏时间点详情
        mTimeDetailsShow.setVisibility(View.GONE);
        // Type 0 clears the strip; type 1 restores the header from the last quote fields and the
        // saved header color. Exceptions from empty quote fields are printed and swallowed.
        switch (type) {
            case 0:
                resoreTimeInfo();
                break;
            case 1:
                try {
                    /**
                     * 最初当前价格和涨跌的值
                     */
                    mNowPriceTextView
                            .setStr(MTStringFilter.float2String(mAtrade, 2, false, false));
                    mChangeValuTextView
                            .setText(MTStringFilter.float2String(mZdfPrice, 2, true));
                    mChangeRateTextView.setText(MTStringFilter.float2String(mZdfPer, 2, true, true));
                    mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor()); //设置current price的颜色

                    setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(android.R.color.transparent));
                    mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));
                    restoreKlineInfo();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                break;
        }
    }

    /**
     * 设置涨跌值和涨跌幅文本框的背景颜色
     */
    public void setTextViewBg(TextView textViewValue, TextView textViewRate, int bgColor) {
        textViewValue.setBackgroundColor(bgColor);
        textViewRate.setBackgroundColor(bgColor);
    }

    /**
     * 设置消息面背景颜色
     */
    public void resoreNewsGroup() {
        for (int i = 0; i < newsRadioArrays.size(); i++) {
            RadioButton rd = newsRadioArrays.valueAt(i);
            rd.setBackgroundColor(normalBgColor);

            rd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rd.setTextColor(MTStockThemeSettingActivity.getThemeTitleColor());
        }
    }

    /**
     * Clears every inline news button, then gives the chosen one the underline, bold text and red
     * color.
     */
    @SuppressLint("NewApi")
    public void setRedBottomLine(RadioButton tempButton) {
        resoreNewsGroup();
        updateBottomLine(tempButton);
        tempButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tempButton.setTextColor(ContextHelper.getColorsId(R.color.col_FD3444));
    }

    /**
     * 动态更新RadioButton下面的横线
     */
    public void updateBottomLine(RadioButton view) {
        // Theme types 0 and 1 use the day underline, 2 and 3 the night one; any other type leaves
        // the background as it was.
        switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(mSelf).getmThemeType()) {
            case 0:
            case 1:
                MTViewTools.readDrawabelGc(view, R.drawable.bottom_line5px_foranyview);
                break;
            case 2:
            case 3:
                //夜间主题
                MTViewTools.readDrawabelGc(view, R.drawable.bottom_line5px_foranyview_night);
                break;
        }
    }

    /**
     * 恢复k线信息
     */
    private void restoreKlineInfo() {
        // Puts back the values from the last quote after a K-line touch. For index pages the
        // counts come from setTitleData's int copies, not from the indexval counts.
        if (mNeedChange) {
            mYCloseTextView
                    .setText(MTStringFilter.float2String(mYclose, 2, false, false));
            mOpenTextView.setText(MTStringFilter.float2String(mAopen, 2, false, false));
            mMaxHighTextView
                    .setText(MTStringFilter.float2String(mAhigh, 2, false, false));

            mMinLowTextView
                    .setText(MTStringFilter.float2String(mAlow, 2, false, false));
            mChengJiaoE.setText(MTStringFilter.setNumber(amountPrice, false));//成交额
            mPing.setText(String.valueOf(pingNums));
            mZhang.setText(String.valueOf(zhangNums));
            mDie.setText(String.valueOf(dieNums));
        } else {
            mYCloseTextView
                    .setText(MTStringFilter.float2String(mYclose, 2, false, false));
            mOpenTextView.setText(MTStringFilter.float2String(mAopen, 2, false, false));
            mMaxHighTextView
                    .setText(MTStringFilter.float2String(mAhigh, 2, false, false));
            mMinLowTextView
                    .setText(MTStringFilter.float2String(mAlow, 2, false, false));
            //成交量处理
            mTransactionVolumeTextView.setText(
                    MTStringFilter.setNumber(
                            mVol / 100.0f,
                            false)
                            + "手");
            mRurnOverTextView.setText(
                    MTStringFilter.float2String(mTradeRate, 2, false, true));
        }
    }

    /**
     * 恢复时间信息
     */
    private void resoreTimeInfo() {
        mTimes.setText("");
        mPrices.setText("");
        mZDPrices.setText("");
        mZDPercents.setText("");
        mVolumes.setText("");
    }

    /**
     * 股转手(取整)
     */
    public <T extends Float> T guChangeToShou(Object gu) {
        // Integer input is divided with integer division and Float input is truncated after
        // division; any other type, such as Long or Double, and null give null. Example: 12345
        // gives 123.0 and 199.9f gives 1.0.
        if (gu != null) {
            if (gu instanceof Integer) {
                return (T) Float.valueOf(((Integer) gu).intValue() / 100);
            } else if (gu instanceof Float) {
                return (T) (Float) (float) ((int) ((Float) gu / 100));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 更新诊股页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockDiagnoseEvent(StockDiagnoseEvent event) {

        // Events for other stocks, matched on "id.market", are ignored.
        String dataType = mStockId + "." + mMarketId;
        if (!dataType.equals(event.getDateType())) {
            return;
        }
        updateDiagnosisChart(mDiagnoseInfo);
    }

    /**
     * Runs on the main thread for events of this stock only and closes any progress dialog first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onStockDetailEvent(StockDetailEvent event) {
        String dataType = mStockId + "." + mMarketId;
        if (!dataType.equals(event.getDateType())) {
            return;
        }
        cancleProgressDialog();
        switch (event.getType()) {
            // Types 1 and 3 are a full refresh, type 2 updates only the K-line, and type 4 updates
            // only the diagnose data.
            case 1:
            case 3:
                // Types 1 and 3 inflate the page on the first event, then fill the header, the
                // offer dialog for the page type, the chart and the order book.
                inflateView();
                setTitleLinear();                    //设置顶部信息
                setNewApiTitleData();
                if (mNeedChange) {
                    getChangedStocksDetailOfferDialog().setDatas(
                            mTimelines, mEachTrades, mStockInfo);
                    getChangedStocksDetailOfferDialog().setupDatas();

                    // Guests (level 0) and logged-in users with the diagnoseFund permission get
                    // diagnose mode 3 without the upgrade panel; other users see the panel.
                    if (MTUserInfoManager.getInstance(mSelf).getUserLevel().intValue() == 0) {//游客不显示
                        diagnose = 3;
                        mUpgradeRightView.setVisibility(View.GONE);
                    } else {
                        if (MTUserInfoManager.getInstance(mSelf).haveLogined()
                                && MTUserInfoManager.getInstance(mSelf).
                                getPermission("diagnoseFund")) {
                            diagnose = 3;
                            mUpgradeRightView.setVisibility(View.GONE);
                        } else {
                            mUpgradeRightView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    getStocksDetailOfferDialog().setDatas(
                            mTimelines, mEachTrades, mStockInfo);
                    getStocksDetailOfferDialog().setupDatas();
                }
                // The order book is shown here and then hidden again by updateKLineData for index
                // pages, the five-day chart and the K-lines.
                mBuy_sell_layout.setVisibility(View.VISIBLE);
                updateKLineData();
                // valueAt(0) is the news button with the lowest id.
                if (mLastClickNewsButton == newsRadioArrays.valueAt(0)) {//当前选中诊股
                    mDiagnosisChartPageView.setVisibility(View.VISIBLE);
                }
                setupNumbers();
                break;
            case 2:
                updateKLineData();
                break;
            case 4:
                updateDiagnoseData();
                // Resets dataTypes so later responses are handled as full refreshes again.
                dataTypes = INIT_TYPE;
                break;
        }
    }

	/**
	 * Builds a one-point day dated from the device clock, with yclose 0. Given a source point it
	 * copies time, close and average and zeroes the volume; without one it uses zero values and
	 * the time part of the current clock.
	 */
	public TimeDataDetail initTimeDataDetail(float yClose, TimeBaseInfoDetail timeData) {
		TimeDataDetail deatail = new TimeDataDetail();
		List<TimeBaseInfoDetail> detailInfos;
		long l = System.currentTimeMillis();
		Date da = new Date(l);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String currentdate = sdf.format(da);
		TimeBaseInfoDetail info;
		if (timeData != null) {
			detailInfos = new ArrayList<TimeBaseInfoDetail>();
			info = new TimeBaseInfoDetail();
			info.setVolume(0);
			info.setTime(timeData.getTime());
			info.setClose(timeData.getClose());
			info.setAverage(timeData.getAverage());
			detailInfos.add(info);
			deatail.setTimeBaseInfo(detailInfos);
		} else {
			detailInfos = new ArrayList<TimeBaseInfoDetail>();
			info = new TimeBaseInfoDetail();
			info.setAverage(0.0);
			info.setClose(0);
			info.setVolume(0);
			info.setTime(currentdate.substring(8, currentdate.length()));
			detailInfos.add(info);
			deatail.setTimeBaseInfo(detailInfos);
		}
		deatail.setYclose(0);
		deatail.setDate(currentdate.substring(0, 8));
		deatail.setCount(1);
		return deatail;
	}

	/**
	 * Each tab needs login and the gold-class permission, ignores taps on the tab already
	 * selected, and keeps one tab selected. Tabs 0 to 2 switch chart overlay flags and redraw;
	 * tabs 3 and 4 load a text verdict into the title line; tab 5 loads the ROE verdict.
	 */
	private void initGoldViewState(){
		LinearLayout mll = (LinearLayout) findViews(R.id.ll_zhi_biao_root);
		for (int i = 0; i < mll.getChildCount(); i++) {
			TextView view = (TextView)mll.getChildAt(i);
			view.setTextColor(SelectorUtil.getColorStateListSelected(HelperUtil.getResColor(R.color.chart_group_gray), HelperUtil.getResColor(R.color.col_EB3434)));
			view.setText(mKLineItems[i]);
			kLineRightView[i] = view;
			final int indexTag = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!MTUserInfoManager.isLogin()) {
						getLoginDialog().show();
						return;
					}
					if(!isHasPermission()){
						return;
					}
					if (v.isSelected()) {
						return;
					}
					for (TextView kLineView : kLineRightView)
						kLineView.setSelected(false);
					v.setSelected(true);
					switch (indexTag) {
						case 0:
							resetGoldPitView();
							mMTStockChartView.mStockDisplayView.setGoldRegions(mGoldPitDatas);
							mMTStockChartView.mStockDisplayView.isDrawGoldNew = true;
							mMTStockChartView.setData(mKinfosList, false);
							mMTStockChartView.mStockDisplayView.resetKLineType(true);
							mMTStockChartView.layoutAfterShow();
							mGoldPitTitle.setVisibility(View.VISIBLE);
							drawGoldTitle();
							break;
						case 1:
							resetGoldPitView();
							mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mGoldEyeDatas);
							mMTStockChartView.mStockDisplayView.isDrawEyeNew = true;
							mMTStockChartView.mStockDisplayView.resetKLineType(true);
							mMTStockChartView.setData(mKinfosList, false);
							mMTStockChartView.layoutAfterShow();
							break;
						case 2:
							resetGoldPitView();
							mMTStockChartView.mStockDisplayView.setmGoldLines(mGoldLineData);
							mMTStockChartView.mStockDisplayView.isDrawGoldLine = true;
							mMTStockChartView.mStockDisplayView.resetKLineType(true);
							mMTStockChartView.setData(mKinfosList, false);
							mMTStockChartView.layoutAfterShow();
							break;
						case 3:
							resetGoldPitView();
							getProfitData(true);
							mMTStockChartView.layoutAfterShow();
							break;
						case 4:
							resetGoldPitView();
							getProfitData(false);
							mMTStockChartView.layoutAfterShow();
							break;
						case 5:
							resetGoldPitView();
							getRoeData();
							mMTStockChartView.layoutAfterShow();
							break;
						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * Turns off all three overlays and hides the title line so each tab starts from a plain
	 * K-line.
	 */
	private void resetGoldPitView(){
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		mGoldPitTitle.setVisibility(View.GONE);
	}

	/**
	 * Without the gold class it shows the upgrade dialog and returns false.
	 */
	public boolean isHasPermission(){
		if(UserManagerHelper.isDiagnoseGoldClass())
			return true;
		showUpgradeDialog("gold", "timeingGold");
		return false;
	}

	/**
	 * The dialog's text and link come from StockType.ZGQ.
	 */
	private void showUpgradeDialog(String module, String action) {
		MTUpgradeDialog upgradeDialog = new MTUpgradeDialog(getActivity(), R.style.LoginDialog);
		upgradeDialog.setText(StockType.ZGQ.getName() + " ", StockType.ZGQ.getUrl());
		upgradeDialog.show();
	}

	/**
	 * 绘制黄金坑上位的总述
	 */
	private void drawGoldTitle(){
		// Takes the newest hole row and walks back while rows share its yyyyMM prefix to find the
		// earliest one in that month. Both dates get dashes at positions 4 and 7, so yyyyMMdd
		// reads yyyy-MM-dd. If the newest row is alone in its month, both ends show the same date;
		// with no rows the empty-state text is shown.
		if(EmptyUtils.isNotEmpty(goldHoleDatas)){
			goldhole laterGoldHole = goldHoleDatas.get(goldHoleDatas.size() - 1);
			String resultMonth = stringInsert(laterGoldHole.getTdate(),"-",4);
			// earliest gold hole in the same month as the latest one
			goldhole nextGoldHole = null;
			for(int i = goldHoleDatas.size() - 2;i >= 0; i--){
				goldhole goldHole = goldHoleDatas.get(i);
				if(! goldHole.getTdate().substring(0,6).equals(laterGoldHole.getTdate().substring(0,6)))
					break;
				nextGoldHole = goldHole;
			}
			String firstMonth = EmptyUtils.isEmpty(nextGoldHole) ? resultMonth : stringInsert(nextGoldHole.getTdate(),"-",4);
			String value = getString(R.string.string_canvas_gold,stringInsert(firstMonth,"-",7),stringInsert(resultMonth,"-",7));
			mGoldPitTitle.setText(value);
		}
		else{
			drawNullGoldTile();
		}
	}

	/**
	 * 绘制黄金坑总述为空的场景
	 */
	public void drawNullGoldTile(){
		String value = getResources().getString(R.string.string_canvas_no_gold);
		mGoldPitTitle.setText(value);
	}

	/**
	 * Example: "abcdefgh" with position 4 gives "abcd-efgh". A position beyond the length throws.
	 */
	public String stringInsert(String source,String ch,int position){
		String resultstr=source.substring(0, position)+ch+source.substring(position,source.length());
		return resultstr;
	}

	/**
	 * 这里是分值数据的获取
	 * @param isFenzhi 这里是后面的净资产收益率还是筹码的参数
	 */
	private void getProfitData(final boolean isFenzhi){
		// Queries the fixed code 000001.1, not the shown stock. EPS up to 10 selects case 0, at
		// least 25 case 1, and anything in between defers to getTopvalData for case 2 or 3;
		// isFenzhi then picks the score text or the chip text. Example: EPS 18 goes through
		// topval.
		String action = "stockprofit";
		StockDataHelper.getStockTesData(action,new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel model) {
				if(EmptyUtils.isEmpty(model.getStockprofit()))
					return;
				ProfitInfo profitInfo = model.getStockprofit().get(0);
				if(profitInfo.getEps() <= 10){
					if(isFenzhi){
						getFenzhiData(0);
					}
					else {
						getChoumaData(0);
					}
				}
				else if(profitInfo.getEps() >= 25){
					if(isFenzhi){
						getFenzhiData(1);
					}
					else {
						getChoumaData(1);
					}
				}
				else{
					getTopvalData(isFenzhi);
				}
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
			}
		}, MapParamsHelper.getStockprofitMap("000001.1"), getActivity());
	}

	private void getTopvalData(final boolean isFenzhi){
		String action = "topval";
		StockDataHelper.getStockTesData(action, new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel model) {
				if(EmptyUtils.isEmpty(model.getTopval()))
					return;
				TopvalInfo topvalInfo = model.getTopval().get(0);
				// Scores below the threshold pick case 2, the rest case 3; the score is parsed
				// from a string, so a non-numeric value throws.
				if(Double.parseDouble(topvalInfo.getTopscore()) < 7.166666666666667){
					if(isFenzhi){
						getFenzhiData(2);
					}
					else {
						getChoumaData(2);
					}
				}
				else {
					if(isFenzhi){
						getFenzhiData(3);
					}
					else {
						getChoumaData(3);
					}
				}
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
			}
		}, MapParamsHelper.getTopvalMap("000001.1"), getActivity());
	}

	/**
	 * Shows the score followed by one of four phrases, chosen by case and by score band: up to 60,
	 * above 60 to 80, above 80 to 90, above 90 to 100, where case 0's lowest band starts at 40.
	 * Example: case 2 with score 85 shows "85分, " and the third phrase. A score outside every band
	 * keeps the old text but still shows the title.
	 */
	private void getFenzhiData(final int type){
		String action = "diagnoseroe";
		StockDataHelper.getStockTesData(action, new StockModelListener() {
			@Override
			public void onSuccess(MTDataModel model) {
				if(EmptyUtils.isEmpty(model.getDiagnoseroe()))
					return;
				FenzhiInfo fenzhiInfo = model.getDiagnoseroe().get(0);
				String score = fenzhiInfo.topscore + "分, ";
				switch (type) {
					case 0:
						if(40 <= fenzhiInfo.topscore && fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股蓄势，观望状态");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "开始有转强的初始状态，小仓位试探 ");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "逐渐加速进入上涨状态，资金流入有望成为热点");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，随时有提前大势见顶的可能，回避 ");
						break;
					case 1:
						if(fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股滞涨，处于落后大势的弱势状态，观望为主");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "个股有转强的初始状态，但大势有见顶可能，只能轻仓关注");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "逐渐加速进入上涨状态，但大势有见顶可能，只适合激进者轻仓关注");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，随时有同步大势见顶可能，回避 ");
						break;
					case 2:
						if(fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股低位弱势，随同大势，观望为主");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "个股有转强的初始状态，但大势处于趋势下跌，只能轻仓关注");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "逐渐加速进入上涨状态，但大势处于趋势下跌，只适合激进者轻仓关注");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，但大势下跌属于反弹性质，回避");
						break;
					case 3:
						if(fenzhiInfo.topscore <= 60)
							mGoldPitTitle.setText(score + "个股滞涨，处于落后大势的弱势状态，观望为主");
						else if(60 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 80)
							mGoldPitTitle.setText(score + "开始有转强的预期，稍有资金流入，稳健者可小仓位试探");
						else if(80 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 90)
							mGoldPitTitle.setText(score + "和大势同步逐渐加速进入上涨阶段，激进者可适当参与");
						else if(90 < fenzhiInfo.topscore && fenzhiInfo.topscore <= 100)
							mGoldPitTitle.setText(score + "进入加速状态，随时有提前大势见顶可能，回避");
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
		}, MapParamsHelper.getStockprofitMap(mStockId + "." + mMarketId), getActivity());
	}

    /**
     * @return void
     * @Title: getChoumaData
     * @Description: 获取筹码数据-minsline
     */
    private void getChoumaData(final int type) {
        // The signs of allvolrate and agency1bsvolrate against ±80 choose the phrase: positive
        // with a rate up to 80, positive above 80, negative with a rate at or above −80, negative
        // below −80. Example: allvolrate 5 and rate 90 give the second phrase. An allvolrate of 0
        // matches none and keeps the old text.
        StockModelListener listener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel response) {
                if (EmptyUtils.isEmpty(response.getMinsline())) {
                    return;
                }

                minslines lines = response.getMinsline().get(0);
                String s = lines.agency1bsvolrate + "%, ";
                switch (type) {
                    case 0:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "个股蓄势，观望状态");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "开始有转强的初始状态，小仓位试探 ");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "走势偏弱，回避为宜");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "走势较为恶劣，需要注意风 ");
                        }
                        break;
                    case 1:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "多头乏力特征明显，观望");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "有加速赶顶的状态，需要准备随时的获利兑现");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "筹码逐渐流出，走势趋于弱势，减仓出局");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "筹码大幅流出，资金看空明显，回避 ");
                        }
                        break;
                    case 2:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "多空激烈博弈，属于无效信号，观望 ");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "下降趋势中的诱多走势，观望");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "筹码持续小幅流出，趋势有加速下跌嫌疑，回避");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "筹码持续性大幅流出，强烈看空信号，回避");
                        }
                        break;
                    case 3:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "吸筹酝酿阶段，未来存在上涨预期");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "短线进入加速阶段，有资金流入，可参与炒作");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "有震荡洗盘的可能，持仓观望 ");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "走势明显转弱，回避为宜");
                        }
                        break;
                }

                mGoldPitTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message);
            }
        };
        // 获取筹码数据
        StockDataHelper.getStockBaseTesData("minsline", listener, MapParamsHelper.getChoumaMap(mStockId + "." + mMarketId), getActivity());
    }

    /**
     * 获取ROE诊断信息
     */
    private void getRoeData() {

        // Rule 1 with a rank up to 3 gives the leader message, rule 0 the negative one, and
        // anything else, such as rule 1 with rank 5, the middle message. Failures are silent.
        StockModelListener listener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel dataModel) {
                if (EmptyUtils.isEmpty(dataModel.getDiagnoseroe())) {
                    return;
                }
                FenzhiInfo fenzhiInfo = dataModel.getDiagnoseroe().get(0);
                if (fenzhiInfo.getShoudaoroerule() == 1 && fenzhiInfo.getRownum() <= 3) {

                    mGoldPitTitle.setText("恭喜您，该股符合ROE龙头概念。");
                } else if (fenzhiInfo.getShoudaoroerule() == 0) {
                    mGoldPitTitle.setText("很遗憾，该股不符合ROE选股理念。");
                } else {
                    mGoldPitTitle.setText("该股符合ROE选股理念，但非龙头个股");
                }
                mGoldPitTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String error) {

            }
        };

        StockDataHelper.getStockTesData("diagnoseroe", listener,
                MapParamsHelper.getfenzhiMap(mStockId + "." + mMarketId), getActivity());
    }

    @Override
    public void OnSingleClick(View view) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Cancels the calls of both HTTP layers that are tagged with "id.market".
     */
    public void clearNetRequest() {
        //取消http请求
        MTOKHttpClient.getInstance().cancelAll(mStockId + "." + mMarketId);
        CallHelper.cancelCall(mStockId + "." + mMarketId);
    }

    /**
     * Runs from both onDestroyView and onDestroy. It drops the listeners, closes the dialogs and
     * detaches the cached root view from its parent, so onCreateView can return the same root
     * without it still being attached.
     */
    public void clearAll() {

        unregisterChartView();
        EventBus.getDefault().unregister(this);
        if (resNewlistener != null) {
            resNewlistener = null;
        }
        if (mMTStockChartView != null) {
            mMTStockChartView.unregisterChartView();
            mMTStockChartView.unregisterDoubleClick();
        }
        if (mStocksDetailOfferDialog != null) {
            mStocksDetailOfferDialog.cancel();
        }
        if (mChangedStocksDetailOfferDialog != null) {
            mChangedStocksDetailOfferDialog.cancel();
        }
        cancleProgressDialog();
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

    }

    @Deprecated
    private void isShowHalt(boolean isShow) {
    }

    /**
     * Rows come from mNewsList or mResearchReportList depending on the selected inline button,
     * plus a trailing "more" row once a list holds five items.
     */
    @SuppressLint("InflateParams")
    class NewsListAdapter extends BaseAdapter {


        private LayoutInflater mInflater;
        private Context mContext;

        public NewsListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * @Title: getAllCount
         * @Description: 计算出当前数组元素的个数
         */
        public int getAllCount(List<NewsBean> list) {
            // Lists of one to four items have no "more" row; from five items one extra row is
            // added. Example: 5 items give 6 rows, 3 give 3, and an empty or null list gives 0.
            if (EmptyUtils.isNotEmpty(list)) {
                int lenth = list.size();
                if (lenth < 5) {
                    return lenth;
                } else {
                    return lenth + 1;
                }
            }
            return 0;
        }

        @Override
        public int getCount() {
            if (mLastClickNewsButton == newsRadioArrays.get(R.id.news)) {
                return getAllCount(mNewsList);// 新闻
            } else if (mLastClickNewsButton == newsRadioArrays.get(R.id.research_report)) {
                return getAllCount(mResearchReportList);//研报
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
            // Rows are reused through the holder stored in the view tag, and the skin is applied
            // again on every bind. With no list for the current tab the row is returned unfilled.
            DataHandler handler;
            View view = null;

            if (convertView == null) {
                view = mInflater.inflate(R.layout.stocks_detail_main_news_item, null);
                handler = new DataHandler();
                handler.linearMain = (LinearLayout) view.findViewById(R.id.linear_main);
                handler.newsItem = view.findViewById(R.id.news_item);
                handler.newsTitle = (TextView) view.findViewById(R.id.news_title);
                handler.newsBody = (TextView) view.findViewById(R.id.news_body);
                handler.time = (TextView) view.findViewById(R.id.tv_time);
                handler.source = (TextView) view.findViewById(R.id.tv_source);
                handler.moreButton = (TextView) view.findViewById(R.id.more);
                view.setTag(handler);
                AutoUtils.autoSize(view);
            } else {
                view = convertView;
                handler = (DataHandler) convertView.getTag();
            }
            handler.linearMain.setTag("skin:bg_color_normal:background");
            SkinManager.getInstance().injectSkin(view);//进行皮肤的动态设置
            view.setTag(handler);

            List<NewsBean> list = null;
            //根据点击的类型来选择数组
            if (mLastClickNewsButton == newsRadioArrays.get(R.id.news)) {
                list = mNewsList; //新闻
            } else if (mLastClickNewsButton == newsRadioArrays.get(R.id.research_report)) {
                list = mResearchReportList; //研报
            }
            if (list != null) {
                // The position equal to the list size is the "more" row; it hides once 25 items
                // are loaded, five pages of 5.
                if (position == list.size()) {
                    //加载更多
                    handler.newsItem.setVisibility(View.GONE);
                    handler.moreButton.setVisibility(View.VISIBLE);
                    if (list.size() >= 25) {
                        handler.moreButton.setVisibility(View.GONE);
                    }
                    handler.moreButton.setTag(mLastClickNewsButton);
                    handler.moreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tag of the tapped row decides the type; notice maps to
                            // BOARD_NEWS but has no list here, so only news and research page
                            // further, through getNewsData with isRefresh false.
                            String type = null;
                            if (v.getTag() == newsRadioArrays.get(R.id.news)) {
                                type = "NEWS";
                            } else if (v.getTag() == newsRadioArrays.get(R.id.notice)) {
                                type = "BOARD_NEWS";
                            } else if (v.getTag() == newsRadioArrays.get(R.id.research_report)) {
                                type = "RESEARCH_NEWS";
                            }

                            List<NewsBean> newsList = null;
                            //根据点击类型选择数组
                            if ("NEWS".equals(type)) {
                                newsList = mNewsList;
                            } else if ("RESEARCH_NEWS".equals(type)) {
                                newsList = mResearchReportList;
                            }
                            if (newsList != null) {
                                newsList.get(newsList.size() - 1).getIssueTime(); //最后一条的发行时间，结果未使用
                                getNewsData(getNewType(type), mStockId, mMarketId, false);
                            }
                        }
                    });
                } else {
                    handler.newsItem.setVisibility(View.VISIBLE);
                    handler.moreButton.setVisibility(View.GONE);
                    String titleString = list.get(position).getTitle(); //新闻和研报标题
                    String bodyString = list.get(position).getContent(); //新闻和研报内容
                    long time = list.get(position).getIssueTime(); //时间
                    String source = list.get(position).getSource(); //数据来源
                    handler.newsTitle.setText(titleString);  //设置标题
                    // The body is HTML; API 24 and later use the compact mode flag, older releases
                    // the one-argument call.
                    handler.newsBody.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(bodyString, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(bodyString));  //设置内容
                    //没有来源时显示默认来源
                    if (!TextUtils.isEmpty(source)) {
                        // A missing source shows a fixed default label.
                        handler.source.setText(source);
                    } else {
                        handler.source.setText("顶点财经");
                    }
                    setDayAndCurrentTime(handler.time, time);
                }
            }

            return view;
        }

        /**
         * Caches the row's subviews so getView skips the lookups when a row is reused.
         */
        private class DataHandler {
            public LinearLayout linearMain;
            public View newsItem;
            public TextView moreButton;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView time;
            public TextView source;
        }

    }
}
