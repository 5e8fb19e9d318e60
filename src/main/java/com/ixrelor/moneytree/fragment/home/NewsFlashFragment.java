/*
 * Shows a paged list of news flash items grouped by day, with a floating date header pinned over
 * the list. initViews reads the "searchType" argument, binds the adapter to the shared mDatas list
 * and routes pull-to-refresh and load-more to loadData. initData then starts an automatic refresh.
 * loadData requests SIZE items from offset fromStart, and fixDatas appends them to mDatas,
 * inserting a sticky-head item whenever the day changes. The sticky container is moved into the
 * recycler's own layout so StickyItemDecoration can show and scroll it, and its date labels are
 * filled from the adapter item at the position it reports.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameFragment;
import com.ixrelor.moneytree.act.bean.InformationBean;
import com.ixrelor.moneytree.adapter.NewsFlashAdapter;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.util.DateUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.recyclerview.FrameRefreshListener;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;
import com.ixrelor.moneytree.view.recyclerview.stickitemdecoration.OnStickyChangeListener;
import com.ixrelor.moneytree.view.recyclerview.stickitemdecoration.StickyHeadContainer;
import com.ixrelor.moneytree.view.recyclerview.stickitemdecoration.StickyItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description: 消息快讯
 */


public class NewsFlashFragment extends FrameFragment {

    PtrRefreshRecyclerView newsflash_rv;
    /**
     * Page size sent with each request; a response of exactly SIZE items is taken to mean another
     * page may follow.
     */
    private final int SIZE = 3;
    /**
     * Offset for the next request, advanced by the size of each successful response and set back
     * to 0 when a refresh response arrives, before that page's count is added.
     */
    private int fromStart = 0;
    private int TypeIndex;
    /**
     * Holds content items and inserted day-head items together, and is the same list handed to the
     * adapter, so fixDatas appends to it in place.
     */
    List<InformationBean> mDatas = new ArrayList<>();
    NewsFlashAdapter mNewsFlashAdapter;
    StickyHeadContainer container;
    TextView todayFlag, dateFlag, weekFlag;

    public static NewsFlashFragment newInstance() {
        Bundle args = new Bundle();
        NewsFlashFragment fragment = new NewsFlashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The state is stored under "searchType" and read in initViews as TypeIndex; the no-argument
     * factory leaves the key out, so getInt yields 0.
     */
    public static NewsFlashFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("searchType", state);
        NewsFlashFragment fragment = new NewsFlashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newsflash_layout, container, false);
    }

    @Override
    protected void initViews() {
        // Both factories set an arguments Bundle, so getArguments is non-null here.
        TypeIndex = getArguments().getInt("searchType");
        newsflash_rv = findViews(R.id.newsflash_rv);
        mNewsFlashAdapter = new NewsFlashAdapter();
        mNewsFlashAdapter.setDatas(mDatas);
        newsflash_rv.setAdapter(mNewsFlashAdapter);
        mNewsFlashAdapter.openLoadAnimation(NewsFlashAdapter.ALPHAIN);
        // Refresh passes true so the response replaces the list, and load-more passes false to
        // append; pageindex and pageSize are ignored in favour of fromStart and SIZE.
        newsflash_rv.setRefreshCallBackListener(new FrameRefreshListener() {
            @Override
            public void refresh() {
                loadData(true);
            }
        });
        newsflash_rv.setOnLoadMoreListener(new PtrRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int pageindex, int pageSize) {
                loadData(false);
            }
        });
        initStickyHeadContainer();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Fires the refresh listener, so the first page arrives through loadData(true).
        newsflash_rv.autoRefreshViews();
    }

    /**
     * 初始化可悬浮式头布局
     */
    private void initStickyHeadContainer() {
        RelativeLayout root = findViews(R.id.rl_news_fg_root);
        container = findViews(R.id.shc);
        // A view may have only one parent, so the container must be detached from the fragment
        // root before it is added over the recycler.
        root.removeView(container);
        RelativeLayout root2 = newsflash_rv.findViewById(R.id.ptr_frame_refresh_recycler_container);
        root2.addView(container);
        todayFlag = (TextView) container.findViewById(R.id.today_flag);
        dateFlag = (TextView) container.findViewById(R.id.date_flag);
        weekFlag = (TextView) container.findViewById(R.id.week_flag);
        // The decoration tracks items of TYPE_STICKY_HEAD: onScrollable shifts the container by
        // offset so the next head pushes it up, and onInVisible resets and hides it.
        StickyItemDecoration decoration = new StickyItemDecoration(container, NewsFlashAdapter.TYPE_STICKY_HEAD);
        decoration.setOnStickyChangeListener(new OnStickyChangeListener() {
            @Override
            public void onScrollable(int offset) {
                container.scrollChild(offset);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInVisible() {
                container.reset();
                container.setVisibility(View.INVISIBLE);
            }
        });

        container.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int pos) {
                // Fills the floating header from the adapter item at pos. "今天" is shown only when
                // that item's ntime is today, and the date text is the month format followed
                // directly by the day format.
                InformationBean bean = mNewsFlashAdapter.getItemDats(pos);
                boolean isToday = DateUtils.isSameDay(new Date(), bean.getNtime());
                if (isToday) {
                    todayFlag.setVisibility(View.VISIBLE);
                    todayFlag.setText("今天");
                } else {
                    todayFlag.setVisibility(View.GONE);
                }
                String dateStr = (DateUtils.getFormatMonth(bean.getNtime())) + "" + DateUtils.getFormatDay(bean.getNtime());
                dateFlag.setText(dateStr);
                weekFlag.setText(DateUtils.getFormatWeek(bean.getNtime()));
            }
        });
        newsflash_rv.mRecyclerView.addItemDecoration(decoration);
    }

    private void loadData(final boolean isRefresh) {
        NetHelper.getJsonDataShouDao(MapParamsHelper.getSdNewsMap("/sd/get_info.sdlvd", fromStart, TypeIndex, SIZE),
                "/sd/get_info.sdlvd", new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {

                        List<InformationBean> beans = FastJSONParser.getBeanList(s, InformationBean.class);
                        // On refresh, the indicator stops and mDatas is cleared before fixDatas
                        // runs, so the first bean of the new page always gets a fresh head item.
                        if (isRefresh) {
                            newsflash_rv.refreshComplete();
                            mDatas.clear();
                            fromStart = 0;
                            mNewsFlashAdapter.updateViews(fixDatas(beans));
                        } else {
                            mNewsFlashAdapter.updateViews(fixDatas(beans));
                        }
                        // Example with SIZE 3: a refresh returning 3 items sets fromStart to 3 and
                        // enables load-more; a following page of 2 sets it to 5 and disables
                        // load-more.
                        fromStart += beans.size();
                        if (beans.size() == SIZE) {
                            newsflash_rv.enableLoadmore();
                        } else {
                            newsflash_rv.disableLoadmore();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The refresh indicator is stopped only for a refresh; load-more is
                        // disabled on any failure.
                        if (isRefresh) {
                            newsflash_rv.refreshComplete();
                        }
                        newsflash_rv.disableLoadmore();
                    }
                }, getActivity());

    }

    // Inserts a date title item (type 2) before the first content item (type 1) of each day
    private List<InformationBean> fixDatas(List<InformationBean> beans) {
        // A null page leaves mDatas unchanged. Each bean is compared with the current last element
        // of mDatas, which may be the last item of an earlier page, so a page that continues the
        // same day adds no head. Example: last item on day A, page [A, B, B] gives A, head B, B,
        // B.
        if (beans == null) return mDatas;
        for (InformationBean bean : beans) {
            bean.setItemType(NewsFlashAdapter.TYPE_DATA);
            if (EmptyUtils.isEmpty(mDatas)) {
                InformationBean group = new InformationBean();
                group.setItemType(NewsFlashAdapter.TYPE_STICKY_HEAD);
                group.setNtime(bean.getNtime(""));
                mDatas.add(group);
                mDatas.add(bean);
                continue;
            }
            InformationBean lastData = mDatas.get(mDatas.size() - 1);
            if (DateUtils.isSameDay(bean.getNtime(), lastData.getNtime())) {
                mDatas.add(bean);
            } else {
                InformationBean group = new InformationBean();
                group.setItemType(NewsFlashAdapter.TYPE_STICKY_HEAD);
                group.setNtime(bean.getNtime(""));
                mDatas.add(group);
                mDatas.add(bean);
            }
        }
        return mDatas;
    }


    /**
     * Jumps the inner RecyclerView back to the first item, which is the first day head when data
     * is loaded.
     */
    public void scorllTopIndex() {
        newsflash_rv.mRecyclerView.scrollToPosition(0);
    }
}
