/*
 * Shows the detail of one message: a title, a date, a time and a web page. If the fragment's
 * arguments carry a notification URL and title, setData loads that URL directly. Otherwise it
 * reads the current message id, time and title from the shared MTCacheStock, and requests the
 * detail through UserAPI only when that id differs from the one last shown. onResponse parses the
 * reply, stores the result in mDataModel and posts UPDATA_UI to UIHandler. The handler fills in
 * whatever title or time is still missing and loads the message's link. The content view is
 * inflated once and then reused.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;

public class MTSendRedPacketsFragment extends MTBaseFragment implements
		View.OnClickListener {

	private View mContentView;

	@SuppressWarnings("unused")
	private Handler mUIHandler;
	private final int UPDATA_UI = 1;

	private Activity mSelf;
	private UserAPI mUserAPI;
	private TextView mTitleTextView, mDayTextView, mTimeTextView;
	private MTCacheStock mCacheStock;
	private Long mMessageTime;
	private String mMessageId, mMessageTitle;
	private String mUserToken;
	private WebView mRedPacketsWebView;

	private Bundle mNotificationBundle = null;

	private MTDataModel mDataModel;

	/**
	 * 消息详情
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The bundle is only replaced when arguments exist, so once it is set, every later view
		// creation takes the notification branch in setData.
		if(getArguments() != null){
			mNotificationBundle = this.getArguments();
		}
				
		// Only the first call inflates the layout; later calls detach the cached view from its old
		// parent so it can be returned again with its fields and web content kept.
		if (mContentView == null) {
			this.mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.info_red_packets, null);
			setupViews();

		} else {
			removeFromParent(mContentView);
		}
		// Runs on every view creation; the message-id check inside setData is what stops repeated
		// requests.
		setData();

		return mContentView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews() {
		mUserAPI = new UserAPI();
		mCacheStock = MTCacheStock.getInstance();
		mUIHandler = new UIHandler();
		mTitleTextView = (TextView) mContentView.findViewById(R.id.news_title);
		mDayTextView = (TextView) mContentView.findViewById(R.id.news_day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.news_time);
		mRedPacketsWebView = (WebView) mContentView.findViewById(R.id.news_overview);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setData() {
		if (mNotificationBundle != null) {
			String msgUrlString = mNotificationBundle.getString("notifyMsgUrl", null);// 消息的链接
			String msgTitle = mNotificationBundle.getString("notifyMsgTitle", null);
			// Both values are required; if either is missing, nothing is shown and no request is
			// made.
			if (msgTitle != null && msgUrlString != null) {
				mTitleTextView.setText(msgTitle);
				mRedPacketsWebView.getSettings().setJavaScriptEnabled(true);
				mRedPacketsWebView.getSettings().setLoadWithOverviewMode(true);
				mRedPacketsWebView.getSettings().setAllowFileAccess(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mRedPacketsWebView.setLayerType(View.LAYER_TYPE_NONE, null);
				}
				// Every link clicked inside the page is loaded back into this same WebView, and
				// returning true means the system does not handle the URL itself.
				mRedPacketsWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				mRedPacketsWebView.loadUrl(msgUrlString);
			}
		} else if (mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())) {
			// Reached when no message has been shown yet or the cached id has changed, so
			// reopening the same message keeps the existing contents without a new request.
			mMessageId = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			mMessageTitle = mCacheStock.getUserMessageTitle();
			// A null cached time leaves the day and time labels untouched; UIHandler may fill them
			// later from the response.
			if (mMessageTime != null) {
				mDayTextView.setText(((MTActivity) mSelf).transferLongToDate(
						"yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate(
						"HH:mm", mMessageTime));
			}
			if (mMessageTitle != null) {
				mTitleTextView.setText(mMessageTitle);
			}

			initData();
		}
	}

	/**
	 * Shows the loading dialog that onResponse later dismisses, and reads the auth token fresh for
	 * each request.
	 */
	private void initData() {
		((MTActivity) mSelf).showLoadingDialog();
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();

		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}

	@Override
	public void onResponse(Object response, String url, boolean success) {
		super.onResponse(response, url, success);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null response is turned into NETWORK_ERROR so it reaches the same error toast as
			// other network failures.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String json = (String) response;
			// Only replies whose URL contains GetMessagesDetail are handled; any other reply is
			// ignored after the dialog is dismissed.
			if (url.contains("GetMessagesDetail")) {
				MTBaseModel model = FastJSONParser.getBean(json,
						MTBaseModel.class);

				if (model != null) {
					String retCode = model.getCode();
					// Code 200 is success, 990502 marks the token as invalid, and any other code
					// shows the server's message.
					if ("200".equals(retCode)) {
						mDataModel = model.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					}
					else if ("990502".equals(retCode)) {
						((MTActivity) mSelf).setTokenInvalid(mSelf);
					}
					else {
						Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
		catch (MTException e) {
			// MTException codes other than NETWORK_ERROR are caught and ignored without any
			// feedback.
			if (e.getCode() == MTException.NETWORK_ERROR) {
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Created with no Looper argument inside setupViews, which runs from onCreateView, so its
	 * messages are handled on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {

		@Override
		@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
		public void handleMessage(Message msg) {

			if (msg.what == UPDATA_UI) {
				com.ixrelor.moneytree.model.Message message = mDataModel.getMessage();
				if (message != null) {
					// Values that came from the cache take priority; the response only fills a
					// title that is null or empty, or a time that is null or 0.
					if (mMessageTitle == null || mMessageTitle.equals("")) {
						mMessageTitle = message.getTitle(); // 增加标题
						if (mMessageTitle != null) {
							mTitleTextView.setText(mMessageTitle);
						}
					}

					if (mMessageTime == null || mMessageTime == 0) {
						mMessageTime = message.getDate(); // 时间
						if (mMessageTime != null) {
							mDayTextView
									.setText(((MTActivity) mSelf)
											.transferLongToDate("yyyy.MM.dd",
													mMessageTime));
							mTimeTextView
									.setText(((MTActivity) mSelf)
											.transferLongToDate("HH:mm",
													mMessageTime));
						}
					}

					// The web view loads a page only when the message has an extra with a
					// non-empty href; otherwise it keeps whatever it showed before.
					if (message.getExtra() != null
							&& message.getExtra().getHref() != null
							&& !"".equals(message.getExtra().getHref())) {

						String msgUrlString = message.getExtra().getHref();

						mRedPacketsWebView.getSettings().setJavaScriptEnabled(true);
						mRedPacketsWebView.getSettings().setLoadWithOverviewMode(true);
						mRedPacketsWebView.getSettings().setAllowFileAccess(false);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							mRedPacketsWebView.setLayerType(View.LAYER_TYPE_NONE,
									null);
						}

						mRedPacketsWebView
								.setWebViewClient(new WebViewClient() {
									@Override
									public boolean shouldOverrideUrlLoading(
											WebView view, String url) {
										view.loadUrl(url);
										return true;
									}
								});
						mRedPacketsWebView.loadUrl(msgUrlString);
					}

				}

			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
