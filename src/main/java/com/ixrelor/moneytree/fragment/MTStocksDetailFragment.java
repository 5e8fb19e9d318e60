package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.mp3.CompositeUtil;
import com.ixrelor.moneytree.adapter.CompanyNoticeAdapter;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.StockColorView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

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
	private long lastClickTime;

	// 采用动态适配器去做
	private BaseAdapter mNewsListAdapter;
	/**
	 * Has six entries, matching the six slots of kLineRightView. The two lengths must stay equal.
	 */
	private String[] mKLineItems = { "黄金坑", "黄金眼", "黄金线", "分值", "筹码", "ROE" };
	private TextView[] kLineRightView = new TextView[6];

	// 股票相关
	private String mStockId = "";
	private String mStockName;
	private int mMarketId;
	private boolean mNeedChange;
	private String mRequestStr;
	private String mIsReadyOpen = "";
	private boolean isShowHalt = false;
	private int mHeaderColor = -1;
	private int normalBgColor = 0;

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
	private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;

	// 新闻-公告-研报
	private RadioGroup mNewsTitleGroup, mOtherDataTitileGroup, mSettledNewsTitleGroup, mSettledOtherDataTitileGroup;
	private RadioButton mLastClickNewsButton, mSettledNewsRadioButton, mSettledNoticeRadioButton, mSettledResearchReportRadioButton,
			mSettledFinanceReportRadioButton;
	private View mLastClickOthersButton;
	private View mLastCheckChartButton;
	private SparseArray<RadioButton> newsRadioArrays = new SparseArray<RadioButton>();

	// 各标题栏在屏幕中的位置
	private int[] mInitialChartTitleLocation;
	private int[] mInitialNewsTitleLocation;
	private int[] mInitialOthersTitleLocation;
	private int[] mNewsMainBodyLocation;
	private int[] mNewsTitleLocation;
	private int[] mOtherDataTitleLocation;
	private int[] mSettledNewsTitleLocation;
	private int[] mSettledOthersTitleLocation;

	// 专享数据——财务
	private ImageView mFinancingIcon;
	private TextView mScreenNewsNotic;
	private TextView mFinancialReturnOnEquity;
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

	private TextView mPrices, mTimes, mZDPrices, mZDPercents, mVolumes, mPing, mDie, mZhang, mMainBuy, mMainSell, mMainRate, mMainProfit, mPubBuy, mPubSell,
			mPubRate, mPubProfit;
	/**
	 * These are boxed types, so they stay null until assigned.
	 */
	private Integer mZhangNum;
	private Integer mPingNum;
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

	/**
	 * These are boxed types, so they stay null until a quote is assigned. Unboxing them before
	 * then throws.
	 */
	private Float mAopen;
	private Float mAhigh;
	private Float mAlow;
	private Float mAtrade;
	private Float mYclose;
	private Float mZdfPrice;
	private Float mZdfPer;
	private Float mTradeRate;
	private Long mVol;
	private float mStockYclose;

	// =====================================股票详情图表相关内容==================================================
	// 图表上方数据展示
	private RadioGroup mChartDataGroup;
	private RadioButton mChartRadioButton;
	private RadioButton mFiveDays;
	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;
	private RadioButton mDetailCount;
	private RadioButton mF10RadioButton;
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

	MTStockChartView.IChartView mIChartView;

	public void setIChartView(MTStockChartView.IChartView mIChartView) {
		this.mIChartView = mIChartView;
	}

	/**
	 * Does nothing until mMainScrollView has been bound.
	 */
	public void setCanScroll(boolean canScroll) {
		if (mMainScrollView != null) {
			mMainScrollView.setCanScroll(canScroll);
		}
	}

	/**
	 * Dropping the reference stops this fragment from calling back into the chart view afterwards.
	 */
	public void unregisterChartView() {
		if (mIChartView != null) {
			mIChartView = null;
		}
	}

	private String mUserToken; // 用户token
	private StockModelListener resNewlistener; // 回调接口

	private final int TIME_KLINE = 0; // 分时调用
	private final int FIVE_KLINE = 1; // 5分钟调用
	private final int DAY_KLINE = 2; // 日K调用
	private final int WEEK_KLINE = 3; // 周K
	private final int MONTH_KLINE = 4; // 月K
	/**
	 * Holds one of the *_KLINE values above. The 0 here is replaced on every resume.
	 */
	private int kLine = 0; // k线类型标志

	private final int NEWS = 1; // 新闻调用
	private final int NOTICE = 2; // 公告
	private final int RESEARCH_REPORT = 3; // 研报
	private final int FINANCE_REPORT = 4; // 午评
	private final int FEN_XI = 5; // 策略
	private final int Jian_Kuang = 6; // 监控
	/**
	 * Holds one of the info type values above. It starts at 5, which is FEN_XI.
	 */
	private int info = 5; // 资讯类型标志

	private final int DIAGNOSE_DATA = 1; // 专属 诊断数据
	private final int DIAGNOSE_F10 = 2; // 专属 F10
	private final int DIAGNOSE_INFO = 3; // 专属 智能选股
	/**
	 * Holds one of the DIAGNOSE_* values above. It starts at DIAGNOSE_DATA.
	 */
	private int diagnose = 1; // 专属类型标志

	private final int INIT_TYPE = 1; // 初始化显示
	private final int TIME_TYPE = 2; // 刷新分时
	private final int NEWS_TYPE = 3; // 切换新闻后刷新
	private final int EXCLUSIVE_TYPE = 4; // 切换专属后刷新
	/**
	 * Holds one of the *_TYPE values above. It starts at INIT_TYPE.
	 */
	private int dataTypes = 1; // 定时器刷新调用标志

	private String kLineType = "TIME_BASE_INFO";
	private String infoType = "NEWS";
	private String diagnosisType = "DIAGNOSE_DATA";

	/**
	 * Each inner list holds the time-base points of one group.
	 */
	private ArrayList<List<TimeBaseInfoDetail>> mTimeBaseLineList = new ArrayList<List<TimeBaseInfoDetail>>();
	private List<ChipLock> mChipLockNative = new ArrayList<ChipLock>();
	private List<FlowData> mFlowDataNative = new ArrayList<FlowData>();
	private List<TopData> mTopDataNative = new ArrayList<TopData>();

	private List<Kinfos> mKinfosList = new ArrayList<Kinfos>();
	private Kinfos mSpecilKinfo = new Kinfos();
	private ChipLock mSpecialChipLock = new ChipLock();
	private FlowData mSpecilFlowData = new FlowData();
	private TopData mSpecilTopData = new TopData();
	private MTStockDetailData mHorizonalNeededDetailInfo = new MTStockDetailData();

	/** 分时图列表 */
	private List<TimeDataDetail> timeDataList;
	/** 主力成本等相关信息 */
	private stock_info mStockInfo;
	/** 诊断中的黄金坑 */
	private List<MTGoldRegion> mGoldPitDatas;
	/** 诊断中的黄金眼 */
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;
	/** 诊断中的Info */
	private DiagnoseInfo mDiagnoseInfo;

	/** 专享数据的跳转Intent */
	private Intent mH5Intent;
	/** 专享实时的异动数据Datas */
	private List<eachtrade> mEachTrades;
	/** 黄金线Datas */
	private List<goldline> gold57LineDatas;
	/** 最新黄金线Datas */
	private List<goldline> mGoldLineData;
	/** 主力操盘异动Datas */
	private List<goldhole> goldHoleDatas;
	/** 机构核心底仓股Datas */
	private List<MTActValue> mActValuesDatas;

	/**
	 * Every quote field starts at zero, so anything that reads them before data arrives sees 0,
	 * not null.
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
	int zhangNums = 0;
	int dieNums = 0;
	int pingNums = 0;

	public boolean isGoToNewsActivity = false;

	public static MTStocksDetailFragment newInstance(String stockID, String stockName, int mMarketId,
			Boolean mIsChosen) {
		// The id, name, market and chosen flag are handed to initStocksArguments. initDefalutDatas
		// reads the stock fields back in onCreate from the keys STOCK_ID, STOCK_NAME, MARKET_ID
		// and STOCK_CHOSEN.
		MTStocksDetailFragment bitmapFragment = new MTStocksDetailFragment();
		bitmapFragment.initStocksArguments(stockID, stockName, mMarketId, mIsChosen);
		return bitmapFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDefalutDatas();
	}

	public void initDefalutDatas() {
		// With no arguments, every stock field keeps its default. mStockId stays "" and
		// mNeedChange stays false.
		Bundle extras = getArguments();
		if (extras != null) {
			// Bundle.getString returns null for a missing key. The equals calls below are written
			// constant-first, so a null id simply gives false.
			mStockId = extras.getString("STOCK_ID");
			mStockName = extras.getString("STOCK_NAME");
			mMarketId = extras.getInt("MARKET_ID");
			mIsInCustomList = extras.getBoolean("STOCK_CHOSEN");
			// True only for these exact id and market pairs. The same code with another market id,
			// for example "000001" with market 2, gives false.
			if (("000001".equals(mStockId) && mMarketId == 1) || ("399001".equals(mStockId) && mMarketId == 2) || ("399006".equals(mStockId) && mMarketId == 2)) {
				mNeedChange = true;
			} else {
				mNeedChange = false;
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		EventBus.getDefault().register(this);

		// mSelf must be set here because resumeData, which runs later in onResume, passes it to
		// MTUserInfoManager.
		mSelf = getActivity();
		initNewsResponse();
		// The root view is inflated once per fragment instance and reused on later onCreateView
		// calls. It is inflated with a null parent, so the container's layout params are not
		// applied, which is why the lint warning is suppressed.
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
		// resumeData runs first so the token and chart type are current before the timer starts.
		autoRefreshData();
	}

	private void resumeData() {
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		// mBtnLogin is null until the views are bound, and the login state is refreshed only after
		// that.
		if (mBtnLogin != null) {
			haveLogin();
		}
		// The chart type is read from the static MTDetailActivity.KLINE on every resume. This
		// overrides the initial value of kLine below and any change made inside this fragment.
		kLine = MTDetailActivity.KLINE; // k线类型
		// One-shot flag. When it is set, the next resume skips refreshData and clears the flag, so
		// later resumes reload normally.
		if (isGoToNewsActivity) {
			isGoToNewsActivity = false;
		} else {
			refreshData();
		}
	}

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
		// The subscription is keyed by stock id in the shared CompositeUtil. onResume and
		// onVisibilityChanged(true) both call this, and the containsSub check keeps them from
		// stacking a second timer for the same stock. An empty id (no arguments) never starts one.
		if (EmptyUtils.isEmpty(mStockId) || CompositeUtil.getInstance().containsSub(mStockId)) {
			return;
		}
		long time = System.currentTimeMillis();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMine = cal.get(Calendar.MINUTE);
		// The clock is checked only once, when the timer is started. A timer started at 11:29
		// keeps firing through the midday break until clearSub runs. Times that do start one are
		// 9:00 to 11:30 and 13:00 to 14:59. For example, 11:30 starts one, 11:31 and 12:45 do not,
		// and 15:00 does not.
		if (currentHour < 9 || (currentHour == 11 && currentMine > 30) || (currentHour == 12) || currentHour >= 15) {
			// 非交易时段不定时刷新
		} else {
			// First tick comes 14 seconds after subscribing, then every 7 seconds. Ticks are
			// produced on the io scheduler but delivered on the main thread, so refreshTimeData
			// can touch views directly.
			Subscription subscription = Observable.interval(14, 7, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Long>() {
						@Override
						public void call(Long aLong) {
							refreshTimeData();// 刷新分时
						}
					});
			// CompositeUtil holds this subscription, not the fragment. It only ends through
			// clearSub(mStockId), which onStop and onVisibilityChanged(false) call.
			CompositeUtil.getInstance().addSub(subscription, mStockId);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the refresh timer whenever the fragment leaves the screen. onResume starts it
		// again through autoRefreshData.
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
}
