/*
 * Builds the two reporting requests, RecordMobile and DoStatistics, and sends them to the
 * MTRecord.RECOERD_IP host through the record method of the inherited mServerTalker. Each method
 * fills an MTHttpParameters with an action name, a token and a nested params map. The action name
 * therefore appears both inside the body and as the call's identifier.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAPI extends BaseAPI {
	
	public static class ACTIONID {
		public static final String RECORD_MOBILE = "RecordMobile";
		public static final String DOSTATISTICS = "DoStatistics";
	}

	String actionField = "action";
	String tokenField = "token";
	String paramsField = "params";
	String osField = "os";
	String eventsField = "events";
	String dataField = "data";
	
//	总的接口
	public void setRecordMobile(OnResponseListener listener, List<Map<String, Object>> alists) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.RECORD_MOBILE);
		// The token here is always the fixed MTRecord.RECOERD_TOKEN, so callers cannot choose it,
		// unlike in setDoStatistics.
		parameters.setParameter(tokenField, MTRecord.RECOERD_TOKEN);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(osField, MTConst.OS);
		params.put(eventsField, alists);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethodForRecord(listener, ACTIONID.RECORD_MOBILE,
				parameters, MTRecord.RECOERD_IP);
	}

	public void setDoStatistics(OnResponseListener listener,String ts, List<Map<String, Object>> alists) {

		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.DOSTATISTICS);
		// Here the caller's ts becomes the token, and the event list goes under data instead of
		// events, with no os entry.
		parameters.setParameter(tokenField, ts);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(dataField, alists);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethodForRecord(listener, ACTIONID.DOSTATISTICS,
				parameters, MTRecord.RECOERD_IP);
	}
}
