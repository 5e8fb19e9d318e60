/*
 * Reuses CommonH5Activity but builds the AgentWeb view itself, so each title the loaded page
 * reports replaces the header's center text.
 */
package com.ixrelor.moneytree.act.webview;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.CustomSettings;

public class CallBackH5Activity extends CommonH5Activity{

    @Override
    protected void init_Data() {
        super.init_Data();
    }

    @Override
    protected void initWebView() {
        // Fills rl_webview_root, keeps the inherited webClient, applies CustomSettings with strict
        // security checking and loads the address from getUrl(), which reads the Base_url extra.
        mAgentWeb= AgentWeb.with(this)//传入Activity
                .setAgentWebParent((RelativeLayout) findViewById(R.id.rl_webview_root), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(webClient)
                .setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Runs for every title received, so it overwrites the title set from the
                        // titleView extra in init_View.
                        tvTitle.getCenterView().setText(title);
                    }
                })
                .setAgentWebWebSettings(new CustomSettings())//设置 AgentWebSettings。
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//设置安全检查类型。
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }
}
