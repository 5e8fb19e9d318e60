/*
 * AgentWeb settings that apply the base defaults and then append TOP_XLC to the WebView user
 * agent; bindAgentWebSupport binds nothing.
 */
package com.ixrelor.moneytree.act.base;

import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;

public class CustomSettings extends AbsAgentWebSettings {
    public static String TOP_XLC = ";topsd";

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);
        String oldUserAgent = getWebSettings().getUserAgentString();
        // concat fails if the current user agent string is null.
        getWebSettings().setUserAgentString(oldUserAgent.concat(TOP_XLC));

        return this;

    }

    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {

    }
}
