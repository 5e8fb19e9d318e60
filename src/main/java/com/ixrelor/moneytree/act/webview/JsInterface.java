/*
 * Adds getToken to the base bridge, handing page script the token given at construction; both
 * constructors mirror the base class's activity and callback forms.
 */
package com.ixrelor.moneytree.act.webview;

import android.webkit.JavascriptInterface;

import com.ixrelor.moneytree.autolayout.AutoLayoutActivity;

public class JsInterface extends JsBaseInterface {
    private String token;

    public JsInterface(String token, AutoLayoutActivity activity) {
        super(activity);
        this.token = token;
    }

    public JsInterface(String token, Js2JavaInterface jji) {
        super(jji);
        this.token = token;
    }

    @JavascriptInterface
    public String getToken() {
        return token;
    }
}
