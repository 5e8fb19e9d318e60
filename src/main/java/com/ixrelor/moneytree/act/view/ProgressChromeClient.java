/*
 * Mirrors page-load progress into a horizontal progress bar and passes each received page title to
 * an optional OnWebCallBack. The bar is shown and updated while progress is below 100 and hidden
 * at 100. The callback can be attached or replaced at any time through its setter.
 */
package com.ixrelor.moneytree.act.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class ProgressChromeClient extends WebChromeClient {
    private ProgressBar progress_bar_;
    private ProgressWebView.OnWebCallBack onweb_callback_;

    /**
     * onProgressChanged uses the bar without a null check, so it must not be null once pages load.
     */
    public ProgressChromeClient(ProgressBar progress_bar_) {
        this.progress_bar_ = progress_bar_;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // For example, 40 shows the bar and sets it to 40, and 100 hides it. A later load that
        // reports less than 100 makes the bar visible again.
        if (newProgress == 100) {
            progress_bar_.setVisibility(View.GONE);
        } else {
            if (progress_bar_.getVisibility() == View.GONE)
                progress_bar_.setVisibility(View.VISIBLE);
            progress_bar_.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (onweb_callback_ != null) {
            onweb_callback_.getTitle(title);
        }
    }

    /**
     * Passing null is allowed; titles are then not forwarded.
     */
    public void setOnweb_callback_(ProgressWebView.OnWebCallBack onweb_callback_) {
        this.onweb_callback_ = onweb_callback_;
    }
}
