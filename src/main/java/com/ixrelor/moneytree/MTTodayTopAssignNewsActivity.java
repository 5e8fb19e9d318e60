/*
 * Shows a paged list of news for one category chosen by an int intent extra. setupViews maps that
 * category to the request filters mPType or mCType and to the title, then initData asks NewsAPI
 * for a page with those filters and mLastTime. onResponse parses the JSON into mDataModel and
 * posts UPDATE_UI to UIHandler, which either replaces mNewsList or appends to it and refreshes
 * NewsListAdapter. The adapter's extra "more" row and the refresh button change mLastTime and
 * mNewsList to choose whether the next response is appended or starts a new list.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

public class MTTodayTopAssignNewsActivity extends MTActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // 类名
    private final String TAG = MTTodayTopAssignNewsActivity.class.getSimpleName();

    private RefreshLoadingBtn mBtnRefresh;

    /**
     * Holds the latest parsed result. onResponse sets it before sending UPDATE_UI, and UIHandler
     * reads it, so the message must never be sent while it is null.
     */
    private MTDataModel mDataModel;

    private NewsAPI mNewsAPI;

    private ImageView mBtnBack;
    private TextView mTitleTextView;
    private Handler mUIHandler;

    //请求参数
    private int mNewsType;
    /**
     * These are nullable so that each category sends only one of the two type filters. Unknown
     * categories leave both null.
     */
    private Integer mPType;
    /**
     * A null value requests the first page. Otherwise it holds the issue time of the last shown
     * item, so the request continues after it.
     */
    private Long mLastTime;
    private Integer mCType;

    private ListView mNewsListView;

    private BaseAdapter mNewsListAdapter;

    /**
     * Null until the first response arrives, and null again after a refresh. While it is null, the
     * next UPDATE_UI replaces the list instead of appending to it.
     */
    private List<NewsBean> mNewsList;

    //不同类型新闻名称
    private final String TITLE_STOCK_NEWS = "股票新闻";
    private final String TITLE_SPOT_NEWS = "现货新闻";
    private final String TITLE_FUTURE_NEWS = "期货新闻";
    private final String TITLE_ORG_NEWS = "机构解密";
    private final String TITLE_ORIGINAL_ARTICAL = "原创文章";
    private final String TITLE_VIDEO_INTERPRETATION = "视频解读";

    public static final int UPDATE_UI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_page);
        setLoadingDialog();

        // The extra key is used exactly as the caller writes it. A missing extra gives 0, which
        // selects stock news.
        mNewsType = getIntent().getIntExtra("NEWS_TYUPE_ID",0);

        setupViews();
        // 下载数据
        initData();

    }

    private void setupViews() {
        mNewsAPI = new NewsAPI();
        mUIHandler = new UIHandler();
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
        mBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mNewsListView = (ListView) findViewById(R.id.list);
        mNewsListAdapter = new NewsListAdapter(this);
        mNewsListView.setAdapter(mNewsListAdapter);
        mNewsListView.setOnItemClickListener(this);

        //标题
        mTitleTextView = (TextView)findViewById(R.id.name);
        // For 0 only mPType is set, to 0. Every other known id goes into mCType. For example, 48
        // gives mCType = 48 with mPType null. An unlisted id leaves both filters null and the
        // layout's title unchanged.
        switch (mNewsType){
            case 0://股票新闻
                mPType = 0;
                mCType = null;
                mTitleTextView.setText(TITLE_STOCK_NEWS);
                break;
            case 3://视频解读
                mPType = null;
                mCType = 3;
                mTitleTextView.setText(TITLE_VIDEO_INTERPRETATION);
                break;
            case 12://原创文章
                mPType = null;
                mCType = 12;
                mTitleTextView.setText(TITLE_ORIGINAL_ARTICAL);
                break;
            case 71://机构解密
                mPType = null;
                mCType = 71;
                mTitleTextView.setText(TITLE_ORG_NEWS);
                break;
            case 48://现货新闻
                mPType = null;
                mCType = 48;
                mTitleTextView.setText(TITLE_SPOT_NEWS);
                break;
            case 49://期货新闻
                mPType = null;
                mCType = 49;
                mTitleTextView.setText(TITLE_FUTURE_NEWS);
                break;
            default:
                break;
        }

    }

    private void initData(){
        showLoadingDialog();
        // Passes the current filters and mLastTime. With type 49 on the first page this is
        // getNewsList(this, null, null, 49, null, null, null, null, null).
        mNewsAPI.getNewsList(this,null,mPType,mCType,null,mLastTime,null,null,null);
    }

    @Override
    public void onResponse(Object json, String url, boolean isFromCache) {
        // The dialog is closed before parsing, so it goes away whatever the outcome.
        dismissLoadingDialog();
        try{

            if(json != null){
                String jsonStr = (String) json;
                MTLog.d(TAG+"response","json="+jsonStr);

                // Only responses whose URL contains "NewsList" are handled, and any other URL is
                // ignored.
                if (url.contains("NewsList")) {
                    MTBaseModel model = FastJSONParser.getBean(jsonStr, MTBaseModel.class);
                    if (model != null) {
                        // The code is compared as the string "200". Any other code shows the
                        // server's message in a toast and leaves the list as it is.
                        if (model.getCode().equals("200")) {
                            mDataModel = model.getResult();
                            if (mDataModel != null) {
                                // The handler was created on the main thread in setupViews, so the
                                // list update runs on the UI thread.
                                mUIHandler.sendEmptyMessage(UPDATE_UI);
                            }
                        } else {
                            Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }else{
                // This is caught just below, and the catch only reads the code. A null response
                // therefore ends with the dialog closed and the list unchanged.
                throw new MTException(MTException.NETWORK_ERROR);
            }
        }catch (MTException e){
            e.getCode();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position is used directly as an index into mNewsList; the extra "more" row has none.
        if (mNewsList == null || position >= mNewsList.size()) {
            return;
        }
        String newsID = mNewsList.get(position).getNewsID();
        Long IssueTime = mNewsList.get(position).getIssueTime();
        String title = mNewsList.get(position).getTitle();
        String source = mNewsList.get(position).getSource();
        String newsURL = mNewsList.get(position).getPageURL();

        Intent intent = new Intent(MTTodayTopAssignNewsActivity.this, MTNewsDetailActivity.class);
        intent.putExtra("NEWS_ID", newsID);
        // The issue time is put as a Long extra, which may be null.
        intent.putExtra("NEWS_ISSUE_TIME", IssueTime);
        intent.putExtra("NEWS_SOURCE", source);
        intent.putExtra("NEWS_TITLE", title);
        intent.putExtra("NEWS_NEWS_URL", newsURL);
        startActivity(intent);
        // Slides the detail page in from the right. finish plays the reverse animation.
        overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                // Clearing both fields makes the next response replace the list and scroll to the
                // top. notifyDataSetChanged empties the view at once, because getCount returns 0
                // for a null list.
                mLastTime= null;
                mNewsList= null;
                mNewsListAdapter.notifyDataSetChanged();
                initData();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key finishes the activity only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The shared MTConst.ISCLICK flag is cleared before closing when back is pressed.
            MTConst.ISCLICK = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @SuppressLint("InflateParams")
    class NewsListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public NewsListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Adds one "more" row only when the list is a whole number of 20-item pages. For
            // example, 20 items give 21 rows, 40 give 41, 25 give 25, and an empty or null list
            // gives 0.
            int count = 0;
            if(mNewsList != null && mNewsList.size() > 0){
                count = mNewsList.size();
                // 整页时多留一行显示“更多”
                if (count >= 20 && count % 20 == 0) {
                    ++count;
                }
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed. onItemClick indexes mNewsList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            DataHandler dataHandler;
            View mview;
            if (null == view) {
                dataHandler = new DataHandler();
                // Inflated without a parent. The looked-up views are kept in the tag, so recycled
                // rows skip findViewById.
                view = mInflater.inflate(R.layout.spots_detail_main_news_item, null);
                dataHandler.newsItem= view.findViewById(R.id.news_item);
                dataHandler.newsTitle = (TextView) view.findViewById(R.id.news_title);
                dataHandler.newsBody = (TextView) view.findViewById(R.id.news_body);
                dataHandler.newsDay = (TextView) view.findViewById(R.id.news_day);
                dataHandler.newsTime = (TextView) view.findViewById(R.id.news_time);
                dataHandler.newsSource = (TextView) view.findViewById(R.id.news_source);
                dataHandler.moreButton= (TextView) view.findViewById(R.id.more);
                view.setTag(dataHandler);
                mview = view;
            } else {
                dataHandler = (DataHandler) view.getTag();
                mview = view;
            }

            // A position equal to the list size can only be the extra row that getCount adds for
            // full pages. Both visibilities are set in each branch because recycled views may come
            // from either kind of row.
            if (position == mNewsList.size()) {
                dataHandler.newsItem.setVisibility(View.GONE);
                dataHandler.moreButton.setVisibility(View.VISIBLE);
                dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // With 20 items this takes the issue time at index 19 as mLastTime.
                        // Because mNewsList is non-null, the next response is appended after it.
                        int count = mNewsList.size() - 1;
                        mLastTime = mNewsList.get(count).getIssueTime();

                        initData();
                    }
                });
            } else {
                dataHandler.newsItem.setVisibility(View.VISIBLE);
                dataHandler.moreButton.setVisibility(View.GONE);

                String newsTitle = mNewsList.get(position).getTitle();
                String newsBody = mNewsList.get(position).getContent();
                long IssueTime = mNewsList.get(position).getIssueTime();
                String source = mNewsList.get(position).getSource();

                dataHandler.newsTitle.setText(newsTitle);
                dataHandler.newsBody.setText(newsBody);
                dataHandler.newsSource.setText(source);
                // The day and time text are both formatted from the issue time by the shared
                // MTActivity helper.
                MTActivity.setDayAndCurrentTime(dataHandler.newsDay,dataHandler.newsTime,IssueTime);
            }

            return mview;
        }


        private class DataHandler {
            public View newsItem;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView newsDay;
            public TextView newsTime;
            public TextView newsSource;
            public TextView moreButton;
        }

    }

    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_UI) {
                // A non-null list means a "more" load, so the new page is appended item by item.
                // An empty page adds nothing, and getCount then drops the "more" row once the
                // total is no longer a multiple of 20.
                if(mNewsList != null){
                    List<NewsBean> newsList = mDataModel.getNewsList();
                    if(newsList != null && newsList.size() > 0){
                        for(int i = 0; i < newsList.size(); i++){
                            NewsBean bean =newsList.get(i);
                            mNewsList.add(bean);
                        }
                    }
                }else{
                    // The model's own list is adopted, so later pages are appended into that same
                    // list object.
                    mNewsList = mDataModel.getNewsList();
                }

                mNewsListAdapter.notifyDataSetChanged();
                // The list jumps to the top only for a first-page load. After a "more" load
                // mLastTime is set, so the scroll position is kept.
                if(mLastTime == null && mNewsList != null){
                    mNewsListView.setSelection(0);
                }
            }
            super.handleMessage(msg);
        }
    }
}
