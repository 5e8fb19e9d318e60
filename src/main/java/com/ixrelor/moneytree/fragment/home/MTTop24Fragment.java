/*
 * Shows a web page in a fragment and intercepts every link the page follows. Links containing TEL
 * start a phone call, and all other links open in MTCommonWebViewActivity. The page reloads
 * whenever the fragment becomes visible and whenever that activity returns a result.
 */
package com.ixrelor.moneytree.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.MTCommonWebViewActivity;

public class MTTop24Fragment extends SimpleWebFragment {

    static final String TEL = "tel:5550100";

    /**
     * Creates the fragment and stores the URL under the "BaseUrl" argument key.
     */
    public static MTTop24Fragment getInstance(String url) {
        MTTop24Fragment fragment = new MTTop24Fragment();
        Bundle args = new Bundle();
        args.putString("BaseUrl", url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void webViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method returns true below, so the WebView never loads a link itself. Links
                // that do not contain TEL open in a separate activity with request code 272.
                if (!url.contains(TEL)) {
                    Intent intent = new Intent(getActivity(), MTCommonWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_KEY", url);
                    intent.putExtra("title", "TOP资讯");
                    intent.putExtra("bg_color", Color.WHITE);
                    startActivityForResult(intent, 272);
                } else {
                    //请求拨打电话

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse(TEL);
                    intent.setData(data);

                    // If CALL_PHONE is not granted, only the permission is requested, with request
                    // code 1, and no call is placed. The user must tap the link again after
                    // granting it.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        startActivity(intent);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            // The page reloads each time the fragment becomes visible.
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The page reloads for any result, whatever the request or result code. The null check
        // covers the case where the web view has not been created.
        super.onActivityResult(requestCode, resultCode, data);
        if (webView != null)
            webView.reload();
    }
}
