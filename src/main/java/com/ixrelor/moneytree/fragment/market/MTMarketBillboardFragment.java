/*
 * Shows the top of one RankType ranking under a sortable header row, with a "more" footer.
 * onCreateView inflates the list once and caches it for later calls. setupViews attaches the
 * adapter and requests range "0" to "8"; the result is copied into mStocks, given to the adapter,
 * and then sorted through a call posted to the main looper. Tapping the header does nothing, the
 * footer opens MTBangMoreActivity for the same RankType, and a stock row fills MTCacheStock and
 * opens MTDetailActivity. Tapping a header column flips the sort direction.
 */
package com.ixrelor.moneytree.fragment.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BillboardListAdapter;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.views.MartListView;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortlistHead;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情(榜单)
 */
public class MTMarketBillboardFragment extends MTBaseFragment implements IRefreshCommon, View.OnClickListener {

    /**
     * newInstance sets this directly and also stores it under ENUM in the arguments, so onCreate
     * can restore it when the fragment is recreated without the setter.
     */
    private RankType mType;

    public static final String ENUM = "enum";

    /**
     * 行情页面
     */
    private MartListView mlvBillboard;
    private BillboardListAdapter mBillboardAdapter;
    private ArrayList<String> mStockIDList;
    private ArrayList<String> mStockNameList;
    private ArrayList<Integer> mStockMarketIDList;
    /**
     * Null until the first ranking response arrives; refreshData uses its emptiness to decide
     * whether a hidden page still has to load.
     */
    private List<MarketStock> mStocks;
    private SortlistHead mSortlistHead;

    public static MTBaseFragment newInstance(RankType type) {
        MTMarketBillboardFragment fragment = new MTMarketBillboardFragment();
        fragment.setmType(type);
        Bundle args = new Bundle();
        args.putSerializable(ENUM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mType only when the setter was not used, for example after the system recreates
        // the fragment from its arguments.
        if (null == mType && null != getArguments()) {
            mType = (RankType) getArguments().getSerializable(ENUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and reused; on later calls the cached list is passed to
        // removeFromParent before it is returned again.
        if (null == mlvBillboard) {
            mlvBillboard = (MartListView) inflater.inflate(R.layout.fragment_market_billboard, container, false);
            // The footer and header are added before setupViews calls setAdapter, an order that
            // older ListView versions require.
            mlvBillboard.addFooterView(initFooterView());

            mSortlistHead = new SortlistHead(getContext());
            mSortlistHead.init(this, null, SortListActivity.SortListContent.BillBang_Market.title);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            mSortlistHead.setPadding(0, AutoUtils.getPercentHeightSize(12), 0, AutoUtils.getPercentHeightSize(12));
            mSortlistHead.setLayoutParams(param);
            mlvBillboard.addHeaderView(mSortlistHead);
            mlvBillboard.setFocusable(false);

            setupViews();
            initControl();
        } else {
            removeFromParent(mlvBillboard);
        }
        return mlvBillboard;
    }

    private void setupViews() {
        mStockIDList = new ArrayList<String>();
        mStockNameList = new ArrayList<String>();
        mStockMarketIDList = new ArrayList<Integer>();

        mBillboardAdapter = new BillboardListAdapter(getActivity(), mStocks);
        mBillboardAdapter.setmType(mType);
        mlvBillboard.setAdapter(mBillboardAdapter);
        // Sets the initial arrow state before any data arrives; sortByIndex later sets the arrow
        // on column 0.
        mSortlistHead.setArrowVisible(1, true);
        getRankingData();
    }

    /**
     * 相应的点击事件处理
     */
    private void initControl() {
        mlvBillboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the SortlistHead header, so data row i sits at position i+1, and
                // any position past the data, which is the footer, opens the full ranking.
                if (position == 0) {
                    return;
                }

                int index = position - 1;
                // Taps made before the first response arrives do nothing.
                if (null == mStocks) return;
                if (index >= mStocks.size()) {
                    Intent intent = new Intent(getActivity(), MTBangMoreActivity.class);
                    intent.putExtra("enum", mType);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.come_from_right,
                            R.anim.move_to_left);
                } else {
                    startStockDetailActivity(index);
                }
            }
        });
    }

    @Override
    public void refreshData(MTDataModel model) {
        // A visible page always refetches, while a hidden page fetches only if it has never
        // loaded.
        if (getUserVisibleHint()) {
            getRankingData();
        } else if (EmptyUtils.isEmpty(mStocks)) {//没有加载过加载数据
            getRankingData();
        }
    }

    private void getRankingData() {
        // Requests range "0" to "8" for this RankType; failures are ignored, so the previous rows
        // stay.
        NetHelper.getPostJsonModelData(MapParamsHelper.getRankingMap("0", "8", mType.getType()),
                "tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(MTDataModel data) {
                List<MarketStock> marketstocks = data.getMarketstocks();
                sendReq(marketstocks);
            }

        }, this);
    }

    public void setmType(RankType mType) {
        this.mType = mType;
    }

    /**
     * 缓存排行数据并刷新列表
     */
    private void sendReq(List<MarketStock> marketstocks) {
        //缓存数据防止切换页面丢失
        mStocks = new ArrayList<>();
        mStocks.addAll(marketstocks);
        updateAdapter(mStocks);
        // The sort on column 0 with sortType true is posted to the main looper, so it runs after
        // this adapter update.
        sortByIndex(0, true);
    }

    public void updateAdapter(List<MarketStock> aMarketstocks) {

        if (null != mBillboardAdapter) {
            mBillboardAdapter.setDats2(aMarketstocks);
            mBillboardAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    private View initFooterView() {
        // The footer height is 120 units scaled by AutoUtils.getPercentHeightSize, and its single
        // centered TextView shows the "more" text with the icon on the right.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AutoUtils.getPercentHeightSize(120));

        LinearLayout mLbFootFav1 = new LinearLayout(getContext());
        mLbFootFav1.setOrientation(LinearLayout.VERTICAL);
        mLbFootFav1.setGravity(Gravity.CENTER);
        //设置尺寸
        mLbFootFav1.setLayoutParams(param);
        //add item
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView mLbFootTxt1 = new TextView(getActivity());
        mLbFootTxt1.setLayoutParams(param1);
        mLbFootTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(38));
        mLbFootTxt1.setGravity(Gravity.CENTER);
        mLbFootTxt1.setText(getActivity().getResources()
                .getString(R.string.string_btn_more));
        mLbFootTxt1.setCompoundDrawablePadding(DensityUtil.dip2px(
                MTMoneyTreeApplication.getAppContext(), 3.0F));
        mLbFootTxt1.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextHelper.getResDrawable(R.drawable.icon_market_more), null);
        mLbFootTxt1.setTextColor(getActivity().getResources().getColor(R.color.col_9BA6C1));
        mLbFootFav1.addView(mLbFootTxt1);
        return mLbFootFav1;
    }

    /**
     * 跳转到相应的单点页面
     */
    private void startStockDetailActivity(int position) {
        // Rebuilds the three parallel lists from mStocks, then clears MTCacheStock before storing
        // the index and lists.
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
     * 把榜单列表转成详情页需要的代码、名称和市场列表
     */
    private void prepareStockDetailList() {
        mStockIDList.clear();
        mStockMarketIDList.clear();
        mStockNameList.clear();
        for (int i = 0; i < mStocks.size(); i++) {
            MarketStock stock = mStocks.get(i);
            String name = stock.getScodename();
            String id = stock.getScode();
            int marketID = stock.getMarketID();
            mStockNameList.add(name);
            mStockIDList.add(id);
            mStockMarketIDList.add(marketID);
        }

    }

    @Override
    public void onClick(View v) {
        // Each header column carries its Integer column index as its view tag; a click flips the
        // adapter's current sort direction, but only when the adapter has rows.
        int index = (Integer) v.getTag();

        if (mBillboardAdapter.getDataSize() > 0) {
            sortViews(index, !mBillboardAdapter.getCurrentSortTypt());
        }
    }

    /**
     * Posts sortViews to the main looper so this method can be called from any thread.
     */
    public void sortByIndex(final int index, final boolean sortType) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sortViews(index, sortType);
            }
        });
    }

    /**
     * The adapter sorts by direction only; index just chooses which header column shows the arrow.
     */
    public void sortViews(int index, boolean sortType) {
        mBillboardAdapter.sortByIndex(sortType);
        mSortlistHead.setArrowVisible(index, sortType);
    }
}
