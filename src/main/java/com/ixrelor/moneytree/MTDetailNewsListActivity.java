/*
 * Shows a paged list of one stock's news, notices or research reports, and opens a detail screen
 * for a tapped item. onCreate reads the stock and news type from the launching intent. Each
 * onResume, refresh tap or "more" tap calls initData, which asks QuotationAPI for a page of 20
 * items. The reply reaches onResponse and is parsed into mDataModel, and UPDATE_UI is sent to
 * UIHandler, which replaces or extends mNewsList and then notifies NewsListAdapter. mLastTime is
 * the shared paging cursor: null asks for the first page and replaces the list, while a value asks
 * for the next page and appends it.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

@SuppressLint("InflateParams")
public class MTDetailNewsListActivity extends MTActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final String TAG = "MTNewsListActivity";
    public final int UPDATE_UI = 1;

    private ListView mNewsListView;
    private BaseAdapter mNewsListAdapter;
    private ImageView mBackBtn;
    private RefreshLoadingBtn mRefreshBtn;

    private TextView mNameTextView;
    private TextView mNewsTypeTextView;

    private String mName;
    private String mCode;
    private int    mMarketId;

    private String mNewsTypeId;
    private String mNewsType;

    private Long mLastTime;

    private List<NewsBean> mNewsList;
    /**
     * Holds the latest parsed result; onResponse writes it and UIHandler reads it, so it is set
     * before UPDATE_UI is sent.
     */
    private MTDataModel mDataModel;

    private MTStockDetailData mStockDetailData;

    private QuotationAPI mQuotationAPI;

    private Handler mUIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_list_page);
        setLoadingDialog();

        Intent intent     = this.getIntent();
        // The title and the list choice only match NEWS, BOARD_NEWS or RESEARCH_NEWS here.
        mNewsType         = intent.getStringExtra("NEWS_TYPE");

        mNewsTypeId = intent.getStringExtra("NEWS_TYUPE_ID");

        // A missing MARKET_ID gives -1, which then goes into the stock id built by initData.
        mMarketId   = intent.getIntExtra("MARKET_ID", -1);
        mName       = intent.getStringExtra("NAME");
        mCode       = intent.getStringExtra("CODE");

        // setupViews must run first, because initTitleViews writes into the TextViews that
        // setupViews looks up.
        setupViews();
        initTitleViews();

    }

    private void setupViews(){
        mQuotationAPI = new QuotationAPI();
        mUIHandler = new UIHandler();

        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
        mBackBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);

        mNameTextView     = (TextView) findViewById(R.id.name);
        mNewsTypeTextView = (TextView) findViewById(R.id.news_type);

        mNewsListView = (ListView) findViewById(R.id.list);
        mNewsListAdapter = new NewsListAdapter(MTDetailNewsListActivity.this);
        mNewsListView.setAdapter(mNewsListAdapter);
        mNewsListView.setOnItemClickListener(this);

    }

    private void  initTitleViews(){

        mNameTextView.setText(mName);

        String newsTypeName = null;
        if(mNewsType.equals("NEWS")){
            newsTypeName = getResources().getString(R.string.string_news);
        }else if(mNewsType.equals("BOARD_NEWS")){
            newsTypeName = getResources().getString(R.string.string_notice);
        }else if(mNewsType.equals("RESEARCH_NEWS")){
            newsTypeName = getResources().getString(R.string.string_research_report);
        }

        mNewsTypeTextView.setText("-" + newsTypeName);
    }

    /**
     * Asks for one page for the stock id code.market; for example, code 600000 with market 1 gives
     * "600000.1". The timestamp is null for the first page and otherwise mLastTime as a decimal
     * string. The page size of 20 is the same 20 that NewsListAdapter.getCount uses to decide
     * whether to show a "more" row.
     */
    private void initData(){
        showLoadingDialog();
        String timeStamp = null;
        if(mLastTime != null){
            timeStamp = String.valueOf(mLastTime);
        }
        mQuotationAPI.getStockInfo(this, null,mNewsType,mCode + "." + mMarketId, timeStamp ,"20",mNewsTypeId, null,null,null,null,null,null,null,null);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Clearing the cursor before reloading makes a return from the detail screen fetch the
        // first page again and replace the list instead of extending it.
        mLastTime = null;
        initData();
    }

    @Override
    public void onResponse(Object data, String apiName, boolean isNetData) {
        // The dialog is dismissed before any check, so it also closes on a null or failed reply.
        dismissLoadingDialog();
        try{
            // A null reply becomes an MTException, which the catch below takes, so nothing more
            // happens for it.
            if(data == null) throw new MTException(MTException.NETWORK_ERROR);
            String jsonStr = (String) data;
            MTLog.d("MTNewsListActivityresponse", "json=" + jsonStr);

            if(apiName.contains("StockInfo")){
                MTBaseModel bModel = FastJSONParser.getBean(jsonStr, MTBaseModel.class);
                if(bModel != null){
                    String code = bModel.getCode();
                    // Only a 200 code leads to a list update, and a 200 with no result object is
                    // ignored.
                    if(code.equals("200")){
                        mDataModel = bModel.getResult();
                        if(mDataModel != null){
                            // The list is changed through the handler, so the adapter is notified
                            // on the looper of the thread that created mUIHandler, the same thread
                            // that ran onCreate.
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    }else if(code.equals("990502")){
                        setTokenInvalid(this);
                    }else{
                        Toast.makeText(this,bModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }catch(MTException e){
            e.getCode();
        }

    }

    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler{
        @Override
        public void handleMessage(Message msg){

            //获取数据后更新界面
            if(msg.what == UPDATE_UI){
                // Only the first detail entry is used, and mNewsType picks the list from it; an
                // unknown type leaves tempData null.
                mStockDetailData = mDataModel.getDetailData().get(0);
                List<NewsBean> tempData = null;
                if(mNewsType.equals("NEWS")){
                    tempData = mStockDetailData.getNewsList();
                }else if(mNewsType.equals("BOARD_NEWS")){
                    tempData = mStockDetailData.getBoardNewsList();
                }else if(mNewsType.equals("RESEARCH_NEWS")){
                    tempData = mStockDetailData.getResarchReport();
                }

                // The list is replaced when there is nothing to extend or when mLastTime is null
                // (first page, refresh, resume), and extended only for a "more" request on a
                // non-empty list. Example: 20 items are shown, "more" sets mLastTime, 20 new items
                // arrive, and the list grows to 40.
                if(!(mNewsList != null  && mNewsList.size() > 0 && mLastTime != null)){
                    mNewsList = tempData;
                }else{
                    if(tempData != null && tempData.size() > 0){
                        for(int i =0;i < tempData.size();i++){
                            NewsBean newsData = tempData.get(i);
                            mNewsList.add(newsData);
                        }
                    }
                }

                mNewsListAdapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    }

    class NewsListAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;

        public NewsListAdapter(Context context){
            this.mContext  = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Adds one extra row for the "more" link only when the item count is a positive multiple
         * of the page size of 20, since a full page suggests another page may exist. Example: 40
         * items give 41 rows, 35 items give 35 rows, and a null or empty list gives 0.
         */
        public int getCount() {
            int len = 0;
            if(mNewsList != null && mNewsList.size() > 0){
                int currentCount = mNewsList.size();
                if(currentCount >= 20 && currentCount % 20 == 0){
                    len = mNewsList.size() + 1;
                }else{
                    len = mNewsList.size();
                }
            }
            return len;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through the DataHandler kept in the view tag. A row shows either the
         * news item or the "more" link, so both visibilities are set on every bind.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler dh = null;
            View view = null;

            if (convertView == null) {
                dh = new DataHandler();
                view = mInflater.inflate(R.layout.spots_detail_main_news_item,null);
                dh.newsItem = view.findViewById(R.id.news_item);
                dh.newsTitle  =(TextView) view.findViewById(R.id.news_title);
                dh.newsBody   =(TextView) view.findViewById(R.id.news_body);
                dh.newsDay    =(TextView) view.findViewById(R.id.news_day);
                dh.newsTime   =(TextView) view.findViewById(R.id.news_time);
                dh.newsSource =(TextView) view.findViewById(R.id.news_source);
                dh.moreNews   =(TextView) view.findViewById(R.id.more);
                view.setTag(dh);
            } else {
                view = convertView;
                dh = (DataHandler) convertView.getTag();
            }

            // Only the extra row that getCount adds can have a position at or past the list size.
            if(position < mNewsList.size()){
                dh.newsItem.setVisibility(View.VISIBLE);
                dh.moreNews.setVisibility(View.GONE);

                String newsTitle = mNewsList.get(position).getTitle();
                String newsBody = mNewsList.get(position).getContent();
                long timeStamp = mNewsList.get(position).getIssueTime();
                String newsSource = mNewsList.get(position).getSource();

                dh.newsTitle.setText(newsTitle);
                dh.newsBody.setText(newsBody);
                dh.newsSource.setText(newsSource);

                MTActivity.setDayAndCurrentTime(dh.newsDay, dh.newsTime, timeStamp);
            }else{
                dh.newsItem.setVisibility(View.GONE);
                dh.moreNews.setVisibility(View.VISIBLE);
                dh.moreNews.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // The last item's issue time becomes the cursor, so the next request
                        // continues after it and UIHandler appends the reply.
                        mLastTime = mNewsList.get(mNewsList.size() -1 ).getIssueTime();
                        initData();
                    }

                });
            }

            return view;
        }

        /**
         * Caches a row's child views, so findViewById runs only when a row is first inflated.
         */
        private class DataHandler {
            public View newsItem;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView newsDay;
            public TextView newsTime;
            public TextView newsSource;
            public TextView moreNews;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions index mNewsList directly, in the same order NewsListAdapter draws the rows.
        String newsId = mNewsList.get(position).getNewsID();
        Long newsIssueTime = mNewsList.get(position).getIssueTime();
        String newsTitle = mNewsList.get(position).getTitle();
        String newsSource = mNewsList.get(position).getSource();
        String newsNewsURL = mNewsList.get(position).getPageURL();
        Intent i = new Intent(MTDetailNewsListActivity.this,MTNewsDetailActivity.class);

        i.putExtra("NEWS_ID", newsId);
        i.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
        i.putExtra("NEWS_SOURCE", newsSource);
        i.putExtra("NEWS_TITLE", newsTitle);
        i.putExtra("NEWS_NEWS_URL", newsNewsURL);

        startActivity(i);
        overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                // Clearing the cursor makes the refresh load the first page again and replace the
                // list.
                mLastTime = null;
                initData();
                break;
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }


}
