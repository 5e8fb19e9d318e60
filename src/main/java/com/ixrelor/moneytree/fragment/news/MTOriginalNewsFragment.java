/*
 * Shows a pull-to-refresh, load-more list of news items fetched from ifs/get_info.ifs in pages of
 * 10 and parsed into NewsBean objects. A refresh replaces the adapter's data, and a load-more
 * appends and sends the current item count as the from offset. The first fetch waits until the
 * page becomes visible to the user; isFirstLoad guards it and onDestroyView resets it. Tapping a
 * row opens MTNewsActivity with that item's fields as extras. While registered between onCreate
 * and onDestroy, the fragment recolors the list on SkinEvent.
 */
package com.ixrelor.moneytree.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.TopNewsListAdapter;
import com.ixrelor.moneytree.bean.events.SkinEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 原创
 */
public class MTOriginalNewsFragment extends MTBaseFragment implements XListView.IXListViewListener {

    public static final String TITLE = "原创";

    private View mContentView;

    private XListView mLvOriginalNews;
    private TopNewsListAdapter mOriginalNewsListAdapter;
    /**
     * True until the first fetch triggered by visibility, so repeated visibility changes do not
     * fetch again.
     */
    private boolean isFirstLoad = true;

    public static MTBaseFragment newInstance() {
        return new MTOriginalNewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_news_original, container, false);
        setupViews();
        return mContentView;
    }

    private void setupViews() {
        mLvOriginalNews = (XListView) mContentView.findViewById(R.id.lv_original_news);
        mLvOriginalNews.setXListViewListener(this);
        mLvOriginalNews.setPullRefreshEnable(true);
        mLvOriginalNews.setPullLoadEnable(true);

        // Starts with no data; rows appear once getNewsData's callback fills the adapter.
        mOriginalNewsListAdapter = new TopNewsListAdapter(getContext(), null);
        mLvOriginalNews.setAdapter(mOriginalNewsListAdapter);
        mLvOriginalNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                int index = position - 1;

                // Skips the header and any position past the data. For example, with 10 items a
                // tap on position 11 gives index 10, which equals the count, so the method
                // returns.
                if (index < 0 || mOriginalNewsListAdapter.getCount() <= (index))
                    return;

                NewsBean newsBean = mOriginalNewsListAdapter.getData().get(index);
                String newsID = newsBean.getNewsID();
                Long issue = newsBean.getIssueTime();
                String title = newsBean.getTitle();
                String source = newsBean.getSource();
                String url = newsBean.getPageURL();

                Intent intent = new Intent(getActivity(), MTNewsActivity.class);
                intent.putExtra("NEWS_ID", newsID);
                intent.putExtra("NEWS_ISSUE_TIME", issue);
                intent.putExtra("NEWS_SOURCE", source);
                intent.putExtra("NEWS_TITLE", title);
                intent.putExtra("NEWS_NEWS_URL", url);
                // This is the index within the adapter data, not the raw list position that
                // includes the header.
                intent.putExtra("NEWS_POSITION_FLAG", index);

                startActivity(intent);
            }
        });

        SkinManager.getInstance().injectSkin(mLvOriginalNews);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager calls this as the page's visibility changes; only the visible case can load,
        // and firstLoadNews limits that to once.
        if (isVisibleToUser) {
            firstLoadNews();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void firstLoadNews() {
        if (isFirstLoad) {
            getNewsData(true);
        }

        // Cleared even when no fetch ran, so later visibility changes do not load until
        // onDestroyView sets it back.
        isFirstLoad = false;
    }

    @Override
    public void onRefresh() {
        getNewsData(true);
    }

    @Override
    public void onLoadMore() {
        getNewsData(false);
    }

    /**
     * Both callbacks of getNewsData call this, so the refresh and load-more indicators stop
     * whether the request succeeds or fails. Both indicators are stopped because the caller does
     * not say which one ran.
     */
    public void onLoad() {
        mLvOriginalNews.stopRefresh();
        mLvOriginalNews.stopLoadMore();
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String stringDate = dateFormat.format(currentDate);
        mLvOriginalNews.setRefreshTime(stringDate);
    }

    private void getNewsData(boolean isRefersh) {
        // The 10 passed here is also the page-size check in onSuccess. For a load-more the offset
        // is the number of items already held, so 20 shown items request from 20.
        Map<String, Object> paramsInfoMap = MapParamsHelper.getNewsListMaps("ifs/get_info.ifs", 12, 10, null, -1, -1);
        if (!isRefersh)
            paramsInfoMap.put("from", mOriginalNewsListAdapter.getCount());

        NetHelper.getJsonDataMoney(paramsInfoMap, "ifs/get_info.ifs", new HttpCallBack<String>() {
            @Override
            public void onSuccess(final String data) {
                List<NewsBean> newsBeans = FastJSONParser.getBeanList(data, NewsBean.class);
                // A page shorter than 10 is taken as the end: 7 items hide the load-more footer,
                // and a full 10 keeps it shown.
                if (newsBeans.size() < 10) {
                    mLvOriginalNews.disLoadFooter();
                } else {
                    mLvOriginalNews.showLoadFooter();
                }

                if (isRefersh) {
                    mOriginalNewsListAdapter.updateDatas(newsBeans);
                } else {
                    mOriginalNewsListAdapter.addAll(newsBeans);
                }

                onLoad();
            }

            @Override
            public void onFailure(String error) {
                onLoad();
            }
        }, getActivity(), true);
    }

    /**
     * Redraws the rows from the current data without fetching anything.
     */
    public void refreshVoiceView() {
        mOriginalNewsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts with an empty adapter, so the next visible load runs again.
        isFirstLoad = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent se) {
        int type = se.getThemeType();
        switch (type) {
            // Only theme types 0 and 2 change the list color; any other type leaves it as it is.
            case 0:
                mLvOriginalNews.chanSkinColor(R.color.title_normal);
                break;
            case 2:
                mLvOriginalNews.chanSkinColor(R.color.title_normal_night);
                break;
        }
    }
}
