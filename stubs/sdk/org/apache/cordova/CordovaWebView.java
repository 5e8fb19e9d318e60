// Stand-in for Apache Cordova (org.apache.cordova.CordovaWebView): a WebView that hosts Cordova pages.
// - JS -> native: the object window._cordovaNative; exec(service, action, callbackId, argsJson) looks the service up
//   in res/xml/config.xml (see Config), makes the plugin once (initialize(cordova, this)) and runs
//   execute(action, args, callbackContext) on the UI thread.
// - native -> JS: CallbackContext calls cordova.callbackFromNative(callbackId, success, status, [message], false).
// - The chrome client given to setWebChromeClient is wrapped, so a page's full-screen video reaches
//   showCustomView/hideCustomView, which a subclass implements.
package org.apache.cordova;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class CordovaWebView extends WebView {
    private static final String TAG = "CordovaWebView";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CordovaPlugin> mPlugins = new HashMap<String, CordovaPlugin>();
    private WebChromeClient mChromeClient = new WebChromeClient();
    private boolean mDestroyed;

    public CordovaWebView(Context context) {
        super(context);
        setup();
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    /** Private browsing is no longer offered by the platform WebView; the flag is not used. */
    public CordovaWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle);
        setup();
    }

    /**
     * Only JavaScript is enabled and only the bridge and chrome client are installed; Cordova's
     * setup also turns on DOM storage and sets its own WebViewClient, which stays at the platform
     * default here.
     */
    private void setup() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_cordovaNative");
        super.setWebChromeClient(new ChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Every client is wrapped, so the given client's own onShowCustomView and onHideCustomView
        // never run; unlike a plain WebView, they go to this view's showCustomView and
        // hideCustomView.
        mChromeClient = client != null ? client : new WebChromeClient();
        super.setWebChromeClient(new ChromeClient());
    }

    /** The chrome client last given to setWebChromeClient (a plain one before that); never null. */
    public WebChromeClient getWebChromeClient_2() {
        return mChromeClient;
    }

    /** Full-screen view of the page (e.g. a video). This base has nowhere to show it and declines at once. */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        callback.onCustomViewHidden();
    }

    public void hideCustomView() {
    }

    public boolean isCustomViewShowing() {
        return false;
    }

    /**
     * Only resumes the timers; Cordova also fires the page's resume event and calls the plugins'
     * onResume.
     */
    public void handleResume(boolean keepRunning, boolean activityResultKeepRunning) {
        resumeTimers();
    }

    /**
     * Plugins get no onPause and the page no pause event here, unlike Cordova.
     */
    public void handlePause(boolean keepRunning) {
        if (!keepRunning) {
            pauseTimers();
        }
    }

    /**
     * Plugins are dropped without any onDestroy call and the page gets no destroy event, unlike
     * Cordova.
     */
    public void handleDestroy() {
        mDestroyed = true;
        synchronized (mPlugins) {
            mPlugins.clear();
        }
        stopLoading();
        loadUrl("about:blank");
    }

    /** Runs a script in the page on the UI thread. */
    void sendJavascript(final String script) {
        // Goes straight to evaluateJavascript instead of through Cordova's message queue, and
        // drops the script once handleDestroy has run.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    evaluateJavascript(script, null);
                }
            }
        });
    }

    private CordovaPlugin getPlugin(String service) throws ReflectiveOperationException {
        synchronized (mPlugins) {
            CordovaPlugin plugin = mPlugins.get(service);
            if (plugin != null) {
                return plugin;
            }
        }
        String className = Config.getPluginClass(getContext(), service);
        if (className == null) {
            return null;
        }
        CordovaPlugin plugin = (CordovaPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
        plugin.initialize(findCordovaInterface(), this);
        synchronized (mPlugins) {
            mPlugins.put(service, plugin);
        }
        return plugin;
    }

    private CordovaInterface findCordovaInterface() {
        Context context = getContext();
        while (!(context instanceof CordovaInterface) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof CordovaInterface ? (CordovaInterface) context : null;
    }

    private void exec(String service, String action, CallbackContext callback, String argsJson) {
        if (mDestroyed) {
            return;
        }
        try {
            CordovaPlugin plugin = getPlugin(service);
            if (plugin == null) {
                callback.error(CallbackContext.STATUS_CLASS_NOT_FOUND, "Class not found: " + service);
                return;
            }
            JSONArray args = new JSONArray(argsJson == null || argsJson.isEmpty() ? "[]" : argsJson);
            if (!plugin.execute(action, args, callback)) {
                callback.error(CallbackContext.STATUS_INVALID_ACTION, "Invalid action: " + service + "." + action);
            }
        } catch (JSONException e) {
            callback.error(CallbackContext.STATUS_JSON_EXCEPTION, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            LOG.e(TAG, "Plugin " + service + "." + action + " failed", e);
            callback.error(CallbackContext.STATUS_ERROR, String.valueOf(e));
        }
    }

    /** The object the page's cordova.js calls (window._cordovaNative). */
    private class Bridge {

        @JavascriptInterface
        public String exec(final String service, final String action, final String callbackId, final String argsJson) {
            final CallbackContext callback = new CallbackContext(callbackId, CordovaWebView.this);
            // execute runs on the UI thread in this stub; Cordova calls it on the WebView's
            // JavaScript bridge thread, where plugins are expected to move slow or UI work
            // elsewhere.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CordovaWebView.this.exec(service, action, callback, argsJson);
                }
            });
            // Returns nothing; Cordova's exec can hand back queued results here, which this stub
            // sends only through sendJavascript.
            return "";
        }

        /** Results always come back through cordova.callbackFromNative, whatever mode the page asks for. */
        @JavascriptInterface
        public void setNativeToJsBridgeMode(int mode) {
        }

        /** Nothing is queued for the page to fetch. */
        @JavascriptInterface
        public String retrieveJsMessages(boolean fromOnlineEvent) {
            return "";
        }
    }

    /** Hands everything to the client given to setWebChromeClient, but full-screen views to show/hideCustomView. */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mChromeClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mChromeClient.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            mChromeClient.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return mChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            mChromeClient.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            mChromeClient.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return mChromeClient.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return mChromeClient.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result) {
            return mChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return mChromeClient.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            mChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            mChromeClient.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            mChromeClient.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            mChromeClient.onPermissionRequestCanceled(request);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mChromeClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return mChromeClient.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return mChromeClient.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            mChromeClient.getVisitedHistory(callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            return mChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
