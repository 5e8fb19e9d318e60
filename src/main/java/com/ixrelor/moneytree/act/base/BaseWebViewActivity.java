/*
 * Base activity for H5 pages. FrameActivity.onCreate calls init_View, which sets the layout and
 * builds an intercepting web client. It then creates the AgentWeb inside rl_webview_root, starts
 * loading the subclass's getUrl(), and finally adjusts the WebSettings. Key events and the pause,
 * resume and destroy callbacks are forwarded to AgentWeb so the embedded WebView follows the
 * activity lifecycle.
 */
package com.ixrelor.moneytree.act.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.webview.BuyWebClient;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;

/**
 * @Description: h5页面基类
 */
public abstract class BaseWebViewActivity extends FrameActivity {

    protected AgentWeb mAgentWeb;
    /**
     * Public, mutable suffix appended to the WebView user agent in getInitWebSetting.
     */
    public static String TOP_XLC = ";topsd";
    protected FragmentHeadView tvTitle;
    protected BuyWebClient webClient;

    @Override
    protected void init_Data() {

    }

    @Override
    protected void init_View() {
        setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // initViews creates both webClient and mAgentWeb, so it must come before
        // getInitWebSetting, which reads mAgentWeb.
        initViews();

        getInitWebSetting();
    }

    protected abstract String getUrl();

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        tvTitle = (FragmentHeadView) findViewById(R.id.title_view_activity_web_view);

        // Wraps BuyWebClient so that one path is handled natively and every other URL goes to the
        // parent client.
        webClient = new BuyWebClient(this) {

            // This overload exists only from API 21, and older systems call the String overload
            // instead, so the interception below happens only on API 21 and above.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String path = request.getUrl().getPath();
                // Any request whose path contains "/wx/getweek" opens the weekly-table H5 page
                // instead, and returning true stops this WebView from loading the original URL.
                if (path != null && path.contains("/wx/getweek")) {
                    HelperUtil.goToCallBackH5(BaseWebViewActivity.this, "周训表", MTConst.H5Url.H5_GetWeek_Url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };

        // webClient has to be created before this call because initWebView passes it to
        // setWebViewClient.
        initWebView();

    }

    protected void initWebView() {
        // The chain sets the parent view, progress bar, client and settings, then loads getUrl()
        // right away, so subclasses must be able to return the URL during onCreate.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent((RelativeLayout) findViewById(R.id.rl_webview_root), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webClient)
                .setAgentWebWebSettings(new CustomSettings())//设置 IAgentWebSettings。
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()//
                .ready()//设置 WebSettings。
                .go(getUrl()); //加载url
    }

    private void getInitWebSetting() {
        // This runs after go(getUrl()) has started the load, so these settings apply to a page
        // that is already loading.
        WebSettings settings = mAgentWeb.getAgentWebSettings().getWebSettings();
        String oldUserAgent = settings.getUserAgentString();
        // Appends TOP_XLC to whatever user agent string the settings hold at this point.
        settings.setUserAgentString(oldUserAgent + TOP_XLC);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setPluginState(WebSettings.PluginState.ON);// 启用插件
        settings.setBuiltInZoomControls(true);//支持缩放
        settings.setDisplayZoomControls(false);//隐藏缩放按钮
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb consumes the key, the activity's default handling, such as closing on
        // back, is skipped.
        if (mAgentWeb.handleKeyEvent(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // The web cache is cleared before the WebView is destroyed, and both happen before
            // super.onDestroy.
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause handling runs.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
