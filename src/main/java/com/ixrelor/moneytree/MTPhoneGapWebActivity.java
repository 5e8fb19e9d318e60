/*
 * Hosts a Cordova web view that loads an H5 page named by intent extras. An address that passes
 * MTStringFilter.checkHttp is loaded as it is; any other address is resolved under the local H5
 * folder for the stored H5_VERSION. With no address, Cordova's configured start URL is used, and
 * in debug builds a matching folder on external storage takes precedence. Activity results are
 * routed by request code: three codes reload or close the page here, and all others go to the
 * plugin last registered. The lifecycle callbacks forward resume, pause and destroy to the web
 * view, and each resume logs an analytics event.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvara.moneytree.update.MTUpdateManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.phonegap.widget.PGAction;
import com.ixrelor.moneytree.util.DataCleanManager;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTCordovaWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;

public class MTPhoneGapWebActivity extends MTActivity implements CordovaInterface, View.OnClickListener {

	private final String TAG = "MTPhoneGapWebActivity";


	/**
	 * The WebView within the PhoneGap activity
	 */
	private MTCordovaWebView mWebView;

	/**
	 * The variable to store the activity result callback for the web page
	 */
	CordovaPlugin mCallback;

	/**
	 * Base title family to show in title bar.
	 */
	private String mContent;

	/**
	 * URL handed to loadUrl at the end of onCreate. getDataFromIntent sets it, then the Config
	 * fallback and debugWeb may replace it.
	 */
	private String mTargetUrl;
	/**
	 * Sent as the "title" value of the analytics event in onResume.
	 */
	private String mSelectedKey;

	private TextView mTitleTextView;

	private FragmentHeadView mFragmentHeadView;

	private ImageView mBtnBack;
	private SharedPreferences mPreferences;
	private String mH5Version;
	/**
	 * Raw address from the intent before path resolution, reused by debugWeb to build a path on
	 * external storage.
	 */
	String tempUrl;
	@SuppressLint({"ZSetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// In debug builds the cache directory is emptied before any setup runs.
		if (PGAction.WEB_DEBUG) {
			DataCleanManager.deleteFolderFile(getCacheDir().getAbsolutePath(), false);
			Toast.makeText(this, "已清除缓存", Toast.LENGTH_SHORT).show();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_phone_gap);
		MTConst.OUT_ADD_STOCK = true;
		mPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		mH5Version = mPreferences.getString("H5_VERSION", "");
		mFragmentHeadView = (FragmentHeadView) findViewById(R.id.main_title_layout);
		mBtnBack = mFragmentHeadView.headImag(R.drawable.head_back_gray, true);
		mBtnBack.setOnClickListener(this);
		mTitleTextView = mFragmentHeadView.addCenterView("");

		// Must follow creation of mTitleTextView, because the title is set here, and the read of
		// mH5Version, which the local path needs. It must come before the Config fallback and
		// debugWeb, which may overwrite mTargetUrl.
		getDataFromIntent();

		mWebView = (MTCordovaWebView) findViewById(R.id.tutorialView);
		initWebViewListener();

		// set this to enable javascript in the webview
		mWebView.getSettings().setJavaScriptEnabled(true);
		FrameLayout layout = (FrameLayout) findViewById(R.id.video_view);
		mWebView.setCustomViewContainer(layout);

		JavaScriptInterface jsi = new JavaScriptInterface(this);
		// Page scripts can call startVideo through the object named "JSInterface".
		mWebView.addJavascriptInterface(jsi, "JSInterface");


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
		}
		// Fall back to the configured start URL
		Config.init(this);
		// Config.init must already have run. The fallback applies only when neither URL extra gave
		// an address.
		if (null == mTargetUrl || mTargetUrl.equals("")) {
			mTargetUrl = Config.getStartUrl();
		}

		// Runs after the fallback, so in debug mode an existing external-storage folder overrides
		// whichever URL was chosen.
		debugWeb();
		MTPushManager.setAlias("");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				YisLoger.logTag("onLoadResource",": url=" + url);
				// Hand mp4 resources over to an external player
				if (url.contains(".mp4")){
					view.stopLoading();
					String extension = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), mimeType);
					try {
						startActivityForResult(intent, 259);
					} catch (ActivityNotFoundException e) {
						YisLoger.logTag("onLoadResource", ": no player for url=" + url);
					}
				}

			}
		});
		// Finally load the URL
		mWebView.loadUrl(mTargetUrl);

	}
	
	public class JavaScriptInterface {
		
		private Activity activity;
		/** Instantialize this class with the main owner activity.  */
		public JavaScriptInterface(Activity activity) { this.activity = activity; }
		
		/**
		 * Opens the given address through the outer activity with ACTION_VIEW.
		 */
		public void startVideo(String url) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(i);
		}
	}

	private void initWebViewListener() {
		if (mWebView != null) {
			// Back pressed while the web view has focus closes the activity outright instead of
			// stepping back through page history.
			mWebView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							finish();
							return true;
						}
					}
					return false;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a full-screen custom view is showing, back hides it, tells the chrome client the
		// window closed, and finishes. Otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.isCustomViewShowing()) {
			mWebView.hideCustomView();
			mWebView.getWebChromeClient_2().onCloseWindow(mWebView);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		mWebView.onResume();
		mWebView.handleResume(true, true);
		super.onResume();
		// Every resume logs one analytics event carrying the current URL and title.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", mTargetUrl);
		map.put("title", mSelectedKey);
		MobclickAgent.onEvent(this.getActivity(), "MTPhoneGapWebActivity", map);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		if (mWebView != null) {
			mWebView.onPause();
			mWebView.handlePause(true);
		}
		// The slide-out animation is applied on every pause, not only when finishing.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mWebView.handleDestroy();
		super.onDestroy();
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("KEY_WEB_URL");
		tempUrl = url;
		mContent = intent.getStringExtra("KEY_H5_CONTENT");
		if (mContent != null) {
			mTitleTextView.setText(mContent);
		}
		if (url == null) {
			url = intent.getStringExtra("KEY_H5_PATH");
			tempUrl = url;
			if (url == null) {
				return;
			}
		}

		if (!MTStringFilter.checkHttp(url)) {
			String path = MTUpdateManager.getInstance().getH5Path();
			path += File.separator + mH5Version+ File.separator;
			mTargetUrl = "file:///" + path + url;
		} else {
			mTargetUrl = url;
		}
	}

	@Override
	public ExecutorService getThreadPool() {
		// Each call builds a new cached thread pool.
		return Executors.newCachedThreadPool();
	}

	public Object onMessage(String id, Object data) {
		if (id.equals("functions")) {

		}
		return null;
	}

	/**
	 * The plugin stored here receives every result whose request code onActivityResult does not
	 * handle itself.
	 */
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.mCallback = plugin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		MTLog.e(TAG,"Incoming Result");

		super.onActivityResult(requestCode, resultCode, intent);
		// Codes 256, 512 and 259 are handled here and never reach the plugin. For 256, result 257
		// reloads and anything else closes the page. For 512, only 513 reloads. For 259, the page
		// always reloads.
		if (requestCode == 256) {
			if (resultCode == 257) {
				mWebView.reload();
			} else {
				finish();
			}
			return;
		} else if (requestCode == 512) {
			if (resultCode == 513) {
				mWebView.reload();
			}
			return;
		} else if (requestCode == 259) {
			if (mWebView != null) {
				mWebView.reload();
			}
			return;
		}
		CordovaPlugin callback = this.mCallback;
		if (callback != null) {
			LOG.d(TAG, "We have a callback to send this result to");
			callback.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void startActivityForResult(CordovaPlugin mCallback, Intent intent, int requestCode) {
		// The plugin is stored before launching so the result can be routed back to it.
		this.mCallback = mCallback;
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
		// The header back button finishes with the same slide animation used on pause.
		if (v == mBtnBack) {
			finish();
			overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		}
	}

	public static boolean hasSDCard() {
	     // True only when external storage reports the mounted state.
	     return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	public void debugWeb() {
		if (PGAction.WEB_DEBUG) {
			String key = Environment.getExternalStorageDirectory().getPath() + File.separator + mH5Version;
			File f = new File(key);
			if (!f.exists()) {
				Toast.makeText(this, "web 版本名在SD卡中不存", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "测试开始", Toast.LENGTH_SHORT).show();
				mTargetUrl = "file://" + key + File.separator + tempUrl;
			}
		}
	}

	@Override
	public Activity getActivity() {
		// Satisfies CordovaInterface, and onResume uses it for the analytics context.
		return this;
	}

	
}
