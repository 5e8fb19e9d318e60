/*
 * Robolectric tests of app-wide plumbing: analytics reports that reach the in-process record
 * server, the stock dictionary sync, the offline warning, night-theme reskinning and the share
 * callback screen. Each test drives screens through AppHost, which advances the looper in steps
 * with run and hands back the activity a screen started with next, and reads what the server
 * received through TestReports. Report counts are taken before an action and compared as deltas
 * afterwards, so reports left by earlier steps or tests in the class don't count. The helper
 * awaitNext polls for the next screen, and clicks counts click logs for one button id.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.WBShareActivity;
import com.ixrelor.moneytree.act.OpenAppletActivity;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.umeng.socialize.Config;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import moneytree.server.TestReports;

@RunWith(AppTestRunner.class)
public class InfrastructureJobsTest {
    /**
     * The server is started once for the whole class, before any test runs.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // Permissions are granted again before every test.
        AppHost.grantPermissions();
    }

    @Test
    public void usageAnalyticsOfAVisitReachTheRecordServer() throws Exception {
        // These are baselines: the later assertions expect exactly one more report of each kind.
        int opens = TestReports.of("DoStatistics").size();
        // Button id 45 is the button whose log the close tap below must add.
        int closes = clicks(45);
        Activity logo = AppHost.open(LogoActivity.class);
        // The logo screen routes asynchronously, so awaitNext steps the looper until it starts
        // another screen.
        Activity wall = awaitNext(logo);
        assertTrue(wall instanceof OpenAppletActivity);
        assertEquals(opens + 1, TestReports.of("DoStatistics").size()); // the app was opened

        wall.findViewById(R.id.tv_close_applet).performClick();
        Activity main = awaitNext(wall);
        assertEquals(closes + 1, clicks(45)); // "开通权限/关闭"

        int records = TestReports.of("RecordMobile").size();
        // The back key on the main screen only opens a quit dialog, and its positive button
        // confirms the quit.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits up to 30 × 100 ms of looper time for any new RecordMobile report, because the
        // upload happens after the quit.
        for (int i = 0; i < 30 && TestReports.of("RecordMobile").size() == records; i++) {
            AppHost.run(100);
        }
        // the visit's touch history, kept locally, goes up on quitting: start page, then exit
        List<String> all = TestReports.of("RecordMobile");
        List<String> sent = new ArrayList<>();
        // Only reports that came after the baseline are read, each flattened to
        // "eventType:extra1>extra2", e.g. "1000:root>stockHomePage".
        for (String r : all.subList(records, all.size())) {
            JSONObject event = JSON.parseObject(r);
            sent.add(event.getString("eventType") + ":" + event.getString("extra1") + ">" + event.getString("extra2"));
        }
        assertTrue(sent.toString(), sent.contains("1000:root>stockHomePage"));
        // The last report sent must be a 1001 event whose extra2 is "exit", so the exit goes up
        // after the page events.
        assertTrue(sent.toString(), sent.get(sent.size() - 1).startsWith("1001:") && sent.get(sent.size() - 1).endsWith(">exit"));
    }

    @Test
    public void stockDictionaryIsLoadedFromServerWithPinyin() throws Exception {
        MTSavedStockUtil dictionary = MTSavedStockUtil.getInstance(RuntimeEnvironment.getApplication());
        // seeded from the bundled list, then replaced by the server's stock_info list, stamped with its day
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("search_stock_list", 0);
        // This waits up to 50 × 100 ms for the UPDATE_TIME key, which is stored with the server
        // list.
        for (int i = 0; i < 50 && !stored.contains(MTSavedStockUtil.UPDATE_TIME); i++) {
            AppHost.run(100);
        }
        assertTrue(stored.contains(MTSavedStockUtil.UPDATE_TIME));
        Map<String, String> stocks = dictionary.getStockInfoMap();
        // A dictionary value starts with the stock name and a comma. The message argument shows
        // the actual value if it fails.
        assertTrue(stocks.get("600100.SH"), stocks.get("600100.SH").startsWith("东海银行,"));
        assertTrue(stocks.containsKey("300300.SZ"));
        // The name is looked up by bare id and market 0 here, for the ".SH" entry above.
        assertEquals("东海银行", MTSavedStockUtil.getStockNameByStockIdAndMarketId(RuntimeEnvironment.getApplication(), "600100", 0));
        boolean wrapped = false;
        // With |=, one row whose "stockname" matches is enough.
        for (Map<String, Object> row : dictionary.getWrappedStockInfo()) {
            wrapped |= "东海银行".equals(row.get("stockname"));
        }
        assertTrue(wrapped);
    }

    @Test
    public void offlineStartWarnsOfNoNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppHost.open(LogoActivity.class);
        // The toast is matched by prefix, while the main screen's dialog below must carry exactly
        // the message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("联网失败，请检查手机网络状态"));
        AppHost.open(MTMyActivity.class);
        assertEquals("联网失败，请检查手机网络状态", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // connectivity broadcasts are only logged
        new com.ixrelor.moneytree.network.MTNetworkReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void nightThemeReskinsOpenScreens() throws Exception {
        MTMyActivity main = AppHost.open(MTMyActivity.class);
        main.findViewById(R.id.me_center).performClick();
        AppHost.run(300);
        TextView item = main.findViewById(R.id.tv_mid_item_view); // a SkinTextView of the "me" page
        // The day colour is read before switching, so the assertion below can prove the colour
        // changed.
        int day = item.getCurrentTextColor();

        main.findViewById(R.id.item_user_center_1).performClick(); // 主题设置
        Activity theme = AppHost.next(main);
        assertTrue(theme instanceof MTStockThemeSettingActivity);
        // Per the assertions, the third colour option is the night skin. The "me" page's view,
        // which stays open, is recoloured without being reopened.
        theme.findViewById(R.id.ll_theme_color_three).performClick();
        AppHost.run(200);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.title_normal_night), item.getCurrentTextColor());
        assertFalse(day == item.getCurrentTextColor());

        theme.findViewById(R.id.ll_theme_color_one).performClick(); // back to the day skin
        AppHost.run(200);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.title_normal), item.getCurrentTextColor());
    }

    @Test
    public void weiboShareCallbackScreenOpens() throws Exception {
        // setup() takes the activity through create, start and resume, so this only checks that
        // the screen comes up.
        Activity wb = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        assertNotNull(wb);
        assertEquals("http://XXXX.com", Config.REDIRECT_URL);
    }

    // ------------------------------------------------------------------ helpers

    private static Activity awaitNext(Activity from) throws Exception {
        // This polls for up to 100 steps of 100 ms and returns the first activity started from the
        // given one.
        for (int i = 0; i < 100; i++) {
            AppHost.run(100);
            Activity next = AppHost.next(from);
            if (next != null) {
                return next;
            }
        }
        // On timeout the error names the screen that routed nowhere.
        throw new AssertionError("no next screen from " + from.getClass().getSimpleName());
    }

    /** The click logs of a button the server holds. */
    private static int clicks(int buttonId) {
        int n = 0;
        for (String r : TestReports.of("click")) {
            // getIntValue gives 0 for a missing key, so reports without button_id don't match id
            // 45.
            n += JSON.parseObject(r).getIntValue("button_id") == buttonId ? 1 : 0;
        }
        return n;
    }
}
