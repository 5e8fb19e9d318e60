/*
 * Drives the "more" settings screen: version info with a "new" badge, links to rating, the
 * exceptions page, guidance and about, a logout button, and a network test. On resume, unless test
 * mode is set, a user who is not logged in is sent to MTMyActivity. A logged-in user gets one
 * upgrade check per fragment instance. The network test builds a semicolon-separated device
 * description and sends it through DebugAPI with the user name and a device id. Both requests show
 * the activity's loading dialog first and answer through onResponse. onResponse dismisses the
 * dialog and routes each reply by a substring of its URL.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTAboutMoneytreeActivity;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTGuidancePageActivity;
import com.ixrelor.moneytree.MTMoreContentSelectPopupWindow;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.DebugAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.view.MTLogoutDialog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MTMyMoreContentFragment extends MTBaseFragment implements
		View.OnClickListener {

	public final String TAG = "MTMyMoreContentFragment";

	/** 用于填充fragment的View */
	private View mContentView;

	private Activity mSelf;

	private RelativeLayout mVersion_layout;
	private RelativeLayout mRecommend_layout;
	private RelativeLayout mGood_reputation_layout;
	private RelativeLayout mExceptions_layout;
	private RelativeLayout mGuidance_layout;
	private RelativeLayout mAbout_moneytree_layout;

	private Button mLogoutBtn;
	private MTLogoutDialog mMTLogoutDialog;
	/** 版本号 */
	private TextView mInfo_text;
	private TextView mNew_text;

	/** "网络检测"入口 */
	private RelativeLayout mTestInternetLayout;

	/** 设备id号码 用于网络检测 */
	private String android_ID;

	private UserAPI mUserAPI;
	private DebugAPI mDebugAPI;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mContentView == null) {

			mSelf = getActivity();

			mContentView = inflater.inflate(R.layout.my_more_content_fragment,
					null);

			setupViews();

		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	/**
	 * 初始化视图
	 */
	private void setupViews() {
		// 获取设备唯一标识
		TelephonyManager tm = (TelephonyManager) mSelf
				.getSystemService(mSelf.TELEPHONY_SERVICE);
		// getDeviceId can return null, for example on devices without telephony, and then the
		// fallback below is used.
		android_ID = tm.getDeviceId();
		if (android_ID == null || android_ID.equals("")) {
			// 如果获取不到设备id 就以ANDROID_ID作为唯一标识
			android_ID = Settings.System.getString(
					mSelf.getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		// Created once and reused by every logout tap. Touching outside the dialog does not close
		// it.
		mMTLogoutDialog = new MTLogoutDialog(mSelf, R.style.LoginDialog);
		mMTLogoutDialog.setCanceledOnTouchOutside(false);

		mNew_text = (TextView) mContentView.findViewById(R.id.new_text);

		mVersion_layout = (RelativeLayout) mContentView
				.findViewById(R.id.version_layout);
		mRecommend_layout = (RelativeLayout) mContentView
				.findViewById(R.id.recommend_layout);
		mGood_reputation_layout = (RelativeLayout) mContentView
				.findViewById(R.id.good_reputation_layout);
		mExceptions_layout = (RelativeLayout) mContentView
				.findViewById(R.id.exceptions_layout);
		mGuidance_layout = (RelativeLayout) mContentView
				.findViewById(R.id.guidance_layout);
		mAbout_moneytree_layout = (RelativeLayout) mContentView
				.findViewById(R.id.about_moneytree_layout);

		// 网络测试
		mTestInternetLayout = (RelativeLayout) mContentView
				.findViewById(R.id.test_internet);
		// 注销
		mLogoutBtn = (Button) mContentView.findViewById(R.id.logout_btn);

		// The badge stays hidden until an upgrade response reports a newer version.
		mNew_text.setVisibility(View.GONE);

		mVersion_layout.setOnClickListener(this);
		mRecommend_layout.setOnClickListener(this);
		mGood_reputation_layout.setOnClickListener(this);
		mExceptions_layout.setOnClickListener(this);
		mGuidance_layout.setOnClickListener(this);
		mAbout_moneytree_layout.setOnClickListener(this);

		mTestInternetLayout.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);

		if (MTConst.CHANNEL_SOURCE.equals("huawei ")
				|| MTConst.CHANNEL_SOURCE.equals("10086")) {
			// 如果渠道为huawei或10086则不显示推荐给朋友界面
			mRecommend_layout.setVisibility(View.GONE);
		}

		// A logged-in user also clears the test flag, so onResume will run its login check and
		// upgrade request.
		if (!MTUserInfoManager.getInstance(mSelf).haveLogined()) {
			mLogoutBtn.setVisibility(View.GONE);
		} else {
			MTActivity.setmIsTest(false);
			mLogoutBtn.setVisibility(View.VISIBLE);
		}

		mInfo_text = (TextView) mContentView.findViewById(R.id.info_text);

		// For example, app name "App" and version name "1.2.3" give "App v1.2.3".
		String appV = getResources().getString(R.string.app_name)
				+ " v"
				+ MTConst.getAppVersionName(getActivity());

		mInfo_text.setText(appV);
	}

	@Override
	public void onResume() {
		super.onResume();

		// In test mode both the redirect and the version check are skipped. The title text is set
		// in every case.
		if (!MTActivity.ismIsTest()) {
			if (!MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				// 没有登录
				startActivity(new Intent(mSelf, MTMyActivity.class));
			} else {
				// mUserAPI becomes non-null on the first request, so later resumes of the same
				// instance do not ask again.
				if (mUserAPI == null) {
					getNewVersion();
				}
			}
		}
		((MTMyMoreContentActivity) mSelf).mTitle_text
				.setText(R.string.string_my_more_content);
	}

	/** 获取最新版本信息 */
	private void getNewVersion() {
		// The loading dialog is shown only when a request is actually sent. onResponse dismisses
		// it.
		if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
			((MTActivity) mSelf).showLoadingDialog();
			mUserAPI = new UserAPI();
			mUserAPI.upgrade(this, "major", "3", "android");
		}
	}

	/**
	 * 判断是否显示new字样
	 * 
	 * @param isShow
	 *            true 显示
	 */
	public void isShow(boolean isShow) {
		// Public, so code outside this fragment can set the badge state.
		if (isShow) {
			mNew_text.setVisibility(View.VISIBLE);
		} else {
			mNew_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 版本信息
		case R.id.version_layout:
			// isShown is true only while the badge and all its ancestors are visible. With no
			// newer version, a tap here does nothing.
			if (mNew_text.isShown()) {
				// 有新版本可以更新

				Intent intent = new Intent();

				// POPUP_TYPE 0 selects the upgrade variant of the popup. The exceptions fragment
				// sends 1.
				intent.putExtra("POPUP_TYPE", 0);

				intent.setClass(mSelf, MTMoreContentSelectPopupWindow.class);

				startActivity(intent);
			}
			break;
		// 推荐给朋友
		case R.id.recommend_layout:
			break;
		// 给好评
		case R.id.good_reputation_layout:
			((MTActivity) mSelf).turnToTheAppMarket(mSelf);
			break;
		// 异常处理
		case R.id.exceptions_layout:
			((MTMyMoreContentActivity) mSelf)
					.changeFragment(
							((MTMyMoreContentActivity) mSelf)
									.getmMTMyMoreExceptionsFragment(), false);
			break;
		// 新手指引
		case R.id.guidance_layout:
			startActivity(new Intent(mSelf, MTGuidancePageActivity.class));
			// The slide animation must be set right after startActivity to apply to this
			// transition.
			mSelf.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
			break;
		// 关于Moneytree
		case R.id.about_moneytree_layout:
			startActivity(new Intent(mSelf, MTAboutMoneytreeActivity.class));
			break;
		// 注销
		case R.id.logout_btn:
			// A second login check, since the button's visibility was fixed in setupViews.
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				mMTLogoutDialog.show();
			}
			break;
		// 网络测试
		case R.id.test_internet:
			((MTActivity) mSelf).showLoadingDialog();
			getDebugInfo();
			break;
		}
	}

	@SuppressLint("DefaultLocale")
	private void getDebugInfo() {

		// Created on the first test and reused after that.
		if (mDebugAPI == null) {
			mDebugAPI = new DebugAPI();
		}

		ConnectivityManager cm = (ConnectivityManager) mSelf
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		String netType = "";
		String ip = "ip=";

		// With no active network the test ends quietly: no request and no toast.
		if (ni == null) {
			// 没有网络直接退出
			((MTActivity) mSelf).dismissLoadingDialog();
			return;
		}

		// Other network types leave netType empty and the ip field as just "ip=".
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = "wifi";
			ip += getLocalIpAddress();
		} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			// For mobile data the type is the network's extra info in lowercase, or empty when it
			// is absent.
			netType = ni.getExtraInfo() == null ? "" : ni.getExtraInfo()
					.toLowerCase();
			ip += getPsdnIp();
		}
		String netTypeStr = "networkType=" + netType;
		String appVersionName = "version=v"
				+ MTConst.getAppVersionName(mSelf);
		String mobileStr = "mobile=" + Build.MODEL;
		String androidStr = "androidVersion=" + android.os.Build.VERSION.RELEASE;
		String description = appVersionName + ";" + mobileStr + ";"
				+ androidStr + ";" + netTypeStr + ";" + ip + ";channel:"
				+ MTConst.CHANNEL_SOURCE;

		mDebugAPI.getMobileDebug(this, MTUserInfoManager.getInstance(mSelf)
				.getUserName(), android_ID, description);
	}

	@SuppressLint("DefaultLocale")
	private String getLocalIpAddress() {
		WifiManager wifiService = (WifiManager) mSelf
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiService.getConnectionInfo();

		int addr = wifiinfo.getIpAddress();
		// Masking with 0xff after each shift removes the sign bits that >> copies from a high
		// first byte above 127.
		String ip = String.format("%d.%d.%d.%d", (addr & 0xff),
				(addr >> 8 & 0xff), (addr >> 16 & 0xff), (addr >> 24 & 0xff));
		return ip;
	}

	/** 返回第一个非回环的IPv4地址，没有则返回空串 */
	public static String getPsdnIp() {
		try {
			// Returns the first non-loopback IPv4 address in interface enumeration order. This
			// need not be the mobile interface if several are up. Any exception, including a null
			// enumeration, falls through to "".
			Enumeration<NetworkInterface> nis = NetworkInterface
					.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				Enumeration<InetAddress> ias = ni.getInetAddresses();
				while (ias.hasMoreElements()) {
					InetAddress ia = ias.nextElement();
					if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
						return ia.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	@Override
	public void onResponse(Object responses, String url, boolean success) {
		// The dialog is dismissed for every reply, including failures and unrelated URLs.
		super.onResponse(responses, url, success);

		((MTActivity) mSelf).dismissLoadingDialog();

		try {
			if (responses != null) {

				// The response is cast directly, so it is expected to be the raw JSON string.
				String json = (String) responses;

				MTLog.d("response", "json=" + json);
				if (url.contains("Upgrade")) {
					MTBaseModel model = FastJSONParser.getBean(json,
							MTBaseModel.class);
					if (model == null) {
						return;
					}

					String code = model.getCode();
					if (code != null && code.equals("200")) {
						MTDataModel data = model.getResult();
						if (data == null) {
							return;
						}

						String newVersionCode = data.getVersion();

						String oldVersionCode = MTUserInfoManager.getInstance(
								mSelf).getVersion();

						// 服务器最新版本高于本地则显示new，否则隐藏
						if (NumberUtil.compareVersion(oldVersionCode,
								newVersionCode)) {
							mNew_text.setVisibility(View.VISIBLE);
							// 保存更新信息
							MTCacheStock.getInstance().setUpgradeDescription(
									data.getDescription());
						} else {
							mNew_text.setVisibility(View.GONE);
						}
					} else {
						// Any other code shows the server's message.
						Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				} else if (url.contains("MobileDebug")) {
					MTBaseModel model = FastJSONParser.getBean(json,
							MTBaseModel.class);
					if (model == null) {
						return;
					}

					String code = model.getCode();
					if (code != null && code.equals("200")) {

						// Code 200 means the server accepted the debug report.
						Toast.makeText(mSelf, "网络通畅", Toast.LENGTH_SHORT)
								.show();

					} else {
						Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}

				}

			} else {
				// A null response is turned into NETWORK_ERROR and caught just below, so it takes
				// the same path as other network failures. Other exception codes are ignored.
				throw new MTException(MTException.NETWORK_ERROR);
			}
		} catch (MTException e) {
			int exceptionCode = e.getCode();

			if (exceptionCode == MTException.NETWORK_ERROR) {
				((MTMyMoreContentActivity) mSelf)
						.showToast(R.string.string_net_error);
			}
		}
	}

}
