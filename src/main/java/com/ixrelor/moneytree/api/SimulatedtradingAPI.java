/*
 * Builds the single Simulate request for simulated trading and hands it to the executeHttpMethod
 * of the inherited mServerTalker. The ten values after the token are copied into the nested params
 * map as they are, with no conversion or checks. Price and tradeNum therefore travel as strings.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;

public class SimulatedtradingAPI extends BaseAPI{

	public static class ACTIONID {
		public static final String SIMULATED = "Simulate";
	}

	String actionField = "action";
	String tokenField = "token";
	String paramsField = "params";
	String typeField = "type";
	String marketIDField = "marketID";
	String stockIDField = "stockID";
	String priceField = "price";
	String tradeNumField = "tradeNum";
	String tradeTypeField = "tradeType";
	String idField = "id";
	String cancel_typeField = "cancel_type";
	String startField = "start";
	String endField = "end";
	
	public void simulate(OnResponseListener listener, String token, String type, String marketID, String stockID, String price, String tradeNum, String tradeType,String id,String cancel_type, String start, String end) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.SIMULATED);
		parameters.setParameter(tokenField, token);
		
		// Every key is put even when its argument is null, since HashMap keeps null values, so
		// each request carries all ten keys whatever the call is for.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(typeField, type);
		params.put(marketIDField, marketID);
		params.put(stockIDField, stockID);
		params.put(priceField, price);
		params.put(tradeNumField, tradeNum);
		params.put(tradeTypeField, tradeType);
		params.put(idField, id);
		params.put(cancel_typeField, cancel_type);
		params.put(startField, start);
		params.put(endField, end);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener, ACTIONID.SIMULATED, parameters);
	}
}
