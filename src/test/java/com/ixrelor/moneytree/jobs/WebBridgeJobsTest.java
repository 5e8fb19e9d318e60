/*
 * Exercises the app's web screens and their JavaScript bridges, plus deep links through
 * LogoActivity. The bridges are CommonH5Activity's Java2JS interface, MTPhoneGapWebActivity's
 * cordova plug-ins reached through _cordovaNative, and MTWebViewActivity. The package-visible
 * helpers h5Page, fetch, exec, request and bundlePage are shared with other job tests. Each helper
 * opens a screen through AppHost, finds its WebView by walking the decor view, and reads the
 * shadow WebView's last loaded URL or last evaluated script. Plug-in calls take callback ids from
 * the static sCallback counter, and exec finds a call's answer by that id.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTWebViewActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.webview.CallBackH5Activity;
import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.act.webview.JsInterface;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.lanvara.moneytree.update.MTUpdateManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import moneytree.server.TestShop;

@RunWith(AppTestRunner.class)
public class WebBridgeJobsTest {
    /**
     * Grows with every plug-in call in the run, so callback ids never repeat even across tests.
     */
    private static int sCallback = 0;

    @BeforeClass
    public static void server() {
        // Started once before any test of the class.
        AppHost.startServer();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh signed-in user; with level > 0 one who bought the class of that level (2 = advanced). */
    private static String user(String phone, int level) {
        // Unlike StudyAndPaidJobsTest.user, this signs in with a password and does not clear the
        // class map. It waits a fixed 500 ms instead of polling for the class.
        AppHost.login(phone, "abc123");
        if (level > 0) {
            TestShop.buy(phone, "{\"id\":" + level + ",\"pay_status\":\"1\",\"ctime\":\"Mar 01, 2024 10:00:00 AM\","
                    + "\"userClass\":{\"id\":" + level + ",\"level\":" + level + ",\"otime\":\"2099-01-01 00:00:00\"}}");
        }
        UserManagerHelper.getUserBuyClass();
        AppHost.run(500);
        return phone;
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page the H5 screen of the intent loads (query added as its form sends it), fetched as its script
     * does: again with the token of the screen's bridge when the page asks for it. Other job tests use it too.
     */
    static String h5Page(Intent intent, String query) throws Exception {
        // Opens the screen and takes the WebView it loaded.
        WebView web = findWebView(AppHost.open(intent).getWindow().getDecorView());
        // The query is appended verbatim, so a caller must include its own "?" or "&".
        String url = shadowOf(web).getLastLoadedUrl() + query;
        String page = fetch(url);
        Object js = shadowOf(web).getJavascriptInterface("Java2JS");
        // A page that calls Java2JS.getToken is fetched a second time with the bridge's token. The
        // joiner is "&" when the URL already has a query, so ".../a.html?id=1" becomes
        // ".../a.html?id=1&token=T". Otherwise the first fetch is returned.
        return page.contains("Java2JS.getToken") && js instanceof JsInterface
                ? fetch(url + (url.contains("?") ? "&" : "?") + "token=" + ((JsInterface) js).getToken()) : page;
    }

    /** A page or file of the server replacement, asserted to answer 200. */
    static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the assertion, with the URL as its message.
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Opens the common H5 screen on the URL, with the fixed title "活动".
     */
    private static Activity commonH5(String url) throws Exception {
        Intent intent = new Intent(app(), CommonH5Activity.class);
        intent.putExtra("Base_url", url);
        intent.putExtra("titleView", "活动");
        return AppHost.open(intent);
    }

    /** The page asks for /wx/getweek, as a link tap does. */
    private static void tapWeekLink(Activity page) {
        WebView web = findWebView(page.getWindow().getDecorView());
        // The screen's own client is called directly, as the WebView would call it for a link.
        WebViewClient client = shadowOf(web).getWebViewClient();
        Uri uri = Uri.parse(System.getProperty(MTConst.SERVER_PROPERTY) + "/wx/getweek");
        // The request stands for a tapped main-frame GET of the server's week link with no
        // headers; the return value is not checked.
        client.shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() {
                return uri;
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
        // Gives the client time to start its activity before the caller reads the queue.
        AppHost.run(200);
    }

    @Test
    public void commonH5PageLoadsWithTokenTitleAndAgent() throws Exception {
        // An advanced-class user, so the week link opens natively.
        user("13908000101", 2);
        String url = System.getProperty(MTConst.SERVER_PROPERTY) + "/content/live/detail.html";
        Activity page = commonH5(url);
        WebView web = findWebView(page.getWindow().getDecorView());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen appends ";topsd" to the user agent.
        assertTrue(web.getSettings().getUserAgentString().endsWith(";topsd"));
        assertTrue(AppHost.screen(page).contains("活动"));
        JsInterface js = (JsInterface) shadowOf(web).getJavascriptInterface("Java2JS");
        // A page on the app's own server gets the Java2JS bridge, which hands out the signed-in
        // user's token.
        assertEquals(MTUserInfoManager.getInstance().getAuthToken(), js.getToken());
        // The page can rename the screen through the bridge.
        js.setTitle("直播间");
        assertTrue(AppHost.screen(page), AppHost.screen(page).contains("直播间"));
        // the week plan link opens natively for an advanced-class user
        tapWeekLink(page);
        Intent week = shadowOf(page).getNextStartedActivity();
        assertEquals(CallBackH5Activity.class.getName(), week.getComponent().getClassName());
        assertEquals("周训表", week.getStringExtra("titleView"));
        String plan = h5Page(week, ""); // the lessons of the user's class, by weekday
        assertTrue(plan, plan.contains("星期六 20:00 主力资金识别 · 龙虎榜解读") && !plan.contains("K线的基本形态"));
    }

    @Test
    public void commonH5PageOfAnotherSiteGetsNoToken() throws Exception {
        // Another site still gets an object named Java2JS, but not the token-bearing JsInterface.
        user("13908000105", 0);
        Activity page = commonH5("http://ads.example/spring.html"); // an ad's or a push's own address
        Object js = shadowOf(findWebView(page.getWindow().getDecorView())).getJavascriptInterface("Java2JS");
        assertNotNull(js);
        assertFalse(js instanceof JsInterface);
    }

    @Test
    public void commonH5PageLinkOpensInTheBrowser() throws Exception {
        user("13908000104", 0);
        String url = System.getProperty(MTConst.SERVER_PROPERTY) + "/content/live/detail.html";
        Activity page = commonH5(url);
        JsInterface js = (JsInterface) shadowOf(findWebView(page.getWindow().getDecorView())).getJavascriptInterface("Java2JS");
        // The bridge opens the link with ACTION_VIEW, which is recorded on the application's
        // queue.
        js.setUri(url); // the page hands a link to the bridge
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void weekPlanLinkWithoutAdvancedClassOffersTheClass() throws Exception {
        // A gold-only user is sent to the advanced purchase page instead of the week plan.
        user("13908000102", 1);
        Activity page = commonH5(System.getProperty(MTConst.SERVER_PROPERTY) + "/content/live/detail.html");
        tapWeekLink(page);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(MTConst.H5Url.H5_Advanced_Url, next.getStringExtra("Base_url"));
    }

    /** Calls a plug-in as the page's cordova.exec does; returns the call's callback id. */
    private static String send(WebView web, String service, String action, String args) throws Exception {
        // Reflection reaches the bridge's exec method, whose four strings are service, action,
        // callback id and JSON arguments. The id is the service name plus the counter, for example
        // "PGTokenService7".
        Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
        Method m = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        String id = service + (++sCallback);
        m.invoke(bridge, service, action, id, args);
        // Runs 200 ms but does not wait for the answer; callers that expect an activity or dialog
        // use this directly.
        AppHost.run(200);
        return id;
    }

    /** Calls a plug-in as the page does and returns the script answered to the page (null: no answer). Other job tests use it too. */
    static String exec(WebView web, String service, String action, String args) throws Exception {
        String id = send(web, service, action, args);
        // Polls up to 30 steps of 100 ms and returns the latest evaluated script once it names
        // this call's id in quotes. After about 3 s with no such script it returns null.
        for (int i = 0; i < 30; i++) {
            AppHost.run(100);
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"" + id + "\"")) {
                return js;
            }
        }
        return null;
    }

    /** A request of a bundle page through PGRequestService, as its js/mt.js sends it; returns the answer's script. */
    static String request(WebView web, String data, boolean needToken) throws Exception {
        // The arguments array holds an empty first element, "post", the JSON request and whether a
        // token is needed.
        return exec(web, "PGRequestService", "request", new JSONArray(Arrays.asList("", "post", data, needToken)).toString());
    }

    /**
     * The H5 screen of the intent opened on the H5 bundle that the launch unpacks: asserts that it loads a file of
     * the bundle which holds each text; returns the screen's web view. Other job tests use it too.
     */
    static WebView bundlePage(Intent intent, String... texts) throws Exception {
        // Unpacks the bundle first, so the screen finds local files to load.
        MTUpdateManager.makeInstance(app()).update();
        WebView web = findWebView(AppHost.open(intent).getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The screen must load a local file under the H5 path rather than a server URL.
        assertTrue(url, url.startsWith("file:///" + MTUpdateManager.getInstance().getH5Path() + "/"));
        String page = new String(Files.readAllBytes(Paths.get(url.substring(8).replaceFirst("#.*", ""))), StandardCharsets.UTF_8);
        for (String text : texts) {
            assertTrue(page, page.contains(text));
        }
        return web;
    }

    private static MTPhoneGapWebActivity phoneGap(String path) throws Exception {
        // The version saved here decides the folder, so pages load from "<H5 path>/1.0.0/".
        SavePreferenceUtil.save(app(), "H5_VERSION", "1.0.0");
        Intent intent = new Intent(app(), MTPhoneGapWebActivity.class);
        intent.putExtra("KEY_H5_PATH", path);
        // The content text becomes the screen's title, as the first phone-gap test checks.
        intent.putExtra("KEY_H5_CONTENT", "龙虎榜");
        return (MTPhoneGapWebActivity) AppHost.open(intent);
    }

    @Test
    public void phoneGapPageLoadsFromTheLocalBundle() throws Exception {
        MTPhoneGapWebActivity page = phoneGap("index.html");
        WebView web = page.findViewById(R.id.tutorialView);
        assertEquals("file:///" + MTUpdateManager.getInstance().getH5Path() + "/1.0.0/index.html",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.screen(page).contains("龙虎榜"));
        // a video in the page goes to a player
        shadowOf(web).getWebViewClient().onLoadResource(web, "http://v.example/a.mp4");
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/mp4", player.getType());
    }

    @Test
    public void phoneGapPluginsAnswerThePage() throws Exception {
        // A signed-in user without a class, so the token and user-info plug-ins can answer.
        user("13908000103", 0);
        MTPhoneGapWebActivity page = phoneGap("index.html");
        WebView web = page.findViewById(R.id.tutorialView);
        String token = MTUserInfoManager.getInstance().getAuthToken();
        assertTrue(exec(web, "PGTokenService", "getAuthToken", "[]").contains(token));
        // Only fragments of the callback script are matched, namely its status part and its
        // payload.
        assertTrue(exec(web, "PGDispatcherService", "changeSkin", "[]").contains(",true,1,[\"1\"]"));
        // The app keeps the user name AES-encrypted, and the answer carries it as a quoted JSON
        // string.
        String userName = JSONObject.quote(AESClientUtil.Encrypt("13908000103")); // as the app stores it
        assertTrue(exec(web, "PGUserinfoService", "getUserInfo", "[]").contains("{\"username\":" + userName + "}"));
        // the request proxy: market data from the TES server
        String tes = exec(web, "PGRequestService", "request",
                "[\"\",\"post\",\"{\\\"datatypes\\\":\\\"timeline\\\",\\\"stockid\\\":\\\"600100.1\\\"}\",false]");
        assertNotNull(tes);
        assertTrue(tes, tes.contains("东海银行"));
        // a stock link opens the native detail screen
        while (shadowOf(page).getNextStartedActivity() != null) {
            continue;
        }
        // This uses send and not exec, because the effect is an activity start and not an answer
        // script.
        send(web, "PGDispatcherService", "viewStockDetail", "[\"600100\",1]");
        assertEquals(MTDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // unknown plug-in and the trade stub answer errors
        assertTrue(exec(web, "NoSuchService", "x", "[]").contains(",false,2,"));
        assertTrue(exec(web, "PGBohaiTradeService", "getUserIdAndSessionId", "[]").contains(",false,7,"));
    }

    @Test
    public void phoneGapRequestsSentTogetherEachGetTheirOwnAnswer() throws Exception {
        MTPhoneGapWebActivity page = phoneGap("index.html");
        WebView web = page.findViewById(R.id.tutorialView);
        Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
        Method m = bridge.getClass().getDeclaredMethod("exec", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        // the page asks for a second stock before the first one is answered
        m.invoke(bridge, "PGRequestService", "request", "first",
                new JSONArray(Arrays.asList("", "post", "{\"datatypes\":\"timeline\",\"stockid\":\"600100.1\"}", false)).toString());
        m.invoke(bridge, "PGRequestService", "request", "second",
                new JSONArray(Arrays.asList("", "post", "{\"datatypes\":\"timeline\",\"stockid\":\"600200.1\"}", false)).toString());
        List<String> answers = new ArrayList<>(); // each script answered to the page
        // The shadow keeps only the latest evaluated script. The loop therefore runs one
        // main-looper task at a time and records each new callback script before a later one
        // replaces it. It sleeps 20 ms while the looper is idle and background answers are still
        // pending, and gives up after 500 rounds or once two answers have arrived.
        for (int i = 0; i < 500 && answers.size() < 2; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
                continue;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("callbackFromNative") && !answers.contains(js)) {
                answers.add(js);
            }
        }
        String all = String.join("\n", answers);
        // Each pattern needs the callback id and the stock name on one line. Since answers are
        // joined by newlines, "first" must be answered with the first stock and "second" with the
        // second.
        assertTrue(all, all.matches("(?s).*\"first\"[^\n]*东海银行.*") && all.matches("(?s).*\"second\"[^\n]*江南酒业.*"));
    }

    @Test
    public void phoneGapPluginsSendLoggedOutUsersToLogin() throws Exception {
        // Logged out, each plug-in that needs a user must lead to login, and the login check must
        // show a dialog.
        MTUserInfoManager.getInstance().logout();
        MTPhoneGapWebActivity page = phoneGap("index.html");
        WebView web = page.findViewById(R.id.tutorialView);
        send(web, "PGUserinfoService", "getUserInfo", "[]");
        assertEquals(MTLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The request sets needToken to true, which is what sends it to login.
        send(web, "PGRequestService", "request", "[\"\",\"post\",\"{\\\"datatypes\\\":\\\"timeline\\\"}\",true]");
        assertEquals(MTLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        send(web, "PGDispatcherService", "checkIsLogin", "[]");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkIsLoginAfterAPageLinkStillAsksToLogIn() throws Exception {
        MTUserInfoManager.getInstance().logout();
        MTPhoneGapWebActivity page = phoneGap("index.html");
        WebView web = page.findViewById(R.id.tutorialView);
        // Opening a page link first must not keep the later login check from showing its dialog.
        send(web, "PGDispatcherService", "viewUrlTitle", "[\"group/index.html#/goldGroup\",\"组合\",\"\"]");
        send(web, "PGDispatcherService", "checkIsLogin", "[]");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void simpleWebViewShowsTitleAndPage() throws Exception {
        String url = System.getProperty(MTConst.SERVER_PROPERTY) + "/content/live/popularity.html";
        Intent intent = new Intent(app(), MTWebViewActivity.class);
        // This screen reads its URL and title from its own extra keys.
        intent.putExtra("WEB_VIEW_KEY", url);
        intent.putExtra("title", "人气榜");
        Activity page = AppHost.open(intent);
        WebView web = page.findViewById(R.id.my_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.screen(page).contains("人气榜"));
    }

    @Test
    public void deepLinkKeepsTheModeAndAsksLoggedOutUsersToLogIn() throws Exception {
        // Logged out with the home screen running; its queue is drained, so that only the deep
        // link's effect is read after it.
        MTUserInfoManager.getInstance().logout();
        Activity home = AppHost.open(new Intent(app(), MTMyActivity.class));
        AppHost.run(500);
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        // The mode value before the colon is what the test expects to be kept, "3" out of "3:xyz".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("moneytree://open?mode=3:xyz"), app(), LogoActivity.class);
        Activity logo = AppHost.open(link);
        AppHost.run(1000);
        assertTrue(logo.isFinishing());
        // The query is saved as "mode=3", with the part after the colon dropped.
        assertEquals("mode=3", SavePreferenceUtil.getStr(app(), MTConst.INTENT_QUERY_DATA));
        // The login screen is expected on the home screen's queue, not on the launch screen's.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(MTLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void deepLinkWithAWordForModeLeavesHomeRunning() throws Exception {
        MTUserInfoManager.getInstance().logout();
        Activity home = AppHost.open(new Intent(app(), MTMyActivity.class));
        AppHost.run(500);
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        // A word instead of a number for the mode.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("moneytree://open?mode=news:xyz"), app(), LogoActivity.class);
        Activity logo = AppHost.open(link);
        AppHost.run(1000);
        assertTrue(logo.isFinishing());
        // The query is still saved, with the part after the colon dropped.
        assertEquals("mode=news", SavePreferenceUtil.getStr(app(), MTConst.INTENT_QUERY_DATA));
        assertTrue(shadowOf(home).getNextStartedActivity() == null); // no function to open, nothing started
    }
}
