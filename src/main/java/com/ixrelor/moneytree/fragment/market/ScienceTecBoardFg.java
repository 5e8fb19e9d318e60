/*
 * Shows a sortable list of science-board stocks under a column header and opens a stock detail
 * screen when a row is tapped. Data is fetched when the fragment becomes visible, and again on
 * each UpdateTaskEvent while it stays visible. Each result replaces the adapter's rows and resizes
 * the list to fit them. The header's column taps drive sorting through onClick and sortViews.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameFragment;
import com.ixrelor.moneytree.adapter.ScienceBoardListAdapter;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.MartListView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.DateUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortlistHead;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function: 点击科创版板块(科创板class)
 */

public class ScienceTecBoardFg extends FrameFragment implements View.OnClickListener {
    private ScienceBoardListAdapter scienceAdapter;
    private MartListView lv;
    private SortlistHead mSortlistHead;
    /**
     * Holds the last response so a refetch can be skipped. It is set even when the response is
     * empty, so an empty response never suppresses the next request.
     */
    private List<MarketStock> data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole life of
        // the fragment, not only while its view exists; onUpdateTaskEvent filters them by
        // visibility.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_science_billboard, container, false);
    }

    @Override
    protected void initViews() {
        lv = (MartListView) findViews(R.id.lv_science_root);
        mSortlistHead = new SortlistHead(getContext());
        mSortlistHead.init(this, null, SortListActivity.SortListContent.ScienceTec_Market.title);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mSortlistHead.setPadding(0, AutoUtils.getPercentHeightSize(12), 0, AutoUtils.getPercentHeightSize(12));
        mSortlistHead.setLayoutParams(params);
        // The header occupies list position 0, which shifts every stock row down by one in item
        // clicks.
        lv.addHeaderView(mSortlistHead);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return; //头部
                // Maps the list position to an adapter index, e.g. tapping position 3 opens the
                // stock at index 2. Positions at or past the data size are dropped.
                int ivPostion = position - 1;
                if (ivPostion >= scienceAdapter.getDataSize()) return;
                startStockDetailActivity(ivPostion);
            }
        });
    }

    @Override
    protected void initData() {
        scienceAdapter = new ScienceBoardListAdapter(getActivity());
        lv.setAdapter(scienceAdapter);
        // Shows the arrow on column 1 in the true state before any data arrives.
        mSortlistHead.setArrowVisible(1, true);

    }

    /**
     * 获取首页--科创板列表数据
     */
    private void getScienceTecListData() {
        // Skips the request only when data is already loaded and the market is reported closed;
        // while it is open, every call refetches.
        if ((EmptyUtils.isNotEmpty(data) && !DateUtils.getMarketOpenedStatus())) return;
        NetHelper.getPostJsonModelData(MapParamsHelper.getTechMap("0", "30"), "tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {
            @Override
            public void onSuccess(MTDataModel result) {
                data = result.getMarketstocks();
                if (EmptyUtils.isEmpty(data)) return;
                AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) lv.getLayoutParams();
                // Gives every row plus the header 150 units each. For example, 10 stocks give 11 ×
                // 150 = 1650 units, which getPercentHeightSize converts, so the list's own height
                // shows all rows.
                layoutParams.height = AutoUtils.getPercentHeightSize((data.size() + 1) * 150);//+1头部
                scienceAdapter.sortNotifyData(data);
            }

            // A failed request leaves the previous rows on screen.
            @Override
            public void onFailure(String msg) {
            }
        }, this);
    }

    /**
     * 启动个股详情界面
     **/
    private void startStockDetailActivity(int position) {
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<Integer> marketIds = new ArrayList<>();
        MarketStock item;
        String scodename;
        String scode;
        int marketID;
        // Copies the name, code and market id of each row into three parallel lists in the
        // adapter's current order, so the passed index points at the same stock in each list.
        for (int i = 0; i < scienceAdapter.getDataSize(); i++) {
            item = scienceAdapter.getItem(i);
            scodename = item.getScodename();
            scode = item.getScode();
            marketID = item.getMarketID();
            names.add(scodename);
            codes.add(scode);
            marketIds.add(marketID);
        }
        Intent intent = new Intent(getActivity(), MTDetailActivity.class);
        MTCacheStock cacheStock = MTCacheStock.getInstance();
        // The Intent carries no extras, so the list and the tapped index reach the detail screen
        // only through the MTCacheStock singleton. It is cleared first so no entries from an
        // earlier list remain.
        cacheStock.clear();
        cacheStock.setIndex(position);
        cacheStock.setIdList(codes);
        cacheStock.setMarketIdList(marketIds);
        cacheStock.setNameList(names);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }


    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) getScienceTecListData();
    }

    @Override
    public void onClick(View v) {
        // Column views must carry an Integer tag naming the sort column. Taps are ignored while
        // the list is empty.
        int sortIndex = (int) v.getTag();
        if (scienceAdapter.getDataSize() > 0) {
            sortViews(sortIndex);
        }
    }

    public void sortViews(int sortId) {
        // The arrow takes the sort type the adapter reports for this column before sortByIndex
        // runs.
        mSortlistHead.setArrowVisible(sortId, scienceAdapter.getCurrentSortTypt(sortId));
        scienceAdapter.sortByIndex(sortId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理任务轮询事件,刷新科创板数据
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onUpdateTaskEvent(UpdateTaskEvent event) {
        // Runs on the main thread with priority 2. Polling ticks that arrive while the fragment is
        // hidden send no request.
        if (!isVisible()) return;
        getScienceTecListData();
    }
}
