package com.ixrelor.moneytree.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps the parsed "results" list. The lookups here read only the first map, whose keys are
 * "market.code".
 */
public class MTResults {
	public final static String TAG = "dodoE";
	List<Map<String, MTDataModel>> results;

	/**
	 * A null list is replaced by an empty one, so getResult() is not null after this constructor.
	 */
	public MTResults(List<Map<String, MTDataModel>> results) {
		if (results == null) {
			this.results = new ArrayList<Map<String, MTDataModel>>();
		} else {
			this.results = results;
		}
	}

	/**
	 * Leaves results null until setResult is called.
	 */
	public MTResults() {
		super();
	}

	public List<Map<String, MTDataModel>> getResult() {
		return results;
	}

	public void setResult(List<Map<String, MTDataModel>> results) {
		this.results = results;
	}

	/**
	 * 把返回的JSON串中的DATA生成MTDataModel对象
	 */
	public synchronized static MTDataModel StockDatasChange(
			String responsestr, String market, String stockcode) {
		if (responsestr == null)
			return null;
		int stockresultID = 0;
		MTDataModel stockDataModel; // 个股详情的图形数据
		MTBaseModelTes baseModel = getMTBaseModelTes(responsestr);
		MTResults results = baseModel.getResult();// RESULT
		if (results == null || results.getResult().isEmpty())
			return null;
		Map<String, MTDataModel> redatas = results.getResult().get(
				stockresultID);
		if (redatas == null)
			return null;
		// With market "1" and stockcode "600000" the key is "1.600000".
		stockDataModel = redatas.get(market + "." + stockcode);
		return stockDataModel;
	}

	/**
	 * 把返回的JSON串生成MTBaseModelTes对象
	 */
	public synchronized static MTBaseModelTes getMTBaseModelTes(
			String responsess) {
		if (responsess == null)
			return null;
		String results = "";
		MTBaseModelTes baseTes = new MTBaseModelTes();
		try {
			// Any parse failure is printed and logged, and baseTes is still returned with whatever
			// was set before the failure.
			JSONObject obj = JSON.parseObject(String.valueOf(responsess));
			baseTes.setDefaultParams(obj);
			// "results" is read as text and parsed a second time. A missing value becomes the
			// string "null", and a null list is wrapped as an empty one by the constructor.
			results = obj.getJSONObject("result").getString("results");
			List<Map<String, MTDataModel>> resultMaps = JSON
					.parseObject(
							results + "",
							new TypeReference<List<Map<String, MTDataModel>>>() {
							});
			baseTes.setResult(new MTResults(resultMaps));// RESULT

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, e.toString());
		}
		return baseTes;
	}

	/**
	 * 获取个股详情需要的数据
	 */
	public synchronized static MTDataModel getStocksDatas(
			MTBaseModelTes baseModel, String market, String scode) {
		MTDataModel dataModel = null;
		Map<String, MTDataModel> result = null;
		// Any failure, including a null model or an empty list, gives null instead of an
		// exception.
		try {
			result = baseModel.getResult().getResult().get(0);
			dataModel = result.get(market + "." + scode);
		} catch (Exception e) {

		}
		return dataModel;
	}

	/**
	 * Looks up keyStr in the first map only. A missing key or an empty or null list gives null.
	 */
	public MTDataModel getResultBean(String keyStr) {
		Map<String, MTDataModel> map = null;
		try {
			map = results.get(0);
			return map.get(keyStr);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Null when the key is missing or its model holds no block list.
	 */
	public List<StockBlock> getStock_blocks(String keyStr) {
		try {
			MTDataModel bean = getResultBean(keyStr);
			return bean.getStock_block();
		} catch (Exception e) {
			return null;
		}

	}

	public List<MarketStock> getBlock_stockrl(String keyStr) {
		try {
			MTDataModel bean = getResultBean(keyStr);
			return bean.getBlock_stockrl();
		} catch (Exception e) {
			return null;
		}

	}

}
