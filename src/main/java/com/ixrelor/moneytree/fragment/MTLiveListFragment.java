/*
 * Shows a list of live-room entries for one child type, under a parent type taken from the hosting
 * MTLiveActivity, and opens MTLiveMessageDetailActivity when a row is tapped. newInstance stores
 * the child type in the argument bundle. onCreateView inflates the layout once and calls
 * setupViews, which reads that type, builds the LiveAPI and UIHandler and attaches the adapter.
 * Loading starts from setUserVisibleHint or onResume through initData, which passes this fragment
 * to LiveAPI as the callback. onResponse parses the JSON into mLiveList and posts UPDATE_UI, and
 * the handler then refreshes the adapter. mLiveList is the state shared by the response path, the
 * adapter and the click handler.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;

import java.util.List;

/**
 * 直播室fragment显示界面二级列表
 * 
 */
public class MTLiveListFragment extends MTBaseFragment implements
		AdapterView.OnItemClickListener {
	private final String TAG = "MTLiveListFragment";
	/**
	 * Argument-bundle key for the child type index written by newInstance and read back in
	 * setupViews.
	 */
	public static final String LIVE_CHILD_TYPE = "LIVE_CHILD_TYPE";
	private View mContentView;
	private Activity mSelf;

	private String mUserToken;
	/**
	 * Each successful LiveList response replaces this whole list. It stays null until the first
	 * response, and while it is null the adapter reports zero rows.
	 */
	private List<Live> mLiveList;

	private ListView mLiveAllListView;
	private BaseAdapter mLiveListAdapter;
	private LiveAPI mLiveAPI;
	/**
	 * Stays null when the fragment has no arguments. initData unboxes it, so the arguments must be
	 * set first, as newInstance does.
	 */
	private Integer mLiveChildType;
	private int mLiveParentType;

	/**
	 * Loaded once in setupViews. getView picks one of these four for author codes 1 to 4.
	 */
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_ZHU;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_LIU;

	/**
	 * Created in setupViews, which runs from onCreateView on the main thread. Because of that,
	 * UPDATE_UI is handled there and the adapter can be notified safely.
	 */
	private Handler mUIHandler;
	public final int UPDATE_UI = 1;
	/**
	 * Holds the last value passed to setUserVisibleHint, so onResume reloads only the page that is
	 * currently visible.
	 */
	private boolean mIsVisibleBoolean = false;

	/**
	 * 获取MTLiveListFragment实例
	 */
	public static MTLiveListFragment newInstance(int position) {
		MTLiveListFragment fragment = new MTLiveListFragment();
		Bundle args = new Bundle();
		args.putInt(LIVE_CHILD_TYPE, position);
		fragment.setArguments(args);

		return fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is inflated and set up only once per fragment instance. Later calls
		// return the cached view.
		if (mContentView == null) {
			mSelf = getActivity();

			mContentView = inflater.inflate(R.layout.live_list, null);

			setupViews();
		} else {
			// The cached view is passed to removeFromParent before it is returned again, because a
			// view that still has a parent cannot be added to a new container.
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	@SuppressLint("InflateParams")
	private void setupViews() {
		// Live parentType
		mLiveParentType = ((MTLiveActivity) mSelf).getLiveParentType();

		mLiveAPI = new LiveAPI();
		mUIHandler = new UIHandler();

		Bundle args = getArguments();
		if (args != null) {
			// If the bundle exists but has no entry under this key, getInt returns 0.
			mLiveChildType = args.getInt(LIVE_CHILD_TYPE);
		}

		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);

		mLiveAllListView = (ListView) mContentView.findViewById(R.id.live_list);
		// bottom footer
		View bottomView = LayoutInflater.from(mSelf).inflate(
				R.layout.live_bottom, null);
		// The footer is added as not selectable and sits after all data rows, so row positions in
		// onItemClick match the indices of mLiveList. Adding it before setAdapter also keeps older
		// Android versions working, since they reject footers added later.
		mLiveAllListView.addFooterView(bottomView, null, false);
		// adapter
		mLiveListAdapter = this.new LiveListAdapter(mSelf);
		mLiveAllListView.setAdapter(mLiveListAdapter);
		mLiveAllListView.setOnItemClickListener(this);
	}

	/**
	 * 根据获取的String[] 分别设置文本内容，分别是股票名称和代码
	 */
	private void setNameCode(TextView stockNameTV, TextView stockIdTV,
			String names) {
		// The string is split on single spaces. For "A B C" the third token "C" becomes the name
		// and the first token "A" becomes the code. With two tokens or fewer, the whole string is
		// used as the name and the code is cleared. Clearing matters because recycled rows would
		// otherwise keep an old value.
		String[] tempNames = names.split(" ");

		if (tempNames.length > 2) {
			stockNameTV.setText(tempNames[2]);// name
			stockIdTV.setText(tempNames[0]); // id
		} else {
			stockNameTV.setText(names);
			stockIdTV.setText("");
		}
	}

	/**
	 * 直播室ListViewItem点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is indexed directly because the adapter's getItem always returns null.
		Long liveId = mLiveList.get(position).getId();
		String liveIssueTime = mLiveList.get(position).getCreateTimeDate();
		String liveExpertName = mLiveList.get(position).getAuthor();
		String liveImageUrl = mLiveList.get(position).getAuthorImgurl();

		Intent intent = new Intent(mSelf, MTLiveMessageDetailActivity.class);
		intent.putExtra("LIVE_ID", liveId);
		intent.putExtra("LIVE_ISSUE_TIME",
				liveIssueTime);
		intent.putExtra("LIVE_EXPERT_NAME",
				liveExpertName);
		intent.putExtra("LIVE_IMAGE_URL", liveImageUrl);

		startActivity(intent);
		// The slide transition is applied right after startActivity, so it affects the activity
		// that was just launched.
		mSelf.overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			mIsVisibleBoolean = true;
			// mLiveAPI is null until setupViews has run. If the fragment becomes visible before
			// its view exists, the first load happens in onResume instead.
			if (mLiveAPI != null) {
				initData();
			}
		} else {
			mIsVisibleBoolean = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	public void initData() {
		((MTActivity) mSelf).showLoadingDialog();
		// The auth token is read again on every load, so a token refreshed elsewhere is picked up.
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		int liveChildType = mLiveChildType.intValue();
		// When the child type is negative, null is passed in its place. For 0 and above, the type
		// itself is sent.
		if (liveChildType < 0) {
			mLiveAPI.getLiveList(this, mUserToken, mLiveParentType, null, null,
					null, null);
		} else {
			mLiveAPI.getLiveList(this, mUserToken, mLiveParentType, mLiveChildType,
					null, null, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsVisibleBoolean) {
			initData();
		}
	}

	@Override
	public void onResponse(Object response, String apiName,
			boolean requestSuccessFlag) {
		((MTActivity) mSelf).dismissLoadingDialog();
		// The loading dialog is dismissed before anything else, so it closes on every response,
		// including failures.
		super.onResponse(response, apiName, requestSuccessFlag);
		try {
			if (response == null) {
				// A null response is turned into an MTException and caught at the bottom. Handling
				// then ends with no list update.
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String jsonStr = (String) response;
			MTLog.d("MTLiveListFragmentresponse", "json=" + jsonStr);
			// Only responses whose API name contains "LiveList" are handled here.
			if (apiName.contains("LiveList")) {
				MTBaseModel data = FastJSONParser.getBean(
						jsonStr, MTBaseModel.class);
				if (data != null) {
					String code = data.getCode();
					// "200" stores the result and triggers a refresh. "990502" marks the token
					// invalid through the host activity. Any other code shows the server's message
					// in a toast.
					if (code.equals("200")) {
						MTDataModel dataModel = data.getResult();
						if (dataModel != null) {
							mLiveList = dataModel.getLiveList();
							// The list is assigned before the message is sent, so the handler
							// always sees the new data when it notifies the adapter.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}

					} else if (code
							.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid(mSelf);
					} else {
						Toast.makeText(mSelf, data.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			e.getCode();
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_UI) {
				// Makes the ListView call getCount and getView again against the current
				// mLiveList.
				mLiveListAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 直播室LiveList之Adapter类
	 * 
	 */
	@SuppressLint("InflateParams")
	class LiveListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public LiveListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (mLiveList != null) {
				return mLiveList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Rows are not read back through getItem. onItemClick takes them straight from
			// mLiveList.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;
			View view = convertView;
			// Standard holder pattern: a new row is inflated and its child views are cached in a
			// DataHandler tag. Recycled rows reuse those cached references.
			if (view == null) {
				dataHandler = new DataHandler();
				view = mInflater.inflate(R.layout.live_item, null);

				dataHandler.expertImageView = (ImageView) view
						.findViewById(R.id.live_expert_image);
				dataHandler.expertName = (TextView) view
						.findViewById(R.id.live_expert_name);
				dataHandler.liveType = (TextView) view
						.findViewById(R.id.live_type);
				dataHandler.stockName = (TextView) view
						.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) view
						.findViewById(R.id.live_stock_id);
				dataHandler.liveTime = (TextView) view
						.findViewById(R.id.live_time);
				dataHandler.liveMessage = (TextView) view
						.findViewById(R.id.live_message);

				view.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) view.getTag();
			}

			String imageUrl = mLiveList.get(position).getAuthorImgurl();
			String expertName = mLiveList.get(position).getAuthor();
			String liveTimeTemp = mLiveList.get(position).getCreateTimeDate();
			// Drops the first five characters of the creation time, so the value must be at least
			// five characters long.
			String liveTime = liveTimeTemp.substring(5, liveTimeTemp.length());
			String liveType = mLiveList.get(position).getCtypeName();
			String stockName = mLiveList.get(position).getTitle();
			String liveMessage = mLiveList.get(position).getContent();
			// 按类型 Ctype 设置颜色和股票信息
			switch (mLiveList.get(position).getCtype()) {
			case 1:
				dataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						stockName);
				break;
			case 2:
				dataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						stockName);
				break;
			case 3:
				dataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				dataHandler.stockName.setText(stockName);
				dataHandler.stockId.setText("");
				break;
			case 4:
				dataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						stockName);
				break;
			case 5:
				dataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						stockName);
				break;
			case 6:
				dataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				setNameCode(dataHandler.stockName, dataHandler.stockId,
						stockName);
				break;
			default:
				break;
			}

			// 专家代号 authorCode
			switch (mLiveList.get(position).getAuthorCode()) {
			case 1:
				dataHandler.expertImageView
						.setBackgroundDrawable(EXPERT_IMAGE_WANG);
				break;
			case 2:
				dataHandler.expertImageView
						.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
				break;
			case 3:
				dataHandler.expertImageView
						.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
				break;
			case 4:
				dataHandler.expertImageView
						.setBackgroundDrawable(EXPERT_IMAGE_LIU);
				break;
			default:
				((MTActivity) mSelf).setViewImage(dataHandler.expertImageView,
						imageUrl);
				break;
			}

			dataHandler.expertName.setText(expertName);
			dataHandler.liveTime.setText(liveTime);
			dataHandler.liveType.setText(liveType);
			dataHandler.liveMessage.setText(liveMessage);

			return view;
		}

		/**
		 * Holds the child views of one row and is stored as the row's tag.
		 */
		private class DataHandler {
			public ImageView expertImageView;
			public TextView expertName;
			public TextView liveType;
			public TextView stockName;
			public TextView stockId;
			public TextView liveTime;
			public TextView liveMessage;
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}
}
