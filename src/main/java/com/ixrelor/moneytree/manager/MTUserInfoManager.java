/*
 * Keeps one shared holder of the signed-in user's state: most getters read a SharedPreferences key
 * through SavePreferenceUtil or SavePreference and cache it in a field, while setters write the
 * key back. A few values (device data, pool, data model, nickname) live only in memory and are
 * lost when the process ends. Login state is a non-empty stored auth token, and logout clears that
 * token along with the stored password and permission strings. Permissions flow from setResource,
 * which stores resource names as switches, a comma list and a serialized list. getPermission and
 * getChipAuthValus then read that list back.
 */
package com.ixrelor.moneytree.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.bean.UserFunctionBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Pool;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.SavePreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户信息集合
 */
public class MTUserInfoManager {

	/**
	 * Created by whichever getInstance overload runs first; the Context given in that first call
	 * is kept, and contexts passed later are ignored.
	 */
	private static MTUserInfoManager sUserInfoManager;

	/**
	 * Setters write through this context and many getters read through the application. Getters
	 * guarded by a null check here return the last cached field value, which is null if it was
	 * never read.
	 */
	private Context mContext;// 全局上下文

	private String userName;

	/**
	 * Most fields from here on are only caches of the last value a getter read; the stored
	 * preference is the source of truth.
	 */
	private String userId;
	private String password;
	private String authToken;
	/**
	 * Held in memory only; nothing here persists it.
	 */
	private String deviceUUID;
	private String deviceTypeName;
	private String Os;// 'iPhone','android'
	private String Osver;
	private String version;
	private String headUrl;
	/**
	 * Held in memory only; never written to preferences.
	 */
	private Pool pool;

	private Integer unReadCount;

	private Boolean newsSwitch;

	private Boolean manageMoneySwitch;

	private Boolean stMoney;

	private Integer userChoosenData;

	private Integer userType;

	private Integer uType;

	private String uTypeName;

	private Integer userLevel;

	private int userStatusID;

	private int uIconLv;

	/**
	 * Held in memory only; logout resets its chip authority to 20 when it is set.
	 */
	private MTDataModel userDataModel;

	private Boolean showExpertAttentionDialog;

	private int textSize;

	/**
	 * Prefix for the home ad preference key, held only in memory; see getHomeAdUrl.
	 */
	private String homeAdUrlKey;

	private String homeAdUrl;

	private String userNickName;

	private Boolean switchGoldCombine;
	private Boolean switchDiamondCombine;
	private Boolean switchSMLH;
	private Boolean switchCMLH;

	/**
	 * Values cut from "lockAuth" permission entries, sorted in descending string order by
	 * initChipAuthValus.
	 */
	private List<String> lockPermission;

	/**
	 * Resource names from the last setResource call, or lazily deserialized from "permission_list"
	 * by getPermissionData.
	 */
	private List<String> userPermission;

	/**
	 * Public, so a second instance can be built, but only getInstance registers the shared one.
	 */
	public MTUserInfoManager(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public static MTUserInfoManager getInstance(Context mContext) {
		if (sUserInfoManager == null) {
			sUserInfoManager = new MTUserInfoManager(mContext);
		}
		return sUserInfoManager;
	}

	/**
	 * With no Context available, the application object is used as the context.
	 */
	public static MTUserInfoManager getInstance() {
		if (sUserInfoManager == null) {
			sUserInfoManager = new MTUserInfoManager(
					MTMoneyTreeApplication.getApplication());
		}
		return sUserInfoManager;
	}

	/**
	 * Re-reads "key_username" (default empty string) on every call when a context is held.
	 */
	public String getUserName() {
		if (mContext != null) {
			userName = SavePreferenceUtil.getStrDefault(mContext, "key_username", "");
		}
		return userName;
	}

	
	public void setUserName(String userName) {
		this.userName = userName;
		SavePreferenceUtil.save(mContext, "key_username", userName);
	}

	public String getUserId() {
		if (mContext != null) {
			userId = SavePreferenceUtil.getStrDefault(mContext, "key_userid", "");
		}
		return userId;
	}

	/**
	 * Writes only the preference, not the field; getUserId re-reads the preference, so the field
	 * is refreshed on the next read.
	 */
	public void setUserId(String userId) {
		SavePreferenceUtil.save(mContext, "key_userid", userId);
	}

	
	/**
	 * Always overwrites the field with the stored value, so a value given only to setPassword is
	 * replaced on the next call.
	 */
	public String getPassword() {
		password = SavePreferenceUtil.getStrDefault(MTMoneyTreeApplication
				.getApplication(), "key_password", "");
		return password;
	}

	/**
	 * Defaults to 1 when "key_optional_data_type" was never saved.
	 */
	public Integer getUserChoosenData() {
		userChoosenData = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"key_optional_data_type", 1);
		return userChoosenData;
	}

	public void setUserChoosenData(Integer userChoosenData) {
		SavePreferenceUtil.save(mContext, "key_optional_data_type",
				userChoosenData);
	}

	
	public Integer getUnReadCount() {
		unReadCount = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(), "key_unread_count", 0);
		return unReadCount;
	}

	public void setUnReadCount(Integer unReadCount) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_unread_count", unReadCount);
	}

	public Boolean getNewsSwitch() {
		newsSwitch = SavePreferenceUtil.getBooleanDefaultTrue(
				MTMoneyTreeApplication.getApplication(), "key_news_switch");
		return newsSwitch;
	}

	public void setNewsSwitch(Boolean newsSwitch) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_news_switch", newsSwitch);
	}

	public Boolean getManageMoneySwitch() {
		if (mContext != null) {
			manageMoneySwitch = SavePreferenceUtil.getBooleanDefaultTrue(
					mContext, "key_money_manager_switch");
		}
		return manageMoneySwitch;
	}

	public void setManageMoneySwitch(Boolean manageMoneySwitch) {
		SavePreferenceUtil
				.save(mContext, "key_money_manager_switch", manageMoneySwitch);
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDeviceUUID() {
		return deviceUUID;
	}

	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getOs() {
		return Os;
	}

	public void setOs(String os) {
		Os = os;
	}

	public String getOsver() {
		return Osver;
	}

	public void setOsver(String osver) {
		Osver = osver;
	}

	/**
	 * Defaults to 1 when "KEY_TYPE" is unset; without a context the cached field, possibly null,
	 * is returned.
	 */
	public Integer getUserType() {
		if (mContext != null) {
			userType = SavePreferenceUtil.getIntDefault(mContext, "KEY_TYPE", 1);
		}
		return userType;
	}

	public void setUserType(Integer userType) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"KEY_TYPE", userType);
	}

	public Integer getUIconLv() {
		uIconLv = SavePreferenceUtil.getIntDefault(MTMoneyTreeApplication.getApplication(), "KEY_USER_ICON_ID", 1);
		return uIconLv;
	}

	public void setUIconLv(Integer uIconLv) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"KEY_USER_ICON_ID", uIconLv);
	}

	public String getAuthToken() {
		authToken = SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "key_user_token");
		return authToken;
	}
	/**
	 * Stores an empty string rather than removing the key; haveLogined treats that as logged out
	 * because TextUtils.isEmpty is true for "".
	 */
	public void clearAuthToken(){
		setAuthToken("");
	}
	public void setAuthToken(String authToken) {
		this.authToken = authToken;
		SavePreferenceUtil.save(mContext, "key_user_token", authToken);
	}

	
	public Integer getUserLevel() {
		userLevel = SavePreferenceUtil.getIntDefault(MTMoneyTreeApplication.
				getApplication(), "key_user_level", 1);
		return userLevel;
	}

	/**
	 * Derives the level as the largest privilege id, with id 5 counted as 2. For example, ids 1, 5
	 * and 3 give max(0,1)=1, then max(1,2)=2, then max(2,3)=3, so the level is 3. A null or empty
	 * list gives 1. A non-numeric id makes Integer.parseInt throw, and nothing is saved.
	 */
	public void setUserLevel(List<Privilege> privileges) {
		// 根据特权获取用户等级 并保存
		if (privileges != null && privileges.size() > 0) {
			int level = 0;

			for (int i = 0; i < privileges.size(); i++) {
				int id = Integer.parseInt(privileges.get(i).getId());
				if (id == 5){
					level = Math.max(level, 2);
				} else {
					level = Math.max(level, id);
				}
			}
			userLevel = level;

		} else {
			userLevel = 1;
		}
		// The argument is the Integer field, so this resolves to the Integer overload below and
		// does not recurse into the List version.
		setUserLevel(userLevel);
	}
	public void setUserLevel(Integer userLevel) {
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"key_user_level", userLevel);
	}
	
	public int getUserStatusID() {
		userStatusID = SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(), "key_user_status_id", 0);
		return userStatusID;
	}

	public void setUserStatusID(int userStatusID) {
		this.userStatusID = userStatusID;
		SavePreferenceUtil.save(
				MTMoneyTreeApplication.getApplication(), "key_user_status_id", userStatusID);
	}

	public MTDataModel getUserDataModel() {
		return userDataModel;
	}

	public void setUserDataModel(MTDataModel userDataModel) {
		this.userDataModel = userDataModel;
	}


	/**
	 * The key is the current user name followed by "head_url", so each account keeps its own
	 * avatar URL. A null user name yields the key "nullhead_url".
	 */
	public String getHeadUrl() {
		headUrl = SavePreferenceUtil.getStrDefault(
				MTMoneyTreeApplication.getApplication(),
				getUserName() + "head_url", "");
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				getUserName() + "head_url", headUrl);

	}

	/**
	 * 用户注销
	 */
	public void logout() {

		// Does nothing unless a non-empty token is stored.
		if (!getInstance().haveLogined()){
			return;
		}

		MTPushManager.deleteAliasAndTags();


		// The batched edits are applied asynchronously by apply(); the token is cleared through a
		// separate save afterwards.
		SharedPreferences.Editor se = SavePreferenceUtil.getSp(
				MTMoneyTreeApplication.getApplication()).edit();
		se.putInt("key_user_status_id", 0);
		// Re-stores the user name so the login screen can prefill it after logout.
		se.putString("key_username", getUserName());// 保存之前登录的账户名
		// Putting null for a SharedPreferences key removes that entry.
		se.putString("key_password", null);
		se.putString("ALL_RESOURCE_KEYS", "");
		se.putString("ALL_USERFUN_KEYS", "");
		se.putString("permission_list", "");
		se.putString("phonePsd", "");
		se.apply();
		getInstance().clearAuthToken();
		password = null;
		if (EmptyUtils.isNotEmpty(lockPermission)){
			lockPermission.clear();
		}

		// Type 0 writes false for both switches, and type 1 writes the integer 1 for the level;
		// see resetSwitch.
		getInstance().resetSwitch("switch_cmlh", 0);
		getInstance().resetSwitch("switch_smlh", 0);
		getInstance().resetSwitch("key_user_level", 1);

		if(getInstance().getUserDataModel() != null){
			// 20 matches the fallback value returned by getChipAuthValus when no lock permission
			// exists.
			getInstance().getUserDataModel().setChipAuth(20);
		}

		getInstance().setUIconLv(0); // 图标清除
	}

	/**
	 * Without a context, this falls back to the token last cached in the field.
	 */
	public Boolean haveLogined() {
		if (mContext != null) {
			authToken = SavePreferenceUtil.getStr(
					MTMoneyTreeApplication.getApplication(), "key_user_token");
		}

		if (!TextUtils.isEmpty(authToken)) {
			return true;
		}
		return false;
	}

	/**
	 * 判断用户是否登录
	 */
	public static boolean isLogin() {
		// Static, so callers can check the stored token without the singleton.
		String authToken = SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "key_user_token");
		if (EmptyUtils.isEmpty(authToken)) {
			return false;
		}
		return true;
	}

	/**
	 * The boolean overload writes "KEY_IS_DEFAULT_LOGIN", while the int overload below writes
	 * "KEY_3_TYPE"; the argument type picks which key.
	 */
	public void setLoginType(boolean isDefault) {
		SavePreferenceUtil.save(mContext, "KEY_IS_DEFAULT_LOGIN", isDefault);
	}
	// default
	public boolean isDefaultLogin() {
		return SavePreferenceUtil.getBooleanDefaultTrue(
				MTMoneyTreeApplication.getApplication(),
				"KEY_IS_DEFAULT_LOGIN");
	}
	
	public void setOpenID(String openID) {
		SavePreferenceUtil.save(mContext, "KEY_3_OPENID", openID);
	}
	public String getOpenID() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "KEY_3_OPENID");
	}
	public void setLoginType(int type) {
		SavePreferenceUtil.save(mContext, "KEY_3_TYPE", type);
	}
	public int getLoginType() {
		return SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"KEY_3_TYPE",0);
	}
	public void setUserNick(String nick) {
		SavePreferenceUtil.save(mContext, "KEY_3_USERNICK", nick);
	}
	public String getUserNick() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "KEY_3_USERNICK");
	}

	public void setUserImgUrl(String userImgUrl) {
		SavePreferenceUtil.save(mContext, "KEY_3_USERIMGURL", userImgUrl);
	}
	public String getUserImgUrl() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "KEY_3_USERIMGURL");
	}

	public void setGender(int gender) {
		SavePreferenceUtil.save(mContext, "KEY_3_GENDER", gender);
	}
	/**
	 * Returns -1 when no gender was stored.
	 */
	public int getGender() {
		return SavePreferenceUtil.getIntDefault(
				MTMoneyTreeApplication.getApplication(),
				"KEY_3_GENDER",-1);
	}

	public void setLocation(String location) {
		SavePreferenceUtil.save(mContext, "KEY_3_LOCATION", location);
	}
	public String getLocation() {
		return SavePreferenceUtil.getStr(
				MTMoneyTreeApplication.getApplication(), "KEY_3_LOCATION");
	}

	/**
	 * Uses the prefix from the last setHomeAdUrl call in this process. Before any such call the
	 * prefix is null, and the lookup key becomes "nullkey_home_ad_url".
	 */
	public String getHomeAdUrl() {
		homeAdUrl = SavePreferenceUtil.getStrDefault(MTMoneyTreeApplication.getApplication(), homeAdUrlKey + "key_home_ad_url", "");
		return homeAdUrl;
	}

	public void setHomeAdUrl(String key,String homeAdUrl) {
		homeAdUrlKey = key;
		this.homeAdUrl = homeAdUrl;
		SavePreferenceUtil.save(mContext, key + "key_home_ad_url", homeAdUrl);
	}

	public Pool getPool() {
		return pool;
	}

	public void setPool(Pool pool) {
		this.pool = pool;
	}

	/**
	 * Has no null check on mContext. If the package lookup fails, the previously cached version
	 * (null at first) is returned.
	 */
	public String getVersion() {
		PackageManager manager = mContext.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Defaults to 2 when "key_text_size" is unset.
	 */
	public Integer getTextSize() {
		textSize = SavePreferenceUtil.getIntDefault(MTMoneyTreeApplication.getApplication(), "key_text_size", 2);
		return textSize;
	}

	public void setTextSize(Integer textSize) {
		SavePreferenceUtil.save(mContext, "key_text_size", textSize);
	}

	public Boolean getShowExpertAttentionDialog() {
		if (mContext != null) {
			showExpertAttentionDialog = SavePreferenceUtil.getBoolean(mContext, "key_show_expert_hint_dialog");
		}
		return showExpertAttentionDialog;
	}

	public void setShowExpertAttentionDialog(Boolean showExpertAttentionDialog) {
		SavePreferenceUtil.save(mContext, "key_show_expert_hint_dialog", showExpertAttentionDialog);
	}

	public Integer getuType() {
		if (mContext != null) {
			uType = SavePreferenceUtil.getIntDefault(mContext, "user_identity_num", 1);
		}
		return uType;
	}
	public void setuType(Integer uType) {
		SavePreferenceUtil.save(mContext, "user_identity_num", uType);
	}

	public String getuTypeName() {
		if (mContext != null) {
			uTypeName = SavePreferenceUtil.getStrDefault(mContext, "user_identity", "大众");
		}
		return uTypeName;
	}

	public void setuTypeName(String uTypeName) {
		SavePreferenceUtil.save(mContext, "user_identity", uTypeName);
	}

	/**
	 * Sets level 0 when either the stored type name equals the given label or the stored type
	 * number is 4; otherwise the stored level is untouched.
	 */
	public void setUserLevelByType() {

		if ((getuTypeName().equals("顶点员工")) || (getuType()==4)) {
			setUserLevel(0);
		}
	}

	/**
	 * Joins indexes with commas, so {3, 7, 9} becomes "3,7,9" and an empty array becomes "". A
	 * null array leaves the stored value as it was.
	 */
	public void setUserFun(int[] userFunIndex) {
		if(userFunIndex == null){
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < userFunIndex.length; i++) {
			if(i == 0){
				buffer.append(String.valueOf(userFunIndex[i]));
			}else{
				buffer.append(",");
				buffer.append(String.valueOf(userFunIndex[i]));
			}
		}
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(),
				"ALL_USERFUN_KEYS", buffer.toString());
	}

	public void setResource(List<UserFunctionBean> resourceList) {
		// The permission list and both combine switches are reset on every call. The smlh and cmlh
		// switches, the in-memory list and "ALL_RESOURCE_KEYS" change only when the list is
		// non-empty.
		SharedPreferences.Editor se = SavePreferenceUtil.getSp(MTMoneyTreeApplication.getApplication()).edit();
		se.putString("permission_list", null);
		se.putBoolean("switch_gold_combine", false);
		se.putBoolean("switch_diamond_combine", false);

		if (resourceList != null && resourceList.size() > 0) {
			userPermission = new ArrayList<>();
			se.putBoolean("switch_smlh", false);
			se.putBoolean("switch_cmlh", false);

			// For names goldCombine and lockAuth30, this builds "goldCombine,lockAuth30" and turns
			// on switch_gold_combine.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < resourceList.size(); i++) {
				String sn = resourceList.get(i).getSn();
				if (i == 0) {
					sb.append(sn);
				} else {
					sb.append(",");
					sb.append(sn);
				}
				userPermission.add(sn);
				if (sn.equals("goldCombine")) {
					se.putBoolean("switch_gold_combine", true);
				} else if (sn.equals("firestockIndexFunnel")) {
					se.putBoolean("switch_diamond_combine", true);
				} else if (sn.equals("orgstocklist")) {
					se.putBoolean("switch_cmlh", true);
				} else if (sn.equals("privateIndex")) {
					se.putBoolean("switch_smlh", true);
				}
			}
			se.putString("ALL_RESOURCE_KEYS", sb.toString());

			ByteArrayOutputStream bos = new ByteArrayOutputStream(3000);
			ObjectOutputStream oos = null;
			try {
				// Must run after userPermission is rebuilt above, because it scans that list.
				initChipAuthValus();
				// The list is stored with Java serialization and Base64 so getPermissionData can
				// restore it as a List<String>.
				oos = new ObjectOutputStream(bos);
				oos.writeObject(userPermission);
			} catch (IOException e) {
				e.printStackTrace();
			}
			se.putString("permission_list", new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT)));
		}
		se.apply();
	}

	public Boolean getSwitchGoldCombine() {
		if (mContext != null) {
			switchGoldCombine = SavePreferenceUtil.getBoolean(mContext, "switch_gold_combine");
		}
		return switchGoldCombine;
	}

	public Boolean getSwitchDiamondCombine() {
		if (mContext != null) {
			switchDiamondCombine = SavePreferenceUtil.getBoolean(mContext, "switch_diamond_combine");
		}
		return switchDiamondCombine;
	}

	public Boolean getSwitchSMLH() {
		if (mContext != null) {
			switchSMLH = SavePreferenceUtil.getBoolean(mContext, "switch_smlh");
		}
		return switchSMLH;
	}

	public Boolean getSwitchCMLH() {
		if (mContext != null) {
			switchCMLH = SavePreferenceUtil.getBoolean(mContext, "switch_cmlh");
		}
		return switchCMLH;
	}

	/**
	 * Matches by substring, not equality: key "Index" is true if "privateIndex" was granted. An
	 * empty key returns false, and a list that cannot be loaded returns false.
	 */
	public Boolean getPermission(String key) {

		if (EmptyUtils.isEmpty(key)) {
			return false;
		}
		getPermissionData();

		if(userPermission == null){
			return false;
		}
		for (int i = 0; i <userPermission.size(); i++) {
			if (userPermission.get(i).contains(key)) {
				return true;
			}
		}
		return false;


	}

	/**
	 * Returns the largest lock value as ordered by initChipAuthValus, or "20" when the list holds
	 * nothing.
	 */
	public String getChipAuthValus(){
		if (EmptyUtils.isEmpty(lockPermission)) {
			return "20";
		}
		return lockPermission.get(0);
	}

	/**
	 * Requires userPermission to be non-null. substring(8) drops the eight characters of
	 * "lockAuth", so "lockAuth30" gives "30". It assumes the marker starts the entry, since
	 * contains also accepts it mid-string.
	 */
	public void initChipAuthValus(){
		lockPermission = new ArrayList<>();

		for (int i = 0; i <userPermission.size(); i++) {
			String userPermissionValue = userPermission.get(i);
			if (userPermissionValue.contains("lockAuth")) {
				String realValue = userPermissionValue.substring(8);
				lockPermission.add(realValue);
			}
		}

		// The descending comparison is on strings, not numbers: "30" and "9" sort as "9", "30", so
		// "9" comes first.
		Collections.sort(lockPermission, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o2.compareTo(o1);
			}
		});

		// An empty result gets the single value "20", so getChipAuthValus always has an element
		// after this runs.
		if (EmptyUtils.isEmpty(lockPermission)) {
			lockPermission.add("20");
		}
	}

	/**
	 * Loads only once: a non-null list is kept as is. A missing string, or any decode or
	 * deserialization error, leaves the list null.
	 */
	private  void getPermissionData(){
		if(userPermission != null){
			return;
		}
		String key = "permission_list";
		String permissionLevels = SavePreferenceUtil.getStrDefault(MTMoneyTreeApplication.getAppContext(), key, "");
		if (TextUtils.isEmpty(permissionLevels)) {
			return;
		}
		byte[] mobileBytes = Base64.decode(permissionLevels.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bais);
			userPermission = (List<String>)ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public Boolean getStMoney() {
		if (mContext != null) {
			stMoney = SavePreferenceUtil.getBoolean(mContext, "firstST");
		}
		return stMoney;
	}

	public void setStMoney(Boolean stMoney) {
		SavePreferenceUtil.save(mContext, "firstST", stMoney);
	}


	/**
	 * Type 0 stores boolean false and type 1 stores the integer 1; any other type writes nothing.
	 */
	public void resetSwitch(String key, int type){
		switch (type){
			case 0:
				SavePreferenceUtil.save(mContext,key,false);
				break;
			case 1:
				SavePreferenceUtil.save(mContext,key,1);
				break;
		}
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	/**
	 *  指定用户id
	 */
	public static void setUnionId(String unionId) {
		// Written with saveCommit through SavePreference; any exception is swallowed and nothing
		// is reported.
		try {
			SavePreference.saveCommit(MTMoneyTreeApplication.getAppContext(),
					"KEY_USER_UNION_ID", unionId);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 获取UnionID
	 * 
	 * @return
	 */
	public static String getUnionId() {
		return SavePreference.getStr(MTMoneyTreeApplication.getAppContext(),
				"KEY_USER_UNION_ID");
	}

	/**
	 * 用户信息
	 */
	private UserDetailBean userDetailInfo;

	/**
	 * Loads the record whose key is the stored "local_user_id" and copies its avatar path into
	 * "AVATAR_PATH".
	 */
	public void updateUserDetailInfo() {
		userDetailInfo = UserDetailInfoBusiness.getInstance(mContext)
				.queryBykey(SavePreference.getStr(MTMoneyTreeApplication.getApplication(), "local_user_id"));
		setAvatarPath(userDetailInfo.getAvatar_path());
	}
	
	/**
	 * Queries storage only on the first call; later calls return the cached record until
	 * updateUserDetailInfo runs again.
	 */
	public UserDetailBean getUserDetailInfo() {
		if (userDetailInfo == null) {
			updateUserDetailInfo();
		}
		return userDetailInfo;
	}

	public String getAvatarPath() {
		return SavePreference.getStr(MTMoneyTreeApplication.getApplication(), "AVATAR_PATH");
	}

	public void setAvatarPath(String avatarPath) {
		SavePreference.save(MTMoneyTreeApplication.getApplication(),
				"AVATAR_PATH", avatarPath);
	}

	public final static String YOUKE_ID = "YOUKE_ID";
}
