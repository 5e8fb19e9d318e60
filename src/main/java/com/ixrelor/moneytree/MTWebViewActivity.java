/*
 * Shows a web page in a WebView, taking the URL, an optional title and an optional background
 * colour from the launching intent. onCreate inflates the layout, then initView reads the extras,
 * styles the header and calls setupWebView to configure settings and clients; only after that does
 * loadPage load mUrl, so both the URL and the WebView must already be set. The WebView starts
 * hidden behind a progress area and is revealed when a page starts loading. When a page finishes,
 * scripts are run in it to hand its HTML out, recolour it and apply the user's saved text size.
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

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTLog;

public class MTWebViewActivity extends MTActivity implements View.OnClickListener {

    private WebView mWebView;
    private WebSettings mWebSettings;

    private String mUrl;
    private Intent mUrlIntent;
    private String mTitle;
    private TextView mTitleTextView;
    private View mProgressArea;
    private ImageView mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_view_layout);

        initView();
        loadPage();
    }

    public void initView() {
        mTitleTextView = (TextView) findViewById(R.id.title);

        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnBack.setOnClickListener(this);

        mUrlIntent = getIntent();
        mUrl = mUrlIntent.getStringExtra("WEB_VIEW_KEY");
        mTitle = mUrlIntent.getStringExtra("title");
        if (mTitle != null)
            mTitleTextView.setText(mTitle);

        mWebView = (WebView) findViewById(R.id.my_webview);
        // Kept hidden until onPageStarted swaps it with the progress area, so an empty view is not
        // shown while the load begins.
        mWebView.setVisibility(View.GONE);

        mProgressArea = findViewById(R.id.news_progressbar_area);

        // A bg_color extra gives the web view and title bar that colour, switches the title and
        // back arrow to their grey resources and hides the header divider; without it the web view
        // uses the dark body background.
        if (mUrlIntent.getExtras() != null && mUrlIntent.getExtras().containsKey("bg_color")) {

            mWebView.setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.WHITE));
            findViewById(R.id.main_title_layout).setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.TRANSPARENT));
            mTitleTextView.setTag("skin:title_normal:textColor");
            mTitleTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_normal));
            mBtnBack.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.head_back_gray));
            findViewById(R.id.line_web_header).setVisibility(View.GONE);
        } else {
            mWebView.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
        }

        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebSettings = mWebView.getSettings();

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        // File URLs may be loaded, but scripts in file pages may reach neither other file URLs nor
        // content from any other origin.
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressArea != null) {
                    mProgressArea.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // custom js , add Android interface
                view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");

                MTLog.d("onPageFinished : url=" + url);

                // Each of these scripts only does something if the page defines the named window
                // function.
                view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
                MTLog.d("onPageFinished : url=" + url);

                // Saved text size 1, 2 or 3 maps to font size 14, 17 or 20, e.g. a stored 2 runs
                // setFontSize("17"); any other value leaves the page's own size.
                switch (MTUserInfoManager.getInstance(MTWebViewActivity.this).getTextSize()) {
                    case 1:
                        view.loadUrl("javascript:window.setFontSize(\"14\");");
                        break;
                    case 2:
                        view.loadUrl("javascript:window.setFontSize(\"17\");");
                        break;
                    case 3:
                        view.loadUrl("javascript:window.setFontSize(\"20\");");
                        break;
                    default:
                        break;
                }


                MTLog.d("onPageFinished : url=" + url);
                super.onLoadResource(view, url);
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                MTLog.d("onLoadResource : url=" + url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Navigations to about:blank are not logged.
                if (!url.equals("about:blank"))
                    MTLog.d("shouldOverrideUrlLoading : url=" + url);

                // 设置此处为true让WEBVIEW不要调用URL（视情况改变）
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
        });

    }

    public void loadPage() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {

        // The back image is the only view given this listener, so any click here closes the page.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of stepping back through the web history.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
