// Stand-in for AgentWeb (com.just.agentweb.AbsAgentWebSettings): the default WebView settings; subclasses add theirs
// after calling super.toSetting.
package com.just.agentweb;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AbsAgentWebSettings implements IAgentWebSettings {
    private WebSettings mWebSettings;

    public AbsAgentWebSettings() {
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }

    /** Called once the AgentWeb that uses these settings is built. */
    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
