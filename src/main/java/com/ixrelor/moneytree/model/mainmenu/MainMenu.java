/*
 * Holds the app-wide list of main-menu entries and starts the screen each entry names.
 * gotoFuntions reads mainmenu.json from a www folder named by the H5_VERSION preference, parses it
 * with fastjson and returns its items, while init replaces and add extends the shared list.
 * Entries are found by list position or numeric id. openFunction applies the user-level check and
 * then calls turnToShow, which sends native entries by key to specific activities and url entries
 * to the web activity through skipH5. One eagerly created instance holds the list for every
 * caller.
 */
package com.ixrelor.moneytree.model.mainmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.LiveRoom;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.home.MTLFSListingActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainMenu {
	/**
	 * Name of the menu file that getNaviPath appends after the www and version folders.
	 */
	public static final String fileName = "mainmenu.json";

	/**
	 * Created when the class loads; the private constructor keeps this the only instance, so every
	 * caller shares one menu list.
	 */
	private static MainMenu instance = new MainMenu();

	/**
	 * Entries in insertion order; get and openFunction(Activity, int) index into it, and the id
	 * lookups scan it front to back.
	 */
	private ArrayList<MainmenuItems> mMenuList = new ArrayList<MainmenuItems>();

	private MTLoginDialog mLoginDialog;
	private MainMenu() {

	}

	public static MainMenu getInstance() {
		return instance;
	}

	/**
	 * Clears and refills the same list object rather than swapping in the argument, so entries
	 * added earlier are dropped and later changes to the argument do not reach the menu.
	 */
	public void init(ArrayList<MainmenuItems> array) {
		if (mMenuList == null) {
			mMenuList = new ArrayList<MainmenuItems>();
		}
		mMenuList.clear();
		mMenuList.addAll(array);
	}

	public void add(MainmenuItems items) {
		if (mMenuList == null) {
			mMenuList = new ArrayList<MainmenuItems>();
		}
		mMenuList.add(items);
	}

	/**
	 * Returns null when index is at or past the end, e.g. index 5 on a list of 5 entries.
	 */
	public MainmenuItems get(int index) {
		if (mMenuList != null && index < mMenuList.size()) {
			return mMenuList.get(index);
		}
		return null;
	}

	public boolean openFunction(Activity context, int index) {
		if (mMenuList != null && index < mMenuList.size()) {
			return openFunction(context, mMenuList.get(index));
		}
		return false;
	}
	
	/**
	 * Opens the first entry whose id matches and returns it whatever openFunction reports; null
	 * means no entry had that id.
	 */
	public MainmenuItems openFunctionById(Activity context, int id) {
		
		if (mMenuList == null) {
			return null;
		}
		
		MainmenuItems item = null;
		for(int i = 0; i < mMenuList.size(); i++) {
			item = mMenuList.get(i);
			if(item.getId() == id) {
				openFunction(context, mMenuList.get(i));
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 * Same front-to-back scan as openFunctionById but without opening anything; with duplicate ids
	 * the earliest entry wins.
	 */
	public MainmenuItems findFunctionById(int id) {
		if (mMenuList == null) {
			return null;
		}
		
		MainmenuItems item = null;
		for(int i = 0; i < mMenuList.size(); i++) {
			item = mMenuList.get(i);
			if(item.getId() == id) {
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 *
	 * @method: openFunctionModel
	 * @description: 打开模型
	 * @param context
	 * @return  
	 * 
	 */
	public boolean openFunctionModel(Activity context) {
		if (mMenuList == null) {
			return false;
		}
		// Keeps the entry with the highest id among those whose name contains 模型; e.g. ids 4 and 9
		// give 9, and equal ids keep the earlier entry because the comparison is strict.
		MainmenuItems model = null;
		for(int i = 0; i < mMenuList.size(); i++) {
			MainmenuItems item = mMenuList.get(i);
			if(item.getName().contains("模型")) {
				if(model == null || model.getId() < item.getId()) {
					model = item;
				}
			}
		}
		
		if(model == null) {
			return false;
		}
		
		return openFunction(context, model);
	}

	/**
	 * Maps the entry onto the long overload: userLevel is the empty string, content becomes url,
	 * name becomes title, and key is passed last, which turnToShow receives as from.
	 */
	public boolean openFunction(Activity context, MainmenuItems items) {
		return openFunction(context, "", 
				items.getPrivilege().getPriMsg(),
				items.getPrivilege().getNoPriUrl(),
				items.getType(), items.getKey(), items.getContent(), items.getName(), items.getTitle(), items.getKey());
	}

	public boolean openFunction(Activity context, String userLevel,
			String priMsg, String noPriUrl, String type, String key,
			String url, String title, String from, String item) {
		// Level 0 skips the permission check. Otherwise the entry opens when getPermission accepts
		// userLevel or userLevel is empty, which holds for every call from the item overload. True
		// means routing ran, not that a screen opened.
		if (MTUserInfoManager.getInstance(null).getUserLevel() == 0) {
			turnToShow(context,  type, key, url, title, item);
			return true;
		}

		if(MTUserInfoManager.getInstance(null).getPermission(userLevel) || userLevel.equals("")) {
			turnToShow(context,  type, key, url, title, item);
			return true;
		}
		
		return false;
	}

	/**
	 * Routes on type and then on key; a native key not listed here, or a type other than native or
	 * url, starts nothing.
	 */
	protected void turnToShow(Activity context, String type, String key,
			String url, String title, String from) {
		if("native".equals(type)) {
			if ("selectedstockIndexBuffett".equals(key)) {
				MTTouchHistoryUtil.getInstance(context).saveTouchEvent(1002, "stockHomePage", "hXJZH");
				Intent intent = new Intent(context, MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 1);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			} else if ("firestockIndexFunnel".equals(key)) {
				MTTouchHistoryUtil.getInstance(context).saveTouchEvent(1002, "stockHomePage", "hZSZHBtn");
				Intent intent = new Intent(context, MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 2);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			} else if ("orgnews".equals(key)) {
				MTTouchHistoryUtil.getInstance(context).saveTouchEvent(1002, "stockHomePage", "hJGJMBtn");
				Intent intent = new Intent(context, MTTodayTopAssignNewsActivity.class);
				intent.putExtra("NEWS_TYUPE_ID", 71);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			}
			else if ("chip_lock".equals(key)) {
				Intent intent = new Intent(context, MTLFSListingActivity.class);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			}else if("stock_simulation".equals(key)){
				// Simulated trading needs a logged-in user; without one a login dialog is shown
				// and no activity starts.
				if(MTUserInfoManager.getInstance(context).haveLogined()) {
					Intent mIntent=new Intent(context,MTSimulatedStockTradingActivity.class);
					mIntent.putExtra("FLAG",1);
					mIntent.putExtra("index", 3);
					context.startActivity(mIntent);
					context.overridePendingTransition(R.anim.come_from_right,
							R.anim.move_to_left);
				} else {
					MTLoginDialog loginDialog = new MTLoginDialog(context, R.style.LoginDialog);
					loginDialog.show();
				}
			} else if("video_live".equals(key)){
					Intent intent = new Intent(context,LiveRoom.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
					context.overridePendingTransition(R.anim.come_from_right,
							R.anim.move_to_left);
			}
		} else if("url".equals(type)) {
			// For url entries from carries the entry key, so the touch event is recorded under
			// that key before the page opens.
			MTTouchHistoryUtil.getInstance(context).saveTouchEvent(1002, from);
			skipH5(context, url, title);
		}
	}

	public void skipH5(Activity activity , String path, String title) {
		Intent intent =new Intent(activity, MTPhoneGapWebActivity.class);
		// CLEAR_TOP brings an existing web activity in the task to the front and removes the
		// activities above it, instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("KEY_H5_PATH", path);
		intent.putExtra("KEY_H5_CONTENT", title);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
	}

	/**
	 * Builds <parent of files dir>/www/<H5_VERSION>/mainmenu.json and creates the www folder
	 * first; if the preference is absent the version segment becomes the text null.
	 */
	protected static String getNaviPath() {
		String navi_path = MTMoneyTreeApplication.getApplication()
				.getFilesDir().getParent()
				+ File.separator + "www";
		File file_path = new File(navi_path);
		file_path.mkdirs();
		MTFileUtil.chmodReadAndWrite(navi_path);

		String version = MTMoneyTreeApplication
				.getApplication()
				.getSharedPreferences(
						MTMoneyTreeApplication.getApplication()
								.getPackageName(), Context.MODE_PRIVATE)
				.getString("H5_VERSION", null);

		return navi_path + File.separator + version + File.separator
				+ MainMenu.fileName;
	}

	private  static  MainmenuJson initFunctions() {
		String fileStr = getNaviPath();
		MTFileUtil.chmodReadAndWrite(fileStr);
		String str = MTFileUtil.readStringFromeFile(fileStr);
		// A missing or empty file gives null, not an empty menu; otherwise fastjson maps the text
		// onto MainmenuJson.
		if (str != null && !str.equals("")) {
			return JSON.parseObject(str, MainmenuJson.class);
		}

		return null;
	}

	public static List<MainmenuItems> gotoFuntions() {
		MainmenuJson functionsJson = initFunctions();
		return functionsJson.getItems();
	}

}
