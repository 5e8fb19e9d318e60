/*
 * Shows a futures home page: it reuses the shared home layout's elastic scroll view, inserts the
 * futures content into it, and fills a short news list and an ad banner from homepage data. Each
 * time the fragment becomes visible, and on every pull-to-refresh, it asks HomepageAPI for
 * homepage info with itself as the callback. onResponse parses the JSON into MTBaseModel, keeps
 * the result in mDataModel and posts UPDATE_UI, and the handler then copies news, live messages
 * and banner into fields that both adapters read directly. mRegainHead marks a pull in progress so
 * that whichever path ends the request closes the refresh header. Clicks open the live page (after
 * a login check), the full news list, or a news detail page.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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
import com.ixrelor.moneytree.MTNewsDetailActivity;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * description 期货Fragment 页面
 */
public class MTFutureFuntionsFragment extends MTBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public final String TAG = MTFutureFuntionsFragment.class.getSimpleName();

	// ---消息处理相关变量---//
	private Handler mUIHandler;
	/**
	 * Message codes for mUIHandler; REFRESH_DATA is also the second argument passed to
	 * getHomepageInfo on both request paths.
	 */
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;

	// ---伸缩ScrollView相关变量---//
	private MTElasticScrollView mElasticScrollView;
	private View mContentView;
	/**
	 * Set by a REFRESH_DATA message and cleared when a pulled refresh ends (UI update, server
	 * error or network error), so only a pull-triggered request closes the refresh header.
	 */
	private boolean mRegainHead;

	// ---网络数据相关变量---//
	private MTDataModel mDataModel;
	/**
	 * These lists are assigned only in UPDATE_UI and are read straight from the adapters, so
	 * replacing them needs a notifyDataSetChanged to reach the screen.
	 */
	private List<IndexNews> mIndexNewsList;
	private List<LiveMsg> mLiveMsgList;
	private ADBanner mAdBanner;
	private HomepageAPI mHomepageAPI;

	// ---期货直播ListView相关变量---//
	private ListView mFutureLiveList;
	private BaseAdapter mFutureLiveListAdapter;

	// ---登录对话框---//
	private MTLoginDialog mLoginDialog;

	// ---新闻模块ListView相关变量---//
	private ListView mFutureNewsList;
	private BaseAdapter mFutureNewsListAdapter;

	// ---期货实况模块相关变量---//
	private LinearLayout mFutureLiveLayout;
	/**
	 * Holds the live list; setupViews hides it and every UPDATE_UI hides it again.
	 */
	private LinearLayout mFutureLiveListLayout;

	// ---期货交易模块相关变量---//
	private LinearLayout mFutureTradeLayout;

	// ---设置更多按钮---//
	private ImageView mFutureLiveMore;
	private ImageView mTodayNewsMore;

	// ---设置修饰线---//
	private View mFutureLiveLine;
	private View mTodayNewsLine;

	// ---广告图片---//
	private ImageView mBannerImageView;

	// ---UI控件相关变量---//
	private Activity mSelf;
	/**
	 * Cached so the layout is inflated and wired only once across repeated onCreateView calls.
	 */
	private View mMainView;
	/**
	 * Last value given to setUserVisibleHint; onResume logs a visit only while this is true.
	 */
	private boolean mIsShow;

	/**
	 * 消息处理
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The handler was created during onCreateView, so these branches run on the main
			// thread and may touch views.
			switch (msg.what) {
			case UPDATE_UI:
				// Close the pull header before rebinding, and clear the flag so later failures do
				// not close it again.
				if (mRegainHead) {
					mElasticScrollView.onRefreshComplete();
					mRegainHead = false;
				}
				// UPDATE_UI is posted only after mDataModel has been set to a non-null result.
				mIndexNewsList = mDataModel.getTopNews();
				mLiveMsgList = mDataModel.getFuture();
				mAdBanner = mDataModel.getBanner();
				// The news "more" button and its divider appear only when at least one news item
				// came back.
				if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
					mTodayNewsMore.setVisibility(View.VISIBLE);
					mTodayNewsLine.setVisibility(View.VISIBLE);
				} else {
					mTodayNewsMore.setVisibility(View.INVISIBLE);
					mTodayNewsLine.setVisibility(View.GONE);
				}
				// The live section and its divider are hidden on every update, whatever the data
				// holds.
				mFutureLiveListLayout.setVisibility(View.GONE);
				mFutureLiveLine.setVisibility(View.GONE);
				mFutureNewsListAdapter.notifyDataSetChanged();
				// The cast requires the host activity to be an MTActivity, which loads the banner
				// URL into the image view.
				if (mAdBanner != null) {
					((MTActivity) mSelf).setHomePageViewImage(mBannerImageView,
							mAdBanner.getImageUrl());
				}
				break;
			case REFRESH_DATA:
				// The flag is set before the request starts so the response path knows to close
				// the header.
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
		// Later calls pass the cached view to removeFromParent before returning it again, since an
		// Android view cannot be attached to two parents at once.
		if (mMainView == null) {
			mSelf = getActivity();
			mMainView = inflater.inflate(R.layout.home_page, null);
			mContentView = inflater.inflate(
					R.layout.home_future_functions_fragment, null);
			mElasticScrollView = (MTElasticScrollView) mMainView
					.findViewById(R.id.home_page_scroll_view);
			mElasticScrollView.addChild(mContentView, 1);
			setupViews();
		} else {
			removeFromParent(mMainView);
		}
		return mMainView;
	}

	/**
	 * 初始化View相关数据
	 */
	private void setupViews() {
		// Created here, on the main thread, before the refresh listener that posts to it is
		// registered.
		mUIHandler = new UIHandler();
		mFutureLiveListAdapter = new FutureLiveAdapter(mSelf);
		mFutureNewsListAdapter = new FutureNewsAdapter(mSelf);
		mFutureLiveList = (ListView) mContentView
				.findViewById(R.id.future_live_list);
		mFutureNewsList = (ListView) mContentView
				.findViewById(R.id.future_news_list);
		mFutureLiveList.setAdapter(mFutureLiveListAdapter);
		mFutureNewsList.setAdapter(mFutureNewsListAdapter);
		mFutureNewsList.setOnItemClickListener(this);
		mFutureLiveLayout = (LinearLayout) mContentView
				.findViewById(R.id.future_live_layout);
		mFutureTradeLayout = (LinearLayout) mContentView
				.findViewById(R.id.future_trade_layout);
		mFutureLiveListLayout = (LinearLayout) mContentView
				.findViewById(R.id.future_live_list_layout);
		mFutureLiveListLayout.setVisibility(View.GONE);
		mFutureLiveLayout.setOnClickListener(this);
		mFutureTradeLayout.setOnClickListener(this);
		mFutureLiveListLayout.setOnClickListener(this);
		mFutureLiveMore = (ImageView) mContentView
				.findViewById(R.id.btn_more_future_live);
		mTodayNewsMore = (ImageView) mContentView
				.findViewById(R.id.btn_more_today_news);
		mFutureLiveMore.setVisibility(View.INVISIBLE);
		mTodayNewsMore.setVisibility(View.INVISIBLE);
		mFutureLiveMore.setOnClickListener(this);
		mTodayNewsMore.setOnClickListener(this);
		mFutureLiveLine = mContentView.findViewById(R.id.live_list_line);
		mTodayNewsLine = mContentView.findViewById(R.id.news_list_line);
		mFutureLiveLine.setVisibility(View.GONE);
		mTodayNewsLine.setVisibility(View.GONE);
		mBannerImageView = (ImageView) mContentView.findViewById(R.id.ad_img);
		// One dialog instance serves both login-gated clicks; touching outside it does not cancel
		// it.
		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);

		mElasticScrollView
				.setonRefreshListener(new MTElasticScrollView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The refresh goes through REFRESH_DATA so the handler sets mRegainHead
						// before calling refreshData.
						mUIHandler.sendEmptyMessage(REFRESH_DATA);
					}
				});
	}

	/**
	 * 获取网络数据 API
	 * 
	 * @return Homepage信息 API
	 */
	private HomepageAPI getHomepageAPI() {
		// Created lazily; the same instance serves every later request.
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	/**
	 * 刷新页面
	 */
	private void refreshData() {
		// Passing this makes the reply arrive in onResponse.
		getHomepageAPI().getHomepageInfo(this, REFRESH_DATA);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsShow = isVisibleToUser;
		if (isVisibleToUser) {
			// Event 1001 with "futureHomePage" is logged on each switch to visible, and again on
			// each resume while visible.
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "futureHomePage");
			// getActivity can be null before the fragment is attached; the loading dialog is shown
			// only once an activity is available, but the request below is sent either way.
			if (mSelf == null) {
				mSelf = getActivity();
				if (mSelf != null) {
					((MTActivity) mSelf).showLoadingDialog();
				}
			} else {
				((MTActivity) mSelf).showLoadingDialog();
			}
			// This load leaves mRegainHead untouched, so its success path does not close the
			// refresh header.
			getHomepageAPI().getHomepageInfo(this, REFRESH_DATA);
		} else {
			// Hiding the page during a pull closes the header but leaves the flag set.
			if (mRegainHead) {
				mElasticScrollView.onRefreshComplete();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsShow) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "futureHomePage");
		}
	}

	/**
	 * The URL and view are passed in that order; doInBackground reads them by index.
	 */
	public void setViewImage(ImageView imageView, String url) {
		new ImageDownloadTask().execute(url, imageView);
	}

	private class ImageDownloadTask extends AsyncTask<Object, Object, Bitmap> {
		private ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(Object... params) {
			// params[1] is the target view, kept in a field so onPostExecute can use it on the UI
			// thread; params[0] is the image URL string.
			imageView = (ImageView) params[1];
			// 在子线程上运行的代码
			try {
				// 获取图片地址
				URL url = new URL((String) params[0]);
				// 获取inputstream网络流
				InputStream inputStream = url.openStream();
				// 将inputstream转成bitmap
				Bitmap mBitmap = BitmapFactory.decodeStream(inputStream);
				// 返回bitmap
				return mBitmap;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A malformed URL or I/O failure yields null, which onPostExecute then passes to
			// setImageBitmap.
			return null;

		}

		// 在UI线程执行的代码
		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}
	}

	@Override
	public void onResponse(Object obj, String url, boolean success) {
		// The loading dialog is dismissed for every response, successful or not, before any
		// parsing.
		super.onResponse(obj, url, success);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			if (obj == null) {
				// A null response is turned into an MTException and caught below, so the page keeps
				// its previous data; after a pull the catch closes the refresh header.
				throw new MTException(MTException.NETWORK_ERROR);
			}
			// A successful response body is expected to be a String of JSON.
			String restultString = (String) obj;
			MTBaseModel bean = null;
			// Only responses whose URL contains "Index" are parsed; any other URL ends here with
			// just the dialog dismissed.
			if (url.contains("Index")) {// 首页
				bean = FastJSONParser.getBean(restultString, MTBaseModel.class);
				if (bean != null) {
					// The UI is updated only for code "200" with a non-null result. Other codes
					// show the server's msg as a toast and close a pulled refresh header, and a
					// bean that fails to parse is ignored.
					if (bean.getCode().equals("200")) {
						mDataModel = bean.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else {// 请求失败，返回错误
						Toast.makeText(mSelf, bean.getMsg(), Toast.LENGTH_SHORT)
								.show();
						if (mRegainHead) {
							mElasticScrollView.onRefreshComplete();
							mRegainHead = false;
						}
					}
				}
			}
		} catch (MTException e) {
			e.getCode();
			// The network-error toast and header close happen only during a pull; a load started
			// by visibility fails without a message.
			if (mRegainHead) {
				mElasticScrollView.onRefreshComplete();
				mRegainHead = false;
				((MTActivity) mSelf).showToast(R.string.string_net_error);
			}
			return;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		// Both the live "more" button and the live layout open MTLiveActivity with
		// LIVE_PARENT_TYPE 50 for a logged-in user, and show the login dialog otherwise.
		case R.id.btn_more_future_live:
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				Intent liveIntent = new Intent(mSelf, MTLiveActivity.class);
				liveIntent.putExtra("LIVE_PARENT_TYPE", 50);
				startActivity(liveIntent);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			} else {
				mLoginDialog.show();
			}
			break;
		// Opening the full news list needs no login; it logs a "todayNewsList" event and passes
		// NEWS_TYPE 2.
		case R.id.btn_more_today_news:
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(
					Integer.valueOf(1001), "todayNewsList");
			Intent newsIntent = new Intent(mSelf, MTTodayTopNewsActivity.class);
			newsIntent.putExtra("NEWS_TYPE", 2);
			startActivity(newsIntent);
			mSelf.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
			break;
		case R.id.future_live_layout:
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				Intent intent = new Intent(mSelf, MTLiveActivity.class);
				intent.putExtra("LIVE_PARENT_TYPE", 50);
				startActivity(intent);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			} else {
				mLoginDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map straight onto mIndexNewsList because the news adapter shows its first
		// entries in order; tapping position 2 opens the third news item.
		String nid = mIndexNewsList.get(position).getNewsId();
		Long time = mIndexNewsList.get(position).getCreatetime();
		String title = mIndexNewsList.get(position).getTitle();
		String source = mIndexNewsList.get(position).getSource();
		String url = mIndexNewsList.get(position).getPageURL();
		// The detail page receives the tapped item's id, time, source, title and page URL as
		// extras.
		Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", nid);
		intent.putExtra("NEWS_ISSUE_TIME", time);
		intent.putExtra("NEWS_SOURCE", source);
		intent.putExtra("NEWS_TITLE", title);
		intent.putExtra("NEWS_NEWS_URL", url);
		startActivity(intent);
		mSelf.overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * 期货新闻 Adapter
	 */
	@SuppressLint("InflateParams")
	class FutureNewsAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FutureNewsAdapter(Context mContext) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mIndexNewsList != null) {
				// Caps the list at five rows: eight news items give 5 rows, three give 3, and a
				// null list gives 0.
				return mIndexNewsList.size() <= 5 ? mIndexNewsList.size() : 5;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler;
			// Row views are inflated once and their child views cached in the tag, so recycled
			// rows skip the lookups.
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.future_funtions_list_item, null);
				handler.title = (TextView) convertView
						.findViewById(R.id.news_title);
				handler.day = (TextView) convertView.findViewById(R.id.news_day);
				handler.time = (TextView) convertView
						.findViewById(R.id.news_time);
				handler.source = (TextView) convertView
						.findViewById(R.id.news_source);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			// getCount returns 0 for a null or empty list, so this guard only matters if the list
			// changes between the count and the bind.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews news = mIndexNewsList.get(position);
				handler.title.setText(news.getTitle());
				MTActivity.setDayAndCurrentTime(handler.day, handler.time, news.getCreatetime());
				handler.source.setText(news.getSource());
			}
			return convertView;
		}

		private class DataHandler {
			public TextView title;
			public TextView day;
			public TextView time;
			public TextView source;
		}
	}

	/**
	 * 期货实况 Adapter
	 */
	@SuppressLint("InflateParams")
	class FutureLiveAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public FutureLiveAdapter(Context mContext) {
			this.mContext = mContext;
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mLiveMsgList != null) {
				// Caps the live list at three rows: five messages give 3 rows, two give 2, and a
				// null list gives 0.
				return mLiveMsgList.size() <= 3 ? mLiveMsgList.size() : 3;
			} else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler handler;
			// Same holder pattern as the news adapter, with the cached child views taken from the
			// live item layout.
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.spots_detail_main_spot_live_item, null);
				handler.liveItem = convertView.findViewById(R.id.live_item);
				handler.expertHeadPortrait = (ImageView) convertView
						.findViewById(R.id.expert_head_portrait);
				handler.expertName = (TextView) convertView
						.findViewById(R.id.expert_name);
				handler.time = (TextView) convertView.findViewById(R.id.time);
				handler.viewPoint = (TextView) convertView
						.findViewById(R.id.viewpoint);
				handler.stockName = (TextView) convertView
						.findViewById(R.id.live_stock_name);
				handler.stockId = (TextView) convertView
						.findViewById(R.id.live_stock_id);
				handler.liveBody = (TextView) convertView
						.findViewById(R.id.live_body);
				handler.moreButton = (TextView) convertView
						.findViewById(R.id.more);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			return convertView;
		}

		private class DataHandler {
			public ImageView expertHeadPortrait;
			public TextView expertName;
			public TextView time;
			public TextView viewPoint;
			public TextView stockName;
			public TextView stockId;
			public TextView liveBody;
			public TextView moreButton;
			public View liveItem;
		}
	}

}
