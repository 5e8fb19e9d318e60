/*
 * Steers navigation inside a purchase web page by testing the requested URL against fixed patterns
 * in order, where the first match wins and returning true stops the WebView from loading that URL
 * itself. User-page and bill-page addresses close the hosting activity, and Alipay scheme links go
 * to WebHelper with an install prompt if that fails. WeChat Pay links are either reloaded with a
 * Referer header or handed to WebHelper, and a login address clears the session and opens the
 * login screen. Any other URL falls through to the AgentWeb default.
 */
package com.ixrelor.moneytree.act.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理h5页面的逻辑
 */
public class BuyWebClient extends WebViewClient {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String urlstr = webResourceRequest.getUrl().toString();
        if (urlstr.contains("/m/user")) {
            mac.finish();
            return true;
        }
        if (urlstr.contains("alipays://platformapi")) {
            try {
                WebHelper.gotoAlipay(urlstr, mac);
            } catch (Exception e) {
                // Any exception from WebHelper.gotoAlipay shows this prompt; the positive button
                // opens the Alipay download site through a view intent and the negative button
                // only dismisses it.
                new AlertDialog.Builder(mac).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        mac.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                    }
                }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        if (urlstr.contains("wx.tenpay")) {
            Map<String, String>  extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://www.example-site.example");
            webView.loadUrl(urlstr, extraHeaders);
            return true;
        }

        if (urlstr.startsWith("weixin://wap/pay?")) {
            WebHelper.goToWXpay(urlstr, mac);
            return true;
        }
        if (urlstr.contains("/h/mybill")) {
            mac.finish();
            return true;
        }
        if (urlstr.contains("/m/login")) {
            ToastUtil.showToast("登录失效,请重新登录");
            // Passes a fixed code to NetHelper before the login screen starts, then finishes this
            // page so Back does not return to it.
            NetHelper.loginTokenInvalid("900502");
            mac.startAct(MTLoginActivity.class);
            mac.finish();
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    private FrameActivity mac;

    public BuyWebClient(FrameActivity ac) {
        super();
        this.mac = ac;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
