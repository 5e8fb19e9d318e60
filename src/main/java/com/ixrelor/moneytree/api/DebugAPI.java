/*
 * Sends a device debug report: getMobileDebug wraps the user name, device UUID and debug text in a
 * params map under action MobileDebug and hands it to the inherited talker along with the
 * listener.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

public class DebugAPI  extends BaseAPI{
	
	
	public static class ACTIONID {
		public static final String MOBILE_DEBUG = "MobileDebug";
	}
	
	
	String actionField = "action";
	String paramsField = "params";
	String userNameField = "userName";
	String deviceUUIDField = "deviceUUID";
	String debugInfoField = "debugInfo";
	
	/**
	 * No token is attached here, and null arguments are still put into the map as keys with null
	 * values.
	 */
	public void getMobileDebug(OnResponseListener listener,String userName,String deviceUUID,String debugInfo){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.MOBILE_DEBUG);
		Map<String,Object> map = new HashMap<String,Object>();
		
		map.put(userNameField, userName);
		map.put(deviceUUIDField, deviceUUID);
		map.put(debugInfoField, debugInfo);
		
		params.setParameter(paramsField, map);
		mServerTalker.executeHttpMethod(listener, ACTIONID.MOBILE_DEBUG, params);
	}
	

	
}
