package com.ixrelor.moneytree.fragment;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

/**
 * Stock detail screen. It switches chart periods, news tabs and other-data tabs, and keeps an
 * inline and a settled copy of each tab bar checked alike.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener,
        MTStockChartView.IDoubleClick, OnDataLayerListener {

    private ImageView mBackBtn;
    private ImageView mSearchBtn;
    private RadioButton mDetailCount, mFiveDays, mKLineDaily, mKLineWeekly,
            mKLineMonthly;
    private RadioButton mSettledNewsRadioButton;// 新闻。资讯
    private RadioButton mDedicatedDataRadioButton;// 专属数据
    private RadioButton mChartRadioButton;// 智能诊断
    private RadioButton mSettledDedicatedDataRadioButton;
    private RadioGroup mNewsTitleGroup, mSettledNewsTitleGroup;
    private RadioButton mSettledResearchReportRadioButton;// 研报
    private RadioButton mSettledNoticeRadioButton;// 公告
    private RadioButton mSettledFinanceReportRadioButton;// 财报
    private RadioButton mSettledChartRadioButton;// 智能诊断
    private LinearLayout mStockTitleHeader;
    private View mStockTitleView;
    /**
     * Inline news buttons keyed by their view id, used to map a settled button to its inline copy.
     */
    private SparseArray<RadioButton> newsRadioArrays;
    private ListView mNewsListView;
    private View mNewsTitleView;
    private RadioGroup mOtherDataTitileGroup, mSettledOtherDataTitileGroup;
    private View mOtherDataTitleView;
    private RadioButton mF10RadioButton, mSettledF10RadioButton;// F10
    private int kLine;// K线
    private int info;// 资讯
    private int diagnose;// 智能诊断

    private String kLineType, infoType, diagnosisType;

    /**
     * The last selected inline button of each bar; a tap on the button already selected is
     * ignored.
     */
    private View mLastClickOthersButton;
    private RadioButton mLastClickNewsButton;
    private View mLastCheckChartButton;
    private List<TimeDataDetail> timeDataList;
    private String mStockId;

    private MTStockChartView mMTStockChartView;

    private TextView mAlarmBtn;

    private View mAddOptionalBtn;
    private TextView mDeleteOptionalBtn;

    private boolean mNeedChange;
    private MTScrollView mMainScrollView;
    private View mStockTopDataView;

    private MTStockDetailData mHorizonalNeededDetailInfo;
    private DiagnoseInfo mDiagnoseInfo;

    private String mStockName;

    private RecyclerView noticeLv;

    private boolean isShowHalt;
    private List<Kinfos> mKinfosList;

    private String mUserToken;
    private TextView mBtnLogin;
    private TextView mBtnUpgrade;
    private TextView mUpgradeRightButton;
    private View mUpgradeRightView;
    private TextView mShowMoreDiagnosisButton;
    private View mKLineZhibiaoRootView;
    private View mDiagnosisChartPageView;
    private View mExclusiveData;
    private View mFinancialReportView;
    private NewsBean mExclusiveScreenVideo;
    private TextView mScreenPasswordProtectVideo;
    private NewsBean mExclusiveStocksVideo;
    private TextView mStocksPasswordProtectVideo;
    private NewsBean mExclusiveStocksReport;
    private TextView mStocksExclusiveReport;

    private int mMarketId;

    /**
     * Prices passed to the alert screen.
     */
    float lastDayClose;
    float nowPrice;
    float zdf;

    /**
     * Handles every button on the screen by matching the view. Each tab branch updates the
     * last-selected button, both groups and visibility, then loads its data.
     */
    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so one tap cannot start an
        // activity or a load twice.
        if (isFastDoubleClick())
            return;
        if (v == mBackBtn) {
            ((Activity) mSelf).finish();
        } else if (v == mSearchBtn) {
            Intent intent = new Intent(mSelf, MTSearchActivity.class);
            startActivity(intent);
            ((Activity) mSelf).overridePendingTransition(R.anim.come_from_bottom, R.anim.hold);
        } else if (v == mStockTopDataView) {
            // The scroll is reset first so the dialog offset below is taken with the header at the
            // top. The offset is header height plus title height, for example 48 + 60 = 108.
            mMainScrollView.scrollTo(0, 0);
            initDiaLogAndOthers(mStockTitleHeader.getHeight() + mStockTitleView.getHeight());
            if (mNeedChange) {
                getChangedStocksDetailOfferDialog().show();
            } else {
                getStocksDetailOfferDialog().show();
            }
        } else if (v == mSettledNewsRadioButton) {
            // Tab taps log event 1002 with the page and a button key; login entries log 1001 with
            // the page only.
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdXWBtn");
            // info records the news tab: 1 news, 2 notice, 3 research report, 4 finance report. It
            // is set even when the tab is already selected.
            info = 1;
            // Re-tapping the current news tab does nothing, so no reload and no scroll. The inline
            // group is checked through the SparseArray lookup and the settled group directly,
            // which keeps both bars in step.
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
            // mLastClickOthersButton holds the inline button of the current tab. Both groups are
            // then checked so the inline and settled bars always show the same selection.
            if (mLastClickOthersButton != mDedicatedDataRadioButton) {
                mLastClickOthersButton = mDedicatedDataRadioButton;
                mOtherDataTitileGroup
                        .check(mLastClickOthersButton.getId());
                mSettledOtherDataTitileGroup.check(mSettledDedicatedDataRadioButton.getId());
                mExclusiveData.setVisibility(View.VISIBLE);
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
                scrollInterface(mOtherDataTitleView);
                // Diagnosis data is requested only with a user token; without one the tab switches
                // but nothing loads.
                if (mUserToken != null) {
                    // diagnose is 1 for exclusive data and 3 for the chart tab, matching
                    // DIAGNOSE_DATA and DIAGNOSE_INFO.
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
                int userLevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
                // Only level 1 sees the upgrade prompt; level 0 and levels 2 and above hide it.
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
            // The settled copy records the inline button, never itself, so the guard in either
            // branch matches whichever copy was tapped and a second tap on the other copy does not
            // reload.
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
                // Same level rule as the inline chart button, except this branch also shows the
                // diagnosis chart page whenever the upgrade prompt is hidden.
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
            // Levels outside 1..4 fall back to JGB. Levels 1..4 index StockType by ordinal, so the
            // enum order must track user levels and hold at least five constants; level 2, for
            // example, picks values()[2], the third constant.
            if (userLevel > 4 || userLevel <= 0) {
                stockType = StockType.JGB;
            } else {
                stockType = StockType.values()[userLevel];
            }
            skipH5(stockType.getUrl(), stockType.getName());

        } else if (v == mScreenPasswordProtectVideo) {
            // mExclusiveScreenVideo must be set before this button can be tapped; the same holds
            // for the other two exclusive items below.
            turnToWebView(mExclusiveScreenVideo.getUrl(), mExclusiveScreenVideo.getTitle());
        } else if (v == mStocksPasswordProtectVideo) {
            turnToWebView(mExclusiveStocksVideo.getUrl(), mExclusiveStocksVideo.getTitle());
        } else if (v == mStocksExclusiveReport) {
            String authToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
            // The report URL carries the token and stock as query parameters. With authToken "t",
            // stock "s" and market 1 it ends "?authToken=t&stockid=s&marketid=1".
            skipH5(MTConst.STOCK_REPORT_IP + "?authToken=" + authToken + "&stockid="
                    + mStockId + "&marketid=" + mMarketId, mExclusiveStocksReport.getTitle());
        } else if (v == mUpgradeRightButton) {
            // The upgrade button sends a user without a token to login first; otherwise it opens
            // the diagnosis page.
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
            // The horizontal screen gets its data through the MTCacheStock singleton rather than
            // the intent, so all four setters must run before startActivity.
            MTCacheStock mtCacheStock = MTCacheStock.getInstance();
            BaseDetailData baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
            mtCacheStock.setDiagnoseData(mDiagnoseInfo);
            mtCacheStock.setBaseDetailData(baseDetailData);
            mtCacheStock.setTimeDataList(timeDataList);
            mtCacheStock.setKinfosList(mKinfosList);
            Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
            intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
            // Kline 2 is the same code the daily K-line button stores in kLine, so the landscape
            // chart opens on the daily period.
            intent.putExtra("Kline", 2);
            intent.putExtra("diagnose", true);
            startActivity(intent);
        } else if (v == mAlarmBtn) {

            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdAddAlarmBtn");
            // A visible add button means the stock is not in the user's watchlist, and alerts need
            // it there. After that, a logged-out user gets the login dialog instead of the alert
            // screen.
            if (mAddOptionalBtn.isShown()) {
                ToastUtil.showToast("未加入自选股，暂不支持预警。");
            } else if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                Intent intent = new Intent(mSelf, MTEarlyWarning.class);
                intent.putExtra(MTEarlyWarning.STOCK_ID, mStockId);
                intent.putExtra(MTEarlyWarning.STOCK_NAME, mStockName);
                intent.putExtra(MTEarlyWarning.MARKET_ID, mMarketId);
                // The alert screen gets the current price, the previous close and zdf as they
                // stood at the time of the tap.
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

            // Only the daily K-line shows the indicator panel. Time-share and five-day both hide
            // it and restore the halt state.
            mKLineZhibiaoRootView.setVisibility(View.GONE);
            isShowHalt(isShowHalt);
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sdTimingBtn");
            if (mLastCheckChartButton != mDetailCount) {
                refreshRadioBtn(mDetailCount);
                // kLine codes run 0 time-share, 1 five-day, 2 day, 3 week, 4 month. They are
                // copied into the static MTDetailActivity.KLINE so other screens see the current
                // period. Codes 0 and 1 load the same TIME_BASE_INFO type, and only kLine tells
                // them apart.
                kLine = 0;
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
                kLine = 1;
                MTDetailActivity.KLINE = kLine;
                kLineType = "TIME_BASE_INFO";
                loadKLineData(kLineType);
            }
        } else if (v == mKLineDaily) {

            mKLineZhibiaoRootView.setVisibility(View.VISIBLE);
            // mFirstOne is set before the guard, so it is reset even when the daily button is
            // tapped again.
            mMTStockChartView.mFirstOne = true;
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sd1dayKBtn");
            if (mLastCheckChartButton != mKLineDaily) {
                refreshRadioBtn(mKLineDaily);
                kLine = 2;
                MTDetailActivity.KLINE = kLine;
                kLineType = "KLINE_DAY";
                loadKLineData(kLineType);
                // The 57 gold line is drawn only on the daily chart; weekly and monthly switch it
                // off.
                mMTStockChartView.mStockDisplayView
                        .setDrawGoldLine57(true);
            }
        } else if (v == mKLineWeekly) {

            mKLineZhibiaoRootView.setVisibility(View.GONE);
            mMTStockChartView.mFirstOne = true;
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "stockDetail", "sd7dayKBtn");
            if (mLastCheckChartButton != mKLineWeekly) {
                refreshRadioBtn(mKLineWeekly);
                kLine = 3;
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
                kLine = 4;
                MTDetailActivity.KLINE = kLine;
                kLineType = "KLINE_MONTH";
                loadKLineData(kLineType);
                mMTStockChartView.mStockDisplayView
                        .setDrawGoldLine57(false);
            }
        }
    }
}
