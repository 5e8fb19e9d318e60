package com.ixrelor.moneytree;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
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
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import java.util.Comparator;
import java.util.List;

/**
 * Landscape stock detail screen. It handles its own button clicks, chart-period radio changes,
 * list item clicks, chart data-layer and load callbacks, and the popup and drawer callbacks.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener,MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
    private int mDataTypes;
    private boolean isShowHalt;
    private int normalTextColor,mHeaderColor;

    //分时数据
    private TextView mTimes, mPrices, mZDPrices, mZDPercents, mVolumes;
    private List<TimeDataDetail> mTimeDataList;
    private AutoText mBuyOneAmountTextView,mBuyTwoAmountTextView,mBuyThreeAmountTextView,mBuyFourAmountTextView,mBuyFiveAmountTextView;
    private TextView mBuyOnePriceTextView,mBuyTwoPriceTextView,mBuyThreePriceTextView,mBuyFourPriceTextView,mBuyFivePriceTextView;
    private AutoText mSaleOneAmountTextView,mSaleTwoAmountTextView,mSaleThreeAmountTextView,mSaleFourAmountTextView,mSaleFiveAmountTextView;
    private TextView mSaleOnePriceTextView,mSaleTwoPriceTextView,mSaleThreePriceTextView,mSaleFourPriceTextView,mSaleFivePriceTextView;
    private TableLayout mBuy_sell_layout;
    private MTChooseItemAnim mChooseArea;
    LinearLayout mHorizontalFrame;
    LinearLayout mHorizontalHeader;
    private MTStockChartView mMTStockChartView;
    private ListView mIndexDetailList;
    private BaseAdapter mIndexDetailListAdapter;
    private ListView mStockDetailList;
    private BaseAdapter mStcockDetailListAdapter;
    private MTLoginDialog mLoginDialog;
    private TextView mStockName, mStockCode, mNowPrice;
    private boolean isDiagnose;
    private AutoText mChangeValue, mChangeRate;
    private AutoText mTodayOpen, mTransaction, mTodayOverTurn, mMaxHigh, mMinLow, mLastDayClose;
    private LinearLayout mIndex_layout;
    private RadioGroup mKlineTypeGroup;
    private RadioButton mDetailCount, mFiveDays, mKLineDaily, mKLineWeekly, mKLineMonthly;
    private LinearLayout mDetail_layout, mHaltLinear, mTimeDetailsShow;
    private Button mFive_speed_btn, mDetail_btn;
    private ImageView mBtnBack;
    private RefreshLoadingBtn mBtnRefresh;
    private View mBtnFrontOne, mBtnNextOne;
    private Comparator<ChipLock> mComparatorChipLock;
    private Comparator<Kinfos> mComparator;
    private Comparator<DiagnoseInfo.Eye> mComparatorEye;
    private Comparator<MTActValue> mComparatorAct;
    private LinearLayout mDayKLayout;
    private LinearLayout mStock_detail_list_layout;
    private LinearLayout kline_layout;
    private LinearLayout rehabilitationLayout, kLineRehabilitationLayout;
    private TextView mRehabilitationName;
    private View mGoldLableLayout;
    private TextView mGoldPitTitle;
    private LinearLayout mGoldDynamicTitle;
    private LinearLayout mGoldCommonArea;
    private TextView mGreenValue, mYellowValue, mRedValue;
    private ImageView mGreenArrow, mYellowArrow, mRedArrow;
    private ImageView mRehabilitationImg;

    /**
     * Reads the launch extras first, then binds every view. It must run after the content view is
     * set, because findViewById returns null before that. isDiagnose has to be known before the
     * chart touch layers are registered further down.
     */
    private void setupViews(){
        mKlineType = getIntent().getIntExtra("Kline", 0);
        if (mKlineType == 2) {
            // The diagnose extra is read only for Kline type 2. For any other type isDiagnose
            // keeps its field default of false.
            isDiagnose = getIntent().getBooleanExtra("diagnose", false);
        }
        isShowHalt = getIntent().getBooleanExtra("IS_HALT", false);
        // getStringExtra returns null when the launching intent did not supply this key.
        mIsReadyOpen = getIntent().getStringExtra("0");
        // -1 is the "no colour given" value. With it, the header keeps the background from the
        // layout.
        mHeaderColor = getIntent().getIntExtra("STOCK_HEADER_COLOR",-1);
        mQuotationAPI = new QuotationAPI();
        // These are the starting data type and reright mode, used until the user picks another.
        mDataTypes = 1;
        mKlineRerightType = "Kline";
        mHorizontalFrame = (LinearLayout) findViewById(R.id.h_frame);
        mHorizontalHeader = (LinearLayout) findViewById(R.id.horizontal_header);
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
        // Switching between intraday, five-day and daily, weekly or monthly K-line is driven by
        // this group's checked-change callback.
        mKlineTypeGroup.setOnCheckedChangeListener(this);
        mDetailCount = (RadioButton) findViewById(R.id.detail_count);
        // The size from GP is applied with COMPLEX_UNIT_PX, so it is taken as raw pixels and not
        // scaled again as sp.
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
        // The radio buttons get click listeners as well as the group's checked-change listener.
        // RadioGroup reports a change only when the selection moves, so a tap on the already
        // checked button reaches the activity only through onClick.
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
        // K-line entries sort in ascending date order. An entry whose getDate is null throws when
        // compared, because compareTo is called on it.
        mComparator = new Comparator<Kinfos>() {
            @Override
            public int compare(Kinfos arg0, Kinfos arg1) {
                return arg0.getDate().compareTo(arg1.getDate());
            }
        };
        mComparatorAct = new Comparator<MTActValue>() {
            @Override
            public int compare(final MTActValue lhs, final MTActValue rhs) {
                // A null on either side yields 1 instead of throwing. Non-null entries sort by
                // getDate in ascending order.
                return (null == lhs || null == rhs) ? 1 : lhs.getDate().compareTo(rhs.getDate());
            }
        };
        // Same ascending date order as the K-line comparator. Null entries or null dates are not
        // handled here.
        mComparatorEye = new Comparator<DiagnoseInfo.Eye>() {
            @Override
            public int compare(final DiagnoseInfo.Eye lhs, final DiagnoseInfo.Eye rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };
        // Ascending date order, with the same null behaviour as the eye comparator.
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
        // Every buy and sell amount uses size 36 and right alignment, so the five levels on each
        // side look the same.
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
        // The five-speed button starts in the highlighted red and the detail button in the normal
        // colour. The five-speed panel is therefore the one shown as selected at start.
        mFive_speed_btn.setTextColor(ContextHelper.getColorsId(R.color.chart_group_red));
        mDetail_btn = (Button) findViewById(R.id.detail_btn);
        mDetail_btn.setTextColor(normalTextColor);
        mStockDetailList = (ListView) findViewById(R.id.stock_detail_list);
        mIndexDetailList = (ListView) findViewById(R.id.index_detail_list);
        mIndexDetailList.setOnItemClickListener(this);
        mStcockDetailListAdapter = new MTDetailHorizontalStocksActivity.StockDetailListAdapter(this);
        mIndexDetailListAdapter = new MTDetailHorizontalStocksActivity.IndexDetailListAdapter(this);
        // The stock detail list gets its adapter here only when time data already holds at least
        // one entry. With a null or empty list it stays without an adapter at this step.
        if (mTimeDataList != null && mTimeDataList.size() > 0)
            mStockDetailList.setAdapter(mStcockDetailListAdapter);
        // The index list and the drawer list (set below) share this one adapter instance. Both
        // also send item clicks to this activity.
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
        initPopWindowSpinner();
        // The drawer reports its open and close state back to this activity through
        // IChooseItemAnim.
        mChooseArea = (MTChooseItemAnim) findViewById(R.id.choose_drawer);
        mChooseArea.setIChooseItemAnim(this);
        ListView mITemList = mChooseArea.getListView();
        mITemList.setBackgroundResource(R.drawable.white_content_gray_border);
        // Item clicks from the drawer list go to the same onItemClick handler as the index list.
        mITemList.setOnItemClickListener(this);
        // Same adapter as mIndexDetailList. Both lists show the same rows, and onItemClick
        // receives clicks from both, so the parent view tells them apart.
        mITemList.setAdapter(mIndexDetailListAdapter);
        // The login dialog is built once up front. Touching outside it does not dismiss it.
        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog, 3);
        mLoginDialog.setCanceledOnTouchOutside(false);
        mFive_speed_btn.setOnClickListener(this);
        mDetail_btn.setOnClickListener(this);
        // Each chart layer is checked for null separately. Only the layers present get a listener,
        // and a missing one is skipped silently.
        if (mMTStockChartView.mTouchLineLayerView != null) {
            mMTStockChartView.mTouchLineLayerView.registerTouchListener(this, 0);
        }
        if (mMTStockChartView.mTouchLayerView != null) {
            // This receives isDiagnose, so the intent extras must be read before this point.
            mMTStockChartView.mTouchLayerView.registerTouchListener(this, isDiagnose);
        }
        if (mMTStockChartView.mStockDisplayView != null) {
            mMTStockChartView.mStockDisplayView.registerTouchListener(this);
        }
        mGoldLableLayout = findViewById(R.id.some_other_title_linear);
        mGoldPitTitle = (TextView) findViewById(R.id.gold_pit_title);
        mGoldDynamicTitle = (LinearLayout) findViewById(R.id.gold_dynamic_title);
        // The six gold views are bound with indices 0 to 5 in this fixed order. Any handler keyed
        // by these indices depends on this order.
        initGoldViewState(R.id.h_gold_pit, 0);
        initGoldViewState(R.id.h_gold_eye, 1);
        initGoldViewState(R.id.h_gold_line, 2);
        initGoldViewState(R.id.h_gold_score, 3);
        initGoldViewState(R.id.h_gold_chip, 4);
        initGoldViewState(R.id.h_gold_rof, 5);
    }

    private String mKlineRerightType, mIsReadyOpen;
    private int mKlineType;
    private QuotationAPI mQuotationAPI;

}
