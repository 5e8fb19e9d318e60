/*
 * Builds shop and order requests. Each method fills an MTHttpParameters with the action ID under
 * "action", usually the token under "token", and a map of arguments under "params". It then passes
 * the listener, action ID and parameters to the inherited talker. goodsView differs in taking both
 * the action and the params map from its caller.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAPI extends BaseAPI {

	public static class ACTIONID {
		public static final String GOODS_LIST = "GoodsList";
		public static final String GET_GOODS = "GetGoods";
		public static final String CREATE_ORDER = "CreateOrder";
		public static final String CREATE_GOODS_ORDER = "CreateGoodsOrder";
	}

	String actionField = "action";
	String tokenField = "token";
	String paramsField = "params";
	String goodsTypeField = "goodsType" ;
	String goodIdsField = "goodIds";
	String osField = "os";
	String goodsIdField = "goodsId";
	String coinField = "coin";
	/**
	 * Unlike the other key fields this one is private; it is the wire key for the pay type in
	 * createGoodsOrder.
	 */
	private String mPayType = "payType" ;
	
	/**
	 * Unlike the other four requests here, no token is sent. goodIds is put into the map as the
	 * list object itself, and null arguments become null-valued keys.
	 */
	public void getGoodsList(OnResponseListener listener,String goodsType,List<Integer> goodIds,String os){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GOODS_LIST);
		
		Map<String,Object> mapParams = new HashMap<String,Object>();
		mapParams.put(goodsTypeField, goodsType);
		mapParams.put(goodIdsField, goodIds);
		mapParams.put(osField, os);
		
		params.setParameter(paramsField, mapParams);
		mServerTalker.executeHttpMethod(listener, ACTIONID.GOODS_LIST, params);
	}
	
	public void getGoods(OnResponseListener listener,String access_token,String goodsId){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.GET_GOODS);
		params.setParameter(tokenField, access_token);
		
		Map<String,Object> mapParams = new HashMap<String,Object>();
		mapParams.put(goodsIdField, goodsId);
		
		params.setParameter(paramsField, mapParams);
		mServerTalker.executeHttpMethod(listener, ACTIONID.GET_GOODS, params);
	}
	
	/**
	 * coin is a boxed Integer, so a null coin reaches the map as a null value rather than failing
	 * here.
	 */
	public void createOrder(OnResponseListener listener,String access_token,String goodsId,Integer coin,String os){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.CREATE_ORDER);
		params.setParameter(tokenField, access_token);
		
		Map<String,Object> mapParams = new HashMap<String,Object>();
		mapParams.put(goodsIdField, goodsId);
		mapParams.put(coinField, coin);
		mapParams.put(osField, os);
		
		params.setParameter(paramsField, mapParams);
		mServerTalker.executeHttpMethod(listener, ACTIONID.CREATE_ORDER, params);
	}
	/**
	 * The params map carries goodsId and payType, both autoboxed from int, under action
	 * CreateGoodsOrder.
	 */
	public void createGoodsOrder(OnResponseListener listener,String access_token,int goodsId,int coin, String os ,int payType){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, ACTIONID.CREATE_GOODS_ORDER);
		params.setParameter(tokenField, access_token);	
		Map<String,Object> mapParams = new HashMap<String,Object>();
		mapParams.put(goodsIdField, goodsId);
		mapParams.put(mPayType, payType);
		params.setParameter(paramsField, mapParams);
		mServerTalker.executeHttpMethod(listener, ACTIONID.CREATE_GOODS_ORDER, params);
	}
	
	/**
	 * Generic pass-through: the caller's action string is used both as the "action" parameter and
	 * as the talker's action ID, and the caller's map itself is set as params.
	 */
	public void goodsView(OnResponseListener listener,String action,String access_token,HashMap<String,Object> map){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField, action);
		params.setParameter(tokenField, access_token);
		params.setParameter(paramsField, map);
		mServerTalker.executeHttpMethod(listener, action, params);
		
	}
	
}
