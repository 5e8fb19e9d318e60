/*
 * Shows a grid of nine home-page function tiles built from a list of MainmenuItems and opens the
 * function behind a tapped tile. onCreateView inflates the layout once and setupViews binds the
 * nine tile containers, icons and labels into index-aligned arrays. onResume then calls
 * lightenIcon, which loads each tile's enabled or disabled icon from the downloaded H5 folder
 * depending on login state. A tap goes through the login check, then setH5Data and showFunction
 * for the privilege check, then turnToShow, which starts a native activity or a web page through
 * skipH5. userInfo is assigned lazily in setUserVisibleHint or onResume, and the click path relies
 * on that having happened.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the class has a constructor taking the menu
 * list; an instance made through the no-argument constructor keeps an empty mPageFunctionLists, so
 * lightenIcon fills in no tile.
 */
@SuppressLint("ValidFragment")

public class MTHomePageFunction1Fragment extends MTBaseFragment implements
		View.OnClickListener {
	/**
	 * Inflated once and kept across onCreateView calls, so setupViews, with its listener and
	 * dialog setup, runs only on the first call.
	 */
	private View mContentView;
	/**
	 * Filled by setupViews in tile order, so index i here, in mFunctionImage, in mFunctionText and
	 * in mPageFunctionLists all refer to the same tile.
	 */
	private List<LinearLayout> mFunctionLayout = new ArrayList<LinearLayout>();
	public static final int FUNCTION_PAGE_ITEM_NUM = 9;
	private LinearLayout mFunctionLayout1, mFunctionLayout2, mFunctionLayout3,
			mFunctionLayout4, mFunctionLayout5, mFunctionLayout6,
			mFunctionLayout7, mFunctionLayout8, mFunctionLayout9;
	private ImageView[] mFunctionImage;
	private TextView[] mFunctionText;
	private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog;
	private Intent mH5Intent;
	private Activity mSelf;

	private MTElasticScrollView mElasticScrollView;
	private HomepageAPI mHomepageAPI;
	/**
	 * Menu entries in tile order; entry i drives tile i's icon, label and click action. The
	 * constructor replaces this with the list it is given, stored as passed.
	 */
	private List<MainmenuItems> mPageFunctionLists = new ArrayList<MainmenuItems>();
	/**
	 * Zero-based slot indices for the nine tiles, used both for the view arrays and for
	 * mPageFunctionLists.get in setH5Data.
	 */
	private final int ONE = 0;
	private final int TWO = 1;
	private final int THREE = 2;
	private final int FOUR = 3;
	private final int FIVE = 4;
	private final int SIX = 5;
	private final int SEVEN = 6;
	private final int EIGHT = 7;
	private final int NINE = 8;
	private int PAGE_NUM = 0;
	/**
	 * mIsShow keeps the last value given to setUserVisibleHint, so onResume logs the page visit
	 * only while this page is the visible one.
	 */
	private boolean mIsShow, mRegainHead;
	/**
	 * Assigned lazily in setUserVisibleHint or onResume; onClick and checkLimits read it without a
	 * null check.
	 */
	private MTUserInfoManager userInfo = null;

	public MTHomePageFunction1Fragment(List<MainmenuItems> pageIconLists) {
		this.mPageFunctionLists = pageIconLists;
	}

	public MTHomePageFunction1Fragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			// mSelf is captured only when the view is first built; onResume fills it in later if
			// it is still null.
			this.mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.homepage_function_view1, null);
			setupViews();
		} else {
			/** 复用已有的视图，先从原父视图中移除 */
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * Looks up the nine tile containers, icons and labels by id, registers this fragment as the
	 * click listener of each container and creates the login and upgrade dialogs; it needs
	 * mContentView to be inflated first.
	 */
	public void setupViews() {
		mFunctionLayout1 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout1);
		mFunctionLayout2 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout2);
		mFunctionLayout3 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout3);
		mFunctionLayout4 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout4);
		mFunctionLayout5 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout5);
		mFunctionLayout6 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout6);
		mFunctionLayout7 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout7);
		mFunctionLayout8 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout8);
		mFunctionLayout9 = (LinearLayout) mContentView
				.findViewById(R.id.function_layout9);
		mFunctionLayout1.setOnClickListener(this);
		mFunctionLayout2.setOnClickListener(this);
		mFunctionLayout3.setOnClickListener(this);
		mFunctionLayout4.setOnClickListener(this);
		mFunctionLayout5.setOnClickListener(this);
		mFunctionLayout6.setOnClickListener(this);
		mFunctionLayout7.setOnClickListener(this);
		mFunctionLayout8.setOnClickListener(this);
		mFunctionLayout9.setOnClickListener(this);
		mFunctionLayout.add(mFunctionLayout1);
		mFunctionLayout.add(mFunctionLayout2);
		mFunctionLayout.add(mFunctionLayout3);
		mFunctionLayout.add(mFunctionLayout4);
		mFunctionLayout.add(mFunctionLayout5);
		mFunctionLayout.add(mFunctionLayout6);
		mFunctionLayout.add(mFunctionLayout7);
		mFunctionLayout.add(mFunctionLayout8);
		mFunctionLayout.add(mFunctionLayout9);
		// The arrays hold exactly nine slots, and lightenIcon loops over mFunctionImage.length, so
		// this size caps how many menu entries are shown.
		mFunctionImage = new ImageView[9];
		mFunctionImage[ONE] = (ImageView) mContentView
				.findViewById(R.id.function_image1);
		mFunctionImage[TWO] = (ImageView) mContentView
				.findViewById(R.id.function_image2);
		mFunctionImage[THREE] = (ImageView) mContentView
				.findViewById(R.id.function_image3);
		mFunctionImage[FOUR] = (ImageView) mContentView
				.findViewById(R.id.function_image4);
		mFunctionImage[FIVE] = (ImageView) mContentView
				.findViewById(R.id.function_image5);
		mFunctionImage[SIX] = (ImageView) mContentView
				.findViewById(R.id.function_image6);
		mFunctionImage[SEVEN] = (ImageView) mContentView
				.findViewById(R.id.function_image7);
		mFunctionImage[EIGHT] = (ImageView) mContentView
				.findViewById(R.id.function_image8);
		mFunctionImage[NINE] = (ImageView) mContentView
				.findViewById(R.id.function_image9);
		mFunctionText = new TextView[9];
		mFunctionText[ONE] = (TextView) mContentView
				.findViewById(R.id.function_text1);
		mFunctionText[TWO] = (TextView) mContentView
				.findViewById(R.id.function_text2);
		mFunctionText[THREE] = (TextView) mContentView
				.findViewById(R.id.function_text3);
		mFunctionText[FOUR] = (TextView) mContentView
				.findViewById(R.id.function_text4);
		mFunctionText[FIVE] = (TextView) mContentView
				.findViewById(R.id.function_text5);
		mFunctionText[SIX] = (TextView) mContentView
				.findViewById(R.id.function_text6);
		mFunctionText[SEVEN] = (TextView) mContentView
				.findViewById(R.id.function_text7);
		mFunctionText[EIGHT] = (TextView) mContentView
				.findViewById(R.id.function_text8);
		mFunctionText[NINE] = (TextView) mContentView
				.findViewById(R.id.function_text9);
		// Both dialogs are built against mSelf, which onCreateView set just before calling
		// setupViews.
		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
	}

	@Override
	public void onClick(View v) {
		// Every tile follows the same rule: a logged-in user gets the tile's action through
		// setH5Data with the tile's slot index, anyone else sees the login dialog. For example,
		// tapping function_layout3 while logged in calls setH5Data(2), which reads
		// mPageFunctionLists.get(2).
		switch (v.getId()) {
		case R.id.function_layout1:
			if (userInfo.haveLogined()) {
				setH5Data(ONE);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout2:
			if (userInfo.haveLogined()) {
				setH5Data(TWO);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout3:
			if (userInfo.haveLogined()) {
				setH5Data(THREE);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout4:
			if (userInfo.haveLogined()) {
				setH5Data(FOUR);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout5:
			if (userInfo.haveLogined()) {
				setH5Data(FIVE);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout6:
			if (userInfo.haveLogined()) {
				setH5Data(SIX);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout7:
			if (userInfo.haveLogined()) {
				setH5Data(SEVEN);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout8:
			if (userInfo.haveLogined()) {
				setH5Data(EIGHT);
			} else {
				mLoginDialog.show();
			}
			break;
		case R.id.function_layout9:
			if (userInfo.haveLogined()) {
				setH5Data(NINE);
			} else {
				mLoginDialog.show();
			}
			break;
		}

	}

	/**
	 * Creates the HomepageAPI on first use and returns the same instance afterwards.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	@Override
	public void setUserVisibleHint(boolean isVisible) {
		// Records visibility for onResume, makes sure userInfo exists, and logs a touch event with
		// code 1001 and label stockHomePage whenever this is called with true.
		mIsShow = isVisible;
		if(userInfo == null){
			userInfo=MTUserInfoManager.getInstance(mSelf);
		}
		if (isVisible) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "stockHomePage");
		} else if (mRegainHead) {
			mElasticScrollView.onRefreshComplete();
		}
		super.setUserVisibleHint(isVisible);
	}

	@Override
	public void onResume() {
		// Redraws the tiles on every resume, so a change in login state since the last resume
		// shows up as enabled or disabled icons.
		super.onResume();
		if (mIsShow) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "stockHomePage");
		}
		if(userInfo == null){
			userInfo=MTUserInfoManager.getInstance(mSelf);
		}
		if(userInfo.haveLogined()){
			lightenIcon(true);
		}else{
			lightenIcon(false);
		}
		// Falls back to the current activity if onCreateView has not set mSelf.
		if (mSelf == null) {
			mSelf = this.getActivity();
		}
	}

	/**
	 * Decides from the user level whether a page number is allowed. Levels 2 to 4 allow every page
	 * up to their own level, and level 2 also allows page 5; level 5 allows only pages 2 and 5;
	 * any other level is refused. For example, level 3 with page 3 passes, while level 3 with page
	 * 4 fails because 3 >= 4 is false.
	 */
	public boolean checkLimits(int page) {
		int level = userInfo.getUserLevel();
		switch (level) {
		case 2:
			// && binds tighter than ||, so this reads page == 5 or page <= 2; the level < 5 test
			// is always true inside cases 2 to 4.
			if (page == 5 || level >= page && level < 5) {
				return true;
			}

			return false;
		case 3:
			if (level >= page && level < 5) {
				return true;
			} else {
				return false;
			}

		case 4:
			if (level >= page && level < 5) {
				return true;
			} else {
				return false;
			}
		case 5:
			if (page == 2 || page == 5) {
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
	}

	/**
	 * Opens the web activity with the page path and title as extras. The Intent is created once
	 * with FLAG_ACTIVITY_CLEAR_TOP and reused, so each call overwrites both extras before starting
	 * it, and the slide animation pair is applied right after startActivity.
	 */
	public void skipH5(String h5Path, String title) {
		if (mH5Intent == null) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", h5Path);
		mH5Intent.putExtra("KEY_H5_CONTENT", title);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(
				R.anim.come_from_right,R.anim.move_to_left);
	}

	/**
	 * Routes a menu action by type: a native id opens one of three screens with a fixed extra and
	 * logs a 1002 touch event under its own label, while url logs touchEvent and opens path in the
	 * web activity. A native id outside those three, or any type other than native or url, does
	 * nothing.
	 */
	private void turnToShow(String type, String id, String path, String title,
			String touchEvent) {
		/** 原生 */
		if ("native".equals(type)) {
			if ("selectedstockIndexBuffett".equals(id)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(
						Integer.valueOf(1002), "stockHomePage", "hXJZH");
				Intent intent = new Intent(mSelf,
						MTStockChosenGoldCombinationActivity.class);
				// The two combination ids open the same activity, told apart only by the
				// Combination_type extra, 1 or 2.
				intent.putExtra("Combination_type", 1);
				startActivity(intent);
				mSelf.overridePendingTransition(
						R.anim.come_from_right,R.anim.move_to_left);
			} else if ("firestockIndexFunnel".equals(id)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(
						Integer.valueOf(1002), "stockHomePage", "hZSZHBtn");
				Intent intent = new Intent(mSelf,
						MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 2);
				startActivity(intent);
				mSelf.overridePendingTransition(
						R.anim.come_from_right,R.anim.move_to_left);
			} else if ("orgnews".equals(id)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(
						Integer.valueOf(1002), "stockHomePage", "hJGJMBtn");
				Intent intent = new Intent(mSelf,
						MTTodayTopAssignNewsActivity.class);
				intent.putExtra("NEWS_TYUPE_ID", 71);
				startActivity(intent);
				mSelf.overridePendingTransition(
						R.anim.come_from_right,R.anim.move_to_left);
			}
			/** H5 */
		} else if ("url".equals(type)) {
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(
					Integer.valueOf(1002), touchEvent);
			skipH5(path, title);
		}
	}

	/**
	 * Used by setbg to turn each state's bitmap into a drawable.
	 */
	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** 普通模式的 costumButton */
	class MyButton extends View {

		public MyButton(Context context) {

			super(context);
		}

		/**
		 * MyButton serves as a holder for View's protected state-set constants. StateListDrawable
		 * picks the first entry whose states match, so the pressed entry is added before the
		 * enabled and focused ones; otherwise it would never be chosen while those states are also
		 * set. EMPTY_STATE_SET comes last as the catch-all. lightenIcon passes only the pressed
		 * bitmap, with null for the other two.
		 */
		public StateListDrawable setbg(Bitmap nomal, Bitmap focus, Bitmap press) {

			/**
			 * 注册不同状态状态下对应的图片
			 */

			StateListDrawable bg = new StateListDrawable();// 这个等下成为控件的
															// 背景
			Drawable normal = convertBitmap2Drawable(nomal);
			Drawable focused = convertBitmap2Drawable(focus);
			Drawable pressed = convertBitmap2Drawable(press);
			bg.addState(PRESSED_ENABLED_STATE_SET, pressed);
			bg.addState(ENABLED_FOCUSED_STATE_SET, focused);
			bg.addState(ENABLED_STATE_SET, normal);
			bg.addState(FOCUSED_STATE_SET, focused);
			bg.addState(EMPTY_STATE_SET, normal);
			return bg;
		}
	}

	/**
	 * 设置H5 的数据
	 */
	public void setH5Data(int i) {
		// Looks up the tile's menu entry and passes its privilege fields and action fields to
		// showFunction. The entry's key goes in twice: once as the native id and once as the
		// touch-event label used for url actions. An index at or beyond the list size throws
		// IndexOutOfBoundsException.
		MainmenuItems mainMenu = mPageFunctionLists.get(i);
		showFunction(mainMenu.getPrivilege().getUserPri(), mainMenu
				.getPrivilege().getPriMsg(), mainMenu.getPrivilege()
				.getNoPriUrl(), mainMenu.getType(), mainMenu.getKey(), mainMenu
				.getContent(), mainMenu.getName(), mainMenu.getTitle(),mainMenu.getKey());
	}

	/** 谁有权限的显示相应的功能页面 */
	public void showFunction(String privilegeHint, String hintMessage,
			String upgradePageUrl, String second, String third, String forth,
			String fiveth, String title,String id) {
		// Level 0 skips the privilege check entirely. For other levels, an empty privilegeHint
		// means no privilege is needed. Otherwise a missing permission hands the message and
		// upgrade page to mUpgradeDialog.setText instead of opening the function.
		if (MTUserInfoManager.getInstance(mSelf).getUserLevel() == 0) {
			turnToShow(second, third, forth, title, id);
		} else {
			if (!MTUserInfoManager.getInstance(mSelf).getPermission(
					privilegeHint) && !privilegeHint.equals("")) {
				mUpgradeDialog.setText(hintMessage, upgradePageUrl);
			} else {
				turnToShow(second, third, forth, title, id);
			}
		}
	}
	
	/**
	 * Fills each of the nine slots that has a non-null menu entry: shows the tile, loads its icon
	 * file from the H5 folder (img_enable when logged in, img_disable otherwise), sets the label,
	 * and sets a state-list background whose pressed image is the same file. Slots without an
	 * entry keep their layout visibility, and nothing happens before setupViews has created
	 * mFunctionImage.
	 */
	private void lightenIcon(boolean haveLogined){
		MyButton button = new MyButton(mSelf);
		if(mFunctionImage != null)
		for (int i = 0; i < mFunctionImage.length; i++) {
			if(i < mPageFunctionLists.size() &&
					mPageFunctionLists.get(i) != null){
				mFunctionLayout.get(i).setVisibility(View.VISIBLE);
				String pathStr =  haveLogined?
						getNaviPathImage()+mPageFunctionLists.get(i).getImg_enable()
						:getNaviPathImage()+mPageFunctionLists.get(i).getImg_disable();
				// BitmapFactory.decodeFile returns null for a missing or undecodable file, so such
				// a tile is left with no icon image.
				mFunctionImage[i].setImageBitmap(BitmapFactory.decodeFile(pathStr));
				mFunctionText[i].setText(mPageFunctionLists.get(i).getName());
				if(haveLogined){
					mFunctionImage[i].setBackgroundDrawable(button
							.setbg(
									null,
									null,
									BitmapFactory.decodeFile(getNaviPathImage()+
											mPageFunctionLists.get(i).getImg_enable())));
				}else{
					mFunctionImage[i].setBackgroundDrawable(button
							.setbg(
									null,
									null,
									BitmapFactory.decodeFile(getNaviPathImage()+
											mPageFunctionLists.get(i).getImg_disable())));
				}

			}
		}
	}
	
	/**
	 * Builds the folder holding the downloaded H5 assets: the parent of the app files directory,
	 * then www, then the saved H5_VERSION, with a trailing separator so a file name can be
	 * appended. For example, a files dir of /data/data/<pkg>/files and version 3 give
	 * /data/data/<pkg>/www/3/. The www directory is created and passed to chmodReadAndWrite on
	 * every call.
	 */
	private String getNaviPathImage() {
		String path = mSelf.
				getFilesDir().getParent()+File.separator+"www";
		new File(path).mkdirs();
		MTFileUtil.chmodReadAndWrite(path);
		String version = mSelf.
				getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE).getString("H5_VERSION", null);
		// If H5_VERSION was never saved, getString returns null and the concatenation inserts the
		// text null as the folder name.
		path += File.separator+version+File.separator;
		return path;
	}
}
