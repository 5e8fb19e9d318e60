/*
 * Shows a single system message along with a link to the app market. The message id, time and
 * title come from the shared MTCacheStock singleton. setData runs on each onCreateView, and when
 * the id has changed it fills the labels from the cache and requests the detail through
 * UserAPI.getMessagesDetail, with this fragment as the callback. onResponse parses the reply and,
 * on code 200, stores mDataModel and posts UPDATA_UI to mUIHandler. handleMessage then sets the
 * link's visibility from the message type, the body, and any title or time the cache lacked.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MTInfoSystemFragment extends MTBaseFragment implements View.OnClickListener{
	
	private Activity mSelf;
	private UserAPI mUserAPI;
	private MTCacheStock mCacheStock;
	
	private String mUserToken;
	private String mMessageId;
	private String mMessageTitle;
	private String mMessageContent;
	private Long mMessageTime;
	
	private View mContentView;
	
	private TextView mTitleTextView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mContenTextView;
	/**
	 * Clickable text with id intent_btn; onClick sends it to turnToTheAppMarket, and handleMessage
	 * shows or hides it for each message.
	 */
	private TextView mUpdataView;
	
	private final int UPDATA_UI = 1;
	private Handler mUIHandler;
	private MTDataModel mDataModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated only once; later calls reuse the view after removeFromParent, since a view can
		// have only one parent.
		if(mContentView == null){
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.info_system_fragment, null);
			setupViews();
		}else{
			removeFromParent(mContentView);
		}
		// Runs on every view creation, so a cached id that has changed since the last display
		// triggers a reload.
		setData();
		
		return mContentView;
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		// Fetched before the first setData, because setData reads it in its id comparison.
		mCacheStock = MTCacheStock.getInstance();
		
		mUIHandler = new UIHandler();

		mTitleTextView = (TextView) mContentView.findViewById(R.id.title);
		mDayTextView = (TextView) mContentView.findViewById(R.id.day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.time);
		mContenTextView = (TextView) mContentView.findViewById(R.id.content);
		mUpdataView = (TextView)mContentView.findViewById(R.id.intent_btn);
		mUpdataView.setOnClickListener(this);
	}

	// Reload only when the cached message differs from the one shown
	private void setData() {
		if(mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())){
			mMessageId = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			mMessageTitle = mCacheStock.getUserMessageTitle();
			// A null cached time or title leaves its labels untouched; handleMessage fills them
			// from the response instead.
			if(mMessageTime != null){
				mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
			}
			if(mMessageTitle != null){
				mTitleTextView.setText(mMessageTitle);
			}
			initData();
		}
	}
	
	/**
	 * The loading dialog shown here is closed at the start of onResponse, whatever the outcome.
	 */
	private void initData(){
		((MTActivity)mSelf).showLoadingDialog();
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The market link is the only click target handled.
		case R.id.intent_btn:
			((MTActivity)mSelf).turnToTheAppMarket(mSelf);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean isDisable() {
		return false;
	}

	private class UIHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == UPDATA_UI){
				com.ixrelor.moneytree.model.Message data = mDataModel.getMessage();
				if(data != null){
					// The message type must parse as an integer. Type 10 hides the app-market
					// link, and any other type shows it.
					if(Integer.parseInt(data.getType()) == 10){
						// Both branches set visibility because the inflated view is reused across
						// messages; without the else branch, a link hidden for a type-10 message
						// would stay hidden for the next one.
						mUpdataView.setVisibility(View.GONE);
					}else{
						mUpdataView.setVisibility(View.VISIBLE);
					}
					// The body always comes from the response, because the cache holds no content.
					mMessageContent = data.getContent();
					mContenTextView.setText(mMessageContent);
					// The cached title takes priority and is replaced only when null or empty;
					// likewise a null or 0 cached time is replaced by the response date.
					if(mMessageTitle == null || (mMessageTitle != null && mMessageTitle.equals(""))){
						mMessageTitle = data.getTitle();
						if(mMessageTitle != null){
							mTitleTextView.setText(mMessageTitle);
						}
					}
					if(mMessageTime == null ||(mMessageTime != null && mMessageTime == 0)){
						mMessageTime = data.getDate();
						if(mMessageTime != null){
							mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
							mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
						}
					}
				}
			}
			super.handleMessage(msg);
		}
		
	}

	@Override
	public void onResponse(Object response, String method, boolean success) {
		// The dialog is dismissed before parsing, so it closes on every outcome.
		super.onResponse(response, method, success);
		((MTActivity)mSelf).dismissLoadingDialog();
		String responseStr = null;
		try {
			if (response == null) {
				// This code exists only so the catch below can show the network-error toast.
				throw new MTException(MTException.NETWORK_ERROR);
			}
			responseStr = (String) response;
			if(method.contains("GetMessagesDetail")){
				MTBaseModel json = FastJSONParser
						.getBean(responseStr, MTBaseModel.class);
				if (json != null) {
					String code = json.getCode();
					// 200 hands rendering to mUIHandler, 990502 goes to setTokenInvalid, and any
					// other code shows the server msg; a null parse result does nothing.
					if (code.equals("200")) {
						mDataModel = json.getResult();
						if(mDataModel != null){
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					} else if (code.equals("990502")){
						((MTActivity)mSelf).setTokenInvalid(mSelf);
					}else{
						Toast.makeText(mSelf, json.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			if(e.getCode() == MTException.NETWORK_ERROR){
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
