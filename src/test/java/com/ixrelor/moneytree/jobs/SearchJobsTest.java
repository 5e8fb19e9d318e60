/*
 * Drives the stock search screen end to end against the test server: each test opens it through
 * search(), types into its box or feeds it voice results, and then reads the rendered screen, the
 * saved-stock list and the started intents. search() always grants permissions before opening,
 * because the screen is only exercised with them in place. assertDetail consumes the next started
 * intent and also checks the MTCacheStock singleton, so a pick must both launch the detail screen
 * and fill that cache. Search history is stored in shared preferences and survives into a second
 * screen instance, which the history test relies on.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.MTSearchListView;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search. */
@RunWith(AppTestRunner.class)
public class SearchJobsTest {
    /**
     * Runs once for the class, so every test shares one server and the stock data it serves.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    private static MTSearchActivity search() throws Exception {
        // Permissions are granted before the screen opens so it does not stop at a permission
        // request.
        AppHost.grantPermissions();
        MTSearchActivity a = AppHost.open(MTSearchActivity.class);
        // Gives the screen's start-up work time to land before a test reads it.
        AppHost.run(500);
        return a;
    }

    /** Types into the search box (the screen's own keyboard writes there) and waits for the search. */
    private static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_body)).setText(text);
        // Searching follows the text change rather than a submit action, so the test must wait for
        // results to appear before reading the screen.
        AppHost.run(800);
    }

    /**
     * Gets the ids of the saved custom stocks so a test can check that an add reached storage, not
     * just the row's button state.
     */
    private static List<String> saved(Context c) {
        List<String> ids = new ArrayList<>();
        for (MTCustomStockModel m : MTSavedCustomStockUtil.getInstance(c).getSavedList()) {
            ids.add(m.getStockId());
        }
        return ids;
    }

    private static void assertDetail(Activity from, String code, String name) {
        // getNextStartedActivity removes the intent it returns, so each assertDetail call consumes
        // exactly one launch. A second pick needs its own new launch.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen dump is the failure message, which shows what was on screen when no screen
        // was started.
        assertNotNull(AppHost.screen(from), intent);
        assertEquals(MTDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen's stock is read from the MTCacheStock singleton, so a pick that
        // launched the screen without filling the cache still fails here.
        assertEquals(code, MTCacheStock.getInstance().getId());
        assertEquals(name, MTCacheStock.getInstance().getName());
    }

    @Test
    public void searchByCodeOrPinyinListsMatchesAddsOptionalAndOpensDetail() throws Exception {
        MTSearchActivity a = search();
        type(a, "600");
        // The " | " separated dump lists matching rows in order. Prefix 600 gives three stocks,
        // and 600300 is absent.
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("东海银行 | 600100 | 江南酒业 | 600200 | 长城钢铁 | 600400"));
        // The name's text view is found first and the add button through its parent, because the
        // "+" sits beside the name in the same row.
        View row = AppHost.find(a.getWindow().getDecorView(), "长城钢铁");
        ((View) row.getParent()).findViewById(R.id.search_btn_add).performClick(); // "+"
        assertTrue(saved(a).contains("600400"));

        // The initials jnjy match only 江南酒业, and a single match launches the detail screen
        // directly with no tap needed.
        type(a, "jnjy"); // one match opens its detail at once
        assertDetail(a, "600200", "江南酒业");
    }

    @Test
    public void unknownCodeIsSearchedOnlineOnlyWhenComplete() throws Exception {
        MTSearchActivity a = search();
        // A five-digit code is incomplete, so the screen shows an input-error hint and keeps the
        // online search row unclickable.
        type(a, "99999");
        View online = a.findViewById(R.id.show_search_online);
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("请输入正确的股票代码"));
        assertFalse(online.isClickable());

        // At six digits the same row offers an online search for the typed code.
        type(a, "999999");
        assertTrue(AppHost.screen(a).contains("在线搜索“999999”"));
        // The reference to online was taken earlier and is reused, because the row view is the
        // same instance after more typing.
        online.performClick(); // the server's StockSearch finds nothing either
        AppHost.run(1500);
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("抱歉，没有找到与“999999”相关的结果"));
    }

    /**
     * Depth-first search of the view tree for the first MTSearchListView, or null if there is
     * none. The instanceof check in the loop condition stops the recursion at leaf views.
     */
    private static MTSearchListView voiceList(View v) {
        if (v instanceof MTSearchListView) {
            return (MTSearchListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            MTSearchListView l = voiceList(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void searchHistoryKeepsPicksNewestFirstAndClears() throws Exception {
        MTSearchActivity a = search();
        type(a, "600");
        // Picks are tapped in the order 江南酒业, then 东海银行, to check the ordering of the stored
        // history below.
        AppHost.tapRow(a, "江南酒业");
        assertDetail(a, "600200", "江南酒业");
        type(a, "600");
        AppHost.tapRow(a, "东海银行");
        // Each history entry is "code.SH,name,initials;" with the newest pick first, so 600100
        // comes before 600200 even though it was picked second.
        assertEquals("600100.SH,东海银行,DHYH;600200.SH,江南酒业,JNJY;",
                a.getSharedPreferences("search_history_list", Context.MODE_PRIVATE).getString("history", null));
        // A fresh instance b must rebuild its history from preferences, which shows that the list
        // is stored and not kept only in memory.
        a.finish();

        MTSearchActivity b = search();
        // With an empty box the history rows come first, followed by the clear row.
        assertTrue(AppHost.screen(b), AppHost.screen(b).contains("东海银行 | 600100 | 江南酒业 | 600200 | 清除历史记录"));
        AppHost.tapRow(b, "江南酒业");
        assertDetail(b, "600200", "江南酒业");
        AppHost.tapRow(b, "清除历史记录");
        AppHost.run(500);
        assertFalse(AppHost.screen(b), AppHost.screen(b).contains("江南酒业"));
    }

    /**
     * Wraps one phrase in the Bundle shape that recognition callbacks read, a string list under
     * RESULTS_RECOGNITION.
     */
    private static Bundle heard(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return b;
    }

    @Test
    public void voiceSearchListsSpokenStocksAndAddsAll() throws Exception {
        ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers a recognition service with the matching intent filter so the package manager
        // reports speech recognition as available. Without it the screen has no recognizer to
        // start.
        pm.addServiceIfNotPresent(recognizer); // the device's speech recognizer
        pm.addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        MTSearchActivity a = search();
        a.voiceStart(); // the keyboard's voice key
        AppHost.run(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_voice_layout).getVisibility());

        // Picks up the recognizer the screen created in voiceStart, so results are fed to the same
        // listener the screen registered.
        ShadowSpeechRecognizer mic = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A partial result is delivered before the final one, the same order a recognizer reports
        // speech in.
        mic.triggerOnPartialResults(heard("东海"));
        mic.triggerOnResults(heard("东海银行"));
        AppHost.run(1000);
        // The match is searched for inside the voice list only, so a 东海银行 shown elsewhere on
        // screen cannot satisfy the assertion.
        assertNotNull(AppHost.screen(a), AppHost.find(voiceList(a.getWindow().getDecorView()), "东海银行"));
        assertEquals(View.VISIBLE, a.mAddAllStocks.getVisibility());
        a.mAddAllStocks.performClick(); // 全部加入自选
        AppHost.run(500);
        assertTrue(saved(a).toString(), saved(a).contains("600100"));
    }
}
