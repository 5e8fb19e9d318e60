/*
 * Bridges JavaScript calls from a Cordova web page to native screens and data. execute compares
 * the action name against the PGAction constants and then starts an activity, sends a value back
 * through the callback, or both. The stock search is the only path with shared state: FOR_GET_OBJS
 * stores the callback and clears mHandlerList, then getStociInfoList loads the saved stocks, and
 * checkAll filters them and answers through that stored callback. onResponse handles a network
 * reply in one of three ways: it opens the pay screen for the goodsId kept from an earlier
 * GOODS_VIEW call, flags an invalid token, or shows the server message. Unknown actions make
 * execute return false.
 */
package com.ixrelor.moneytree.phonegap.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTNewsDetaiRequestActivity;
import com.ixrelor.moneytree.MTPayActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockOrgModelActivity;
import com.ixrelor.moneytree.MTStockSmlhbMoreActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PGDispatcherService extends CordovaPlugin implements OnResponseListener {

	/**
	 * Fields title through url keep the values of the most recent call; most branches reassign
	 * context from cordova.getActivity() before using it, and onResponse uses whatever was stored
	 * last.
	 */
	private String title;
	private Activity context;
	private String newsId;
	private String goodsId;
	private String url;

	/**
	 * Snapshot of saved stocks taken in getStociInfoList; each map is read for the keys
	 * "stockpinyin", "stockid" and "stockname".
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;

	/**
	 * Matches collected by checkAll for the current search; execute empties it before each
	 * FOR_GET_OBJS search so results do not pile up across calls.
	 */
	private List<Map<String, Object>> mHandlerList = new ArrayList<Map<String, Object>>();
	/**
	 * Callback of the latest FOR_GET_OBJS call, answered later by checkAll rather than by execute.
	 */
	private CallbackContext mCallbackContext;

	private String useNativeTag;

	private String paramType;

	private String paramNameAndKey;

	private final String TAG = "PGDispatcherService";

	// 使用原生界面的标签
	private final String usenative = "usenative";
	private MTLoginDialog mLoginDialog;
	private MTSavedStockUtil mSavedStockUtil;
	/**
	 * Starts as an empty object and is replaced by the {"data": [...]} result in checkAll, so if
	 * building the result fails, the previous value is sent.
	 */
	private JSONObject jsonObj = new JSONObject();
	/**
	 * userInfo and mLoginDialog are created on first need and then reused across calls.
	 */
	private MTUserInfoManager userInfo = null;

	@Override
	public boolean execute(String aAction, JSONArray aBody, CallbackContext aCallbackContext)
			throws JSONException {
			MTLog.e(TAG, "PGDispatcherService come in");

		if (aAction.equals(PGAction.VIEW_STOCK_DETAIL)) {

			// Arguments are stockId and marketId, plus a start index and an array of objects with
			// stockID, marketID and stockName keys when more than two are given.
			String StockId = aBody.getString(0);
			final int marketID = aBody.getInt(1);	
			int index = 0;
			final ArrayList<Integer> marketIdList 	= new ArrayList<Integer>();
			final ArrayList<String>  idList 		= new ArrayList<String>();
			final ArrayList<String>  nameList 		= new ArrayList<String>();
			if (aBody.length() > 2) {

				index = aBody.getInt(2);

				JSONArray jsonArray 			= aBody.getJSONArray(3);
				ArrayList<JSONObject> jsonList  = new ArrayList<JSONObject>();				
				// Each entry fills the three lists at the same position, so index i refers to the
				// same stock in idList, marketIdList and nameList.
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonList.add((JSONObject) jsonArray.get(i));
					idList.add(jsonList.get(i).getString("stockID"));
					marketIdList.add(jsonList.get(i).getInt("marketID"));
					nameList.add(jsonList.get(i).getString("stockName"));
				}
			}
			
			
			MTJSONStock stock =  new MTJSONStock();
			stock.setStockID(StockId);
			stock.setMarketID(marketID);
			
			context = super.cordova.getActivity();
			Intent intent = new Intent(context, MTDetailActivity.class);			
			MTCacheStock instance			 = MTCacheStock.getInstance();
			// The shared cache is emptied first so that a list from an earlier call cannot mix
			// with the new selection. With more than two arguments it receives the list and index;
			// otherwise it receives only the single id and market.
			instance.clear();   //清空之前已有缓存数据
			if(aBody.length()>2){				
				instance.clear();
				instance.setIndex(index);
				instance.setIdList(idList);
				instance.setMarketIdList(marketIdList);
				instance.setNameList(nameList);
			}else{
				instance.clear();
				instance.setId(StockId);
				instance.setMarketId(marketID);
			}

			// The intent carries no extras; the chosen stock is left in the MTCacheStock singleton
			// set just above.
			context.startActivity(intent);

			
			aCallbackContext.success();

			return true;

		} else if (aAction.equals(PGAction.CHECK_IS_LOGIN)) {
			// On first use the user manager and a login dialog are built; the dialog cannot be
			// dismissed by tapping outside it.
			if (userInfo == null || mLoginDialog == null) {
			    
				userInfo = MTUserInfoManager.getInstance(super.cordova.getActivity());
				mLoginDialog = new MTLoginDialog(super.cordova.getActivity(), R.style.LoginDialog);
				mLoginDialog.setCanceledOnTouchOutside(false);
			}
			// When the user is logged in, the page receives an empty JSON object; otherwise the
			// login dialog opens and execute returns without waiting for the login to finish.
			if (userInfo.haveLogined()) {
                
				aCallbackContext.success(new JSONObject());
			} else {				
				mLoginDialog.show();				
			}
            aCallbackContext.success();
            return true;

		} else if (aAction.equals(PGAction.FOR_GET_OBJS)) {
			// The callback is kept in a field because checkAll, not this branch, sends the answer.
			mCallbackContext = aCallbackContext;
			context = super.cordova.getActivity();
			// Arguments are the search text and the largest number of matches to collect.
			String stringheard = aBody.getString(0);
			int maxCount = aBody.getInt(1);

			if (mHandlerList != null && mHandlerList.size() > 0) {
				mHandlerList.clear();
			}
			getStociInfoList(stringheard, maxCount);
			return true;

		} else if (aAction.equals(PGAction.GOODS_VIEW)) {

			context = super.cordova.getActivity();

			// Keeping goodsId in a field lets onResponse open the pay screen for the same goods
			// later.
			goodsId = aBody.getString(0);

			Intent intent = new Intent(context, MTPayActivity.class);
			intent.putExtra("GOODSID", goodsId);
			context.startActivity(intent);
            context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
            // The current activity finishes after the pay screen starts, with a
            // slide-in-from-right transition.
            context.finish();
            
			aCallbackContext.success();
			return true;
		} else if (aAction.equals(PGAction.GET_TOKEN)) {
			
		    context = super.cordova.getActivity();
			String token = MTUserInfoManager.getInstance(context).getAuthToken();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("authtoken", token);
			// The token goes back as a JSON string of the form {"authtoken":...}, not as a
			// JSONObject.
			aCallbackContext.success(jsonObject.toString());
			return true;
		} else if (aAction.equals(PGAction.VIEW_NEWS)) {

			context = super.cordova.getActivity();

			newsId = aBody.getString(0);
			Intent intent = new Intent(context, MTNewsDetaiRequestActivity.class);
			intent.putExtra("NEWS_ID", newsId);
			context.startActivity(intent);
			context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			aCallbackContext.success();
			return true;
		} else if (aAction.equals(PGAction.VIEW_URL_TITLE)) {

				context = super.cordova.getActivity();

				// At least three arguments are required, because getString(2) throws JSONException
				// otherwise. The value "usenative" in the third slot selects the native screen,
				// which also takes paramType and paramNameAndKey from the fourth and fifth slots.
				if (usenative.equals(aBody.getString(2))) {
					
					url = aBody.getString(0);
					title = aBody.getString(1);

					useNativeTag = aBody.getString(2);

					paramType = aBody.getString(3);

					paramNameAndKey = aBody.getString(4);					

					Intent intent = new Intent(context, MTStockOrgModelActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("title", title);
					bundle.putString("useNativeTag", useNativeTag);
					bundle.putString("paramType", paramType);
					bundle.putString("paramNameAndKey", paramNameAndKey);

					intent.putExtras(bundle);

					context.startActivity(intent);
					context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					
					return true;

				} else {

					// Any other tag opens the web activity with just the URL and title; neither
					// path sends a callback result.
					context = super.cordova.getActivity();
					if (userInfo == null) {
						userInfo = MTUserInfoManager.getInstance(super.cordova.getActivity());
					}
					url = aBody.getString(0);
					title = aBody.getString(1);					

					Intent intent = new Intent(context, MTPhoneGapWebActivity.class);
					intent.putExtra("KEY_H5_PATH", url);
					intent.putExtra("KEY_H5_CONTENT", title);
					context.startActivity(intent);
				    context.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					return true;

				}

		} else if (aAction.equals(PGAction.GOTO_STOCK_SM_DETAIL)) {

			context = super.cordova.getActivity();

			// String.valueOf accepts a market given as a number or a string, so 1 and "1" both
			// become "1".
			String marketID = String.valueOf(aBody.get(0));
			String stockID = aBody.getString(1);
			String stockname = aBody.getString(2);


			Intent intent = new Intent(context, MTStockSmlhbMoreActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("marketID", marketID);
			bundle.putString("stockID", stockID);
			bundle.putString("stockName", stockname);
			intent.putExtras(bundle);
			
			context.startActivity(intent);

			return true;

		} else if (aAction.equals(PGAction.GET_NATIVE_INFO)) {

			context = super.cordova.getActivity();

			JSONObject jsonObject = new JSONObject();

			jsonObject.put("phone", "android");
			jsonObject.put("version", MTConst.VERSION);
			MTLog.e(TAG, "jsonObject" + jsonObject.toString());
			aCallbackContext.success(jsonObject.toString());

			return true;

		} else if (aAction.equals(PGAction.GOTO_STOCK_LONGHU_DETAIL)) {

			context = super.cordova.getActivity();

			// With fewer than two arguments nothing is started, but the action still reports as
			// handled; the first argument is passed under KEY_WEB_URL.
			if (aBody.length() >= 2) {

				String securityID = aBody.getString(0);
				String name = aBody.getString(1);

				Intent intent = new Intent(context, MTPhoneGapWebActivity.class);
				intent.putExtra("KEY_WEB_URL", securityID);
				intent.putExtra("KEY_H5_CONTENT", name);
				

				context.startActivity(intent);

			}

			return true;

		} else if (aAction.equals(PGAction.VIEW_URL)) {

			context = super.cordova.getActivity();

			// Every argument is read as a string; the first is the URL, the optional second is the
			// title, and any further ones are ignored.
			String[] paramList = new String[aBody.length()];
			for (int i = 0; i < aBody.length(); i++) {
				paramList[i] = aBody.getString(i);
			}
			
			Intent intent = new Intent(context, MTPhoneGapWebActivity.class);
			intent.putExtra("KEY_WEB_URL", paramList[0]);
			if(paramList.length>1){
				intent.putExtra("KEY_H5_CONTENT", paramList[1]);
			}
			
			context.startActivity(intent);
			
			return true;
			
		}else if (aAction.equals(PGAction.CHANGE_SKIN)) {
			
			SharedPreferences sharedPreferences = super.cordova.getActivity().getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, Context.MODE_PRIVATE);
			// A missing preference reads as theme 0.
			int themeValue = sharedPreferences.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
			// themes 0 and 1 report skin "1", themes 2 and 3 report skin "2"
			switch (themeValue) {
			case 0:
			case 1:
				aCallbackContext.success("1");
				break;

			case 2:
			case 3:
				aCallbackContext.success("2");
				break;
			}
			// Any other stored theme value sends no callback, although true is still returned.
			return true;
			
		}
		else if (aAction.equals(PGAction.GET_XLC_DATA)) {
		    Map<String, Object> jsonObject = new HashMap<String, Object>();
		    jsonObject.put("educationdata", SavePreferenceUtil.getStr(MTMoneyTreeApplication.getApplication(), MTConst.INTENT_QUERY_DATA));
		    // The level is turned into a string by concatenation, so level 3 is sent as "3".
		    jsonObject.put("userlv", SavePreferenceUtil.getInt(MTMoneyTreeApplication.getApplication(), MTConst.USER_TOP_LEVEL)+"");
		    jsonObject.put("token", MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).getAuthToken());
            
            
            // The map is serialized with FastJSONParser and parsed back into a JSONObject, because
            // the callback takes org.json types.
            String jsonString = FastJSONParser.convertObjToJson(jsonObject);
            aCallbackContext.success(new JSONObject(jsonString));
            return true;

        }

		// Returning false tells Cordova this plugin does not handle the action.
		return false;

	}

	// //////////////////////////////Get Stock Info//////////////////////////////
	/**
	 * <pre>
	 * 获得股票搜索列表数据
	 * </pre>
	 *
	 * @param stringheard
	 * @param maxCount
	 */

	public void getStociInfoList(String stringheard, int maxCount) {
		// The saved stock list is reloaded on every search, so recently saved stocks are included.
		mSavedStockUtil = MTSavedStockUtil.getInstance(context);
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
		boolean isNumeric = isNumber(stringheard);

		// Digit-only input and other input both go to checkAll with the same arguments, so stock
		// codes and pinyin are searched the same way.
		if (isNumeric) {
			checkAll(stringheard.toCharArray(), maxCount);
		} else {
			checkAll(stringheard.toCharArray(), maxCount);
		}
	}

	/**
	 * <pre>
	 * 判断是否为数字
	 * </pre>
	 *
	 * @param str
	 */
	private boolean isNumber(String str) {
		String regex = "[0-9]+";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * <pre>
	 * 组合搜索正则匹配
	 * </pre>
	 *
	 * @param str
	 */
	@SuppressLint("DefaultLocale")
	private void checkAll(char[] str, int maxCount) {

		// Builds a subsequence pattern: each typed character is quoted and followed by ".*". For
		// example, "pa" becomes .*\Qp\E.*\Qa\E.*, which matches any text where p appears and a
		// appears somewhere after it, ignoring case.
		StringBuilder push = new StringBuilder(".*");

		for (int i = 0; i < str.length; i++) {
			push.append(Pattern.quote(String.valueOf(str[i])));
			push.append(".*");
		}

		String primaryString = push.toString();

		// 创建 Pattern 对象
		Pattern pattern = Pattern.compile(primaryString, Pattern.CASE_INSENSITIVE);

		// Both the pinyin and the stock id are tried, and a stock is added when either one
		// matches. The scan stops once maxCount matches are collected; a maxCount of 0 or less
		// still admits the first match.
		for (int j = 0; j < mLocalStockWrappedData.size(); j++) {
			Map<String, Object> map = mLocalStockWrappedData.get(j);
			String stockPinyin = (String) map.get("stockpinyin");
			String stringId = (String) map.get("stockid");
			// 匹配指定字符串
			Matcher matcher = pattern.matcher(stockPinyin.toLowerCase());
			Matcher matcherId = pattern.matcher(stringId.toLowerCase());
			boolean matches = matcher.matches();
			boolean matchesId = matcherId.matches();

			if (matches || matchesId) {
				mHandlerList.add(map);

				if (mHandlerList.size() >= maxCount) {
					break;
				}
			}
		}

		try {
			JSONArray jsonArray = new JSONArray();
			for (Map<String, Object> map : mHandlerList) {

				JSONObject jsonObj = new JSONObject();
				// Ids have the form code.market, so "600000.SH" yields dataID "600000" and
				// marketID 1, a .SZ suffix yields 2, and other suffixes are skipped. Because
				// maxCount was applied before this filter, fewer than maxCount entries may be
				// sent.
				String stockId = map.get("stockid").toString();
				String[] m = stockId.split("\\.");
				String stockCode = m[0];
				Integer marketid = 0;
				if (m[1].equals("SH")) {
					marketid = 1;
				} else if (m[1].equals("SZ")) {
					marketid = 2;
				} else {
					continue;
				}
				jsonObj.put("dataID", stockCode);
				jsonObj.put("marketID", marketid);
				jsonObj.put("name", map.get("stockname"));
				jsonArray.put(jsonObj);
			}
			JSONObject data = new JSONObject();
			data.put("data", jsonArray);
			jsonObj = data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The answer goes through the callback stored by FOR_GET_OBJS, not through a callback
		// passed in.
		mCallbackContext.success(jsonObj);
	}

	/**
	 * A null response is turned into an MTException that the outer catch absorbs, so nothing is
	 * shown to the user.
	 */
	@Override
	public void onResponse(Object aResponse, String aTag, boolean aSuccess) {

		try {

			if (aResponse == null) {
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String json = String.valueOf(aResponse);

			MTBaseModel model = FastJSONParser.getBean(json, MTBaseModel.class);

			if (model != null) {
				String code = model.getCode();
				// Code "200" opens the pay screen for the goodsId stored by the last GOODS_VIEW
				// call. Code "990502" marks the token invalid, which requires context to be an
				// MTActivity. Any other code shows the server message as a short toast.
				if (code.equals("200")) {

					try {
						// validates the response body before opening the pay screen
						new JSONObject(json);

						Intent intent = new Intent(context, MTPayActivity.class);
						intent.putExtra("GOODSID", goodsId);
						context.startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (code.equals("990502")) {

					((MTActivity) context).setTokenInvalid(context);

				} else {

					Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			}

		} catch (MTException E) {

			E.getCode();

		}

	}

	/**
	 * Reports this listener as enabled in every case.
	 */
	@Override
	public boolean isDisable() {
		return false;
	}

}
