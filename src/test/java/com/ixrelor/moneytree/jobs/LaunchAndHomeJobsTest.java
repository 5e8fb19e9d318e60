/*
 * Robolectric tests of start-up routing, the main tab shell, and the panels and gates of the home
 * tab. Accounts are set up with signIn and buy, which record purchases in the test shop and make
 * the app reload the user's classes. remember writes the encrypted credentials the launcher reads,
 * and relaunch opens LogoActivity and polls for the screen it routes to. Many checks read the next
 * started activity, which is queued app-wide, so drainStarted empties that queue before each tap.
 * The class level bought decides where a feature leads: with none, gated items open the applet
 * wall or the limited screen, and levels 1 and 2 unlock further H5 pages and native screens.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.ExceedStockDetailActivity;
import com.ixrelor.moneytree.act.GlodStockDetailActivity;
import com.ixrelor.moneytree.act.GlodStockLimitedActivity;
import com.ixrelor.moneytree.act.OpenAppletActivity;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.bean.events.ChangePageEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.home.MTFunctionDescription;
import com.ixrelor.moneytree.fragment.home.MTHomeFragment;
import com.ixrelor.moneytree.fragment.home.MTHomeModelFunction;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.MTConst;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;


@RunWith(AppTestRunner.class)
public class LaunchAndHomeJobsTest {
    /**
     * Every test account uses this password, so passing remember a different one stands in for a
     * password changed on the server.
     */
    private static final String PASSWORD = "abc123";

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    // ------------------------------------------------------------------ launch

    @Test
    public void relaunchSignsInAgainAndOpensMainForUserWithClass() throws Exception {
        // Level 1 means one class is bought, so the silent sign-in at relaunch should find the
        // user in the gold class.
        signIn("13901000001", 1);
        remember("13901000001", PASSWORD);
        // relaunch returns the routing intent, so the target is compared by class name.
        assertEquals(MTMyActivity.class.getName(), relaunch().getComponent().getClassName());
        assertTrue(UserManagerHelper.isJoinGoldClass());
    }

    @Test
    public void relaunchSendsUserWithoutClassToAppletWall() throws Exception {
        // Level 0 buys nothing: the user signs in but has no class.
        signIn("13901000002", 0);
        remember("13901000002", PASSWORD);
        assertEquals(OpenAppletActivity.class.getName(), relaunch().getComponent().getClassName());
        assertTrue(MTUserInfoManager.isLogin());
        assertFalse(UserManagerHelper.isJoinClass());
    }

    @Test
    public void relaunchWithRefusedPasswordSignsOutAndShowsAppletWall() throws Exception {
        signIn("13901000003", 1);
        remember("13901000003", "wrong1"); // the password was changed elsewhere
        // The refused sign-in leaves the user logged out and shows the server's message as a
        // toast.
        assertEquals(OpenAppletActivity.class.getName(), relaunch().getComponent().getClassName());
        assertFalse(MTUserInfoManager.isLogin());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ main shell

    @Test
    public void mainShellSwitchesTabsByClickPageIndexAndEvent() throws Exception {
        AppHost.grantPermissions();
        // The controller is kept so that a later intent can be delivered to the same activity
        // through newIntent.
        ActivityController<MTMyActivity> controller = Robolectric.buildActivity(MTMyActivity.class).setup();
        MTMyActivity main = controller.get();
        AppHost.run(500);
        assertShown(main, "MTHomeFragment");
        // These are parallel arrays. Each tap must leave exactly one fragment shown, with the tag
        // at the same index, and the order ends back on the home tab.
        int[] tabs = {R.id.optional, R.id.market, R.id.info, R.id.me_center, R.id.homepage};
        String[] fragments = {"MTFavoriteFragment", "MTMarketFragment", "MTNewsFragment", "MeCenterFragment", "MTHomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppHost.run(300);
            assertShown(main, fragments[i]);
        }
        // PAGE_INDEX 1 in a new intent selects the favourites tab.
        Intent toOptional = new Intent(main, MTMyActivity.class).putExtra(MTMyActivity.PAGE_INDEX, 1);
        controller.newIntent(toOptional);
        AppHost.run(300);
        assertShown(main, "MTFavoriteFragment");
        // A ChangePageEvent with 3 posted on the default EventBus selects the market tab.
        EventBus.getDefault().post(new ChangePageEvent(3));
        AppHost.run(300);
        assertShown(main, "MTMarketFragment");
    }

    @Test
    public void backOnMainAsksToQuitAndQuittingLogsTheExitAndEndsTheProcess() throws Exception {
        AppHost.grantPermissions();
        MTMyActivity main = AppHost.open(MTMyActivity.class);
        // This baseline counts exit records by extra2, as the helper below does.
        int exits = exitRecords();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        // Back alone doesn't finish the main screen; it only asks.
        assertFalse(main.isFinishing());

        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(500);
        // Confirming kills the process. The shadow records the kill instead of ending the test
        // JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The exit record can reach the server after the kill, so this waits up to 3 s for the
        // count to move.
        for (int i = 0; i < 30 && exitRecords() == exits; i++) {
            AppHost.run(100);
        }
        assertEquals(exits + 1, exitRecords());
    }

    @Test
    public void mainRecreatedBySystemRestartsFromLogo() throws Exception {
        signIn("13901000004", 1);
        AppHost.grantPermissions();
        ActivityController<MTMyActivity> first = Robolectric.buildActivity(MTMyActivity.class).setup();
        Bundle saved = new Bundle();
        // The first instance's state is saved into a bundle, as before the system recreates an
        // activity.
        first.saveInstanceState(saved);
        // The queue is drained so assertNext sees only what the recreated activity starts.
        drainStarted();
        // An instance created from saved state finishes at once and starts LogoActivity instead of
        // restoring itself.
        MTMyActivity again = Robolectric.buildActivity(MTMyActivity.class).create(saved).get();
        assertTrue(again.isFinishing());
        AppHost.assertNext(again, LogoActivity.class);
    }

    // ------------------------------------------------------------------ home

    @Test
    public void homeBannerShowsAdsAndOpensTheAdLink() throws Exception {
        MTMyActivity main = home("13901000010", 0);
        View banner = main.findViewById(R.id.auto_poster_main_common);
        View image = banner.findViewById(R.id.iv_banner);
        assertNotNull(image);
        // The home load already started activities, so they are cleared before the tap under test.
        drainStarted();
        image.performClick();
        Intent h5 = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), h5.getComponent().getClassName());
        // The ad link travels in the "Base_url" extra. The message argument shows it if it lacks
        // the news path.
        assertTrue(h5.getStringExtra("Base_url"), h5.getStringExtra("Base_url").contains("/content/news/"));
    }

    @Test
    public void homeTileOpensIndexDetail() throws Exception {
        MTMyActivity main = home("13901000011", 0);
        ViewGroup tiles = main.findViewById(R.id.home_stock_quotes);
        drainStarted();
        // The third tile (index 2) is the one for 399006, and the tap leaves that id in the
        // MTCacheStock singleton.
        tiles.getChildAt(2).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MTDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("399006", MTCacheStock.getInstance().getId());
    }

    @Test
    public void homeDiagnoseCounterShowsServerCountAndDiagnoseIsGated() throws Exception {
        MTMyActivity main = home("13901000012", 0);
        // The counter is read as its nine digits and parsed as a long, so leading zeros don't
        // matter.
        String digits = digits(main);
        assertTrue(digits, Long.parseLong(digits) > 0);
        click(main, R.id.rl_home_diagnose_2);
        // With no class, the diagnose entry leads to the applet wall.
        AppHost.assertNext(main, OpenAppletActivity.class);

        // After a level 1 purchase the same area opens the diagnose H5 page.
        buy("13901000012", 1);
        click(main, R.id.et_diagnose_ids);
        Intent h5 = AppHost.assertNext(main, CommonH5Activity.class);
        assertEquals(MTConst.H5Url.H5_diagnose_Url, h5.getStringExtra("Base_url"));
        // the count grows with the diagnoses served, not with its reading
        MTHomeFragment homeTab = (MTHomeFragment) main.getSupportFragmentManager().findFragmentByTag("MTHomeFragment");
        // Asking for the count again without a new diagnosis must leave every digit as it was.
        homeTab.getDiagnoseCount();
        AppHost.run(500);
        assertEquals(digits, digits(main));
        // Fetching the diagnose page for stock 600100 serves one diagnosis, and the count read
        // after it must be exactly one higher.
        String page = WebBridgeJobsTest.h5Page(h5, "?stockid=600100");
        assertTrue(page, page.contains("东海银行 600100 综合评分"));
        homeTab.getDiagnoseCount();
        AppHost.run(500);
        assertEquals(Long.parseLong(digits) + 1, Long.parseLong(digits(main)));
    }

    @Test
    public void homeFeatureGridIsGatedByGoldClass() throws Exception {
        MTMyActivity main = home("13901000013", 0);
        // The top-line item is open to everyone; the other three need a class.
        click(main, R.id.tv_home_fg_h5_1);
        Intent topLine = AppHost.assertNext(main, CommonH5Activity.class);
        assertEquals(MTConst.H5Url.H5_Home_TopLine_Url, topLine.getStringExtra("Base_url"));
        assertTrue(WebBridgeJobsTest.h5Page(topLine, "").contains("沪指震荡走高，成交温和放大"));
        for (int id : new int[]{R.id.tv_home_fg_h5_2, R.id.tv_home_fg_h5_3, R.id.tv_home_fg_h5_4}) {
            click(main, id);
            AppHost.assertNext(main, GlodStockLimitedActivity.class);
        }

        buy("13901000013", 1);
        click(main, R.id.tv_home_fg_h5_2);
        Intent bang = AppHost.assertNext(main, CommonH5Activity.class);
        assertEquals(MTConst.H5Url.H5_Home_StockBang_Url, bang.getStringExtra("Base_url"));
        String page = WebBridgeJobsTest.h5Page(bang, ""); // the stocks by diagnosis score, best first
        // This checks the first list item and the start of the second, so the order by score is
        // checked as well as the contents.
        assertTrue(page, page.contains("<ul><li>明光电子 002400 评分 99.0 +9.65% 持仓</li><li>新能电池 300300"));
        click(main, R.id.tv_home_fg_h5_3);
        assertEquals(MTConst.H5Url.H5_Home_RiskBang_Url, AppHost.assertNext(main, CommonH5Activity.class).getStringExtra("Base_url"));
        click(main, R.id.tv_home_fg_h5_4);
        // At level 1 the fourth item opens the native gold-stock detail screen rather than a page.
        AppHost.assertNext(main, GlodStockDetailActivity.class);
    }

    @Test
    public void homeAdvancedPanelShowsForClassMembersAndGatesAdvancedItems() throws Exception {
        MTMyActivity main = home("13901000014", 0);
        View panel = main.findViewById(R.id.rl_exceed_home_fg_root);
        // Without a class the advanced panel is gone.
        assertEquals(View.GONE, panel.getVisibility());

        buy("13901000014", 1);
        // buy waits for the class map to fill, and the panel shows on the open screen without
        // reopening it.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // At level 1, items 1 and 3 both lead to the advanced H5 page.
        click(main, R.id.tv_home_fg_exceed_1);
        assertEquals(MTConst.H5Url.H5_Advanced_Url, AppHost.assertNext(main, CommonH5Activity.class).getStringExtra("Base_url"));
        click(main, R.id.tv_home_fg_exceed_3);
        assertEquals(MTConst.H5Url.H5_Advanced_Url, AppHost.assertNext(main, CommonH5Activity.class).getStringExtra("Base_url"));

        // With level 2 also bought, item 2 opens hot spots, item 5 opens the daily trading page
        // with "2" appended, and item 3 opens the native exceed detail screen.
        buy("13901000014", 2);
        click(main, R.id.tv_home_fg_exceed_2);
        Intent hotSpot = AppHost.assertNext(main, CommonH5Activity.class);
        assertEquals(MTConst.H5Url.H5_Home_HotSpot_Url, hotSpot.getStringExtra("Base_url"));
        assertTrue(WebBridgeJobsTest.h5Page(hotSpot, "").contains("<li>科技 +4.53% 领涨 明光电子</li>"));
        click(main, R.id.tv_home_fg_exceed_5);
        assertEquals(MTConst.H5Url.H5_Home_Daily_Trading_Url + "2",
                AppHost.assertNext(main, CommonH5Activity.class).getStringExtra("Base_url"));
        click(main, R.id.tv_home_fg_exceed_3);
        AppHost.assertNext(main, ExceedStockDetailActivity.class);

        UserManagerHelper.LoginOutConfig(main); // log out: the panel goes
        // Hiding after logout is asynchronous, so this waits up to 3 s.
        for (int i = 0; i < 30 && panel.getVisibility() == View.VISIBLE; i++) {
            AppHost.run(100);
        }
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void legacyHomeModuleScreensShowTheGridAndEachFunctionsDescription() throws Exception {
        // Both screens are opened directly by intent. Empty "show" and "all" lists are enough for
        // the grid to get an adapter.
        Activity functions = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MTHomeModelFunction.class)
                .putParcelableArrayListExtra("show", new ArrayList<MainmenuItems>())
                .putParcelableArrayListExtra("all", new ArrayList<MainmenuItems>()));
        assertNotNull(((GridView) functions.findViewById(R.id.home_shows_grid)).getAdapter());
        // Function id 9 must show a description starting with "选股视频".
        Activity pickVideo = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MTFunctionDescription.class)
                .putExtra(MTFunctionDescription.ID, 9));
        String text = ((TextView) pickVideo.findViewById(R.id.function_description)).getText().toString();
        assertTrue(text, text.startsWith("选股视频"));
    }

    @Test
    public void homeTutorNewsNewsFlashAndSearchOpenTheirScreens() throws Exception {
        MTMyActivity main = home("13901000015", 0);
        // The screen's text is gathered once, and both the tutor item and the news flash must
        // appear in it.
        String screen = AppHost.screen(main);
        assertTrue(screen, screen.contains("导师说：回调中如何布局"));
        assertTrue(screen, screen.contains("沪指半日涨0.5%"));
        // A flash shows 4 lines collapsed. The height check makes sure the view is laid out before
        // it is tapped, and after the tap the limit is 100.
        assertEquals(4, ((TextView) main.findViewById(R.id.newsflash_content)).getMaxLines()); // starts collapsed
        assertTrue(main.findViewById(R.id.content_linear).getHeight() > 0);
        main.findViewById(R.id.content_linear).performClick(); // a flash expands on tap
        assertEquals(100, ((TextView) main.findViewById(R.id.newsflash_content)).getMaxLines());
        drainStarted();
        ((ViewGroup) main.findViewById(R.id.recycler_tutor_view)).getChildAt(0).performClick();
        AppHost.assertNext(main, MTNewsActivity.class);
        // the search icon of the home head
        drainStarted();
        // The search icon is the view tagged 1 inside the home title.
        main.findViewById(R.id.home_title).findViewWithTag(1).performClick();
        AppHost.assertNext(main, MTSearchActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** A fresh account, signed in; with level > 0 it bought a class of that level. */
    private static void signIn(String phone, int level) {
        // This signs in with the shared password, and a class is bought only for a level above 0.
        AppHost.login(phone, PASSWORD);
        if (level > 0) {
            buy(phone, level);
        }
    }

    /** Records a purchase of a class of that level and reloads the user's classes, as the app does. */
    private static void buy(String phone, int level) {
        // The order uses level both as its own id and as the class id and level, so levels 1 and 2
        // are separate purchases.
        moneytree.server.TestShop.buy(phone, "{\"id\":" + level + ",\"pay_status\":\"1\",\"ctime\":\"Mar 01, 2024 10:00:00 AM\","
                + "\"userClass\":{\"id\":" + level + ",\"level\":" + level + ",\"otime\":\"2099-01-01 00:00:00\"}}");
        // After reloading the classes, this waits up to 5 s until authClassMap holds at least
        // level entries, e.g. two after buying level 2 on top of level 1.
        UserManagerHelper.getUserBuyClass();
        for (int i = 0; i < 50 && UserManagerHelper.authClassMap.size() < level; i++) {
            AppHost.run(100);
        }
    }

    /** What the login screen keeps for the next start. */
    private static void remember(String phone, String password) throws Exception {
        // Both values are encrypted with AESClientUtil under the keys "phoneNum" and "phonePsd".
        SavePreference.save(RuntimeEnvironment.getApplication(), "phoneNum", AESClientUtil.Encrypt(phone));
        SavePreference.save(RuntimeEnvironment.getApplication(), "phonePsd", AESClientUtil.Encrypt(password));
    }

    /** Starts the app again from its launcher and returns the screen it routes to. */
    private static Intent relaunch() throws Exception {
        AppHost.grantPermissions();
        // The queue is drained first, so the first intent found after the logo screen opens is its
        // route.
        drainStarted();
        Activity logo = AppHost.open(LogoActivity.class);
        Intent next = null;
        // This waits up to 100 × 100 ms for the logo screen to start something.
        for (int i = 0; i < 100 && next == null; i++) {
            AppHost.run(100);
            next = shadowOf(logo).getNextStartedActivity();
        }
        assertNotNull("LogoActivity routed nowhere", next);

        return next;
    }

    /** The main screen of a fresh signed-in user, its home filled from the server. */
    private static MTMyActivity home(String phone, int level) throws Exception {
        signIn(phone, level);
        AppHost.grantPermissions();
        MTMyActivity main = AppHost.open(MTMyActivity.class);
        // Two seconds of looper time let the home tab's server loads fill its views.
        AppHost.run(2000);
        return main;
    }

    /** The activities started so far are global to the app: forget them before a tap. */
    private static void drainStarted() {
        // Each call removes one queued intent; the empty loop stops once none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static void click(Activity activity, int id) {
        // Every helper tap starts from an empty queue of started activities.
        drainStarted();
        activity.findViewById(id).performClick();
    }

    private static void assertShown(FragmentActivity activity, String tag) {
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A tab counts as shown when it is added and not hidden. A second such fragment fails
            // with both tags named.
            if (f.isAdded() && !f.isHidden()) {
                assertNull("two tabs shown: " + f.getTag() + ", " + (shown == null ? "" : shown.getTag()), shown);
                shown = f;
            }
        }
        assertNotNull(shown);
        assertEquals(tag, shown.getTag());
    }

    /** Exit events (page "exit") the record server holds. */
    private static int exitRecords() {
        int n = 0;
        for (String r : moneytree.server.TestReports.of("RecordMobile")) {
            n += "exit".equals(com.alibaba.fastjson.JSON.parseObject(r).getString("extra2")) ? 1 : 0;
        }
        return n;
    }

    /** The nine digits of the "times recorded" counter. */
    private static String digits(Activity main) {
        ViewGroup root = main.findViewById(R.id.ll_home_diagnose_count);
        StringBuilder sb = new StringBuilder();
        // The digits are TextViews tagged "0" to "8", joined in tag order.
        for (int i = 0; i < 9; i++) {
            sb.append(((TextView) root.findViewWithTag("" + i)).getText());
        }
        return sb.toString();
    }
}
