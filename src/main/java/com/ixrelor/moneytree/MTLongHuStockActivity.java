/*
 * Shows a locally stored HTML page in a WebView, with the header title and a relative page path
 * taken from the TITLE and URL extras. The path is resolved under a www/<H5_VERSION>/ folder
 * beside the app's files directory, and the page is loaded only when its canonical form stays
 * inside that folder. Link clicks load in the same WebView, and finish() destroys it.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.MTFileUtil;

import java.io.File;
import java.io.IOException;

public class MTLongHuStockActivity extends MTActivity {

	public static final String TAG = "MTLongHuStockActivity";

	public static final String URL = "URL";
	public static final String TITLE = "TITLE";

	private FragmentHeadView mHeader;

	private String mTitle;
	private String mUrl;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longhu_stock);
		initDatas();
		setupView();// 加载网页
	}

	private void initDatas() {

		mUrl = getIntent().getStringExtra(URL);
		mTitle = getIntent().getStringExtra(TITLE);
	}

	private void setupView() {
		mHeader = (FragmentHeadView) findViewById(R.id.header_longhu);

		mHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MTLongHuStockActivity.this.finish();
			}
		});
		// A null or empty title falls back to the default header text.
		if ((null == mTitle) || "".equals(mTitle)) {
			mHeader.headMidText("龙虎榜");
		} else {
			mHeader.headMidText(mTitle);
		}

		mWebView = (WebView) findViewById(R.id.longhu_webview);
		initWebView();
	}

	public void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		// 设置webview是否支持javascript
		webSettings.setJavaScriptEnabled(true);

		// 是否让网页自适应屏幕
		webSettings.setLoadWithOverviewMode(true);

		// 设置可在webview使用本地文件
		webSettings.setAllowFileAccess(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mWebView.setLayerType(View.LAYER_TYPE_NONE, null);

		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Without a path, or with one that leaves the folder, nothing is loaded and the page stays
		// blank.
		if ((null == mUrl) || "".equals(mUrl)) {
			return;
		}
		String naviPath = getNaviPath();
		if (!isInsideFolder(naviPath, mUrl)) {
			return;
		}
		// naviPath already ends with a separator, so the relative path is appended directly.
		String urlPath = "file://" + naviPath + mUrl;
		mWebView.loadUrl(urlPath);
	}

	/**
	 * Both paths are canonicalized, so a relative path of "../x.html" under "/a/www/3" resolves to
	 * "/a/www/x.html", which does not start with "/a/www/3/", and the method returns false. Adding
	 * the separator stops a sibling such as "/a/www/30" from matching; an IOException also yields
	 * false.
	 */
	private static boolean isInsideFolder(String basePath, String relative) {
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(basePath, relative).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The null check covers a finish() that runs before setupView has assigned the WebView.
		if (null != mWebView) {
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	protected String getNaviPath() {
		// The www folder is created if missing and given read and write permission; the version is
		// read from preferences named after the package, and if it is absent, string concatenation
		// puts "null" into the path.
		String wwwPath = getFilesDir().getParent() + File.separator + "www";
		new File(wwwPath).mkdirs();
		// 设置 读写权限
		MTFileUtil.chmodReadAndWrite(wwwPath);

		SharedPreferences sp = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		String version = sp.getString("H5_VERSION", null);
		return wwwPath + File.separator + version + File.separator;
	}

}
