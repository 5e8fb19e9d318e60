/*
 * Lists news, notices or research reports for one stock; the stock code, market and list type come
 * from the launching intent. Requests go through QuotationAPI with this activity passed in, and
 * onResponse checks the reply's server code. On success it stores the result model and posts
 * UPDATE_UI, and UIHandler picks the list matching the type and refreshes the adapter. Tapping a
 * row opens MTNewsDetailActivity with the extras that screen reads.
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

public class MTNewsListActivity extends MTActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	
	private QuotationAPI mQuotationAPI;
	
	private Handler mUIHandler;
	public final int UPDATE_UI = 1;
	
	private ImageView mBackBtn;
	

	private TextView mNameTextView;
	private TextView mNewsTypeTextView;
	private ListView mNewsListView;
	private BaseAdapter mNewsListAdapter;
	private RefreshLoadingBtn mRefreshBtn;
	
	/**
	 * mNewsType ("NEWS", "BOARD_NEWS" or "RESEARCH_NEWS") selects both the title label and which
	 * list of the detail data is shown.
	 */
	private String mName, mCode, mNewsType,mNewsTypeId;
	/**
	 * -1 when the extra is missing; it becomes the suffix of the requested code.
	 */
	private int mMarketId;

	private MTDataModel mDataModel;
	
	private MTStockDetailData mStockDetailData;
	/**
	 * Null until the first successful response, and the adapter reports zero rows until then.
	 */
	private List<NewsBean> mNewsList;
	
	private final String TAG = "MTNewsListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_page);
		setLoadingDialog();
		Intent intent = getIntent();
		
		// initTitleViews and UIHandler both call equals on this value, so it must be present.
		mNewsType = intent.getStringExtra("NEWS_TYPE");
		mNewsTypeId = intent.getStringExtra("NEWS_TYUPE_ID");
		mMarketId = intent.getIntExtra("MARKET_ID", -1);
		mName = intent.getStringExtra("NAME");
		mCode = intent.getStringExtra("CODE");
		
		// setupViews must run before the other two, which use the views and API object it creates.
		setupViews();
		initTitleViews();
		initData();
	}

	private void setupViews() {
		mQuotationAPI = new QuotationAPI();
		mUIHandler = new UIHandler();
		
		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		
		mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
		
		mNameTextView = (TextView) findViewById(R.id.name);
		mNewsTypeTextView = (TextView) findViewById(R.id.news_type);
		mNewsListView = (ListView) findViewById(R.id.list);
		mNewsListAdapter = new NewsListAdapter(this);
		mNewsListView.setAdapter(mNewsListAdapter);
		mNewsListView.setOnItemClickListener(this);
		
	}

	private void initTitleViews() {
		mNameTextView.setText(mName);
		
		String newsTypeName = null;
		if(mNewsType.equals("NEWS")){
			newsTypeName = getResources().getString(R.string.string_news);
		}else if(mNewsType.equals("BOARD_NEWS")){
			newsTypeName = getResources().getString(R.string.string_notice);
		}else if(mNewsType.equals("RESEARCH_NEWS")){
			newsTypeName = getResources().getString(R.string.string_research_report);
		}
		
		mNewsTypeTextView.setText("-"+ newsTypeName);
		
	}

	private void initData() {
		showLoadingDialog();
		// Joins code and market id, so code "600000" with market 0 gives "600000.0"; the list type
		// and type id are the only other arguments filled.
		mQuotationAPI.getStockInfo(this, null, mNewsType, mCode + "." + mMarketId, null, null, mNewsTypeId, null, null, null, null, null, null, null,  null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Also runs right after onCreate, and again each time the screen returns to the
		// foreground, so the list reloads on every return.
		initData();
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onResponse(Object response, String url, boolean isError) {
		// The loading dialog is dismissed first so that every reply, including failures, clears
		// it.
		dismissLoadingDialog();
		try {
			// A null response is turned into an MTException so it shares the network-error toast
			// below.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String json = (String) response;
			MTLog.d(TAG + "response", "json=" + json);
			boolean isSuc = false;
			// Only replies whose URL contains "StockInfo" are handled; all others are ignored.
			if (url.contains("StockInfo")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					// "200" is success, "990502" is passed to setTokenInvalid, and any other code
					// shows the server's message. A success with a null result changes nothing.
					if (code.equals("200")) {
						isSuc = true;
					} else if (code.equals("990502")) {
						setTokenInvalid(this);
					} else {
						Toast.makeText(this, baseModel.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
					if (isSuc) {
						mDataModel = baseModel.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATE_UI);

						}
						
					}
				}
			}
		} catch (MTException e) {
			e.getCode();
			Toast.makeText(this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				// Only the first detail entry is used, and a type other than the three known ones
				// keeps the previous list.
				mStockDetailData = mDataModel.getDetailData().get(0);
				
				if(mNewsType.equals("NEWS")){
					mNewsList = mStockDetailData.getNewsList();
				}else if(mNewsType.equals("BOARD_NEWS")){
					mNewsList = mStockDetailData.getBoardNewsList();
				}else if(mNewsType.equals("RESEARCH_NEWS")){
					mNewsList = mStockDetailData.getResarchReport();
				}
				
				mNewsListAdapter.notifyDataSetChanged();
				
			}
			super.handleMessage(msg);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads straight from mNewsList by position because getItem returns null. The extra keys
		// must match those MTNewsDetailActivity.getIntentData reads.
		String newsID = mNewsList.get(position).getNewsID();
		Long issueTime = mNewsList.get(position).getIssueTime();// 毫秒时间
		String title = mNewsList.get(position).getTitle();
		String source = mNewsList.get(position).getSource();
		String pageURL = mNewsList.get(position).getPageURL();
		Intent i = new Intent(this, MTNewsDetailActivity.class);
		i.putExtra("NEWS_ID", newsID);
		i.putExtra("NEWS_ISSUE_TIME", issueTime);
		i.putExtra("NEWS_SOURCE", source);
		i.putExtra("NEWS_TITLE", title);
		i.putExtra("NEWS_NEWS_URL", pageURL);
		startActivity(i);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	class NewsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public NewsListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (mNewsList != null) {
				return mNewsList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler;
			View view;
			// Rows are recycled: a new row stores its text views in a DataHandler tag, and a
			// reused row gets them back from that tag instead of searching again.
			if (convertView == null) {
				handler = new DataHandler();
				view = mInflater.inflate(
						R.layout.spots_detail_main_news_item, null);
				handler.newsTitle = (TextView) view
						.findViewById(R.id.news_title);
				handler.newsBody = (TextView) view.findViewById(R.id.news_body);
				handler.newsDay = (TextView) view.findViewById(R.id.news_day);
				handler.newsTime = (TextView) view.findViewById(R.id.news_time);
				handler.newsSource = (TextView) view
						.findViewById(R.id.news_source);
				view.setTag(handler);
			} else {
				view = convertView;
				handler = (DataHandler) convertView.getTag();
			}

			String title = mNewsList.get(position).getTitle();
			String content = mNewsList.get(position).getContent();
			long issueTime = mNewsList.get(position).getIssueTime();
			String news_source = mNewsList.get(position).getSource();
			handler.newsTitle.setText(title);
			handler.newsBody.setText(content);
			handler.newsSource.setText(news_source);
			setDayAndCurrentTime(handler.newsDay, handler.newsTime, issueTime);

			return view;
		}

		private class DataHandler {
			public TextView newsTitle;
			public TextView newsBody;
			public TextView newsDay;
			public TextView newsTime;
			public TextView newsSource;
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		// Refresh sends the same request as onCreate and onResume.
		case R.id.btn_refresh:
			initData();
			break;
		}
	}
}
