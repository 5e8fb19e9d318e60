/*
 * Shows a paged ranking list for one RankType and loads intraday minute-line data for its rows.
 * onCreate reads the RankType, builds the list and requests offset 0. Each page is appended to
 * mRankingList and triggers a minute-line request for that page, and the footer is shown only when
 * a full page of 15 arrived. initMinsline turns the minute-line responses into mMapDatas, keyed
 * "scode.marketID", and hands them to the adapter, with the list refresh posted to the main
 * looper. When scrolling stops, visible rows still missing from mMapDatas are requested, and
 * tapping a row fills MTCacheStock before MTDetailActivity opens.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BangMoreListAdapter;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 榜单更多详情Old
 */
public class MTBangMoreOldActivity extends MTActivity {
    /**
     * Read from the "enum" intent extra in getDatas; the extra must be present, because getDatas,
     * initView and sendRequest all dereference it.
     */
    private RankType mType;
    private XListView mMoreListView;
    private String mTitleName;
    private List<MarketStock> mRankingList = new ArrayList<MarketStock>();
    /**
     * Holds the "scode.marketID" codes of the latest scroll-triggered minute-line batch. Each new
     * batch replaces it rather than adding to it, so it only stops that same batch from being sent
     * twice in a row.
     */
    private List<String> mSendStr = new ArrayList<String>();
    // 存放分时数据
    private Map<String, List<TimeDataDetail>> mMapDatas = new HashMap<String, List<TimeDataDetail>>();
    private BangMoreListAdapter mMyAdapter;
    /**
     * These parallel lists are rebuilt from mRankingList before each detail launch, so index i of
     * all three describes the same stock.
     */
    private ArrayList<String> mStockIDList;
    private ArrayList<String> mStockNameList;
    private ArrayList<Integer> mStockMarketIDList;
    private String mRequestStr;
    /**
     * These hold the list position of the first visible row and the capped end bound; onScroll
     * updates them and onScrollStateChanged reads them when scrolling stops.
     */
    private int firstItem = 0;
    private int endItem = 0;
    /**
     * Holds the latest parsed minute-line response keyed "scode.marketID"; each successful
     * getStockBaseData response overwrites it and initMinsline reads it.
     */
    private Map<String, MTDataModel> dataMaps;
    private FragmentHeadView mMoreHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_more);
        // getDatas must run first because initView uses mType and mTitleName, and sendRequest(0)
        // needs the list view that initView creates.
        getDatas();
        initView();
        sendRequest(0);
    }

    private void getDatas() {
        Intent intent = getIntent();
        mType = (RankType) intent.getSerializableExtra("enum");
        mTitleName = mType.getName();
    }

    XListView.IXListViewListener xListViewListener;

    /**
     * Requests rows from requestOffset to requestOffset+15, sent as strings; for example, offset
     * 15 sends "15" and "30".
     */
    private void sendRequest(int requestOffset) {
        NetHelper.getPostJsonModelData(MapParamsHelper.getRankingMap(requestOffset + "",
                (requestOffset + 15) + "", mType.getType()), "tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {

            @Override
            public void onFailure(String message) {
                // Ends the footer's loading state so the user can trigger load-more again.
                mMoreListView.stopLoadMore();
            }

            @Override
            public void onSuccess(MTDataModel data) {
                List<MarketStock> marketstocks = data.getMarketstocks();
                preparedDatas(marketstocks);

                // A page shorter than 15 is taken as the last one; for example, 7 rows returned at
                // offset 30 hide the footer.
                if (marketstocks.size() < 15) {
                    mMoreListView.disLoadFooter();
                } else {
                    mMoreListView.showLoadFooter();
                }
            }

        }, this);
    }

    private void initView() {
        mStockIDList = new ArrayList<String>();
        mStockNameList = new ArrayList<String>();
        mStockMarketIDList = new ArrayList<Integer>();
        mMoreHeader = (FragmentHeadView) findViewById(R.id.bang_more_title);
        mMoreHeader.headImag(R.drawable.head_back_gray, true)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        overridePendingTransition(R.anim.come_from_left,
                                R.anim.move_to_right);
                    }
                });
        // Falls back to the default title when the RankType has no name.
        String title = "榜单详情";
        if (null != mTitleName) {
            title = mTitleName;
        }
        mMoreHeader.addCenterView(title);
        mMoreListView = (XListView) this.findViewById(R.id.listview_more);
        // Only bottom paging is enabled, and onRefresh is left empty.
        mMoreListView.setPullRefreshEnable(false);
        mMoreListView.setPullLoadEnable(true);
        initXlistviewLis();
        initSrcollListener();
        mMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The data index is position minus one, so position 0 is never a ranking row, and
                // positions past the data, such as the footer, fail the bounds check.
                int index = position - 1;
                if (index >= 0 && index < mRankingList.size()) {
                    startStockDetailActivity(index);
                }
            }
        });

        mMyAdapter = new BangMoreListAdapter(this, mRankingList);
        mMyAdapter.setmType(mType);
        mMoreListView.setAdapter(mMyAdapter);
    }

    public void initXlistviewLis() {
        xListViewListener = new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // 现在要请求分页
                sendRequest(mRankingList.size());
            }
        };
        mMoreListView.setXListViewListener(xListViewListener);
    }

    /**
     * 加载分时数据
     */
    private void initSrcollListener() {
        mMoreListView.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {
            }

            // 是否滑动，滑动过后告诉adapter更新数据
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests are made only once scrolling comes to rest, not on every scroll event.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    StringBuffer str = new StringBuffer();
                    List<String> stringList = new ArrayList<String>();
                    // Converts list positions to data indices by subtracting one, covering
                    // firstItem-1 up to endItem-1; for example, firstItem 3 with 5 visible of 30
                    // gives endItem 8 and indices 2 to 7.
                    for (int i = firstItem - 1; i < endItem; i++) {
                        if (i >= 0 && i < mRankingList.size()) {
                            Log.d("dodoT", "----------------mRankingList Size = " + mRankingList.size() + "   i = " + i + "------------------------");
                            String scode = (mRankingList.get(i).getScode() + "." + String.valueOf(mRankingList.get(i).getMarketID()));
                            boolean yes = false;
                            for (int j = 0; j < mSendStr.size(); j++) {
                                if (mSendStr.get(j).equals(scode)) {
                                    yes = true;
                                }
                            }
                            // A code is requested only if it has no non-null entry in mMapDatas
                            // and was not in the previous batch; entries stored as null are asked
                            // for again.
                            if (null == mMapDatas.get(scode) && !yes) {
                                stringList.add(new String(scode));
                                // The comma is left off only when i equals endItem-1.
                                str.append(i != endItem - 1 ? scode + ","
                                        : scode);
                            }
                        }
                    }
                    // When every visible row already has data, nothing is sent and mSendStr keeps
                    // its previous batch.
                    if (str.length() > 0) {
                        mSendStr.clear();
                        mSendStr.addAll(stringList);
                        mRequestStr = "minsline";
                        getStockBaseData(str.toString());
                    }
                }

            }

            // 记录可见范围的首尾位置
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
                // endItem is first plus visible, capped at totalItemCount-1; for example,
                // firstVisibleItem 25 with 6 visible of 30 total gives 29.
                endItem = firstVisibleItem + visibleItemCount > totalItemCount - 1 ? totalItemCount - 1
                        : firstVisibleItem + visibleItemCount;
            }
        });

    }

    /**
     * 跳转到相应的个股详情页面
     */
    private void startStockDetailActivity(int position) {
        // Rebuilding from the whole ranking list makes the index passed here line up with the
        // lists stored in MTCacheStock.
        prepareStockDetailList();
        Intent intent = new Intent(this, MTDetailActivity.class);
        MTCacheStock cacheStock = MTCacheStock.getInstance();
        // The shared singleton is cleared before the new index and lists are set, so nothing from
        // an earlier launch remains.
        cacheStock.clear();
        cacheStock.setIndex(position);
        cacheStock.setIdList(mStockIDList);
        cacheStock.setMarketIdList(mStockMarketIDList);
        cacheStock.setNameList(mStockNameList);
        startActivity(intent);
        overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

    }

    /**
     * 把排行列表转成详情页需要的代码、名称和市场列表
     */
    private void prepareStockDetailList() {
        mStockIDList.clear();
        mStockMarketIDList.clear();
        mStockNameList.clear();
        for (int i = 0; i < mRankingList.size(); i++) {
            MarketStock stock = mRankingList.get(i);
            String name = stock.getScodename();
            String id = stock.getScode();
            int marketID = stock.getMarketID();
            mStockNameList.add(name);
            mStockIDList.add(id);
            mStockMarketIDList.add(marketID);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 告诉adapter准备显示
     */
    public void preparedDatas(List<MarketStock> mMarketstocks) {
        // XListView停止加载更多
        mMoreListView.stopLoadMore();
        // Builds "scode.marketID," for each stock of the new page only, each code followed by a
        // comma; for example, scode "A" on market 1 adds "A.1,".
        StringBuffer str = new StringBuffer();

        for (MarketStock stock : mMarketstocks) {
            str.append(stock.getScode());
            str.append(".");
            str.append(stock.getMarketID());
            str.append(",");
        }
        mRequestStr = "minsline";
        // The page is appended before the adapter update so the adapter receives the full
        // accumulated list, while the minute-line request covers only the new page.
        mRankingList.addAll(mMarketstocks);
        getStockBaseData(str.toString());
        updateAdapterAndRefreshDatas(mRankingList, null);
    }

    /**
     * 请求列表中股票的分时数据
     */
    private void getStockBaseData(String stockCode) {
        // Sends the code string together with the fixed "241" argument; a non-empty successful
        // body is parsed into dataMaps and converted by initMinsline. Failures are ignored, so
        // those rows have no mMapDatas entry and can be requested again when scrolling stops.
        NetHelper.getPostJsonData(MapParamsHelper.getStockBaseSingleMap(stockCode, null, null, "241"),
                "tbdp/stock/product/tes", new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                dataMaps = ResponseBean.getMapBaseResult(data);
                if (null != dataMaps) {
                    initMinsline();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        }, this, String.class, true);
    }

    /**
     * 更新adapter数据并在主线程刷新列表
     */
    public void updateAdapterAndRefreshDatas(List<MarketStock> mRankingList,
                                             Map<String, List<TimeDataDetail>> mMapBaseDatas) {
        // Either argument may be null: preparedDatas passes only the list, initMinsline passes
        // only the map, and a null part leaves the adapter's current value unchanged.
        if (null != mMyAdapter && null != mRankingList) {
            mMyAdapter.setDats2(mRankingList);
        }
        if (null != mMyAdapter && null != mMapBaseDatas) {
            mMyAdapter.setmMapDatas(mMapBaseDatas);
        }
        // notifyDataSetChanged is posted to the main looper so it runs on the UI thread whichever
        // thread calls this method.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    public void updateView() {
        // Returns early once finish has cleared the adapter, so refreshes posted after closing do
        // nothing.
        if (null == mMyAdapter) {
            return;
        }
        mMyAdapter.notifyDataSetChanged();
    }

    /**
     * 数据处理
     */

    public synchronized void initMinsline() {
        // Works on a copy, so appending a page to mRankingList cannot disturb this loop; the
        // method is synchronized, so two responses are converted one at a time.
        List<MarketStock> tempRankingList = new ArrayList<MarketStock>(mRankingList);
        for (MarketStock stock : tempRankingList) {
            String key = stock.getScode() + "." + stock.getMarketID();
            MTDataModel MinslineModel = dataMaps.get(stock.getScode() + "."
                    + stock.getMarketID());
            // Stocks missing from this response keep whatever mMapDatas already holds for them.
            if (MinslineModel == null) {
                continue;
            }
            List<minslines> mimslines = MinslineModel.getMinsline();
            List<TimeDataDetail> itemMapData = null;
            // A missing or empty point list leaves itemMapData null, and that null is still
            // stored, so the scroll check will request the stock again.
            if (mimslines != null && mimslines.size() > 0) {
                TimeDataDetail tem_detail = new TimeDataDetail();
                tem_detail.setCount(mimslines.size());
                // The count is the number of points, while the date and previous close come from
                // the first point.
                tem_detail.setDate(mimslines.get(0).getTdate());
                tem_detail.setYclose(mimslines.get(0).getYclose());
                List<TimeBaseInfoDetail> timeBaseInfos = new ArrayList<TimeBaseInfoDetail>();
                for (int i = 0; i < mimslines.size(); i++) {
                    TimeBaseInfoDetail timeBean = new TimeBaseInfoDetail();
                    String time = mimslines.get(i).getTtime();
                    // Inserts a colon after the first two characters and appends ":00"; for
                    // example, "0930" becomes "09:30:00". The time string needs at least two
                    // characters.
                    time = time.substring(0, 2) + ":"
                            + time.substring(2, time.length()) + ":00";
                    timeBean.setTime(time);
                    // Volume and close are set only when present; otherwise the bean keeps its
                    // defaults.
                    if (mimslines.get(i).getVol() != null) {
                        timeBean.setVolume((float) mimslines.get(i).getVol());
                    }
                    if (mimslines.get(i).getAtrade() != null) {
                        timeBean.setClose(mimslines.get(i).getAtrade()
                                .floatValue());
                    }

                    timeBaseInfos.add(timeBean);
                }
                tem_detail.setTimeBaseInfo(timeBaseInfos);
                itemMapData = new ArrayList<TimeDataDetail>();
                // Each stock's map value is a one-element list holding this detail.
                itemMapData.add(tem_detail);
            }
            mMapDatas.put(key, itemMapData);
        }
        updateAdapterAndRefreshDatas(null, mMapDatas);
    }

    @Override
    public void finish() {
        // A null adapter makes updateAdapterAndRefreshDatas and updateView skip work for responses
        // that arrive after finishing.
        if (mMyAdapter != null) {
            mMyAdapter = null;
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
