/*
 * Shows the detail of one message whose id and time come from the shared MTCacheStock singleton.
 * Each onCreateView checks the cached id, and a new id sets the date and time labels and asks
 * UserAPI.getMessagesDetail for the detail, with this fragment as the callback. onResponse parses
 * the reply and, on code 200, stores the result in mDataModel and posts UPDATA_UI to mUIHandler.
 * handleMessage then fills author, portrait, type, colour and body from the message extras. The
 * body text size follows the user's saved setting, and the button opens MTLiveActivity.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.MTRoundImageView;

@SuppressLint("InflateParams")
public class MTInfoPanZhongZhiJiFragment extends MTBaseFragment implements View.OnClickListener{
	
	/**
	 * Message code posted by onResponse after it stores a detail result; handleMessage acts on no
	 * other code.
	 */
	private final int UPDATA_UI = 1;
	/**
	 * Indexes accepted by changeTextSize, which map to 14, 17 and 20; handleMessage picks one from
	 * the saved setting 1, 2 or 3.
	 */
	public static final int TEXT_SMALL = 0;
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_BIG = 2;
	
	private Activity mSelf;
	private MTCacheStock mCacheStock;
	
	private String mUserToken;
	private String mMessageId;
	private String mContent;
	private String mExpertName;
	private String mType;
	private Long mMessageTime;
	
	/**
	 * Inflated once and kept when the view is created again, so the widget fields below stay bound
	 * to the same views.
	 */
	private View mContentView;
	
	private View mDataAreaView;
	private View mProgressArea;
	
	private MTRoundImageView mRoundImageView;
	private TextView mExpertNameTextView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mTypeTextView;
	private TextView mNameTextView;
	private TextView mCodeTextView;
	private TextView mBodyTextView;
	private Button mGoToMoreTopNews;
	private ProgressBar mProgressBar;
	
	private UserAPI mUserAPI;
	private MTDataModel mDataModel;
	
	private Handler mUIHandler;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later onCreateView the kept view is reused rather than inflated again, and it goes
		// through removeFromParent first because an Android view can have only one parent.
		if(mContentView == null){
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.info_panzhongzhiji_fragment, null);
			setupViews();
		}else{
			removeFromParent(mContentView);
		}
		// Runs on every view creation, so a different message id put into the cache since the last
		// display triggers a new request.
		getIntentData();
		
		return mContentView;
	}
	
	private void setupViews() {
		mUserAPI = new UserAPI();
		mUIHandler = new UIHandler();

		mDataAreaView = mContentView.findViewById(R.id.live_data_area);
		mProgressArea = mContentView.findViewById(R.id.live_progressbar_area);
		
		mRoundImageView = (MTRoundImageView) mContentView.findViewById(R.id.expert_head_portrait);
		mExpertNameTextView = (TextView) mContentView.findViewById(R.id.expert_name);
		mDayTextView = (TextView) mContentView.findViewById(R.id.live_day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.live_time);
		mTypeTextView = (TextView) mContentView.findViewById(R.id.type);
		mNameTextView = (TextView) mContentView.findViewById(R.id.name);
		mCodeTextView = (TextView) mContentView.findViewById(R.id.code);
		mBodyTextView = (TextView) mContentView.findViewById(R.id.live_content);
		
		mProgressBar = (ProgressBar) mContentView.findViewById(R.id.live_detail_webview_progressbar);
		mGoToMoreTopNews = (Button) mContentView.findViewById(R.id.intent_btn);
		mGoToMoreTopNews.setOnClickListener(this);
	}

	// Reload only when the cached message differs from the one shown
	private void getIntentData() {
		// The short-circuit matters: mCacheStock is assigned only inside this branch, so the first
		// call depends on mMessageId still being null before mCacheStock is read.
		if(mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())){
			mCacheStock = MTCacheStock.getInstance();
			mMessageId = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			// A null cached time leaves the labels untouched; handleMessage later fills them from
			// the response's create time.
			if(mMessageTime != null){
				mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
			}
			initData();
		}
	}
	
	/**
	 * Shows the loading dialog, which onResponse dismisses whatever the outcome, then requests the
	 * detail with the current auth token and mMessageId.
	 */
	private void initData(){
		((MTActivity)mSelf).showLoadingDialog();
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}
	
	/**
	 * Sizes go through TextView.setTextSize(float), so they are scaled pixels; any index other
	 * than the three constants leaves the size unchanged.
	 */
	public void changeTextSize(int index){
		switch (index) {
		case TEXT_SMALL:
			mBodyTextView.setTextSize(14);
			break;
		case TEXT_MIDDLE:
			mBodyTextView.setTextSize(17);
			break;
		case TEXT_BIG:
			mBodyTextView.setTextSize(20);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean isDisable() {
		return false;
	}

	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg) {
			// onResponse stores a non-null mDataModel before posting this message, so it can be
			// read here without a check.
			if(msg.what == UPDATA_UI){
				com.ixrelor.moneytree.model.Message data = mDataModel.getMessage();
				if(data != null){
					MessageExtraData messageExtraData = data.getExtra();
					// Every view is filled from the extras, so a message without extras leaves all
					// the views as they were.
					if(messageExtraData!=null){
						mProgressBar.setVisibility(View.VISIBLE);
						mDataAreaView.setVisibility(View.VISIBLE);
						// Content is ready, so the data area is shown and the progress area is
						// hidden.
						mProgressArea.setVisibility(View.GONE);
						mExpertName = messageExtraData.getAuthor();
						mExpertNameTextView.setText(mExpertName);
						((MTActivity)mSelf).setViewImage(mRoundImageView, messageExtraData.getAuthorImgurl());
						// The cached time takes priority; only a null or 0 cached time is replaced
						// by the extras' create time, e.g. a cached 0 makes both labels show
						// getCreatetime().
						if(mMessageTime == null ||(mMessageTime != null && mMessageTime == 0)){
							mMessageTime = messageExtraData.getCreatetime();
							if(mMessageTime != null){
								mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
								mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
							}
						}
						int type = messageExtraData.getCtype();
						mType = messageExtraData.getCtypeName();
						// Colour by ctype: 1 and 5 red, 2 and 4 green, 3 and 6 yellow; any other
						// value keeps the colour the label already had.
						switch (type) {
						case 1:
							mTypeTextView.setTextColor(MTConst.RED);
							break;
						case 2:
							mTypeTextView.setTextColor(MTConst.GREEN);
							break;
						case 3:
							mTypeTextView.setTextColor(MTConst.YELLOW_FOR_LIVE);
							break;
						case 4:
							mTypeTextView.setTextColor(MTConst.GREEN);
							break;
						case 5:
							mTypeTextView.setTextColor(MTConst.RED);
							break;
						case 6:
							mTypeTextView.setTextColor(MTConst.YELLOW_FOR_LIVE);
							break;

						default:
							break;
						}
						mTypeTextView.setText(mType);
						mContent = messageExtraData.getContent();
						// Saved setting 1, 2 or 3 maps to small, middle or big, e.g. 2 gives
						// TEXT_MIDDLE and 17sp; any other value keeps the current size.
						switch (MTUserInfoManager.getInstance(mSelf).getTextSize()) {
						case 1:
							changeTextSize(TEXT_SMALL);
							break;
						case 2:
							changeTextSize(TEXT_MIDDLE);
							break;
						case 3:
							changeTextSize(TEXT_BIG);
							break;
						default:
							break;
						}
						mBodyTextView.setText(mContent);
					}
				}
			}
			super.handleMessage(msg);
		}
		
	}

	@Override
	public void onResponse(Object response, String method, boolean success) {
		// After the base handling, the loading dialog shown by initData is closed before any
		// parsing, so it closes on success, server error and network failure alike.
		super.onResponse(response, method, success);
		((MTActivity)mSelf).dismissLoadingDialog();
		String responseStr = null;
		try {
			if (response == null) {
				// This code is thrown only so the catch below can show the network-error toast.
				throw new MTException(MTException.NETWORK_ERROR);
			}
			responseStr = (String) response;
			// Only GetMessagesDetail replies are handled; a reply to another method, or a null
			// parse result, is dropped without any message.
			if(method.contains("GetMessagesDetail")){
				MTBaseModel json = FastJSONParser
						.getBean(responseStr, MTBaseModel.class);
				if (json != null) {
					String code = json.getCode();
					// Code 200 stores the result and leaves rendering to mUIHandler; 990502 goes
					// to setTokenInvalid; any other code shows the server's msg as a toast.
					if (code.equals("200")) {
						mDataModel = json.getResult();
						if(mDataModel != null){
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					} else if(code.equals("990502")){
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intent_btn:
			// Opens MTLiveActivity with LIVE_PARENT_TYPE 60. The slide transition is set right
			// after startActivity, because overridePendingTransition applies to the activity that
			// was just started.
			Intent intent = new Intent(mSelf,MTLiveActivity.class);
			intent.putExtra("LIVE_PARENT_TYPE", 60);
			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
			break;

		default:
			break;
		}
	}
	
	public void shareLive(){
		// Shares "type: content" from the last rendered detail, e.g. type name A and body B give
		// "A: B". Before a detail is rendered both fields are null, and Java concatenation writes
		// them as the text null. Exceptions from MTConst.share are printed and not rethrown.
		String shareContent = mType+": "+mContent;
		try {
			MTConst.share(mSelf, shareContent, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
