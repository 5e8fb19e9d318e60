/*
 * Shows up to five top news items from the homepage API in a list and opens a detail screen when
 * one is tapped. When the fragment becomes visible, it logs a touch event, shows the host
 * activity's loading dialog and requests homepage info. onResponse then dismisses the dialog and
 * parses the JSON string. On code "200" it stores the result model and its top-news list and
 * refreshes the adapter. Anything holding the static UIHandler can post UPDATE_UI, to re-read the
 * list from the stored model, or REFRESH_DATA, to send a new request. The host activity is assumed
 * to be an MTActivity, since it is cast to one without a check.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.List;

public class MTHomePageTNewsStockFragment extends MTBaseFragment implements AdapterView.OnItemClickListener {

	private Activity mSelf;

	/**
	 * Message codes for UIHandler: UPDATE_UI re-reads the top news from the stored model, and
	 * REFRESH_DATA sends a new request.
	 */
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;

	private View mContentView;
	private ADBanner mAdBanner;
	private List<IndexNews> mIndexNewsList;
	private BaseAdapter mSpotNewsListAdapter;

	private ListView mSpotNewsList;
	private HomepageAPI mHomepageAPI;
	private MTDataModel mDataModel;

	private View mTodayNewsLine;
	private ImageView mTodayNewsMore;

	/**
	 * Latest value passed to setUserVisibleHint; onResume logs a touch event only while this is
	 * true.
	 */
	private boolean mIsShow;

	/**
	 * Set when REFRESH_DATA is handled and cleared by the next UPDATE_UI message.
	 */
	private boolean mRegainHead;

	private MTElasticScrollView mElasticScrollView;

	private MTLoginDialog mLoginDialog;
	
	/**
	 * Static, so it holds the handler of whichever instance ran setupViews last; onDestroy clears
	 * its messages and sets it to null.
	 */
	public static Handler mUIHandler;

	/**
	 * Row view holder, stored as the row's tag so a recycled row does not look its TextViews up
	 * again.
	 */
	private class DataHandler {
		public TextView title;
		public TextView day;
		public TextView time;
		public TextView source;
	}

	public MTHomePageTNewsStockFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is inflated only once. On later calls it is first detached from its old
		// parent, because a view can have only one parent and the container adds it again.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.home_page_today_news_fregment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mUIHandler = new UIHandler();
		mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);

		mSpotNewsList = (ListView) mContentView
				.findViewById(R.id.stock_news_list);
		mSpotNewsList.setAdapter(mSpotNewsListAdapter);
		mSpotNewsList.setOnItemClickListener(this);

		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
	
	}

	class SpotNewsAdapter extends BaseAdapter {

		@SuppressLint("InflateParams")
		public SpotNewsAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mIndexNewsList != null) {
				// Caps the rows at five: with 8 news items the list shows 5, and with 3 items it
				// shows 3.
				return mIndexNewsList.size() > 5 ? 5 : mIndexNewsList.size();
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

		@SuppressLint({ "SimpleDateFormat", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View newView = convertView;
			DataHandler dataHandler;
			// A null convertView means there is no recycled row, so one is inflated and given a
			// holder; otherwise the holder is read back from the tag.
			if (convertView == null) {
				dataHandler = new DataHandler();
				newView = mInflater.inflate(R.layout.spot_funtions_list_item,
						null);
				dataHandler.title = (TextView) newView
						.findViewById(R.id.news_title);
				dataHandler.day = (TextView) newView.findViewById(R.id.news_day);
				dataHandler.time = (TextView) newView
						.findViewById(R.id.news_time);
				dataHandler.source = (TextView) newView
						.findViewById(R.id.news_source);
				newView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) newView.getTag();
			}

			// getCount never exceeds the list size, so position is in range here whenever the list
			// is non-empty.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews indexNews = mIndexNewsList.get(position);
				dataHandler.title.setText(indexNews.getTitle());
				MTActivity.setDayAndCurrentTime(dataHandler.day,
						dataHandler.time, indexNews.getCreatetime());				
				dataHandler.source.setText(indexNews.getSource());
			}
			return newView;
		}

		private Context mContext;
		private LayoutInflater mInflater;

	}

	/**
	 * Creates one API instance on first use and reuses it for every later request.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Sends the same homepage request as setUserVisibleHint, but with 3 as the second
		// argument; the reply arrives in onResponse.
		getHomepageAPI().getHomepageInfo(this, 3);
	}

	/**
	 * fragment显示默认加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.mIsShow = isVisibleToUser;
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity())
			.saveTouchEvent(Integer.valueOf(1001), "spotHomePage");		
			// The visibility hint can arrive before onCreateView, so mSelf is taken from
			// getActivity here, and the dialog is shown only if an activity is attached.
			if (mSelf == null) {
				mSelf = getActivity();
				if (mSelf != null) {
					((MTActivity) mSelf).showLoadingDialog();
				}
			} else {
				((MTActivity) mSelf).showLoadingDialog();
			}
			getHomepageAPI().getHomepageInfo(this, 1);
		} else {
			if (mRegainHead) {
			} else {
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroy() {
		if (mUIHandler != null) {
			// Dropping pending messages keeps UPDATE_UI and REFRESH_DATA from running after
			// destruction; nulling the static field stops it from keeping this instance reachable.
			mUIHandler.removeCallbacksAndMessages(null);
			mUIHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (mIsShow) {
			MTTouchHistoryUtil.getInstance(getActivity())
			.saveTouchEvent(Integer.valueOf(1001), "spotHomePage");		
		}

	}

	@Override
	public void onResponse(Object obj, String apiName, boolean success) {
		// The loading dialog is dismissed before parsing, so it closes whatever the response
		// holds, when the activity is known.
		super.onResponse(obj, apiName, success);
		if (mSelf != null) {
			((MTActivity) mSelf).dismissLoadingDialog();
		}
		try {
			// A null response becomes a NETWORK_ERROR exception that is caught below, so the list
			// stays as it was and no message is shown.
			if (obj == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String result = (String) obj;
			// Only responses whose API name contains "Index" are parsed; any other response only
			// closes the dialog.
			if (apiName.contains("Index")){
				MTBaseModel model = FastJSONParser.getBean(result, MTBaseModel.class);
				if (model != null) {
					// Any other code shows the server's message as a toast and leaves the current
					// list unchanged.
					if (model.getCode().equals("200")) { 
						mDataModel = model.getResult();
						if (mDataModel != null){
							// Swaps in the new list reference, then notifies the adapter so that
							// getCount and getView read the new list.
							mIndexNewsList = mDataModel.getTopNews();
							mSpotNewsListAdapter.notifyDataSetChanged();						
						}
					} else {
						Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


		if (parent == mSpotNewsList) {
			// Row position indexes mIndexNewsList directly, because row i of the list displays
			// item i.
			String newsId = mIndexNewsList.get(position).getNewsId();
			Long createTime = mIndexNewsList.get(position).getCreatetime();
			String title = mIndexNewsList.get(position).getTitle();
			String source = mIndexNewsList.get(position).getSource();
			String pageURL = mIndexNewsList.get(position).getPageURL();

			Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
			// The detail screen receives the item's id, time, source, title and URL under these
			// extra keys.
			intent.putExtra("NEWS_ID", newsId);
			intent.putExtra("NEWS_ISSUE_TIME", createTime);
			intent.putExtra("NEWS_SOURCE", source);
			intent.putExtra("NEWS_TITLE", title);
			intent.putExtra("NEWS_NEWS_URL", pageURL);
			startActivity(intent);
			// Applies the slide transition right after startActivity, so the new screen enters
			// from the right.
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}


	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				if (mRegainHead) {
					mRegainHead = false;
				}
				// Reads mDataModel without a null check, so this case relies on a successful
				// response having stored a model.
				mIndexNewsList = mDataModel.getTopNews();
				mSpotNewsListAdapter.notifyDataSetChanged();
				break;
			case REFRESH_DATA:
				// Marks that a refresh was requested; the next UPDATE_UI clears the flag.
				mRegainHead = true;
				refreshData();
				break;
			}
			super.handleMessage(msg);
		}
	}


}
