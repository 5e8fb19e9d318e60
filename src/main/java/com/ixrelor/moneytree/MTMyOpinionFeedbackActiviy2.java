/*
 * Shows a web page inside a ProgressWebView, under a header whose back arrow closes the screen.
 * onCreate inflates the layout and calls setupViews. setupViews first configures the WebView
 * through initWebViews, then registers a JavaScript bridge named Java2JS, which carries the stored
 * auth token when one exists. It then sets the header title and loads the URL, both read from
 * intent extras. The back key steps through the WebView's history before it closes the activity,
 * and onDestroy tears the WebView down before the activity itself is destroyed.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.ixrelor.moneytree.act.view.ProgressWebView;
import com.ixrelor.moneytree.act.webview.JsBaseInterface;
import com.ixrelor.moneytree.act.webview.JsInterface;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.EmptyUtils;

import java.lang.reflect.Method;

/**
 * 我的 - 意见反馈页面
 */
public class MTMyOpinionFeedbackActiviy2 extends MTActivity {
    public final String TAG = MTMyOpinionFeedbackActiviy2.class.getSimpleName();
    private ProgressWebView mWebView;// 意见反馈页面webview
    private ImageView mBackImg; // 左侧退出按钮
    private TextView mTitle; // 标题
    /**
     * Suffix appended to the WebView's default user agent in initWebViews, so every request from
     * this page sends the default string followed by this marker; being public static, a change
     * made before the screen is created affects the next instance.
     */
    public static String TOP_XLC = ";topxlc"; // webview userAgent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_feedback_layout2);
        setupViews();
    }

    /**
     * 设置页面中UI
     */
    private void setupViews() {
        mBackImg = (ImageView) findViewById(R.id.iv_title_header_back); // 左侧退出按钮
        mTitle = (TextView) findViewById(R.id.tv_title_header_titleText); // 标题

        mBackImg.setOnClickListener(new View.OnClickListener() { // 左侧退出按钮监听
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 初始化webview
        initWebViews();
        // Runs after initWebViews because mWebView is only assigned there. The bridge is
        // registered before loadUrl so the first loaded page already sees it. Both branches expose
        // the object under the same name, so page scripts call Java2JS whether or not a token is
        // present.
        String authToken = MTUserInfoManager.getInstance().getAuthToken(); // 获取authToken
        if (EmptyUtils.isEmpty(authToken)) { // authToken为空的话,绑定基础JS接口
            mWebView.addJavascriptInterface(new JsBaseInterface(this), "Java2JS");
        } else {
            // 注册携带authToken的JS接口对象,名为Java2JS
            mWebView.addJavascriptInterface(new JsInterface(authToken, this), "Java2JS");
        }

        // 未传入titleView时默认显示意见反馈
        mTitle.setText(getIntent().getExtras().getString("titleView", getString(R.string.string_opinion_feedback)));
        // Falls back to an empty URL when Base_url is missing; this line and the title line both
        // call getExtras(), so the launching intent must carry at least one extra.
        mWebView.loadUrl(getIntent().getExtras().getString("Base_url", ""));
    }

    // webview
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViews() {
        // 获取webview控件
        mWebView = (ProgressWebView) findViewById(R.id.webview);
        // 获取webview settings对象
        WebSettings webSettings = mWebView.getSettings();
        // 设置userAgent
        webSettings.setUserAgentString(webSettings.getUserAgentString() + TOP_XLC);
        // 设置js支持
        webSettings.setJavaScriptEnabled(true);
        // 设置 wideViewPort
        webSettings.setUseWideViewPort(true);
        // 设置页面以概览模式加载
        webSettings.setLoadWithOverviewMode(true);
        // 设置webview支持缩放
        webSettings.setSupportZoom(true);
        // 设置webview不显示缩放按钮
        webSettings.setBuiltInZoomControls(false);
        // 设置webview支持本地存储
        webSettings.setDomStorageEnabled(true);
        // 设置webview支持插件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        // On API 11 and above, built-in zoom is switched back on, overriding the earlier false,
        // while the on-screen controls are hidden, which gives pinch zoom without buttons. Older
        // versions instead fetch the WebView's zoom buttons controller by reflection and hide its
        // controls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // 针对系统API的android 3.0以上 适配
            // 设置webview内置缩放
            webSettings.setBuiltInZoomControls(true);
            // 设置隐藏webview缩放控件
            webSettings.setDisplayZoomControls(false);
        } else { // 3.0以下 通过反射处理缩放控件
            try {
                Method method = Class.forName("android.webkit.WebView")
                        .getMethod("getZoomButtonsController");
                ((ZoomButtonsController) method.invoke(mWebView)).getZoomControls().setVisibility(View.GONE);
            } catch (Exception e) {
                // A failed reflective lookup or call is only logged, and the page still loads with
                // whatever zoom controls the platform shows.
                e.printStackTrace();
            }
        }
    }

    /**
     * 页面返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with page history goes back one page and consumes the key; back with no history
        // closes the screen; any other key goes to the default handling.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack();
            return true;
        }else if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁webview
     */
    @Override
    protected void onDestroy() {
        // The WebView is hidden and its child views removed before destroy(), so it is no longer
        // drawn or used afterwards; the null check covers a view that was never assigned.
        if (null != mWebView) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
