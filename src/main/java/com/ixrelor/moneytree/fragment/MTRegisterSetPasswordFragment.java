/*
 * Drives the last registration screen, where the user enters a password and an SMS code for the
 * user name passed in the fragment arguments, can ask for a new code, can toggle password
 * visibility, and can open the service terms. A TimeHandler counts down 60 seconds on the resend
 * button. It starts when the view is created and again on each resend. Submitting validates the
 * form, encrypts the password, then runs an RxJava chain of five server calls that each need code
 * "8200"; on success it stores session and user data and closes the activity. A separate
 * onResponse callback handles responses dispatched by tag with code "200". The host activity is
 * cast to both MTActivity and MTRegisterAcitivity, so it must be both.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTRegisterAcitivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.act.bean.UserLittleBean;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.db.entity.UserDetailBean;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.AESUtil;
import com.ixrelor.moneytree.aes.TokenUtil;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.bean.events.RegisterEvent;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.my.MTMoneytreeClause;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户注册Fragment
 */

public class MTRegisterSetPasswordFragment extends MTBaseFragment  implements View.OnClickListener {
    private final String TAG = "MTRegisterSetPasswordFragment";

    /**
     * Input type the password field had before visibility was switched on, restored when it is
     * switched off; only set after the first switch to visible.
     */
    private int mLastPwdType;
    private View mContentView;
    private Activity mSelf;
    private UserAPI mUserAPI;
    private TimeHandler mTimeHandler;
    /**
     * True between onCreateView and onDestroyView and returned by isOnAttach(); as a boxed Boolean
     * it stays null until the first onCreateView.
     */
    private Boolean mIsOnAttach;

    /**
     * Holds the typed password after checkRegister, then its AES-encrypted form after
     * userRegister, so later requests and saved preferences get the encrypted value; checkRegister
     * re-reads the field on each submit, so encryption is never applied twice.
     */
    private String mPassword;
    private String mUserName;
    private String mAuthCode;
    private EditText mAuthCodeEditText;
    private TextView mAccountNumberTextView;
    private EditText mPasswordEditText;
    private TextView mRetryAuthCodeButton;
    private TextView mMoneytreeClauseTextView;
    private TextView mSureToLoginButton;
    private CheckBox mShowPwd;

    /**
     * Read on each countdown tick; when true the countdown jumps straight to its end message at
     * the current count.
     */
    private Boolean isFlag = false;


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and cached across view destruction; later calls pass the
        // cached view to removeFromParent and return it again without running setupViews a second
        // time.
        if (mContentView == null) {
            mSelf = getActivity();
            // Inflated with a null parent, so the root layout params from the XML are not applied;
            // InflateParams is the lint warning for this kind of inflate.
            mContentView = inflater.inflate(R.layout.register_set_password, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        // Every view creation restarts the 60-second resend countdown; mTimeHandler exists here
        // because setupViews ran on the first call.
        mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
        mIsOnAttach = true;
        return mContentView;
    }


    private void setupViews() {
        // mUserAPI and mTimeHandler exist only after the first onCreateView; the no-argument
        // Handler binds to the looper of the calling thread, the main thread during view creation.
        mUserAPI = new UserAPI();
        mTimeHandler = new TimeHandler();
        mAccountNumberTextView = (TextView) mContentView.findViewById(R.id.register_account_number);
        mPasswordEditText = (EditText) mContentView.findViewById(R.id.register_password);
        mAuthCodeEditText = (EditText) mContentView.findViewById(R.id.register_auth_code);
        mRetryAuthCodeButton = (TextView) mContentView.findViewById(R.id.register_btn_auth_code_retry);
        mMoneytreeClauseTextView = (TextView) mContentView.findViewById(R.id.moneytree_clause);
        mSureToLoginButton = (TextView) mContentView.findViewById(R.id.register_sure_to_login);
        mShowPwd = (CheckBox) mContentView.findViewById(R.id.register_show_pwd);
        // The checkbox goes through onClick rather than a checked-change listener, and onClick
        // sets its checked state itself.
        mShowPwd.setOnClickListener(this);
        mRetryAuthCodeButton.setOnClickListener(this);
        mSureToLoginButton.setOnClickListener(this);
        mMoneytreeClauseTextView.setOnClickListener(this);
    }


    @SuppressLint("HandlerLeak")
    public class TimeHandler extends Handler {
        public static final int ACTION_INIT = 0;
        public static final int ACTION_COUNT_DOWN = 1;
        public static final int ACTION_COUNT_DOWN_END = 2;
        private final int ONE_SECOND = 1000;
        private final int MINUTE = 60;
        private int mCount;


        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case ACTION_COUNT_DOWN:
                    setSendAgainButton(mCount);
                    mCount--;

                    // If isFlag stops the loop early, END arrives with mCount still above zero, so
                    // setSendAgainButton leaves the button disabled and showing that count.
                    if (mCount != 0 && !isFlag)
                        sendEmptyMessageDelayed(ACTION_COUNT_DOWN, ONE_SECOND);
                    else
                        sendEmptyMessage(ACTION_COUNT_DOWN_END);
                    break;
                case ACTION_COUNT_DOWN_END:
                    setSendAgainButton(mCount);
                    // Drops every pending message so no later tick touches the button.
                    removeAllAction();
                    break;
                case ACTION_INIT:
                    // COUNT_DOWN is posted without delay, so the label with 60 appears at once
                    // rather than after a second.
                    mCount = MINUTE;
                    sendEmptyMessage(ACTION_COUNT_DOWN);
                    break;

            }
        }

        /**
         * Also called from onDestroyView, so ticks stop once the view is gone.
         */
        private void removeAllAction() {
            removeMessages(ACTION_INIT);
            removeMessages(ACTION_COUNT_DOWN);
            removeMessages(ACTION_COUNT_DOWN_END);
        }

        /**
         * A positive count gives the retry text followed by the count in parentheses, e.g. 42
         * gives the text plus "(42)", with the button disabled; zero gives the plain retry text
         * with the button enabled; a negative count changes nothing.
         */
        public void setSendAgainButton(int count) {
            // mRetryAuthCodeButton is null until setupViews has run.
            if (mRetryAuthCodeButton == null)
                return;

            if (count > 0) {
                String text = mSelf.getText(R.string.string_register_auth_code_retry) + "("
                        + count + ")";
                mRetryAuthCodeButton.setText(text);
                mRetryAuthCodeButton.setEnabled(false);
                mRetryAuthCodeButton.setTextColor(Color.WHITE);

            } else if (count == 0) {
                String s = mSelf.getText(R.string.string_register_auth_code_retry).toString();
                mRetryAuthCodeButton.setText(s);
                mRetryAuthCodeButton.setEnabled(true);
                mRetryAuthCodeButton.setTextColor(MTConst.WHITE);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume; the fragment must be created with arguments, and a missing
        // "username" key leaves mUserName null, which every request below then sends.
        mUserName = getArguments().getString("username");
        MTLog.i("----------------------------"+mUserName);

    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.moneytree_clause:

                ((MTRegisterAcitivity) mSelf).hideKeyboard();
                Intent i = new Intent(getActivity(), MTMoneytreeClause.class);
                i.putExtra("TERM_OF_SERVICE_STR", 1);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

                break;
            case R.id.register_btn_auth_code_retry:
                ((MTActivity) mSelf).showLoadingDialog();
                // Asks the UDS service for a new code for mUserName; the call is queued
                // asynchronously and either callback closes the loading dialog.
                Call getSendCode = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));
                HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).enqueueCall(getSendCode,
                        new RetrofitCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                ((MTActivity) mSelf).dismissLoadingDialog();
                                ToastUtil.showToast("验证码已发送");
                            }

                            @Override
                            public void onFailure(String error) {
                                ((MTActivity) mSelf).dismissLoadingDialog();
                                ToastUtil.showToast(error);
                            }
                        });
                // The countdown restarts as soon as the request is queued, not when it succeeds,
                // so a failed send still locks the button for 60 seconds.
                mTimeHandler.sendEmptyMessage(TimeHandler.ACTION_INIT);
                break;
            case R.id.register_show_pwd:
                // The field counts as visible only when its input type equals exactly the
                // visible-password variation; switching back restores mLastPwdType.
                if (mPasswordEditText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mPasswordEditText.setInputType(mLastPwdType);
                    mShowPwd.setChecked(false);

                } else {
                    mLastPwdType = mPasswordEditText.getInputType();
                    mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mShowPwd.setChecked(true);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mPasswordEditText.setSelection(mPasswordEditText.getText().length());
                break;
            case R.id.register_sure_to_login:
                checkRegister();
                break;
            default:
                break;

        }

    }

    // 验证用户注册表单
    public void checkRegister() {
        // Checks run in order and stop at the first failure: empty password, empty code, then a
        // length outside 6 to 20 inclusive. For example, a 5- or 21-character password gets the
        // length message, while 6 or 20 characters pass. userRegister runs only when all three
        // checks pass.
        mPassword = mPasswordEditText.getText().toString();
        mAuthCode = mAuthCodeEditText.getText().toString();

        if (mPassword == null || "".equals(mPassword)) {
            Toast.makeText(mSelf, R.string.string_check_password, Toast.LENGTH_SHORT).show();
        } else if (mAuthCode == null || "".equals(mAuthCode)) {
            Toast.makeText(mSelf, R.string.string_check_code, Toast.LENGTH_SHORT).show();
        } else if (mPassword.length() < 6 || mPassword.length() > 20) {
            Toast.makeText(mSelf, R.string.string_check_password_lendth, Toast.LENGTH_SHORT).show();
        } else {
            userRegister();
        }

    }

    // 用户注册
    public void userRegister() {

            ((MTActivity) mSelf).showLoadingDialog();
            //AES
            try {
                // Replaces mPassword with its AES form; if encryption throws, only the stack trace
                // is printed and mPassword keeps the typed text, which the requests below then
                // send.
                mPassword = AESClientUtil.Encrypt(mPassword);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The user name is saved under "phoneNum_AES" before any network call, so it is stored
            // even if registration fails.
            SavePreferenceUtil.save(getActivity(),"phoneNum_AES",mUserName);
            // Five calls run in sequence on the io scheduler: code check, register, login, own
            // user info, and user detail by id. Each flatMap starts the next call only when the
            // previous response code is "8200". Only the last response reaches the subscriber on
            // the main thread. In a failing step the function shows a message and closes the
            // dialog instead of returning a next request.
            HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                    getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).checkCode(HRetrofitNetHelper
                    .createReqJsonBody(MapParamsHelper.getCheckCodeMap(mUserName, mAuthCode)))
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                        @Override
                        public Observable<BaseResp<String>> call(BaseResp<String> baseResp) {
                            // The code was checked against mUserName; registering sends the user
                            // name, the encrypted password and the same code.
                            if (baseResp.getCode().equals("8200")) {
                                return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                                        getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).getFastRegister(HRetrofitNetHelper
                                        .createReqJsonBody(MapParamsHelper.getRegisterMap(mUserName, mPassword, mAuthCode)));

                            } else {

                                ToastUtil.showToast("验证码错误");
                                ((MTActivity) mSelf).dismissLoadingDialog();
                            }
                            return null;
                        }
                    }).flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                @Override
                public Observable<BaseResp<String>> call(BaseResp<String> baseResp) {
                    if (baseResp.getCode().equals("8200")) {
                        // After registering, the user name and encrypted password are saved under
                        // "phoneNum" and "phonePsd", then used to log in at the "sd/login.sduds"
                        // path.
                        SavePreference.save(MTMoneyTreeApplication.getAppContext(),"phoneNum",mUserName);
                        SavePreference.save(MTMoneyTreeApplication.getAppContext(),"phonePsd",mPassword);
                        return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                                getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).getLogin(HRetrofitNetHelper
                                .createReqJsonBody(MapParamsHelper.getLoginParams("sd/login.sduds",mUserName, mPassword)));

                    } else if ("9030102".equals(baseResp.getCode())) {

                        // Both non-8200 branches show the server message and close the dialog.
                        ToastUtil.showToast(baseResp.getMsg());
                        ((MTActivity) mSelf).dismissLoadingDialog();
                    } else {

                        ToastUtil.showToast(baseResp.getMsg());
                        ((MTActivity) mSelf).dismissLoadingDialog();
                    }
                    return null;
                }
            }).flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                @Override
                public Observable<BaseResp<String>> call(BaseResp<String> baseResp) {
                    if (baseResp.getCode().equals("8200")) {
                        // On login success the credentials also go into the package-named
                        // preferences. Then token and union_id are read from the JSON result and
                        // stored in MTUserInfoManager before LoginInit. The user-info request
                        // reads that stored token, so this order matters.
                        saveLoginInfos();
                        JSONObject jsonObject = JSONObject.parseObject(baseResp.getResult());
                        String token = (String) jsonObject.get("token");
                        MTUserInfoManager.getInstance().setAuthToken(token);
                        String union_id = (String) jsonObject.get("union_id");
                        MTUserInfoManager.getInstance().setUnionId(union_id);
                        UserManagerHelper.LoginInit();
                        return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                                getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).getUserInfo(HRetrofitNetHelper
                                .createReqJsonBody(MapParamsHelper.getUserInfos()), MTUserInfoManager.getInstance().getAuthToken());
                    } else {

                        ((MTActivity) mSelf).dismissLoadingDialog();
                        ToastUtil.showToast(baseResp.getMsg());
                    }

                    return null;
                }
            }).flatMap(new Func1<BaseResp<String>, Observable<BaseResp<String>>>() {
                @Override
                public Observable<BaseResp<String>> call(BaseResp<String> baseResp) {
                    if (baseResp.getCode().equals("8200")) {
                        // The user id from the info response becomes a one-element list for the
                        // lookup by ids.
                        UserLittleBean userLittleBean = FastJSONParser.getBean(baseResp.getResult(), UserLittleBean.class);
                        ArrayList<Long> ids = new ArrayList<Long>();
                        ids.add(Long.valueOf(userLittleBean.getUser_id()));

                        return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).
                                getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class).getUserInfoByIds(HRetrofitNetHelper
                                .createReqJsonBody(MapParamsHelper.getUserInfosByIds(ids)));
                    } else {

                        ((MTActivity) mSelf).dismissLoadingDialog();
                        ToastUtil.showToast(baseResp.getMsg());
                    }
                    return null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp<String>>() {
                @Override
                public void onCompleted() {
                    ((MTActivity) mSelf).dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    ((MTActivity) mSelf).dismissLoadingDialog();
                    ((MTRegisterAcitivity) mSelf).showToast(R.string.string_net_error);
                }

                @Override
                public void onNext(BaseResp<String> stringBaseResp) {
                    // On success the detail bean is written to the local database with
                    // createOrUpdate, the manager reloads user details and the push alias is set.
                    // The activity then finishes before RegisterEvent(2) is posted on the default
                    // EventBus.
                    if (stringBaseResp.getCode().equals("8200")) {
                        UserDetailBean userDetailBean = FastJSONParser.getBean(stringBaseResp.getResult(), UserDetailBean.class);
                        UserDetailInfoBusiness.getInstance(MTMoneyTreeApplication.getAppContext()).createOrUpdate(userDetailBean);
                        MTUserInfoManager.getInstance(MTMoneyTreeApplication.getApplication()).updateUserDetailInfo();
                        MTPushManager.setDeviceIdAlias();
                        ((MTActivity) mSelf).hideKeyboard();
                        mSelf.finish();
                        mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                        EventBus.getDefault().post(new RegisterEvent(2));
                    }else
                    {
                        // A failure here leaves the activity open; onCompleted still closes the
                        // dialog.
                        ToastUtil.showToast(stringBaseResp.getMsg());
                    }
                }
            });

    }

    /**
     * Writes the user name and the current mPassword, by now the encrypted form, under
     * key_username and key_password in private preferences named after the package; apply writes
     * to disk asynchronously.
     */
    private void saveLoginInfos() {
        SharedPreferences preferences = getActivity().getSharedPreferences(getActivity().getPackageName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_username", mUserName);
        editor.putString("key_password", mPassword);

        editor.apply();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mContentView is kept so a later onCreateView reuses it; pending countdown messages are
        // removed so no tick updates a detached view.
        mIsOnAttach = false;
        mTimeHandler.removeAllAction();
    }

    public Boolean isOnAttach() {
        return mIsOnAttach;
    }

    /**
     * Handles responses delivered through the base fragment's onResponse and picks a branch by a
     * substring of tag. This path treats "200" as success, unlike the "8200" of the Rx chain. A
     * null response becomes an MTException, caught at the end, which closes the dialog and shows
     * the network error.
     */
    @Override
    public void onResponse(final Object response, String tag, boolean success) {

        super.onResponse(response, tag, success);

        try {

            if (response == null) {
                throw new MTException(MTException.NETWORK_ERROR);

            } else {

                MTBaseModel model = FastJSONParser.getBean(String.valueOf(response),
                        MTBaseModel.class);
                String code = model.getCode();

                if (tag.contains("UserRegister")) {

                    if (code.equals("200")) {

                        // The server token is decrypted with AESUtil and passed through TokenUtil,
                        // then combined with the current time in milliseconds into a client token
                        // and re-encrypted with AESClientUtil before being stored. If a step
                        // throws, authToken keeps the value reached so far and getUserInfo still
                        // runs with it. The preferences and push alias are skipped if the throw
                        // comes before them.
                        String authToken = model.getResult().getAuthToken();

                        try {
                            authToken = TokenUtil.getAuthTokenAndFromServer(
                                    AESUtil.Decrypt(authToken));
                            authToken = TokenUtil.generateClientTransAuthToken(authToken
                                    , String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            authToken = AESClientUtil.Encrypt(authToken);
                            MTUserInfoManager.getInstance(mSelf).setAuthToken(authToken);
                            SharedPreferences sp = mSelf.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("key_username", mUserName);
                            ed.putString("key_password", mPassword);
                            ed.apply();
                            MTPushManager.setDeviceIdAlias();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This fragment is passed as the listener, so the reply comes back through
                        // onResponse.
                        mUserAPI.getUserInfo(this, authToken);

                    } else {
                        ((MTActivity) mSelf).dismissLoadingDialog();
                        Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else if (tag.contains("GetUserInfo")) {
                    ((MTActivity) mSelf).dismissLoadingDialog();
                    // model and userInfoResp are parsed from the same response string, so both
                    // hold the same code and result.
                    MTBaseModel userInfoResp = FastJSONParser.getBean(String.valueOf(response), MTBaseModel.class);
                    if (userInfoResp.getCode().equals("200")) {
                        // The user level is set from the privileges list whether it is empty, null
                        // or filled.
                        if (model.getResult() != null) {
                            MTDataModel resultModel = model.getResult();
                            if (resultModel.getPrivileges() != null && resultModel.getPrivileges().size() > 0) {
                                MTUserInfoManager.getInstance(mSelf).setUserLevel(resultModel.getPrivileges());
                            } else {
                                MTUserInfoManager.getInstance(mSelf).setUserLevel(resultModel.getPrivileges());
                            }

                        }
                        MTDataModel dataModel = userInfoResp.getResult();
                        if (dataModel != null) {
                            int userType = dataModel.getUserType();
                            String userId = dataModel.getUserID();
                            // App config switches are applied only when present; a missing key
                            // leaves the stored setting unchanged.
                            Map<String, Boolean> switchModel = dataModel.getAppConfigs();

                            MTUserInfoManager instance = MTUserInfoManager.getInstance(mSelf);
                            instance.setUserType(userType);
                            instance.setUserId(userId);

                            if (switchModel != null) {
                                Boolean moneyNews = switchModel.get("9");// 获取资讯的开关状态
                                Boolean manageMoney = switchModel.get("21");// 获取理财的开关状态

                                if (moneyNews != null) {
                                    instance.setNewsSwitch(moneyNews);
                                }
                                if (manageMoney != null) {
                                    instance.setManageMoneySwitch(manageMoney);
                                }
                            }

                            // 登陆成功
                            MTConst.ISLOGIN = true;

                            // uTypeName and uType overwrite stored values only when non-null;
                            // setUserLevelByType is called after all type fields have been stored.
                            String uTypeName = dataModel.getuTypeName();
                            Integer uType = dataModel.getuType();

                            if (uTypeName != null) {
                                instance.setuTypeName(uTypeName);
                            }
                            if (uType != null) {
                                instance.setuType(uType);
                            }

                            instance.setUserLevelByType();
                            MTUserInfoManager.getInstance(mSelf).setStMoney(false);

                            // 设置用户头像
                            MTUserInfoManager.getInstance(mSelf).setHeadUrl(model.getResult().getUserImgUrl());
                            // 设置vip等级
                            MTUserInfoManager.getInstance(mSelf).setUIconLv(model.getResult().getuIconLv());
                            // A new ImageView, not added to any layout, is handed to
                            // setHeadViewImage only when the stored head URL is non-empty.
                            String headUrl = MTUserInfoManager.getInstance(mSelf).getHeadUrl();
                            if (headUrl != null && !"".equals(headUrl)) {
                                ImageView headView = new ImageView(mSelf);
                                ((MTActivity) mSelf).setHeadViewImage(headView, headUrl);
                            }
                        }

                    } else if (code.equals("990502")) {

                        ((MTActivity) mSelf).dismissLoadingDialog();
                        ((MTRegisterAcitivity) mSelf).setTokenInvalid(mSelf);
                    } else {
                        ((MTActivity) mSelf).dismissLoadingDialog();
                        Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    ((MTActivity) mSelf).hideKeyboard();
                    // In this branch the activity finishes whatever the code was, including the
                    // error and token-invalid cases.
                    mSelf.finish();
                    mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                } else if (tag.contains("GetRegisterCode")) {

                    ((MTActivity) mSelf).dismissLoadingDialog();
                    // Only a failure is reported; a successful code request just closes the
                    // dialog.
                    if (!code.equals("200")) {

                        Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (MTException e) {
            ((MTActivity) mSelf).dismissLoadingDialog();

            // Other MTException codes close the dialog without any message.
            if (e.getCode() == MTException.NETWORK_ERROR) {
                ((MTRegisterAcitivity) mSelf).showToast(R.string.string_net_error);
            }
        }

    }

}
