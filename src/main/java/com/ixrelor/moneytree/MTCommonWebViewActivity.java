/*
 * Shows a web page in a WebView. onCreate inflates the layout, then initView reads the URL, an
 * optional title and an optional background colour from the launching Intent and configures the
 * WebView, and loadPage loads the URL. The WebView stays hidden behind a progress area until the
 * client's onPageStarted swaps the two. The Back key steps back through WebView history before
 * closing the activity, while the header back button closes it at once.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class MTCommonWebViewActivity extends MTActivity implements
		View.OnClickListener {

	private TextView mTitleTextView;
	private View mProgressArea;
	private ImageView mBtnBack;
	private Intent mUrlIntent;
	private String mUrl;
	private WebView mWebView;
	private WebSettings mWebSettings;

	private String mTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		// initView must run before loadPage because it assigns both mWebView and mUrl, which
		// loadPage reads.
		initView();
		loadPage();
	}

	public void initView() {
		mTitleTextView = (TextView) findViewById(R.id.title);

		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mUrlIntent = getIntent();
		// If the "WEB_VIEW_KEY" extra is missing, mUrl stays null and loadPage passes that null to
		// loadUrl as it is.
		mUrl = mUrlIntent.getStringExtra("WEB_VIEW_KEY");
		mTitle = mUrlIntent.getStringExtra("title");
		if (mTitle != null) {
			mTitleTextView.setText(mTitle);
		}
		mWebView = (WebView) findViewById(R.id.my_webview);
		// The WebView starts hidden so the progress area is what shows until onPageStarted reveals
		// the page.
		mWebView.setVisibility(View.GONE);
		mProgressArea = findViewById(R.id.news_progressbar_area);
		// containsKey is checked first because getIntExtra cannot tell a missing colour from one
		// equal to its default. When a colour is present, the web view and the header both get it,
		// the title and back icon switch to their normal/gray variants, and the header divider is
		// hidden.
		if(mUrlIntent.getExtras() != null && mUrlIntent.getExtras().containsKey("bg_color")){
			mWebView.setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.WHITE));
			findViewById(R.id.main_title_layout).setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.TRANSPARENT));
			mTitleTextView.setTag("skin:title_normal:textColor");
			mTitleTextView.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.title_normal));
			mBtnBack.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.head_back_gray));
			findViewById(R.id.line_web_header).setVisibility(View.GONE);
		}
		setupWebView();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();

		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebView.setWebViewClient(new WebViewClient() {
			// The swap happens when loading starts, not when it finishes, so partially loaded
			// content is already visible.
			public void onPageStarted(WebView view, String url, Bitmap icon) {
			    super.onPageStarted(view, url, icon);
			    if(mProgressArea != null){
					mProgressArea.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}

			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return super.shouldOverrideUrlLoading(view, url);

			}

			// This empty override means resource-load events are ignored.
			public void onLoadResource(WebView view, String url) {
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {

		});
	}

	public void loadPage() {
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both branches, so it never reaches the superclass. With no history
		// left, the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
