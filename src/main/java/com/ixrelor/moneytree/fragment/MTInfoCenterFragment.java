/*
 * Shows the user's message list for the message center activity and sends a tap to the screen that
 * matches the message's type code. onResume asks UserAPI for one page of 15 messages. onResponse
 * parses the reply and posts UPDATE_UI to UIHandler, which either replaces the list or adds the
 * new page to it and then refreshes the adapter. The adapter adds a "load more" row after a full
 * page; tapping it moves mPageCount on and asks for the next page. Taps on a message go through
 * MTCacheStock, then checkType, which may check login state and user level before it opens a
 * fragment, an activity or an H5 page.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Message;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.util.List;

public class MTInfoCenterFragment extends MTBaseFragment {
	public final String TAG = "MTInfoCenterFragment";

	/**
	 * Host activity, cast once per onCreateView; checkType depends on its fragment getters and
	 * changeFragment.
	 */
	private MTMessageCenterActivity mSelf;
	private View mContentView;
	private ListView mListView;
	private BaseAdapter mAdapter;
	/**
	 * Null until the first successful reply; the adapter, the click listener and UIHandler all
	 * share this list.
	 */
	private List<Message> mMessageList;
	private Handler mUIHandler;
	private UserAPI mUserAPI;
	private boolean mIsFirstIn;
	private Intent mH5Intent;
	/**
	 * Zero-based page index sent with each request; only the load-more row increases it.
	 */
	private int mPageCount;
	private MTDataModel mDataModel;
	private MTCacheStock mCacheStock;
	/**
	 * Set lazily in onResume, as are both dialogs, so checkType needs onResume to have run before
	 * any tap.
	 */
	private MTUserInfoManager userInfo = null;
	private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog;
	/**
	 * The what value UIHandler acts on; other message codes fall through to the default handling.
	 */
	private final int UPDATE_UI = 1;
	
	private Drawable MESSAGE_CENTER_ICON_ACCOUNT_MES;
	private Drawable MESSAGE_CENTER_ICON_BIG_NEWS;
	private Drawable MESSAGE_CENTER_ICON_NEWEST_ACTIVITY;
	private Drawable MESSAGE_CENTER_ICON_PRIVILEGE;
	private Drawable MESSAGE_CENTER_ICON_RED_PACKETS;
	private Drawable MESSAGE_CENTER_ICON_SPOT_LIVE;
	private Drawable MESSAGE_CENTER_ICON_STOCK_WARN;
	private Drawable MESSAGE_CENTER_ICON_SYSTEM_MSG;
	
	/**
	 * In checkType, message content 1, 2 and 3 select index 0, 1 and 2 here.
	 */
	private int[] mVideoTitle = {
			R.string.string_diagnosis_video,
			R.string.string_pick_video,
			R.string.string_fire_video
	};
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mSelf = (MTMessageCenterActivity)getActivity();
		// A view can have only one parent, so a view kept from an earlier call is detached before
		// it is returned again.
		if (mContentView == null){
			mContentView = inflater.inflate(R.layout.info_message_center_fragment, null);
			setupViews();
		}else{
			removeFromParent(mContentView);  
		}
		return mContentView;
	}
	
	private void setupViews(){
		// May load nothing if the fragment is not yet added; setItemTitle loads the icons again
		// when they are still null.
		getImage();
		
		// Created on the UI thread here, so messages sent from onResponse are handled on that
		// thread.
		mUIHandler = new UIHandler();
		mCacheStock = MTCacheStock.getInstance();
		mListView = (ListView) mContentView.findViewById(R.id.message_center_list);
		mUserAPI = new UserAPI();
		mAdapter = new MessageCenterListAdapter(mSelf);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001, "messageDetail");

				// Clears earlier values before the chosen message's id, title and date are stored
				// for the screen that opens next.
				mCacheStock.clear();
				mCacheStock.setUserMessageId(mMessageList.get(position).getId());
				mCacheStock.setUserMessageTitle(mMessageList.get(position).getTitle());
				mCacheStock.setUserMessageTime(mMessageList.get(position).getDate());
				
				checkType(mMessageList.get(position).getType(), mMessageList.get(position));
			}
		});
		mIsFirstIn = true;
	}
	
	private void getImage(){
		// getResources needs an attached fragment, so loading waits until isAdded is true.
		if(isAdded()){
			MESSAGE_CENTER_ICON_ACCOUNT_MES = getResources().getDrawable(R.drawable.message_center_icon_account_msg);
			MESSAGE_CENTER_ICON_BIG_NEWS = getResources().getDrawable(R.drawable.message_center_icon_big_news);
			MESSAGE_CENTER_ICON_NEWEST_ACTIVITY = getResources().getDrawable(R.drawable.message_center_icon_newest_activity);
			MESSAGE_CENTER_ICON_PRIVILEGE = getResources().getDrawable(R.drawable.message_center_icon_privilege);
			MESSAGE_CENTER_ICON_SPOT_LIVE = getResources().getDrawable(R.drawable.message_center_icon_spot_live);
			MESSAGE_CENTER_ICON_STOCK_WARN = getResources().getDrawable(R.drawable.message_center_icon_stock_warn);
			MESSAGE_CENTER_ICON_SYSTEM_MSG = getResources().getDrawable(R.drawable.message_center_icon_system_msg);
			MESSAGE_CENTER_ICON_RED_PACKETS = getResources().getDrawable(R.drawable.message_center_icon_newest_activity);
		}
	}
	
	/**
	 * 根据Message的type信息跳转到不同的fragment里
	 * */
	public void checkType( String type, Message message ){
		// type must be a decimal integer string, or parseInt throws NumberFormatException; codes
		// with no case here, such as 3, do nothing when tapped.
		switch (Integer.parseInt(type)) {
		case 15:// 领取红包
			MTSendRedPacketsFragment packetsFragment = mSelf.getMTSendRedPacketsFragment();
			mSelf.changeFragment(packetsFragment, false);
			break;
		case 1:
		case 2:
		case 7:
		case 8:
		case 9: // 新闻资讯、热点投票、每日投票、问答分析、每日四问
			MTInfoNewsPushFragment infoNewsPushFragment = mSelf.getMTInfoNewsPushFragment();
			mSelf.changeFragment(infoNewsPushFragment, false);
			break;
		case 10: // 最新活动
			MTInfoSystemFragment infoActivityFragment = mSelf.getMTInfoSystemFragment();
			mSelf.changeFragment(infoActivityFragment, false);
			break;
		case 4:// 自选股预警
			MTInfoEarlyWarningFragment infoEarlyWarningFragment = mSelf.getMTInfoEarlyWarningFragment();
			mSelf.changeFragment(infoEarlyWarningFragment, false);
			break;
		case 5:// 系统服务
			MTInfoPastdueNotificationFragment infoPastdueNotificationFragment = mSelf.getMTInfoPastdueNotificationFragment();
			mSelf.changeFragment(infoPastdueNotificationFragment, false);
			break;
		case 6:// 官方消息
			MTInfoSystemFragment infoSystemFragment = mSelf.getMTInfoSystemFragment();
			mSelf.changeFragment(infoSystemFragment, false);
			break;
		case 11:// 低吸诊股
		case 12:// 炒股现场直播
			MTInfoPanZhongZhiJiFragment infoPanZhongZhiJiFragment = mSelf.getMTInfoPanZhongZhiJiFragment();
			mSelf.changeFragment(infoPanZhongZhiJiFragment, false);
			break;
		case 13: // 收藏组合补仓
			// For example, a user at level 3 with content "1" opens the combination activity with
			// Combination_type 2, while content "0" gives type 1 and any other number does
			// nothing.
			if( userInfo.haveLogined() ){
				if( checkLimits(3) ){
					String coutent = message.getContent();
					if( coutent != null && !coutent.equals("")){
						switch (Integer.parseInt(coutent)) {
						case 0:
							Intent intent = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
							intent.putExtra("Combination_type", 1);
							startActivity(intent);
							mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
							break;
						case 1:
							Intent intent1 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
							intent1.putExtra("Combination_type", 2);
							startActivity(intent1);
							mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
							break;
						}
					}
				}else{
					mUpgradeDialog.setText(3);
					mUpgradeDialog.show();
				}
			}else{
				mLoginDialog.show();
			}
			break;
		case 14: // 教学视频
			if( userInfo.haveLogined() ){
				String coutent = message.getContent();
				if( coutent != null && !coutent.equals("")){
					// Content "2" opens the "video/index.html#/pick" page titled by
					// mVideoTitle[1]; numbers outside 1 to 3 do nothing.
					switch (Integer.parseInt(coutent)) {
					case 1:
						skipH5( "video/index.html#/diagnosis", getResources().getString(mVideoTitle[0]));
						break;
					case 2:
						skipH5( "video/index.html#/pick", getResources().getString(mVideoTitle[1]));
						break;
					case 3:
						skipH5( "video/index.html#/fire", getResources().getString(mVideoTitle[2]));
						break;
					}
				}
			}else{
				mLoginDialog.show();
			}
			break;
		}		
	}
	
	/**
	 * Reuses one Intent across calls, so each call overwrites the path and title extras before the
	 * web activity starts.
	 */
	public void skipH5( String h5Path, String h5Content ){
		if( mH5Intent == null ){
			mH5Intent = new Intent( mSelf, MTPhoneGapWebActivity.class );
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", h5Path);
		mH5Intent.putExtra("KEY_H5_CONTENT", h5Content);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}
	
	/**
	 * Returns true only for these pairs: user level 2 with level 5 or level up to 2; levels 3 and
	 * 4 with any level not above their own; level 5 with level 5 or 2. For example, user 3 and
	 * level 3 give true, user 2 and level 3 give false, and user 5 and level 3 give false. Level 1
	 * and any unlisted level give false.
	 */
	public boolean checkLimits( int level ){
		
		boolean tag = false;
		int userLevel = userInfo.getUserLevel();
		
		switch (userLevel) {
		case 1:// 未注册

			break;
		case 2:// 注册用户
			// && binds tighter than ||, so this reads as level == 5 or (userLevel >= level and
			// userLevel < 5).
			if( level == 5 || userLevel >= level && userLevel < 5 ){
				tag = true;
			}
			break;
		case 3:// 诊股用户
			if( userLevel >= level && userLevel < 5 ){
				tag = true;
			}
			break;
		case 4:// 战法用户
			if( userLevel >= level && userLevel < 5 ){
				tag = true;
			}
			break;
		case 5:// 年费用户
			if( level == 5 || level == 2 ){
				tag = true;
			}
			break;
		}
		
		return tag;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The first resume always loads; later resumes load again only when nothing has been shown
		// yet, so pages already loaded are kept.
		if (mIsFirstIn){
			mIsFirstIn = false;
			initData();
		}else{
			if (mMessageList == null ||mMessageList.size() <= 0){
				initData();
			}
		}
		if(userInfo == null){
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}
		if( mUpgradeDialog == null ){
			mUpgradeDialog = new MTUpgradeDialog( mSelf, R.style.LoginDialog );
			mLoginDialog = new MTLoginDialog( mSelf, R.style.LoginDialog );
			mUpgradeDialog.setCanceledOnTouchOutside(false);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}
		
	}
	
	private void initData(){
		// The loading dialog is dismissed at the start of onResponse, whatever the outcome.
		mSelf.showLoadingDialog();
		mUserAPI.getMessagesList(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), mPageCount, 15);
	}
	
	@Override
	public void onResponse(Object json, String methodName, boolean success) {
		super.onResponse(json, methodName, success);
		
		// Any exception other than MTException, such as a failed cast or a null code, is not
		// caught here.
		mSelf.dismissLoadingDialog();
		try{
			if (json == null)
				throw new MTException(MTException.NETWORK_ERROR);
			String p_json = (String) json;
			MTLog.d("response", "json=" + p_json);
			// Replies for other API methods reach this callback too and are ignored.
			if (methodName.contains("GetMessagesList")){
				MTBaseModel getMainModel = FastJSONParser.getBean(p_json, MTBaseModel.class);
				if (getMainModel != null){
					String code = getMainModel.getCode();
					if (code.equals("200")){
						mDataModel = getMainModel.getResult();
						// The list is not touched here; UIHandler reads mDataModel when it handles
						// the message.
						mUIHandler.sendEmptyMessage(UPDATE_UI);
					}else {
						// This code makes the host mark the token invalid and skips the toast.
						if (code.equals("990502")) {
							mSelf.setTokenInvalid(mSelf);
							return;
						}
						Toast.makeText(mSelf, getMainModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}catch (MTException e){
			int exceptionCode = e.getCode();
			if (exceptionCode == MTException.NETWORK_ERROR){
				mSelf.showToast(R.string.string_net_error);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler{
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
			case UPDATE_UI:
				int unReadCount = MTUserInfoManager.getInstance(mSelf).getUnReadCount();
				if (unReadCount > 0){
					MTUserInfoManager.getInstance(mSelf).setUnReadCount(0);
				}
				// A first load or a set refresh flag replaces the whole list and clears the flag;
				// otherwise the new page is added to the end of the list already shown.
				if (mMessageList == null || MTConst.REFRESH_MESSAGE){
					MTConst.REFRESH_MESSAGE = false;
					mMessageList = mDataModel.getMessages();
				}else{
					List<Message> list = mDataModel.getMessages();
					if (list != null && list.size() > 0){
						for (int i=0; i<list.size(); i++){
							Message message = list.get(i);
							mMessageList.add(message);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Chooses the row label and background icon from the numeric type code; the same parse rule as
	 * checkType applies.
	 */
	private void setItemTitle( String type ,TextView name,ImageView image ){
		if( MESSAGE_CENTER_ICON_BIG_NEWS == null ){
			getImage();
		}
		switch (Integer.parseInt(type)) {
		
		// Several type codes share one label and icon; 3, 13 and 14 all show the privilege icon.
		case 3:
		case 13:
		case 14:
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_PRIVILEGE);
			name.setText(R.string.string_message_special_server);
			break;
		case 5:// 付款提醒
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_ACCOUNT_MES);
			name.setText(R.string.string_message_account);
			break;
		case 15:// 红包
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_RED_PACKETS);
			name.setText(R.string.string_message_red_packets);
			break;
		case 6:// 官方消息
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_SYSTEM_MSG);
			name.setText(R.string.string_message_system);
			break;
		case 4:// 股票预警
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_STOCK_WARN);
			name.setText(R.string.string_message_stock_notify);
			break;
		case 1: //新闻资讯
		case 2: // 热点投票
		case 7: // 问答分析
		case 8: // 每日投票
		case 9: // 每日四问
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_BIG_NEWS);
			name.setText(R.string.string_message_big_news);
			break;
		case 10:// 最新活动
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_NEWEST_ACTIVITY);
			name.setText(R.string.string_message_latest_activity);
			
			break;
		case 12:// 炒股现场直播
		case 11:// 逢低果仁直播间
			image.setBackgroundDrawable(MESSAGE_CENTER_ICON_SPOT_LIVE);
			name.setText(R.string.string_message_spot_live);
			break;
		// Unknown types get the generic label and the icon is cleared here.
		default:
			image.setBackgroundDrawable(null);
			name.setText(R.string.string_message_others);
			break;
		}
	}
	
	
	@SuppressLint("InflateParams") 
	class MessageCenterListAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater mInflater;
		
		public MessageCenterListAdapter(Context context){
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			// Null or empty list gives zero rows, so no load-more row appears before data arrives.
			if (mMessageList == null || mMessageList.size() <= 0)
				return 0;
			int count = mMessageList.size();
			// a full page leaves room for the "load more" row
			if (count % 15 == 0)
				count ++;

			return count;
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads mMessageList by position, so these two methods return fixed
			// values.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 数据控制句柄
		 * */
		private class DataHandler{
			public View itemBody; // 数据栏
			public ImageView image; // 消息栏左边图标
			public TextView name, time, hour, content, moreBtn;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null){
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.message_center_list_item, null);
				dataHandler.itemBody = convertView.findViewById(R.id.item_main); // 数据栏
				dataHandler.image = (ImageView) convertView.findViewById(R.id.image); // 消息栏左边图标
				dataHandler.name = (TextView) convertView.findViewById(R.id.name); // 消息栏名称（红包通知、系统服务等）
				dataHandler.time = (TextView) convertView.findViewById(R.id.time); // 回复时间 - yyyy.MM.dd
				dataHandler.hour = (TextView) convertView.findViewById(R.id.hour); // 回复时间 - HH:mm
				dataHandler.content = (TextView) convertView.findViewById(R.id.content); // 回复内容
				dataHandler.moreBtn = (TextView) convertView.findViewById(R.id.button_more); // 点击加载更多按钮
				convertView.setTag(dataHandler);
			}else{
				dataHandler = (DataHandler) convertView.getTag();
			}
			
			// Matches the extra row added by getCount; that row hides the message body and shows
			// only the more button.
			if (position == mMessageList.size()){
				dataHandler.itemBody.setVisibility(View.GONE);
				dataHandler.moreBtn.setVisibility(View.VISIBLE);
				dataHandler.moreBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The next request asks for the following page, and UIHandler adds that
						// page to the list.
						mPageCount ++;
						initData();
					}
				});
			}else{
				dataHandler.itemBody.setVisibility(View.VISIBLE);
				dataHandler.moreBtn.setVisibility(View.GONE);
				
				Message message = mMessageList.get(position);
				// Clears any image content; the type icon is set as the background by
				// setItemTitle.
				dataHandler.image.setImageURI(null);
				dataHandler.time.setText(mSelf.transferLongToDate("yyyy.MM.dd", message.getDate()));
				dataHandler.hour.setText(mSelf.transferLongToDate("HH:mm", message.getDate()));
				dataHandler.content.setText(message.getTitle());
				
				String messageType = message.getType();
				setItemTitle( messageType, dataHandler.name, dataHandler.image );
			}
			return convertView;
		}
		
	}
}
