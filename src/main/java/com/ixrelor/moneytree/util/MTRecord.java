/*
 * Holds the constants for event tracking: endpoints and tokens for two test setups and the live
 * one, numeric action codes, and string ids for pages and buttons. Action codes count up from
 * ACTION_START_APPLICATION, giving 1000 for start, 1001 for showing a page, 1002 for a click and
 * 1500 for an error. RECOERD_IP and RECOERD_TOKEN are mutable and start on the live pair.
 * PAGE_BEFORE, the last page recorded, starts as root, because PAGE_ROOT is a compile-time
 * constant and the qualified reference before its declaration reads its value rather than null.
 */
package com.ixrelor.moneytree.util;

public class MTRecord {

	/** URL前头静态字段 */
	public static final String RECOERD_IP_TEST1 = MTConst.server("http://192.168.1.12:5180/tjapi/api", MTConst.RECORD_PREFIX);
	/**
	 * Each address is passed to MTConst.server together with MTConst.RECORD_PREFIX, and the result
	 * is stored once at class load.
	 */
	public static final String RECOERD_IP_TEST2 = MTConst.server("http://qa-tracking.example/tjapi/api", MTConst.RECORD_PREFIX);
	public static final String RECOERD_IP_REAL = MTConst.server("http://tracking.example/tjapi/api", MTConst.RECORD_PREFIX);
	/**
	 * Tokens pair with the endpoints above by suffix: TEST1 with TEST1, TEST2 with TEST2, and REAL
	 * with REAL.
	 */
	public final static String RECOERD_TOKEN_TEST1 = "YOUR_TRACKING_TOKEN_TEST1";
	public final static String RECOERD_TOKEN_TEST2 = "YOUR_TRACKING_TOKEN_TEST2";
	public final static String RECOERD_TOKEN_REAL = "YOUR_TRACKING_TOKEN";

	/**
	 * Not final, so it can be pointed at a test endpoint at run time; change it together with
	 * RECOERD_TOKEN so the endpoint and token stay a matching pair.
	 */
	public static String RECOERD_IP = RECOERD_IP_REAL;

	/**
	 * Starts on the live token, matching the live endpoint chosen just above.
	 */
	public static String RECOERD_TOKEN = RECOERD_TOKEN_REAL;;

	/** 打开APP事件 */
	public static final int ACTION_START_APPLICATION = 1000;
	/** 打开新页面关闭上一页面事件 */
	public static final int ACTION_SHOW_PAGE = ACTION_START_APPLICATION + 1;
	/** 点击按钮事件 */
	public static final int ACTION_CLICK = ACTION_START_APPLICATION + 2;
	/** 取错时事件 */
	public static final int ACTION_WRONG = ACTION_START_APPLICATION + 500;

	/** 上次记录的页面 */
	public static String PAGE_BEFORE = MTRecord.PAGE_ROOT;

	/** 启动界面 */
	public static final String PAGE_ROOT = "root";
	/** 退出界面 */
	public static final String PAGE_EXIT = "exit";
	/** 首页股票市场行情 */
	public static final String PAGE_HOMEPAGE_STOCK = "stockHomePage";
	/** 首页期货市场行情 */
	public static final String PAGE_HOMEPAGE_FUTURE = "futureHomePage";
	/** 首页现货市场行情 */
	public static final String PAGE_HOMEPAGE_SPOT = "spotHomePage";
	/** 登录页面 */
	public static final String PAGE_LOGIN = "loginPage";
	/** 找回界面 */
	public static final String PAGE_RETRIEVE = "retrieve";
	/** 注册界面 */
	public static final String PAGE_REGISTER = "register";
	/** 自定义App体验界面 */
	public static final String PAGE_CUSTOM_APP_EXPERIENCE = "customAppExperience";
	/** 搜索页面 */
	public static final String PAGE_SEARCH = "searchPage";
	/** 自选股列表界面 */
	public static final String PAGE_SELF_STOCK_LIST = "selfStockList";
	/** 板块选股列表界面 */
	public static final String PAGE_BLOCK_STOCK_LIST = "blockStockList";
	/** 今日要闻界面 */
	public static final String PAGE_TODAY_NEWS_LIST = "todayNewsList";
	/** 消息中心页面 */
	public static final String PAGE_MESSAGE_LIST = "messageList";
	/** 建议反馈页面 */
	public static final String PAGE_SUGGESTION_PAGE = "suggestionPage";
	/** 我的页面 */
	public static final String PAGE_MY_PAGE = "myPage";
	/** 更多页面 */
	public static final String PAGE_MORE_PAGE = "morePage";
	/** 资讯详情界面 */
	public static final String PAGE_NEWS_DETAIL = "newDetail";
	/** 行情界面 */
	public static final String PAGE_STOCK_DETAIL = "stockDetail";
	/** 行情界面 */
	public static final String PAGE_FUTURE_DETAIL = "futureDetail";
	/** 行情界面 */
	public static final String PAGE_SPOT_DETAIL = "spotDetail";
	/** 股票资讯列表 */
	public static final String PAGE_STOCK_NEWS_LIST = "stockNewsList";
	/** 期货资讯列表 */
	public static final String PAGE_FUTURE_NEWS_LIST = "futureNewsList";
	/** 现货资讯列表 */
	public static final String PAGE_SPOT_NEWS_LIST = "spotNewsList";
	/** 个股个人页 */
	public static final String PAGE_STOCK_MART_HP = "stockMartHP";
	/** 期货交易页 */
	public static final String PAGE_FUTURE_MART_HP = "futureMartHP";
	/** 现货交易页 */
	public static final String PAGE_SPOT_MART_HP = "spotMartHP";
	/** 现货直播页 */
	public static final String PAGE_SPOT_LIVE = "spotLivePage";
	/** 现货直播新闻详情 */
	public static final String PAGE_SPOT_LIVE_DETAIL = "spotLiveNewsDetail";
	/** 消息中心详情页面 */
	public static final String PAGE_MESSAGE_DETAIL = "messageDetail";
	/** 诊断图页面 */
	public static final String PAGE_DIAGNOSE_CHART = "diagnoseChart";
	/** 股市预警列表 */
	public static final String PAGE_STOCK_ALARM_LIST = "stockAlarmList";
	/** 股市预警详情 */
	public static final String PAGE_ALARM_DETAIL = "alarmDetail";
	/** 仿真交易 ---委托卖出 */
	public static final String PAGE_ST_SALE = "simulationDealSalePage";
	/** 仿真交易 ---委托买入 */
	public static final String PAGE_ST_BUY = "simulationDealBuyPage";
	/** 仿真交易 ---当日委托(撤单) */
	public static final String PAGE_ST_CANCEL = "simulationDealRevokePage";
	/** 仿真交易 ---账户查询明细 */
	public static final String PAGE_ST_SEARCH = "simulationDealQueryPage";
	/** 仿真交易 ---持仓明细 */
	public static final String PAGE_ST_POSITION = "simulationDealPositionsPage";
	/** 仿真交易 ---持仓详情 */
	public static final String PAGE_ST_POSITION_DETAIL = "simulationDealPositionsDetailPage";

	/** 首页点击事件 */
	public static final String BUTTON_HOMEPAGE_TOP_IMAGE = "generalizeLogoBtn";
	/** 首页点击事件 */
	public static final String BUTTON_DIAGNOSE_BUY = "diagnoseBuyBtn";
	/**
	 * Buy button ids grouped with the home page ids above; like most ids here they end in Btn.
	 */
	public static final String BUTTON_ACTIVE_BUY = "activityBuyBtn";
	public static final String BUTTON_FIRE_BUY = "fireBuyBtn";
	public static final String BUTTON_CHOOSE_BUY = "chooseBuyBtn";

	/** 股票行情页面点击事件 */
	public static final String BUTTON_SD_TB = "sdTBBtn";
	/**
	 * The stock quote page ids start with sd and include add to my choose, add alarm, timing and
	 * the 1, 5, 7 and 30 day K buttons alongside the short ids.
	 */
	public static final String BUTTON_SD_GG = "sdGGBtn";
	public static final String BUTTON_SD_CB = "sdCBBtn";
	public static final String BUTTON_SD_XW = "sdXWBtn";
	public static final String BUTTON_SD_YB = "sdYBBtn";
	public static final String BUTTON_SD_ZSSJ = "sdZSSJBtn";
	public static final String BUTTON_SD_ADD_MY_CHOOSE = "sdAddMyChooseBtn";
	public static final String BUTTON_SD_ADD_ALARM = "sdAddAlarmBtn";
	public static final String BUTTON_SD_TIMING = "sdTimingBtn";
	public static final String BUTTON_SD_1_DAY_K = "sd1dayKBtn";
	public static final String BUTTON_SD_5_DAY_K = "sd5dayKBtn";
	public static final String BUTTON_SD_7_DAY_K = "sd7dayKBtn";
	public static final String BUTTON_SD_30_DAY_K = "sd30dayKBtn";

	/** 期货行情页面点击事件 */
	public static final String BUTTON_FD_ADD_MY_CHOOSE = "fdAddMyChooseBtn";
	/**
	 * Futures quote page ids use the fd prefix and mirror the stock set for add to my choose,
	 * timing and the four day K periods.
	 */
	public static final String BUTTON_FD_TIMING = "fdTimingBtn";
	public static final String BUTTON_FD_1_DAY_K = "fd1dayKBtn";
	public static final String BUTTON_FD_5_DAY_K = "fd5dayKBtn";
	public static final String BUTTON_FD_7_DAY_K = "fd7dayKBtn";
	public static final String BUTTON_FD_30_DAY_K = "fd30dayKBtn";

	/** 现货行情页面点击事件 */
	public static final String BUTTON_XD_ADD_MY_CHOOSE = "xdAddMyChooseBtn";
	/**
	 * Spot quote page ids use the xd prefix, repeat the futures set and add the XW and XHLive ids.
	 */
	public static final String BUTTON_XD_TIMING = "xdTimingBtn";
	public static final String BUTTON_XD_1_DAY_K = "xd1dayKBtn";
	public static final String BUTTON_XD_5_DAY_K = "xd5dayKBtn";
	public static final String BUTTON_XD_7_DAY_K = "xd7dayKBtn";
	public static final String BUTTON_XD_30_DAY_K = "xd30dayKBtn";
	public static final String BUTTON_XD_XW = "xdXWBtn";
	public static final String BUTTON_XD_XHLIVE = "xdXHLiveBtn";

	/** 个股交易页面点击事件 */
	public static final String BUTTON_HCGMX = "hCGMXBtn";
	/**
	 * Individual stock trade page ids start with a lower-case h followed by the upper-case short
	 * code of each button.
	 */
	public static final String BUTTON_HXGMX = "hXGMXBtn";
	public static final String BUTTON_HJDMX = "hJDMXBtn";
	public static final String BUTTON_HCGQ = "hCGQBtn";
	public static final String BUTTON_HXGQ = "hXGQBtn";
	public static final String BUTTON_HJG = "hJGBtn";
	public static final String BUTTON_HJGJM = "hJGJMBtn";
	public static final String BUTTON_HZGQ = "hZGQBtn";
	public static final String BUTTON_HZSZH = "hZSZHBtn";
	public static final String BUTTON_HZZZH = "hZZZHBtn";
	public static final String BUTTON_HJSZG = "hJSZGBtn";
	public static final String BUTTON_HXJZH = "hXJZH";

	/** 我的页面点击事件 */
	public static final String BUTTON_MY_MSG = "myMsgBtn";
	/**
	 * My page ids for messages, suggestions, app experience, avatar and more.
	 */
	public static final String BUTTON_MY_SUGGESTION = "mySuggestionBtn";
	public static final String BUTTON_MY_APP_EXPERIENCE = "myAppExperienceBtn";
	public static final String BUTTON_MY_AVATAR = "myAvatarBtn";
	public static final String BUTTON_MY_MORE = "myMoreBtn";
	/**
	 * Listed in the my-page block but carries the sd prefix shared by the stock quote ids.
	 */
	public static final String BUTTON_SD_TBDIAGNOSE = "sdTBDiagnoseBtn";

	/**
	 * A limit of 100 for touch history items, kept here alongside the tracking constants.
	 */
	public static final int MAX_TOUCH_HISTORY_ITEM = 100;
}
