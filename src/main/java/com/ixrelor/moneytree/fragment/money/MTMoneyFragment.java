/*
 * Shows a timeline list of live messages, with a day and month badge that follows the top visible
 * row. The main path is reqWordLive: it asks the service for a given number of messages on an IO
 * thread, then on the main thread replaces mWordLiveMsgs and redraws through MoneyAdapter.
 * Pull-to-refresh goes through requestWordLive, while load-more raises reqCount by ten and
 * refetches. A second path, requestMoneyWordLive with onResponse, merges results into the existing
 * list by timestamp. The flags isXListViewRefresh and isXListViewLoadMore tell the response
 * handlers which gesture started a request.
 */
package com.ixrelor.moneytree.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTH5BaseFragment;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTMoneyFragment extends MTH5BaseFragment implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Used only as the what code of the Message built in delayMillions.
	 */
	public static final int MONEY_WORD_LIVE_REFRESH_INTERRUPT = 98;
	private FragmentHeadView mHeader;
	private LinearLayout mContentView;
	private HomepageAPI mHomepageAPI;
	public static final String YQS_WORD_LIVE = "yqs:100";
	private XListView mMoneyListView;
	private TextView mDayDate, mMonthDate;
	private BaseAdapter mMoneyLvAdapter;
	private ArrayList<MainmenuItems> mTitleItems;
	public static final int TITLE_COUNT = 8;
	private List<LiveMsg> mWordLiveMsgs;
	public static final int ADD_MORE_NORMAL_NUMS = 10;
	/**
	 * Minimum gap in milliseconds between two pull-to-refresh requests; 30*1000 is 30 seconds.
	 */
	public static final long TIME_INTERVAL = 30*1000;
	private boolean isComeFromHomePager = false;
	
	/**
	 * Start time of the last refresh that requestWordLive let through. Starting at 0 makes the
	 * first refresh always pass, since the current time minus 0 is far above 30000.
	 */
	private long lastWordLiveTime = 0;
	/**
	 * Number of messages asked for by the latest initial or load-more request; it starts at 10 in
	 * onCreateView and grows by 10 per load-more.
	 */
	private  int reqCount = 0;
	/**
	 * Set by the gesture callbacks and cleared by whichever response handler consumes it, so that
	 * handler knows to stop the list's header or footer animation.
	 */
	public boolean isXListViewRefresh = false;
	public boolean isXListViewLoadMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The initial request sets neither flag, so its response takes the plain replace branch in
		// reqWordLive.
		mHomepageAPI = new HomepageAPI();
		mContentView = (LinearLayout) inflater.inflate(
				R.layout.fragment_money_page, null);
		setupView();
		
		reqCount  = ADD_MORE_NORMAL_NUMS;
		reqWordLive(reqCount);

		SkinManager.getInstance().injectSkin(mContentView);
		return mContentView;
	}

	/**
	 * count is an index into mWordLiveMsgs, not a size. The badges are made visible even when no
	 * message exists at that index, in which case their text is left as it was.
	 */
	private void initDayAndMouth(int count) {
		mDayDate.setVisibility(View.VISIBLE);
		mMonthDate.setVisibility(View.VISIBLE);
		if (mWordLiveMsgs != null && mWordLiveMsgs.size() > count) {
			String dateTime = fixDateFormate(mWordLiveMsgs.get(count)
					.getCtime());
			// An unparseable time comes back as "- -", three characters, so the badges keep their
			// old text instead of failing in substring.
			if (dateTime.length() < 10) {
				return;
			}
			// The formatted value is yyyy-MM-dd HH:mm:ss, so characters 8 to 10 are the day and 5
			// to 7 the month; a month of "03" parses to 3 and shows as "3月".
			mDayDate.setText(dateTime.substring(8, 10));
			int mounth = Integer.valueOf(dateTime.substring(5, 7));
			mMonthDate.setText(mounth + "月");
		}
	}

	public String fixDateFormate(String d) {
		return fixDeathLine(d);

	}

	/**
	 * Converts the server's English-style time (month name first, 12-hour clock with an AM/PM
	 * marker) into zero-padded 24-hour yyyy-MM-dd HH:mm:ss. Empty input and any text that fails to
	 * parse both yield "- -", so callers check the length before taking substrings.
	 */
	public static String fixDeathLine(String time) {
		if (TextUtils.isEmpty(time)) {
			return "- -";
		}
		Date d = null;
		try {
			d = getFormatDate(time, "MMM dd, yyyy hh:mm:ss aa");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (d == null) {
			return "- -";
		}
		return getFormattedString(d, "yyyy-MM-dd HH:mm:ss");
	}

	public static Date getFormatDate(String str, String format)
			throws ParseException {
		// Locale.ENGLISH lets the month name and AM/PM marker parse whatever the device language
		// is; a new formatter is built per call.
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
		return df.parse(str);
	}

	public static String getFormattedString(Date date, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the badges to the first message whenever the page comes back, even if the list
		// was scrolled.
		initDayAndMouth(0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void setupView() {
		mHeader = (FragmentHeadView) mContentView.findViewById(R.id.header);
		mHeader.addCenterView(getString(R.string.app_name));
		mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back arrow closes the whole host activity, not just this fragment.
						getActivity().finish();
					}
				});
		mMoneyListView = (XListView) mContentView.findViewById(R.id.money_news);
		mMoneyListView.setPullRefreshEnable(true);
		mMoneyListView.setPullLoadEnable(true);
		mMoneyListView.setXListViewListener(this);

		mMoneyLvAdapter = new MoneyAdapter(mActivity);
		mMoneyListView.setAdapter(mMoneyLvAdapter);
		mDayDate = (TextView) mContentView.findViewById(R.id.day_date);
		// Both badges stay hidden until initDayAndMouth first runs.
		mDayDate.setVisibility(View.GONE);
		mMonthDate = (TextView) mContentView.findViewById(R.id.month_date);
		mMonthDate.setVisibility(View.GONE);

		mMoneyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem < 1) {
					return;

				}
				// the first list position is the pull-to-refresh header
				int position = firstVisibleItem - 1;
				// size >= firstVisibleItem keeps position, which is one less, inside the list; for
				// example firstVisibleItem 3 reads message 2 only when there are at least 3
				// messages.
				if (mWordLiveMsgs != null
						&& mWordLiveMsgs.size() >= firstVisibleItem) {
					String dateTime = fixDateFormate(mWordLiveMsgs.get(position)
							.getCtime());
					if (dateTime.length() < 10) {
						return;
					}
					mDayDate.setText(dateTime.substring(8, 10));
					int mounth = Integer.valueOf(dateTime.substring(5, 7));
					mMonthDate.setText(mounth + "月");
				}
			}
		});
	}

	/**
	 * Binds one message per row by reading mWordLiveMsgs directly, so any code that changes that
	 * list must call notifyDataSetChanged on this adapter afterwards.
	 */
	class MoneyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int mAppTheme = 0;

		public MoneyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mWordLiveMsgs == null ? 0 : mWordLiveMsgs.size();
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
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.fragment_money_lvitem,
						null);
				holder = new ViewHolder();
				holder.mMoneyBg = (LinearLayout) convertView
						.findViewById(R.id.money_main);
				holder.time = (TextView) convertView
						.findViewById(R.id.money_listitem_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.money_listitem_content);
				holder.timeLine = (RelativeLayout) convertView
						.findViewById(R.id.money_listitem_timeline);
				holder.moneyView = convertView.findViewById(R.id.view);
				holder.grayDashed = convertView.findViewById(R.id.grad_dashed);
				holder.redDashed = convertView.findViewById(R.id.red_dashed);
				holder.spaceView = convertView.findViewById(R.id.spaceview);
				AutoUtils.auto(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The skin tag and skin injection are repeated on every bind, recycled rows included.
			holder.mMoneyBg.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(holder);

			String s = fixDateFormate(mWordLiveMsgs.get(position).getCtime());
			// If the time is "- -", the fixed placeholder is used instead, so the row shows
			// "00:00:00"; otherwise characters from 11 on are the HH:mm:ss part.
			if (s == null || s.length() < 11) {
				s = "0000-01-01 00:00:00";
			}
			holder.time.setText(s.substring(11, s.length()));
			holder.content
					.setText(mWordLiveMsgs.get(position).getContent());
			holder.redDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			holder.grayDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// Only row 0 shows the spacer. The else branch must hide it again, because a recycled
			// view may have been row 0 before.
			if (position == 0) { // first
				holder.spaceView.setVisibility(View.VISIBLE);
				holder.grayDashed.setVisibility(View.VISIBLE);
				holder.moneyView.setVisibility(View.VISIBLE);
				holder.redDashed.setVisibility(View.GONE);
			} else {
				holder.spaceView.setVisibility(View.GONE);
				holder.grayDashed.setVisibility(View.VISIBLE);
				holder.moneyView.setVisibility(View.VISIBLE);
				holder.redDashed.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			LinearLayout mMoneyBg;
			TextView time, content, date, day, month;
			RelativeLayout timeLine;
			View moneyView, grayDashed, redDashed, spaceView;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	
	@Override
	public void onRefresh() {
		// When the refresh is not dropped, reqCount restarts at 0, so the next load-more asks for 10 rows again.
		if (System.currentTimeMillis() - lastWordLiveTime >= TIME_INTERVAL) {
			reqCount = 0;
		}
		// The refresh asks for 5 messages, and its response replaces the whole list. The flag is
		// set even when requestWordLive turns the request away within 30 seconds.
		isXListViewRefresh = true;
		requestWordLive(5);
	}

	@Override
	public void onLoadMore() {
		// Load-more is sent only when a list is already shown; otherwise the footer is stopped at
		// once so it does not keep spinning.
		if (mWordLiveMsgs != null && mWordLiveMsgs.size() > 0) {
			isXListViewLoadMore = true;
			// Each load-more refetches the full count rather than one page: with reqCount at 10,
			// the next request asks for 20 messages and the response replaces the list.
			reqCount += ADD_MORE_NORMAL_NUMS;
			reqWordLive(reqCount);
		} else {
			mMoneyListView.stopLoadMore();
		}
	}

	/**
	 * Called after a gesture-driven response or error. It stops both the header and footer
	 * animations and stamps the current HH:mm:ss as the last refresh time.
	 */
	public void onLoad() {
		mMoneyListView.stopRefresh();
		mMoneyListView.stopLoadMore();
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		String dateString = formatter.format(currentTime);
		mMoneyListView.setRefreshTime(dateString);
	}

	public void delayMillions(long millions) {
		Message msg = new Message();
		msg.what = MONEY_WORD_LIVE_REFRESH_INTERRUPT;
	}

	/**
	 * 30秒钟内只能刷新一次
	 * @param count
	 */
	public void requestWordLive(int count) {
		long current = System.currentTimeMillis();
		if(current - lastWordLiveTime  < TIME_INTERVAL){
			mMoneyListView.stopRefresh();
			return ;
		}
		// The time is stamped before the request is sent, so a request that later fails still
		// blocks the next refresh for 30 seconds.
		lastWordLiveTime = current;
		reqWordLive( count);
		
	}

	public void reqWordLive( int count) {
		HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class)
				.getWordLive(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getWordLive(count)))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResp<String>>() {
					
					@Override
					public void onNext(BaseResp<String> resp) {
						// "8200" marks success; any other code only shows the server message as a
						// toast and leaves the list as it was.
						if (resp.getCode().equals("8200")) {
							ArrayList<LiveMsg> msgs = (ArrayList<LiveMsg>) FastJSONParser.getBeanList(resp.getResult(), LiveMsg.class);
							// The load-more flag is tested first, so if both flags are set only
							// this branch runs and isXListViewRefresh stays set.
							if(isXListViewLoadMore){						
								isXListViewLoadMore = false;
								mWordLiveMsgs = msgs;
								mMoneyLvAdapter.notifyDataSetChanged();
								
								// Jumps to the first row the load-more added: with reqCount 20 the
								// list is positioned at 10 and the badges read message 10. After a
								// refresh has reset reqCount to 0, the first load-more gives 10 -
								// 10 = 0 and no jump happens.
								if(reqCount - ADD_MORE_NORMAL_NUMS > 0){
									mMoneyListView.setSelection(reqCount - ADD_MORE_NORMAL_NUMS);
									initDayAndMouth(reqCount - ADD_MORE_NORMAL_NUMS);
								}
								onLoad();
							} else if(isXListViewRefresh){
								isXListViewRefresh = false;
								mWordLiveMsgs = msgs;
								mMoneyLvAdapter.notifyDataSetChanged();
								initDayAndMouth(0);
								onLoad();
							} else {
								mWordLiveMsgs = msgs;
								mMoneyLvAdapter.notifyDataSetChanged();
								initDayAndMouth(0);
							}
							
						}else{
							ToastUtil.showToast(resp.getMsg());
						}
					}
					
					@Override
					public void onError(Throwable e) {
						// Clearing both flags and calling onLoad stops whichever animation is
						// running; no message is shown to the user.
						isXListViewRefresh = false;
						isXListViewLoadMore = false;
						onLoad();
						
					}
					
					@Override
					public void onCompleted() {
						
					}
				});
	}
	public void requestMoneyWordLive(int count, String start) {
		// null, empty and "0" all mean no start point and are sent as null.
		if (start == null || "".equals(start) || "0".equals(start)) {
			mHomepageAPI.getWordLive(this, YQS_WORD_LIVE, count + "", null);
		} else {
			mHomepageAPI.getWordLive(this, YQS_WORD_LIVE, count + "", start);
		}
	}

	@Override
	public void onResponse(Object result, String id, boolean isLocal) {
		try {
			// Only responses whose id contains WordLive are handled; parse errors and any other
			// exception are caught and printed below.
			if (id.contains("WordLive")) {
				MTBaseModel baseModel = JSON.parseObject(String.valueOf(result),
						MTBaseModel.class);
				if (baseModel == null) {
					return;
				}
				if (baseModel.getResult() == null) {
					return;
				}
				// When this flag is set, the incoming list replaces the current one and the view
				// jumps to row 4, with the badges taken from message 4.
				if (isComeFromHomePager) {
					isComeFromHomePager = false;
					mWordLiveMsgs = baseModel.getResult().getMsgs();
					mMoneyLvAdapter.notifyDataSetChanged();
					mMoneyListView.setSelection(4);
					initDayAndMouth(4);
				} else {
					// 有数据的情况下
					if (mWordLiveMsgs != null && mWordLiveMsgs.size() != 0) {
						// The badges are shown here without new text; initDayAndMouth is called
						// only in the empty-list branch below.
						mDayDate.setVisibility(View.VISIBLE);
						mMonthDate.setVisibility(View.VISIBLE);
						if (isXListViewRefresh) {
							// 刷新的情况下
							isXListViewRefresh = false;
							List<LiveMsg> liveMsgs = baseModel.getResult()
									.getMsgs();
							// Times are compared as yyyy-MM-dd HH:mm:ss strings, which are
							// zero-padded and fixed width, so string order equals time order. "-
							// -" sorts below any digit: an unparseable incoming time is never
							// taken as newer, while an unparseable local head lets every parsed
							// incoming message through.
							String localLatestTime = fixDateFormate(mWordLiveMsgs
									.get(0).getCtime());
							List<LiveMsg> addMsgs = new ArrayList<LiveMsg>();
							if (liveMsgs != null) {
								for (LiveMsg liveMsg : liveMsgs) {
									if (fixDateFormate(liveMsg.getCtime()).compareTo(
											localLatestTime) > 0) {
										addMsgs.add(liveMsg);
									}
								}
							}
							// Newer messages go in front of the old ones. addMsgs copies the old
							// rows before mWordLiveMsgs is cleared; clearing first would lose
							// them, since the same list object is then refilled for the adapter.
							addMsgs.addAll(mWordLiveMsgs);
							mWordLiveMsgs.clear();
							mWordLiveMsgs.addAll(addMsgs);
							mMoneyLvAdapter.notifyDataSetChanged();
							onLoad();
						} else if (isXListViewLoadMore) {
							// 加载更多的情况下
							isXListViewLoadMore = false;
							List<LiveMsg> liveMsgs = baseModel.getResult()
									.getMsgs();

							List<LiveMsg> addMsgs = new ArrayList<LiveMsg>();
							// Load-more keeps the current rows and appends every incoming message
							// as it comes, with no time or duplicate check.
							addMsgs.addAll(mWordLiveMsgs);
							if (liveMsgs != null) {
								for (LiveMsg liveMsg : liveMsgs) {
									addMsgs.add(liveMsg);
								}
							}
							mWordLiveMsgs.clear();
							mWordLiveMsgs.addAll(addMsgs);
							mMoneyLvAdapter.notifyDataSetChanged();
							onLoad();
						} else {
							// Same merge as the refresh branch, but without onLoad, since no
							// gesture animation is running.
							List<LiveMsg> liveMsgs = baseModel.getResult()
									.getMsgs();
							String localLatestTime = fixDateFormate(mWordLiveMsgs.get(0)
									.getCtime());
							List<LiveMsg> addMsgs = new ArrayList<LiveMsg>();

							if (liveMsgs != null) {
								for (LiveMsg liveMsg : liveMsgs) {
									if (fixDateFormate(liveMsg.getCtime()).compareTo(
											localLatestTime) > 0) {
										addMsgs.add(liveMsg);
									}
								}
							}
							addMsgs.addAll(mWordLiveMsgs);
							mWordLiveMsgs.clear();
							mWordLiveMsgs.addAll(addMsgs);
							mMoneyLvAdapter.notifyDataSetChanged();
						}
					} else {
						// With nothing shown yet, the response replaces the list and the badges
						// take message 0.
						mWordLiveMsgs = baseModel.getResult().getMsgs();
						mMoneyLvAdapter.notifyDataSetChanged();
						initDayAndMouth(0);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Destroying this fragment also finishes its host activity before the superclass teardown
		// runs.
		getActivity().finish();
		super.onDestroy();
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
