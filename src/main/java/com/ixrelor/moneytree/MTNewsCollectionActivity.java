/*
 * Lists the user's saved news items fetched from the server, and lets each one be opened or
 * removed. onCreate registers with EventBus, builds the header, list and adapter, and then
 * requests the collection. The network callback marks each item as collected, refills the shared
 * mNews list and switches to an empty-state hint when the list is empty. The adapter reads that
 * same mNews instance, so each change to it is followed by notifyDataSetChanged. The delete button
 * calls CommonHelper.doCollectNews, while items leave the list in onNewsEvent when a matching
 * NewsEvent arrives; unregistering in onDestroy ends that delivery.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.bean.events.NewsEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.CommonHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.DateFormatUtils;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.LeftSlideDeleteListView;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的新闻收藏
 */
public class MTNewsCollectionActivity extends MTActivity {
    private FragmentHeadView mHeader;
    private LeftSlideDeleteListView mLvCollections;
    private TextView mBgHint;
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, addAll,
     * remove) and never reassigned; reassigning it would leave the adapter showing the old list.
     */
    private List<NewsBean> mNews = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // Registration here pairs with unregister in onDestroy; between the two, onNewsEvent
        // receives posted NewsEvents on the main thread.
        EventBus.getDefault().register(this);
        setupViews();
        getData();
    }

    private void setupViews() {
        mHeader = (FragmentHeadView) findViewById(R.id.header);
        mHeader.addCenterView(getString(R.string.string_app_grade));
        mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mAdapter = new CollectionAdapter(mNews);
        mLvCollections = (LeftSlideDeleteListView) findViewById(R.id.lv_collections);
        mLvCollections.setScrollOffset(MTMyActivity.GP(220));
        mLvCollections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's fields go to MTNewsActivity as extras: the entity id converted
                // to a string, the creation time converted to milliseconds, the source, title,
                // page URL and the list position.
                NewsBean newsBean = mNews.get(position);
                String newsID = newsBean.getEntityId()+"";
                Long time = DateFormatUtils.getNewsDateMills(newsBean.getCtime());
                String source = newsBean.getSource();
                String title = newsBean.getTitle();
                String url = newsBean.getPageURL();
                Intent intent = new Intent(MTNewsCollectionActivity.this, MTNewsActivity.class);
                intent.putExtra("NEWS_ID",newsID);
                intent.putExtra("NEWS_ISSUE_TIME", time);
                intent.putExtra("NEWS_SOURCE", source);
                intent.putExtra("NEWS_TITLE", title);
                intent.putExtra("NEWS_NEWS_URL", url);
                intent.putExtra("NEWS_POSITION_FLAG", position);
                startActivity(intent);
            }
        });
        mLvCollections.setAdapter(mAdapter);
        mBgHint = (TextView) findViewById(R.id.bg_hint);
    }

    private void getData() {

        getCollectionListData(true);

    }


    /**
     * Always requests from lastId 0. With isRefresh true, the current items are cleared before the
     * result is added; with false, the result is appended. getData passes true.
     */
    private void getCollectionListData(final boolean isRefresh) {
        String url = "user/get_user_collection.uds";
        long lastId = 0;

        NetHelper.getDataMondy(MapParamsHelper.getCollectionDatas(url, lastId), url,
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String str) {

                        // Everything returned by this request belongs to the user's collection, so
                        // each parsed item is flagged as collected before it is shown.
                        List<NewsBean> lists = FastJSONParser.getBeanList(str, NewsBean.class);

                        for (NewsBean bean : lists) {
                            bean.setCollect(true);
                        }
                        if (isRefresh) {
                            mNews.clear();
                        }
                        mNews.addAll(lists);
                        mAdapter.notifyDataSetChanged();

                        // An empty result hides the list and shows the background hint instead.
                        if (mNews.size() == 0) {
                            mLvCollections.setVisibility(View.GONE);
                            mBgHint.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failure only shows the error message and leaves the current list
                        // unchanged.
                        ToastUtil.showToast(errorMsg);
                    }
                }, MTNewsCollectionActivity.this);
    }

    /**
     * Row adapter over the activity's mNews instance, passed in by the constructor; its row count
     * is always that list's current size.
     */
    private class CollectionAdapter extends BaseAdapter {

        private List<NewsBean> mNewList;


        public CollectionAdapter(List<NewsBean> newList){
            mNewList = newList;
        }

        @Override
        public int getCount() {
            return mNewList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final NewsBean bean = mNewList.get(position);
            // A fresh row is inflated on every call instead of reusing convertView, and the
            // current skin is applied to each new row. MyHolder only groups the view lookups for
            // this call.
            convertView = getLayoutInflater().inflate(R.layout.item_list_news_original, parent, false);
            SkinManager.getInstance().injectSkin(convertView);
            MyHolder myHolder = new MyHolder();
            myHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            myHolder.tvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            myHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            myHolder.tvDel = (TextView) convertView.findViewById(R.id.tv_del);
            myHolder.mImg = (ImageView) convertView.findViewById(R.id.voice_start_icon); // 语音播报 控件

            // The voice-broadcast icon appears only on the row whose news id equals the id
            // currently held by VoiceDataInstance; all other rows hide it.
            if(bean.getNewsID().equals(VoiceDataInstance.getInstance().getNewsId())){
                myHolder.mImg.setVisibility(View.VISIBLE);
            }else{
                myHolder.mImg.setVisibility(View.GONE);
            }

            myHolder.tvTitle.setText(bean.getTitle());
            String text = "";
            // The HTML content is converted to plain text; API 24 and above pass the compact-mode
            // flag, and older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(bean.getContent(),Html.FROM_HTML_MODE_COMPACT).toString();
            } else {
                text = Html.fromHtml(bean.getContent()).toString();
            }
            // Text longer than 37 characters is cut to its first 36 plus "...". For example, a
            // 50-character summary shows 36 characters and "...", while a 37-character summary is
            // shown whole with "..." added.
            myHolder.tvSummary.setText(text.length() > 37 ?
                    text.substring(0, 36) + "..." : text + "...");
            myHolder.tvTime.setText(DateFormatUtils.getNewsTimeStr(bean.getCtime()));
            myHolder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound. This call does not remove
                    // anything from mNews; the row disappears only when onNewsEvent removes the
                    // matching item.
                    CommonHelper.doCollectNews(mNewList.get(position), MTNewsCollectionActivity.this);
                }
            });

            return convertView;
        }

        public class MyHolder {
            public TextView tvTitle;
            public TextView tvSummary;
            public TextView tvTime;
            public TextView tvDel;
            public ImageView mImg;
        }
    }

    /**
     * Matches items by getId() and removes only the first match, then returns at once, so the
     * for-each loop never continues over the list it has just changed. An empty remainder switches
     * to the hint, the same way as after loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsEvent(NewsEvent event) {
        // With no items loaded, there is nothing to match and the event is ignored.
        if (EmptyUtils.isEmpty(mNews)) {
            return;
        }
        for (NewsBean bean : mNews) {
            if (bean.getId() == event.getBean().getId()) {
                mNews.remove(bean);

                if (mNews.size() == 0) {
                    mLvCollections.setVisibility(View.GONE);
                    mBgHint.setVisibility(View.VISIBLE);
                }

                mAdapter.notifyDataSetChanged();

                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean isDisable() {
        return false;
    }
}
