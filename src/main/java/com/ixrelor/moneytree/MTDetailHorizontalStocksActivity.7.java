package com.ixrelor.moneytree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import java.util.ArrayList;
import java.util.List;

public class MTDetailHorizontalStocksActivity extends MTActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
        OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW,
        MTChooseItemAnim.IChooseItemAnim {
    private Float mYclose, mAopen, mAhigh, mAlow, mAtrade, mTradeRate;
    private Long mVol;
    private AutoText mChangeValue, mChangeRate;
    private TextView mNowPrice;
    private MTStockDetailData mStockDetailInfo;
    private AutoText mTransaction, mMaxHigh, mMinLow, mTodayOverTurn,
            mLastDayClose;
    private LinearLayout[] kLineRightView;
    private int mKlineRerightTypeInt;
    private ImageView mGreenArrow, mYellowArrow, mRedArrow;
    private AutoText mTodayOpen;
    private List<MTActValue> mAllActValuesList;
    private StockModelListener resNewlistener;
    private String mRequestStr;
    TintedBitmapDrawable tGrrenDownArrow, tRedDownArrow;
    private TextView mGreenValue, mYellowValue, mRedValue;
    private boolean isShowHalt;
    private Float mZdfPer, mZdfPrice;
    private int mHeaderColor;

    private LinearLayout mTimeDetailsShow;

    private TextView mTimes, mVolumes, mPrices, mZDPrices, mZDPercents;
    private List<TimeDataDetail> mTimeDataList;
    private String mChartType;

    private int mPosition;
    private int mIndexOfList;

    private BaseAdapter mIndexDetailListAdapter;

    private boolean isDiagnose;
    private String mToken;
    private String mId;
    private int mKlineType;
    private Integer mMarketId;
    private ArrayList<Integer> mMarketIDList;

    LinearLayout mHorizontalHeader;

    private void turnByIndex(int position, int direct) {
        MTDetailActivity.mInstance.setCurrentFragemmt(position);
        MTCacheStock.getInstance().setChangeableIndex(position);
        // The market id comes from mMarketIDList at mIndexOfList, not at position. position only
        // moves the fragment and the cached index. The unboxing on the next line needs a non-null
        // entry at mIndexOfList.
        mMarketId = mMarketIDList.get(mIndexOfList);
        int marketId = mMarketId;
        // Market id 200 opens the spots screen, 400 the futures screen, and any other id reopens
        // this class. Only that last branch forwards the diagnose flag and the KLINE type, so the
        // new stock screen keeps the same chart type.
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
        // direct 0 slides the new screen in from the left. Any other value slides it in from the
        // right. The transition is set right after startActivity, before finish, so Android
        // applies it to this switch.
        if (direct == 0) {
            overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
        } else {
            overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
        }
        // This screen is replaced, not stacked, so paging through many stocks leaves one landscape
        // screen on the back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only when mHeaderColor is -1.
        refreshColorLevel(mHeaderColor == -1);
        MTUserInfoManager mInfoManager = MTUserInfoManager.getInstance(this);
        // The token is read again on every resume, so a change made while this screen was in the
        // background is seen.
        mToken = mInfoManager.getAuthToken();
        // Day K-line (2) reselects mPosition, and week and month (3, 4) reselect item 0. Other
        // types keep the current selection. The casts need mIndexDetailListAdapter to be an
        // IndexDetailListAdapter.
        switch (mKlineType) {
            case 2:
                ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                break;
            case 3:
            case 4:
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
        // The radio button matching mKlineType is checked before the request goes out.
        setClickedRadioButton(mKlineType);
        // 请求数据
        if (!isDiagnose) {
            // mChartType is set only outside diagnose mode. Types 0 and 1 share "TIME_BASE_INFO".
            // A type outside 0–4 leaves the previous value in place.
            switch (mKlineType) {
                case 0:
                    mChartType = "TIME_BASE_INFO";
                    break;
                case 1:
                    mChartType = "TIME_BASE_INFO";
                    break;
                case 2:
                    mChartType = "KLINE_DAY";
                    break;
                case 3:
                    mChartType = "KLINE_WEEK";
                    break;
                case 4:
                    mChartType = "KLINE_MONTH";
                    break;
            }
        }
        // The loading dialog is shown even for a type outside 0–4, which sends no request.
        showLoadingDialog();
        super.setCancelable(true);
        if (mKlineType == 0) {
            mRequestStr = "minsline,timeline,stock_info";
            // The symbol is id and market joined by a dot. For example, mId "000001" with
            // mMarketId 0 gives "000001.0". The last string argument is passed through exactly as
            // written: "241", "240" or "160".
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "241", this);
        } else if (mKlineType == 1) {
            mRequestStr = "minsline_5m,timeline,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "240", this);
        } else if (mKlineType == 2) {
            // mKlineRerightTypeInt picks the suffix: 0 none, 1 "_lright", 2 "_rright". This day
            // switch has no fallback, so another value reuses the previous mRequestStr. Week and
            // month fall back to the plain request.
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
            // The day chart alone also loads the gold line and asks for the extra goldeye,
            // goldhole, goldline, dynamicval and product_fund data.
            load57GoldLine(160, true);
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr,
                    mId + "." + mMarketId, null, null, "160", this);
        } else if (mKlineType == 3) {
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
        } else if (mKlineType == 4) {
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
        switch (what) {
            case 0:
                if (bean != null) {
                    float yClose;
                    // yClose is read from the last element of mTimeDataList, while the lock is
                    // held. The break leaves the whole case and releases the lock, so an empty
                    // list makes the drag change nothing on screen.
                    synchronized (mTimeDataList) {
                        if (mTimeDataList == null || mTimeDataList.size() < 1) {
                            break;
                        }
                        // 昨收
                        yClose = mTimeDataList.get(mTimeDataList.size() - 1).getYclose();
                    }

                    TimeBaseInfoDetail info = (TimeBaseInfoDetail) bean;
                    double mNowChangeValue = info.getClose().floatValue();
                    double mNowChangeRate = mNowChangeValue - yClose;
                    // The change is measured against yClose. For example, yClose 10.00 and close
                    // 10.50 give a change of 0.50 and 5.00%. When yClose is 0, the float division
                    // gives Infinity or NaN, and that is what gets printed.
                    double mChangeRatePer = mNowChangeRate / yClose * 100;

                    // All three branches pass WHITE, so the header text colour never depends on
                    // the sign. The sign only decides the "+" prefix inside setTextValue.
                    if (mChangeRatePer > 0) {
                        setTextValue(mNowChangeValue,
                                mNowChangeRate, mChangeRatePer, MTConst.WHITE);
                    } else if (mChangeRatePer < 0) {
                        setTextValue(mNowChangeValue,
                                mNowChangeRate, mChangeRatePer,
                                MTConst.WHITE);
                    } else {
                        setTextValue(mNowChangeValue,
                                mNowChangeRate, mChangeRatePer, MTConst.WHITE);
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
                    // The detail panel shows the volume divided by 100. The header line above
                    // shows the absolute raw volume through setNumber.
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
                // The header turns gray for the whole drag. onTouchUp case 1 restores it from
                // mHeaderColor.
                mHorizontalHeader.setBackgroundColor(MTColorTheme.getGray());
                if (bean != null && bean2 != null) {
                    Kinfos info = (Kinfos) bean;
                    Kinfos info2 = (Kinfos) bean2;
                    double mNowChangeValue = info.getPriceValue();
                    // The change is taken relative to bean2's close, not bean's. A flat result
                    // uses the red background, the same as a rise.
                    double mNowChangeRate = mNowChangeValue
                            - info2.getCloseValue();
                    double mChangeRatePer = mNowChangeRate / info2.getCloseValue() * 100;
                    if (mChangeRatePer > 0) {
                        setAutoTextBg(mChangeValue, mChangeRate,
                                getResources().getColor(R.color.stocks_values_red_bg));
                        setTextValue(mNowChangeValue,
                                mNowChangeRate, mChangeRatePer, MTConst.WHITE);
                    } else if (mChangeRatePer < 0) {
                        setAutoTextBg(mChangeValue, mChangeRate,
                                getResources().getColor(R.color.stocks_values_green_bg));
                        setTextValue(mNowChangeValue,
                                mNowChangeRate, mChangeRatePer,
                                MTConst.WHITE);
                    } else {
                        setAutoTextBg(mChangeValue, mChangeRate,
                                getResources().getColor(R.color.stocks_values_red_bg));
                        setTextValue(mNowChangeValue,
                                mNowChangeRate, mChangeRatePer, MTConst.WHITE);
                    }

                    mTodayOpen.setStr(String.format("%.2f", info.getOpenValue()));
                    // The volume is shown without the / 100 scaling that onTouchUp case 1 applies
                    // to mVol.
                    mTransaction.setStr(setNumber(info.getVolume().floatValue(), false)
                            + getResources().getString(R.string.string_unit_hand));
                    mMaxHigh.setStr(String.format("%.2f", info.getHighValue()));
                    mMinLow.setStr(String.format("%.2f", info.getLowValue()));
                    mLastDayClose.setStr(String.format("%.2f", info.getCloseValue()));
                    // Each candle shows the placeholder for turnover.
                    mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
                }
                break;
            case 2: // 57 gold line
                // This updates only while kLineRightView[3] is selected. bean must be an Integer
                // index. An index past the end of the list is ignored.
                if (kLineRightView[3].isSelected()) {
                    int mCurIndex = (Integer) bean;
                    if (mCurIndex < mAllActValuesList.size()) {
                        String currentGreenVale = mAllActValuesList.get(mCurIndex)
                                .getHigh();
                        String currentYellowVale = mAllActValuesList.get(mCurIndex)
                                .getMiddle();
                        String currentRedVale = mAllActValuesList.get(mCurIndex)
                                .getLow();
                        // The strings are parsed with Float.valueOf, so a non-numeric value throws
                        // NumberFormatException.
                        mGreenValue.setText(String.format("%.2f", Float
                                .valueOf(currentGreenVale)));
                        mYellowValue.setText(String.format("%.2f", Float
                                .valueOf(currentYellowVale)));
                        mRedValue.setText(String.format("%.2f", Float
                                .valueOf(currentRedVale)));
                        // The first point has no predecessor, so at index 0 the arrows keep
                        // whatever state they had.
                        int mPreIndex = mCurIndex - 1;
                        if (mPreIndex >= 0) {
                            String preGreenVale = mAllActValuesList.get(
                                    mPreIndex).getHigh();
                            String preYellowVale = mAllActValuesList
                                    .get(mPreIndex).getMiddle();
                            String preRedVale = mAllActValuesList.get(mPreIndex)
                                    .getLow();
                            // A strict rise shows tRedDownArrow rotated 180 degrees. An equal or
                            // lower value shows tGrrenDownArrow unrotated.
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

    /**
     * Both views get the same colour, so the change and the percentage always share one
     * background.
     */
    public void setAutoTextBg(AutoText mValue, AutoText mRate, int color) {
        mValue.setColorBg(color);
        mRate.setColorBg(color);
    }

    /**
     * value is the price, nowChangeValue the absolute change, and changeRate the percentage. The
     * "+" prefix appears only when the change is strictly positive, so zero prints as "0.00" with
     * no sign.
     */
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
        // The drag detail panel is hidden for every fromFlag, including unknown ones.
        mTimeDetailsShow.setVisibility(View.GONE);
        switch (fromFlag) {
            case 0:
                // On a halted stock, every header field is reset to the suspension text,
                // placeholders, or 0.00. No live values are shown.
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
                    if (mStockDetailInfo != null) {
                        StringBuilder sb = new StringBuilder();
                        // mVol is unboxed here. This branch runs only once mStockDetailInfo is
                        // set, so mVol must be non-null by then.
                        sb.append(setNumber(mVol.longValue(), false));
                        sb.append(getResources().getString(R.string.string_unit_hand));
                        mTransaction.setStr(sb.toString());
                        mNowPrice.setText(String.format("%.2f", mAtrade));
                        mChangeValue.setStr(String.format("%.2f", mZdfPrice));
                        mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");
                    }
                }
                break;
            case 1:
                // This undoes the gray drag header and the coloured change backgrounds set in
                // onTouchMove case 1.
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
                    // A missing volume shows as 0. The value is divided by 100 before formatting.
                    long vol = (mVol == null) ? 0 : mVol;
                    StringBuilder sb = new StringBuilder();
                    sb.append(setNumber(vol / 100f, false));
                    sb.append(getResources().getString(R.string.string_unit_hand));
                    mTransaction.setStr(sb.toString());
                    mMaxHigh.setStr(String.format("%.2f", mAhigh));
                    mMinLow.setStr(String.format("%.2f", mAlow));
                    mLastDayClose.setStr(String.format("%.2f", mYclose));
                    setTextValue(mAtrade, mZdfPrice, mZdfPer, MTConst.WHITE);
                    // These three market/id pairs show the placeholder instead of a turnover. Any
                    // other stock shows mTradeRate as a percentage, for example 0.0123 becomes
                    // "1.23%". mMarketId is unboxed in this comparison.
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
                // The restored values come from the second-to-last entry, size - 2, not the last
                // one. The arrows compare it with size - 3, so arrows need at least three entries
                // and values need at least two.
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
}
