/*
 * Shows a broadcast page in a WebView. The page is the URL from the intent's "url" extra, or a
 * default room address when that extra is empty. Stored credentials are decoded first. They are
 * appended as query parameters only when the user is logged in and the page's host matches the
 * default room's host. The back button closes the activity, and onDestroy releases the WebView.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTConst;

@SuppressLint("SetJavaScriptEnabled")
public class LiveRoom extends Activity implements View.OnClickListener {

	private static final String TAG = "LiveRoom";

	private WebView   mWebView;

	private ImageView mImgBack;

	private String    mPhoneNum = null;
	private String    mPwd      = null;
	private String    mUrl      = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_room);

		mWebView = (WebView) findViewById(R.id.webview_liveroom);
		mImgBack = (ImageView) findViewById(R.id.liveroombtn_back);

		// May be null when the extra is absent; initWebView treats null and empty alike.
		mUrl = getIntent().getStringExtra("url");
		// Must run before initWebView, which reads mPhoneNum and mPwd to decide whether to append
		// them.
		getUserInfo();
		initWebView();
		mImgBack.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	public void initWebView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
        	mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
		String url;
		url = mUrl;
		String room = MTConst.server("http://web.broadcast.example/videolive/waplive?app=1", "web/videolive/waplive?app=1");
		if (TextUtils.isEmpty(mUrl)) {
			url = room;
		}
		// logged before the credentials are appended
		Log.d(TAG, "net address--------\u3009" + url);
		boolean islogined = MTUserInfoManager.getInstance(this).haveLogined();
		// The sign-in goes only to the room's own server, not to another host an intent names.
		if (mPhoneNum != null && mPwd != null && islogined
				&& TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(room).getHost())) {
			// '&' joins onto an existing query string; the default room address already carries
			// '?app=1'.
			url += "&mobile=" + mPhoneNum + "&psw=" + mPwd;
		}

		mWebView.loadUrl(url);
	}

	public void getUserInfo() {
		String telString = MTUserInfoManager.getInstance(this).getUserName();
		String pwdString = MTUserInfoManager.getInstance(this).getPassword();
		// If either stored value is missing, both fields stay null, so initWebView loads the page
		// without credentials.
		if (telString == null || pwdString == null) {
			return;
		}
		// Each decode has its own try, so a failure leaves only that field null; initWebView needs
		// both, so either failure drops the credentials.
		try {
			mPhoneNum = AESClientUtil.Decrypt(telString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mPwd = MD5.getMD5Str(AESClientUtil.Decrypt(pwdString));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveroombtn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null)
			mWebView.destroy();
		
		// Sets the exit animation for this screen.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		super.onDestroy();
	}
}
