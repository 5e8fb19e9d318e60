/*
 * Lets the user pick one of three product types and turn two push switches on or off, keeping each
 * choice locally and sending it to the server. setupViews reads the stored type and switch states
 * from MTUserInfoManager and shows them as a one-of-three image highlight and two toggles. Picking
 * a type stores it and calls modifyUserInfo behind a loading dialog. Flipping either toggle stores
 * both switch states and sends them through setAppConfig. Server replies come back through
 * onResponse, which closes the dialog and checks the result code only for SetAppConfig replies.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.MTLog;

import java.util.HashMap;
import java.util.Map;

// 我的-自选App设置，
public class MTMyCustomizationAppActiviy extends MTActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ImageView mReturnBtn, mStock_select_img, mSpot_select_img,
			mFutures_select_img;
	private RelativeLayout mMy_stock_layout, mMy_spot_layout,
			mMy_futures_layout;
	private ToggleButton mGraveNews, mEverydayServes;
	/**
	 * Used only as a prefix for the log tag in onResponse.
	 */
	private final String TAG = "MTRegisterAcitivity";

	// 1表示我的自选股单品，2表示黄金单品，3表示期货单品
	private int mUserType = 1;
	private boolean mGraveNewsFlag = true;// 快讯开关
	private boolean mEverydayServesFlag = true;// 每日理财推荐开关
	private UserAPI mUserAPI;
	private String mUserToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customization_app_layout);
		setupViews();

	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		// 获取tkoen
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		// 读取档期自选个性设置，默认选择 我的自选股单品
		mUserType = MTUserInfoManager.getInstance(this).getUserType();
		// 读取开关设置，默认为打开
		mGraveNewsFlag = MTUserInfoManager.getInstance(this).getNewsSwitch();
		mEverydayServesFlag = MTUserInfoManager.getInstance(this)
				.getManageMoneySwitch();
		// The first three values are read from MTUserInfoManager before these views are looked up,
		// so the toggles and highlight below can show them at once.
		mReturnBtn = (ImageView) findViewById(R.id.return_img);
		mMy_stock_layout = (RelativeLayout) findViewById(R.id.my_stock_layout);
		mMy_spot_layout = (RelativeLayout) findViewById(R.id.my_spot_layout);
		mMy_futures_layout = (RelativeLayout) findViewById(R.id.my_futures_layout);
		mStock_select_img = (ImageView) findViewById(R.id.stock_select_img);
		mSpot_select_img = (ImageView) findViewById(R.id.spot_select_img);
		mFutures_select_img = (ImageView) findViewById(R.id.futures_select_img);
		mGraveNews = (ToggleButton) findViewById(R.id.toggle_btn1);
		mEverydayServes = (ToggleButton) findViewById(R.id.toggle_btn2);
		// The stored states are applied before the change listeners are attached further down, so
		// this restore does not send a setAppConfig request.
		mGraveNews.setChecked(mGraveNewsFlag);
		mEverydayServes.setChecked(mEverydayServesFlag);

		// The stock image is highlighted first; the switch below replaces it with the stored type,
		// and a stored value outside 1 to 3 leaves stock highlighted.
		setBackground(mStock_select_img);// 默认选中我的自选个性图标

		mReturnBtn.setOnClickListener(this);
		mMy_stock_layout.setOnClickListener(this);
		mMy_spot_layout.setOnClickListener(this);
		mMy_futures_layout.setOnClickListener(this);
		mGraveNews.setOnCheckedChangeListener(this);
		mEverydayServes.setOnCheckedChangeListener(this);

		switch (mUserType) {
		case 1:
			setBackground(mStock_select_img);
			break;
		case 2:
			setBackground(mSpot_select_img);
			break;
		case 3:
			setBackground(mFutures_select_img);
			break;

		default:
			break;
		}

		mMy_spot_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_futures_layout:
			// The field is set before changeUserType runs, because that method reads mUserType for
			// both the local store and the request.
			mUserType = 3;
			setBackground(mFutures_select_img);
			changeUserType();
			break;
		case R.id.my_spot_layout:
			mUserType = 2;
			setBackground(mSpot_select_img);
			changeUserType();
			break;
		case R.id.my_stock_layout:
			mUserType = 1;
			setBackground(mStock_select_img);
			changeUserType();
			break;
		case R.id.return_img:
			finish();
			break;
		}
	}

	// 做单选功能，初始股票选中
	public void setBackground(ImageView checked) {
		// Each of the three images is reset to the normal drawable before the passed one gets the
		// checked drawable, so only one stays highlighted. For example, passing mSpot_select_img
		// leaves stock and futures normal and spot checked.
		mStock_select_img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_normal));
		mSpot_select_img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_normal));
		mFutures_select_img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_normal));
		checked.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_checked));
	}

	// 改变用户类型
	private void changeUserType() {
		// The new type is stored locally before the request is sent. The dialog shown next is
		// closed in onResponse.
		MTUserInfoManager.getInstance(this).setUserType(mUserType);
		showLoadingDialog();
		mUserAPI.modifyUserInfo(this, mUserToken, 4, null, null, null, null,
				null, mUserType);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Either toggle sends both current flags, so the server always gets the full pair. For
		// example, turning news off while the daily switch is on sends {"9": false, "21": true}.
		if (buttonView == mGraveNews) {
			if (isChecked == true) {
				mGraveNewsFlag = true;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			} else {
				mGraveNewsFlag = false;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			}
		} else if (buttonView == mEverydayServes) {
			if (isChecked == true) {
				mEverydayServesFlag = true;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			} else {
				mEverydayServesFlag = false;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			}
		}
	}

	// 设置个性设置开关
	private void setToggle(boolean newsSwitch, boolean manageMoneySwitch) {
		// Both switches are saved locally before the request. No loading dialog is shown here,
		// although onResponse still dismisses one.
		MTUserInfoManager manager = MTUserInfoManager.getInstance(this);
		manager.setNewsSwitch(newsSwitch);
		manager.setManageMoneySwitch(manageMoneySwitch);

		Map<String, Boolean> params = new HashMap<String, Boolean>();
		params.put("9", newsSwitch);
		params.put("21", manageMoneySwitch);
		mUserAPI.setAppConfig(this, mUserToken, mUserType, params);

	}

	@Override
	public void onResponse(Object json, String url, boolean flag) {
		super.onResponse(json, url, flag);
		dismissLoadingDialog();

		try {
			// A null reply becomes an MTException that the catch below absorbs, so nothing is
			// shown beyond closing the dialog.
			if (null == json) {
				throw new MTException(MTException.NETWORK_ERROR);
			}

			String responseString = (String) json;
			MTLog.d(TAG + "response", "json=" + responseString);

			// Replies whose URL does not contain "SetAppConfig" get nothing here beyond closing
			// the dialog.
			if (url.contains("SetAppConfig")) {
				MTBaseModel model = (MTBaseModel) FastJSONParser.getBean(
						responseString, MTBaseModel.class);
				if (model != null) {
					String code = model.getCode();

					// "200" stores the flags again, "990502" goes to setTokenInvalid, and any
					// other code shows the server's message in a toast.
					if (code.equals("200")) {

						model.getResult();
						MTUserInfoManager.getInstance(this).setNewsSwitch(mGraveNewsFlag);
						MTUserInfoManager.getInstance(this).setManageMoneySwitch(mEverydayServesFlag);

					} else if (code.equals("990502")) {
						setTokenInvalid(this);
					}else {
						Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		} catch (MTException e) {
			e.getCode();
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
