/*
 * Builds the home-page requests: index content, icon ordering sync, group lists, shipping space
 * and live text messages. Each method sets the action ID and adds the token for the calls that
 * take one. It then puts its arguments in a map under "params" and passes listener, action ID and
 * parameters to the inherited talker. The two word-live methods differ: they add only the
 * arguments that are non-null, and they parse num into an Integer first.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

public class HomepageAPI extends BaseAPI {
	
	public static class ACTIONID {
		public static final String HOMEPAGE_INDEX = "Index";
		public static final String SYNC_INDEX_ICON = "SyncIndexIcon";
		public static final String GET_BUFFET_GROUP = "GetBuffetGroup";
		public static final String GET_GEROGE_GROUP = "GetGerogeGroup";
		public static final String GET_SHIPPINT_SPACE = "GetShippingSpace";
        public static final String WORD_LIVE_MSG = "WordLiveMsg";
        public static final String WORD_LIVE = "WordLive";
	}
	
	/**
	 * These are the wire key names. The word-live methods use the literals "type", "num" and
	 * "time" directly, and "type" matches typeField's value.
	 */
	String actionField = "action";
	String tokenField = "token";
	String paramsField = "params";
	String typeField = "type";
	String dateField = "date";
	String indexIconSortField = "indexIconSort";
	
	/**
	 * No token is sent, and a null type becomes a null-valued "type" key.
	 */
	public void getHomepageInfo(OnResponseListener listener, Integer type) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.HOMEPAGE_INDEX);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(typeField, type);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.HOMEPAGE_INDEX, params);
	}
	
	public void syncIndexIcon(OnResponseListener listener, String token, String indexIconSort) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.SYNC_INDEX_ICON);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(indexIconSortField, indexIconSort);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.SYNC_INDEX_ICON, params);
	}
	
	/**
	 * Sends an empty params map rather than omitting params; getGerogeGroup below has the same
	 * shape with its own action ID.
	 */
	public void getBuffetGroup(OnResponseListener listener, String token) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_BUFFET_GROUP);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.GET_BUFFET_GROUP, params);
	}
	
	public void getGerogeGroup(OnResponseListener listener, String token) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_GEROGE_GROUP);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.GET_GEROGE_GROUP, params);
	}
	
	/**
	 * The int type is autoboxed, so the "type" key always holds a number here, while date may be
	 * null.
	 */
	public void getShippingSpace(OnResponseListener listener, String token, String date, int type) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_SHIPPINT_SPACE);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(dateField, date);
		paramsMap.put(typeField, type);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.GET_SHIPPINT_SPACE, params);
	}


    /**
     * Keys are added only for non-null arguments, so getWordLiveMsg(listener, null, "20") sends
     * params {num: 20}. Integer.valueOf throws NumberFormatException for a num such as "abc", and
     * then no request is sent.
     */
    public void getWordLiveMsg(OnResponseListener listener, String type, String num) {
        MTHttpParameters params = new MTHttpParameters();
        params.setParameter(actionField, ACTIONID.WORD_LIVE_MSG);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if(type != null){
            paramsMap.put("type", type);
        }
        if(num != null){
            paramsMap.put("num", Integer.valueOf(num));
        }

        params.setParameter(paramsField, paramsMap);

        mServerTalker.executeHttpMethod(listener, ACTIONID.WORD_LIVE_MSG, params);
    }

    /**
     * Uses the same null filtering as getWordLiveMsg plus an optional time string, so
     * getWordLive(listener, "1", null, null) sends only {type: "1"}. No token is attached.
     */
    public void getWordLive(OnResponseListener listener, String  type, String num, String time) {
        MTHttpParameters params = new MTHttpParameters();
        params.setParameter(actionField, ACTIONID.WORD_LIVE);

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        if(type != null){
            paramsMap.put("type", type);
        }

        if (num != null) {
            paramsMap.put("num", Integer.valueOf(num));
        }
        if(time != null){
            paramsMap.put("time", time);
        }

        params.setParameter(paramsField, paramsMap);

        mServerTalker.executeHttpMethod(listener, ACTIONID.WORD_LIVE, params);
    }

}
