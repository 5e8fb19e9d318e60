/*
 * Builds the home menu from a bundled web-content JSON file and opens the chosen entry, either as
 * a native screen or as an HTML page in a web activity. initH5 reads
 * www/<H5_VERSION>/mainmenu.json and splits its items into the static sVisibleItems and
 * sINVisibleItems lists, using permission keys saved in SharedPreferences. It then records the
 * highest visible group, orders the visible items for the user's level and builds
 * mUserFavoriteItems with saved favourites placed last. onCreate must run before any of this,
 * because every path reads mActivity.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MTH5BaseFragment extends MTBaseFragment {

	protected Activity mActivity;

	public static final String fileName = "mainmenu.json";
	/**
	 * Static, so every instance of this fragment and its subclasses shares one copy; each
	 * savesVisibleItems call clears and refills it.
	 */
	public static ArrayList<MainmenuItems> sVisibleItems = new ArrayList<MainmenuItems>();
	/**
	 * Holds the items the user lacks permission for, padded with NULL_NAME placeholders so that
	 * each group starts on a new row.
	 */
	public static ArrayList<MainmenuItems> sINVisibleItems = new ArrayList<MainmenuItems>();

	public static final String NULL_NAME = "空的标志";


	static final String ALL = "all";
	static final String NO_PERMISSION = "noPermission";
	/**
	 * Row width used for padding: each group of invisible items is padded to a multiple of this
	 * count before the next group starts.
	 */
	static final int NO_PERMISSION_INVISIBLE_ROW = 4;
	static final String SHOW = "show";
	static final int NORMAL_COUNT = 7;
	/**
	 * Item ids taken from the JSON that are visible whatever permissions the user holds.
	 */
	protected int mFreeItems[];
	/**
	 * Indexed by user level; each inner list gives the item ids, in display order, that belong at
	 * the front for that level.
	 */
	protected ArrayList<ArrayList<Integer>> mUserOrder;
	protected ArrayList<MainmenuItems> mUserFavoriteItems;
	protected ArrayList<MainmenuItems> mPageItemsList = new ArrayList<MainmenuItems>();
	protected SharedPreferences mSharedPreferences;
	/**
	 * Created lazily once and reused, so each skipH5 call overwrites its extras.
	 */
	private Intent mH5Intent;

	private MTUserInfoManager mUserInfo = null;
	private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog;
	
	/**
	 * Detaches the view from its current parent so it can be attached again; Android refuses to
	 * add a view that already has a parent.
	 */
	@Override
	public void removeFromParent(View view) {

		if (view != null) {
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		}
	}

	/**
	 * Captures the host activity first, because every other method here reads mActivity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = getActivity();
		mLoginDialog = new MTLoginDialog(mActivity, R.style.LoginDialog);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResponse(Object result, String tag, boolean success) {
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	public void initH5() {

		mSharedPreferences = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);

		String allResourceKeys = mSharedPreferences.getString("ALL_RESOURCE_KEYS", "");
		String allUserFunKeys = mSharedPreferences.getString("ALL_USERFUN_KEYS", "");

		// H5_VERSION selects the folder that the JSON file is read from; the file must already
		// exist, or content is null and nothing is initialised.
		String json_path = getNaviPath();
		MTFileUtil.chmodReadAndWrite(json_path);
		String content = MTFileUtil.readStringFromeFile(json_path);
		if (content != null && !content.equals("")) {

			MainmenuJson mainmenuJson = JSON.parseObject(content, MainmenuJson.class);

			this.mFreeItems = mainmenuJson.getFreeItems();
			this.mUserOrder = mainmenuJson.getUserOrder();

			// Replaced rather than appended, so calling initH5 again does not duplicate items.
			mPageItemsList.clear();
			mPageItemsList.addAll((List) mainmenuJson.getItems());

			// 初始化所有可显示项目
			savesVisibleItems(mPageItemsList, allResourceKeys, allUserFunKeys, mFreeItems);
			MainMenu.getInstance().init(sVisibleItems);
			saveVisibleItems(sVisibleItems);
			// 按用户等级顺序排序
			sortNormalItems(sVisibleItems);
			// 按用户收藏排序
			saveUserFavorite();
		}
	}

	
	/**
	 * Saves the largest group number among visible items under USER_TOP_LEVEL, or -1 when the list
	 * is empty. For example, groups 0, 2 and 1 store 2.
	 */
	private void saveVisibleItems(ArrayList<MainmenuItems> sVisibleItems2) {
		int maxGroup = -1;
		for (MainmenuItems item : sVisibleItems2) {
			if(item.getGroup() > maxGroup){
				maxGroup = item.getGroup();
			}
		}
		SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(), MTConst.USER_TOP_LEVEL, maxGroup);
	}
	
	

	/**
	 * 按当前用户等级的顺序对可显示项重新排序
	 */
	protected void sortNormalItems(List<MainmenuItems> sVisibleItems) {
		try {

			// An empty list leaves the order untouched; any exception below is swallowed, so a
			// failure also leaves the order as it was.
			if (sVisibleItems == null || sVisibleItems.size() <= 0) {
				return;
			}

			int userLevel = MTUserInfoManager.getInstance(getActivity()).getUserLevel();

			// Reorders only when the order table has an entry for this level, for example level 2
			// needs at least three inner lists.
			if (mUserOrder != null && mUserOrder.size() > userLevel) {

				ArrayList<MainmenuItems> needArrayList = new ArrayList<MainmenuItems>();
				ArrayList<MainmenuItems> optionalArrayList = new ArrayList<MainmenuItems>();

				ArrayList<Integer> level = mUserOrder.get(userLevel);

				// Items named by the level list come first, in that list's order; an id repeated
				// in the level list adds its item twice.
				for (int i = 0; i < level.size(); i++) {

					int levelItemId = level.get(i);

					for (int j = 0; j < sVisibleItems.size(); j++) {

						MainmenuItems temp = sVisibleItems.get(j);
						if (levelItemId == temp.getId()) {
							needArrayList.add(temp);
						}
					}
				}

				// The remaining items keep their current relative order after the level items. For
				// example, level [5,2] and visible ids [1,2,3,5] give [5,2,1,3].
				for (int i = 0; i < sVisibleItems.size(); i++) {
					MainmenuItems temp = sVisibleItems.get(i);
					boolean isNeed = false;
					for (int j = 0; j < level.size(); j++) {
						if (level.get(j) == temp.getId()) {
							isNeed = true;
							break;
						}
					}
					if (!isNeed) {
						optionalArrayList.add(temp);
					}
				}

				// Always writes into the static list, whatever list was passed in; if no id
				// matched, the list stays as it was.
				if (needArrayList.size() > 0) {
					MTH5BaseFragment.sVisibleItems.clear();
					MTH5BaseFragment.sVisibleItems.addAll(needArrayList);
					MTH5BaseFragment.sVisibleItems.addAll(optionalArrayList);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Favourites are stored as a comma-separated id string keyed by user id, or by a fixed guest
	 * key when nobody is logged in.
	 */
	protected void saveUserFavorite() {
		mSharedPreferences = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);

		String key;
		if (MTUserInfoManager.getInstance(mActivity).haveLogined()) {
			key = MTUserInfoManager.getInstance(mActivity).getUserId();
		} else {
			key = "YOUKE_ID";
		}

		String userFavoriteStr = mSharedPreferences.getString(key, "");

		// 没有保存时，直接赋值
		if (userFavoriteStr.equals("")) {
			// Shares the visible list itself rather than copying it, so later changes to
			// sVisibleItems show through.
			this.mUserFavoriteItems = sVisibleItems;
		} else {

			String[] favoriteIds = userFavoriteStr.split(",");

			// 存取喜爱项ID
			int[] fids = new int[favoriteIds.length];
			// Only whole strings of digits without leading zeros, or "0", are parsed; anything
			// else becomes -1, which matches no item.
			for (int i = 0; i < favoriteIds.length; i++) {
				// 正则表达式
				if (favoriteIds[i].matches("^[1-9]\\d*|0$")) {
					fids[i] = Integer.valueOf(favoriteIds[i]);
				} else {
					fids[i] = -1;
				}
			}

			// 可显示项的副本
			ArrayList<MainmenuItems> menuSource = new ArrayList<MainmenuItems>();
			menuSource.addAll(sVisibleItems);
			ArrayList<MainmenuItems> temList = new ArrayList<MainmenuItems>();

			// 按收藏顺序将收藏项保存到临时数组中
			for (int i = 0; i < fids.length; i++) {
				// temList collects favourite items in the saved favourite order, not in menu
				// order.
				int id = fids[i];
				for (int ii = 0; ii < menuSource.size(); ii++) {
					if (id == menuSource.get(ii).getId()) {
						temList.add(menuSource.get(ii));
					}
				}
			}

			// Each non-favourite is rotated to index 0, which gathers non-favourites at the front
			// in reverse order. For example, [F1,A,F2,B] becomes [B,A,F1,F2].
			int flag = 0;
			// 将非收藏项移到前面
			for (int i = 0; i < menuSource.size(); i++) {
				MainmenuItems temp = menuSource.get(i);
				for (int ii = 0; ii < fids.length; ii++) {
					int id = fids[ii];
					if (temp.getId() == id) {
						flag = 1;
						break;
					}
				}
				if (flag != 0) {
					flag = 0;
				} else {
					if (i != 0) {
						MainmenuItems temp2 = menuSource.get(i);
						if (i > 0) {
							for (int ii = i; ii > 0; ii--) {
								Collections.swap(menuSource, ii, ii - 1);
							}
						}
						menuSource.set(0, temp2);
					}
				}
			}

			// 用收藏项覆盖末尾
			int temListIndex = temList.size() - 1;
			// Overwrites the tail with favourites in saved order, so with favourites saved as
			// [F2,F1] the example ends as [B,A,F2,F1].
			for (int i = menuSource.size() - 1; i >= 0; i--) {
				if (temListIndex >= 0) {
					menuSource.set(i, temList.get(temListIndex));
					temListIndex--;
				}
			}

			this.mUserFavoriteItems = menuSource;

		}
	}

	/**
	 * Builds <parent of files dir>/www/<H5_VERSION>/mainmenu.json, creating the www folder if
	 * needed; if H5_VERSION is unset, string concatenation puts the text "null" in the path.
	 */
	protected String getNaviPath() {
		String filePath = mActivity.getFilesDir().getParent() + File.separator + "www";
		new File(filePath).mkdirs();
		MTFileUtil.chmodReadAndWrite(filePath);
		SharedPreferences sp = mActivity.getSharedPreferences(mActivity.getPackageName(), Context.MODE_PRIVATE);
		String version = sp.getString("H5_VERSION", null);
		return filePath + File.separator + version + File.separator + fileName;
	}

	protected int calRealINVisibleItems() {
		if (this.mPageItemsList == null) {
			return 0;
		} else {
			// Counts real items without permission; the padding placeholders in sINVisibleItems
			// are left out because only page and visible sizes are used.
			return mPageItemsList.size() - sVisibleItems.size();
		}
	}

	/**
	 * 功能描述：分别保存功能的可显示与不可显示项
	 * 
	 * @param sourceItems
	 * @param allResourKeys
	 * @param allUserFunKeys
	 * @param freeKeys
	 */
	public static void savesVisibleItems(List<MainmenuItems> sourceItems, String allResourKeys, String allUserFunKeys, int[] freeKeys) {

		// Both key strings must be non-null, because split is called on them directly.
		if (sourceItems == null || freeKeys == null) {
			return;
		}
		sVisibleItems.clear();
		sINVisibleItems.clear();

		// 保存所有权限
		String[] resourceKeys = allResourKeys.split(",");
		String[] userFunKeys = allUserFunKeys.split(",");
		// Non-empty user function entries must be decimal integers; Integer.valueOf throws on
		// anything else.
		int[] funIds = new int[userFunKeys.length];
		for (int i = 0; i < userFunKeys.length; i++) {
			if (userFunKeys[i].equals("")) {
				// 空字符串时赋初值
				funIds[i] = Integer.MAX_VALUE;
			} else {
				funIds[i] = Integer.valueOf(userFunKeys[i]);
			}
		}

		// 添加占位数标签
		boolean first_no_permission = true;
		int preGroup = 0;
		for (int i = 0; i < sourceItems.size(); i++) {
			MainmenuItems menuItem = sourceItems.get(i);

			int id = menuItem.getId();
			String key = menuItem.getKey();
			boolean havePermission = false;

			// 循环遍历所有keys和所有fids
			int count = maxCal(resourceKeys.length, funIds.length, freeKeys.length);
			// One pass covers all three lists at once, so count is the longest length and each
			// index is bounds-checked against its own array.
			for (int ii = 0; ii < count; ii++) {
				// The substring spans the whole key, so this is a plain equality test between the
				// item key and a resource key.
				if (ii < resourceKeys.length && key.equals(resourceKeys[ii].equals("") ? "" : resourceKeys[ii].substring(0, resourceKeys[ii].length()))) {
					havePermission = true;
				} else if (ii < funIds.length && id == funIds[ii]) {
					havePermission = true;
				} else if (ii < freeKeys.length && id == freeKeys[ii]) {
					havePermission = true;
				}

				if (havePermission) {
					sVisibleItems.add(menuItem);
					break;
				}
			}
			// Without permission, the item goes to the invisible list; whenever the group changes,
			// placeholders are added first.
			if (!havePermission) {
				if (first_no_permission) {
					first_no_permission = false;
					preGroup = menuItem.getGroup();
					sINVisibleItems.add(menuItem);
				} else {
					if (preGroup == menuItem.getGroup()) {
						sINVisibleItems.add(menuItem);
					} else {
						preGroup = menuItem.getGroup();
						// 计算需要添加的空的标志个数
						int count1 = sINVisibleItems.size() % NO_PERMISSION_INVISIBLE_ROW;
						// Pads up to the next multiple of NO_PERMISSION_INVISIBLE_ROW. For
						// example, 6 items give 6 % 4 = 2, so 2 placeholders are added and the
						// list reaches 8; the final group is never padded.
						if (count1 != 0) {
							count1 = NO_PERMISSION_INVISIBLE_ROW - count1;
						}

						for (int ii = 0; ii < count1; ii++) {
							MainmenuItems emptyItem = new MainmenuItems();
							emptyItem.setName(NULL_NAME);
							sINVisibleItems.add(emptyItem);
						}

						sINVisibleItems.add(menuItem);
					}
				}

			}
		}

	}

	/**
	 * Returns the stored instance when one is set, otherwise falls back to the shared user
	 * manager.
	 */
	protected MTUserInfoManager getUserInfo() {
		if (mUserInfo == null) {
			return MTUserInfoManager.getInstance(mActivity);
		} else {
			return mUserInfo;
		}
	}

	/**
	 * Level 0 users open any entry; other levels need the permission for resourc_key, or an empty
	 * key. Only location, name, path, planeId and eventId reach turnToShow.
	 */
	public void showFunction(String resourc_key, String value_id, String func_id, String location, final String name, String path, String content,
			String planeId, String eventId) {

		if (MTUserInfoManager.getInstance(mActivity).getUserLevel() == 0) {
			turnToShow(location, name, path, planeId, eventId);
		} else {
			// 完全开放,也允许进入
			if (MTUserInfoManager.getInstance(mActivity).getPermission(resourc_key) || resourc_key.equals("")) {
				turnToShow(location, name, path, planeId, eventId);
			}
		}

	}

	protected void turnToShow(String location, String showName, String path, String planeId, String eventId) {

		// Native entries are matched by name; each records a touch event and then opens its screen
		// with the slide-in animation. Names not listed here do nothing.
		if("native".equals(location)) {
			if ("selectedstockIndexBuffett".equals(showName)) {

				MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, "stockHomePage", "hXJZH");

				Intent intent = new Intent(mActivity, MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 1);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

			} else if ("firestockIndexFunnel".equals(showName)) {

				MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, "stockHomePage", "hZSZHBtn");

				Intent intent = new Intent(mActivity, MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 2);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else if("orgnews".equals(showName)){
				MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, "stockHomePage", "hJGJMBtn");
				Intent intent = new Intent(mActivity, MTTodayTopAssignNewsActivity.class);
				intent.putExtra("NEWS_TYUPE_ID", 71);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			}

		} else if ("url".equals(location)) {
			// For web entries, planeId is passed as the page content; locations other than native
			// and url are ignored.
			MTTouchHistoryUtil.getInstance(mActivity).saveTouchEvent(1002, eventId);
			skipH5(path, planeId);
		}
	}

	/**
	 * CLEAR_TOP returns to an existing web activity instance instead of stacking another copy.
	 */
	public void skipH5(String path, String content) {
		
		if(mH5Intent == null){
			mH5Intent = new Intent(mActivity, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
		}
		mH5Intent.putExtra("KEY_H5_PATH", path);
		mH5Intent.putExtra("KEY_H5_CONTENT", content);
		startActivity(mH5Intent);
		mActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	/**
	 * Returns the largest of the three values, for example (3, 0, 5) gives 5.
	 */
	private static int maxCal(int f1, int f2, int f3) {
		f1 = f1 > f2 ? f1 : f2;
		f1 = f1 > f3 ? f1 : f3;
		return f1;
	}

}
