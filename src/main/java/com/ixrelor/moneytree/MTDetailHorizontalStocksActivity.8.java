package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MTDetailHorizontalStocksActivity extends MTActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener,
        AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

    private MTStockChartView mMTStockChartView;
    private MTChooseItemAnim mChooseArea;

    private boolean isDiagnose;
    private int isDiagnoseType;

    private int mKlineRerightTypeInt;//k线复权类型转int
    boolean mCanClickItem;

    private QuotationAPI mQuotationAPI;
    private OnResponseListener mResponse;
    private MTLoginDialog mLoginDialog;
    private String mToken;

    private boolean judge;
    private Integer mMarketId;
    private String mId;
    private String mName;

    private int mKlineType;
    private int mDataTypes;
    private int mPosition;


    private StockModelListener resNewlistener;
    private boolean mIsLeftLoadData;//左滑是否加载了数据
    private String mRequestStr;

    private BaseAdapter mIndexDetailListAdapter;

    private RightListItem[] right_name = null;


    //解析后的数据
    private List<Kinfos> mAllKinfosList;

    private int ORG_IAE_SIZE;
    private int ORG_IMD_SIZE;

    private String lastMinDate;


    private List<goldhole> goldHoleDatas;
    private List<goldline> gold57LineDatas;

    @Override
    public void finish() {
        Intent toOtherContentIntent = new Intent();
        toOtherContentIntent.setClass(getApplicationContext(), MTDetailActivity.class);
        // The cache is cleared and refilled with only this stock's id, name and market before the
        // detail screen is started.
        if (toOtherContentIntent.resolveActivity(this.getPackageManager()) == null) {
            MTCacheStock mTCacheStock = MTCacheStock.getInstance();
            mTCacheStock.clear();
            mTCacheStock.setId(mId);
            mTCacheStock.setName(mName);
            mTCacheStock.setMarketId(mMarketId);

            this.startActivity(toOtherContentIntent);
        }
        super.finish();
        // Static flags are reset after finishing so the next screen starts from the default list
        // position 2.
        MTConst.IS_HORIZONTAL_SHOW = false;
        MTConst.RIGHT_LIST_POSITION = 2;
    }


    /**
     * 防止频繁点击
     */
    private static long lastClickTime;

    /**
     * lastClickTime is static, so all instances share one throttle; it only moves on an accepted
     * call, so a burst is measured from the last accepted one. With interval 2500, accepted at
     * 10000 ms, a call at 11000 is rejected and one at 12600 becomes the new reference. A zero or
     * negative gap is accepted.
     */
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

        // The parameter shadows the field; tapping the row already selected does nothing.
        if (mPosition == this.mPosition) {
            return;
        }

        // On the day chart a tap is ignored until mCanClickItem is set, and the choose area is
        // collapsed first.
        if (2 == mKlineType) {
            if (!mCanClickItem) {
                return;
            }
            mChooseArea.createChooseAnimator(false);
        }
        int listPosition = right_name[mPosition].listPosition;
        mIsLeftLoadData = false;
        resetDynamicChecked();
        mMTStockChartView.mStockDisplayView.isDrawActNew = false;
        // For these entries the highlight only moves when the user is logged in; the switch below
        // still runs either way.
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
            case 0:
                // Entries 0, 1 and 10 store the position globally and post event 6 instead of
                // loading here.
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
                // The cached size tells sendRequest whether the loaded kinfos already match this
                // entry.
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


    /**
     * Differs from requestTops only in that the loading dialog can be cancelled.
     */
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
        // Without a token only the login dialog is shown and nothing is requested.
        if (TextUtils.isEmpty(mToken)) {
            mLoginDialog.show();
        } else if (isDayLim) {
            // The isDayLim branch always fetches and sets judge, whatever size is passed.
            judge = true;
            showLoadingDialog();
            super.setCancelable(true);
            // The key is id and market joined by a dot, e.g. "000001" and 1 give "000001.1"; the
            // last argument is the number of kinfos held.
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
            // Empty dates, taps within 2500 ms and diagnose mode never start a left-edge load.
            if (lastMinDate != null && !lastMinDate.equals("")) {
                if (isFastDoubleClick(2500)) {
                    return;
                }
                if (isDiagnose) {
                    return;
                }
                // this.lastMinDate must be non-null here; the same edge date twice is not
                // requested again.
                if (this.lastMinDate.equals(lastMinDate)) {
                    return;
                }
                this.lastMinDate = lastMinDate;
                showLoadingDialog();
                super.setCancelable(true);
                // Marks the data as loaded by a left swipe; onItemClick clears this flag.
                mIsLeftLoadData = true;
                mDataTypes = 2;
                if (isDiagnoseType != 2) {
                    // Steps back one day so the request ends before the earliest day already
                    // loaded; on the first of a month it rolls into the previous month.
                    lastMinDate = getOtherDate(lastMinDate, 1);
                    // Only types 2, 3 and 4 set the request string; any other type reuses whatever
                    // mRequestStr held before.
                    switch (mKlineType) {
                        case 2:
                            switch (mKlineRerightTypeInt) {
                                case 0:
                                    mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund";
                                    break;
                                case 1:
                                    mRequestStr = "timeline,stock_info,kline_day_lright,goldeye,goldhole,goldline,dynamicval,product_fund";
                                    break;
                                case 2:
                                    // The rright day variant asks for no goldline.
                                    mRequestStr = "timeline,stock_info,kline_day_rright,goldeye,goldhole,dynamicval,product_fund";
                                    break;

                                default:
                                    mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund";
                                    break;
                            }
                            // Only the day chart also reloads the 57 gold line.
                            load57GoldLine(160, false);
                            break;
                        case 3:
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
                        case 4:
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
                    // 160 rows are requested that end at the shifted date.
                    StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, lastMinDate, null, "160", this);

                }

            }
        }
    }

    //加载金坑
    private void loadGoldPitData() {
        StockDataHelper.getStockTesData("goldhole", new StockModelListener() {
                    @Override
                    public void onSuccess(MTDataModel stockModel) {
                        // Replaces the list on success; a failure leaves the previous list.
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
            // Without append the count grows by what is already held, so 160 requested with 200
            // loaded asks for 360 and the whole series is fetched again; gold57LineDatas must not
            // be null here.
            if (!append) dataCount = dataCount + gold57LineDatas.size();
            StockDataHelper.getStockTesData("goldline",new StockModelListener() {
                @Override
                public void onSuccess(MTDataModel stockModel) {
                    // The list is replaced, not merged, which is why the count above covers the
                    // old rows as well; a failure keeps the previous list.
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
            // If parsing fails, data keeps the current time and is still shifted.
            data = simpleDateFormat.parse(lastMinDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置减几天
        data.setDate(data.getDate() - day);

        String befor_Date = simpleDateFormat.format(data);
        return befor_Date;

    }

}
