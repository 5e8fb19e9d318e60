/*
 * Handles the second step of password retrieval: the user enters a new password and the received
 * verification code, can ask for another code, and on success is logged in with the new password.
 * The username comes from the fragment arguments in onResume. A tap on confirm validates the
 * inputs, then updatePassword uses RxJava to chain a code check with a password reset and then
 * starts a login. The login outcome arrives as EventBus events: onLoginEvent saves the credentials
 * and closes the activity, while onLoginErrorEvent only dismisses the dialog. TimeHandler runs a
 * resend countdown on the main thread that keeps the resend button disabled until it ends.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.bean.events.LoginErrorEvent;
import com.ixrelor.moneytree.bean.events.LoginEvent;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 找回密码-重置密码
 * 
 */
public class MTRetrieveSetPasswordFragment extends MTBaseFragment implements
        View.OnClickListener {

    private final String TAG = "MTRetrieveSetPasswordFragment";

    private View mContentView;
    private Activity mSelf;
    /**
     * 账号
     */
    private TextView mAccountNumberTextView;
    /**
     * 新密码输入
     */
    private EditText mNewPasswordEditText;
    /**
     * 验证码输入
     */
    private EditText mAuthCodeEditText;
    /**
     * 重新获取验证码按钮
     */
    private TextView mRetryAuthCodeButton;
    /**
     * 确定登陆
     */
    private TextView mSureToLoginButton;
    /**
     * Created in setupViews during onCreateView, so it is bound to the main thread's looper and
     * its messages may touch views.
     */
    private TimeHandler mTimeHandler;

    private String mPassword;
    private String mOldUserName;
    /**
     * Read from the arguments in onResume, so the arguments must carry a "username" string before
     * any click; it is sent unchanged in every request here.
     */
    private String mUserName;
    private String mAuthcode;
    private CheckBox mShowPasswordBtn;
    /**
     * Input type saved before switching the password field to visible text, and restored when the
     * check box is tapped again.
     */
    private int mLastPwdType;
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(
                    R.layout.retrieve_password_set_password, null);
            setupViews();
        } else {
            removeFromParent(mContentView); // 如果有父类，先移除，不然inflater的时候报错。
        }
        // Runs on every view creation, including reuse of the cached view, so returning to this
        // screen restarts the countdown from 60 with the resend button disabled.
        mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
        return mContentView;
    }

    private void setupViews() {
        // Reached only when the view is first inflated, so the fragment registers once per
        // instance, matching the unregister in onDestroy; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
        mTimeHandler = new TimeHandler();
        mOldUserName = MTUserInfoManager.getInstance(mSelf).getUserName();
        // 根据id取出各个布局控件
        mAccountNumberTextView = (TextView) mContentView
                .findViewById(R.id.retrieve_password_account_number);
        mNewPasswordEditText = (EditText) mContentView
                .findViewById(R.id.retrieve_new_password);
        mAuthCodeEditText = (EditText) mContentView
                .findViewById(R.id.retrieve_password_auth_code);
        mRetryAuthCodeButton = (TextView) mContentView
                .findViewById(R.id.retrieve_password_btn_auth_code_retry);
        mSureToLoginButton = (TextView) mContentView
                .findViewById(R.id.retrieve_password_sure_to_login);
        mShowPasswordBtn = (CheckBox) mContentView.findViewById(R.id.retrieve_show_pwd);
        mShowPasswordBtn.setOnClickListener(this);
        mRetryAuthCodeButton.setOnClickListener(this);
        mSureToLoginButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mUserName = getArguments().getString("username");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Requests a new code for mUserName and restarts the countdown at once, without
            // waiting for the request's result.
            case R.id.retrieve_password_btn_auth_code_retry:
                ((MTActivity) mSelf).showLoadingDialog();

                Call call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                        .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                        .getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));
                HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                        .enqueueCall(call, new RetrofitCallBack<String>() {
                            @Override
                            public void onSuccess(String responseModel) {
                                ((MTActivity) mSelf).dismissLoadingDialog();
                                ToastUtil.showToast("验证码已发送");
                            }

                            @Override
                            public void onFailure(String resultCode) {
                                ToastUtil.showToast(resultCode);
                                ((MTActivity) mSelf).dismissLoadingDialog();
                            }
                        });

                mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
                break;
            case R.id.retrieve_password_sure_to_login:
                updatePasswordLogin();
                break;
            case R.id.retrieve_show_pwd:
                // Toggles on an exact match with the visible-password type. If the text is shown,
                // the saved type is restored and the box unchecked; otherwise the current type is
                // saved first. setChecked keeps the box in step with the field's actual state.
                if(mNewPasswordEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD){
                    mNewPasswordEditText.setInputType(mLastPwdType);
                    mShowPasswordBtn.setChecked(false);
                }else{
                    mLastPwdType = mNewPasswordEditText.getInputType();
                    mNewPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mShowPasswordBtn.setChecked(true);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                mNewPasswordEditText.setSelection(mNewPasswordEditText.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * 重置密码后登陆
     */
    public void updatePasswordLogin() {
        // Both fields are read again on every tap, so the in-place encryption that updatePassword
        // applied on an earlier attempt does not carry over.
        mPassword = mNewPasswordEditText.getText().toString().trim();
        mAuthcode = mAuthCodeEditText.getText().toString().trim();

        // Checks run in order: empty password, empty code, then a length of 6 to 20 inclusive. For
        // example, a 5-character password with a code entered stops at the length check, while 20
        // characters pass.
        if (mPassword == null || "".equals(mPassword)) {
            ToastUtil.showToast(getString(R.string.string_check_password));
            return;
        }

        if (TextUtils.isEmpty(mAuthcode)) {
            ToastUtil.showToast(getString(R.string.string_check_code));
            return;
        } else if (mPassword.length() < 6 || mPassword.length() > 20) {
            ToastUtil.showToast(getString(R.string.string_check_password_lendth));
            return;
        }
        updatePassword();
    }

    /**
     * 重置密码
     */
    public void updatePassword() {
        ((MTActivity) mSelf).showLoadingDialog();
        //AES加密密码
        try {
            // mPassword is replaced by its encrypted form, which findPassword, the login call and
            // saveLoginInfos all receive. The username preference below is written before the code
            // is checked, so it is stored even when the check fails.
            mPassword = AESClientUtil.Encrypt(mPassword);
            //进入这个页面前用户名已经AES加密过了
            SavePreferenceUtil.save(getActivity(), "phoneNum_AES", mUserName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //先校验验证码，再进行mRetroit请求
        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .checkCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getCheckCodeMap(mUserName, mAuthcode)))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                    // Runs on the io thread after checkCode returns. Only the exact code "8200"
                    // continues to findPassword, whose response becomes the item the subscriber
                    // receives; any other code shows an error toast and dismisses the dialog here.
                    @Override
                    public Observable<BaseResp<String>> call(BaseResp<String> stringBaseResp) {
                        if (stringBaseResp.getCode().equals("8200")) {
                            return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                                    .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                                    .findPassword(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.findPassword(mUserName, mPassword, mAuthcode)));

                        }
                        ToastUtil.showToast("验证码错误");
                        ((MTActivity) mSelf).dismissLoadingDialog();
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResp<String>>() {
                    // Subscriber callbacks run on the main thread because of observeOn; the
                    // keyboard is hidden once the chain completes.
                    @Override
                    public void onCompleted() {
                        ((MTActivity) mSelf).hideKeyboard();
                    }

                    // An error from either request or from the chain ends here with the generic
                    // network-error toast.
                    @Override
                    public void onError(Throwable e) {
                        ((MTActivity) mSelf).dismissLoadingDialog();
                        ((MTActivity) mSelf).showToast(R.string.string_net_error);
                    }

                    // Logs in with the username and the encrypted password. The loading dialog
                    // stays up until onLoginEvent finishes the activity or onLoginErrorEvent
                    // dismisses it.
                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        //重置成功后直接进行登陆，返回登陆的信息，进入onLoginEvent
                        UserManagerHelper.loginPhoneEvent(mUserName, mPassword);
                    }
                });
    }

    /**
     * Stores the current mUserName and mPassword, the same values sent with the login, under two
     * pairs of keys: key_username and key_password in a private SharedPreferences file named after
     * the package, and phoneNum and phonePsd through SavePreference. It is called only from
     * onLoginEvent.
     */
    private void saveLoginInfos() {
        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("key_username", mUserName);
        edit.putString("key_password", mPassword);
        edit.apply();
        com.ixrelor.moneytree.act.sp.SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phoneNum", mUserName);
        com.ixrelor.moneytree.act.sp.SavePreference.save(MTMoneyTreeApplication.getAppContext(), "phonePsd", mPassword);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown messages so they stop updating the detached view; onCreateView
        // starts a new countdown when the view returns.
        mTimeHandler.removeAllAction();
    }

    @Override
    public void onResponse(Object result, String method, boolean success) {
        super.onResponse(result, method, success);
    }

    @SuppressLint("HandlerLeak")
    public class TimeHandler extends Handler {
        private final int ONE_SECOND = 1000;
        private final int MINUTE = 60;
        private int mCount;

        public static final int ACTION_INIT = 0x00;
        public static final int ACTION_COUNT_DOWN = 0x01;
        public static final int ACTION_COUNT_DOWN_END = 0x02;

        @Override
        public void handleMessage(Message msg) {
            // ACTION_INIT sets mCount to 60 and starts counting. Each ACTION_COUNT_DOWN shows the
            // current count, decrements it and reschedules itself one second later. When mCount
            // reaches 0, ACTION_COUNT_DOWN_END is sent at once. So the button shows 60, 59 down to
            // 1, one per second, and is enabled again about 59 seconds after the start.
            switch (msg.what) {
                case ACTION_INIT:
                    mCount = MINUTE;
                    sendEmptyMessage(ACTION_COUNT_DOWN);
                    break;
                case ACTION_COUNT_DOWN:
                    setSendAgainButton(mCount);
                    mCount--;
                    if (mCount == 0) {
                        sendEmptyMessage(ACTION_COUNT_DOWN_END);
                    } else {
                        sendEmptyMessageDelayed(ACTION_COUNT_DOWN, ONE_SECOND);
                    }
                    break;
                // mCount is 0 at this point, so setSendAgainButton enables the button again, and
                // any queued messages are cleared.
                case ACTION_COUNT_DOWN_END:
                    setSendAgainButton(mCount);
                    removeAllAction();
                    break;
                default:
                    break;
            }
        }

        /**
         * Clears every queued message of all three kinds; onDestroyView also calls it when the
         * view is torn down.
         */
        private void removeAllAction() {
            removeMessages(ACTION_INIT);
            removeMessages(ACTION_COUNT_DOWN);
            removeMessages(ACTION_COUNT_DOWN_END);
        }

        /**
         * A positive count shows the label followed by the count in parentheses, such as "(42)",
         * and disables the button. Zero restores the plain label and enables it, and a negative
         * count changes nothing. The null check covers a message that arrives before the views are
         * found.
         */
        private void setSendAgainButton(int count) {
            if (mRetryAuthCodeButton != null) {
                if (count > 0) {
                    String str = mSelf.getText(R.string.string_register_auth_code_retry)
                            + "(" + count + ")";
                    mRetryAuthCodeButton.setText(str);
                    mRetryAuthCodeButton.setEnabled(false);
                    mRetryAuthCodeButton.setTextColor(Color.WHITE);
                } else if(count == 0) {
                    String str = mSelf.getText(R.string.string_register_auth_code_retry)
                            .toString();
                    mRetryAuthCodeButton.setText(str);
                    mRetryAuthCodeButton.setEnabled(true);
                    mRetryAuthCodeButton.setTextColor(MTConst.WHITE);
                }
            }
        }
    }

    /**
     * With priority 2, this runs before lower-priority main-thread subscribers to LoginEvent. It
     * saves the credentials, then finishes the host activity with the come_from_right and
     * move_to_left animations.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        saveLoginInfos();
        mSelf.finish();
        mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    /**
     * Only dismisses the dialog, leaving both inputs as they are so the user can submit again.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onLoginErrorEvent(LoginErrorEvent event) {
        ((MTActivity) mSelf).dismissLoadingDialog();
    }

    @Override
    public boolean isDisable() {
        return false;
    }


    /**
     * Unregisters from EventBus, matching the single registration in setupViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
