/*
 * Shows one web page in a single WebView that is built on the first onCreateView and kept for the
 * fragment's lifetime. Later onCreateView calls return the same WebView, so the loaded page is
 * kept rather than fetched again. Subclasses change link handling by overriding webViewClient,
 * which runs before the first load. onDestroy tears the WebView down and clears the field.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.fragment.MTBaseFragment;

/**
 * A page that is one WebView showing the argument "BaseUrl". Subclasses change how links are
 * handled in webViewClient().
 */
public class SimpleWebFragment extends MTBaseFragment {

    public static final String BASE_URL = "BaseUrl";

    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView is built only once; when the view is created again, the existing one and its
        // page are reused.
        if (webView == null) {
            webView = new WebView(getActivity());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Called before loadUrl, so a subclass's client already handles the first page.
            webViewClient();
            // With no arguments, or no URL in them, the WebView is left blank.
            String url = getArguments() == null ? null : getArguments().getString(BASE_URL);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } else {
            // A reused view still belongs to its previous container and has to be detached before
            // it can be returned again.
            removeFromParent(webView);
        }
        // mRootView is set on both paths, so the base fragment sees the WebView as the root.
        mRootView = webView;
        return webView;
    }

    /**
     * Pages open inside this WebView unless a subclass says otherwise.
     */
    public void webViewClient() {
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The WebView is detached before destroy, and the field is cleared so a later
            // onCreateView builds a fresh one.
            removeFromParent(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
