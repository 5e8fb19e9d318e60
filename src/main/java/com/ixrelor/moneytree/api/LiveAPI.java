/*
 * Builds requests for the live-broadcast list, a single live item and an expert reminder setting.
 * Each method sets the action ID and token, puts its arguments in a map under "params" and passes
 * listener, action ID and parameters to the inherited talker.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;


public class LiveAPI extends BaseAPI {
	
	public static class ACTIONID {
		public static final String LIVE_LIST = "LiveList";
        public static final String LIVE_INFO = "LiveInfo";
        public static final String EXPERTS_REMIND = "ExpertsRemind";
	}
	
	String actionField = "action";
	String paramsField = "params";
	String tokenField = "token";
	String parentTypeField = "parentType";
	String childTypeField = "childType";
	String codeField = "code";
	String countField = "count";
	String lastTimeField = "lastTime";
	String liveIDField = "liveID";
    String isOpenField = "isOpen";
	
	/**
	 * parentType is a primitive, so it is always present as a number. The boxed childType, code,
	 * count and lastTime may be null, and are then sent as null-valued keys.
	 */
	public void getLiveList(OnResponseListener listener, String token, int parentType, Integer childType,
			Integer code, Integer count, Long lastTime) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.LIVE_LIST);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(parentTypeField, parentType);
		paramsMap.put(childTypeField, childType);
		paramsMap.put(codeField, code);
		paramsMap.put(countField, count);
		paramsMap.put(lastTimeField, lastTime);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.LIVE_LIST, params);
	}
	
	/**
	 * liveID is a boxed Long, so a null reaches the map as a null value.
	 */
	public void getLiveInfo(OnResponseListener listener, String token, Long liveID) {
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.LIVE_INFO);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(liveIDField, liveID);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.LIVE_INFO, params);
	}
	
	/**
	 * All three arguments are ints, so parentType, code and isOpen are always sent. isOpen is
	 * passed through as given, with no check on its range.
	 */
	public void getExpertsRemind(OnResponseListener listener, String token, int parentType, int code, int isOpen){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.EXPERTS_REMIND);
		params.setParameter(tokenField, token);
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put(parentTypeField, parentType);
		paramsMap.put(codeField, code);
		paramsMap.put(isOpenField, isOpen);
		
		params.setParameter(paramsField, paramsMap);
		
		mServerTalker.executeHttpMethod(listener, ACTIONID.EXPERTS_REMIND, params);
	}

}
