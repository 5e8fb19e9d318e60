/*
 * Receives the callbacks that the WeChat SDK delivers to this activity and passes the results to
 * the rest of the app over the default EventBus. It implements the handler interfaces of both the
 * older and the open SDK packages. A successful authorization reply is posted as a WechatEvent
 * carrying the auth code. A successful mini-program launch reply is posted as an AppletEvent
 * carrying its extMsg. Every reply, successful or not, ends the activity.
 */
package com.ixrelor.moneytree.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.bean.events.AppletEvent;
import com.ixrelor.moneytree.bean.events.WechatEvent;
import com.ixrelor.moneytree.util.MTConst;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends MTActivity implements IWXAPIEventHandler, com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, MTConst.WX_APP_ID, false);
		// Passes the launching intent to the SDK, which calls back onReq or onResp on this
		// activity; api must be set here first because onNewIntent reuses it.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK posts an event; cancelled or denied results fall through to finish(), so
		// subscribers hear nothing about them.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {// 登录 微信登录
				WechatEvent event = new WechatEvent(0);
				event.code = ((SendAuth.Resp) resp).code;
				EventBus.getDefault().post(event);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {

	}

	@Override
	public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The type check guards the cast below; other successful response types post nothing.
			if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
				String payload = ((WXLaunchMiniProgram.Resp) resp).extMsg;
				AppletEvent event = new AppletEvent(payload);
				EventBus.getDefault().post(event);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		}
		finish();
	}
}
