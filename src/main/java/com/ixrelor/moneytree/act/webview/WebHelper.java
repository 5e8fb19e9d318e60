package com.ixrelor.moneytree.act.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.util.ToastUtil;

/**
 * Hands the payment URLs of the purchase pages (BuyWebClient) to the payment apps.
 */
public class WebHelper {

    /**
     * Opens an alipays:// URL in the Alipay app. Throws ActivityNotFoundException when no app
     * takes it; the caller catches it and offers to install Alipay.
     */
    public static void gotoAlipay(String url, FrameActivity act) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        act.startActivity(intent);
    }

    /**
     * Opens a weixin://wap/pay URL in the WeChat app; tells the user when WeChat is not installed.
     */
    public static void goToWXpay(String url, FrameActivity act) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("未检测到微信客户端，请安装后重试。");
        }
    }
}
