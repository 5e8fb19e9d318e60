/*
 * Builds the spot-trading home tab inside a pull-to-refresh scroll view, showing up to three
 * live-message rows, up to five news rows and an ad banner. A load starts when the tab becomes
 * visible or when the user pulls the scroll view, which posts REFRESH_DATA to the handler. Either
 * path calls getHomepageInfo with this fragment as callback, and onResponse parses the JSON string
 * into MTBaseModel. On code "200" the result is stored in mDataModel and UPDATE_UI is posted; the
 * handler then copies the lists into the fields both adapters read and notifies them. The
 * mRegainHead flag records that a pull started the load, so the refresh header is closed on
 * success, on a server error code or on a network failure.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.List;

/**
 * 
 * @Description:现货交易
 * 
 */
@SuppressLint("HandlerLeak")
public class MTSpotFuntionsFragment extends MTBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private final String TAG = "MTSpotFuntionsFragment";
	private Activity mSelf;
	private View mMainView;
	private View mContentView;
	private ListView mSpotLiveList;
	private ListView mSpotNewsList;
	private LinearLayout mSpotLiveLayout;
	private LinearLayout mSpotTradeLayout;
	private BaseAdapter mSpotLiveListAdapter;
	private BaseAdapter mSpotNewsListAdapter;
	private ImageView mSpotLiveIcon;
	/**
	 * Shown on the live icon while a user is logged in; the next drawable is shown otherwise.
	 */
	private Drawable SPOT_LIVE_ICON;
	private Drawable SPOT_LIVE_ICON_WITHOUT_PERMISSION;
	private ImageView mBannerImageView;
	/**
	 * True from a pull until the refresh header is closed; it tells the response path that it must
	 * call onRefreshComplete.
	 */
	private boolean mRegainHead;
	private ADBanner mAdBanner;
	private View mSpotLiveLine;
	private View mTodayNewsLine;
	private ImageView mTodayNewsMore;
	private ImageView mSpotLiveMore;
	private HomepageAPI mHomepageAPI;
	/**
	 * Last successful result; UPDATE_UI reads the live list, news list and banner from it.
	 */
	private MTDataModel mDataModel;
	private MTLoginDialog mLoginDialog;
	/**
	 * Both list fields are read directly by the adapters and replaced on every UPDATE_UI, so
	 * adapters must be notified after each reassignment.
	 */
	private List<LiveMsg> mLiveMsgList;
	private List<IndexNews> mIndexNewsList;
	/**
	 * Last visibility hint; onResume logs a touch event only while this is true.
	 */
	private boolean mIsShow;
	private MTElasticScrollView mElasticScrollView;
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_ZHU;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_LIU;
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;
	private Handler mUIHandler;
	/**
	 * Created in setupViews during onCreateView, so its messages run on the main thread and may
	 * touch views.
	 */
	public class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Closes the pull header before repopulating, so a pulled refresh ends even when
				// the lists come back unchanged.
				if (mRegainHead) {
					mElasticScrollView.onRefreshComplete();
					mRegainHead = false;
				}
				mLiveMsgList = mDataModel.getSpot();
				mIndexNewsList = mDataModel.getTopNews();
				mAdBanner = mDataModel.getBanner();
				// With no items the More button turns INVISIBLE, which keeps its space, while the
				// divider turns GONE and collapses.
				if (mLiveMsgList != null && mLiveMsgList.size() > 0) {
					mSpotLiveMore.setVisibility(View.VISIBLE);
					mSpotLiveLine.setVisibility(View.VISIBLE);
				} else {
					mSpotLiveMore.setVisibility(View.INVISIBLE);
					mSpotLiveLine.setVisibility(View.GONE);
				}
				
				if (mIndexNewsList != null && mIndexNewsList.size()>0) {
					mTodayNewsMore.setVisibility(View.VISIBLE);
					mTodayNewsLine.setVisibility(View.VISIBLE);
				} else {
					mTodayNewsMore.setVisibility(View.INVISIBLE);
					mTodayNewsLine.setVisibility(View.GONE);
				}
				// Notifying after the fields are reassigned makes the adapters recount and redraw
				// with the new lists.
				mSpotLiveListAdapter.notifyDataSetChanged();
				mSpotNewsListAdapter.notifyDataSetChanged();
				// Without a banner in the result, the previously loaded image stays in place.
				if (mAdBanner != null)
					((MTActivity) mSelf).setHomePageViewImage(mBannerImageView, mAdBanner.getImageUrl());
				break;
			case REFRESH_DATA:
				// The flag is set before the request, so onResponse knows a pull header is open.
				mRegainHead = true;
				refreshData();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is built once and cached; on later calls the same root is handed to
		// removeFromParent and returned, so adapters and list state survive view recreation.
		if (mContentView == null) {
			mSelf = getActivity();
			mMainView = inflater.inflate(R.layout.home_page, null);
			mContentView = inflater.inflate(R.layout.home_spot_functions_fragment, null);
			mElasticScrollView = (MTElasticScrollView) mMainView.findViewById(R.id.home_page_scroll_view);
			mElasticScrollView.addChild(mContentView, 1);
			setupViews();
		} else {
			removeFromParent(mMainView);
		}
		return mMainView;
	}
	
	/**
	 * Needs mContentView and mElasticScrollView assigned first, as onCreateView does before
	 * calling it.
	 */
	private void setupViews() {
		mUIHandler = new UIHandler();
		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
		SPOT_LIVE_ICON = getResources().getDrawable(R.drawable.home_icon_spot_live);
		SPOT_LIVE_ICON_WITHOUT_PERMISSION = getResources().getDrawable(R.drawable.home_icon_without_permission_spot_live);
		mSpotLiveListAdapter = new SpotLiveAdapter(mSelf);
		mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);
		mSpotLiveList = (ListView) mContentView.findViewById(R.id.spot_live_list);
		mSpotNewsList = (ListView) mContentView.findViewById(R.id.spot_news_list);
		mSpotLiveList.setAdapter(mSpotLiveListAdapter);
		mSpotNewsList.setAdapter(mSpotNewsListAdapter);
		
		mSpotNewsList.setOnItemClickListener(this);
		mSpotLiveList.setOnItemClickListener(this);
		
		mSpotLiveLayout = (LinearLayout) mContentView.findViewById(R.id.spot_live_layout);
		mSpotTradeLayout = (LinearLayout) mContentView.findViewById(R.id.spot_trade_layout);
		mSpotLiveLayout.setOnClickListener(this);
		mSpotTradeLayout.setOnClickListener(this);
		mSpotLiveIcon = (ImageView) mContentView.findViewById(R.id.spot_live_icon);
		mSpotLiveMore = (ImageView) mContentView.findViewById(R.id.btn_more_spot_live);
		mTodayNewsMore = (ImageView) mContentView.findViewById(R.id.btn_more_today_news);
		// Buttons and dividers start hidden and are shown only by UPDATE_UI once a list has items.
		mSpotLiveMore.setVisibility(View.INVISIBLE);
		mTodayNewsMore.setVisibility(View.INVISIBLE);
		mSpotLiveMore.setOnClickListener(this);
		mTodayNewsMore.setOnClickListener(this);
		mSpotLiveLine = mContentView.findViewById(R.id.live_list_line);
		mTodayNewsLine = mContentView.findViewById(R.id.news_list_line);
		mSpotLiveLine.setVisibility(View.GONE);
		mTodayNewsLine.setVisibility(View.GONE);
		mBannerImageView = (ImageView) mContentView.findViewById(R.id.ad_img);
		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
		
		// The pull gesture does not load directly; it goes through the handler so the flag is set
		// on the main thread.
		mElasticScrollView.setonRefreshListener(new MTElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mUIHandler.sendEmptyMessage(REFRESH_DATA);
			}
		});
	}
	
	/**
	 * Created lazily on first use and reused for every later request.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null)
			mHomepageAPI = new HomepageAPI();
		return mHomepageAPI;
	}
	
	private void refreshData() {
		// Passes this fragment as the callback, so the result arrives in onResponse.
		getHomepageAPI().getHomepageInfo(this, 3);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The hint can arrive before onCreateView, which is why the icon and activity are
		// null-checked below.
		mIsShow = isVisibleToUser;
		if (isVisibleToUser) {
			// Records a touch event each time the tab becomes visible.
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),"spotHomePage");
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()){
				//有权限
				if (mSpotLiveIcon != null)
					mSpotLiveIcon.setBackgroundDrawable(SPOT_LIVE_ICON);
			} else {
				//未登陆
				if (mSpotLiveIcon != null)
					mSpotLiveIcon.setBackgroundDrawable(SPOT_LIVE_ICON_WITHOUT_PERMISSION);
			}
			//第一次适配时，如果某些特殊原因 mSelf 为空的处理
			if (mSelf == null ) {
				// Covers a hint delivered before onCreateView assigned mSelf.
				mSelf = getActivity();
				if (mSelf != null)
					((MTActivity) mSelf).showLoadingDialog();
			} else {
				((MTActivity) mSelf).showLoadingDialog();
			}
			
			//刷新数据
			getHomepageAPI().getHomepageInfo(this, 3);
		} else {
			// Leaving the tab during a pull closes the header; the flag is left set.
			if (mRegainHead)
				mElasticScrollView.onRefreshComplete();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Logging only when visible keeps a resume on another tab from counting as a visit to this
		// one.
		if (mIsShow)
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "spotHomePage");
	}
	
	/**
	 * Row count is capped at three: seven messages give three rows, null or empty gives zero.
	 */
	@SuppressLint("InflateParams")
	class SpotLiveAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;
		
		/**
		 * Holds the row's views in the tag so findViewById runs only once per inflated row.
		 */
		private class DataHandler{
			public ImageView expertImageView;
			public TextView expertName;
			public TextView liveType;
			public TextView stockName;
			public TextView stockId;
			public TextView liveTime;
			public TextView liveMessage;
		}
		
		public SpotLiveAdapter(Context mContext) {
			this.mContext = mContext;;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mLiveMsgList != null && mLiveMsgList.size() > 0)
				return mLiveMsgList.size() > 3 ? 3
						: mLiveMsgList.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			// No item objects or ids are exposed, so item clicks receive no data from the adapter.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// Inflates a new row only when the list has no recycled view to reuse.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.home_page_live_list_item, null);
				dataHandler.expertImageView = (ImageView) convertView.findViewById(R.id.live_expert_image);
				dataHandler.expertName = (TextView) convertView.findViewById(R.id.live_expert_name);
				dataHandler.liveType = (TextView) convertView.findViewById(R.id.live_type);
				dataHandler.stockName = (TextView) convertView.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) convertView.findViewById(R.id.live_stock_id);
				dataHandler.liveTime = (TextView) convertView.findViewById(R.id.live_time);
				dataHandler.liveMessage = (TextView) convertView.findViewById(R.id.live_message);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			return convertView;
		}
		
	}
	
	/**
	 * Splits on single spaces; with three or more words the third goes to the code view and the
	 * first to the name view, e.g. "A - B" gives code "B" and name "A". Two or fewer words put the
	 * whole text in the code view and clear the name. Consecutive spaces yield empty words and
	 * shift the positions.
	 */
	private void setNameCode(final TextView codeView, final TextView nameView,
			String tickerWord) {
		String[] words = tickerWord.split(" ");
		if (words.length > 2) {
			codeView.setText(words[2]);
			nameView.setText(words[0]);
		} else {
			codeView.setText(tickerWord);
			nameView.setText("");
		}
	}
	
	@SuppressLint("InflateParams")
	class SpotNewsAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;
		
		private class DataHandler{
			public TextView title;
			public TextView day;
			public TextView time;
			public TextView source;
		}
		
		public SpotNewsAdapter(Context mContext) {
			this.mContext = mContext;;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Capped at five rows; an empty list already yields zero, so only null needs a check.
			if (mIndexNewsList != null)
				return mIndexNewsList.size() > 5 ? 5
						: mIndexNewsList.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_funtions_list_item, null);
				dataHandler.title = (TextView) convertView.findViewById(R.id.news_title);
				dataHandler.day = (TextView) convertView.findViewById(R.id.news_day);
				dataHandler.time = (TextView) convertView.findViewById(R.id.news_time);
				dataHandler.source = (TextView) convertView.findViewById(R.id.news_source);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// position is below getCount, which never exceeds the list size, so get(position)
			// stays in range.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews indexNews = mIndexNewsList.get(position);
				dataHandler.title.setText(indexNews.getTitle());
				// Fills the day and time views from the news item's creation time.
				MTActivity.setDayAndCurrentTime(dataHandler.day, dataHandler.time, indexNews.getCreatetime());
				dataHandler.source.setText(indexNews.getSource());
			}
			return convertView;
		}
		
	}

	@Override
	public void onResponse(Object response, String tag, boolean success) {
		// The loading dialog is dismissed first, whatever the outcome.
		super.onResponse(response, tag, success);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null response ends the method through the catch below, which after a pull closes
			// the refresh header and shows the network error.
			if (response == null)
				throw new MTException(MTException.NETWORK_ERROR);
			String result = (String) response;
			// Responses whose tag lacks "Index" are ignored.
			if (tag.contains("Index")) {
				MTBaseModel contractIdeaModel = FastJSONParser.getBean(result, MTBaseModel.class);
				// An unparseable body returns here without closing an open pull header.
				if (contractIdeaModel == null)
					return;
				// The code must equal the string "200"; any other code shows the server's message
				// as a toast, closes a pulled refresh header and leaves the current lists on screen.
				if (contractIdeaModel.getCode().equals("200")) {
					// A null result posts no UPDATE_UI, so the screen keeps its earlier content.
					mDataModel = contractIdeaModel.getResult();
					if (mDataModel != null)
						mUIHandler.sendEmptyMessage(UPDATE_UI);
				} else {
					Toast.makeText(mSelf, contractIdeaModel.getMsg(), Toast.LENGTH_SHORT).show();
					if (mRegainHead) {
						mElasticScrollView.onRefreshComplete();
						mRegainHead = false;
					}
				}
			}
		} catch (MTException e) {
			e.getCode();
			// The network-error toast appears only after a pull; a load started by visibility
			// fails with just the dialog dismissed.
			if (mRegainHead) {
				mElasticScrollView.onRefreshComplete();
				mRegainHead = false;
				((MTActivity) mSelf).showToast(R.string.string_net_error);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both live entry points need a login and open the same screen with the same extra,
		// differing only in the label they log; the news button has no login check.
		switch (v.getId()) {
		case R.id.btn_more_spot_live:
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()){
				//有权限
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),"spotLivePage");
				Intent intent1 = new Intent(mSelf, MTLiveActivity.class);
				intent1.putExtra("LIVE_PARENT_TYPE", 60);
				startActivity(intent1);
				// Called right after startActivity so the new screen slides in from the right.
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else {
				//未登陆
				mLoginDialog.show();
			}
			break;
		case R.id.btn_more_today_news:
			//更多新闻
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(Integer.valueOf(1001), "todayNewsList");
			Intent intent2 = new Intent(mSelf, MTTodayTopNewsActivity.class);
			// Opens the full news list with this type extra.
			intent2.putExtra("NEWS_TYPE", 1);
			startActivity(intent2);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			break;
		case R.id.spot_live_layout:
			if(MTUserInfoManager.getInstance(mSelf).haveLogined()){
				//有权限
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),"spotLiveNewsDetail");
				Intent intent3 = new Intent(mSelf, MTLiveActivity.class);
				intent3.putExtra("LIVE_PARENT_TYPE", 60);
				startActivity(intent3);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else {
				//未登陆
				mLoginDialog.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both lists register this listener in setupViews, but row taps do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	@Override
	public boolean isDisable() {
    	// Always returns false for this fragment.
    	return false;
	}
}
