/*
 * A WebView that lays a 2dp horizontal progress bar over its top edge and reports each started URL
 * and each received title to one OnWebCallBack. The constructor builds the bar, installs the inner
 * MyWebViewClient for link, start and error handling, and installs a ProgressChromeClient that
 * drives the bar and titles. setOnWebCallback stores the callback here for URLs and hands it to
 * the chrome client for titles. onScrollChanged moves the bar by the scroll offset so it stays at
 * the visible top.
 */
package com.ixrelor.moneytree.act.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.DensityUtil;

/**
 * WebView 包装类
 */
public class ProgressWebView extends WebView {

    /**
     * Built only outside edit mode. In the layout editor it stays null, and the chrome client
     * receives null.
     */
    private ProgressBar progress_bar_;

    private OnWebCallBack onweb_callback_;
    private ProgressChromeClient proChromeClient;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        // Finds the platform's webViewStyle attribute id by name at run time and uses it as the
        // default style.
        this(context, attrs, Resources.getSystem().getIdentifier("webViewStyle", "attr", "android"));
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout preview skips building the bar. Both clients below are still installed.
        if (!isInEditMode()) {
            initView(context);
        }
        setWebViewClient(new MyWebViewClient());
        proChromeClient = new ProgressChromeClient(progress_bar_);
        setWebChromeClient(proChromeClient);
    }

    private void initView(Context context) {
        progress_bar_ = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params are used so that onScrollChanged can set x and y. The bar is full
        // width, 2dp tall and starts at (0,0).
        progress_bar_.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(this.getContext().getApplicationContext(), 2), 0, 0));

        Drawable drawable = context.getResources().getDrawable(
                R.drawable.bg_progress_webview);
        progress_bar_.setProgressDrawable(drawable);
        this.addView(progress_bar_);
    }

    public void setOnWebCallback(OnWebCallBack onweb_callback_) {
        this.onweb_callback_ = onweb_callback_;
        // The same chrome client is installed again after it receives the callback.
        proChromeClient.setOnweb_callback_(this.onweb_callback_);
        setWebChromeClient(proChromeClient);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Content coordinates follow the scroll. If the view is scrolled down 300px, the bar is
        // placed at y=300, which is the top of the visible area.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progress_bar_.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progress_bar_.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same view. Returning true tells the WebView the navigation
            // has been handled.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The callback is optional. It is notified at page start, before the title arrives
            // through the chrome client.
            if (onweb_callback_ != null) {
                onweb_callback_.getUrl(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // On any reported load error, this view steps back one entry in its own history.
            goBack();
        }

    }

    /**
     * Implemented by hosts. getUrl is called when a page starts loading, and getTitle when its
     * title is received.
     */
    public interface OnWebCallBack {
        public void getUrl(String url);
        public void getTitle(String title);
    }


    // 不让点击
    public void setNoClick() {
        // Turns off click, long-click and focus, and hides both scroll bars.
        this.setClickable(false);
        this.setLongClickable(false);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
    }
}
