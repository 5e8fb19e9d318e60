/*
 * Keeps the user's watchlist of stocks, keyed by stock code plus market id, in a singleton that
 * holds an in-memory list mirrored into a local database table and sent to the server through
 * authenticated Retrofit calls. The add, toggle and delete paths each change the list first, then
 * the table, then send a single-stock request whose success posts a ManagerStockEvent.
 * syncListFromNetwork replaces both local copies with the server's list, filling in missing names
 * from a local stock info map, and sets updateFlag, which the full-list upload methods require
 * before they send. A weakly held listener is told when a fetch completes or fails.
 */
package com.ixrelor.moneytree.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.utils.DataHelper;
import com.ixrelor.moneytree.act.utils.EnumHelper;
import com.ixrelor.moneytree.bean.events.ManagerStockEvent;
import com.ixrelor.moneytree.database.dao.MTCustomStockDAO;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.favorite.FavoriteSortActivity;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.UserStockVO;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.service.CustomUpdateService;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MTSavedCustomStockUtil implements OnResponseListener {
	public final String TAG = "MTSavedCustomStockUtil";

	/**
	 * Created lazily by either getInstance overload under the class lock, so only the first call's
	 * context is used.
	 */
	private static MTSavedCustomStockUtil instance;
	private Context mContext;
	private List<MTCustomStockModel> mSavedStockListModel;
	private MTUserInfoManager mUserInfo;
	private MTSavedStockUtil mFileStockUtil;
	private MTCustomStockDAO mCustomStockDAO;
	/**
	 * Becomes true only after a server fetch has refilled the list, and clear() resets it; the
	 * full-list uploads check it so a list that was never refilled from the server is not pushed
	 * over the server's copy.
	 */
	private boolean updateFlag = false;
	/**
	 * Held weakly so a registered screen is not kept alive by this singleton; get() yields null
	 * once it is collected or removed, and every notify site checks for that.
	 */
	private WeakReference<OnSyncFromNetworkListener> mSyncFromNetworkListener;

	public static synchronized MTSavedCustomStockUtil getInstance(Context c) {
		if (instance == null) {
			makeInstance(c);
		}
		return instance;
	}

	/**
	 * Falls back to the application context for callers that have no Context at hand.
	 */
	public static synchronized MTSavedCustomStockUtil getInstance() {
		if (instance == null) {
			makeInstance(MTMoneyTreeApplication.getAppContext());
		}
		return instance;
	}

	private static void makeInstance(Context c) {
		// The application context is stored rather than the caller's, so the long-lived instance
		// does not pin an activity; the update service is started only when the instance is first
		// built.
		instance = new MTSavedCustomStockUtil(c.getApplicationContext());
		// service开启更新服务
		Intent updateIntent = new Intent(c, CustomUpdateService.class);
		c.startService(updateIntent);
	}

	private MTSavedCustomStockUtil(Context ctx) {
        mContext = ctx;
        mUserInfo = MTUserInfoManager.getInstance(mContext);
        mFileStockUtil = MTSavedStockUtil.getInstance(mContext);
        mCustomStockDAO = new MTCustomStockDAO(ctx);
        mSyncFromNetworkListener = new WeakReference<OnSyncFromNetworkListener>(null);
        // Runs last because it reads through mCustomStockDAO, which must already exist; the list
        // it returns becomes the shared in-memory copy.
        loadData();
	}

	/**
	 * 添加股票,添加成功有提示
	 * 
	 * @param stockId
	 * @param stockName
	 */
	public void saveStock(Integer marketId, String stockId, String stockName) {
		// Shows the success toast by default.
		saveStock(marketId, stockId, stockName, true);
	}

    public void saveStock(Integer marketId,String stockId, String stockName, boolean showToast) {
        
        MTCustomStockModel model = new MTCustomStockModel();
        // Validation comes before any state change, so a bad id leaves the list, table and server
        // untouched.
        if(EmptyUtils.isEmpty(stockId) || EmptyUtils.isEmpty(marketId)){
            ToastUtil.showToast(" 股票数据异常,添加自选股失败！！");
            return;
        }
        model.setStockId(stockId);
        model.setMarketId(marketId);
        model.setStockName(stockName);
        // An already-watched stock returns silently, with no toast and no request.
        if (mSavedStockListModel.contains(model)) {
            return;
        }
        // The limit check passes while the size is 80 or below, so, for example, a list of 80
        // grows to 81 before later adds are refused.
        if (mSavedStockListModel.size() > 80) {// 添加过多提示
            MTToastManager.toast(mContext, R.drawable.notification_error, R.string.string_toast_add_custom_failed_too_long);
            return;
        }
        // 添加
        mSavedStockListModel.add(model);
        // Order is memory, then the table, then the server; the remote call is skipped when the
        // user is not logged in, leaving the stock saved only locally.
        mCustomStockDAO.insertStock(model);
        // 同步到远端
        synAddOneStockToRemote(marketId, stockId);
        if (showToast)
            MTToastManager.toast(mContext, R.drawable.notification_success, R.string.string_toast_add_custom_success);
    }

	/**
	 * 添加或者减少自选股
	 * 
	 * @param stockId
	 * @param marketId
	 * @param stockName
	 */
	public void managerCustomStock(String stockId ,int marketId,String stockName){
		// Builds a model from the raw fields so both overloads share one toggle path.
		MTCustomStockModel model = new MTCustomStockModel();
		model.setStockId(stockId);
		model.setMarketId(marketId);
		model.setStockName(stockName);
		managerCustomStock(model);
	}
	
	/**
	 * 添加或者减少自选股
	 * 
	 * @param model
	 */
	public void managerCustomStock(MTCustomStockModel model) {

		// Toggles membership using the "stockId.marketId" key, for example "600000.1"; a present
		// stock is removed locally and remotely, otherwise it is added under the same limit as
		// saveStock.
		String stockId = model.getStockId();
		int marketId = model.getMarketId();
		
		if (containsStock(stockId+"."+marketId)) {
			mSavedStockListModel.remove(model);
			// The table removal is keyed by the stock code alone.
			mCustomStockDAO.removeStock(stockId);
			deleteRemoteStock(marketId, stockId);
		} else {
			// 添加过多提示
			if (mSavedStockListModel.size() > 80) {
				MTToastManager.toast(mContext,R.drawable.notification_error,R.string.string_toast_add_custom_failed_too_long);
				return;
			}
			mSavedStockListModel.add(model);
			mCustomStockDAO.insertStock(model);
			synAddOneStockToRemote(marketId, stockId);			
		}
	}
	/**
	 * 删除某只个股(根据市场和代码)
	 * 
	 * @param marketId
	 * @param stockId
	 */
	public void deleteStock(Integer marketId,String stockId) {
		MTCustomStockModel model = new MTCustomStockModel();
		
		model.setStockId(stockId);
		model.setMarketId(marketId);
		// Removal from the list goes through the list's own matching against a model built from
		// only the code and market.
		mSavedStockListModel.remove(model);
		mCustomStockDAO.removeStock(stockId);
		// 发送到远程
		deleteRemoteStock(marketId, stockId);
	}

	public void deleteRemoteStock(Integer marketId,String stockId) {
		String token = MTUserInfoManager.getInstance().getAuthToken();
			// Without a token the server request is skipped, although callers have already changed
			// the local copies.
			if(token==null || TextUtils.isEmpty(token)){
				return;
			}
			final String stockInfo = stockId+"."+marketId;
			// 删除服务器上的数据
			Call deleteUserStocksCall = HRetrofitNetHelper.getInstance(mContext).getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
			.deleteUserStocks(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.deleteOneUserStock(stockInfo)), token);
			HRetrofitNetHelper.getInstance(mContext).enqueueCall(deleteUserStocksCall, new RetrofitCallBack<String>() {
				
				@Override
				public void onSuccess(String result) {
					ToastUtil.showToast("删除自选股成功");
					
					// Subscribers receive the same "stockId.marketId" string that was sent to the
					// server.
					EventBus.getDefault().post(new ManagerStockEvent(stockInfo));
					
					DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(57));
				}
				
				@Override
				public void onFailure(String error) {
					ToastUtil.showToast(error);
				}
			});
	}
	public boolean contains(MTCustomStockModel model) {
		return mSavedStockListModel.contains(model);
	}

	/**
	 * Rebuilds a set of "stockId.marketId" keys on every call, so each lookup costs one pass over
	 * the list.
	 */
	public boolean containsStock(String stockMarket) {
		Set<String> stocks = new HashSet<String>();
		for (MTCustomStockModel model : mSavedStockListModel) {
			stocks.add(model.getStockId()+"."+model.getMarketId());
		}
		return stocks.contains(stockMarket);
	}

	/**
	 * 从远端获取自选股,替换本地保存的自选股
	 * @return 成功提交请求,请求是否成功,就不管了
	 */
	public boolean syncListFromNetwork() {
		// Returns false without a request when logged out; true means only that the request was
		// queued, since the result arrives later in the callbacks.
		if (!mUserInfo.haveLogined()) {
			return false;
		}
		String token = mUserInfo.getAuthToken();
		
		Call getUserStocksCall = HRetrofitNetHelper.getInstance(mContext).getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
		.getUserStocks(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserStocks()), token);
		HRetrofitNetHelper.getInstance(mContext).enqueueCall(getUserStocksCall, new RetrofitCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				// The local list and table are emptied before the server entries are inserted, so
				// the server's list replaces local entries rather than merging with them.
				MTSavedCustomStockUtil.this.clear();
				updateFlag = true;
				List<UserStockVO> stocks = FastJSONParser.getBeanList(result, UserStockVO.class);
				getStocknameFromRemote(stocks);
				// 数据同步完成
                OnSyncFromNetworkListener listener = mSyncFromNetworkListener.get();
                if (listener != null) {
                    listener.onCompleted();
                }
			}
			
			@Override
			public void onFailure(String error) {
				OnSyncFromNetworkListener listener = mSyncFromNetworkListener.get();
                if (listener != null) {
                    listener.onFail();
                }
			}
		});
		// Logs as soon as the call is queued, before any response arrives.
		MTLog.d(TAG, toString());
		return true;
	}

	/**
	 * 一次性同步列表
	 * 同步本地自选股,至远端
     *
	 */
	public void syncListToRemote() {
		
		if (!mUserInfo.haveLogined()) {
			return;
		}
		// 如果没有获取数据,就不提交
		if (!updateFlag)
			return;
		int length = mSavedStockListModel.size();
		StringBuilder stockIds = new StringBuilder();
		// Joins entries with commas and no trailing comma, so the entries (600000,1) and
		// (000001,0) become "600000.1,000001.0".
		for (int i = 0; i < length; i++) {
			MTCustomStockModel model = mSavedStockListModel.get(i);
			// 最后一个没有逗号
			stockIds.append(i == length - 1 ? model.getStockId()+"."+model.getMarketId() : model.getStockId()+"."+
					model.getMarketId() + ",");
		}
		// 真正发送
		syncListToRemote(stockIds);
	}
	
	/**
	 * 一次性同步列表
	 * 同步本地自选股,至远端
     *
	 */
	public void syncListToRemote(OnResponseListener onResp) {
		
		// Builds the same comma-joined string as the no-argument overload.
		if (!mUserInfo.haveLogined()) {
			return;
		}
		// 如果没有获取数据,就不提交
		if (!updateFlag)
			return;
		int length = mSavedStockListModel.size();
		StringBuilder stockIds = new StringBuilder();
		for (int i = 0; i < length; i++) {
			MTCustomStockModel model = mSavedStockListModel.get(i);
			// 最后一个没有逗号
			stockIds.append(i == length - 1 ? model.getStockId()+"."+model.getMarketId() : model.getStockId()+"."+
					model.getMarketId() + ",");
		}
		// 真正发送
		syncListToRemote(stockIds);
	}

	/**
	 * Adds a single stock on the server, unlike the full-list upload; logged-out users get no
	 * request.
	 */
	public void synAddOneStockToRemote(int marketId,String stockId){

		if (!mUserInfo.haveLogined()) {
			return;
		}
		synAddOneStock(marketId, stockId);
		
	}

	public void syncListToRemote(StringBuilder stockIds) {
		String token = MTUserInfoManager.getInstance(mContext).getAuthToken();
		
		// Reads the token before the login check; a logged-out user returns here with no request.
		if (!MTUserInfoManager.getInstance().haveLogined()) {
			return;
		}
		Call saveUserStocksCall = HRetrofitNetHelper.getInstance(mContext).getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
						.saveUserStocks(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.remoteUserStocks(stockIds.toString())), token);
		HRetrofitNetHelper.getInstance(mContext).enqueueCall(saveUserStocksCall, new RetrofitCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				// 同步结束后,更改条目是否可拖动
				FavoriteSortActivity.isCanEdit = true;
				ToastUtil.showToast("同步自选股成功");
				
			}
			
			@Override
			public void onFailure(String error) {
				// 同步结束后,更改条目是否可拖动
				FavoriteSortActivity.isCanEdit = true;
				ToastUtil.showToast("同步自选股失败");
			}
		});
	}

	private void synAddOneStock(int marketId, String stockId) {
		String token = MTUserInfoManager.getInstance(mContext).getAuthToken();
		// An empty or null token skips the request, so a stock already added locally stays unsent.
		if(TextUtils.isEmpty(token)){
			return;
		}
		final String stockMarket = stockId + "." + marketId;
		Call saveUserStocksCall = HRetrofitNetHelper.getInstance(mContext).getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
				.saveUserStocks(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.addOneUserStock(stockMarket)), token);
		
		HRetrofitNetHelper.getInstance(mContext).enqueueCall(saveUserStocksCall, new RetrofitCallBack<String>() {
			@Override
			public void onSuccess(String result) {
			
				ToastUtil.showToast("添加自选股成功");
				
				EventBus.getDefault().post(new ManagerStockEvent(stockMarket));
				
				DataHelper.doStatisticsClickEvent(EnumHelper.getClickEvent(56));
			}
			
			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
			}
		});
	}

	/**
	 * Replaces the list reference, so callers holding an earlier getSavedList() result keep the
	 * old list.
	 */
	private void loadData() {
		mSavedStockListModel = mCustomStockDAO.getSavedCustomStock();
	}

	/**
	 * Returns the live shared list, not a copy; changes made through it bypass the table and the
	 * server.
	 */
	public List<MTCustomStockModel> getSavedList() {
		return mSavedStockListModel;
	}

	
	/**
	 * Handles responses that come through the OnResponseListener interface, choosing the branch by
	 * the request tag.
	 */
	@Override
	public void onResponse(Object result, String tag, boolean isReqSuccess) {
		try {
			// A null result is turned into a network-error exception so the catch below shows one
			// toast for it.
			if (result == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}
			String mResponse = (String) result;
			if (tag.contains("GetUserStockList")) {// 获取远程股票的接口
				MTBaseModel response = FastJSONParser.getBean(mResponse, MTBaseModel.class);
				String code = response.getCode();
				if (code == null)
					return;
				// On code "200" the local copies are replaced as in syncListFromNetwork; code
				// "990502" is passed over without a toast, and any other code shows the server's
				// message.
				if ("200".equals(code)) {
					// 先清空本地保存的数据
					MTSavedCustomStockUtil.this.clear();
					updateFlag = true;
					getStocknameFromRemote(response.getResult().getList());
				} else if (!"990502".equals(code)) {
					ToastUtil.showToast(response.getMsg());
				}
			} else if (tag.contains("SyncUserStockList")) {// 同步到远程股票的接口
				MTBaseModel response = FastJSONParser.getBean(mResponse, MTBaseModel.class);
				String code = response.getCode();
				if (code.equals("200")) {
					ToastUtil.showToast("同步自选股成功");
				} else if (code.equals("990502")) {
					ToastUtil.showToast("同步自选股失败");
				} else {
					ToastUtil.showToast(response.getMsg());
				}
			}
		} catch (MTException e) {
			if (e.getCode() == MTException.NETWORK_ERROR) {
				ToastUtil.showToast("网络异常");
			}
		} 
	}
	/**
	 * 从网络获取数据的时候,有一部分是没有股票名称的,所以查找一下,用股票代码查找其名称
	 * @param listModel
	 */
	private void getStocknameFromRemote(List<UserStockVO> listModel){
		// Converts each server entry into a local model, saving it to both the list and the table
		// as it goes.
		Map<String,String> stockMap = mFileStockUtil.getStockInfoMap();
		int length = listModel.size();
		for (int i = 0; i < length; i++) {
			UserStockVO vo = listModel.get(i);
			String stockname = vo.getName();
			String stockId = vo.getStockId();
			int marketType = vo.getMarketType();
			int alarm = vo.getAlarm();
			String ctime = vo.getCtime();
			String chipLock = vo.getChipLock();
			MTCustomStockModel model = new MTCustomStockModel();
			model.setStockId(stockId);
			model.setMarketId(marketType);
			model.setAlarm(alarm);
			model.setChipLock(chipLock);;
			try {
				// If the timestamp does not parse, the stack trace is printed and the model keeps
				// no creation time; the stock is still saved.
				model.setCreateTime(getFormatDate(ctime, "MMM dd, yyyy hh:mm:ss aa").getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A null or empty name is looked up by the combined id; a stored value such as "A,B"
			// yields "A", and a missing entry yields "--".
			if(stockname ==null || stockname.equals("") ){
				stockname =stockMap.get(MTStringFilter.makeCombinedStockId(stockId, marketType)); 
				if(stockname!=null){
					String []strArr = stockname.split(",");
					stockname = strArr[0];
				}else{
					stockname = "--";
				}
			}
			model.setStockName(stockname);
			mSavedStockListModel.add(model);
			mCustomStockDAO.insertStock(model);
		}
		// Notifies the listener after every entry is saved.
		OnSyncFromNetworkListener listener = mSyncFromNetworkListener.get();
        if (listener != null) {
            listener.onCompleted();
        }
	}

    public static Date getFormatDate(String rawDate, String format) throws ParseException {
        // A fixed English locale lets month names and AM/PM markers in server timestamps parse
        // whatever the device's language is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return dateFormat.parse(rawDate);
    }
	/**
	 * Also resets updateFlag, so full-list uploads stay blocked until the next successful fetch.
	 */
	public void clear() {
		mSavedStockListModel.clear();
		mCustomStockDAO.clear();
		updateFlag = false;
	}


	/**
	 * Always reports false for this listener.
	 */
	@Override
	public boolean isDisable() {
		return false;
	}


	/**
	 * Callbacks for syncListFromNetwork results; onFail is raised only by its request failure
	 * callback.
	 */
	public static interface OnSyncFromNetworkListener {
	    void onCompleted();
	    void onFail();
	}

    public void setOnSyncFromNetworkListener(OnSyncFromNetworkListener l) {
        mSyncFromNetworkListener = new WeakReference<OnSyncFromNetworkListener>(l);
    }
    
    /**
     * Clears the weak reference in place, so later notifications find no listener.
     */
    public void removeOnSyncFromNetworkListener() {
        mSyncFromNetworkListener.clear();
    }
	/**
	 * Scans the running processes for one whose name equals this package and whose importance is
	 * foreground; a null process list counts as not foreground.
	 */
	@Deprecated
    public boolean isAppOnForeground() {
      // Returns a list of application processes that are running on the device

      ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
      String packageName = mContext.getPackageName();

      List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
      if (appProcesses == null)
          return false;

      for (RunningAppProcessInfo appProcess : appProcesses) {
         // The name of the process that this object is associated with.
          if (appProcess.processName.equals(packageName)
                  && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
              return true;
          }
      }

      return false;
    }
}
