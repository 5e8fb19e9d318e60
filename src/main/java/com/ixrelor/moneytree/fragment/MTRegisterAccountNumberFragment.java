/*
 * First registration step: reads a phone number, checks it, encrypts it and requests a
 * verification code over Retrofit while the host activity shows a loading dialog. The host must be
 * MTRegisterAcitivity, since it is cast to that type for the dialog, the keyboard and moving to
 * the password step. A successful request moves on to setting a password; a failure shows the
 * returned message. A second path, onResponse, handles responses delivered through the base
 * fragment for URLs containing GetRegisterCode.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTRegisterAcitivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import retrofit2.Call;

public class MTRegisterAccountNumberFragment extends MTBaseFragment implements View.OnClickListener{

	private final String TAG="MTRegisterAccountNumber";
	private View mContentView;
	private Activity mSelf;
	private MTRegisterAcitivity mMTRegisterAcitivity;
	
	private EditText mRegisterAccountNumberEditText;
	private TextView mTurnToSetPasswordButton;
	
	/**
	 * Holds the typed number, then is overwritten with its encrypted form in GetRegisterCode.
	 */
	public String mUserName;
	private UserAPI mUserAPI;
	
	//是否已经加载	
	private Boolean mIsOnAttach;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(mContentView==null){
			mSelf=getActivity();
			// Throws ClassCastException if the fragment is hosted by any other activity.
			mMTRegisterAcitivity=(MTRegisterAcitivity) getActivity();
			mContentView=inflater.inflate(R.layout.register_account_number,null);
			setupViews();
		}else{
			removeFromParent(mContentView);
		}
		// Set on every view creation, including when the cached view is reused.
		mIsOnAttach=true;
		return mContentView;
	}
	
	private void setupViews(){
		mUserAPI = new UserAPI();
		mRegisterAccountNumberEditText=(EditText)mContentView.findViewById(R.id.register_account_number);
		mTurnToSetPasswordButton=(TextView)mContentView.findViewById(R.id.get_auth_code);
		mTurnToSetPasswordButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v == mTurnToSetPasswordButton){
			checkUserName();
		}
		
		
	}

	
	
	/**
	 * 检测手机号
	 */
	public void checkUserName()
	{
	    mUserName = mRegisterAccountNumberEditText.getText().toString();//手机号码不为空
	    if(mUserName == null || "".equals(mUserName)){
	    	Toast.makeText(mSelf, R.string.string_check_phone, Toast.LENGTH_SHORT).show();
	    }else{
	    	//手机号码是否正确
	    	if(mUserName.length() != 11){
	    		Toast.makeText(mSelf,R.string.string_check_phone_right,Toast.LENGTH_SHORT).show();
	    	}else{
	    		GetRegisterCode();
	    	}
	    }
	}
	
	public void GetRegisterCode()
    {
		// The dialog opens before the request, and each callback below dismisses it.
		mMTRegisterAcitivity.showLoadingDialog();
		
		try {
			// Encrypts in place; if encryption throws, the trace is printed and the unencrypted
			// number goes into the request.
			mUserName = AESClientUtil.Encrypt(mUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Builds the send-code call against the UDS_URL service, with the number wrapped into a
		// JSON body by MapParamsHelper.
		Call sendVertifiCall = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UDS_URL,UserApi.class)
		.getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(mUserName)));
		
	
		HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).enqueueCall(sendVertifiCall, new RetrofitCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// Dismisses the dialog first, then confirms the code was sent, hides the keyboard
				// and switches the activity to the password step.
				mMTRegisterAcitivity.dismissLoadingDialog();
				ToastUtil.showToast("验证码已发送");
				((MTRegisterAcitivity) mSelf).hideKeyboard();
				((MTRegisterAcitivity) mSelf).trunToSetPassword();
			}

			@Override
			public void onFailure(String errorMsg) {
				ToastUtil.showToast(errorMsg);
				mMTRegisterAcitivity.dismissLoadingDialog();
			}
		});
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so code asking isOnAttach knows the view is gone.
		mIsOnAttach = false;
	}

	public Boolean isOnAttach() {
		return mIsOnAttach;
	}
	
	@Override
	public void onResponse(Object response, String url, boolean success) {
		// The dialog is dismissed for every response before any parsing, even when the URL matches
		// nothing below.
		super.onResponse(response, url, success);
		mMTRegisterAcitivity.dismissLoadingDialog();
		try {
			if (response != null) {
				String json = (String) response;
				MTLog.d("response", "json=" + json);

				if (url.contains("GetRegisterCode")) {
					MTBaseModel model = FastJSONParser.getBean(json, MTBaseModel.class);
					// The status code is compared as the string "200"; any other code shows the
					// model's message.
					if(model.getCode().equals("200")){
			
						((MTRegisterAcitivity) mSelf).hideKeyboard();
						((MTRegisterAcitivity) mSelf).trunToSetPassword();
					}else{
						Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
					}
					
				}
			} else {
				// A null response is turned into an MTException that the catch below maps to the
				// network-error toast.
				throw new MTException(MTException.NETWORK_ERROR);
			}
		} catch (MTException e) {
			switch (e.getCode()) {
			case MTException.NETWORK_ERROR:
				((MTRegisterAcitivity) mSelf).showToast(R.string.string_net_error);
				break;
			}
		}
	}
		
	
}
