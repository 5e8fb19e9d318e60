/*
 * Hosts the deal center web page inside the fragment with AgentWeb and bridges it to Java.
 * initViews builds the header and the AgentWeb instance, starts loading
 * MTConst.H5Url.H5_Deal_Center_Url, and then adjusts the WebView settings. initData registers a
 * JavaScript object named Java2JS, so it needs mAgentWeb already created. For in-page back
 * navigation the host must forward key presses to onKeyDown, and onDestroyView tears the web view
 * down.
 */
package com.ixrelor.moneytree.fragment.me;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.CustomSettings;
import com.ixrelor.moneytree.act.base.FrameFragment;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.webview.BuyWebClient;
import com.ixrelor.moneytree.act.webview.JsBaseInterface;
import com.ixrelor.moneytree.act.webview.JsInterface;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;

/**
 * 交易中心
 */
public class DealCenterFragment extends FrameFragment {

    protected AgentWeb mAgentWeb;

    /**
     * Suffix appended to the WebView's user agent, e.g. an agent ending "Mobile Safari/537.36"
     * becomes "Mobile Safari/537.36;topsd".
     */
    public static String TOP_XLC = ";topsd";



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_deal_center, container, false);
    }

    @Override
    protected void initViews() {

        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        FragmentHeadView headView = (FragmentHeadView) viewRoot.findViewById(R.id.home_deal_title);
        headView.setBackgroundColor(Color.WHITE);

        headView.addCenterView(getResources().getString(R.string.string_my_deal));

        // Builds the web view inside ll_deal_center_fg_root at full size, with BuyWebClient
        // handling navigation, CustomSettings as the settings provider and strict security checks,
        // then starts loading the URL at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent
                        ((RelativeLayout) viewRoot.findViewById(R.id.ll_deal_center_fg_root),
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                                        , ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(new BuyWebClient(ContextHelper.getFrameActivity(getActivity())))
                .setAgentWebWebSettings(new CustomSettings())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Flushes cookies held in memory to storage after loading has started.
        CookieSyncManager.getInstance().sync();
        getInitWebSetting();
    }

    private String getUrl() {

        return MTConst.H5Url.H5_Deal_Center_Url;
    }

    @Override
    protected void initData() {
        initJavaScript();
    }

    private void getInitWebSetting() {

        // Reads the live WebView settings through AgentWeb, so changes apply to the view that is
        // already loading the page.
        WebSettings settings = mAgentWeb.getAgentWebSettings().getWebSettings();

        String userAgent = settings.getUserAgentString();
        // Appends rather than replaces, so the default agent text stays. Calling this method twice
        // would add the suffix twice.
        userAgent = userAgent + TOP_XLC;
        settings.setUserAgentString(userAgent);

        // 启用JavaScript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 插件打开  
        settings.setPluginState(WebSettings.PluginState.ON);
        // 设置可以支持缩放  
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放控件
        settings.setDisplayZoomControls(false);

    }

    private void initJavaScript() {
        String token = UserManagerHelper.getToken();
        // Without a login token the page gets the plain JsBaseInterface; with one it gets
        // JsInterface carrying the token. Both are registered under Java2JS, so page scripts call
        // the same name either way.
        if (EmptyUtils.isEmpty(token)) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("Java2JS",
                    new JsBaseInterface(new JsBaseInterface.Js2JavaInterface() {

                        @Override
                        public void setTitle(String title) {

                        }

                    }));
            // Returning here keeps the token-carrying object from also being added.
            return;
        }

        mAgentWeb.getJsInterfaceHolder().addJavaObject("Java2JS",
                new JsInterface(token, new JsBaseInterface.Js2JavaInterface() {

                    @Override
                    public void setTitle(String title) {

                    }

                }));

    }

    /**
     * 一次性对多个view设置监听
     */
    protected void initViewClick(@IdRes final int... ids) {
        for (int id : ids) {
            findViews(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the web cache and ends the web view's lifecycle before the fragment view goes
        // away. The null check covers a view destroyed before initViews assigned mAgentWeb.
        if (mAgentWeb != null) {
            mAgentWeb.clearWebCache();
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroyView();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {//页面返回
        // Returns true when AgentWeb consumes the key, e.g. back stepping to the previous page in
        // history; false leaves it to the caller. It dereferences mAgentWeb, so call it only after
        // initViews.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return false;
    }


}
