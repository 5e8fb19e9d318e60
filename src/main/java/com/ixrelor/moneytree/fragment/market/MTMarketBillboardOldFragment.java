/*
 * Shows one ranking list of stocks for a RankType. It first fetches the ranking, then fetches
 * minute-line data for those stocks, and feeds both to BillboardListOldAdapter. getRankingData
 * posts the ranking request, sendReq stores the returned stocks and shows them at once, and
 * getStockBaseData requests per-stock data keyed by "scode.marketID". initMinsline turns that data
 * into chart series aligned with mStocks, and updateDatas pushes them to the adapter on the main
 * thread. The raw second response is kept in stockResponse so updateView can rebuild the series
 * later on a background thread, with isUpdateTag (taken through startUpdate) letting only one
 * parse run at a time.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BillboardListOldAdapter;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.views.MartListView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// old version
public class MTMarketBillboardOldFragment extends MTBaseFragment implements IRefreshCommon {

    /**
     * Bundle key under which newInstance stores the RankType; it is also the intent extra key for
     * MTBangMoreActivity.
     */
    public static final String ENUM = "enum";
    private BillboardListOldAdapter mBillboardAdapter;
    /**
     * Current ranking rows, null until the first ranking response and replaced by a fresh copy in
     * each sendReq. Row i matches click position i and the i-th series built by initMinsline.
     */
    private List<MarketStock> mStocks;
    /**
     * Last non-empty raw response from getStockBaseData, kept so updateView can parse it again
     * without a new request.
     */
    private String stockResponse;
    private MartListView mlvBillboard;
    private ArrayList<Integer> mStockMarketIDList;
    private ArrayList<String> mStockNameList;
    private ArrayList<String> mStockIDList;
    /**
     * Parsed per-stock data keyed by scode + "." + marketID, the same form sendReq writes into the
     * request.
     */
    private Map<String, MTDataModel> dataMaps;
    /**
     * True while a response is being parsed. It is set only through startUpdate and cleared after
     * parsing, and it is volatile because updateView clears it from a worker thread.
     */
    private volatile boolean isUpdateTag = false;
    private RankType mType;

    /**
     * Stores the type both in the field and in the arguments. The field is lost when the system
     * recreates the fragment through its empty constructor, and onCreateView then reads the type
     * back from the arguments.
     */
    public static MTBaseFragment newInstance(RankType type) {
        MTMarketBillboardOldFragment fragment = new MTMarketBillboardOldFragment();
        fragment.setmType(type);
        Bundle args = new Bundle();
        args.putSerializable(ENUM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mType == null && getArguments() != null) {
            mType = (RankType) getArguments().getSerializable(ENUM);
        }
        // The list view is built once and kept across view recreations, so setup, the first
        // request and skin injection happen only on the first call. Later calls reuse it after
        // detaching it from its old parent, because a view that still has a parent cannot be added
        // to a new one.
        if (mlvBillboard == null) {
            mlvBillboard = (MartListView) inflater.inflate(R.layout.fragment_market_billboard, container, false);
            mlvBillboard.setTag("skin:divider_gray_normal:divider|skin:bg_color_normal:background");
            // The footer sits after the last stock row, so its click position equals
            // mStocks.size(), which the item click listener uses to tell it apart.
            mlvBillboard.addFooterView(initFooterView());
            mlvBillboard.setFocusable(false);
            setupViews();
            initControl();
            SkinManager.getInstance().injectSkin(mlvBillboard);
        } else {
            removeFromParent(mlvBillboard);
        }
        return mlvBillboard;
    }

    private void setupViews() {
        mStockIDList = new ArrayList<>();
        mStockNameList = new ArrayList<>();
        mStockMarketIDList = new ArrayList<>();

        // mStocks is still null on the first call; rows reach the adapter later through
        // updateAdapter.
        mBillboardAdapter = new BillboardListOldAdapter(getActivity(), mStocks);
        mBillboardAdapter.setmType(mType);
        mlvBillboard.setAdapter(mBillboardAdapter);
        getRankingData();
    }

    private void initControl() {
        mlvBillboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks before the first ranking response are ignored.
                if (mStocks == null) {
                    return;
                }
                // With 10 stocks, rows are positions 0 to 9 and the footer is position 10, which
                // opens the full ranking for this type.
                if (position == mStocks.size() && position == mStocks.size()) {
                    Intent intent = new Intent(getActivity(), MTBangMoreActivity.class);
                    intent.putExtra(ENUM, mType);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                } else if (mStocks != null && mStocks.size() > 0) {
                    startStockDetailActivity(position);
                }
            }
        });
    }

    /**
     * When the page is visible it re-fetches unless a parse is running. When hidden it fetches
     * only if nothing has been loaded yet, so hidden pages load once and then wait. The data
     * argument is not read.
     */
    @Override
    public void refreshData(MTDataModel data) {
        // 判断有没有显示，如果显示则重新发送请求，
        if (getUserVisibleHint()) {
            if (!isUpdateTag) {
                getRankingData();
            }
            return;
        } else {
            if (EmptyUtils.isEmpty(mStocks) && !isUpdateTag) {
                getRankingData();
            }
        }
    }

    private void getRankingData() {
        // mType must be set by now, because its getType() value goes into the request.
        Map<String, Object> mapParams = MapParamsHelper.getRankingMap("0", "10", mType.getType());

        NetHelper.getPostJsonModelData(mapParams, "tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {
            @Override
            public void onSuccess(MTDataModel data) {
                // getMarketstocks must return a list, because sendReq iterates it directly.
                List<MarketStock> marketstocks = data.getMarketstocks();
                sendReq(marketstocks);
            }

            @Override
            public void onFailure(String message) {

            }
        }, this);
    }

    public void setmType(RankType type) {
        this.mType = type;
    }

    /**
     * Joins each stock as scode.marketID followed by a comma; for example, codes A and B in
     * markets 1 and 2 give "A.1,B.2,", with a trailing comma. The rows are shown before the second
     * request goes out, so the list appears first without charts.
     */
    private void sendReq(List<MarketStock> marketstocks) {
        StringBuffer buffer = new StringBuffer();
        for (MarketStock stock : marketstocks) {
            buffer.append(stock.getScode());
            buffer.append(".");
            buffer.append(stock.getMarketID());
            buffer.append(",");
        }
        mStocks = new ArrayList<>();
        mStocks.addAll(marketstocks);
        updateAdapter(mStocks);
        getStockBaseData(buffer.toString());
    }

    private void getStockBaseData(String stockinfo) {
        Map<String, Object> mapParams = MapParamsHelper.getStockBaseSingleMap(stockinfo, null, null, "241");
        NetHelper.getPostJsonData(mapParams, "tbdp/stock/product/tes", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // An empty response keeps the previous stockResponse and series.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                stockResponse = data;
                // If another parse holds the flag, this response is only stored, and it can be
                // applied later through updateView.
                if (startUpdate()) {
                    dataMaps = ResponseBean.getMapBaseResult(data);
                    if (dataMaps != null) {
                        initMinsline();
                    }
                    // The flag is cleared even when parsing yields no map, so later updates are
                    // not blocked.
                    isUpdateTag = false;
                }
            }

            @Override
            public void onFailure(String message) {

            }
        }, this, String.class, true);
    }

    /**
     * Builds one entry per stock in mStocks order, so entry i belongs to row i. An entry is a
     * one-element list holding a TimeDataDetail, or null when the stock has no minute points,
     * which keeps the indexes aligned. If any stock has no entry in dataMaps at all, the method
     * returns without calling updateDatas and the adapter keeps its previous series.
     */
    public void initMinsline() {
        List<List<TimeDataDetail>> timeDatas = new ArrayList<>();
        // 遍历成分股
        for (MarketStock stock : mStocks) {
            MTDataModel mtDataModel = dataMaps.get(stock.getScode() + "." + stock.getMarketID());
            if (mtDataModel == null) {
                return;
            }
            List<minslines> minslines = mtDataModel.getMinsline();
            List<TimeDataDetail> timeDatalist = null;
            // 遍历成分股数据
            if (minslines != null && minslines.size() > 0) {
                TimeDataDetail mTimeData = new TimeDataDetail();
                mTimeData.setCount(minslines.size());
                // Date and previous close are taken from the first point only, while the count is
                // the number of points.
                mTimeData.setDate(minslines.get(0).getTdate());// date

                mTimeData.setYclose(minslines.get(0).getYclose());
                List<TimeBaseInfoDetail> baseInfoList = new ArrayList<>();
                for (int i = 0; i < minslines.size(); i++) {
                    TimeBaseInfoDetail baseInfo = new TimeBaseInfoDetail();

                    String minslineTime = minslines.get(i).getTtime();
                    String time = "00:00:00";
                    // ttime is read as hours then minutes, so "0930" becomes "09:30:00". A null
                    // value, or one of two characters or fewer, becomes "00:00:00".
                    if (minslineTime != null && minslineTime.length() > 2) {
                        time = minslineTime.substring(0, 2) + ":" + minslineTime.substring(2, minslineTime.length()) + ":00";
                    }
                    baseInfo.setTime(time);// time

                    // A null volume or price leaves that field unset on the point instead of
                    // failing.
                    if (minslines.get(i).getVol() != null) {
                        baseInfo.setVolume(minslines.get(i).getVol());// volume
                    }
                    if (minslines.get(i).getAtrade() != null) {
                        baseInfo.setClose(minslines.get(i).getAtrade()); // close
                    }
                    baseInfoList.add(baseInfo);

                }

                mTimeData.setTimeBaseInfo(baseInfoList);// TimeBaseInfoList
                timeDatalist = new ArrayList<>();
                timeDatalist.add(mTimeData);

            }

            timeDatas.add(timeDatalist);
        }
        updateDatas(timeDatas);
    }


    public void updateAdapter(List<MarketStock> datas) {
        if (mBillboardAdapter != null) {
            mBillboardAdapter.setDats2(datas);
            mBillboardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The series are always stored in the adapter but are applied and redrawn only when the page
     * is visible; hidden pages keep them cached. The redraw is posted to the main looper because
     * this can run on the worker thread started by updateView, and adapter changes must happen on
     * the UI thread.
     */
    public void updateDatas(List<List<TimeDataDetail>> timeDatalist) {
        if (mBillboardAdapter != null) {
            mBillboardAdapter.setMinsCacheDatas(timeDatalist);
        }
        // 判断界面是否显示
        if (getUserVisibleHint()) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mBillboardAdapter == null) {
                        return;
                    }
                    if (mBillboardAdapter.getMinsCacheDatas() != null) {
                        mBillboardAdapter.setMinsDatas();
                    }
                    mBillboardAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private View initFooterView() {
        TextView mTVNext = new TextView(getActivity());
        // Height 180 and text size 48 are scaled through MTMyActivity.GP.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                MTMyActivity.GP(180));
        mTVNext.setLayoutParams(params);
        mTVNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        mTVNext.setBackgroundResource(R.color.chart_group_gray);
        mTVNext.setGravity(Gravity.CENTER);
        mTVNext.setText(getActivity().getResources().getString(
                R.string.string_btn_more));
        mTVNext.setTextColor(getActivity().getResources().getColor(
                R.color.white));
        return mTVNext;
    }

    /**
     * The clicked position and the three parallel lists are handed over through the MTCacheStock
     * singleton, which is cleared first so nothing from an earlier launch remains.
     */
    private void startStockDetailActivity(int position) {
        prepareStockDetailList();
        Intent intent = new Intent(getActivity(), MTDetailActivity.class);
        MTCacheStock cacheStock = MTCacheStock.getInstance();
        cacheStock.clear();
        cacheStock.setIndex(position);
        cacheStock.setIdList(mStockIDList);
        cacheStock.setMarketIdList(mStockMarketIDList);
        cacheStock.setNameList(mStockNameList);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    /**
     * Rebuilds the name, code and market ID lists in mStocks order, so index i in each list refers
     * to the same stock and matches the position passed to MTCacheStock.
     */
    private void prepareStockDetailList() {
        mStockIDList.clear();
        mStockMarketIDList.clear();
        mStockNameList.clear();
        for (int i = 0; i < mStocks.size(); i++) {
            MarketStock data = mStocks.get(i);
            String nameData = data.getScodename();
            String scodeData = data.getScode();
            int market_id = data.getMarketID();
            mStockNameList.add(nameData);
            mStockIDList.add(scodeData);
            mStockMarketIDList.add(market_id);
        }
    }

    /**
     * Does nothing before the first minute-data response. Otherwise it re-parses the stored
     * response on a new thread, and it skips the work if a parse already holds the flag.
     */
    public void updateView() {
        if (stockResponse == null) {
            return;
        }
        if (startUpdate()) {
            new Thread() {
                public void run() {
                    dataMaps = ResponseBean.getMapBaseResult(stockResponse);
                    if (dataMaps != null) {
                        initMinsline();
                    }
                    isUpdateTag = false;
                }
            }.start();
        }
    }

    /**
     * Synchronized test-and-set. If two callers arrive together, the first sees false, sets the
     * flag and gets true; the second gets false until the flag is cleared after parsing.
     */
    private synchronized boolean startUpdate() {
        if (isUpdateTag) {
            return false;
        }
        isUpdateTag = true;
        return true;
    }
}
