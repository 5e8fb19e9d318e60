/*
 * Shows one expert's live posts: a header with avatar, name, introduction and a heart-shaped
 * subscription toggle, above a list of the expert's posts. onCreate binds the views, installs a
 * scroll watcher and asks LiveAPI for the posts; onResponse parses the JSON reply and posts
 * messages to UIHandler, which fills the header from the first post and refreshes the adapter that
 * reads the shared mLiveList. The toggle runs from onClick through changeSubscriptionStatus to the
 * ExpertsRemind reply and back to UIHandler, using mIsSubscription and mIsStatusChange as shared
 * state. Scrolling swaps a detailed header for a compact one, and tapping a row opens the message
 * detail screen.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class MTLiveExpertActivity extends MTActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Prefix for the debug log of every raw JSON response.
	 */
	private final String TAG = MTLiveExpertActivity.class.getSimpleName();
	/**
	 * Message codes for mUIHandler: UPDATE_UI redraws the header and list, UPDATE_SUBSCRIPTION
	 * redraws both heart buttons.
	 */
	public final int UPDATE_UI = 1;
	public final int UPDATE_SUBSCRIPTION = 2;

	/**
	 * Avatars for author codes 1 to 4 and the two heart backgrounds, loaded once in setupViews and
	 * reused by both headers on every refresh.
	 */
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_ZHU;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_LIU;
	private Drawable LOVE_NORMAL;
	private Drawable LOVE_PRESSED;

	private ScrollView mMainScrollView;
	/**
	 * Two header variants that the scroll handler and onClick swap between VISIBLE and GONE.
	 */
	private View mLiveExpertDetailView;
	private View mLiveExpertRoughlyView;
	private TextView mLiveExpertBtnClose;
	private TextView mLiveExpertRoughtlyBtnClose;
	private ImageView mLiveExpertImageView;
	private ImageView mLiveExpertRoughtlyImageView;
	private TextView mLiveExpertBtnSubscription;
	private TextView mLiveExpertRoughtlyBtnSubscription;
	private TextView mLiveExpertName;
	private TextView mLiveExpertRoughtlyName;
	private TextView mLiveExpertIntroduce;
	private ListView mLiveExpertLiveListView;

	private LiveExpertListAdapter mLiveExpertListAdapter;
	private LiveAPI mLiveAPI;
	private Handler mUIHandler;
	/**
	 * Replaced as a whole by each successful LiveList response and read by the header, the adapter
	 * and onItemClick; it stays null until then, so the adapter reports zero rows.
	 */
	private List<Live> mLiveList;

	/**
	 * Both come from intent extras, -1 when absent, and are forwarded unchanged to both API calls.
	 */
	private int mParentType;
	private int mExpertCode;
	private int mIsSubscription;
	/**
	 * The heart flip in UIHandler is applied only while this is 1; setTitleData sets it to 1 and
	 * each toggle reply sets it to the server's count.
	 */
	private int mIsStatusChange;
	private String mUserToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupViews must come first because the scroll listener and initData use the views,
		// mLiveAPI and mUIHandler it creates.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_expert_detail);
		setupViews();
		setScrollViewTouchListener();
		initData();
	}

	private void setupViews() {
		Intent intent = getIntent();
		mParentType = intent.getIntExtra("LIVE_PARENT_TYPE", -1);
		mExpertCode = intent.getIntExtra("EXPERT_CODE", -1);
		mLiveAPI = new LiveAPI();
		// Created on the main thread, so it is bound to that Looper and the view changes it makes
		// from onResponse run there.
		mUIHandler = new UIHandler();
		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
		LOVE_NORMAL = getResources().getDrawable(R.drawable.love_normal);
		LOVE_PRESSED = getResources().getDrawable(R.drawable.love_pressed);

		mMainScrollView = (ScrollView) findViewById(R.id.main_scroll);
		mLiveExpertDetailView = findViewById(R.id.live_expert_detail);
		mLiveExpertBtnClose = (TextView) findViewById(R.id.live_expert_btn_close);
		mLiveExpertImageView = (ImageView) findViewById(R.id.live_expert_image);
		mLiveExpertBtnSubscription = (TextView) findViewById(R.id.live_expert_btn_remind);
		mLiveExpertName = (TextView) findViewById(R.id.live_expert_name);
		mLiveExpertIntroduce = (TextView) findViewById(R.id.live_expert_detail_introduce);

		mLiveExpertBtnClose.setOnClickListener(this);
		mLiveExpertBtnSubscription.setOnClickListener(this);

		mLiveExpertRoughlyView = findViewById(R.id.live_expert_roughly);
		mLiveExpertRoughtlyBtnClose = (TextView) findViewById(R.id.live_expert_roughly_btn_close);
		mLiveExpertRoughtlyImageView = (ImageView) findViewById(R.id.live_expert_roughly_image);
		mLiveExpertRoughtlyName = (TextView) findViewById(R.id.live_expert_roughly_name);
		mLiveExpertRoughtlyBtnSubscription = (TextView) findViewById(R.id.live_expert_subscription);

		// The whole compact header is clickable; tapping it brings the detailed header back
		// through onClick.
		mLiveExpertRoughlyView.setOnClickListener(this);
		mLiveExpertRoughtlyBtnClose.setOnClickListener(this);
		mLiveExpertRoughtlyBtnSubscription.setOnClickListener(this);

		mLiveExpertLiveListView = (ListView) findViewById(R.id.live_expert_live_list);
		mLiveExpertListAdapter = new LiveExpertListAdapter(this);
		mLiveExpertLiveListView.setAdapter(mLiveExpertListAdapter);
		mLiveExpertLiveListView.setOnItemClickListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {

		mMainScrollView.setSmoothScrollingEnabled(true);
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {

			// lastY is the offset read by the previous poll, and touchEventId is the message code
			// each poll uses.
			private int lastY = 0;
			private int touchEventId = 1;
			private int scrollDirection = 0;

			// Keeps polling the scroll position while it changes and switches
			// between the detailed and the compact expert header
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId
							&& lastY != mMainScrollView.getScrollY()) {
						// Reposting after 1 ms keeps reading the offset while a fling continues
						// after the finger lifts; polling stops as soon as two reads give the same
						// offset.
						handler.sendMessageDelayed(handler.obtainMessage(
								touchEventId, mMainScrollView), 1);
						int ScrollY = mMainScrollView.getScrollY();
						scrollDirection = ScrollY - lastY;
						lastY = ScrollY;
						if (scrollDirection > 0) {
							// A positive direction brings back the detailed header only while the
							// compact one is not shown. A zero or negative one shows the compact header.
							if (!mLiveExpertRoughlyView.isShown()) {
								mLiveExpertDetailView.setVisibility(View.VISIBLE);
								mLiveExpertRoughlyView.setVisibility(View.GONE);
							}
						} else {
							mLiveExpertDetailView.setVisibility(View.GONE);
							mLiveExpertRoughlyView.setVisibility(View.VISIBLE);
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Both move and up schedule a poll 5 ms later, so the header state also
					// settles after the last touch.
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling is not
				// blocked.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The close buttons of both headers finish the screen.
		case R.id.live_expert_btn_close:
			finish();
			break;
		case R.id.live_expert_roughly:
			mLiveExpertDetailView.setVisibility(View.VISIBLE);
			mLiveExpertRoughlyView.setVisibility(View.GONE);
			break;
		case R.id.live_expert_roughly_btn_close:
			finish();
			break;
		case R.id.live_expert_btn_remind:
		// Both subscription buttons, detailed and compact, share one toggle path and one state.
		// mIsSubscription holds the opposite of the shown state; the shown state is what is sent.
		case R.id.live_expert_subscription:
			changeSubscriptionStatus(mParentType, mExpertCode, mIsSubscription == 1 ? 0 : 1);
			break;
		default:
			break;
		}
	}

	private void setTitleData() {
		// The header uses only the first post; onResponse sends UPDATE_UI only for a non-empty
		// list, so index 0 exists.
		Live live = mLiveList.get(0);
		int authorCode = live.getAuthorCode();
		String author = live.getAuthor();
		String authorInfo = live.getAuthorInfo();

		// Author codes 1 to 4 use bundled images; any other code loads the post's image URL into
		// both image views through setViewImage.
		switch (authorCode) {
		case 1:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_WANG);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_WANG);
			break;
		case 2:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
			break;
		case 3:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
			break;
		case 4:
			mLiveExpertImageView.setBackgroundDrawable(EXPERT_IMAGE_LIU);
			mLiveExpertRoughtlyImageView.setBackgroundDrawable(EXPERT_IMAGE_LIU);
			break;
		default:
			setViewImage(mLiveExpertImageView, live.getAuthorImgurl());
			setViewImage(mLiveExpertRoughtlyImageView, live.getAuthorImgurl());
			break;
		}

		mLiveExpertName.setText(author);
		mLiveExpertRoughtlyName.setText(author);
		mLiveExpertIntroduce.setText(authorInfo);

		// Trace: a server value of 1 plus mIsStatusChange 1 makes UIHandler show the pressed heart
		// and store 0, the opposite of what is shown.
		mIsSubscription = mLiveList.get(0).getIsSubscribe();
		mIsStatusChange = 1;
		mUIHandler.sendEmptyMessage(UPDATE_SUBSCRIPTION);
	}

	/**
	 * Splits on single spaces; with more than two parts the third is the name and the first the
	 * code, so "ABC - Foo" gives name "Foo" and code "ABC", while "Foo" alone becomes the name
	 * with an empty code.
	 */
	private void setNameCode(TextView stockName, TextView stockId, String text) {
		String[] stock = text.split(" ");
		if (stock.length > 2) {
			stockName.setText(stock[2]);
			stockId.setText(stock[0]);
		} else {
			stockName.setText(text);
			stockId.setText("");
		}
	}

	/**
	 * The first 10 characters become the day and everything from index 11 on the time, so the
	 * separator at index 10 is dropped: "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd" and "HH:mm". A null
	 * string leaves both views as they were.
	 */
	private void setDayAndCurrentTime(TextView day, TextView time, String str) {

		if (str == null) {
			return;
		}
		String dayStr = str.substring(0, 10);
		String timeStr = str.substring(11, str.length());
		day.setText(dayStr);
		time.setText(timeStr);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position indexes mLiveList directly; the post id, time, author name and
		// image URL go to the detail screen as extras.
		Long postermsgCode = mLiveList.get(position).getId();
		String createTime = mLiveList.get(position).getCreateTimeDate();
		String authorname = mLiveList.get(position).getAuthor();
		String authorImgUrl = mLiveList.get(position).getAuthorImgurl();

		Intent intent = new Intent(this, MTLiveMessageDetailActivity.class);
		intent.putExtra("LIVE_ID", postermsgCode);
		intent.putExtra("LIVE_ISSUE_TIME", createTime);
		intent.putExtra("LIVE_EXPERT_NAME", authorname);
		intent.putExtra("LIVE_IMAGE_URL", authorImgUrl);
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	private void initData() {
		showLoadingDialog();
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		// The request is answered asynchronously through onResponse, which also closes the loading
		// dialog opened here.
		mLiveAPI.getLiveList(this, mUserToken, mParentType,
				6, mExpertCode, null, null);
	}

	private void changeSubscriptionStatus(int parentType, int experId,
			int isSubscri) {
		showLoadingDialog();
		// Inverts the shown state it receives: a shown unsubscribed heart (0) sends 1, a shown
		// subscribed heart sends 0.
		if (isSubscri == 0) {
			mLiveAPI.getExpertsRemind(this, mUserToken, parentType, experId, 1);
		} else {
			mLiveAPI.getExpertsRemind(this, mUserToken, parentType, experId, 0);
		}
	}

	@Override
	public void onResponse(Object result, String api, boolean isPullDown) {
		super.onResponse(result, api, isPullDown);
		// The dialog is closed before any parsing, so it closes on every reply, including null or
		// failed ones.
		dismissLoadingDialog();
		try {
			if (result == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			} else {
				String jsonStr = (String) result;
				MTLog.d(TAG + "response", "json=" + jsonStr);
				// Replies are routed by a substring of the API name; any other name is ignored.
				if (api.contains("LiveList")) {
					MTBaseModel bean = FastJSONParser.getBean(jsonStr,
							MTBaseModel.class);
					if (bean != null) {
						String code = bean.getCode();
						if (code.equals("200")) {
							MTDataModel datamodel = bean.getResult();
							if (datamodel != null) {
								mLiveList = datamodel.getLiveList();
								// A null or empty list sends no message, so the header and list
								// keep their earlier state.
								if (mLiveList != null && mLiveList.size() > 0) {
									mUIHandler.sendEmptyMessage(UPDATE_UI);
								}
							}
						} else {
							Toast.makeText(this, bean.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (api.contains("ExpertsRemind")) {
					MTBaseModel bean = FastJSONParser.getBean(jsonStr,
							MTBaseModel.class);
					if (bean != null) {
						String code = bean.getCode();
						if (code.equals("200")) {
							MTDataModel data = bean.getResult();
							if (data != null) {
								// Only a count of 1 makes UIHandler flip the hearts and
								// mIsSubscription; any other count leaves both unchanged.
								mIsStatusChange = data.getCount();
								mUIHandler.sendEmptyMessage(UPDATE_SUBSCRIPTION);
							}
						} else if (code.equals("990502")) {
							// This code is handed to setTokenInvalid instead of being shown as a
							// toast.
							setTokenInvalid(this);
						} else {
							Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			// A null result ends here with nothing shown beyond the closed dialog.
			e.getCode();
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				setTitleData();
				mLiveExpertListAdapter.notifyDataSetChanged();
				break;
			case UPDATE_SUBSCRIPTION:
				// Example: with mIsSubscription 0 after the first draw, a successful unsubscribe
				// shows the normal heart and stores 1, so the next click passes 0 and
				// changeSubscriptionStatus sends 1.
				if (mIsStatusChange == 1) {

					if (mIsSubscription == 1) {
						mLiveExpertBtnSubscription.setBackground(LOVE_PRESSED);
						mLiveExpertRoughtlyBtnSubscription
								.setBackground(LOVE_PRESSED);
						mIsSubscription = 0;
					} else {
						mLiveExpertBtnSubscription.setBackground(LOVE_NORMAL);
						mLiveExpertRoughtlyBtnSubscription
								.setBackground(LOVE_NORMAL);
						mIsSubscription = 1;
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@SuppressLint("InflateParams")
	class LiveExpertListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public LiveExpertListAdapter(Context context) {
			super();
			this.mContext = context;
			this.mInflater = LayoutInflater.from(this.mContext);
		}

		/**
		 * Holds one row's views in the row's tag so recycled rows skip the findViewById lookups.
		 */
		private class DataHandler {
			public TextView liveType;
			public TextView stockName;
			public TextView stockId;
			public TextView liveMessage;
			public TextView day;
			public TextView time;
		}

		@Override
		public int getCount() {
			if (mLiveList != null) {
				return mLiveList.size();
			} else {
				return 0;
			}
		}

		/**
		 * Neither item nor id is used; onItemClick reads posts from mLiveList by position.
		 */
		@Override
		public Object getItem(int id) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup group) {
			DataHandler mDataHandler = null;
			// A null view means a new row that must be inflated and tagged; otherwise the recycled
			// row's holder is reused.
			if (view == null) {
				mDataHandler = new DataHandler();
				view = mInflater.inflate(R.layout.live_expert_live_list_item,
						null);
				mDataHandler.liveType = (TextView) view
						.findViewById(R.id.live_type);
				mDataHandler.stockName = (TextView) view
						.findViewById(R.id.live_stock_name);
				mDataHandler.stockId = (TextView) view
						.findViewById(R.id.live_stock_id);
				mDataHandler.liveMessage = (TextView) view
						.findViewById(R.id.live_message);
				mDataHandler.day = (TextView) view.findViewById(R.id.live_day);
				mDataHandler.time = (TextView) view
						.findViewById(R.id.live_time);
				view.setTag(mDataHandler);
			} else {
				mDataHandler = (DataHandler) view.getTag();
			}

			String ctypeName = mLiveList.get(index).getCtypeName();
			String title = mLiveList.get(index).getTitle();
			String cotent = mLiveList.get(index).getContent();
			String timeDate = mLiveList.get(index).getCreateTimeDate();

			// Types 1 and 5 are red, 2 and 4 green, 3 and 6 yellow; type 3 shows the whole title
			// with an empty code, the others split it with setNameCode, and other types set
			// neither color nor name fields.
			switch (mLiveList.get(index).getCtype()) {
			case 1:
				mDataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(mDataHandler.stockName, mDataHandler.stockId, title);
				break;
			case 2:
				mDataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(mDataHandler.stockName, mDataHandler.stockId, title);
				break;
			case 3:
				mDataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				mDataHandler.stockName.setText(title);
				mDataHandler.stockId.setText("");
				break;
			case 4:
				mDataHandler.liveType.setTextColor(MTConst.GREEN);
				setNameCode(mDataHandler.stockName, mDataHandler.stockId, title);
				break;
			case 5:
				mDataHandler.liveType.setTextColor(MTConst.RED);
				setNameCode(mDataHandler.stockName, mDataHandler.stockId, title);
				break;
			case 6:
				mDataHandler.liveType.setTextColor(MTConst.YELLOW_FOR_LIVE);
				setNameCode(mDataHandler.stockName, mDataHandler.stockId, title);
				break;
			default:
				break;
			}

			mDataHandler.liveType.setText(ctypeName);
			mDataHandler.liveMessage.setText(cotent);
			// Type name, content and time are set for every row whatever its type.
			setDayAndCurrentTime(mDataHandler.day, mDataHandler.time, timeDate);

			return view;
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
