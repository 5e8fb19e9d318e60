/*
 * Shows one message-center category after a push notification opens this screen. onCreate passes
 * the intent extras to turnToFragment, which picks one of three paths. A type "15" push with a url
 * and title opens the red-packets page directly. A message id fetches that message's detail.
 * Otherwise the first page of the message list is fetched. onResponse parses the reply and posts
 * UPDATE_UI or TURN_TO_FRAGMENT to mUIHandler. The handler stores the chosen message in the
 * MTCacheStock instance and calls checkType, which maps the message type to a fragment, another
 * activity or a web page. The fragment getters also set the title bar, so call them right before
 * changeFragment.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTInfoCenterFragment;
import com.ixrelor.moneytree.fragment.MTInfoDiagnosisTeachingFragment;
import com.ixrelor.moneytree.fragment.MTInfoEarlyWarningFragment;
import com.ixrelor.moneytree.fragment.MTInfoNewsPushFragment;
import com.ixrelor.moneytree.fragment.MTInfoPanZhongZhiJiFragment;
import com.ixrelor.moneytree.fragment.MTInfoPastdueNotificationFragment;
import com.ixrelor.moneytree.fragment.MTInfoSystemFragment;
import com.ixrelor.moneytree.fragment.MTInfoTicketPoolFragment;
import com.ixrelor.moneytree.fragment.MTSendRedPacketsFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Message;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.util.List;

public class MTNotificationReturnActivity extends MTActivity{
	
	private FragmentManager mFragmentManager;
	private MTInfoCenterFragment mMTInfoCenterFragment;
	private MTInfoSystemFragment mMTInfoSystemFragment;
	private MTSendRedPacketsFragment mMTSendRedPacketsFragment;
	private MTInfoPastdueNotificationFragment mMTInfoPastdueNotificationFragment;
	private MTInfoNewsPushFragment mMTInfoNewsPushFragment;
	private MTInfoPanZhongZhiJiFragment mMTInfoPanZhongZhiJiFragment;
	private MTInfoDiagnosisTeachingFragment mMTInfoDiagnosisTeachingFragment;
	private MTInfoTicketPoolFragment mMTInfoTicketPoolFragment;
	private MTInfoEarlyWarningFragment mMTInfoEarlyWarningFragment;
	private List<Message> mMessageList;
	private MTDataModel mDataModel;
	
	public TextView mTitle_text;
	private ImageView mReturn_img,mChageTextBtn,mShareBtn;
	/**
	 * What codes for mUIHandler: UPDATE_UI follows a loaded message list, and TURN_TO_FRAGMENT
	 * follows a loaded single-message detail.
	 */
	private final int UPDATE_UI = 1;
	private final int TURN_TO_FRAGMENT = 2;

	private int mPageCount = 0;
	private MTCacheStock mCacheStock;
	private UserAPI mUserAPI;
	private String mUserToken;
	private MTNotificationReturnActivity mSelf;
	
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Opening the message screen clears the stored unread count.
				if(MTUserInfoManager.getInstance(mSelf).getUnReadCount() > 0){
					MTUserInfoManager.getInstance(mSelf).setUnReadCount(0);
				}
				
				// A first load or a pending MTConst.REFRESH_MESSAGE replaces the list; otherwise
				// the new page is appended. For example, 15 loaded items plus another page of 15
				// gives 30.
				if(mMessageList == null || MTConst.REFRESH_MESSAGE) {
					MTConst.REFRESH_MESSAGE = false;
					mMessageList = mDataModel.getMessages();
				} else {
					List<Message> list = mDataModel.getMessages();
					if(list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							Message item = list.get(i);
							mMessageList.add(item);
						}
					}
				}
				// isNotification is set only by the fallback branch of turnToFragment. It is
				// cleared here so later list pages don't reopen a message, and the entry at index
				// 0 is opened.
				if(isNotification){
					isNotification = false;
					if(mMessageList.size() > 0)
					{
						// Cleared first, then filled with the chosen message's id, title and date,
						// so fields of an earlier message are not mixed in.
						mCacheStock.clear();
						mCacheStock.setUserMessageId(mMessageList.get(0).getId());
						mCacheStock.setUserMessageTitle(mMessageList.get(0).getTitle());
						mCacheStock.setUserMessageTime(mMessageList.get(0).getDate());
						checkType(mMessageList.get(0).getType(),mMessageList.get(0));
					}
				}
				break;
			case TURN_TO_FRAGMENT :
				// mDataModel was set by onResponse from a GetMessagesDetail reply just before this
				// message was posted.
				Message message = mDataModel.getMessage();
				final String type = message.getType();
				
				mCacheStock.setUserMessageId(message.getId());
				mCacheStock.setUserMessageTitle(message.getTitle());
				mCacheStock.setUserMessageTime(message.getDate());
				
				checkType(type,message);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Handler mUIHandler;
	private MTUpgradeDialog mUpgradeDialog;
	private MTLoginDialog mLoginDialog;
	/**
	 * Built once by skipH5 and reused for every web page it opens.
	 */
	private Intent mH5Intent;
	private MTUserInfoManager userInfo = null;
	/**
	 * Video page titles; checkType case 14 picks the entry at the message content minus one.
	 */
	private int[] mVideoTitle = new int[]{R.string.string_diagnosis_video,R.string.string_pick_video,R.string.string_fire_video};
	private String notifyMsgType = "";
	private String notifyMsgUrl = "";
	private String notifyMsgTitle = "";
	private String notifyMsgId = "";
	/**
	 * Set by turnToFragment when neither a type nor an id selects a message; tells UPDATE_UI to
	 * open the first listed message.
	 */
	private Boolean isNotification = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelf = this;
		setContentView(R.layout.info_message_center_layout);
		
		initView();
		
		// Without extras nothing is requested and no fragment is placed in the container.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			turnToFragment(bundle);
		}
		
	}
	
	private void initView() {
		mUIHandler = new UIHandler();
		mCacheStock = MTCacheStock.getInstance();
		mUserAPI = new UserAPI();
		mFragmentManager = getSupportFragmentManager();
		
		mTitle_text = (TextView) findViewById(R.id.title_text);
		
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mChageTextBtn = (ImageView) findViewById(R.id.change_text_size);
		mShareBtn = (ImageView) findViewById(R.id.share);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(userInfo == null){
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}
		
		// The dialogs are created on the first onResume only. checkType uses them and userInfo, so
		// it relies on onResume having run.
		if(mUpgradeDialog == null){
			mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
			mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
			
			mUpgradeDialog.setCanceledOnTouchOutside(false);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}
	}
	
	private void turnToFragment(Bundle bundle) {
		notifyMsgType = bundle.getString("notifyMsgType");
		notifyMsgUrl = bundle.getString("notifyMsgUrl");
		notifyMsgTitle = bundle.getString("notifyMsgTitle");
		notifyMsgId = bundle.getString("notifyMsgId");
		
		// Both the url and the title must be non-null. They are attached as the fragment's
		// arguments before it is shown.
		if("15".equals(notifyMsgType) && notifyMsgUrl != null && notifyMsgTitle != null){
			MTSendRedPacketsFragment mtSendRedPacketsFragment = mSelf.getMTSendRedPacketsFragment();
			/*** 附加数据，设置消息推送中的待跳转界面的动态请求地址和titile*/
			Bundle b = new Bundle();
			b.putString("notifyMsgTitle", notifyMsgTitle);
			b.putString("notifyMsgUrl", notifyMsgUrl);
			mtSendRedPacketsFragment.setArguments(b);
			mSelf.changeFragment(mtSendRedPacketsFragment,false);
		}else if(notifyMsgId != null && !"".equals(notifyMsgId)){
			mSelf.showLoadingDialog();
			mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();;
			// The reply arrives in onResponse under GetMessagesDetail, where the loading dialog is
			// dismissed.
			mUserAPI.getMessagesDetail(this, mUserToken,notifyMsgId);
		}else{
			isNotification = true;
			initData();
		}
		
	}
	
	//toggle change fragment
	public void changeFragment(Fragment fragment,boolean Perms) {
		// Replaces the contents of fragmentRoot. Perms false adds the transaction to the back
		// stack so Back returns to the previous fragment; true does not. Every call in this class
		// passes false.
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.replace(R.id.fragmentRoot, fragment);
		if (Perms == false)
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * Creates the fragment once and reuses it. Each getter also sets the header title and hides
	 * the text-size and share buttons, so the header changes as soon as it is called.
	 */
	public MTInfoCenterFragment getMTInfoCenterFragment(){
		if(mMTInfoCenterFragment == null){
			mMTInfoCenterFragment = new MTInfoCenterFragment();
		}
		mTitle_text.setText(R.string.string_message_message_center);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoCenterFragment;
	}
	
	public MTInfoSystemFragment getMTInfoSystemFragment(){
		if(mMTInfoSystemFragment == null){
			mMTInfoSystemFragment = new MTInfoSystemFragment();
		}
		mTitle_text.setText(R.string.string_message_system);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoSystemFragment;
	}
	
	public MTSendRedPacketsFragment getMTSendRedPacketsFragment() {
		if (mMTSendRedPacketsFragment == null) {
			mMTSendRedPacketsFragment = new MTSendRedPacketsFragment();
		}
		// A push title, when present, overrides the default red-packets title.
		if (TextUtils.isEmpty(notifyMsgTitle)) {
			mTitle_text.setText(R.string.string_message_red_packets);
		} else {
			mTitle_text.setText(notifyMsgTitle);
		}
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTSendRedPacketsFragment;
	}
	
	public MTInfoPastdueNotificationFragment getMTInfoPastdueNotificationFragment(){
		if(mMTInfoPastdueNotificationFragment == null){
			mMTInfoPastdueNotificationFragment = new MTInfoPastdueNotificationFragment();
		}
		mTitle_text.setText(R.string.string_message_account);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoPastdueNotificationFragment;
	}

	public MTInfoNewsPushFragment getMTInfoNewsPushFragment(){
		if(mMTInfoNewsPushFragment == null){
			mMTInfoNewsPushFragment = new MTInfoNewsPushFragment();
		}
		mTitle_text.setText(R.string.string_message_big_news);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoNewsPushFragment;
	}
	
	public MTInfoPanZhongZhiJiFragment getMTInfoPanZhongZhiJiFragment(){
		if(mMTInfoPanZhongZhiJiFragment == null){
			mMTInfoPanZhongZhiJiFragment = new MTInfoPanZhongZhiJiFragment();
		}
		mTitle_text.setText(R.string.string_message_spot_live);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoPanZhongZhiJiFragment;
	}
	
	public MTInfoDiagnosisTeachingFragment getMTInfoDiagnosisTeachingFragment(){
		if(mMTInfoDiagnosisTeachingFragment == null){
			mMTInfoDiagnosisTeachingFragment = new MTInfoDiagnosisTeachingFragment();
		}
		mTitle_text.setText(R.string.string_message_special_server);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoDiagnosisTeachingFragment;
	}
	
	public MTInfoTicketPoolFragment getMTInfoTicketPoolFragment(){
		if(mMTInfoTicketPoolFragment == null){
			mMTInfoTicketPoolFragment = new MTInfoTicketPoolFragment();
		}
		mTitle_text.setText(R.string.string_message_stock_pool);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoTicketPoolFragment;
	}
	
	public MTInfoEarlyWarningFragment getMTInfoEarlyWarningFragment(){
		if(mMTInfoEarlyWarningFragment == null){
			mMTInfoEarlyWarningFragment = new MTInfoEarlyWarningFragment();
		}
		mTitle_text.setText(R.string.string_message_stock_notify);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoEarlyWarningFragment;
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onResponse(Object response, String interfaceName,
			boolean needUpdate) {
		super.onResponse(response, interfaceName, needUpdate);
		// Dismissed for every reply, including a null one, because turnToFragment and initData
		// showed it before their requests.
		mSelf.dismissLoadingDialog();
		try {
			// A null response is turned into code NETWORK_ERROR. The catch below maps that code to the
			// network-error toast.
			if (response == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String resultData = (String) response;
			MTLog.d("response", "json=" + resultData);
			
			// Replies are routed by interface name; a reply from any other interface is ignored.
			if (interfaceName.contains("GetMessagesList")) {
				MTBaseModel result = (MTBaseModel) FastJSONParser.getBean(resultData,
						MTBaseModel.class);
				if (result != null) {
					String status = result.getCode();
					// Code 200 stores the result; a success reply with null data posts nothing to
					// the handler.
					if (status.equals("200")) {
						mDataModel = result.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else {
						// Code 990502 goes to setTokenInvalid; any other code shows the server's
						// message as a toast.
						if(status.equals("990502")){
							mSelf.setTokenInvalid(mSelf);
						}else{
							Toast.makeText(mSelf, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else if (interfaceName.contains("GetMessagesDetail")) {
				/**获取某个消息的详细信息**/
				MTBaseModel result = (MTBaseModel) FastJSONParser.getBean(resultData, MTBaseModel.class);
				if (result != null) {
					String status = result.getCode();
					if (status.equals("200")) {
						mDataModel = result.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(TURN_TO_FRAGMENT);
						}
					} else {
						if(status.equals("990502")){
							mSelf.setTokenInvalid(mSelf);
						}else{
							Toast.makeText(mSelf, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR)
				mSelf.showToast(R.string.string_net_error);
		}

	}
	
	public void checkType(String type,Message message){
		// type must be an integer string, since parseInt throws NumberFormatException on other
		// text. Types not listed, such as 3, do nothing.
		switch (Integer.parseInt(type))
		{
		//系统消息   
		case 6:
		case 10:
			mSelf.changeFragment(mSelf.getMTInfoSystemFragment(),false);
			break;				
			//推送相关   
		case 1:
		case 2:
		case 7:
		case 8:
		case 9:
			mSelf.changeFragment(mSelf.getMTInfoNewsPushFragment(),false);
			break;	    			
		case 4: //股票推送
			mSelf.changeFragment(mSelf.getMTInfoEarlyWarningFragment(),false);
			break;
		case 5: //过期提醒
			mSelf.changeFragment(mSelf.getMTInfoPastdueNotificationFragment(),false);
			break;  
		case 11:
		case 12:
			mSelf.changeFragment(mSelf.getMTInfoPanZhongZhiJiFragment(),false);
			break;
		case 13:	//金股组合推送
			// Gold-combination messages need a login and a passing checkLimits(3). Failing the
			// login shows the login dialog; failing the level check shows the upgrade dialog.
			if(userInfo.haveLogined()){
				boolean ret = checkLimits(3);
				if(ret){
					String status = message.getContent();
					if(status == null || status.equals("")){
						break;
					}else{
						// Content "0" opens combination type 1 and "1" opens type 2; other numbers
						// do nothing.
						switch (Integer.parseInt(status)) {
							case 0:
								Intent intent = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
								intent.putExtra("Combination_type", 1);
								startActivity(intent);
								mSelf.overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
								break;
			
							case 1:
								Intent intent2 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
								intent2.putExtra("Combination_type", 2);
								startActivity(intent2);
								mSelf.overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
								break;
							default:
								break;
						}
					}
				}else{
					mUpgradeDialog.setText(3);
					mUpgradeDialog.show();
				}
			}else {
				mLoginDialog.show();
			}
			break;
		case 14: //视频 
			if(userInfo.haveLogined()){
				String index = message.getContent();
				if(index == null || index.equals("")){
					break;
				}
				// Content 1, 2 or 3 opens the matching video page titled mVideoTitle[content - 1].
				// For example, content 2 opens video/index.html#/pick with the second title.
				switch(Integer.parseInt(index)){
				case 1:
					skipH5("video/index.html#/diagnosis", getResources().getString(mVideoTitle[0]));
					break;
				case 2:
					skipH5("video/index.html#/pick", getResources().getString(mVideoTitle[1]));
					break;
				case 3:
					skipH5("video/index.html#/fire", getResources().getString(mVideoTitle[2]));
					break;
					default:
						break;
				}
			}else{
				mLoginDialog.show();
			}
			
			break;
			case 15:
				// Unlike turnToFragment, no arguments are attached here.
				MTSendRedPacketsFragment mtSendRedPacketsFragment = mSelf.getMTSendRedPacketsFragment();
				mSelf.changeFragment(mtSendRedPacketsFragment,false);
				break;
		}
	}

	public boolean checkLimits(int limits) {
		// Levels 2 to 4 pass when level >= limits, and level 2 also passes for limits 5. Level 5
		// passes only for limits 2 or 5, and any other level fails. For example, level 3 with
		// limits 3 passes, but level 5 with limits 3 fails.
		int userLevel = userInfo.getUserLevel();
		switch(userLevel){
		case 2:
			if(limits == 5 || (userLevel >= limits && userLevel < 5)){
				return true;
			}
			break;
		case 3:
			if((userLevel >= limits && userLevel < 5)){
				return true;
			}
			break;
		case 4:
			if(userLevel >= limits && userLevel < 5){
				return true;
			}
			break;
		case 5:
			if(limits == 2 || limits == 5){
				return true;
			}
			break;
		}
		return false;
	}
	
	public void skipH5(String url,String content){
		// One intent with FLAG_ACTIVITY_CLEAR_TOP is reused; its path and title extras are
		// overwritten on each call.
		if(mH5Intent == null){
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", url);
		mH5Intent.putExtra("KEY_H5_CONTENT", content);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	private void initData() {
		mSelf.showLoadingDialog();
		// Requests page mPageCount, which this class leaves at 0, with 15 items. The reply comes
		// back to onResponse under GetMessagesList.
		mUserAPI.getMessagesList(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(),mPageCount, 15);
	}
	
}
