/*
 * Displays a web page whose title and URL come from the TITLE and URL intent extras, and uses a
 * fixed heading when the title is empty. The WebView runs JavaScript with file access turned off
 * and loads every link inside itself. Both the back arrow and onDestroy tear down the WebView and
 * null the field, and the null check lets whichever runs second skip the teardown.
 */
package com.ixrelor.moneytree.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

/**
 * 推广活动公告页面
 */

public class MTUrlNoticeActivity extends MTActivity {

    private FragmentHeadView mFragmentHeadView;
    private ImageView mBackBtn;
    public static final String TITLE = "TITLE";
    public static final String URL = "URL";
    private String mTitleName;
    private String mUrl;
    private WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_notice);

        // The extras must be read before setupView, because it uses mTitleName for the header and
        // mUrl to load the page.
        initDatas();
        setupView();
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null){
            // Child views are removed before destroy, and the field is nulled so the back-button
            // path and this one do not destroy it twice.
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void initDatas() {
        mTitleName = getIntent().getStringExtra(TITLE);
        mUrl = getIntent().getStringExtra(URL);
    }

    private void setupView() {
        mFragmentHeadView = (FragmentHeadView) findViewById(R.id.title_url_notice);
        mBackBtn = mFragmentHeadView.headImag(R.drawable.head_back_gray, true);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mWebView != null){
                    mWebView.removeAllViews();
                    mWebView.destroy();
                    mWebView = null;
                }
                finish();
            }
        });

        if(!TextUtils.isEmpty(mTitleName)){
            mFragmentHeadView.headMidText(mTitleName);
        }else{
            mFragmentHeadView.headMidText("活动提醒");
        }

        mWebView = (WebView) findViewById(R.id.webview);

        initWebView();
    }

    public void initWebView(){
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps links inside the page
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // A null or empty URL leaves the WebView blank.
        if(mUrl != null && !"".equals(mUrl)){
            mWebView.loadUrl(mUrl);
        }
    }
}
