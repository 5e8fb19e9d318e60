package com.ixrelor.moneytree;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

/**
 * Landscape stock detail screen. It shows a quote header, a five-level order book or a
 * trade-detail list, and a chart that switches between time-share, five-day and
 * daily/weekly/monthly K-line. mKlineType values 0 to 4 follow that tab order, and the refresh
 * handler depends on the same numbering.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
        OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW,
        MTChooseItemAnim.IChooseItemAnim {
    private int mKlineType; // k线类型
    private RadioButton mDetailCount, mFiveDays, mKLineDaily, mKLineMonthly, mKLineWeekly;
    private RadioGroup mKlineTypeGroup;
    private TextView mStockName, mStockCode, mNowPrice, mBuyOnePriceTextView, mBuyTwoPriceTextView, mBuyThreePriceTextView, mBuyFourPriceTextView, mBuyFivePriceTextView, mSaleOnePriceTextView, mSaleTwoPriceTextView, mSaleThreePriceTextView, mSaleFourPriceTextView, mSaleFivePriceTextView;
    private AutoText mChangeRate, mChangeValue, mLastDayClose, mMaxHigh, mMinLow, mTodayOpen, mTodayOverTurn, mTransaction, mBuyOneAmountTextView, mBuyTwoAmountTextView,
            mBuyThreeAmountTextView, mBuyFourAmountTextView, mBuyFiveAmountTextView, mSaleOneAmountTextView, mSaleTwoAmountTextView, mSaleThreeAmountTextView, mSaleFourAmountTextView,
            mSaleFiveAmountTextView;
    private TableLayout mBuy_sell_layout;
    private LinearLayout mStock_detail_list_layout;

    private MTStockChartView mMTStockChartView;
    private String mChartType;

    private Button mFive_speed_btn, mDetail_btn;

    private String mName;
    private String mId;
    private Integer mMarketId;
    private Float mAtrade;
    private Float mZdfPrice;
    private Float mZdfPer;
    // 当日开盘
    private Float mAopen;
    // 昨收
    private Float mYclose;
    // 当日最高
    private Float mAhigh;
    // 当日最低
    private Float mAlow;
    private Long mVol;
    private Float mTradeRate;

    private int mDataTypes;
    private String currentDate;

    // 分时右下线
    private ListView mStockDetailList;
    LinearLayout mHorizontalHeader;
    private List<TimeDataDetail> mTimeDataList;
    private BaseAdapter mStcockDetailListAdapter;
    // 分时数据
    private timelines mTimelines;
    private List<Kinfos> mAllKinfosList;
    private stock_info mStockInfo;

    // 额外数据
    private float mStockYclose;
    private MTStockDetailData mStockDetailInfo;

    private LinearLayout kLineRehabilitationLayout;
    private boolean mNeedChange;
    private BaseAdapter mIndexDetailListAdapter;

    private RightListItem[] right_name;
    // goldData部分
    private List<goldline> mGoldLineData;
    private List<MTGoldRegion> mGoldPitDatas;

    private Boolean mHorzonalChangeIndex;

    private boolean mIsLeftLoadData;

    private int mIndexOfList;

    /**
     * 停牌
     */
    private boolean isShowHalt;
    /**
     * 诊股
     */
    private String diagnoseCurrentDate;// 诊股k线
    private int isDiagnoseType;
    private boolean isDiagnose;

    private List<MTActValue> mAllActValuesList;
    // 绘图数据
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private RightListItem RIGHT_LIST_NAME[];
    private RightListItem NEDD_RIGHT_LIST_NAME[];
    private RightListItem NO_RIGHT_LIST_NAME[];
    private View mCheckButton;

    private boolean mLoadOneData;
    private int normalTextColor;
    private String lastMinDate;
    private boolean flag;
    private boolean judge;
    private int mPosition;

    private void setupTitleViews() {
        mStockName.setText(mName);
        mStockCode.setText(mId);
        mStockCode.setText(mId);

        if (mStockDetailInfo != null) {
            mHorizontalHeader
                    .setBackgroundColor(MTColorTheme
                            .getColor(mStockDetailInfo.getColorLevel()));
        }

        // mHorzonalChangeIndex is a Boolean and is unboxed here, so it must be set before this
        // runs. firstData runs only when not switching index, not in diagnose mode, and not
        // already loaded once.
        if (!mHorzonalChangeIndex) {
            if (!isDiagnose) {
                if (!mLoadOneData) {
                    firstData();
                }
            }
        }
        // && binds tighter than ||, so each market id is paired with its own code. For these three
        // codes the turnover cell shows the no-data string. mMarketId is an Integer and must be
        // non-null for the comparison.
        if (mMarketId == 0 && mId.equals("000001")
                || mMarketId == 1 && mId.equals("399001")
                || mMarketId == 1 && mId.equals("399006")) {
            mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
        }

    }

    /**
     * Copies the latest time-share snapshot into the header and the order book. It does nothing
     * when mTimelines is null. An exception stops the remaining fields from being filled, but the
     * halt state is still applied in finally.
     */
    public void setupDetailTimes() {

        if (mTimelines == null)
            return;
        try {

            // 先判断是否处于可交易状态
            if (mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length() >= 1) {
                // Only the first character of the trading phase code is checked. isShowHalt is
                // only ever set to true here, so a later non-P code does not clear it.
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
            mZdfPrice = mTimelines.getAtrade() - mTimelines.getYclose();
            // Change ratio against yesterday's close. For example, atrade 10.50 and yclose 10.00
            // give 0.05, which is shown as +5.00%.
            mZdfPer = ((mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines
                    .getYclose());
            mAopen = mTimelines.getAopen();
            mYclose = mTimelines.getYclose();
            mAhigh = mTimelines.getAhigh();
            mAlow = mTimelines.getAlow();
            mVol = mTimelines.getVol();
            if (mStockInfo != null) {
                // Turnover is volume over tradable shares, and the 1.0f factor forces float
                // division. For example, 2,000,000 / 100,000,000 = 0.02, shown as "2.00%". The
                // turnover cell is left untouched when mStockInfo is null.
                mTradeRate = mTimelines.getVol()
                        / (mStockInfo.getTradableashare() * 1.0f);
                mTodayOverTurn.setStr(String.format("%.2f", mTradeRate * 100f) + "%");
            }

            // 设置左下表格数据
            mStockName.setText(mName);
            mStockCode.setText(mId);
            mNowPrice.setText(String.format("%.2f", mAtrade));

            // A zero change gets no "+" sign. Negative values carry their own minus sign from the
            // format.
            if (mZdfPrice > 0) {
                mChangeRate.setStr("+" + String.format("%.2f", mZdfPer * 100)
                        + "%");
                mChangeValue.setStr("+" + String.format("%.2f", mZdfPrice));

            } else {
                mChangeRate.setStr(String.format("%.2f", mZdfPer * 100) + "%");
                mChangeValue.setStr(String.format("%.2f", mZdfPrice));
            }
            mTodayOpen.setStr(String.format("%.2f", mAopen));
            // Volume is passed in lots of 100 shares (手). For example, 123456 becomes 1234.56.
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
            // Runs even when filling fails partway, so the halt display always reflects
            // isShowHalt.
            settingShowHalt(isShowHalt);
        }

    }

    /**
     * A zero price is checked first and gets search_lhzh, so an empty book level is not coloured
     * as below the close. Other prices are compared with mStockYclose, not with the mYclose read
     * from mTimelines.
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

    /**
     * Unlike the two-argument version, zero is not special-cased and is coloured by comparison
     * with mStockYclose.
     */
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

    /**
     * Returns the index of the first entry whose listPosition is 2. It returns 0 when right_name
     * is null or has no such entry, which cannot be told apart from a match at index 0.
     */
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
        // Clicks rejected by isFastDoubleClick(500) are dropped entirely, including back and
        // refresh.
        if (isFastDoubleClick(500))
            return;
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.detail_btn:
                mDetail_btn
                        .setTextColor(getResources().getColor(R.color.chart_group_red));
                mFive_speed_btn.setTextColor(normalTextColor);
                mBuy_sell_layout.setVisibility(View.GONE);
                mStockDetailList.setVisibility(View.VISIBLE);
                mStock_detail_list_layout.setVisibility(View.VISIBLE);
                // The adapter is attached only when there is trade data, but it is notified every
                // time, so mStcockDetailListAdapter must be non-null.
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
            case R.id.left_switch_btn:
                // No bounds check happens here. turnByIndex receives the new index plus a
                // direction: 0 for left, 1 for right.
                mIndexOfList--;
                turnByIndex(mIndexOfList, 0);
                break;
            case R.id.right_switch_btn:
                mIndexOfList++;
                turnByIndex(mIndexOfList, 1);
                break;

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
                    // mDataTypes is 2 for the time-share modes (kline types 0 and 1) and 1 for the
                    // K-line modes (types 2 to 4).
                    mDataTypes = 2;
                    mKlineType = 0;
                    whatShowWindows(mKlineType);
                    mChartType = "TIME_BASE_INFO";
                    // The order book replaces the detail list only when mNeedChange is false.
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
                    mDataTypes = 2;
                    mKlineType = 1;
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
                    mDataTypes = 1;
                    mKlineType = 2;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_DAY";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    // right_name must be assigned before getVOL, which scans it. Daily uses one of
                    // two lists depending on mNeedChange, while weekly and monthly always use
                    // NO_RIGHT_LIST_NAME.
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
                    mDataTypes = 1;
                    mKlineType = 3;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_WEEK";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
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
                    mDataTypes = 1;
                    mKlineType = 4;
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

            case R.id.btn_refresh:
                resetGoldCommon();

                if (isDiagnose) {
                    refreshData();
                } else {
                    // Refresh sets mDataTypes to 1 for every kline type, including 0 and 1, which
                    // the tab handlers set to 2.
                    mDataTypes = 1;
                    switch (mKlineType) {

                        case 0:
                        case 1:
                            cleanData();
                            initData();
                            break;
                        case 2:
                            // For K-line modes the right-hand list selection is moved back to the
                            // volume entry before reloading.
                            cleanData();
                            //如果刷新 就让右侧选中成交量
                            mPosition =getVOL();
                            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                            mIndexDetailListAdapter.notifyDataSetInvalidated();
                            initData();
                            break;
                        case 3:
                        case 4:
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
        if (1 != isDiagnoseType) {
            int diagnoseType = isDiagnoseType;
        }
    }

    // 将所有数据清空
    public void cleanData() {

        // Lists are cleared in place rather than replaced, so anything holding the same list
        // instance sees it emptied. Null or empty lists are skipped.
        if (EmptyUtils.isNotEmpty(mAllKinfosList))
            mAllKinfosList.clear();

        if (EmptyUtils.isNotEmpty(mAllActValuesList))
            mAllActValuesList.clear();


        if (EmptyUtils.isNotEmpty(mChipLockNative))
            mChipLockNative.clear();

        if (EmptyUtils.isNotEmpty(mFlowDataNative))
            mFlowDataNative.clear();

        if (EmptyUtils.isNotEmpty(mGoldPitDatas))
            mGoldPitDatas.clear();

        if (EmptyUtils.isNotEmpty(mGoldLineData))
            mGoldLineData.clear();
        // This is a shared static, reset on every clear. The value 2 matches the listPosition that
        // getVOL looks for.
        MTConst.RIGHT_LIST_POSITION = 2;
        mMTStockChartView.mFirstOne = true;
        mIsLeftLoadData = false;
        judge = false;
        flag = false;
        // Date markers are reset to "" rather than null.
        currentDate = "";
        diagnoseCurrentDate = "";
        lastMinDate = "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen. Key repeats from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
