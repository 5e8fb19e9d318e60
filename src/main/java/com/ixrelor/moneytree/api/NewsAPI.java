/*
 * Builds news requests: lists, single items, a favourites list, transfers and favourite syncing.
 * Each method sets the action ID and token, puts its arguments in a map under "params" and passes
 * listener, action ID and parameters to the inherited talker. The action ID strings do not all
 * match the constant names; for example, NEWS_FAVO sends "UserFavoList".
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

public class NewsAPI extends BaseAPI {

	public static class ACTIONID {
		public static final String NEWS_LIST = "NewsList";
		public static final String NEWS_INFO = "NewsInfo";
		public static final String NEWS_FAVO = "UserFavoList";
		public static final String TRANSFER_NEWS = "TransferNews";
		public static final String SYNC_USER_FAVO = "SyncUserFavo";
	}
	
	String actionField = "action";
	String paramsField = "params";
	String tokenField = "token";
	/**
	 * The parent and child type keys here are "pType" and "cType", not the "parentType" and
	 * "childType" keys used by LiveAPI.
	 */
	String parentTypeField = "pType";
	String childTypeField = "cType";
	String countField = "count";
	String lastTimeField = "lastTime";
	String headNewsField = "headNews";
	String headNewsCountField = "headNewsCount";
	String viewFavoField = "viewFavo";
	String newsIDField = "newsID";
	/**
	 * Private key for the operation value in getSyncUserFavo.
	 */
	private String operationField = "operation";
	
	/**
	 * All list arguments are boxed, so each of the seven keys is always present in params and
	 * holds null when the caller passes null. For example, passing only count 20 and nulls
	 * elsewhere still sends pType, cType and the rest as null-valued keys.
	 */
	public void getNewsList(OnResponseListener listener,String token, Integer parentType, Integer childType,
			Integer count,Long lastTime,Integer headNews, Integer headNewsCount,Integer viewFavo ) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.NEWS_LIST);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(parentTypeField, parentType);
		paramsMap.put(childTypeField, childType);
		paramsMap.put(countField, count);
		paramsMap.put(lastTimeField, lastTime);
		paramsMap.put(headNewsField, headNews);
		paramsMap.put(headNewsCountField, headNewsCount);
		paramsMap.put(viewFavoField, viewFavo);
		
		params.setParameter(paramsField, paramsMap);
		
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.NEWS_LIST, params);
	}
	
	public void getNewsInfo(OnResponseListener listener ,String token, String newsID) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.NEWS_INFO);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(newsIDField, newsID);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.NEWS_INFO, params);
	}
	
	/**
	 * Sends only the token and an empty params map.
	 */
	public void getFavoLNews(OnResponseListener listener , String token) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.NEWS_FAVO);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.NEWS_FAVO, params);
	}
	
	
	/**
	 * Has the same payload shape as getNewsInfo, a single newsID, under action TransferNews.
	 */
	public void getTransferNews(OnResponseListener listener,String token, String newsID ){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.TRANSFER_NEWS);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(newsIDField, newsID);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.TRANSFER_NEWS, params);
	}


    /**
     * operation is autoboxed from int and passed through unchecked alongside newsID.
     */
    public void getSyncUserFavo(OnResponseListener listener,String token, String newsID,int operation ){
        MTHttpParameters params = new MTHttpParameters();
        params.setParameter(actionField, ACTIONID.SYNC_USER_FAVO);
        params.setParameter(tokenField, token);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put(newsIDField, newsID);
        paramsMap.put(operationField, operation);

        params.setParameter(paramsField, paramsMap);

        mServerTalker.executeHttpMethod(listener, ACTIONID.SYNC_USER_FAVO, params);
    }

	
}
