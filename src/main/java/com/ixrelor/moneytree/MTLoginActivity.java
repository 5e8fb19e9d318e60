/*
 * Runs the login screen: it fills the account and password fields with stored values after AES
 * decryption, checks the input when the login button is tapped, then encrypts the credentials,
 * saves them to preferences and hands them to UserManagerHelper.loginPhoneEvent. The outcome comes
 * back through EventBus rather than a return value. LoginEvent or a RegisterEvent of type 2 or 3
 * leads to initLoginAll, which fetches the buy class, syncs custom stocks and closes the page,
 * while LoginErrorEvent only restores the button. Subscription starts in onCreate and ends in
 * onDestroy, and every finish() reports mResultCode to the caller.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.walle.WalleChannelReader;
import com.ixrelor.moneytree.act.FrameActivityStack;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.bean.events.LoginErrorEvent;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.bean.events.RegisterEvent;
import com.ixrelor.moneytree.bean.events.WechatEvent;
import com.ixrelor.moneytree.dialog.PrivacyDialog;
import com.ixrelor.moneytree.fragment.share.MTAuthActivty;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MTUpdateHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 点击登录按钮跳转
 */
public class MTLoginActivity extends MTActivity implements View.OnClickListener {
	public final String TAG = "MTLoginActivity";
	public static final String LOGIN_STATE = "sign";
	public static final int RESULT_SUCESS = 98;
	public static final int YQS_REQ_CODE = 0x01;
	private Button mLoginButton;
	private TextView mForgetPasswordButton;

	private String mUserName;
	private String mPassword;

	private EditText mAccountNumberEditText;
	private EditText mPasswordEditText;
	private ProgressBar mProgressBar;
	private String mOldUserName;

	private MTTouchHistoryUtil mTouchHistoryUtil;

	private MTSavedCustomStockUtil mSavedCustomStock;

	/**
	 * finish() passes this as the result code, and nothing in this class assigns it another value,
	 * so callers always receive 99.
	 */
	private int mResultCode = 99;
	private RelativeLayout mHintLine;
	private RelativeLayout mOtherLoginRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Registering before the views exist means events can arrive as soon as onCreate ends;
		// onDestroy must unregister so the bus stops holding this activity.
		EventBus.getDefault().register(this);// 订阅 登录成功事件

		setupViews();
		setLoadingDialog();
		initData();
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	private void setupViews() {
		mTouchHistoryUtil = MTTouchHistoryUtil
				.getInstance(MTLoginActivity.this);

		mAccountNumberEditText = (EditText) this.findViewById(R.id.login_btn_userid);
		mAccountNumberEditText.setOnClickListener(this);
		try {
			mOldUserName = MTUserInfoManager.getInstance(this).getUserName();
			// If decryption throws, mOldUserName keeps the raw stored value, and that value is
			// what the field then shows.
			mOldUserName = AESClientUtil.Decrypt(mOldUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (EmptyUtils.isNotEmpty(mOldUserName)) {
			mAccountNumberEditText.setText(mOldUserName);
		}

		mPasswordEditText = (EditText) this.findViewById(R.id.login_btn_password);
		mAccountNumberEditText.setOnClickListener(this);
		String pwd = MTUserInfoManager.getInstance(this).getPassword();
		try {
			// On a decryption failure pwd keeps the stored string and is put into the field
			// unchanged.
			pwd = AESClientUtil.Decrypt(pwd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mPasswordEditText.setText(pwd);
		// 设置焦点
		mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v).setText("");
				}
			}
		});

		mLoginButton = (Button) findViewById(R.id.login_btn_login);
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		mForgetPasswordButton = (TextView) findViewById(R.id.login_btn_forget_password);
		mForgetPasswordButton.setVisibility(View.GONE);
		mLoginButton.setOnClickListener(this);
		mForgetPasswordButton.setOnClickListener(this);

		mHintLine = (RelativeLayout) findViewById(R.id.rl_1);
		mOtherLoginRl = (RelativeLayout) findViewById(R.id.other_login_rl);

		// Of the third-party buttons, only the WeChat one gets a listener here.
		findViewById(R.id.login_weixin).setOnClickListener(this);


		findViewById(R.id.login_btn_close).setOnClickListener(this);

		mSavedCustomStock = MTSavedCustomStockUtil.getInstance(getApplicationContext());

	}

    /**
     * vivo小米这类渠道显示第三方登录
     */
    private void visibleOtherLoginChannel() {
        // An activity answering this action must be installed, and the channel string is read from
        // the APK by WalleChannelReader; for any channel other than the two named, the views keep
        // their layout visibility.
        List<ResolveInfo> resolveInfos = getBaseContext().getPackageManager().queryIntentActivities(new Intent("yqs.req.wechat.login"), PackageManager.MATCH_DEFAULT_ONLY);
        String channel = WalleChannelReader.getChannel(MTMoneyTreeApplication.getApplication());

        if ("vivo".equals(channel)||"xiaomi".equals(channel)) {
            if (resolveInfos.size() > 0) {
                mHintLine.setVisibility(View.VISIBLE);
                mOtherLoginRl.setVisibility(View.VISIBLE);
            } else {
                mHintLine.setVisibility(View.GONE);
                mOtherLoginRl.setVisibility(View.GONE);
            }
        }
    }

	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.login_btn_close :
				MTConst.ISLOGIN = false;
				hideKeyboard();
				if (MTUserInfoManager.getInstance(MTLoginActivity.this).haveLogined()) {
					MTUserInfoManager.getInstance(MTLoginActivity.this).setAuthToken("");
				}
				finish();
				break;
			// isPassCheck disables the button and shows progress first; each failing branch of
			// checkLogin undoes this, while a passing check leaves the button disabled until a
			// login event arrives.
			case R.id.login_btn_login :
				isPassCheck();
				checkLogin();
				break;
			case R.id.login_btn_forget_password :
				mTouchHistoryUtil.saveTouchEvent(1001, "retrieve");
				Intent intent = new Intent(MTLoginActivity.this,
						MTRetrievePasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
				break;
			case R.id.login_btn_userid :
				// Tapping the account field when it holds exactly 11 characters, such as a
				// complete phone number, clears both fields.
				if (mAccountNumberEditText.getText().toString().trim().length() == 11) {
					mAccountNumberEditText.setText("");
					mPasswordEditText.setText("");
				}
				break;

			case R.id.login_qq:
				startAuthAct(SHARE_MEDIA.QQ);
				break;
			case R.id.login_sina:
				startAuthAct(SHARE_MEDIA.SINA);
				break;
            case R.id.login_weixin:
                startAuthAct(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    private void startXLCLogin() {
        String action = "yqs.req.wechat.login";
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfos = getBaseContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A non-empty list means some installed activity handles the action, so it is started for
        // a result under YQS_REQ_CODE; otherwise a toast is shown and the market page opens.
        if (resolveInfos.size() > 0) {// 如果已安装智投/学理财
                startActivityForResult(intent, YQS_REQ_CODE);
            } else {
                // 跳转学理财到应用市场
                ToastUtil.showToast("使用微信登陆，需要先下载学理财");
                MTUpdateHelper.openXLCMarket("com.top.academy");
            }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == YQS_REQ_CODE) {
            // A missing result intent is ignored.
            if (data == null) return;
            String unionId = data.getStringExtra("union_id");
        }
    }

    private void startAuthAct(SHARE_MEDIA type) {
        Intent intent = new Intent(this, MTAuthActivty.class);
        // The platform travels as an enum ordinal, so MTAuthActivty must decode it against the
        // same SHARE_MEDIA order; the request code is 1001.
        intent.putExtra(MTAuthActivty.SHARE_TYPE, type.ordinal());
        startActivityForResult(intent, 1001);
    }

	public void loginWx() {
		// The auth request goes to the WeChat app only when it is installed; its answer does not
		// come back through this method.
		final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), MTConst.LoginParams.WX_APP_ID, false);
		if (api.isWXAppInstalled()) {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		} else {
			ToastUtil.showToast("请先安装微信客户端");
		}
	}

	/**
	 * Checks run in order and stop at the first failure: an empty account, an empty password, an
	 * account that is not 11 characters, then a password outside 6 to 20 characters. For example,
	 * "13800138000" with "abc12" fails only on the length rule, since 5 < 6, whereas "abc123"
	 * passes every check and proceeds to login().
	 */
	public void checkLogin() {
		mUserName = mAccountNumberEditText.getText().toString();
		mPassword = mPasswordEditText.getText().toString();
		if (TextUtils.isEmpty(mUserName)) {
			showToast(R.string.string_check_user);
			isNotPassCheck();
			return;
		}
		if (TextUtils.isEmpty(mPassword)) {
			showToast(R.string.string_check_password);
			isNotPassCheck();
			return;
		}
		if (mUserName.length() != 11) {
			showToast(R.string.string_check_phone_right);
			isNotPassCheck();
			return;
		}
		if (mPassword.length() < 6 || mPassword.length() > 20) {
			showToast(R.string.string_check_password_lendth);
			isNotPassCheck();
			return;
		}

		// The custom stock list is emptied before the new login; initUserStocks handles it again
		// after a success.
		mSavedCustomStock.clear();
		hideKeyboard();
		login();
	}

	private void isNotPassCheck() {
		mLoginButton.setEnabled(true);
		mProgressBar.setVisibility(View.GONE);
	}

	private void isPassCheck() {
		mLoginButton.setEnabled(false);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void login() {
		try {
			// Both fields are overwritten with their encrypted form; if encryption throws, each
			// keeps the value it had at that moment, and that value is what gets saved and sent.
			mUserName = AESClientUtil.Encrypt(mUserName);
			mPassword = AESClientUtil.Encrypt(mPassword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SavePreferenceUtil
				.save(MTLoginActivity.this, "phoneNum_AES", mUserName);
		SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phoneNum", mUserName);
		SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phonePsd", mPassword);
		// The result arrives later as a LoginEvent or LoginErrorEvent handled below.
		UserManagerHelper.loginPhoneEvent(mUserName, mPassword);
	}

	private void initUserStocks() {
		// Runs three steps in fixed order: pull the list from the network, clear the local copy,
		// then push to the remote.
		mSavedCustomStock.syncListFromNetwork();
		mSavedCustomStock.clear();
		mSavedCustomStock.syncListToRemote();
	}

	private void closePage() {

		// If MTMyActivity is already on the stack, every other activity is finished so it comes
		// back; otherwise a new MTMyActivity is started with LOGIN_STATE set and this page
		// finishes.
		if (FrameActivityStack.create().containsClaStack(MTMyActivity.class)) {
			FrameActivityStack.create().finishAllKeep(MTMyActivity.class);
		} else {
			Intent intent = new Intent(this, MTMyActivity.class);
			intent.putExtra(LOGIN_STATE, true);
			this.startActivity(intent);
			finish();
		}
	}

	private void loginOthers() {
		SavePreferenceUtil.save(this, "openId",
				MTUserInfoManager.getInstance(MTLoginActivity.this).getOpenID());
	}

	private void initData() {
		// The privacy dialog appears on every launch of this screen until the agreeAppPrivacy flag
		// is stored as true.
		if (!SavePreferenceUtil.getBoolean(
				getApplicationContext(), "agreeAppPrivacy")) {
			PrivacyDialog privacyDialog = new PrivacyDialog();
			privacyDialog.show(getSupportFragmentManager(), "privacyDialog");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled: it clears the global flags, logs out a
		// logged-in user and finishes, consuming the key; held-key repeats go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MTConst.ISCLICK = false;
			MTConst.ISLOGIN = false;
			if (MTUserInfoManager.getInstance(MTLoginActivity.this).haveLogined()) {
				MTUserInfoManager.getInstance(MTLoginActivity.this).logout();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void finish() {
		// Every way out of this screen sets the result first, using mResultCode and an empty
		// intent.
		setResult(mResultCode, createIntent());
		super.finish();
	}

	private Intent createIntent() {
		return new Intent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// 登录成功
	@Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
	public void onLoginEvent(LoginEvent event) {
		// With priority 2, this subscriber receives the event before lower-priority subscribers on
		// the same thread mode, and MAIN delivery keeps the view updates on the UI thread.
		isNotPassCheck();
		loginOthers();
		initLoginAll();
	}

	// 登录失败
	public
			@Subscribe (priority = 2, threadMode = ThreadMode.MAIN)
	void onLoginErrorEvent(LoginErrorEvent event) {
		isNotPassCheck();
	}

	public void initLoginAll() {
		UserManagerHelper.getUserBuyClass();
		initUserStocks();
		closePage();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRegisterEvent(RegisterEvent event) {
		// Only types 2 and 3 finish the login flow; every other type is ignored.
		switch (event.type) {
			case 2 :
			case 3 :
				initLoginAll();
				break;

			default :
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@SuppressLint("CheckResult")
	public void onWechatEvent(WechatEvent event) {
		UserManagerHelper.loginWeChatEvent(event);
	}

}
