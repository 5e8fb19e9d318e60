/*
 * Runs the app's main screen: a bottom bar of five tabs swaps fragments in one container, and a
 * locked side drawer shows the user's avatar, nickname and a seven-item menu. onCreate must call
 * setContentView before setupViews, which binds every view the later methods touch; showUpdate is
 * posted so it runs only after that binding. mLastCheckLinear records the checked tab between
 * checkedTabsChange calls, and several methods read or write the global MTConst.ISCLICK flag.
 * Launch URIs arrive through EventBus and are stored in preferences, the back key always opens a
 * quit dialog, and onResume throttles a version check to once every ten minutes.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanvara.moneytree.update.ClientInfoBean;
import com.lanvara.moneytree.update.VersionUtils;
import com.ixrelor.moneytree.act.FrameActivityStack;
import com.ixrelor.moneytree.act.UserMessageActivity;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.bean.events.ChangePageEvent;
import com.ixrelor.moneytree.bean.events.LaunchStickEvent;
import com.ixrelor.moneytree.bean.events.UpdateEvent;
import com.ixrelor.moneytree.fragment.favorite.MTFavoriteFragment;
import com.ixrelor.moneytree.fragment.home.MTHomeFragment;
import com.ixrelor.moneytree.fragment.market.MTMarketFragment;
import com.ixrelor.moneytree.fragment.me.MeCenterFragment;
import com.ixrelor.moneytree.fragment.news.MTNewsFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTGradeManager;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.my.MTAppSettingActivity;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.my.MTUserInfoActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTLogoutDialog;
import com.ixrelor.moneytree.view.NumberView;
import com.ixrelor.moneytree.view.UpdateView;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTMyActivity extends FrameActivity implements View.OnClickListener, OnResponseListener {
	public static final String TAG = "MTMyActivity";

	/**
	 * File name appended to the H5 version directory by getNaviPath when building the path to the
	 * menu JSON.
	 */
	private final static String MAINMENU_JSON = "mainmenu.json";
	/**
	 * Ratio used by GP to scale pixel sizes designed for a 1080-wide layout; it stays zero until
	 * preInit runs.
	 */
	private static float mPxRate;
	/**
	 * Set to true in onCreate, but only on a fresh start, not when the activity is being
	 * recreated.
	 */
	public static boolean isLaunchTag = false;
	/**
	 * Assigned at the very start of onCreate, so it is set even on the restore path that
	 * immediately redirects to LogoActivity.
	 */
	public static MTMyActivity mInstance;
	private DrawerLayout mDrawerLayout;
	/**
	 * onActivityResult refreshes the nickname and avatar for this request code whatever the result
	 * code is.
	 */
	public static final int REQ_CHANGE_USER_PAGE = 11;
	private RelativeLayout mRlPrivilegeContainer;
	private ImageView mIvHeadPortrait;
	private NumberView mNumberView;
	private TextView mTvUserNick;
	private ListView mLvMenu;
	private ImageView mIvExit;
	private TextView mTvVersionName;
	private AlertDialog.Builder mQuitDialogBuilder;
	private MTLoginDialog mLoginDialog;
	private MTTouchHistoryUtil mTouchHistoryUtil;
	private MTGradeManager mGradeManager;

	private ImageView mVersionUpdateImg;

	/**
	 * Time of the last touch-down that passed the fast-click filter; starting at 0 lets the first
	 * touch through.
	 */
	private long mFastClickLastTime = 0;
	/**
	 * Switches the fast-click filter in dispatchTouchEvent; this class never changes it from true.
	 */
	private boolean mbNoFastClick = true;

	/**
	 * Set by saveQuery once a query has been stored.
	 */
	public boolean isWeb2AppFlag = false;

	/**
	 * 将浏览器启动参数存入sharedPreferences
	 * @param query
	 */
	public void saveQuery(String query){
		// Only a query that splits into exactly two parts is stored, and only the part before the
		// colon: "abc:1" stores "abc". "abc", "a:b:c" and "abc:" (split drops the trailing empty
		// part, leaving one element) store nothing and leave the flag unchanged.
		String[] tempStrArr = query.split(":");
		if(tempStrArr.length==2){
			String tempUri = tempStrArr[0];
			SavePreferenceUtil.save(MTMoneyTreeApplication.getApplication(), MTConst.INTENT_QUERY_DATA, tempUri);
			isWeb2AppFlag = true;
		}
	}

	/**
	 * 解析启动参数
	 * @param uri 启动参数的uri
	 */
	public void getIntentDatas(Uri uri){
		if(uri!=null){
			String url = uri.toString();
			String scheme = uri.getScheme();
			String host = uri.getHost();
			int port = uri.getPort();
			String path = uri.getPath();
			// Only the query is passed on; Uri.getQuery returns it decoded, or null when the URI
			// has none.
			String query = uri.getQuery();
			// 没有查询参数时不保存
			if (query != null) {
				saveQuery(query);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		// A non-null bundle means the activity is being recreated, so every activity is finished
		// and the app restarts from LogoActivity; returning here skips EventBus registration and
		// all view setup.
		if (savedInstanceState != null) {
			FrameActivityStack.create().finishAllActivity();
			startAct(LogoActivity.class);
			return;
		}
		// Registration happens here so the sticky LaunchStickEvent, which EventBus delivers at
		// registration time, is received during startup.
		EventBus.getDefault().register(this);
		isLaunchTag = true;
		// The no-network dialog is only informational; startup continues either way.
		if (!NetHelper.isConnect()) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("联网失败，请检查手机网络状态").setPositiveButton("确定", null).create();
			dialog.show();
		}
		// Computes the scale ratio before the layout and views are built.
		preInit();
		setContentView(R.layout.main_layout);
		findViewById(R.id.rl_act_my_root).setBackgroundColor(MTStockThemeSettingActivity.getThemeColor());
		// post delays showUpdate until after onCreate returns, so setupViews has already bound
		// mVersionUpdateImg, which showUpdate makes visible.
		findViewById(R.id.rl_act_my_root).post(new Runnable() {

			@Override
			public void run() {
				showUpdate();
			}
		});
		setupViews();
		// The home fragment is added as the first page, tagged with its simple class name, the
		// same tag getFragment is given for it.
		initFragment(R.id.fragmentRoot, getMTStockFuntionsFragment(), null);

		// The home tab is recorded as the last checked tab so the first checkedTabsChange call
		// unchecks it.
		mLastCheckLinear = (LinearLayout) findViewById(R.id.homepage);
		setChecked(mLastCheckLinear);

		// The key includes the version name, so the first-load popup shows again after each
		// version change: version "2.1" gives "is_first_load2.1".
		IS_FIRST_LOAD = "is_first_load" + MTConst.getAppVersionName(this);
		mSharedPreferences = getSharedPreferences("first_load", Context.MODE_PRIVATE);

		mTouchHistoryUtil = MTTouchHistoryUtil.getInstance(this);
		// Must run after the views exist, since the grade manager may open a dialog on this
		// activity.
		guideCustomerGrade();
	}


	private static void preInit() {
		// Scale factor is the first screen dimension divided by 1080: a 720-pixel value gives
		// about 0.6667.
		mPxRate = ScreenUtils.getScreenSize(MTMoneyTreeApplication.getAppContext(), false)[0] / (float) 1080;
	}

	public static int GP(int px) {
		// Lazily computes the ratio when GP is called before onCreate.
		if (mPxRate == 0)
			preInit();
		// The result is truncated toward zero: with a ratio of 0.6667, GP(300) gives 200 and GP(1)
		// gives 0.
		return (int) (mPxRate * px);
	}

	public void initNumberView() {
		// Guarded because the view is only bound in setupViews.
		if (mNumberView != null) {
			UserManagerHelper.getNotReadInfos(mNumberView);
		}

	}

	public void initNickName() {
		if (mTvUserNick != null) {
			String nickStr = MTUserInfoManager.getInstance().getUserDetailInfo().getNickname();
			// Both null and empty nicknames show the placeholder text instead.
			if (nickStr == null || TextUtils.isEmpty(nickStr)) {
				mTvUserNick.setText("您还未设置昵称！");
			} else {
				mTvUserNick.setText(getShowName(MTUserInfoManager.getInstance().getUserDetailInfo().getNickname()));
			}
		}
	}

	/**
	 * 名字超过8位截取字符串并追加...，否则返回原字符串
	 */
	public String getShowName(String name) {
		if (name == null) {
			return "";
		}else{
			// Counts UTF-16 chars: "abcdefghij" becomes "abcdefgh...", and a name of exactly 8
			// chars is returned unchanged.
			return name.length() > 8 ? name.substring(0, 8) + "..." : name;
		}
	}

	public void initAvatar() {
		// Loads the avatar from the stored path, with icon_head shown while loading or on failure.
		GlideProxy.loadImgForUrlPlaceHolder(mIvHeadPortrait, MTUserInfoManager.getInstance().getAvatarPath(),
				R.drawable.icon_head);
	}

	private void setupViews() {
		// Binds the version-hint row before the other views, so its click handler is ready.
		initUpdateListener();
		mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
		mMainRadioFunctionLinear = (LinearLayout) findViewById(R.id.home_linear);
		mMainRadioFunctionLinear.setBackgroundColor(MTStockThemeSettingActivity.getThemeType() == MTStockThemeSettingActivity.THEME_WRITE_1 ? 0xFFFFFFFF
				: 0xFF1D242C);
		// These five tab ids get this activity as their click listener; onClick sends them on to
		// checkedTabsChange.
		initClickView(R.id.homepage, R.id.optional, R.id.market, R.id.info, R.id.me_center);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Locked closed, so a swipe cannot open the drawer.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		SavePreferenceUtil.getBooleanDefaultTrue(getApplicationContext(), "WELCOME_HOME");

		mRlPrivilegeContainer = (RelativeLayout) findViewById(R.id.rl_privilege_container);
		mIvHeadPortrait = (ImageView) findViewById(R.id.iv_head_portrait);
		mNumberView = (NumberView) findViewById(R.id.number_view);
		mTvUserNick = (TextView) findViewById(R.id.tv_user_nick);
		mLvMenu = (ListView) findViewById(R.id.lv_menu);
		mIvExit = (ImageView) findViewById(R.id.iv_exit);
		mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
		mVersionUpdateImg = (ImageView) findViewById(R.id.version_update_img);
		// Hidden until showUpdate reveals it; the version-hint click handler only acts while it is
		// shown.
		mVersionUpdateImg.setVisibility(View.GONE);
		mIvHeadPortrait.setOnClickListener(this);

		// The quit dialog is built once here and shown by dispatchKeyEvent on every back press.
		mQuitDialogBuilder = new AlertDialog.Builder(this);
		mQuitDialogBuilder.setTitle(R.string.app_name);
		mQuitDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		mQuitDialogBuilder.setMessage(R.string.string_dialog_quit_app);
		mQuitDialogBuilder.setPositiveButton(R.string.string_dialog_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Records the exit before the sync, so this event is part of the list sent to the
				// remote side.
				MTTouchHistoryUtil.getInstance(MTMyActivity.this).saveTouchEvent(Integer.valueOf(1001), "exit");
				MTTouchHistoryUtil.getInstance(MTMyActivity.this).syncTouchListToRemote();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				// Sends the user to the home screen, then cancels the voice notification, stops
				// any playing music and clears the voice data, and kills the process last so all
				// of that runs first.
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(VoiceDataInstance
						.getInstance().getNotificationFlags());
				if (VoiceDataInstance.getInstance().getiMusic() != null) {
					VoiceDataInstance.getInstance().getiMusic().cancel();
				}
				VoiceDataInstance.getInstance().clearAllDatas();
				startActivity(home);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		mQuitDialogBuilder.setNegativeButton(R.string.string_dialog_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Refreshes the unread-message count each time the drawer opens.
				initNumberView();
			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}
		});

		mLvMenu.setAdapter(new DrawerMenuListAdapter());
		mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cases follow the adapter's order of MENU_TITLE and MENU_ICON, so reordering
				// those arrays changes which action each row runs.
				switch (position) {
					case 0:// 系统设置
						startActivity(new Intent(MTMyActivity.this, MTAppSettingActivity.class));
						break;
					case 1:// 软件评分
						try {
							// Opens the app's market page; when no app handles the market scheme,
							// the exception is caught and a toast is shown.
							Uri uri = Uri.parse("market://details?id=" + getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MTMyActivity.this, "请先安装android应用商店!", Toast.LENGTH_SHORT)
									.show();
						}
						break;
					case 2:// 意见反馈
						// isLogin also sets MTConst.ISCLICK when the user is logged out, before
						// the login dialog is shown.
						if (isLogin()) {
							getmTouchHistoryUtil().saveTouchEvent(Integer.valueOf(1001), "suggestionPage");
							Intent intent = new Intent(MTMyActivity.this, MTMyOpinionFeedbackActiviy.class);
							startActivity(intent);
						} else {
							getmLoginDialog().show();
						}
						break;
					case 3:// 关于
						startAct(MTAboutMoneytreeActivity.class);
						break;
					case 4:

						if (isLogin()) {
							startAct(MTNewsCollectionActivity.class);
						} else {
							getmLoginDialog().show();
						}

						break;
					case 5:// 免责条款
						startAct(MTExceptionsActivity.class);
						// The slide animation applies only to the disclaimer page.
						overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
						break;
					case 6:// 投诉电话
						// ACTION_DIAL only opens the dialer with the number filled in, so no call
						// permission is needed.
						Intent callIntend = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "0000-00000000"));
						callIntend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(callIntend);
						break;
					default:
						break;
				}
			}
		});

		mTvVersionName.setText("领航者" + MTConst.getAppVersionName(this));
	}

	private void initClickView(int... ids) {
		for (int id : ids) {
			// Looks up each id inside the bottom bar only.
			mMainRadioFunctionLinear.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Started on resume and cancelled in onPause, so the task runs only while this screen is
		// in front.
		MTCommonPlate.getInstance().startTask();
		updateDrawer();
		// Runs on every resume, but getClientVersionInfo applies its own ten-minute throttle.
		getClientVersionInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MTCommonPlate.getInstance().cancelTask();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// -1 marks a missing extra; changeToSpecifiedPage ignores any index it does not handle.
		int pageIndex = intent.getIntExtra(MTMyActivity.PAGE_INDEX, -1);
		if (pageIndex != -1) {
			changeToSpecifiedPage(pageIndex);
		}
	}

	private MTHomeFragment getMTStockFuntionsFragment() {
		// Each tab fragment is looked up by its simple class name in the same container, the tag
		// initFragment also uses.
		return getFragment("MTHomeFragment", MTHomeFragment.class, R.id.fragmentRoot);
	}

	private MTMarketFragment getMarketFragment() {
		return getFragment("MTMarketFragment", MTMarketFragment.class, R.id.fragmentRoot);
	}

	private MTFavoriteFragment getOptionalFragment() {
		return getFragment("MTFavoriteFragment", MTFavoriteFragment.class, R.id.fragmentRoot);
	}

	private MTNewsFragment getMTNewsFragment() {
		return getFragment("MTNewsFragment", MTNewsFragment.class, R.id.fragmentRoot);
	}

	private MeCenterFragment getMeCenterFragment() {
		return getFragment("MeCenterFragment", MeCenterFragment.class, R.id.fragmentRoot);
	}

	/** Opens the "more" page; with the test flag set it stays open for a user who is not logged in. */
	public void showTest() {
		// Starts the more-content activity directly; this method does no login check.
		startActivity(new Intent(this, MTMyMoreContentActivity.class));
	}

	public void toMTUserInfoActivity() {
		if (isLogin()) {
			// Logged-in users open the profile page for a result; others go to the login page.
			startActivityForResult(new Intent(this, MTUserInfoActivity.class), REQ_CHANGE_USER_PAGE);
		} else {
			startAct(MTLoginActivity.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the profile page reloads nickname and avatar, since either may have
		// changed.
		if (requestCode == REQ_CHANGE_USER_PAGE) {
			initNickName();
			initAvatar();
		}
	}

	@Override
	public void onClick(View view) {
		// Drawer controls and bottom tabs share this handler; each tab id goes to
		// checkedTabsChange.
		switch (view.getId()) {
			case R.id.iv_msg:
				if (isLogin()) {
					getmTouchHistoryUtil().saveTouchEvent(Integer.valueOf(1001), "messageList");
					Intent intent = new Intent(MTMyActivity.this, UserMessageActivity.class);
					startActivity(intent);
				} else {
					showToast(R.string.string_toast_not_login);
				}
				break;
			case R.id.iv_head_portrait:
				toMTUserInfoActivity();
				break;
			case R.id.tv_user_nick:
				toMTUserInfoActivity();
				break;
			case R.id.iv_exit:
				if (isLogin()) {
					MTLogoutDialog dialog = new MTLogoutDialog(this, R.style.LoginDialog);
					dialog.show();
				} else {
					showToast(R.string.string_toast_not_login);
				}
				break;
			case R.id.homepage:
			case R.id.info:
			case R.id.market:
			case R.id.optional:
			case R.id.money:
			case R.id.me_center:
				checkedTabsChange(view.getId());
				break;

			default:
				break;
		}
	}

	private void updateDrawer() {
		// Logged in: show avatar, nickname and the exit icon. Logged out: clear the privilege
		// area, reset the avatar, hide exit and show the login prompt.
		if (isLogin()) {
			initAvatar();
			initNickName();
			mIvExit.setVisibility(View.VISIBLE);
		} else {
			mRlPrivilegeContainer.removeAllViews();
			mIvHeadPortrait.setImageDrawable(getResources().getDrawable(R.drawable.icon_head));
			mIvExit.setVisibility(View.GONE);
			mTvUserNick.setText("请登录");
		}
	}

	public boolean isLogin() {
		// The Boolean is unboxed in the check below; each false result sets MTConst.ISCLICK to
		// true, and every tab switch sets it back to false.
		Boolean isLogin = MTUserInfoManager.getInstance(this).haveLogined();
		if (!isLogin) {
			MTConst.ISCLICK = true;
		}
		return isLogin;
	}

	/**
	 * 从本地 mainmenu.json 中按用户等级读取对应图标
	 */
	public static Drawable getIcon(String level) {
		// The path is built from the stored H5 version; the file is made readable and writable
		// before it is parsed.
		String naviPath = getNaviPath();
		MTFileUtil.chmodReadAndWrite(naviPath);
		MainmenuJson mainmenuJson = JSON.parseObject(MTFileUtil.readStringFromeFile(naviPath), MainmenuJson.class);
		// A parse result of null returns no icon.
		if (mainmenuJson == null) {
			MTLog.i(TAG, "mainmenu is null");
			return null;
		}
		List<String> userLevel = mainmenuJson.getUserLevel();
		if (userLevel == null) {
			return null;
		}
		String iconPath;
		try {
			// The level string is an index into the list: "2" selects the third entry. A
			// non-numeric level or one out of range throws a RuntimeException, which is caught
			// here and returns null.
			iconPath = userLevel.get(Integer.parseInt(level));
		} catch (RuntimeException e) {
			MTLog.i(TAG, "parse path exception");
			return null;
		}
		if (iconPath.equals("")) {
			MTLog.i(TAG, "target path icons is null");
			return null;
		}
		// decodeFile returns null when the image is missing or cannot be decoded; that null bitmap
		// is still wrapped in a drawable.
		return convertBitmap2Drawable(BitmapFactory.decodeFile(getNaviPathImage() + iconPath));
	}

	public static Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	private static String getNaviPath() {
		Context context = MTMoneyTreeApplication.getApplication();
		// The www folder sits in the app's data directory next to files; it is created when
		// absent.
		String wwwPath = context.getFilesDir().getParent() + File.separator + "www";
		new File(wwwPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(wwwPath);
		String h5Version = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("H5_VERSION", null);
		// When H5_VERSION is not stored, the text "null" becomes part of the path, as in
		// ".../www/null/mainmenu.json".
		return wwwPath + File.separator + h5Version + File.separator + MAINMENU_JSON;
	}

	private static String getNaviPathImage() {
		Context context = MTMoneyTreeApplication.getApplication();
		String wwwPath = context.getFilesDir().getParent() + File.separator + "www";
		new File(wwwPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(wwwPath);
		String h5Version = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("H5_VERSION", null);
		// Same directory as getNaviPath without the file name, so icon paths from the JSON are
		// appended directly.
		return wwwPath + File.separator + h5Version + File.separator;
	}

	private class DrawerMenuListAdapter extends BaseAdapter {
		/**
		 * Must equal the length of both arrays below, or getView indexes past their end.
		 */
		private static final int MENU_NUM = 7;
		private final int[] MENU_TITLE = { R.string.string_system_setting,
				R.string.string_software_score,
				R.string.string_opinion_feedback, R.string.string_about,
				R.string.string_app_grade, R.string.string_exclusion_clause,
				R.string.string_tousu_phone_num };
		private final int[] MENU_ICON = { R.drawable.menu_setting,
				R.drawable.menu_score, R.drawable.menu_opinion,
				R.drawable.menu_about, R.drawable.menu_grade,
				R.drawable.menu_clause, R.drawable.tousuphonenum };

		@Override
		public int getCount() {
			return MENU_NUM;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call; convertView is not reused.
			View view = LayoutInflater.from(MTMyActivity.this).inflate(
					R.layout.item_list_menu, parent, false);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
			ivIcon.setImageDrawable(getResources()
					.getDrawable(MENU_ICON[position]));
			tvTitle.setText(MENU_TITLE[position]);
			// Scales the inflated row for the current screen.
			AutoUtils.autoSize(view);
			return view;
		}
	}

	/**
	 * Assigned in onCreate, so onFirstLoad and isFirstLogin must not run before onCreate.
	 */
	private static String IS_FIRST_LOAD;
	private SharedPreferences mSharedPreferences;

	public void onFirstLoad() {
		// Makes the drawer layout visible, then shows the disclaimer popup on the first load of
		// this version.
		mDrawerLayout.setVisibility(View.VISIBLE);
		showExceptions();
	}

	private void showExceptions() {
		if (isFirstLogin()) {
			Intent mIntent = new Intent();
			mIntent.setClass(MTMyActivity.this, MTExceptionsPopupWindow.class);
			startActivity(mIntent);
			// The flag is cleared right after the popup starts, so it shows once per version key;
			// commit writes synchronously.
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putBoolean(IS_FIRST_LOAD, false);
			editor.commit();
		}
	}

	private boolean isFirstLogin() {
		// Defaults to true, so a key never written counts as a first load.
		return mSharedPreferences.getBoolean(IS_FIRST_LOAD, true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every back-key press is consumed here to show the quit dialog, so back never reaches the
		// default handling that would finish the activity.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				mQuitDialogBuilder.show();
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	private LinearLayout mMainRadioFunctionLinear;
	private LinearLayout mLastCheckLinear;// 选择底部按钮时候，记录上次状态用来恢复

	protected void initFragment(int containerViewId, Fragment fragment, Fragment stickfragment) {
		// The fragment is tagged with its simple class name; commitAllowingStateLoss lets the
		// commit go ahead even after state has been saved.
		getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, fragment.getClass().getSimpleName()).show(fragment).commitAllowingStateLoss();
	}

	public static final String PAGE_INDEX = "pageIndex";

	public void changeToHomePage() {
		checkedTabsChange(R.id.homepage);
	}

	public void changeToSpecifiedPage(int pageIndex) {
		// Only indices 0 (home), 1 (favourites) and 2 (market) switch tabs; any other value is
		// ignored.
		switch (pageIndex) {
			case 0:
				checkedTabsChange(R.id.homepage);
				break;
			case 1:
				checkedTabsChange(R.id.optional);
				break;
			case 2:
				checkedTabsChange(R.id.market);
				break;
			default:
				break;
		}
	}

	/**
	 * 切换fragment
	 *
	 * @param id 绑定指定 id的 tab 页
	 */
	public void checkedTabsChange(int id) {
		// The previous tab is unchecked before the new one is stored, so only one tab shows as
		// checked.
		lastCheckedRestore();
		// The new tab is recorded even for ids that the switch below does not handle.
		mLastCheckLinear = (LinearLayout) findViewById(id);
		switch (id) {
			case R.id.homepage:// 首页
				changeFragment(getMTStockFuntionsFragment(), R.id.fragmentRoot);
				MTConst.ISCLICK = false;
				break;
			case R.id.optional:// 自选
				changeFragment(getOptionalFragment(), R.id.fragmentRoot);
				initNumberView(); // the unread count also goes to the favourites' head-left
				MTConst.ISCLICK = false;
				break;
			case R.id.market:// 行情
				changeFragment(getMarketFragment(), R.id.fragmentRoot);
				MTConst.ISCLICK = false;
				break;
			case R.id.me_center:// 我的
				changeFragment(getMeCenterFragment(), R.id.fragmentRoot);
				MTConst.ISCLICK = false;
				break;

			case R.id.info:// 资讯
				changeFragment(getMTNewsFragment(), R.id.fragmentRoot);
				MTConst.ISCLICK = false;
				break;

			default:
				break;
		}

		// Checks the new tab's CheckBox after the fragment change.
		setChecked(mLastCheckLinear);
	}

	private void setChecked(View checkView) {
		if (checkView == null) {
			return;
		} else {
			if (checkView instanceof ViewGroup) {

				// Only direct CheckBox children are checked; nested ones are not reached.
				for (int i = 0; i < ((ViewGroup) checkView).getChildCount(); i++) {
					if (((ViewGroup) checkView).getChildAt(i) instanceof CheckBox) {
						((CheckBox) ((ViewGroup) checkView).getChildAt(i)).setChecked(true);
					}
				}
			}
		}
	}

	private void lastCheckedRestore() {
		if (mLastCheckLinear == null) {
			return;
		} else {
			// Mirrors setChecked, unchecking the direct CheckBox children of the previous tab.
			for (int i = 0; i < mLastCheckLinear.getChildCount(); i++) {
				if (mLastCheckLinear.getChildAt(i) instanceof CheckBox) {
					((CheckBox) mLastCheckLinear.getChildAt(i)).setChecked(false);
				}

			}
		}
	}

	private void guideCustomerGrade() {
		if (mGradeManager == null) {
			// Created once on first use and then reused, with the package-named preferences.
			mGradeManager = new MTGradeManager(this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE));
		}
		mGradeManager.invokeDialog();
	}

	public MTLoginDialog getmLoginDialog() {
		return mLoginDialog;
	}

	public MTTouchHistoryUtil getmTouchHistoryUtil() {
		return mTouchHistoryUtil;
	}

	/**
	 * 检测用户是否快速在操作
	 *
	 * @return true快速，false否
	 */
	private boolean isFastClick() {
		// 获取当前时间
		long nowTime = System.currentTimeMillis();
		// 跟上次记录的操作时间进行求差值
		long tempTime = nowTime - mFastClickLastTime;
		// Touches less than 300 ms after the last accepted one count as fast: taps at 0 and 250 ms
		// block the second, and one at 320 ms passes.
		if (tempTime < 300) {
			return true;
		}
		// Only accepted touches move the timestamp, so blocked taps do not extend the window.
		mFastClickLastTime = System.currentTimeMillis();
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A blocked touch-down is consumed, and the rest of that gesture still goes through.
			if (isFastClick() && mbNoFastClick) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void initUpdateListener() {
		mVersionLinearLayout = (LinearLayout) findViewById(R.id.version_hint_linear);
		mVersionLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown is true only after showUpdate has made the badge visible, so the
				// new-version popup opens only when an update is known.
				if (mVersionUpdateImg.isShown()) {
					Intent it = new Intent();
					it.putExtra("POPUP_TYPE", MTMoreContentSelectPopupWindow.TYPE_NEW_VERSION);
					it.setClass(MTMyActivity.this, MTMoreContentSelectPopupWindow.class);
					startActivity(it);
				}
			}
		});
	}

	private LinearLayout mVersionLinearLayout;

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the auth data goes into the bundle; super is not called, so the framework writes no
		// view or fragment state here.
		UserManagerHelper.saveAuthClass(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the auth data saved in onSaveInstanceState.
		UserManagerHelper.restorAuthClas(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void LaunchEvent(LaunchStickEvent event) {
		// Stores the launch query, then asks the home fragment to start its web request.
		getIntentDatas(event.getmUri());
		getMTStockFuntionsFragment().initWebReq();
	}

	/**
	 * Both this method and LaunchEvent subscribe to LaunchStickEvent, so each post runs
	 * getIntentDatas in both; this one also gets the last sticky event when registration happens.
	 */
	@Subscribe(sticky = true)
	public void LaunchStickEvent(LaunchStickEvent event) {
		getIntentDatas(event.getmUri());
	}

	UpdateView mUpdateView;

	public void showUpdate() {
		if (MTUpdateHelper.updateFlag) {
			// The flag is cleared first, so each set flag produces one prompt.
			MTUpdateHelper.updateFlag = false;
			if (mUpdateView == null) {
				// The update view is created once and reused on later prompts.
				mUpdateView = new UpdateView(this, new UpdateView.clickListenerPos() {

					@Override
					public void clickLisPos(int pos) {
						// Only button position 1 opens the app market; any other position does
						// nothing.
						switch (pos) {
							case 1:
								MTUpdateHelper.openApplicationMarket(
										getPackageName());
								break;
							default:
								break;
						}
					}
				});
			}
			mUpdateView.setDes(MTUpdateHelper.UPDATE_TIPS);
			mUpdateView.show();
			// Shows the badge so the version-hint row becomes clickable.
			mVersionUpdateImg.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateEvent(UpdateEvent updateEvent) {
		showUpdate();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangePageEvent(ChangePageEvent changePageEvent) {
		// Only index 3 is handled; it switches to the market tab.
		if (changePageEvent.getIndex() == 3) {
			checkedTabsChange(R.id.market);
		}
	}

	/**
	 * 检测联网获取app新版本信息
	 */
	private long lastCheckNewsTime;

	private void getClientVersionInfo() {
		// Checks at most once per 10 minutes: resuming at minute 0 checks, at minute 5 skips, at
		// minute 11 checks; the zero start value lets the first resume check.
		if (System.currentTimeMillis() - lastCheckNewsTime < 10 * 60 * 1000) { //设置10分钟更新才能再此检测
			return;
		}
		// The time is stored before the request, so a failed request also waits the full interval.
		lastCheckNewsTime = System.currentTimeMillis();
		HttpCallBack<String> call = new HttpCallBack<String>() {

			@Override
			public void onSuccess(String obj) {
				ClientInfoBean bean = FastJSONParser.getBean(obj, ClientInfoBean.class);
				// Hands the parsed server info and the installed version name to the update logic.
				VersionUtils.doNewVersionUpdate(MTMyActivity.this, bean, getSysVersion());
			}

			@Override
			public void onFailure(String errorCode) {

			}

		};
		// The same path goes into the request parameters and the request itself.
		NetHelper.getJsonDataShouDao(MapParamsHelper.getClientVersion("/sd/get_client_version.sdlvd"), "/sd/get_client_version.sdlvd", call, this);

	}

	/**
	 * 获取软件版本号
	 *
	 * @return 返回版本号，发生异常返回null
	 */
	public static String getSysVersion() {
		try {
			PackageInfo pkInfo = MTMoneyTreeApplication.getAppContext().getPackageManager().getPackageInfo(MTMoneyTreeApplication.getAppContext().getPackageName(), 0);
			// Any lookup failure is caught, printed and turned into a null return.
			return pkInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
