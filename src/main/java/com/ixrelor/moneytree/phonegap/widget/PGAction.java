/*
 * Holds the action names that the Cordova plugins compare against in execute; each value is the
 * exact string the web page passes as the action. PGDispatcherService and PGExceptionService match
 * incoming names with equals, so the values are case-sensitive and must stay in step with the
 * page's scripts.
 */
package com.ixrelor.moneytree.phonegap.widget;

/**
 *
 *  PhoneGap Action Command;
 */
public class PGAction {
    
    public static final String PATH_URL            = "pathurl";
    public static final String BASE_URL            = "baseurl";
    public static final String REQUEST             = "request";
    public static final String FOR_GET_OBJS        = "forGetObjs";
    public static final String GOODS_VIEW          = "goodsView";
    public static final String GET_TOKEN           = "getAuthToken";
    public static final String CHECK_IS_LOGIN      = "checkIsLogin";
    public static final String VIEW_DIAGNOSIS_DETAIL = "viewDiagnosisDetail";

    public static final String VIEW_STOCK_DETAIL   = "viewStockDetail";
    public static final String VIEW_NEWS           = "viewNews";
    public static final String VIEW_URL            = "viewUrl";
    
    public static final String GET_XLC_DATA        = "getXLCData";


    public static final String VIEW_URL_TITLE       = "viewUrlTitle";
    public static final String GOTO_STOCK_SM_DETAIL = "gotoStockSMDetail";
    public static final String GET_NATIVE_INFO      = "getNativeInfo";

    public static final String SHOW_ALERTDIALOG       = "showAlertDialog";
    public static final String SHOW_EXCEPTION         = "showException";
    public static final String GOTO_STOCK_LONGHU_DETAIL = "gotoStockLongHuDetail";
    public static final String GET_USER_INFO          = "getUserInfo";
    public static final String GET_BH_USERID_AND_SESSIONID      = "getUserIdAndSessionId";
    
    
	public static final String VIEW_STORE             = "viewStore";
    public static final String CHANGE_SKIN            = "changeSkin";
    
    /**
     * WEB_DEBUG is a mutable static flag rather than a constant, so any code can switch it at run
     * time and every reader sees the change.
     */
    public static  boolean WEB_DEBUG          = false;

}
