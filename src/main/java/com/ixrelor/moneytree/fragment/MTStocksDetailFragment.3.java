package com.ixrelor.moneytree.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

public class MTStocksDetailFragment extends BaseDetailFg implements
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        View.OnClickListener, OnDoubleClickListener,
        MTStockChartView.IDoubleClick, OnDataLayerListener {

    private ViewStub mStockDetailViewStub;
    private View mStockDetailView;
    private RadioGroup mChartDataGroup;
    private TextView[] mBuyPriceTextViews;
    private AutoText[] mBuyAmountTextViews;
    private TextView[] mSalePriceTextViews;
    private AutoText[] mSaleAmountTextViews;
    private List<TimeDataDetail> timeDataList;
    private MTStockChartView mMTStockChartView;
    private TableLayout mBuy_sell_layout;

    private List<Kinfos> mKinfosList;
    private View mDiagnosisChartPageView;
    private String mStockId;
    private float mStockYclose;
    private int mMarketId;
    private List<goldhole> goldHoleDatas;

    private DiagnoseInfo mDiagnoseInfo;
    private DiagnoseData mExclusiveDiagnoseData;
    private DiagnoseData mExclusiveScreenData;
    private DiagnoseData mExclusiveStocksData;
    private boolean mNeedChange;
    private boolean isShowHalt;
    private int kLine;
    private int info;
    private int diagnose;

    /**
     * 加载金坑数据
     */
    private void loadGoldPitData() {
        // A failed request is ignored, so goldHoleDatas keeps its previous value, or null if it
        // has never loaded.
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

    public void updateKLineData() {
        // kLine 0 and 1 are the time-based charts and the only ones that may show the halt state;
        // 2, 3 and 4 are daily, weekly and monthly K-lines. Any other value changes nothing.
        switch (kLine) {
            case 0:
                isShowHalt(isShowHalt);
                mChartDataGroup.check(R.id.detail_count);
                setTimeBaseData();
                break;
            case 1:
                isShowHalt(isShowHalt);
                mChartDataGroup.check(R.id.five_days);
                setTimeBaseData();
                break;
            case 2:
                isShowHalt(false);
                mChartDataGroup.check(R.id.k_line_daily);
                setKLineData();
                break;
            case 3:
                isShowHalt(false);
                mChartDataGroup.check(R.id.k_line_weekly);
                setKLineData();
                break;
            case 4:
                isShowHalt(false);
                mChartDataGroup.check(R.id.k_line_monthly);
                setKLineData();
                break;
        }
    }


    public void setTimeBaseData() {
        // mNeedChange hides the buy/sell table whatever kLine is.
        if (mNeedChange) {
            mBuy_sell_layout.setVisibility(View.GONE);
        } else if (kLine == 1) {
            // 五日图时，隐藏买卖盘
            mBuy_sell_layout.setVisibility(View.GONE);
        } else {
            mBuy_sell_layout.setVisibility(View.VISIBLE);
        }
        // With a null or empty list the chart is left as it was and isTouch is not set.
        if (timeDataList != null && timeDataList.size() > 0) {
            mMTStockChartView.mStockDisplayView.setLand(false);
            mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(timeDataList, kLine);
            mMTStockChartView.setTimeList(timeDataList);
            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = true;
        }
    }

    public void setKLineData() {
        // The buy/sell table is never shown for K-line charts.
        mBuy_sell_layout.setVisibility(View.GONE);
        // kLine is passed straight through as the display type.
        mMTStockChartView.mStockDisplayView.setDisplayType(kLine);
        mMTStockChartView.setData(mKinfosList, false);
        mMTStockChartView.layoutAfterShow();
        mMTStockChartView.isTouch = true;
    }

    public void updateDiagnoseData() {
        // Only diagnose values 1 and 3 are handled; any other value leaves the diagnosis views
        // untouched.
        if (diagnose == 1) {
            mExclusiveDiagnoseData = mStockDetailInfo.getDiagnoseData();//专属诊股
            // The upgrade hint is shown only to logged-in users, even when no diagnosis data is
            // present.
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

    public void setupNumbers() {
        // Nothing is updated while mTimelines is null, so the views keep their previous values.
        // Each of the four view arrays needs at least five entries; index 0 holds level 1.
        if (mTimelines != null) {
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

    private void setColorfulTextView(TextView view, float count) {

        // Zero is checked first so an empty order-book level gets the neutral colour instead of
        // green, which it would otherwise get from being below the previous close.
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

    private void seNumAutoText(AutoText str1, Float str2) {

        // A null volume shows the short no-data text; otherwise it is rounded to a whole number,
        // e.g. 1234.6 prints as "1235".
        if (str2 != null) {
            str1.setStr(String.format("%.0f", str2));
        } else {
            str1.setStr(getResources().getString(R.string.string_null_data_short));
        }
    }

    /**
     * Inflates the detail page only once. A ViewStub leaves the hierarchy after its first
     * inflate(), so a second call would fail; the non-null mStockDetailView marks the stub as
     * used.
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

}
