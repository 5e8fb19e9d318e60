/*
 * Gathers every key a reply may carry into one mutable bean: strings, then ints, boxed numbers,
 * maps, lists and single objects, with TopFundData nested for the TopFund payload. Each field has
 * only a plain getter and setter. Nothing derives one field from another or validates a value, so
 * fields are independent and setters may run in any order. Reference fields the reply did not
 * carry stay null, while the int fields read 0. Readers must therefore null-check, and they cannot
 * tell an absent int key from a real zero.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.act.bean.UserFunctionBean;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.indexval;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.phonegap.widget.bean.dragontiger;
import com.ixrelor.moneytree.phonegap.widget.bean.poolstock;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The payload of the server replies: one bean with the keys of every reply (the legacy "action"
 * results, the TES stock data keyed by data type, the upgrade info ...). A reply fills only the
 * keys it carries; the property names are the JSON keys.
 */
public class MTDataModel {

    /**
     * "data" of the TopFund reply.
     */
    public static class TopFundData {
        /** ";"-separated values. */
        private String topData;
        /** ";"-separated values. */
        private String flowAction;
        /**
         * This orgData is a single OrgData object, unlike the outer class's orgData, which is a
         * list of maps; the two share a key name but are separate fields in separate types.
         */
        private OrgData orgData;

        /**
         * The getters return the raw strings unsplit, so each reader splits them itself and must
         * check for null first.
         */
        public String getTopData() {
            return topData;
        }

        public void setTopData(String topData) {
            this.topData = topData;
        }

        public String getFlowAction() {
            return flowAction;
        }

        public void setFlowAction(String flowAction) {
            this.flowAction = flowAction;
        }

        public OrgData getOrgData() {
            return orgData;
        }

        public void setOrgData(OrgData orgData) {
            this.orgData = orgData;
        }
    }

    /**
     * The ad fields are the two strings here plus the ints adtime and adtimeend further down,
     * which read 0 when unset.
     */
    private String adurl;
    private String adtarget;
    /**
     * newandroidver, newtip, version, url and description are kept as plain strings with no
     * parsing, so comparing versions or reading the URL is left entirely to callers.
     */
    private String newandroidver;
    private String newtip;
    private String version;
    private String url;
    private String description;
    private String authToken;
    private String detailUrl;
    private String popularityUrl;
    private String name;
    private String sn;
    private String shipSpace;
    /**
     * stockID here and scode below are separate fields that nothing links, so a reply that fills
     * one leaves the other null.
     */
    private String stockID;
    private String type;
    private String userID;
    private String userImgUrl;
    private String userNick;
    private String uTypeName;
    private String scode;
    private String scodename;
    /**
     * Primitive ints from here to chipAuth: a key the reply lacks reads 0, the same as a real
     * zero.
     */
    private int adtime;
    private int adtimeend;
    private int deprecated;
    private int count;
    private int unReadCount;
    private int userType;
    private int chipAuth;
    /**
     * Boxed Integers from here on: an absent key stays null, so unboxing one into an int without a
     * check throws NullPointerException.
     */
    private Integer isStop;
    private Integer marketID;
    private Integer uIconLv;
    private Integer uType;
    private Integer alarmSW;
    /**
     * Besides alarmSW and hasAlarm, there are four flags whose prefixes (up, down, top, floor)
     * match the four price fields below; each is set on its own, with no check that a flag and its
     * price agree.
     */
    private Integer hasAlarm;
    private Integer upAlarm;
    private Integer downAlarm;
    private Integer topAlarm;
    private Integer floorAlarm;
    /**
     * A boxed Long, so a reply without it leaves null; this class does not fix its unit.
     */
    private Long expiredTime;
    /**
     * Boxed Float prices, null when absent; stockYClose and yClose are two unlinked fields, so
     * readers must use the one the reply filled.
     */
    private Float upPrice;
    private Float downPrice;
    private Float topPrice;
    private Float floorPrice;
    private Float stockPrice;
    private Float stockYClose;
    private Float yClose;
    private Float orgPrice;
    private Float sellPrice;
    /**
     * Maps names to boxed Booleans, so both a missing name and an explicit null value give null;
     * Boolean.TRUE.equals(value) reads either as false without unboxing.
     */
    private Map<String, Boolean> appConfigs;
    /**
     * Groups NewsBean lists under string keys, while newsList and news below hold a flat list and
     * a single item; the three are filled independently.
     */
    private Map<String, List<NewsBean>> allNewsList;
    /**
     * marketstocks and block_stockrl share the MarketStock element type, while stock_block holds
     * StockBlock.
     */
    private List<MarketStock> marketstocks;
    private List<MarketStock> block_stockrl;
    private List<StockBlock> stock_block;
    private List<MTQuotationBohaiInfo> bohaiData;
    private List<MTChangeDataStock> changeData;
    private List<STCMI> cmi;
    private List<MTStockDetailData> detailData;
    /**
     * future, spot and msgs all carry LiveMsg elements, and only their key tells them apart.
     */
    private List<LiveMsg> future;
    private List<LiveMsg> spot;
    private List<LiveMsg> msgs;
    private List<IndexAdEntity> goods;
    /**
     * Six lists share the MTQuotationStock element type: indexInfo, the two marketStock_change
     * lists, turnoverate_high, value_high and sdlStock. Each key fills only its own list.
     */
    private List<MTQuotationStock> indexInfo;
    private List<MTQuotationStock> marketStock_changeHigh;
    private List<MTQuotationStock> marketStock_changeLow;
    private List<MTQuotationStock> turnoverate_high;
    private List<MTQuotationStock> value_high;
    private List<MTQuotationStock> sdlStock;
    /**
     * Named generally but typed to UserStockVO elements; it shares nothing with liveList or the
     * other lists.
     */
    private List<UserStockVO> list;
    private List<Live> liveList;
    /**
     * messages is a list, while message below is a single Message; they are separate fields.
     */
    private List<Message> messages;
    /**
     * mgPlate and zhPlate share the PlateinfoQuotation element type.
     */
    private List<PlateinfoQuotation> mgPlate;
    private List<PlateinfoQuotation> zhPlate;
    /**
     * Three lists share the minslines element type: minsline, minsline_5m and product_fund.
     */
    private List<minslines> minsline;
    private List<minslines> minsline_5m;
    private List<minslines> product_fund;
    private List<NewsBean> newsList;
    /**
     * orgData and selectData hold rows as LinkedHashMap, which iterates keys in insertion order,
     * so a row's column order is the order the keys were put in. Values are plain Objects that
     * readers must cast.
     */
    private List<LinkedHashMap<String, Object>> orgData;
    private List<LinkedHashMap<String, Object>> selectData;
    /**
     * positionList, sunshineList and privateList each take their own element type.
     */
    private List<PrivatePositionDetail> positionList;
    private List<PrivateSunshineDetail> sunshineList;
    private List<PrivateDragon> privateList;
    private List<Privilege> privileges;
    /**
     * Despite its general name, queryResult is typed to STTradeInfo elements.
     */
    private List<STTradeInfo> queryResult;
    private List<UserFunctionBean> resources;
    private List<SearchStockData> searchAllStocks;
    private List<stock_info> stock_info;
    private List<timelines> timeline;
    /**
     * topNews holds IndexNews entries; banners further down holds ADBanner entries, and banner
     * holds a single one.
     */
    private List<IndexNews> topNews;
    private List<ADBanner> banners;
    /**
     * There are nine K-line lists: day, week and month, each with no suffix, _lright or _rright.
     * Each is set separately, so a reply can fill any subset and leave the rest null. Their
     * element type is klines from the mymodel package, not Klines in this package; the two names
     * differ only in case.
     */
    private List<klines> kline_day;
    private List<klines> kline_week;
    private List<klines> kline_month;
    private List<klines> kline_day_lright;
    private List<klines> kline_week_lright;
    private List<klines> kline_month_lright;
    private List<klines> kline_day_rright;
    private List<klines> kline_week_rright;
    private List<klines> kline_month_rright;
    /**
     * These fields share their names with their element types; Java keeps variables and types in
     * separate namespaces, so a bare name in a type position such as List<goldeye> still means the
     * class.
     */
    private List<goldeye> goldeye;
    private List<goldhole> goldhole;
    private List<goldline> goldline;
    private List<dynamicval> dynamicval;
    private List<indexval> indexval;
    private List<eachtrade> eachtrade;
    /**
     * topval, stockprofit, diagnoseroe and stockcompare take TopvalInfo, ProfitInfo, FenzhiInfo
     * and FinancialReport elements, in that order.
     */
    private List<TopvalInfo> topval;
    private List<ProfitInfo> stockprofit;
    private List<FenzhiInfo> diagnoseroe;
    private List<FinancialReport> stockcompare;
    /**
     * This chipLock is a list of ChipLock, while MTCustomStockModel keeps a chipLock string; the
     * two are unrelated.
     */
    private List<ChipLock> chipLock;
    /**
     * dragontigerList and poolist below use types from the phonegap widget bean package; poolist
     * is a single object, not a list.
     */
    private List<dragontiger> dragontigerList;
    /**
     * Single-object keys from here on; each stays null when the reply lacks it.
     */
    private ADBanner banner;
    private STIndex index;
    private Live live;
    private Message message;
    private NewsBean news;
    private PlateDataInfo plateData;
    private Pool pool;
    private STPositionsDetail positionsDetail;
    private STStock stockInfo;
    private YqsIndex yqsIndex;
    private poolstock poolist;
    /**
     * Holds the TopFund payload; it is the only field typed to the nested class.
     */
    private TopFundData data;

    public String getAdurl() {
        return adurl;
    }

    /**
     * Setters assign without checks, so null or empty strings are stored as given.
     */
    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdtarget() {
        return adtarget;
    }

    public void setAdtarget(String adtarget) {
        this.adtarget = adtarget;
    }

    public String getNewandroidver() {
        return newandroidver;
    }

    public void setNewandroidver(String newandroidver) {
        this.newandroidver = newandroidver;
    }

    public String getNewtip() {
        return newtip;
    }

    public void setNewtip(String newtip) {
        this.newtip = newtip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPopularityUrl() {
        return popularityUrl;
    }

    public void setPopularityUrl(String popularityUrl) {
        this.popularityUrl = popularityUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getShipSpace() {
        return shipSpace;
    }

    public void setShipSpace(String shipSpace) {
        this.shipSpace = shipSpace;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * The lowercase letter after get/set keeps these accessors tied to the field uTypeName; under
     * the JavaBeans naming rule, getUTypeName would yield the property UTypeName instead, which no
     * longer matches the key.
     */
    public String getuTypeName() {
        return uTypeName;
    }

    public void setuTypeName(String uTypeName) {
        this.uTypeName = uTypeName;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getScodename() {
        return scodename;
    }

    public void setScodename(String scodename) {
        this.scodename = scodename;
    }

    public int getAdtime() {
        return adtime;
    }

    public void setAdtime(int adtime) {
        this.adtime = adtime;
    }

    public int getAdtimeend() {
        return adtimeend;
    }

    public void setAdtimeend(int adtimeend) {
        this.adtimeend = adtimeend;
    }

    public int getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(int deprecated) {
        this.deprecated = deprecated;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getChipAuth() {
        return chipAuth;
    }

    public void setChipAuth(int chipAuth) {
        this.chipAuth = chipAuth;
    }

    /**
     * Returns the boxed value, which is null when the reply lacked isStop.
     */
    public Integer getIsStop() {
        return isStop;
    }

    public void setIsStop(Integer isStop) {
        this.isStop = isStop;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public Integer getuIconLv() {
        return uIconLv;
    }

    public void setuIconLv(Integer uIconLv) {
        this.uIconLv = uIconLv;
    }

    public Integer getuType() {
        return uType;
    }

    public void setuType(Integer uType) {
        this.uType = uType;
    }

    public Integer getAlarmSW() {
        return alarmSW;
    }

    public void setAlarmSW(Integer alarmSW) {
        this.alarmSW = alarmSW;
    }

    public Integer getHasAlarm() {
        return hasAlarm;
    }

    public void setHasAlarm(Integer hasAlarm) {
        this.hasAlarm = hasAlarm;
    }

    public Integer getUpAlarm() {
        return upAlarm;
    }

    public void setUpAlarm(Integer upAlarm) {
        this.upAlarm = upAlarm;
    }

    public Integer getDownAlarm() {
        return downAlarm;
    }

    public void setDownAlarm(Integer downAlarm) {
        this.downAlarm = downAlarm;
    }

    public Integer getTopAlarm() {
        return topAlarm;
    }

    public void setTopAlarm(Integer topAlarm) {
        this.topAlarm = topAlarm;
    }

    public Integer getFloorAlarm() {
        return floorAlarm;
    }

    public void setFloorAlarm(Integer floorAlarm) {
        this.floorAlarm = floorAlarm;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Float getUpPrice() {
        return upPrice;
    }

    public void setUpPrice(Float upPrice) {
        this.upPrice = upPrice;
    }

    public Float getDownPrice() {
        return downPrice;
    }

    public void setDownPrice(Float downPrice) {
        this.downPrice = downPrice;
    }

    public Float getTopPrice() {
        return topPrice;
    }

    public void setTopPrice(Float topPrice) {
        this.topPrice = topPrice;
    }

    public Float getFloorPrice() {
        return floorPrice;
    }

    public void setFloorPrice(Float floorPrice) {
        this.floorPrice = floorPrice;
    }

    public Float getStockPrice() {
        return stockPrice;
    }

    public void setStockPrice(Float stockPrice) {
        this.stockPrice = stockPrice;
    }

    public Float getStockYClose() {
        return stockYClose;
    }

    public void setStockYClose(Float stockYClose) {
        this.stockYClose = stockYClose;
    }

    public Float getyClose() {
        return yClose;
    }

    public void setyClose(Float yClose) {
        this.yClose = yClose;
    }

    public Float getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(Float orgPrice) {
        this.orgPrice = orgPrice;
    }

    public Float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Float sellPrice) {
        this.sellPrice = sellPrice;
    }

    public Map<String, Boolean> getAppConfigs() {
        return appConfigs;
    }

    /**
     * Stores the map passed in, not a copy, so later changes the caller makes to it show here.
     */
    public void setAppConfigs(Map<String, Boolean> appConfigs) {
        this.appConfigs = appConfigs;
    }

    public Map<String, List<NewsBean>> getAllNewsList() {
        return allNewsList;
    }

    public void setAllNewsList(Map<String, List<NewsBean>> allNewsList) {
        this.allNewsList = allNewsList;
    }

    public List<MarketStock> getMarketstocks() {
        return marketstocks;
    }

    /**
     * List setters keep the list passed in, with no copy, and the getters return that same list,
     * so a change through either reference shows in the other.
     */
    public void setMarketstocks(List<MarketStock> marketstocks) {
        this.marketstocks = marketstocks;
    }

    public List<MarketStock> getBlock_stockrl() {
        return block_stockrl;
    }

    public void setBlock_stockrl(List<MarketStock> block_stockrl) {
        this.block_stockrl = block_stockrl;
    }

    public List<StockBlock> getStock_block() {
        return stock_block;
    }

    public void setStock_block(List<StockBlock> stock_block) {
        this.stock_block = stock_block;
    }

    public List<MTQuotationBohaiInfo> getBohaiData() {
        return bohaiData;
    }

    public void setBohaiData(List<MTQuotationBohaiInfo> bohaiData) {
        this.bohaiData = bohaiData;
    }

    public List<MTChangeDataStock> getChangeData() {
        return changeData;
    }

    public void setChangeData(List<MTChangeDataStock> changeData) {
        this.changeData = changeData;
    }

    public List<STCMI> getCmi() {
        return cmi;
    }

    public void setCmi(List<STCMI> cmi) {
        this.cmi = cmi;
    }

    public List<MTStockDetailData> getDetailData() {
        return detailData;
    }

    public void setDetailData(List<MTStockDetailData> detailData) {
        this.detailData = detailData;
    }

    public List<LiveMsg> getFuture() {
        return future;
    }

    public void setFuture(List<LiveMsg> future) {
        this.future = future;
    }

    public List<LiveMsg> getSpot() {
        return spot;
    }

    public void setSpot(List<LiveMsg> spot) {
        this.spot = spot;
    }

    public List<LiveMsg> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<LiveMsg> msgs) {
        this.msgs = msgs;
    }

    public List<IndexAdEntity> getGoods() {
        return goods;
    }

    public void setGoods(List<IndexAdEntity> goods) {
        this.goods = goods;
    }

    public List<MTQuotationStock> getIndexInfo() {
        return indexInfo;
    }

    public void setIndexInfo(List<MTQuotationStock> indexInfo) {
        this.indexInfo = indexInfo;
    }

    public List<MTQuotationStock> getMarketStock_changeHigh() {
        return marketStock_changeHigh;
    }

    public void setMarketStock_changeHigh(List<MTQuotationStock> marketStock_changeHigh) {
        this.marketStock_changeHigh = marketStock_changeHigh;
    }

    public List<MTQuotationStock> getMarketStock_changeLow() {
        return marketStock_changeLow;
    }

    public void setMarketStock_changeLow(List<MTQuotationStock> marketStock_changeLow) {
        this.marketStock_changeLow = marketStock_changeLow;
    }

    public List<MTQuotationStock> getTurnoverate_high() {
        return turnoverate_high;
    }

    public void setTurnoverate_high(List<MTQuotationStock> turnoverate_high) {
        this.turnoverate_high = turnoverate_high;
    }

    public List<MTQuotationStock> getValue_high() {
        return value_high;
    }

    public void setValue_high(List<MTQuotationStock> value_high) {
        this.value_high = value_high;
    }

    public List<MTQuotationStock> getSdlStock() {
        return sdlStock;
    }

    public void setSdlStock(List<MTQuotationStock> sdlStock) {
        this.sdlStock = sdlStock;
    }

    public List<UserStockVO> getList() {
        return list;
    }

    public void setList(List<UserStockVO> list) {
        this.list = list;
    }

    public List<Live> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<Live> liveList) {
        this.liveList = liveList;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public List<PlateinfoQuotation> getMgPlate() {
        return mgPlate;
    }

    public void setMgPlate(List<PlateinfoQuotation> mgPlate) {
        this.mgPlate = mgPlate;
    }

    public List<PlateinfoQuotation> getZhPlate() {
        return zhPlate;
    }

    public void setZhPlate(List<PlateinfoQuotation> zhPlate) {
        this.zhPlate = zhPlate;
    }

    public List<minslines> getMinsline() {
        return minsline;
    }

    public void setMinsline(List<minslines> minsline) {
        this.minsline = minsline;
    }

    public List<minslines> getMinsline_5m() {
        return minsline_5m;
    }

    public void setMinsline_5m(List<minslines> minsline_5m) {
        this.minsline_5m = minsline_5m;
    }

    public List<minslines> getProduct_fund() {
        return product_fund;
    }

    public void setProduct_fund(List<minslines> product_fund) {
        this.product_fund = product_fund;
    }

    public List<NewsBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * Returns the list of maps itself; a caller reading a column must cast its Object value to the
     * type it expects.
     */
    public List<LinkedHashMap<String, Object>> getOrgData() {
        return orgData;
    }

    public void setOrgData(List<LinkedHashMap<String, Object>> orgData) {
        this.orgData = orgData;
    }

    public List<LinkedHashMap<String, Object>> getSelectData() {
        return selectData;
    }

    public void setSelectData(List<LinkedHashMap<String, Object>> selectData) {
        this.selectData = selectData;
    }

    public List<PrivatePositionDetail> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<PrivatePositionDetail> positionList) {
        this.positionList = positionList;
    }

    public List<PrivateSunshineDetail> getSunshineList() {
        return sunshineList;
    }

    public void setSunshineList(List<PrivateSunshineDetail> sunshineList) {
        this.sunshineList = sunshineList;
    }

    public List<PrivateDragon> getPrivateList() {
        return privateList;
    }

    public void setPrivateList(List<PrivateDragon> privateList) {
        this.privateList = privateList;
    }

    public List<Privilege> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<Privilege> privileges) {
        this.privileges = privileges;
    }

    public List<STTradeInfo> getQueryResult() {
        return queryResult;
    }

    public void setQueryResult(List<STTradeInfo> queryResult) {
        this.queryResult = queryResult;
    }

    public List<UserFunctionBean> getResources() {
        return resources;
    }

    public void setResources(List<UserFunctionBean> resources) {
        this.resources = resources;
    }

    public List<SearchStockData> getSearchAllStocks() {
        return searchAllStocks;
    }

    public void setSearchAllStocks(List<SearchStockData> searchAllStocks) {
        this.searchAllStocks = searchAllStocks;
    }

    public List<stock_info> getStock_info() {
        return stock_info;
    }

    public void setStock_info(List<stock_info> stock_info) {
        this.stock_info = stock_info;
    }

    public List<timelines> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<timelines> timeline) {
        this.timeline = timeline;
    }

    public List<IndexNews> getTopNews() {
        return topNews;
    }

    public void setTopNews(List<IndexNews> topNews) {
        this.topNews = topNews;
    }

    public List<ADBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<ADBanner> banners) {
        this.banners = banners;
    }

    public List<klines> getKline_day() {
        return kline_day;
    }

    /**
     * Sets only the plain day list; the _lright and _rright day lists keep whatever they held.
     */
    public void setKline_day(List<klines> kline_day) {
        this.kline_day = kline_day;
    }

    public List<klines> getKline_week() {
        return kline_week;
    }

    public void setKline_week(List<klines> kline_week) {
        this.kline_week = kline_week;
    }

    public List<klines> getKline_month() {
        return kline_month;
    }

    public void setKline_month(List<klines> kline_month) {
        this.kline_month = kline_month;
    }

    public List<klines> getKline_day_lright() {
        return kline_day_lright;
    }

    public void setKline_day_lright(List<klines> kline_day_lright) {
        this.kline_day_lright = kline_day_lright;
    }

    public List<klines> getKline_week_lright() {
        return kline_week_lright;
    }

    public void setKline_week_lright(List<klines> kline_week_lright) {
        this.kline_week_lright = kline_week_lright;
    }

    public List<klines> getKline_month_lright() {
        return kline_month_lright;
    }

    public void setKline_month_lright(List<klines> kline_month_lright) {
        this.kline_month_lright = kline_month_lright;
    }

    public List<klines> getKline_day_rright() {
        return kline_day_rright;
    }

    public void setKline_day_rright(List<klines> kline_day_rright) {
        this.kline_day_rright = kline_day_rright;
    }

    public List<klines> getKline_week_rright() {
        return kline_week_rright;
    }

    public void setKline_week_rright(List<klines> kline_week_rright) {
        this.kline_week_rright = kline_week_rright;
    }

    public List<klines> getKline_month_rright() {
        return kline_month_rright;
    }

    public void setKline_month_rright(List<klines> kline_month_rright) {
        this.kline_month_rright = kline_month_rright;
    }

    public List<goldeye> getGoldeye() {
        return goldeye;
    }

    public void setGoldeye(List<goldeye> goldeye) {
        this.goldeye = goldeye;
    }

    public List<goldhole> getGoldhole() {
        return goldhole;
    }

    public void setGoldhole(List<goldhole> goldhole) {
        this.goldhole = goldhole;
    }

    public List<goldline> getGoldline() {
        return goldline;
    }

    public void setGoldline(List<goldline> goldline) {
        this.goldline = goldline;
    }

    public List<dynamicval> getDynamicval() {
        return dynamicval;
    }

    public void setDynamicval(List<dynamicval> dynamicval) {
        this.dynamicval = dynamicval;
    }

    public List<indexval> getIndexval() {
        return indexval;
    }

    public void setIndexval(List<indexval> indexval) {
        this.indexval = indexval;
    }

    public List<eachtrade> getEachtrade() {
        return eachtrade;
    }

    public void setEachtrade(List<eachtrade> eachtrade) {
        this.eachtrade = eachtrade;
    }

    public List<TopvalInfo> getTopval() {
        return topval;
    }

    public void setTopval(List<TopvalInfo> topval) {
        this.topval = topval;
    }

    public List<ProfitInfo> getStockprofit() {
        return stockprofit;
    }

    public void setStockprofit(List<ProfitInfo> stockprofit) {
        this.stockprofit = stockprofit;
    }

    public List<FenzhiInfo> getDiagnoseroe() {
        return diagnoseroe;
    }

    public void setDiagnoseroe(List<FenzhiInfo> diagnoseroe) {
        this.diagnoseroe = diagnoseroe;
    }

    public List<FinancialReport> getStockcompare() {
        return stockcompare;
    }

    public void setStockcompare(List<FinancialReport> stockcompare) {
        this.stockcompare = stockcompare;
    }

    public List<ChipLock> getChipLock() {
        return chipLock;
    }

    public void setChipLock(List<ChipLock> chipLock) {
        this.chipLock = chipLock;
    }

    public List<dragontiger> getDragontigerList() {
        return dragontigerList;
    }

    public void setDragontigerList(List<dragontiger> dragontigerList) {
        this.dragontigerList = dragontigerList;
    }

    public ADBanner getBanner() {
        return banner;
    }

    public void setBanner(ADBanner banner) {
        this.banner = banner;
    }

    public STIndex getIndex() {
        return index;
    }

    public void setIndex(STIndex index) {
        this.index = index;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public NewsBean getNews() {
        return news;
    }

    public void setNews(NewsBean news) {
        this.news = news;
    }

    public PlateDataInfo getPlateData() {
        return plateData;
    }

    public void setPlateData(PlateDataInfo plateData) {
        this.plateData = plateData;
    }

    public Pool getPool() {
        return pool;
    }

    public void setPool(Pool pool) {
        this.pool = pool;
    }

    public STPositionsDetail getPositionsDetail() {
        return positionsDetail;
    }

    public void setPositionsDetail(STPositionsDetail positionsDetail) {
        this.positionsDetail = positionsDetail;
    }

    public STStock getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(STStock stockInfo) {
        this.stockInfo = stockInfo;
    }

    public YqsIndex getYqsIndex() {
        return yqsIndex;
    }

    public void setYqsIndex(YqsIndex yqsIndex) {
        this.yqsIndex = yqsIndex;
    }

    public poolstock getPoolist() {
        return poolist;
    }

    public void setPoolist(poolstock poolist) {
        this.poolist = poolist;
    }

    /**
     * Returns null until setData runs.
     */
    public TopFundData getData() {
        return data;
    }

    public void setData(TopFundData data) {
        this.data = data;
    }
}
