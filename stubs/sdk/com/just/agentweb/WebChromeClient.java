// Stand-in for AgentWeb (com.just.agentweb.WebChromeClient): the WebChromeClient an AgentWeb page is given. It moves
// the AgentWeb's progress bar; a subclass that overrides onProgressChanged calls super to keep that.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClient extends android.webkit.WebChromeClient {
    private ProgressBar mIndicator;

    public WebChromeClient() {
    }

    void setIndicator(ProgressBar indicator) {
        mIndicator = indicator;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
