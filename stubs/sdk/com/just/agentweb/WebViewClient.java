// Stand-in for AgentWeb (com.just.agentweb.WebViewClient): the WebViewClient an AgentWeb page is given.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {

    public WebViewClient() {
    }
}
