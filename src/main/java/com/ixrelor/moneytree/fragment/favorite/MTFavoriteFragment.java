/*
 * Shows the user's saved stocks and keeps their quotes fresh while the screen is visible.
 * onCreateView builds rows from the saved-stock singleton. A main-looper handler then runs a tick
 * every 6000 ms that posts one batched quote request for rows not fetched in the last 6000 ms. The
 * HTTP callback parses the reply on an Rx computation thread, updates the row objects in place,
 * and posts the list swap and a re-sort back to the main thread. EventBus events, sync callbacks
 * and header clicks re-read the saved list, clear it on exit, or open other screens; EventBus
 * registration starts in onCreate and ends in onDestroy.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.events.ExitEvent;
import com.ixrelor.moneytree.bean.events.LoginUserEvent;
import com.ixrelor.moneytree.bean.events.ManagerStockEvent;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.my.MTUserInfoMessageActivity;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class MTFavoriteFragment extends MTBaseFragment implements
		MTSavedCustomStockUtil.OnSyncFromNetworkListener,
		FavoriteLayuout.IFavoriteClick, FavoriteLayuout.IVisibleChanged,
		UserManagerHelper.NotReadMessageObs {
	/**
	 * Message codes for handleUI: 1 << 13 is 8192, and OR-ing in 1 << 1 gives 8194, so the two
	 * what values differ.
	 */
	private final int MSG_LOAD_UI_DATA = 0x0001 << 13;
	private final int MSG_UPDATE_TIME = 0x0001 << 13 | 0x0001 << 1;
	/**
	 * Serves both as the delay between refresh ticks and as the minimum age of a row's last
	 * request before it is fetched again.
	 */
	private final long TIME_UPDATE_TIME_INTERVAL = 6000; // ms

	private Handler mUIHandler; // UI Handler
	private MTActivity mAct;
	private ArrayList<StockListItemData> mListData;
	private List<MTCustomStockModel> mSavedCustomStockModels;
	private MTLoginDialog mLoginDialog;

	/**
	 * 自选组件
	 */
	FavoriteLayuout mContentView;
	/**
	 * 自选数据集合管理类
	 */
	MTSavedCustomStockUtil mSavedCustomStockUtil;
	/**
	 * 加载网络数据请求标识
	 */
	private String mRequestStr;

	private int mUnreadCount = 0;

	/**
	 * 请求页面数据回调
	 */
	HttpCallBack<String> listener = new HttpCallBack<String>() {
		// The reply is pushed through an Rx Observable on the computation scheduler, so
		// resolveResultDatas runs off the main thread and must hand UI changes back by posting to
		// the main looper.
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(final String baseResp) {
			Observable.just(baseResp)
					.subscribeOn(Schedulers.computation())
					.observeOn(Schedulers.computation())
					.subscribe(new Subscriber<String>() {

						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
						}

						@Override
						public void onNext(String arg0) {
							resolveResultDatas(baseResp);
						}
					});

		}

		// A failed request changes nothing; the rows were already stamped with their request time,
		// so a later tick includes them again once 6000 ms have passed.
		@Override
		public void onFailure(String errorMsg) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mAct = (MTActivity) getActivity();
		// The handler and the content view are created once per fragment and reused when the view
		// is recreated; the old view is detached from its previous parent before being returned
		// again.
		if (mUIHandler == null) {
			mUIHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message inputMessage) {
					handleUI(inputMessage);
				}
			};
		}
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance();
		// The fragment becomes the sync listener, so onCompleted or onFail runs when a network
		// sync of saved stocks ends.
		mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
		mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
		if (mContentView == null) {
			mContentView = new FavoriteLayuout(getActivity());
		} else {
			removeFromParent(mContentView);
		}
		mContentView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mContentView.setIFavoriteClick(this);
		mContentView.setIVisibleChanged(this);
		// Called directly with null to bind the market view into MTCommonPlate; the event argument
		// is not read.
		onUpdateTaskMainEvent(null);
		resumeDatas(null);
		return mContentView;
	}

	private void handleUI(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_UI_DATA:
			mContentView.setData(mListData);
			break;
		// Runs one refresh, then clears queued ticks before scheduling the next, so one tick is
		// pending after this step and the refresh repeats every 6000 ms until onVisibilityChanged
		// removes it.
		case MSG_UPDATE_TIME:
			updateCurrent();
			mUIHandler.removeMessages(MSG_UPDATE_TIME);
			mUIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME,
					TIME_UPDATE_TIME_INTERVAL);
			break;
		}
	}

	/**
	 * 同步完成后重新读取自选数据并刷新
	 */
	@Override
	public void onCompleted() {
		// The saved list is read again and the rows are rebuilt if the set of stocks changed.
		if (mAct != null)
			mAct.dismissLoadingDialog();
		mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();
		resumeDatas(null);
	}

	@Override
    public void onFail() {
        if (mAct != null)
            mAct.dismissLoadingDialog();
    }

	/**
	 * Saved models and rows are compared as sets of "stockId.marketId" keys. With equal sizes and
	 * every saved key found among the rows, the rows keep their quote data and only a tick is
	 * sent. Example: saved A.1, B.2 against rows A.1, C.2 leaves B.2 in the set, so the rows are
	 * rebuilt. Duplicate keys collapse in the set.
	 */
	private void updateList() {

		try {
			// 新增或者删除，重新初始化所有数据,UI线程
			boolean needsRebuild = true;
			if (mListData != null
					&& mSavedCustomStockModels.size() == mListData.size()) {
				HashSet<String> temp = new HashSet<String>();
				for (MTCustomStockModel e : mSavedCustomStockModels) {
					temp.add(e.getStockId() + "." + e.getMarketId());
				}
				for (StockListItemData e : mListData) {
					temp.remove(e.getStockId() + "." + e.getMarketId());
				}
				needsRebuild = temp.size() > 0;
				temp.clear();
			}
			if (!needsRebuild) {
				mUIHandler.sendEmptyMessage(MSG_UPDATE_TIME);
				return;
			}
			// 初始化所以数据,包括最新的序列化数据，UI线程
			mListData = new ArrayList<>();
			// New rows start without quotes; the tick queued after MSG_LOAD_UI_DATA fetches them.
			for (final MTCustomStockModel e : mSavedCustomStockModels) {
				StockListItemData data = new StockListItemData(e);
				mListData.add(data);
			}
			mUIHandler.sendEmptyMessage(MSG_LOAD_UI_DATA);
			mUIHandler.sendEmptyMessage(MSG_UPDATE_TIME);

		} catch (Exception e) {
		}

	}

	/**
	 * 定时刷新数据
	 */
	private void updateCurrent() {
		// 包括定时更新时间和最新数据
		requestStockTime();
	}

	/**
	 * Builds one key list such as "A.1,B.2," (trailing comma included) from rows whose last
	 * request is at least 6000 ms old by uptimeMillis: a row stamped at 10000 is skipped at 14000
	 * and included from 16000. Every row passing the age check is stamped, even one left out of
	 * the request for a missing id or negative market.
	 */
	private void requestStockTime() {
		String lines = "";
		for (int pos = 0; pos < mListData.size(); pos++) {
			StockListItemData data = mListData.get(pos);
			if (SystemClock.uptimeMillis() - data.getLastTime() < TIME_UPDATE_TIME_INTERVAL) {
				continue;
			}
			if (!TextUtils.isEmpty(data.getStockId()) && data.getMarketId() >= 0)
				lines = lines + data.getStockId() + "." + data.getMarketId()
						+ ",";
			data.setLastTime(SystemClock.uptimeMillis());
		}
		if (!TextUtils.isEmpty(lines)) {
			// All three data kinds are asked for at once; resolveResultDatas checks this string to
			// decide which parts of the reply to read.
			mRequestStr = "timeline,marketstocks,minsline";
			// The same tag is used for the post below, so a new request cancels one still in
			// flight.
			CallHelper.cancelCall("fav_" + mRequestStr);
			Map map = MapParamsHelper.getStockBaseMap(mRequestStr, lines, null,
					null, "2");
			NetHelper.getPostJsonData(map,
					"tbdp/stock/product/tes", listener,
					"fav_" + mRequestStr, String.class, true);
		}
	}

	/**
	 * 更新完数据后刷新布局
	 */
	public void updateStockView() {

		// Reorders the rows to match the saved order. Each existing row is reused through a
		// "marketId_stockId" key, so its quote data survives, and new rows are made for stocks not
		// yet shown. Rows with an empty stock id are never reused.
		final HashMap<String, StockListItemData> hashMap = new HashMap<>();
		for (final StockListItemData e : mListData) {
			if (TextUtils.isEmpty(e.getStockId())) {
				continue;
			}
			hashMap.put(e.getMarketId() + "_" + e.getStockId(), e);
		}
		mListData.clear();
		for (final MTCustomStockModel e : mSavedCustomStockModels) {
			if (hashMap.containsKey(e.getMarketId() + "_" + e.getStockId()))
				mListData.add(hashMap.get(e.getMarketId() + "_"
						+ e.getStockId()));
			else {
				StockListItemData data = new StockListItemData(e);
				mListData.add(data);
			}
		}
		mContentView.setData(mListData);
	}

	@Override
	public void onVisibilityChanged(boolean isVisibility) {
		super.onVisibilityChanged(isVisibility);
		if (!isInitComplete) {
			return;
		}
		// Becoming visible restarts the tick after one interval; hiding removes queued ticks so no
		// requests run while hidden.
		if (isVisibility) {
			mUIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME,
					TIME_UPDATE_TIME_INTERVAL);
		} else {
			mUIHandler.removeMessages(MSG_UPDATE_TIME);
		}
	}

	@Override
	public void onVisibleChanged(boolean selected, int pos, int changed) {

	}

	@Override
	public void onIndexItemClick(int pos) {

	}

	/**
	 * 根据未读消息数显示消息或模拟炒股入口
	 * 
	 * @param count
	 */
	private void initSimAndNotReadMessages(int count) {
		this.mUnreadCount = count;
		// A positive count shows the unread badge; zero or a negative count shows the
		// simulated-trading entry, which also decides where a HEAD_LEFT click goes.
		if (mUnreadCount > 0) {
			mContentView.showMsg(mUnreadCount);
		} else {
			mContentView.showSimulation();
		}
	}

	private void resumeDatas(final UpdateTaskEvent mainEvent) {
		updateList();
	}

	/**
	 * Time of the last accepted edit tap, used only to ignore taps within 1700 ms of it.
	 */
	private long lastSyncTime = 0;

	/**
	 * 处理请求数据回调事件
	 * 
	 * @param baseResp
	 */
	private void resolveResultDatas(String baseResp) {
		// 处理请求过来的实时数据
		if (mListData != null) {
			// Results are written into a copy, then mListData is cleared and refilled on the main
			// thread. This method runs on a computation thread.
			final ArrayList<StockListItemData> temp = new ArrayList<>();
			// temp holds the same row objects as mListData, so the setters below change those rows
			// directly.
			temp.addAll(mListData);
			for (StockListItemData itemData : temp) {
				// Reply entries are looked up by the same "stockId.marketId" key used in the
				// request; rows missing from the reply are skipped.
				Map map = ResponseBean
						.getMapBaseResult(baseResp);
				if (mRequestStr.contains("timeline")) {
					for (StockListItemData item : temp) {
						MTDataModel tempData = (MTDataModel) map.get(item.getStockId() + "."
								+ item.getMarketId());
						if (tempData == null) {
							continue;
						}
						List<timelines> list = tempData.getTimeline();
						if (EmptyUtils.isNotEmpty(list)) {
							// The change value is the latest trade minus the previous close, both
							// from the first timeline entry.
							item.setAtradeChangeValue(list.get(0).getAtrade()
									- list.get(0).getYclose());
						}
					}

				}
				if (mRequestStr.contains("marketstocks")) {
					for (StockListItemData item : temp) {
						MTDataModel tempData = (MTDataModel) map.get(item.getStockId() + "."
								+ item.getMarketId());
						if (tempData == null) {
							continue;
						}
						List<MarketStock> list = tempData.getMarketstocks();
						if (EmptyUtils.isNotEmpty(list)) {
							// Only the first market-stock entry supplies the rate and pj.
							MarketStock marketStock = list.get(0);
							item.setAtraderate(marketStock.getAtraderate());
							item.setPj(marketStock.getPj());
						}
					}
				}
				if (mRequestStr.contains("minsline")) {
					for (StockListItemData item : temp) {
						MTDataModel tempData = (MTDataModel) map.get(item.getStockId() + "."
								+ item.getMarketId());
						if (tempData == null) {
							continue;
						}
						List<minslines> list = tempData.getMinsline();
						if (EmptyUtils.isNotEmpty(list)) {

							TimeDataDetail mTimeDataDetail = new TimeDataDetail();
							mTimeDataDetail.setCount(list.size());
							if (list.size() > 0) {
								mTimeDataDetail.setDate(list.get(0).getTdate());
								mTimeDataDetail.setYclose(list.get(0).getYclose());
								item.setOpen(list.get(0).getAopen());
							}
							List<TimeBaseInfoDetail> mTimeBaseInfo = new ArrayList<>();
							for (int i = 0; i < list.size(); i++) {
								TimeBaseInfoDetail detail = new TimeBaseInfoDetail();
								String mTtime = list.get(i).getTtime();
								// Times are split after two characters, e.g. "0930" becomes
								// "09:30:00"; a null value or one of two or fewer characters falls
								// back to "00:00:00".
								String time = "00:00:00";
								if (mTtime != null && mTtime.length() > 2) {
									time = mTtime.substring(0, 2) + ":"
											+ mTtime.substring(2, mTtime.length())
											+ ":00";
								}
								detail.setTime(time);
								// Volume and close are set only when present, so a missing value
								// keeps the detail's default.
								if (list.get(i).getVol() != null) {
									detail.setVolume(list.get(i).getVol());
								}
								if (list.get(i).getAtrade() != null) {
									detail.setClose(list.get(i).getAtrade().floatValue());
								}
								mTimeBaseInfo.add(detail);
							}
							item.setTimeKline(mTimeBaseInfo);
						}
					}
				}
			}
			// Both posts go to the main looper in order, so the swap runs before the sort below.
			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					mListData.clear();
					mListData.addAll(temp);
				}
			});
		}
		if (getUserVisibleHint()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					mContentView.sortDatasAgain();
				}
			});
		}
	}

	@Override
    public void onFavoriteClick(FavoriteLayuout.FavoriteClickTag tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case EDIT:
                // Logged-in users open the sort screen, but a tap within 1700 ms of the last
                // accepted one only shows a toast: taps at 0 and 1000 ms open one screen. Guests
                // get a login dialog, created once and reused.
                if (MTUserInfoManager.getInstance(mAct).haveLogined()) {
                    if (System.currentTimeMillis() - lastSyncTime < 1700) {
                        ToastUtil.showToast("正在同步自选股数据,请稍后");
                        return;
                    }
                    lastSyncTime = System.currentTimeMillis();
                    startActivity(new Intent(mAct,FavoriteSortActivity.class));
                    mAct.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                            android.R.anim.fade_out);
                } else {
                    if (mLoginDialog == null) {
                        mLoginDialog = new MTLoginDialog(mAct, R.style.LoginDialog);
                    }
                    mLoginDialog.show();
                }
                break;
            case HEAD_LEFT:
                // With no unread messages shown this opens simulated trading, otherwise the
                // message center.
                if (mContentView.isSimulation()){
                    // 进入模拟炒股
					Intent intent = new Intent(getActivity(), MTSimulatedStockTradingActivity.class);
					intent.putExtra("FLAG",1);
					intent.putExtra("index",2);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
                }
                else {
                    // 进入消息中心
                    startActivity(new Intent(mAct, MTUserInfoMessageActivity.class));
                }
                break;
            case SEARCH:
                StockDataHelper.searchStock(getActivity());
                break;
        }
	}

	@Override
	public void NotReadMessageCount(int m) {
		initSimAndNotReadMessages(m);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateTaskMainEvent(UpdateTaskEvent mainEvent) {
		MTCommonPlate.getInstance().setMarket(
				mContentView.getmFavoriteMarketView());
	}

	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onUpdateTaskEvent(UpdateTaskEvent mainEvent) {
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onExitEvent(ExitEvent exitEvent) {
		// On exit the saved-stock singleton, the rows and the view are cleared; priority 1 lets
		// this run before default-priority subscribers of the event.
		MTSavedCustomStockUtil.getInstance().clear();
		mListData.clear();
		mContentView.clearDataView();
	}

	@Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
	public void onLoginUserEvent(LoginUserEvent loginUserEvent) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onManagerStockEvent(ManagerStockEvent managerStockEvent) {
		updateStockView();
	}

	@Override
	public void onStockItemClick(int position) {
		// Builds parallel id, market and name lists from the list view's rows, dropping rows
		// without a name or id. index drops by one for each dropped row before the click, so it
		// still points at the clicked stock: a click at 3 with row 1 dropped gives 2. If position
		// is out of range the lists stay empty and index equals position.
		ArrayList<String> id_mlist = new ArrayList<String>();
		ArrayList<String> name_mlist = new ArrayList<String>();
		ArrayList<Integer> market_mlist = new ArrayList<Integer>();
		MTCacheStock cache = MTCacheStock.getInstance();
		// The cache is cleared first; the intent carries no extras, so the selection reaches the
		// detail screen only through this cache.
		cache.clear();
		List<StockListItemData> temp = mContentView.getmListView().getmData();
		int index = position;
		if (temp.size() > position) {
			for (int i = 0; i < temp.size(); i++) {
				StockListItemData md = temp.get(i);
				if (md.getStockName() != null && md.getStockId() != null) {
					name_mlist.add(md.getStockName());
					id_mlist.add(md.getStockId());
					market_mlist.add(md.getMarketId());
				} else if (i < position) {
					index--;
				}
			}
		}
		cache.setIdList(id_mlist);
		cache.setMarketIdList(market_mlist);
		cache.setNameList(name_mlist);
		cache.setIndex(index);

		Intent intent = new Intent(getActivity(), MTDetailActivity.class);
		startActivity(intent);
	}


}
