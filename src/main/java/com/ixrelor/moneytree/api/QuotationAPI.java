/*
 * Builds market-quotation requests: market boards, stock details, search and search history, plate
 * and fund data, and caller-assembled org requests. Each method sets the action ID under "action",
 * puts a map under "params" and passes listener, action ID and parameters to the inherited talker.
 * Token handling varies: some methods take a token argument and always set it. getStockMarket,
 * getSMLHB and getPlateInfo instead fetch the token from MTUserInfoManager and set it only when it
 * is non-null. Those three store the manager and token in instance fields, so the fields hold
 * values from the most recent such call.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

public class QuotationAPI extends BaseAPI {
	
	public static class ACTIONID {
		public static final String BOHAI_MARKET = "BohaiMarket";
		public static final String STOCK_MARKET = "StockMarket";
		public static final String PRIVATE_INFO = "PrivateInfo";
		public static final String STOCK_INFO = "StockInfo";
		public static final String STOCK_SEARCH = "StockSearch";
		public static final String PLATE_INFO = "PlateInfo";
		public static final String EXTREME_DIAGNOSE = "ExtremeDiagnose";
		public static final String RECOMMEND_SEARCH = "RecommendSearch";
		public static final String CHIP_LOCK_LIST = "ChipLockList";
		public static final String STOCK_CHANGE = "StockChange";
		public static final String SPECIAL_DATA = "SpecialData";
		public static final String FUTURE_MARKET = "FutureMarket";
		public static final String TOP_FUND = "TopFund";
		public static final String ORG_CUSTOM = "OrgCustom";
	}
	/**
	 * Only these three keys are final; the rest below are package-private fields that could be
	 * reassigned.
	 */
	final String actionField = "action";
	final String paramsField = "params";
	final String typeidField = "typeid";
	/**
	 * These are written and then read within the same call by the three methods that look up the
	 * token themselves. The token parameters of other methods shadow the token field.
	 */
	private MTUserInfoManager info = null;
	String token = null;
	
	String typeField = "type";
	String dataField = "data";
	String newsTimeField = "newsTime";
	String newsCountField = "newsCount";
	String newsTypeIDField = "newsTypeID";
	String klineCountField = "klineCount";
	String klineTimeField = "klineTime";
	String klineRerightTypeField = "klineRerightType";
	String deviceUUIDField = "deviceUUID";
	String diagnoseCountField = "diagnoseCount";
	String timeDaysField = "timeDays";
	String timeGapField = "timeGap";
	String detailCountField  = "detailCount";
	String dynamicDateField = "dynamicDate" ; 
	String tokenField = "token";
	String searchhistoryField = "searchhistory";
	String marketIDField = "marketID";
	String codeField = "code";
	String stockIDField = "stockID";
	String countField = "count";
	
	
	
	/**
	 * typeid is sent as given. The token is looked up after params is built and added only when
	 * getAuthToken returns non-null, so a null token leaves out the "token" key entirely rather
	 * than sending it as null.
	 */
	public void getStockMarket(OnResponseListener listener, String typeid){
		
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.STOCK_MARKET);
		
		Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		stringObjectMap.put(typeidField, typeid);
		params.setParameter(paramsField, stringObjectMap);
		
		info = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication());
		token = info.getAuthToken();
		if(token != null){
			params.setParameter(tokenField, token);
	    }
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_MARKET, params);
	}
	
	
	/**
	 * Sends no token and an empty params map.
	 */
	public void getBohaiMarket(OnResponseListener listener){
		
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.BOHAI_MARKET);
		Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		params.setParameter(paramsField, stringObjectMap);
		mServerTalker.executeHttpMethod(listener, ACTIONID.BOHAI_MARKET, params);
	}
	
	
	/**
	 * Sends the stock ID, name and market ID under literal keys under action PrivateInfo, with the
	 * same optional token lookup as getStockMarket.
	 */
	public void getSMLHB(OnResponseListener listener, String stockID,  String stockName,  String marketID){
		
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.PRIVATE_INFO);
		
		Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		stringObjectMap.put("stockID", stockID);
		stringObjectMap.put("stockName", stockName);
		stringObjectMap.put("marketID", marketID);
		params.setParameter(paramsField, stringObjectMap);
		info = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication());
		token = info.getAuthToken();
		if(token != null){
			params.setParameter(tokenField, token);
	    }
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.PRIVATE_INFO, params);
	}
	
	 /**
	  * Every argument is a String, numeric counts and times included, and each is put into the map
	  * even when null. The token parameter shadows the token field, so the caller's value is set
	  * as is. data is also passed to setRequestTag.
	  */
	 public void getStockInfo(OnResponseListener listener,String token,String type, String data,
			 String newsTime, String newsCount, String newsTypeID,
			 String klineCount, String klineTime,String klineRerightType,
			 String deviceUUID, String diagnoseCount, String timeDays,
			 String timeGap, String detailCount){
		 MTHttpParameters params = new MTHttpParameters();
		 params.setParameter(actionField, ACTIONID.STOCK_INFO);
		 params.setParameter(tokenField, token);
		 Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		 stringObjectMap.put(typeField, type);
		 stringObjectMap.put(dataField, data);
		 stringObjectMap.put(newsTimeField, newsTime);
		 stringObjectMap.put(newsCountField, newsCount);
		 stringObjectMap.put(newsTypeIDField, newsTypeID);
		 stringObjectMap.put(klineCountField, klineCount);
		 stringObjectMap.put(klineTimeField, klineTime);
		 stringObjectMap.put(klineRerightTypeField, klineRerightType);
		 stringObjectMap.put(deviceUUIDField, deviceUUID);
		 stringObjectMap.put(diagnoseCountField, diagnoseCount);
		 stringObjectMap.put(timeDaysField, timeDays);
		 stringObjectMap.put(timeGapField, timeGap);
		 stringObjectMap.put(detailCountField, detailCount);
		 params.setParameter(paramsField, stringObjectMap);
		 params.setRequestTag(data);
		mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_INFO, params);
	 }
	 
	/**
	 * code wins over pinyin: with code "600000" and pinyin "pa", only code is sent. With both
	 * null, params is an empty map.
	 */
	@Deprecated
	public void getStockBySearch(OnResponseListener listener,
			String code,String pinyin){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.STOCK_SEARCH);
		
		Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		if(code != null){
			stringObjectMap.put("code", code);
		}else if(pinyin != null){
			stringObjectMap.put("pinyin", pinyin);
		}
		params.setParameter(paramsField, stringObjectMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_SEARCH, params);
	}
	
	/**
	 * Shares action StockSearch with getStockBySearch. code is added only when non-null, while
	 * searchhistory and marketID are ints and always sent.
	 */
	public void addSearchHistory(OnResponseListener listener,String code,int searchhistory, int marketID) {

		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.STOCK_SEARCH);
		
		Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		if(code != null){
			stringObjectMap.put(codeField, code);
		}
		stringObjectMap.put(searchhistoryField, searchhistory);
		stringObjectMap.put(marketIDField, marketID);
		params.setParameter(paramsField, stringObjectMap);
		mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_SEARCH, params);

	}	
	
	
	/**
	 * Uses the same optional token lookup as getStockMarket, here with a single code argument that
	 * is sent even when null.
	 */
	public void getPlateInfo(OnResponseListener listener,String code){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.PLATE_INFO);
		
		Map<String , Object> stringObjectMap = new HashMap<String, Object>();
		stringObjectMap.put(codeField, code);
		
		params.setParameter(paramsField, stringObjectMap);
		info = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication());
		token = info.getAuthToken();
		if(token != null){
			params.setParameter(tokenField, token);
	    }
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.PLATE_INFO, params);
		
	}
	
	/**
	 * count is a String and is not parsed; stockID and type are also sent as strings, and are
	 * null-valued when null.
	 */
	public void getTopFund(OnResponseListener listener, String token, String type, String stockID, String count) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.TOP_FUND);
		params.setParameter(tokenField, token);
		
		Map<String , Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(typeField, type);
		paramsMap.put(stockIDField, stockID);
		paramsMap.put(countField, count);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.TOP_FUND, params);
	}
	
	
	/**
	 * The caller assembles the params map and it is set as given. The token argument goes to
	 * setParameter without a null check.
	 */
	public void getOrgCustomData(OnResponseListener listener,HashMap<String,Object> params,String token) {
		MTHttpParameters httpParams = new MTHttpParameters();
		httpParams.setParameter(actionField, ACTIONID.ORG_CUSTOM);
		httpParams.setParameter(tokenField, token);
		httpParams.setParameter(paramsField, params);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.ORG_CUSTOM, httpParams);
	}
	
	
	/**
	 * Uses action StockInfo like getStockInfo, but with a caller-built map in place of the fixed
	 * key set and with no request tag.
	 */
	public void getOrgModelStockInfo(OnResponseListener listener,HashMap<String,Object> params,String token){
		MTHttpParameters httpParams = new MTHttpParameters();
		httpParams.setParameter(actionField, ACTIONID.STOCK_INFO);
		httpParams.setParameter(tokenField, token);
		httpParams.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener, ACTIONID.STOCK_INFO, httpParams);
		
	}
	
}
