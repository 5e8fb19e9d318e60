/*
 * Handles the first step of password retrieval: it checks the typed account number, encrypts it
 * and asks the server to send a verification code. A tap on the button runs getCheckCode, which
 * validates the trimmed input, shows the host activity's loading dialog and enqueues the send-code
 * request. The success callback dismisses the dialog and asks the activity to move to the
 * set-password step; the failure callback shows the returned text. onResponse handles a separate
 * callback path for a GetCheckCode method, with a 200 status check.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTRetrievePasswordActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import retrofit2.Call;

/**
 * 找回密码第一步，获取验证码
 * 
 */
public class MTRetrievePasswordAuthCodeFragment extends MTBaseFragment implements
        View.OnClickListener {

    private final String TAG = "MTRetrievePasswordAuthCodeFragment";
    /**
     * 账号输入框
     */
    private EditText mAccountNumberEditText;
    /**
     * 下一步
     */
    private TextView mTurnToSetPasswordButton;

    /**
     * Inflated once and kept across view recreation, so the text typed earlier stays in the field
     * when the view comes back.
     */
    private View mContentView;
    /**
     * Public; once getCheckCode passes validation, it holds the encrypted account value rather
     * than the typed text.
     */
    public String mUserName;
    private Activity mSelf;
    private MTRetrievePasswordActivity mMTRetrievePasswordActivity;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The first call inflates and wires the view. Later calls reuse it and detach it from its
        // old parent, because a view can have only one parent and adding it again would throw.
        if (mContentView == null) {
            mSelf = getActivity();
            // The host must be an MTRetrievePasswordActivity, or this cast throws.
            mMTRetrievePasswordActivity = (MTRetrievePasswordActivity) getActivity();
            mContentView = inflater.inflate(
                    R.layout.retrieve_password_auth_code, null);
            setupViews();
        } else {
            removeFromParent(mContentView); // 如果有父类，先移除，不然inflater的时候报错。
        }
        return mContentView;
    }

    private void setupViews() {
        // 根据id取出各个布局控件
        mAccountNumberEditText = (EditText) mContentView
                .findViewById(R.id.retrieve_password_account_number);
        mTurnToSetPasswordButton = (TextView) mContentView
                .findViewById(R.id.get_auth_code);
        mTurnToSetPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mTurnToSetPasswordButton) {
            getCheckCode();
        }
    }

    public void getCheckCode() {
        // An empty value, or any value whose length is not exactly 11, gets a toast and no request
        // is sent; for example, a 10-digit entry stops at the second check.
        mUserName = mAccountNumberEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mUserName)) {
            ToastUtil.showToast(getString(R.string.string_check_user));
            return;
        } else if (mUserName.length() != 11) {
            ToastUtil.showToast(getString(R.string.string_check_phone_right));
            return;
        }
        ((MTRetrievePasswordActivity) mSelf).hideKeyboard();
        mMTRetrievePasswordActivity.showLoadingDialog();


        try {
            // Encrypted in place, so the send-code request carries the encrypted value and not the
            // typed one.
            mUserName = AESClientUtil.Encrypt(mUserName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call call = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));

        HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).enqueueCall(call, new RetrofitCallBack<String>() {
            @Override
            public void onSuccess(String responseModel) {
                mMTRetrievePasswordActivity.dismissLoadingDialog();
                ToastUtil.showToast("验证码已发送");
                ((MTRetrievePasswordActivity) mSelf).trunToSetPassword();
            }

            @Override
            public void onFailure(String resultCode) {
                ToastUtil.showToast(resultCode);
                mMTRetrievePasswordActivity.dismissLoadingDialog();
            }
        });
    }

    /**
     * Dismisses the dialog first, then treats a null result as a network error. Only a method name
     * containing GetCheckCode is parsed: a code of exactly "200" moves on to the set-password
     * step, and any other code shows the server message.
     */
    @Override
    public void onResponse(Object result, String method, boolean success) {
        super.onResponse(result, method, success);
        mMTRetrievePasswordActivity.dismissLoadingDialog();
        String strJson;
        MTBaseModel model;
        try {
            if (result == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            strJson = (String) result;

            if (method.contains("GetCheckCode")) {
                model = FastJSONParser.getBean(strJson, MTBaseModel.class);
                if (model.getCode().equals("200")) {
                    ((MTRetrievePasswordActivity) mSelf).trunToSetPassword();
                } else {
                    Toast.makeText(mMTRetrievePasswordActivity, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (MTException e) {
            // MTException codes other than NETWORK_ERROR are caught without any message.
            if (e.getCode() == MTException.NETWORK_ERROR) {
                mMTRetrievePasswordActivity
                        .showToast(R.string.string_net_error);
            }
        }
    }
}
