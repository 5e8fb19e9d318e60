/*
 * Builds the account, message, watch-list and stock-alert requests and sends each through the
 * executeHttpMethod of the inherited mServerTalker. Every method follows one pattern: a new
 * MTHttpParameters gets the action name, usually the caller's token, and a nested params HashMap
 * filled from the arguments. The same action constant is then passed as the request identifier,
 * except in addOneUserStock. The string fields hold the wire key names, so renaming a value
 * changes what the server receives. Both login methods also set MTUserInfoManager's login type
 * once the request is dispatched.
 */
package com.ixrelor.moneytree.api;

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAPI extends BaseAPI {

	public static final String SETTING_TYPE_NOTIFICATION = "notify";

	/**
	 * These are the action names sent under the action key. Each is also the identifier handed to
	 * executeHttpMethod, except in addOneUserStock.
	 */
	public static class ACTIONID {
		public static final String USER_LOGIN = "UserLogin";
		public static final String USER_ThirdPartLogin = "ThirdPartUserLogin";
		public static final String USER_INFO = "GetUserInfo";
		public static final String USER_REGIST = "UserRegister";
		public static final String USER_UPGRADE = "Upgrade";
		public static final String USER_SET_APP = "SetAppConfig";
		public static final String USER_SUGGESTION = "SubmitSuggestion";
		public static final String USER_MESSAGE_DELETE = "DeleteMessages";
		public static final String USER_MESSAGE_LIST = "GetMessagesList";
		public static final String USER_MESSAGE_DETAIL = "GetMessagesDetail";
		public static final String USER_MODIFY_INFO = "ModifyUserInfo";
		public static final String USER_LOGOUT = "UserLogout";
		public static final String USER_CHECK_CODE = "GetCheckCode";
		public static final String USER_REGIST_CODE = "GetRegisterCode";
		public static final String USER_SYNC_STOCK_LIST = "SyncUserStockList";
		public static final String USER_STOCK_LIST = "GetUserStockList";
		public static final String USER_ADD_USER_STOCK = "AddUserStock";
		public static final String USER_ADD_STOCK_NOTIFY = "AddStockNotify";
		public static final String USER_DELETE_STOCK_NOTIFY = "DeleteStockNotify";
		public static final String USER_GET_STOCK_NOTIFY = "GetStockNotify";
	}

	/**
	 * The wire key names are plain instance fields, not constants. Their case differs between
	 * calls: login and register send Os, while getRegisterCode and upgrade send os.
	 */
	String actionField =  "action";
	String userNameField = "userName"; // userName:(String)用户名, password:(String)密码,
										// deviceUUID:(String)设备唯一id
	String passwordField =  "password";
	String paramsField =  "params";
	String deviceUUIDField =  "deviceUUID";
	String deviceTypeNameField = "deviceTypeName";
	String OsField =  "Os";
	String OsverField =  "Osver"; // Os:(Int )安卓传0， ios传1,wp传2 ,
									// Osver:(string)系统型号, source:(int)0是普通用户名注册1是手机注册
	String userTypeField = "userType";
	String appVersionField = "appVersion"; // userType:(int)应用类型 0财猫 1 期猫，
											// appVersion:(string)服务端版本号
	String third_openID = "openID";
	String third_userNick = "userNick";
	String third_userImgUrl = "userImgUrl";
	String third_type = "type";
	String third_location = "location";
	String third_gender = "gender";//openID:(string)openID，userNick:(string)昵称，userImgUrl:(Stirng)头像地址，type:(int)类型:1eg：QQ,2eg：微信，3eg：微博, location(可以为空):地址，gender(可以为空):性别0是保密，1男2女'
	String osField = "os"; // os: (string)操作系统标识符
							// iOS: iPass;Android:android;'
	String sourceField = "source";
	String versionField = "version";// version:（string）
									// 客户端版本,source:(Int)0代表新闻注册；1代表滚动新闻注册；2代表财联社注册''
	String codeField = "code"; // 6位验证码
	String tokenField = "token"; // token:(String)
	String configsField = "configs"; // configs:(Array), userType 应用类型 0财猫 1 期猫
	String emailField = "email"; // email:(String)
	String contentField = "content"; //content,type 反馈类型id
	String typeField = "type";
	String idxField = "idx";
	String sizeField = "size";
	String msgIdField = "msgId";
	String mobileField = "mobile";
	String fileField = "file";
	String nickField = "nick";
	String useritypeField = "useritype";
	String listField = "list";
	String stockIDField = "stockID";
	String marketIDField = "marketID";
	/**
	 * These keys form the stock-alert body of addStockNotify. Each matches one Float price
	 * argument or Integer flag argument of the same name.
	 */
	String ycloseField = "yclose", upPriceField = "upPrice",
			downPriceField = "downPrice", topPriceField = "topPrice",
			floorPriceField = "floorPrice", upAlarmField = "upAlarm",
			downAlarmField = "downAlarm", topAlarmField = "topAlarm",
			floorAlarmField = "floorAlarm", alarmField = "alarm",
			dayField = "day";
	
	
	/**
	 * Sends a user-name and password login without a token, with the device, OS and version values
	 * in the same params map. userType is boxed, so a null is stored as a null value rather than
	 * rejected here.
	 */
	public void login(OnResponseListener listener, String userName, String password, String deviceUUID, String deviceTypeName, String os, String osVer, Integer userType, String appVersion) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_LOGIN);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userNameField, userName);
		params.put(passwordField, password);
		params.put(deviceUUIDField, deviceUUID);
		params.put(deviceTypeNameField, deviceTypeName);
		params.put(OsField, os);
		params.put(OsverField, osVer);
		params.put(userTypeField, userType);
		params.put(appVersionField, appVersion);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_LOGIN,
				parameters);
		// This runs as soon as the request is handed off and not inside the listener, so the flag
		// is set whatever the server answers.
		MTUserInfoManager.getInstance(null).setLoginType(true);
	}
	
	/**
	 * For a third-party login, the provider's openID, nickname, avatar URL, provider type,
	 * location and gender replace the user name and password. The device and app fields are the
	 * same as in login. type and gender are primitive ints, so they always carry a value.
	 */
	public void loginOthers(OnResponseListener listener, String openID, String userNick, String userImgUrl, String location, int type,int gender, String deviceUUID, String deviceTypeName, String os, String osVer, Integer userType, String appVersion) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_ThirdPartLogin);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(third_openID, openID);
		params.put(third_userNick, userNick);
		params.put(third_userImgUrl, userImgUrl);
		params.put(third_type, type);
		params.put(third_location, location);
		params.put(third_gender, gender);
		params.put(deviceUUIDField, deviceUUID);
		params.put(deviceTypeNameField, deviceTypeName);
		params.put(OsField, os);
		params.put(OsverField, osVer);
		params.put(userTypeField, userType);
		params.put(appVersionField, appVersion);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_ThirdPartLogin,
				parameters);
		// Sets the same login-type flag as login does, unconditionally after dispatch.
		MTUserInfoManager.getInstance(null).setLoginType(true);
	}

	/**
	 * Asks for a registration code for userName without a token. The OS key here is lowercase os,
	 * unlike the Os key used by login and register.
	 */
	public void getRegisterCode(OnResponseListener listener, String userName, String os, String source, String version) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_REGIST_CODE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userNameField, userName);
		params.put(osField, os);
		params.put(sourceField, source);
		params.put(versionField, version);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_REGIST_CODE, parameters);
	}
	
	/**
	 * Registers with a user name, password and code, plus the same device and version fields as
	 * login, and also adds source. Nothing on the client side checks the code.
	 */
	public void register(OnResponseListener listener, String userName, String password, String code, String deviceUUID, String deviceTypeName, String os, String osVer, Integer userType, String appVersion, String source) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_REGIST);
		// The token is set explicitly to null, unlike the login calls, which never set it. What
		// that puts on the wire depends on MTHttpParameters.
		parameters.setParameter(tokenField, null);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userNameField, userName);
		params.put(passwordField, password);
		params.put(codeField, code);
		params.put(deviceUUIDField, deviceUUID);
		params.put(deviceTypeNameField, deviceTypeName);
		params.put(OsField, os);
		params.put(OsverField, osVer);
		params.put(userTypeField, userType);
		params.put(appVersionField, appVersion);
		params.put(sourceField, source);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_REGIST,
				parameters);
	}

	public void getUserInfo(OnResponseListener listener, String token) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_INFO);
		parameters.setParameter(tokenField, token);
		// An empty params map is still set, as in userLogout and getUserStockList, so the body
		// keeps the same shape even when no arguments are needed.
		HashMap<String, Object> params = new HashMap<String, Object>();
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener, ACTIONID.USER_INFO,
				parameters);
	}

	/**
	 * configs is an untyped Object and is put into params as is, so its serialised form depends on
	 * how MTHttpParameters encodes it.
	 */
	public void setAppConfig(OnResponseListener listener, String token, int userType, Object configs) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_SET_APP);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(userTypeField, userType);
		params.put(configsField, configs);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_SET_APP, parameters);
	}
	/**
	 * Sends feedback with an email, content and an int type id. All three go in params, while the
	 * token stays at the top level.
	 */
	public void submitSuggestion(OnResponseListener listener, String token, String email, String content, int type) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_SUGGESTION);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(emailField, email);
		params.put(contentField, content);
		params.put(typeField, type);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_SUGGESTION, parameters);
	}
	

	
	/**
	 * Pages the message list with idx and size passed through unchecked, so zero or negative
	 * values reach the server as given.
	 */
	public void getMessagesList(OnResponseListener listener, String token, int idx, int size) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_MESSAGE_LIST);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(idxField, idx);
		params.put(sizeField, size);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_MESSAGE_LIST, parameters);
	}
	
	/**
	 * Fetches one message by msgId. removeMessagesDetail below builds the identical body and
	 * differs only in the action, DeleteMessages.
	 */
	public void getMessagesDetail(OnResponseListener listener, String token, String  msgId) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_MESSAGE_DETAIL);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(msgIdField, msgId);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_MESSAGE_DETAIL, parameters);
	}
	/**
	 * Sends DeleteMessages with one msgId, under the same key as the detail request.
	 */
	public void removeMessagesDetail(OnResponseListener listener, String token, String  msgId) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_MESSAGE_DELETE);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(msgIdField, msgId);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_MESSAGE_DELETE, parameters);
	}
	
	/**
	 * type, mobile, password, code, nick and useritype are all put in params on each call, null
	 * ones included.
	 */
	public void modifyUserInfo(OnResponseListener listener, String token, int type, String mobile, String password, String code,
			File file,String nick,Integer useritype) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_MODIFY_INFO);
		parameters.setParameter(tokenField, token);
		// The file goes at the top level next to action and token, not inside params, so
		// MTHttpParameters receives it as its own parameter.
		parameters.setParameter(fileField, file);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(typeField, type);
		params.put(mobileField, mobile);
		params.put(passwordField, password);
		params.put(codeField, code);
		params.put(nickField, nick);
		params.put(useritypeField, useritype);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_MODIFY_INFO, parameters);
	}
	
	/**
	 * Logout sends only the token and an empty params map. Unlike login, it does not touch
	 * MTUserInfoManager.
	 */
	public void userLogout(OnResponseListener listener, String token) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_LOGOUT);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_LOGOUT, parameters);
	}
	
	/**
	 * Asks for a check code for mobile, with no token in the request.
	 */
	public void getCheckCode(OnResponseListener listener, String mobile) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_CHECK_CODE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(mobileField, mobile);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_CHECK_CODE, parameters);
	}
	/**
	 * Reads the user's watch list with only the token and an empty params map.
	 */
	public void getUserStockList(OnResponseListener listener, String token) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_STOCK_LIST);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_STOCK_LIST, parameters);
	}
	
	/**
	 * @param listener
	 * @param token
	 * @param list
	 * @param type 1是1000只，2修改全部自选股
	 */
	public void syncUserStockList(OnResponseListener listener, String token, List<Map<String, Object>> list,Integer type) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_SYNC_STOCK_LIST);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(listField, list);
		parameters.setParameter(paramsField, params);
		// type is set at the top level beside action and token, not inside params with the list.
		parameters.setParameter(typeField, type);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_SYNC_STOCK_LIST, parameters);
	}
	/**
	 * 添加单只自选股，回调按同步自选股的动作返回
	 */
	public void addOneUserStock(OnResponseListener listener, String token, Map<String, Object> stock) {
		// The body's action is AddUserStock, yet USER_SYNC_STOCK_LIST is passed as the identifier.
		// The single stock map goes under the same list key that the sync call uses for a whole
		// list.
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_ADD_USER_STOCK);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(listField, stock);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_SYNC_STOCK_LIST, parameters);
	}
	
	
	/**
	 * Checks for an app update without a token. The version goes under the literal key v rather
	 * than versionField, and type and os are strings here.
	 */
	public void upgrade(OnResponseListener listener,String type,String version,String os) {
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_UPGRADE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(typeField, type);
		params.put("v", version);
		params.put(osField, os);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_UPGRADE, parameters);
	}
	
	/**
	 * 添加股票预警 
	 */
	public void addStockNotify(OnResponseListener listener,String token,String stockID, Integer marketID, Float yclose, Float upPrice,
								Float downPrice, Float topPrice, Float floorPrice, Integer upAlarm,
								Integer downAlarm, Integer topAlarm, Integer floorAlarm, Integer alarm, Integer day) {
		// Every alert value is boxed, so null prices or flags are put into params as null values
		// rather than left out.
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_ADD_STOCK_NOTIFY);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(stockIDField, stockID);
		params.put(marketIDField, marketID);
		params.put(ycloseField, yclose);
		params.put(upPriceField, upPrice);
		params.put(downPriceField, downPrice);
		params.put(topPriceField, topPrice);
		params.put(floorPriceField, floorPrice);
		params.put(upAlarmField, upAlarm);
		params.put(downAlarmField, downAlarm);
		params.put(topAlarmField, topAlarm);
		params.put(floorAlarmField, floorAlarm);
		params.put(alarmField, alarm);
		params.put(dayField, day);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_ADD_STOCK_NOTIFY, parameters);

	}

	/**
	 * 删除股票预警 
	 */
	public void deleteStockNotify(OnResponseListener listener, String token,
								  String stockID, Integer marketID) {
		// The alert is identified by stockID plus marketID only, the same pair that getStockNotify
		// sends.
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_DELETE_STOCK_NOTIFY);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(stockIDField, stockID);
		params.put(marketIDField, marketID);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_DELETE_STOCK_NOTIFY, parameters);

	}
	/**
	 * 获取股票预警内容
	 */
	public void getStockNotify(OnResponseListener listener, String token,
							   String stockID, Integer marketID) {
		// Builds the same body as deleteStockNotify and differs only in the action,
		// GetStockNotify.
		MTHttpParameters parameters = new MTHttpParameters();
		parameters.setParameter(actionField, ACTIONID.USER_GET_STOCK_NOTIFY);
		parameters.setParameter(tokenField, token);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(stockIDField, stockID);
		params.put(marketIDField, marketID);
		parameters.setParameter(paramsField, params);
		mServerTalker.executeHttpMethod(listener,
				ACTIONID.USER_GET_STOCK_NOTIFY, parameters);
	}
}
