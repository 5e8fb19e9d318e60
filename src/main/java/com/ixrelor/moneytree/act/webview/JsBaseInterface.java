/*
 * Bridge whose @JavascriptInterface methods page script can call: setUri opens the given address
 * through an ACTION_VIEW intent, and setTitle forwards a title to the callback. Each constructor
 * fills only one of activity and js2JavaInterface. Built with a callback, setUri falls back to the
 * application context; built with an activity, setTitle does nothing.
 */
package com.ixrelor.moneytree.act.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.autolayout.AutoLayoutActivity;

public class JsBaseInterface {

    protected AutoLayoutActivity activity;
    protected Js2JavaInterface js2JavaInterface;
    protected String uri;
    public JsBaseInterface(AutoLayoutActivity activity){
     this.activity = activity;
    }

    public JsBaseInterface(Js2JavaInterface js2JavaInterface){
        this.js2JavaInterface = js2JavaInterface;
    }

    @JavascriptInterface
    public void setUri(String uri){
        this.uri = uri;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        Context context = activity;
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only on the application-context path.
        if (context == null) {
            context = MTMoneyTreeApplication.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void setTitle(String title){
        if (js2JavaInterface != null){
            js2JavaInterface.setTitle(title);
        }
    }

    public interface Js2JavaInterface{
        void setTitle(String title);
    }

}
