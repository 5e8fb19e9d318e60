/*
 * Gives typed get/set access to stock, message and analysis data kept in the application's shared
 * cache map. makeInstance must run first with the MTMoneyTreeApplication context; until then
 * getInstance throws. Each setter puts its value under a fixed string key, and each getter casts
 * what is stored there back to the expected type. Index and market-id getters fall back to -1 when
 * nothing is stored, while the other getters return null.
 */
package com.ixrelor.moneytree.cache;

import android.content.Context;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存Stock属性数据.
 *
 */
public class MTCacheStock {
    /**
     * Each private key backs one getter/setter pair; other code writing these same strings into
     * the shared map would overwrite the entries or break the casts in the getters.
     */
    private static final String ID = "key_stock_id";
    private static final String MARKET_ID = "key_stock_market_id";
    private static final String NAME = "key_stock_name";
    private static final String INDEX = "INDEX";
    private static final String CHANGABLE_INDEX = "CHANGABLE_INDEX";
    private static final String ID_LIST = "ID_LIST";
    private static final String MARKET_ID_LIST = "MARKET_ID_LIST";
    private static final String NAME_LIST = "NAME_LIST";
    private static final String BASE_DETAIL_DATA = "BASE_DETAIL_DATA";
    private static final String STOCK_INFO_DATA = "STOCK_INFO_DATA";
    // 金钩诊股.
    private static final String KINFOS_LIST = "KINFOS_LIST";
    private static final String DIAGNOSE_DATA = "DIAGNOSE_DATA";
    private static final String TIME_DATA_LIST = "TIME_DATA_LIST";

    private static final String USER_MESSAGE_ID = "USER_MESSAGE_ID";
    private static final String USER_MESSAGE_TIME = "USER_MESSAGE_TIME";
    private static final String USER_MESSAGE_TITLE = "USER_MESSAGE_TITLE";
    private static final String UPGRADE_DESCRIPTION = "upgrade_descrition";

    private static final String TIME_LINE_DATA = "TIME_LINE_DATA";

    private static final String LFS = "LFS";

    private static final String LFS_NEW_1 = "LFS_NEW_1";

    private static final String FUND = "FUND";

    private static final String FUND_NEW_1 = "FUND_NEW_1";

    private static final String TOP = "TOP";

    private static final String TOP_NEW_1 = "TOP_NEW_1";

    private static final String GOLD_EYE = "GOLD_EYE";
    private static final String GOLD_LINE = "GOLD_LINE";
    private static final String GOLD_LINE_57 = "GOLD_LINE_57";
    private static final String GOLD_PIT = "GOLD_PIT";
    private static final String GOLD_PIT_POSITION = "GOLD_PIT_POSITION";

    private static final String DYNAMIC = "DYNAMIC";

    /**
     * Stays null until makeInstance runs; getInstance relies on this to detect the missing setup
     * call.
     */
    private static MTCacheStock mInstance;
    /**
     * Refers to the map returned by the application rather than one built here, so entries put
     * under other keys by other code live in the same map.
     */
    private Map<String, Object> mCacheMap;

    private MTCacheStock() {

    }

    /**
     * The Context must be the MTMoneyTreeApplication itself, or the cast throws
     * ClassCastException; each call replaces the singleton with a new one bound to the map
     * getCacheMap returns.
     */
    public static void makeInstance(Context context) {
        mInstance = new MTCacheStock();
        MTMoneyTreeApplication application = (MTMoneyTreeApplication) context;
        mInstance.mCacheMap = application.getCacheMap();
    }

    /**
     * Removes every entry in the shared map, including ones not written through this class.
     */
    public void clear() {
        // 清空内存中所有数据
        mCacheMap.clear();
    }

    /**
     * Keys are private here, so outside callers must pass the literal key string, such as
     * "DYNAMIC".
     */
    public void clear(String key) {
        mCacheMap.remove(key);
    }


    public void setId(String id) {
        mCacheMap.put(ID, id);
    }

    /**
     * Returns null when no id has been stored.
     */
    public String getId() {
        return (String) mCacheMap.get(ID);
    }

    public void setMarketId(Integer marketId) {
        mCacheMap.put(MARKET_ID, marketId);
    }

    /**
     * Maps a missing entry to -1: setMarketId(null), or never calling the setter, makes this
     * return -1.
     */
    public Integer getMarketId() {
        Integer marketId = (Integer) mCacheMap.get(MARKET_ID);
        if (marketId == null) {
            return -1;
        } else {
            return marketId;
        }

    }

    public void setName(String name) {
        mCacheMap.put(NAME, name);
    }

    public String getName() {
        return (String) mCacheMap.get(NAME);
    }

    /**
     * Throws RuntimeException if makeInstance has not run yet.
     */
    public static MTCacheStock getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("Call make instace first");
        }
        return mInstance;
    }

    /**
     * Returns -1 when unset, the same sentinel used by getMarketId and getChangeableIndex.
     */
    public Integer getIndex() {
        Integer index = (Integer) mCacheMap.get(INDEX);
        if (index == null) {
            return -1;
        } else {
            return index;
        }
    }

    public void setIndex(Integer index) {
        mCacheMap.put(INDEX, index);
    }

    public Integer getChangeableIndex() {
        Integer changeableIndex = (Integer) mCacheMap.get(CHANGABLE_INDEX);
        if (changeableIndex == null) {
            return -1;
        } else {
            return changeableIndex;
        }
    }

    public void setChangeableIndex(Integer changableIndex) {
        mCacheMap.put(CHANGABLE_INDEX, changableIndex);
    }

    /**
     * The unchecked cast compiles without checking element types, so a list stored with other
     * elements fails only when an element is read as a String.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getIdList() {
        return (ArrayList<String>) mCacheMap.get(ID_LIST);
    }

    public void setIdList(ArrayList<String> idList) {
        mCacheMap.put(ID_LIST, idList);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getNameList() {
        return (ArrayList<String>) mCacheMap.get(NAME_LIST);
    }

    public void setNameList(ArrayList<String> nameList) {
        mCacheMap.put(NAME_LIST, nameList);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Integer> getMarketIdList() {
        return (ArrayList<Integer>) mCacheMap.get(MARKET_ID_LIST);
    }

    public void setMarketIdList(ArrayList<Integer> marketIdList) {
        mCacheMap.put(MARKET_ID_LIST, marketIdList);
    }

    public void setBaseDetailData(BaseDetailData data) {
        mCacheMap.put(BASE_DETAIL_DATA, data);
    }

    public BaseDetailData getBaseDetailData() {
        return (BaseDetailData) mCacheMap.get(BASE_DETAIL_DATA);
    }

    /**
     * Unchecked cast like the list getters above; returns null when the key is absent.
     */
    public List<Kinfos> getKinfosList() {
        return (List<Kinfos>) mCacheMap.get(KINFOS_LIST);
    }

    public void setKinfosList(List<Kinfos> kinfos) {
        mCacheMap.put(KINFOS_LIST, kinfos);
    }

    public void setDiagnoseData(DiagnoseInfo info) {
        mCacheMap.put(DIAGNOSE_DATA, info);
    }

    public DiagnoseInfo getDiagnoseInfo() {
        return (DiagnoseInfo) mCacheMap.get(DIAGNOSE_DATA);
    }

    public List<TimeDataDetail> getTimeDataList() {
        return (List<TimeDataDetail>) mCacheMap.get(TIME_DATA_LIST);
    }

    public void setTimeDataList(List<TimeDataDetail> timeDataList) {
        mCacheMap.put(TIME_DATA_LIST, timeDataList);
    }

    public String getUserMessageId() {
        return (String) mCacheMap.get(USER_MESSAGE_ID);
    }

    public void setUserMessageId(String id) {
        mCacheMap.put(USER_MESSAGE_ID, id);
    }

    /**
     * Returns null when unset, so unboxing the result straight into a long throws
     * NullPointerException.
     */
    public Long getUserMessageTime() {
        return (Long) mCacheMap.get(USER_MESSAGE_TIME);
    }

    public void setUserMessageTime(Long millions) {
        mCacheMap.put(USER_MESSAGE_TIME, millions);
    }

    public String getUserMessageTitle() {
        return (String) mCacheMap.get(USER_MESSAGE_TITLE);
    }

    public void setUserMessageTitle(String title) {
        mCacheMap.put(USER_MESSAGE_TITLE, title);
    }

    public String getUpgradeDescription() {
        return (String) mCacheMap.get(UPGRADE_DESCRIPTION);
    }

    public void setUpgradeDescription(String description) {
        mCacheMap.put(UPGRADE_DESCRIPTION, description);
    }

    public void setTimeLineData(timelines data) {
        mCacheMap.put(TIME_LINE_DATA, data);
    }

    public void setStockInfoData(stock_info data) {
        mCacheMap.put(STOCK_INFO_DATA, data);
    }

    public timelines getTimeLineData() {
        return (timelines) mCacheMap.get(TIME_LINE_DATA);
    }

    public stock_info getStockInfoData() {
        return (stock_info) mCacheMap.get(STOCK_INFO_DATA);
    }

    /**
     * The list under LFS and the single ChipLock under LFS_NEW_1 are separate entries; setting one
     * does not change the other.
     */
    public void setChipLocks(List<ChipLock> chipLocks) {
        mCacheMap.put(LFS, chipLocks);
    }

    public List<ChipLock> getChipLocks() {
        return (List<ChipLock>) mCacheMap.get(LFS);
    }

    public void setChipLockNew1(ChipLock lfs) {
        mCacheMap.put(LFS_NEW_1, lfs);
    }

    public ChipLock getChipLockNew1() {
        return (ChipLock) mCacheMap.get(LFS_NEW_1);
    }

    /**
     * Same split as the chip locks: the FlowData list under FUND is independent of the single
     * FlowData under FUND_NEW_1.
     */
    public void setFlowData(List<FlowData> flowData) {
        mCacheMap.put(FUND, flowData);
    }

    public List<FlowData> getFlowData() {
        return (List<FlowData>) mCacheMap.get(FUND);
    }

    public void setFlowDataNew1(FlowData flowData) {
        mCacheMap.put(FUND_NEW_1, flowData);
    }

    public FlowData getFlowDataNew1() {
        return (FlowData) mCacheMap.get(FUND_NEW_1);
    }

    // TopData
    public void setTopData(List<TopData> topData) {
        // The TopData list under TOP is kept apart from the single item under TOP_NEW_1.
        mCacheMap.put(TOP, topData);
    }

    public List<TopData> getTopData() {
        return (List<TopData>) mCacheMap.get(TOP);
    }

    public void setTopDataNew1(TopData topData) {
        mCacheMap.put(TOP_NEW_1, topData);
    }

    public TopData getTopDataNew1() {
        return (TopData) mCacheMap.get(TOP_NEW_1);
    }

    /**
     * A list of MTGoldRegion under GOLD_PIT; the selectstocks value under GOLD_PIT_POSITION is
     * stored separately.
     */
    public void setGoldPit(List<MTGoldRegion> goldPit) {
        mCacheMap.put(GOLD_PIT, goldPit);
    }

    public List<MTGoldRegion> getGoldPit() {
        return (List<MTGoldRegion>) mCacheMap.get(GOLD_PIT);
    }

    public void setGoldPitPosition(selectstocks selectstocks) {
        mCacheMap.put(GOLD_PIT_POSITION, selectstocks);
    }

    public selectstocks getGoldPitPosition() {
        return (selectstocks) mCacheMap.get(GOLD_PIT_POSITION);
    }

    /**
     * A list of DiagnoseInfo.Eye entries, held apart from the DiagnoseInfo stored under
     * DIAGNOSE_DATA.
     */
    public void setGoldEye(List<DiagnoseInfo.Eye> goldEye) {
        mCacheMap.put(GOLD_EYE, goldEye);
    }

    public void setGoldLine(List<goldline> goldDatas) {
        mCacheMap.put(GOLD_LINE, goldDatas);
    }

    /**
     * Uses its own key, GOLD_LINE_57, so it neither replaces nor is replaced by the list set
     * through setGoldLine.
     */
    public void setGoldLine57(List<goldline> golds) {
        mCacheMap.put(GOLD_LINE_57, golds);
    }

    public List<goldline> getGoldLines() {
        return (List<goldline>) mCacheMap.get(GOLD_LINE);
    }

    public List<goldline> getGoldLines57() {
        return (List<goldline>) mCacheMap.get(GOLD_LINE_57);
    }

    public List<DiagnoseInfo.Eye> getGoldEye() {
        return (List<DiagnoseInfo.Eye>) mCacheMap.get(GOLD_EYE);
    }

    public void setDynamic(List<MTActValue> dynamicData) {
        mCacheMap.put(DYNAMIC, dynamicData);
    }


    /**
     * Returns null until setDynamic has stored a list or after clear has emptied the map.
     */
    public List<MTActValue> getDynamic() {
        return (List<MTActValue>) mCacheMap.get(DYNAMIC);
    }
}
