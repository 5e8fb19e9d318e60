package com.ixrelor.moneytree.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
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
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.StockColorView;
import com.ixrelor.moneytree.view.recyclerview.FullyLinearLayoutManager;

/**
 * Stock detail screen: title bar, quote and time-detail fields, chart and
 * news/notice tabs, financial report, diagnosis and exclusive-data panels.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {

	/**
	 * Passed to the chart view during setup, so it must be set before setupDetailViews runs.
	 */
	MTStockChartView.IChartView mIChartView;

    private MTStockChartView mMTStockChartView;
    
    private MTScrollView mMainScrollView;
    
    private RadioGroup mChartDataGroup;
    /**
     * Must hold a RadioButton by the end of the period switch in setup, where it is cast and set
     * bold.
     */
    private View mLastCheckChartButton;
    private RadioButton mDetailCount;
    private RadioButton mFiveDays;
    private RadioButton mKLineDaily;
    private RadioButton mKLineWeekly;
    private RadioButton mKLineMonthly;

    /**
     * Picks the simple or full header and which tabs show; it is read only during setup, so a
     * change needs setup to run again.
     */
    private boolean mNeedChange;

    private View mStockChartView;
    private View mNewsTitleView,mSettledNewsTitleView,mDiagnosisChartPageView;
    
    private LinearLayout mBaseFrame;
    private RadioGroup mNewsTitleGroup,mSettledNewsTitleGroup;
    private RadioButton mDedicatedDataRadioButton,mChartRadioButton,mSettledDedicatedDataRadioButton,mSettledChartRadioButton,mSettledNewsRadioButton,mSettledNoticeRadioButton,mSettledResearchReportRadioButton,mSettledFinanceReportRadioButton;
    private RadioButton mLastClickNewsButton;
    /**
     * Starts as dedicated data, or chart when mNeedChange is set.
     */
    private View mLastClickOthersButton;
    private View mBaseLinear;
    private ListView mNewsListView;
    private BaseAdapter mNewsListAdapter;

    // on-screen positions of the news title, settled titles, other-data title and news body
    private int[] mNewsTitleLocation;
    private int[] mSettledNewsTitleLocation;
    private int[] mSettledOthersTitleLocation;
    private int[] mOtherDataTitleLocation;
    private int[] mNewsMainBodyLocation;


    private TextView mOpenTextView;
    private TextView mMaxHighTextView;
    private TextView mMinLowTextView;
    private TextView mCurrentTimeTv;
    private TextView mRurnOverTextView;
    private StockColorView mChangeValuTextView;
    private StockColorView mChangeRateTextView;
    private TextView mChengJiaoE;
    private AutoText mNowPriceTextView;
    private ImageView mBackBtn;
    private ImageView mSearchBtn;


    private TextView mPrices;


    private AutoText[] mSaleAmountTextViews;
    private AutoText[] mBuyAmountTextViews;
    private TextView[] mBuyPriceTextViews;
    private TextView[] mSalePriceTextViews;
    private TableLayout mBuy_sell_layout;


    private String mStockName;

    private TextView mPing;
    private TextView mDie;
    private TextView mDiagnosisTheTideTide, mDiagnosisDynamicValuation,
            mDiagnosisComprehensiveScore, mDiagnosisTopFund, mDiagnosisBehaviorScore,
            mDiagnosisGoldPit, mScreenHotHitting, mScreenConsumerGoods,
            mScreenGoldenEye, mScreenNewsNotic, mScreenPasswordProtectVideo;

    private MTHistogram mFundFlowGraph, mCyGraph, mBeFundGraph;
    private TextView mMainProfit, mMainBuy, mMainSell, mMainRate, mPubProfit,
            mPubBuy, mPubSell, mPubRate, mShowMoreDiagnosisButton;
    private View mOtherDataTitleView,mSettledOtherDataTitleView;
    private RadioGroup mOtherDataTitileGroup,mSettledOtherDataTitileGroup;
    private View mOtherDataBody;
    private View mExclusiveData, mExclusiveDataTopView, mExclusiveDataDiagnosis,
            mExclusiveDataScreen, mExclusiveDataStocks;
    private TextView mBtnUpgrade;
    private TextView mBtnLogin;
    private View mFinancialReportView;
    private TextView mFinancialStockName, mFinancialNetProfitGrowthRate, mFinancialCirculationStock,
            mFinancialReturnOnEquity, mFinancialAccumulationFund, mFinancialNetAssetValue,
            mFinancialEarnings, mFinancialCashFlow, mFinancialGeneralCapital,
            mFinancialAssetLiabilityRatio, mFinancialEquityRatio, mFinancialGrossProfitMargin,
            mFinancialGrowthRateOfIncome;
    private ImageView mFinancingIcon;
    private LinearLayout mAlarmAndDelete;
    private TextView mAlarmBtn;
    private TextView mDeleteOptionalBtn;
    private View mAddOptionalBtn;
    
    private TextView mGoldPitTitle;
    private View mKLineZhibiaoRootView;

    private RadioButton mF10RadioButton,mSettledF10RadioButton;

	private DiagnoseInfo mDiagnoseInfo;


    /**
     * Binds every view of the detail screen and sets its first state; the steps run in order
     * because later ones read views or fields that earlier ones assign. Each mNeedChange branch
     * sets every view it toggles, so calling this again gives the same layout.
     */
    private void setupDetailViews() {
		// Each location array holds an x and a y, hence length 2.
		mNewsTitleLocation = new int[2];
		mNewsTitleLocation = new int[2];
		mSettledNewsTitleLocation = new int[2];
		mSettledOthersTitleLocation = new int[2];
		mOtherDataTitleLocation = new int[2];
		mNewsMainBodyLocation = new int[2];

        mMainScrollView = (MTScrollView) mStockDetailView.findViewById(R.id.stocks_detail_scroll_view);
		mStockTitleHeader = (LinearLayout)mStockDetailView.findViewById(R.id.stocks_datail_header);
		mStockTitleView = mStockDetailView.findViewById(R.id.fragment_stock_detail_title);
		mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));
		mFinancingIcon = (ImageView)mStockTitleView.findViewById(R.id.financing_icon);
		mStockTitleName = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_name);
		mStockTitleId = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_id);

		// The title is filled only when both name and id are non-null; otherwise the layout's own
		// text stays.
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



        // View.inflate with a non-null root attaches the layout to that root, so clearing first
        // keeps a second setup from stacking a second header.
        mStockTitleHeader.removeAllViews();
        
        // With a non-null root, View.inflate returns the root itself, so mStockTopDataView is
        // mStockTitleHeader and the lookups below search the whole header.
        if(mNeedChange)
        	mStockTopDataView  = View.inflate(getContext(),R.layout.stocks_detail_main_title,mStockTitleHeader);
        else
        	mStockTopDataView  = View.inflate(getContext(),R.layout.stocks_detail_main_title_simple,mStockTitleHeader);
		// Skinning runs after the header is inflated so the new views get the skin too.
		SkinManager.getInstance().injectSkin(mStockDetailView);

		mNowPriceTextView = (AutoText) mStockTopDataView.findViewById(R.id.now_price);
        mChangeValuTextView = (StockColorView)findViews(R.id.change_value);
        mChangeRateTextView = (StockColorView)findViews(R.id.change_rate);
	
		mYCloseTextView = (TextView) mStockTopDataView.findViewById(R.id.yesterday_close);
		// Sizes from MTMyActivity.GP are applied as raw pixels (COMPLEX_UNIT_PX), so no further
		// density scaling happens.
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
		// One pixel size is shared by all five chart-period buttons.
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
		// 0: intraday, 1: five days, 2: daily, 3: weekly, 4: monthly K-line
		switch (MTDetailActivity.KLINE) {
			case 0:
				// Intraday and five-day share the TIME_BASE_INFO type; only the selected button
				// differs.
				kLineType = "TIME_BASE_INFO";
				refreshRadioBtn(mDetailCount);
				break;
			case 1:
				kLineType = "TIME_BASE_INFO";
				refreshRadioBtn(mFiveDays);
				break;
			case 2:
				kLineType = "KLINE_DAY";
				refreshRadioBtn(mKLineDaily);
				break;
			case 3:
				kLineType = "KLINE_WEEK";
				refreshRadioBtn(mKLineWeekly);
				break;
			case 4:
				kLineType = "KLINE_MONTH";
				refreshRadioBtn(mKLineMonthly);
				break;
			// A KLINE value outside 0–4 leaves kLineType and the selected button as they were.
			default:
				break;
		}

		((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		mNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title);
		mNewsTitleGroup = (RadioGroup)mNewsTitleView;
        SkinManager.getInstance().injectSkin(mNewsTitleGroup);
		
		// The order of these calls is relied on below: newsRadioArrays is read by position
		// (valueAt 0, and 2–4 in the mNeedChange branches), so adding or reordering tabs changes
		// which tab starts selected and which are hidden.
		initNewTitleRadioBtn(R.id.fenxi);
		initNewTitleRadioBtn(R.id.news);
		initNewTitleRadioBtn(R.id.notice);
		initNewTitleRadioBtn(R.id.radio_briefing);
		initNewTitleRadioBtn(R.id.research_report);
		initNewTitleRadioBtn(R.id.finance_report);

		// The initial check happens before the listener is attached, so it does not reach
		// onCheckedChanged.
		mNewsTitleGroup.check(R.id.fenxi);
		mNewsTitleGroup.setOnCheckedChangeListener(this);

		mSettledNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title_settled);
		mSettledNewsTitleGroup = (RadioGroup)mSettledNewsTitleView.findViewById(R.id.total_news_group);
		mSettledNewsRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.news);
		mSettledNoticeRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.notice);
		mSettledResearchReportRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.research_report);
		mSettledFinanceReportRadioButton = (RadioButton)mSettledNewsTitleView.findViewById(R.id.finance_report);

		// Same order here: the settled group's first check does not reach the listener.
		mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());
		mSettledNewsTitleGroup.setOnCheckedChangeListener(this);
		mSettledNewsRadioButton.setOnClickListener(this);
		mSettledNoticeRadioButton.setOnClickListener(this);
		mSettledResearchReportRadioButton.setOnClickListener(this);
		mSettledFinanceReportRadioButton.setOnClickListener(this);
		
		// The first news entry starts as the last-clicked tab and gets the bottom marker.
		mLastClickNewsButton = newsRadioArrays.valueAt(0);
		setRedBottomLine(mLastClickNewsButton);

        loadDiagnoses();

		mBaseFrame = (LinearLayout)mStockDetailView.findViewById(R.id.news_main_body);
		mBaseLinear = mStockDetailView.findViewById(R.id.list);
		mNewsListView = (ListView)mStockDetailView.findViewById(R.id.news_list);
            // The notice list sits inside the outer scroll view: FullyLinearLayoutManager is used
            // and nested scrolling is off, so the outer view does the scrolling.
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
        // Double-clicks on the chart area come back to this fragment through
        // OnDoubleClickListener.
        MTActivity.registerDoubleClickListener(mStocksChartArea,this);

        mMTStockChartView = (MTStockChartView)mStockDetailView.findViewById(R.id.stock_chart_view);
        // The chart view and both touch layers may be missing, so each is checked before listeners
        // are registered.
        if (mMTStockChartView != null) {
            // The chart receives whatever mIChartView holds when this runs.
            mMTStockChartView.setIChartView(mIChartView);
            mMTStockChartView.setIDoubleClick(this);
            if(mMTStockChartView.mTouchLineLayerView!=null){
                mMTStockChartView.mTouchLineLayerView.registerTouchListener(this,0);
            }
            
            if(mMTStockChartView.mTouchLayerView!=null){
                mMTStockChartView.mTouchLayerView.registerTouchListener(this,false);
            }
        }


          mBuy_sell_layout = (TableLayout) findViews(R.id.buy_sell_layout);


          // Five price levels, index 0 being level one; each price view pairs with the amount view
          // at the same index.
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

        // Amounts are right-aligned, capped at GP(36) pixels and colored from the theme.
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

		mOtherDataTitleView = findWithRoot(mStockDetailView,R.id.stocks_detail_main_other_data_header);
        mOtherDataTitileGroup = (RadioGroup)findWithRoot(mOtherDataTitleView,R.id.other_data_group);
        mDedicatedDataRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.dedicated_data);
        // The other-data title exists twice, a plain and a settled copy with the same ids; both
        // groups report to this fragment, so changes to one set of tabs need matching changes to
        // the other.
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
		
		// This default is overwritten in both mNeedChange branches below.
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

        // Anything haveLogin updates must already be bound here; the screen and stock panel fields
        // are only bound after this call.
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


        // The three exclusive-content buttons all start in the false state.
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
        // The alarm button is hidden however the custom-list state is set, so in the
        // alarm-and-delete row only delete can show.
        mAlarmBtn.setVisibility(View.GONE);
        mAddOptionalBtn = findWithRoot(mStockDetailView, R.id.stocks_add_custom, this);
        mDeleteOptionalBtn = (TextView)findWithRoot(mStockDetailView, R.id.stocks_delete_custom, this);
        // Exactly one of the add button and the alarm-and-delete row is visible.
        if(mIsInCustomList){
        	mAddOptionalBtn.setVisibility(View.GONE);
        	mAlarmAndDelete.setVisibility(View.VISIBLE);
        }else{
        	mAlarmAndDelete.setVisibility(View.GONE);
        	mAddOptionalBtn.setVisibility(View.VISIBLE);
        }
        // mNeedChange hides the news tabs at positions 2–4 (through their parent views), the
        // matching settled tabs and both dedicated-data tabs, and makes chart the current
        // other-data tab.
        if(mNeedChange){

            ((View)newsRadioArrays.valueAt(2).getParent()).setVisibility(View.GONE);
            ((View)newsRadioArrays.valueAt(3).getParent()).setVisibility(View.GONE);
            ((View)newsRadioArrays.valueAt(4).getParent()).setVisibility(View.GONE);
            mSettledNoticeRadioButton.setVisibility(View.GONE);
            mSettledResearchReportRadioButton.setVisibility(View.GONE);
            mSettledFinanceReportRadioButton.setVisibility(View.GONE);
            mDedicatedDataRadioButton.setVisibility(View.GONE);
            mSettledDedicatedDataRadioButton.setVisibility(View.GONE);
            
            // Chart replaces dedicated data as the last-clicked other-data tab because the
            // dedicated-data tabs are hidden just above.
            mLastClickOthersButton = mChartRadioButton;
            // The news tab is unchecked but stays clickable; the chart buttons are made
            // non-clickable.
            newsRadioArrays.get(R.id.news).setChecked(false);
            newsRadioArrays.get(R.id.news).setClickable(true);
            mChartRadioButton.setClickable(false);
            
            mSettledNewsRadioButton.setChecked(false);
            mSettledNewsRadioButton.setClickable(false);
            mSettledChartRadioButton.setClickable(false);
            
            // The exclusive-data panel is hidden in this mode whatever the login state.
            mExclusiveData.setVisibility(View.GONE);

            

            // mDiagnoseInfo is read once at this point: with data the diagnosis charts show,
            // without it the upgrade view shows; later changes to the field do not switch them
            // here.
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
        // initGoldViewState runs last, after the indicator root and title are bound.
        initGoldViewState();

    }

}
