package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTWebViewActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.bean.events.StockDiagnoseEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.StockColorView;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情-个股-主页面
 */
public class MTStocksDetailFragment extends BaseDetailFg
        implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnClickListener,
        OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {

    private StockColorView mChangeValuTextView;
    private StockColorView mChangeRateTextView;
    private TextView mZDPrices;
    private TextView mZDPercents;
    private TextView mTimes;
    private TextView mPrices;
    private TextView mVolumes;
    private TextView mMaxHighTextView, mMinLowTextView;
    private TextView mOpenTextView;
    private TextView mYCloseTextView;
    private TextView mTransactionVolumeTextView;
    private TextView mRurnOverTextView, mChengJiaoE,
            mPing, mZhang, mDie;
    MTStockChartView.IChartView mIChartView;
    private AutoText mNowPriceTextView;
    private Intent mH5Intent;
    private MTLoginDialog mLoginDialog;

    private List<goldline> gold57LineDatas;
    private List<MTActValue> mActValuesDatas;
    private Float mAhigh;
    private Float mAlow;
    private Float mAopen;
    private Float mAtrade;
    private TableLayout mBuy_sell_layout;
    private RadioGroup mChartDataGroup;
    private DiagnoseInfo mDiagnoseInfo;
    private View mDiagnosisChartPageView;
    private List<eachtrade> mEachTrades;
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private List<goldline> mGoldLineData;
    private List<MTGoldRegion> mGoldPitDatas;
    private View mLastCheckChartButton;
    private RadioButton mLastClickNewsButton;
    private boolean mNeedChange;
    private stock_info mStockInfo;
    private String mStockName;
    private LinearLayout mTimeDetailsShow;
    private Float mTradeRate;
    private View mUpgradeRightView;
    private Long mVol;
    private Float mYclose;
    private Float mZdfPer;
    private Float mZdfPrice;
    private List<TimeDataDetail> timeDataList;
    private SparseArray<RadioButton> newsRadioArrays;
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private List<TopData> mTopDataNative;
    private boolean isShowHalt;
    private int mHeaderColor;
    private String mStockId;
    private int kLine;
    private int diagnose;
    private List<Kinfos> mKinfosList;
    private ChipLock mSpecialChipLock;
    private FlowData mSpecilFlowData;
    private TopData mSpecilTopData;
    private MTStockDetailData mHorizonalNeededDetailInfo;
    private String mIsReadyOpen;
    private int normalBgColor;
    float amountPrice;
    int zhangNums;
    int dieNums;
    int pingNums;

    private long lastClickTime = 0L;

    /**
     * Chart更新底部横线
     */
    public void refreshRadioBtn(RadioButton tempButton) {
        // The previous button is reset before the new one is styled. When both are the same
        // button, it ends up in the selected style.
        if (mLastCheckChartButton != null) {
            RadioButton mLast = (RadioButton) mLastCheckChartButton;
            mLast.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mLast.setTextColor(ContextHelper.getColorsId(R.color.col_9BA6C1));
            mLast.setBackgroundColor(normalBgColor);
        }
        updateBottomLine(tempButton);
        // The reference is updated so the next call resets this button.
        mLastCheckChartButton = tempButton;
        tempButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mChartDataGroup.check(tempButton.getId());
        tempButton.setTextColor(ContextHelper.getColorsId(R.color.col_FD3444));
    }

    private LinearLayout mAlarmAndDelete;
    private View mAddOptionalBtn;
    private View mStockTitleView;


    /**
     * 防止快速点击
     *
     * @return true表示是快速点击，False表示为之快速点击
     */
    public boolean isFastDoubleClick() {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click counts as fast when it comes less than 500 ms after the last accepted click.
        // Requiring a positive gap means an equal or backward clock reading is accepted as a
        // normal click. The time is not stored for rejected clicks, so taps at 0, 300 and 600 ms
        // give false, true, false: the 600 ms tap is measured against 0, not 300.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        // Only accepted clicks move the reference time. A steady run of taps each 400 ms apart is
        // therefore alternately accepted and rejected.
        lastClickTime = time;
        return false;
    }

    private MTLoginDialog getLoginDialog() {
        // The dialog is created once and reused on later calls.
        if (mLoginDialog == null) {
            mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
            mLoginDialog.setCanceledOnTouchOutside(false);
        }
        return mLoginDialog;
    }

    private int mMarketId;

    /**
     * 添加到自选库
     */
    public void addToCustom() {

        MTSavedCustomStockUtil util = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());

        // This toggles membership. managerCustomStock runs in both directions and also when the
        // size check below fails.
        if (mIsInCustomList) {
            mAddOptionalBtn.setVisibility(View.VISIBLE);
            mAlarmAndDelete.setVisibility(View.GONE);
            mIsInCustomList = false;
        } else {
            // The views switch to the saved state only while the saved list holds 80 or fewer
            // entries.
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
        // The intent is created once and reused. Its extras are overwritten on each call, so a
        // stale path or content can't leak between calls.
        if (mH5Intent == null) {
            mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the web activity to the top
            // instead of stacking another one.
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

        // The landscape screen gets its chart data through the MTCacheStock singleton rather than
        // intent extras. The cache is filled before the activity starts.
        BaseDetailData data = new BaseDetailData(mHorizonalNeededDetailInfo);
        MTCacheStock stock = MTCacheStock.getInstance();
        stock.setBaseDetailData(data);
        stock.setTimeDataList(timeDataList);
        stock.setKinfosList(mKinfosList);
        stock.setDiagnoseData(mDiagnoseInfo);
        // The 57 line is stored only when it is non-empty.
        if (EmptyUtils.isNotEmpty(gold57LineDatas))
            stock.setGoldLine57(gold57LineDatas);

        Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
        intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
        intent.putExtra("Kline", kLine);
        intent.putExtra("IS_HALT", isShowHalt);
        startActivity(intent);
    }

    @Override
    public void onDoubleClick(boolean needScreen) {

        BaseDetailData data = new BaseDetailData(mHorizonalNeededDetailInfo);
        MTCacheStock stock = MTCacheStock.getInstance();
        stock.setBaseDetailData(data);
        stock.setTimeDataList(timeDataList);
        stock.setKinfosList(mKinfosList);
        stock.setDiagnoseData(mDiagnoseInfo);
        // This path fills the cache more fully than OnDoubleClick, including timelines, chip,
        // flow, top and gold data.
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
            // This runs after startActivity and turns off touch interaction on the portrait chart.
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
        switch (type) {
            case 0://分时图
                if (timeDataList != null && timeDataList.size() >= 1) {
                    // The previous close is read from the last element of timeDataList. The list
                    // must hold at least one entry, otherwise nothing is shown.
                    float yc = timeDataList.get(timeDataList.size() - 1).getYclose();
                    mTimeDetailsShow.setVisibility(View.VISIBLE);
                    TimeBaseInfoDetail info = (TimeBaseInfoDetail) spec;
                    mTimes.setText(info.getTime());
                    // Volume is divided by 100 to display it in 手. For example, 12345 becomes
                    // 123.45 before formatting.
                    float volume = info.getVolume().floatValue() / 100.0f;//成交量
                    mVolumes.setText(MTStringFilter.setNumber(volume, false, true) + "手");
                    //设置文字颜色
                    mPrices.setText(info.getClose().toString());
                    // A zero change takes the red branch and is shown as "+0.00" and "+0.00%".
                    if (info.getClose() - yc >= 0) {
                        mPrices.setTextColor(MTConst.RED);
                        mZDPrices.setTextColor(MTConst.RED);
                        mZDPercents.setTextColor(MTConst.RED);
                        //显示价格
                        mPrices.setText(String.format("%.2f", info.getClose()));
                        float zd = info.getClose() - yc;
                        mZDPrices.setText("+" + String.format("%.2f", zd));
                        // Example: with a previous close of 10.00 and a close of 10.25, zd is 0.25
                        // and the rate shows "+2.50%".
                        mZDPercents.setText("+" + String.format("%.2f", zd / yc * 100) + "%");
                    } else {
                        mPrices.setTextColor(MTConst.GREEN);
                        mZDPrices.setTextColor(MTConst.GREEN);
                        mZDPercents.setTextColor(MTConst.GREEN);


                        //显示价格
                        mPrices.setText(String.format("%.2f", info.getClose()));
                        float zd = info.getClose() - yc;
                        // No sign is added here because a negative value already formats with its
                        // own "-".
                        mZDPrices.setText(String.format("%.2f", zd));
                        mZDPercents.setText(String.format("%.2f", zd / yc * 100) + "%");

                    }
                }
                break;
            case 1:
                if (spec != null && yClose != null) {
                    mStockTitleView.setBackgroundColor(MTColorTheme.getGray());
                    // spec is the touched bar and yClose is the bar used as the previous close.
                    // Both are cast to Kinfos, so other types throw ClassCastException.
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
                    // This is a plain ratio with no factor of 100. For example, a change of 0.5 on
                    // a close of 10 gives 0.05.
                    float zfper = (float) (change / tempCloseInfo.getCloseValue());
                    mChangeRateTextView.setText(
                            MTStringFilter.float2String(
                                    zfper, 2, true, true), zfper);
                    float price = (float) tempInfo.getPriceValue();
                    // The price copies whatever color mChangeValuTextView holds after its setText
                    // above, so it must come after that call.
                    mNowPriceTextView.setTextCol(mChangeValuTextView.getCurrentTextColor());
                    mNowPriceTextView
                            .setStr(MTStringFilter.float2String(price, 2, false, false));
                    if (change > 0) {
                        //设置背景
                        setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(R.color.stocks_values_red_bg));
                    } else if (change < 0) {
                        setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(R.color.stocks_values_green_bg));
                    } else {
                        // An unchanged bar gets the same red background as a rising one.
                        setTextViewBg(mChangeValuTextView, mChangeRateTextView, getResources().getColor(R.color.stocks_values_red_bg));
                    }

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
                        // Turnover is not given per bar, so a dash is shown.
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
        switch (type) {
            case 0:
                resoreTimeInfo();
                break;
            case 1:
                // Any exception stops the rest of the restore and is only printed. The header
                // color and the K-line fields may then stay in their touched state.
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

                    // A transparent background undoes the red or green background set during the
                    // move.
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
        // Every news button is reset, so setRedBottomLine leaves exactly one styled button.
        for (int i = 0; i < newsRadioArrays.size(); i++) {
            RadioButton rd = newsRadioArrays.valueAt(i);
            rd.setBackgroundColor(normalBgColor);

            rd.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rd.setTextColor(MTStockThemeSettingActivity.getThemeTitleColor());
        }
    }

    @SuppressLint("NewApi")
    public void setRedBottomLine(RadioButton tempButton) {
        // The reset must run first, otherwise the previously selected button would keep its bold
        // red style.
        resoreNewsGroup();
        updateBottomLine(tempButton);
        tempButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tempButton.setTextColor(ContextHelper.getColorsId(R.color.col_FD3444));
    }


    /**
     * 动态更新RadioButton下面的横线
     */
    public void updateBottomLine(RadioButton view) {
        // Theme types 0 and 1 use the day line and 2 and 3 use the night line. Any other value
        // leaves the background untouched.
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
        if (mNeedChange) {
            // The mNeedChange branch restores amount and rise, flat and fall counts. The other
            // branch restores volume and turnover instead, matching what onTouchMove replaced.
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
        // Clearing the texts leaves the hidden time-detail row empty for the next touch.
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
        if (gu != null) {
            if (gu instanceof Integer) {
                // Integer division drops the remainder before the value becomes a Float: 250
                // becomes 2.0 and -250 becomes -2.0.
                return (T) Float.valueOf(((Integer) gu).intValue() / 100);
            } else if (gu instanceof Float) {
                // The cast to int truncates toward zero, so 250.9 becomes 2.0. Null and any type
                // other than Integer or Float return null.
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

        // Events carry a "stockId.marketId" key, for example "000001" and 2 give "000001.2".
        // Events for any other stock are ignored.
        String dataType = mStockId + "." + mMarketId;
        if (!dataType.equals(event.getDateType())) {
            return;
        }
        updateDiagnosisChart(mDiagnoseInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onStockDetailEvent(StockDetailEvent event) {
        // The same key check as the diagnose event applies, so only this stock's detail updates
        // are handled.
        String dataType = mStockId + "." + mMarketId;
        if (!dataType.equals(event.getDateType())) {
            return;
        }
        // The progress dialog is closed for every matching event, including types with no case
        // below.
        cancleProgressDialog();
        switch (event.getType()) {
            // Type 1 is a full refresh, type 2 updates only the K-line, and type 4 updates only
            // the diagnose data.
            case 1:
                inflateView();
                setTitleLinear();                    //设置顶部信息
                setNewApiTitleData();
                if (mNeedChange) {
                    getChangedStocksDetailOfferDialog().setDatas(
                            mTimelines, mEachTrades, mStockInfo);
                    getChangedStocksDetailOfferDialog().setupDatas();

                    // Level 0 users have the upgrade view hidden and diagnose set to 3, the same
                    // as users who are logged in with the diagnoseFund permission.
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
                mBuy_sell_layout.setVisibility(View.VISIBLE);
                updateKLineData();
                // The first button in newsRadioArrays is the diagnose tab. The page is shown only
                // when that tab is the current selection.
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
                break;
        }
    }
}
