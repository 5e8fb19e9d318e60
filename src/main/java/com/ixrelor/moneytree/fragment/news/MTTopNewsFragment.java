/*
 * Shows the top news list, a pull-to-refresh, load-more XListView filled from ifs/get_info.ifs in
 * pages of 10 that are parsed into NewsBean objects. The first fetch runs as soon as the view is
 * built. Because onDestroyView clears mContentView, each rebuilt view fetches again. A refresh
 * replaces the adapter's data, a load-more appends with the current count as the offset, and
 * tapping a row opens MTNewsActivity. MTNewsFragment calls refreshVoiceView on a VoiceEvent while
 * this is its current page, and a SkinEvent recolors the list.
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
 * 热点
 */
public class MTTopNewsFragment extends MTBaseFragment implements XListView.IXListViewListener {

    private View mContentView;
    private XListView mLvTopNews;
    private TopNewsListAdapter mTopNewsListAdapter;

    public static MTBaseFragment newInstance() {
        return new MTTopNewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only when none is cached. injectSkin styles the fresh view before
        // setupViews, and firstLoadNews runs last because it needs mTopNewsListAdapter from
        // setupViews.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_news_top, container, false);
            SkinManager.getInstance().injectSkin(mContentView);
            setupViews();
            firstLoadNews();
        }
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes the next onCreateView inflate a new view and fetch the list
        // again.
        mContentView = null;
    }

    private void setupViews() {
        mLvTopNews = (XListView) mContentView.findViewById(R.id.lv_top_news);
        mLvTopNews.setXListViewListener(this);
        mLvTopNews.setPullLoadEnable(true);
        mLvTopNews.setPullRefreshEnable(true);

        mTopNewsListAdapter = new TopNewsListAdapter(getContext(), null);
        mLvTopNews.setAdapter(mTopNewsListAdapter);
        mLvTopNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                int index = position - 1;
                // Index 0 is the first item after the header; a negative index or a footer tap
                // past the last item is ignored.
                if (index < 0 || mTopNewsListAdapter.getCount() <= (index))
                    return;

                NewsBean newsBean = mTopNewsListAdapter.getData().get(index);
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
                intent.putExtra("NEWS_POSITION_FLAG", index);

                startActivity(intent);
            }
        });

    }

    private void firstLoadNews() {
        // Always a refresh, so the adapter's data is replaced, not appended.
        getNewsData(true);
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
     * Both request callbacks call this, so the indicators stop on success or failure, and the
     * refresh time shows local HH:mm:ss.
     */
    public void onLoad() {
        mLvTopNews.stopRefresh();
        mLvTopNews.stopLoadMore();
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String stringDate = dateFormat.format(currentDate);
        mLvTopNews.setRefreshTime(stringDate);
    }

    /**
     * 获取数据
     */
    private void getNewsData(boolean isRefersh) {
        Map<String, Object> paramsInfoMap = MapParamsHelper.getNewsListMaps("ifs/get_info.ifs", 7, 10, null, -1, -1);

        if (!isRefersh) {
            // The offset goes into the child map returned by getParamChildMap, not the top-level
            // map; with 30 items loaded the request asks from 30.
            Map child = MapParamsHelper.getParamChildMap(paramsInfoMap);
            child.put("from", mTopNewsListAdapter.getCount());
        }
        NetHelper.getDataMondy(paramsInfoMap, "ifs/get_info.ifs", new HttpCallBack<String>() {
            @Override
            public void onSuccess(final String data) {
                List<NewsBean> newsBeans = FastJSONParser.getBeanList(data, NewsBean.class);
                // Fewer than 10 items hides the load-more footer and a full page shows it, so
                // load-more stays offered only after a full page.
                if (newsBeans.size() < 10) {
                    mLvTopNews.disLoadFooter();
                } else {
                    mLvTopNews.showLoadFooter();
                }

                if (isRefersh) {
                    mTopNewsListAdapter.updateDatas(newsBeans);
                } else {
                    mTopNewsListAdapter.addAll(newsBeans);
                }
                onLoad();
            }

            @Override
            public void onFailure(String error) {
                onLoad();
            }
        }, getActivity());
    }

    /**
     * MTNewsFragment calls this when a VoiceEvent arrives while this is page 0; it only redraws
     * the rows from the current data.
     */
    public void refreshVoiceView() {
        mTopNewsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Priority 2 delivers this ahead of lower-priority main-thread subscribers; theme types other
     * than 0 and 2 change nothing.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent se) {
        int type = se.getThemeType();
        switch (type) {
            case 0:
                mLvTopNews.chanSkinColor(R.color.title_normal);
                break;
            case 2:
                mLvTopNews.chanSkinColor(R.color.title_normal_night);
                break;
        }
    }
}
