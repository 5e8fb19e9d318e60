/*
 * Shows the outcome of a WeChat payment as a toast and then closes itself. onCreate and
 * onNewIntent both hand the incoming intent to the SDK, which calls onResp. There, only responses
 * of type 5 are mapped by errCode to one of the four message constants, and every response ends
 * the activity.
 */
package com.ixrelor.moneytree.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String TAG = "WXEntryActivity";
	public static String APP_ID = "WX_APP_ID_PLACEHOLDER";
	private IWXAPI api;
	private Context mContext;
	public static final String SUCCES = "支付成功";
	public static final String FAIL = "支付失败";
	public static final String CANCEL = "取消支付";
	public static final String OTHERS = "未知错误";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result);
		// Kept so that onResp can show its toasts against this activity.
		mContext = this;
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that later getIntent() calls see the newest delivery
		// rather than the one the activity was created with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "微信支付结果回调启动");
		// 5: pay response
		if (resp.getType() == 5) {

			switch (resp.errCode) {
			case 0:
				Toast.makeText(mContext, SUCCES, Toast.LENGTH_LONG).show();
				break;
			case -1:
				Toast.makeText(mContext, CANCEL, Toast.LENGTH_LONG).show();
				break;
			case -2:
				Toast.makeText(mContext, FAIL, Toast.LENGTH_LONG).show();
				break;
			// Any errCode other than 0, -1 or -2 shows OTHERS.
			default:
				Toast.makeText(mContext, OTHERS, Toast.LENGTH_LONG).show();
				break;
			}
		}
		finish();
	}
}
