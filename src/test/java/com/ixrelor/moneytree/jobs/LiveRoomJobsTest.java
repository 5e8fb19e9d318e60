/*
 * Robolectric tests drive the app's live-room screens against a local test server that is started
 * once per class. The screens covered are the video and text rooms in WebViews, the spot live list
 * and its post detail, the legacy live hub with expert subscription, and the legacy word-live
 * fragment. Each test opens a screen through the open helper, waits a fixed time for queued work,
 * and then checks the URL loaded, the rendered text or the next started intent. Tests that need a
 * signed-in user call AppHost.login before opening screens, because room URLs carry credentials
 * only when someone is signed in.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.LiveRoom;
import com.ixrelor.moneytree.LiveTextRoom;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTLiveExpertActivity;
import com.ixrelor.moneytree.MTLiveListAcitivty;
import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.money.MTMoneyFragment;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.util.MTConst;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(AppTestRunner.class)
public class LiveRoomJobsTest {
    @BeforeClass
    public static void server() {
        // Started once for the whole class, so every test reads from the same server. The tests
        // expect server-built URLs to begin with the address in the MTConst.SERVER_PROPERTY system
        // property.
        AppHost.startServer();
    }

    /** The user manager is made with the application, before any screen asks for it. */
    @Before
    public void setUp() throws Exception {
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        // Permissions are granted after the manager exists, so screens opened later find both in
        // place.
        AppHost.grantPermissions();
    }

    /**
     * Every screen in this class is opened through this helper rather than through AppHost.open
     * directly.
     */
    private static Activity open(Intent intent) throws Exception {
        Activity a = AppHost.open(intent);
        // Lets AppHost run queued work for 1000 before any assertion, so replies from the server
        // and posted tasks have landed in the views.
        AppHost.run(1000);
        return a;
    }

    @Test
    public void videoLiveRoomFromMenuShowsTheRoomPage() throws Exception {
        // A web screen on a blank page serves only as the context from which the menu starts the
        // room.
        Activity host = open(new Intent(RuntimeEnvironment.getApplication(), MTPhoneGapWebActivity.class)
                .putExtra("KEY_H5_PATH", "about:blank"));
        String room = "http://web.broadcast.example/videolive/waplive?app=1&room=2";
        // Opens the "video_live" function as a native screen with the room URL; the test expects
        // this to start LiveRoom with that URL.
        MainMenu.getInstance().openFunction(host, "", null, null, "native", "video_live", room, "视频直播", "video_live", "video_live");
        // assertNext checks that the host started LiveRoom and returns the started intent, which
        // open then launches and loads.
        Activity live = open(AppHost.assertNext(host, LiveRoom.class));
        // No user is signed in, so the URL must reach the WebView unchanged, without credentials
        // appended.
        assertEquals(room, shadowOf((WebView) live.findViewById(R.id.webview_liveroom)).getLastLoadedUrl());
        live.findViewById(R.id.liveroombtn_back).performClick();
        // The back button must finish the room instead of navigating inside the WebView.
        assertTrue(live.isFinishing());
    }

    @Test
    public void defaultVideoRoomAndTextRoomLogoutAreTheServersPages() throws Exception {
        String server = System.getProperty(MTConst.SERVER_PROPERTY);
        Activity live = open(new Intent(RuntimeEnvironment.getApplication(), LiveRoom.class));
        String room = shadowOf((WebView) live.findViewById(R.id.webview_liveroom)).getLastLoadedUrl();
        // Without a "url" extra, LiveRoom falls back to the server's own waplive page, and only
        // app=1 is appended because nobody is signed in.
        assertEquals(server + "web/videolive/waplive?app=1", room);
        // Fetching the same URL over HTTP shows that the server really serves a guest view for it.
        String page = WebBridgeJobsTest.fetch(room); // a guest watching the latest messages
        assertTrue(page, page.contains("游客") && page.contains("赵老师：估值回到合理区间"));
        // The text room is given a detail page on the test server through the "detailUrl" extra.
        Activity text = open(new Intent(RuntimeEnvironment.getApplication(), LiveTextRoom.class)
                .putExtra("detailUrl", server + "content/live/detail.html"));
        text.findViewById(R.id.livetextroombtn_back).performClick(); // leaving logs out of the room
        String logout = shadowOf((WebView) text.findViewById(R.id.webview_livetextroom)).getLastLoadedUrl();
        // After back, the last URL the WebView loaded is the server's logout page, built from the
        // same server address.
        assertEquals(server + "web/logout", logout);
        assertTrue(WebBridgeJobsTest.fetch(logout).contains("游客"));
    }

    @Test
    public void liveRoomsSignInOnlyOnTheirOwnServer() throws Exception {
        // Signs in before opening rooms so the server-built URLs carry the account.
        AppHost.login("13905000102", "abc123");
        String server = System.getProperty(MTConst.SERVER_PROPERTY);
        Activity live = open(new Intent(RuntimeEnvironment.getApplication(), LiveRoom.class));
        String room = shadowOf((WebView) live.findViewById(R.id.webview_liveroom)).getLastLoadedUrl();
        // Only the prefix is checked, so the value sent after psw= is left unchecked.
        assertTrue(room, room.startsWith(server + "web/videolive/waplive?app=1&mobile=13905000102&psw="));
        live = open(new Intent(RuntimeEnvironment.getApplication(), LiveRoom.class).putExtra("url", "http://other.example/live?app=1"));
        // A room URL on another host is loaded exactly as given, with no credentials added.
        assertEquals("http://other.example/live?app=1", shadowOf((WebView) live.findViewById(R.id.webview_liveroom)).getLastLoadedUrl());
        Activity text = open(new Intent(RuntimeEnvironment.getApplication(), LiveTextRoom.class)
                .putExtra("detailUrl", server + "content/live/detail.html").putExtra("popularityUrl", "http://other.example/rank"));
        WebView page = text.findViewById(R.id.webview_livetextroom);
        // The detail page on the server gets app, mobile and psw appended as a new query string.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server + "content/live/detail.html?app=1&mobile=13905000102&psw="));
        text.findViewById(R.id.popularity_ranking).performClick();
        // The ranking URL points to another host and is loaded unchanged, into the same WebView
        // that showed the detail page.
        assertEquals("http://other.example/rank", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void spotLiveListOpensLivePostWithTextSizeAndShare() throws Exception {
        // The "NAME" extra selects the spot silver list.
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), MTLiveListAcitivty.class)
                .putExtra("NAME", "现货白银"));
        String rows = AppHost.screen(list);
        assertTrue(rows, rows.contains("陈老师 | 06-28 14:10 | 平仓 | 铜 | CU01 | 上方压力明显，多单逢高平仓。"));
        ((ListView) list.findViewById(R.id.live_list)).performItemClick(null, 1, 1);
        Intent next = AppHost.assertNext(list, MTLiveMessageDetailActivity.class);
        assertEquals(7L, next.getLongExtra("LIVE_ID", -1));

        Activity post = open(next);
        TextView body = post.findViewById(R.id.live_content);
        assertEquals("回调至支撑位附近，可轻仓建多。", body.getText().toString());
        assertEquals("建仓", ((TextView) post.findViewById(R.id.type)).getText().toString());
        post.findViewById(R.id.change_text_size).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_big).performClick();
        // Text size is read in pixels, and dividing by scaledDensity gives sp, so the "big" choice
        // must come to 20 sp.
        assertEquals(20f, body.getTextSize() / post.getResources().getDisplayMetrics().scaledDensity, 0.01);
        post.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the actual send intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(post).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the instrument's code and names on one line, followed by the post
        // body.
        assertEquals("AG01 现货 白银\n回调至支撑位附近，可轻仓建多。", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void livePostHidesTheSpinnerOnceLoaded() throws Exception {
        // Opened directly with post id 7 rather than from the list, to check the loading state on
        // its own.
        Activity post = open(new Intent(RuntimeEnvironment.getApplication(), MTLiveMessageDetailActivity.class)
                .putExtra("LIVE_ID", 7L));
        assertEquals("回调至支撑位附近，可轻仓建多。", ((TextView) post.findViewById(R.id.live_content)).getText().toString());
        // Once the content has arrived, the progress bar is GONE rather than merely invisible.
        assertEquals(View.GONE, post.findViewById(R.id.live_detail_webview_progressbar).getVisibility());
    }

    @Test
    public void legacyLiveHubListsRoomAndExpertSubscriptionIsKept() throws Exception {
        AppHost.login("13905000101", "abc123");
        // Parent type 60 selects the hub whose rows are labelled as spot live in the server data.
        Activity hub = open(new Intent(RuntimeEnvironment.getApplication(), MTLiveActivity.class)
                .putExtra("LIVE_PARENT_TYPE", 60));
        String screen = AppHost.screen(hub);
        assertTrue(screen, screen.contains("现货直播 | 陈老师 | 平仓 | 铜 | CU01 | 06-28 14:10 | 上方压力明显，多单逢高平仓。"));

        // the experts tab opens an expert's room as MTLiveExpertFragment does
        Intent expert = new Intent(RuntimeEnvironment.getApplication(), MTLiveExpertActivity.class)
                .putExtra("LIVE_PARENT_TYPE", 60).putExtra("EXPERT_CODE", 3);
        // Expert code 3 selects the expert whose profile text is checked below.
        Activity room = open(expert);
        assertTrue(AppHost.screen(room).contains("陈老师 | 大宗商品与现货分析师。"));
        // Not subscribed at first, so the remind button shows the normal heart.
        assertEquals(R.drawable.love_normal, remind(room));
        room.findViewById(R.id.live_expert_btn_remind).performClick();
        AppHost.run(1000);
        // After the click and a wait for the server reply, the pressed heart shows that the
        // subscription was recorded.
        assertEquals(R.drawable.love_pressed, remind(room));

        // A fresh screen shows the pressed heart only if the state was read back from the server
        // rather than kept in the old screen.
        room = open(expert); // the server keeps the subscription
        assertEquals(R.drawable.love_pressed, remind(room));
        room.findViewById(R.id.live_expert_btn_remind).performClick();
        AppHost.run(1000);
        // A second click unsubscribes; a newly opened screen confirms this on the server as well.
        assertEquals(R.drawable.love_normal, remind(open(expert)));
    }

    /**
     * Identifies the button's state by the drawable resource its background was created from, read
     * through the Robolectric shadow.
     */
    private static int remind(Activity room) {
        return shadowOf(room.findViewById(R.id.live_expert_btn_remind).getBackground()).getCreatedFromResId();
    }

    @Test
    public void legacyWordLiveListsLatestServerMessages() throws Exception {
        // A plain FragmentActivity is enough to host MTMoneyFragment on its own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MTMoneyFragment()).commitNow();
        AppHost.run(1500);
        String screen = AppHost.screen(host);
        // Messages are listed newest first, each as its time followed by its text.
        assertTrue(screen, screen.contains("15:01:00 | 收盘：三大指数集体收涨，两市超三千只个股上涨。 | 14:45:00 | 尾盘银行股护盘明显。"));
        assertTrue(screen, screen.endsWith("28 | 6月")); // the date of the first message shown
    }
}
