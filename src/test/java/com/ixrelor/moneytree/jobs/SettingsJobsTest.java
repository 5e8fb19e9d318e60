/*
 * Walks the Me tab and its linked screens on the home activity: theme choice, cache clearing,
 * feedback, rating, About and its debug menu, the privacy dialog, the disclaimer, the drawer menu
 * and the timed rating prompt. Most tests start from me(), tap a row through click() and follow
 * the launched screen with AppHost.next. click() first drains the started-activity queue so that
 * the next intent read comes from that tap alone. Skins, login, debug flags and preferences are
 * static or persistent, so dayTheme resets the skin after each test and some tests log in or out
 * first to set the state they need.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTAboutMoneytreeActivity;
import com.ixrelor.moneytree.MTAboutMoneytreeDetailActivity;
import com.ixrelor.moneytree.MTExceptionsPopupWindow;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyOpinionFeedbackActiviy;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.dialog.PrivacyDialog;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTAppSettingActivity;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTRecord;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.view.MTGradeDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import moneytree.server.TestFeedback;

@RunWith(AppTestRunner.class)
public class SettingsJobsTest {

    /**
     * One server is started for the whole class. Feedback, login and the privacy page are all
     * served by it.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    /**
     * Runs after every test, so a night skin chosen in one test cannot change colours asserted in
     * a later one.
     */
    @After
    public void dayTheme() {
        // statics outlive the test: back to the default theme
        SkinManager.getInstance().changeSkin("");
    }

    /** The home screen with the Me tab chosen. */
    private static Activity me() throws Exception {
        // Opening the home screen can itself start screens, which click() later discards.
        Activity home = AppHost.open(MTMyActivity.class);
        AppHost.run(500);
        // Tapping me_center switches to the Me tab, where the item_user_center_N rows live.
        home.findViewById(R.id.me_center).performClick();
        AppHost.run(300);
        return home;
    }

    /** Clicks the view, after dropping screens started before (e.g. during login). */
    private static void click(Activity activity, int id) {
        // getNextStartedActivity pops one intent per call, so this empties the queue. Otherwise a
        // later read could return a screen started by login or by opening the activity instead of
        // by this tap.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            continue;
        }
        activity.findViewById(id).performClick();
        AppHost.run(300);
    }

    @Test
    public void themeNightIsChosenStoredAndShownAppWide() throws Exception {
        Activity home = me();
        click(home, R.id.item_user_center_1);
        Activity theme = AppHost.next(home);
        assertTrue(theme instanceof MTStockThemeSettingActivity);
        // The third colour option is the night skin. Its marker tv_select3 shows and the first
        // option's marker hides.
        click(theme, R.id.ll_theme_color_three);
        assertEquals(View.VISIBLE, theme.findViewById(R.id.tv_select3).getVisibility());
        assertEquals(View.GONE, theme.findViewById(R.id.tv_select1).getVisibility());
        assertEquals("night", SkinManager.getInstance().getSuffix());
        // getThemeColor is static, so the choice is read process-wide, not from this screen.
        assertEquals(android.graphics.Color.BLACK, MTStockThemeSettingActivity.getThemeColor());
        // the header title turns light on the night skin's dark header
        assertEquals(theme.getResources().getColor(R.color.title_normal_night),
                ((TextView) theme.findViewById(R.id.id_head_view_title)).getCurrentTextColor());
        // a skinned view now takes the night twin of its colour
        View row = new View(theme);
        // The tag reads "skin:" followed by the colour name and the attribute. injectSkin then
        // sets background to bg_color_normal's night variant, as the next assertion checks.
        row.setTag("skin:bg_color_normal:background");
        SkinManager.getInstance().injectSkin(row);
        assertEquals(theme.getResources().getColor(R.color.bg_color_normal_night),
                ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor());
        // the choice is kept: the screen opens on it again
        Activity again = AppHost.open(theme.getIntent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_select3).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A subfolder file is used so the clearing must also reach nested folders.
        File junk = new File(app.getCacheDir(), "img/junk.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // Writes 2048 bytes so the size shown before clearing is at least a kilobyte and ends
            // in "KB".
            out.write(new byte[2048]);
        }
        Activity home = me();
        TextView size = home.findViewById(R.id.item_user_center_5).findViewById(R.id.tv_right_item_view);
        assertTrue(size.getText().toString(), size.getText().toString().endsWith("KB"));
        click(home, R.id.item_user_center_5);
        assertFalse(junk.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        // After clearing, the same text view now reads "0B", so the row is refreshed in place.
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        // Feedback needs a logged-in user. See feedbackNeedsLogin for the logged-out path.
        AppHost.login("13908000001", "abc123");
        Activity home = me();
        click(home, R.id.item_user_center_7);
        Activity form = AppHost.next(home);
        assertTrue(String.valueOf(form), form instanceof MTMyOpinionFeedbackActiviy);
        EditText question = form.findViewById(R.id.question_edit);
        // Records the field's real focus before typing, because the form reads the current focus
        // and the host answers only what was set.
        realFocus(form);
        question.setText("行情刷新太慢");
        ((EditText) form.findViewById(R.id.et_mail)).setText("bad-mail");
        click(form, R.id.submit_btn);
        assertEquals("请输入正确的邮箱号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_mail)).setText("u1@example.com");
        click(form, R.id.submit_btn);
        // Polls for up to 30 × 100 = 3000 of host time. The form finishes only after the server
        // replies, and the loop exits early once it does.
        for (int i = 0; i < 30 && !form.isFinishing(); i++) {
            AppHost.run(100);
        }
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // Checks on the server side that the typed text arrived in the "evaluate" field, not just
        // that the form closed.
        assertTrue(TestFeedback.has("evaluate", "行情刷新太慢"));
    }

    @Test
    public void feedbackBackClosesWithTheFieldFocused() throws Exception {
        Activity form = AppHost.open(MTMyOpinionFeedbackActiviy.class);
        // The question field holds focus as the form opens, and realFocus also hands that to the
        // host for the back key below.
        assertEquals(R.id.question_edit, realFocus(form).getId());
        // Back is sent as a key event, not through onBackPressed, because the form handles it in
        // onKeyDown while the field has focus.
        form.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(form.isFinishing());
    }

    /** The host's getCurrentFocus answers only what a test sets: the window's real focus, as on a device. */
    private static View realFocus(Activity activity) {
        // findFocus walks down from the decor view to the focused view, or returns null if nothing
        // has focus.
        View focused = activity.getWindow().getDecorView().findFocus();
        shadowOf(activity).setCurrentFocus(focused);
        return focused;
    }

    @Test
    public void feedbackNeedsLogin() throws Exception {
        // Logs out explicitly, since login state from an earlier test can still be present.
        MTUserInfoManager.getInstance().logout();
        Activity home = me();
        click(home, R.id.item_user_center_7);
        // A logged-out tap must start nothing and show a dialog instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rateOpensTheAppStorePage() throws Exception {
        Activity home = me();
        click(home, R.id.item_user_center_8);
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store page is addressed by this app's own package name through a market: URI.
        assertEquals("market://details?id=" + home.getPackageName(), market.getDataString());
    }

    @Test
    public void aboutShowsVersionAndTeam() throws Exception {
        Activity home = me();
        click(home, R.id.item_user_center_9);
        Activity about = AppHost.next(home);
        // The version label is " V" followed by the version name, taken from the same MTConst call
        // the screen uses.
        assertTrue(AppHost.screen(about), AppHost.screen(about).contains(" V" + MTConst.getAppVersionName(about)));
        click(about, R.id.moneytree_team_btn);
        Activity team = AppHost.next(about);
        assertTrue(team instanceof MTAboutMoneytreeDetailActivity);
        String screen = AppHost.screen(team);
        assertTrue(screen, screen.contains("团队介绍") && screen.contains(team.getString(R.string.string_about_moneytree_team_content)));
        // The team page hides the history section and lays out the team section with a real
        // height.
        assertEquals(View.GONE, team.findViewById(R.id.ll_history).getVisibility());
        assertTrue(team.findViewById(R.id.ll_team).getHeight() > 0);
    }

    @Test
    public void aboutDebugMenuSwitchesOnlyWithinTheServerSetting() throws Exception {
        // The server address the test run was started with, which the debug menu's test-server
        // entry must keep.
        String server = System.getProperty(MTConst.SERVER_PROPERTY);
        Activity about = AppHost.open(MTAboutMoneytreeActivity.class);
        // Without the logo taps, the history button just opens the history page.
        click(about, R.id.moneytree_history_btn); // without the five taps: the history page
        assertTrue(AppHost.next(about) instanceof MTAboutMoneytreeDetailActivity);
        // Item 0 turns debugging on and keeps the run's server as the prefix of both the API and
        // the record addresses.
        debugMenu(about).clickOnItem(0); // 测试：12服务器
        assertTrue(MTConst.DEBUG);
        assertTrue(MTConst.SERVER_IP, MTConst.SERVER_IP.startsWith(server));
        assertTrue(MTRecord.RECOERD_IP, MTRecord.RECOERD_IP.startsWith(server));
        // Item 2 turns debugging off and sets the API address to MTConst.server with an empty
        // host, the value compared below.
        debugMenu(about).clickOnItem(2); // 正式：无LOG
        assertFalse(MTConst.DEBUG);
        assertEquals(MTConst.server("", MTConst.ACTION_PREFIX), MTConst.SERVER_IP);
    }

    /** The debug menu: five taps on the logo, then the history button. */
    private static org.robolectric.shadows.ShadowAlertDialog debugMenu(Activity about) {
        // The five logo taps arm the menu, and each later call repeats them because the two uses
        // above each open a fresh menu.
        for (int i = 0; i < 5; i++) {
            click(about, R.id.moneytree_img);
        }
        click(about, R.id.moneytree_history_btn);
        // With the menu armed, the history button starts no screen, which shows the tap went to
        // the menu.
        assertNull(shadowOf(about).getNextStartedActivity());
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return shadowOf(menu);
    }

    @Test
    public void privacyPolicyConfirmRecordsConsent() throws Exception {
        Activity home = me();
        click(home, R.id.item_user_center_10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_title_privacy_dialog);
        assertTrue(title.getText().toString().endsWith("隐私政策"));
        // Reads the URL the dialog's WebView loaded: the run's server address plus the policy
        // path.
        String policy = shadowOf((WebView) dialog.findViewById(R.id.web_view_privacy)).getLastLoadedUrl();
        assertEquals(System.getProperty(MTConst.SERVER_PROPERTY) + "web/protocol/privacyPolicy.html", policy);
        // Fetches that URL from the server, so the check fails if the page is missing there and
        // not only if the URL is wrong.
        assertTrue(WebBridgeJobsTest.fetch(policy).contains("<title>隐私政策</title>"));
        // Consent is unset before confirming, so the later true can only come from this tap.
        assertFalse(SavePreferenceUtil.getBoolean(home, PrivacyDialog.AgreePrivacyTag));
        dialog.findViewById(R.id.tv_sure_privacy_dialog).performClick();
        AppHost.run(200);
        assertTrue(SavePreferenceUtil.getBoolean(home, PrivacyDialog.AgreePrivacyTag));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void disclaimerIsShownOnceOnFirstLoadAndAgreeingLeadsToLogin() throws Exception {
        MTMyActivity home = AppHost.open(MTMyActivity.class);
        // Drains launches from opening the screen so that the next read is from onFirstLoad.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        home.onFirstLoad();
        Activity disclaimer = AppHost.next(home);
        assertTrue(String.valueOf(disclaimer), disclaimer instanceof MTExceptionsPopupWindow);
        WebView page = disclaimer.findViewById(R.id.exceptions_body);
        // The disclaimer loads a bundled asset page rather than a server page.
        assertEquals("file:///android_asset/exceptions_black_text.html", shadowOf(page).getLastLoadedUrl());
        click(disclaimer, R.id.exceptions_agree);
        // Agreeing leads to the login screen and closes the disclaimer.
        assertEquals(MTLoginActivity.class.getName(), shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(disclaimer.isFinishing());
        // A second call starts nothing, so the shown-once flag set by the first call is kept.
        home.onFirstLoad(); // only the first time
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void drawerMenuOpensSettingsDisclaimerAndComplaintPhone() throws Exception {
        Activity home = AppHost.open(MTMyActivity.class);
        ListView menu = home.findViewById(R.id.lv_menu);
        // Item positions 0, 5 and 6 lead to settings, the disclaimer and a dial intent, checked in
        // that order.
        menu.performItemClick(null, 0, 0);
        assertEquals(MTAppSettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 5, 5);
        Activity disclaimer = AppHost.next(home);
        assertTrue(AppHost.screen(disclaimer), AppHost.screen(disclaimer).contains("免责条款"));
        menu.performItemClick(null, 6, 6);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the tel: scheme is checked; the number itself is not asserted.
        assertTrue(dial.getDataString().startsWith("tel:"));
    }

    @Test
    public void ratePromptComesAfterThreeDaysOfAVersionAndNotAfterRating() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 4 × 24 × 3600 × 1000 = 345,600,000 ms, four days. The final 1000L makes the product a
        // long.
        float fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 3600 * 1000L;
        // "GradeParameter" is "version;flag;time". A flag of 0 and a time older than three days
        // for the current version makes the prompt due on the next open.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString("GradeParameter", MTConst.getAppVersionName(app) + ";0;" + fourDaysAgo).commit();
        Activity home = AppHost.open(new Intent(app, MTMyActivity.class));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(prompt), prompt instanceof MTGradeDialog && prompt.isShowing());
        // Drains launches from opening so the next read comes from the prompt's button.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        prompt.findViewById(R.id.popup_to_grade).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // After rating, the flag becomes 1, and the prompt is not shown again for this version.
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getString("GradeParameter", "").contains(";1;"));
        AppHost.open(new Intent(app, MTMyActivity.class));
        // The second open added no grade dialog, so exactly one was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MTGradeDialog).count());
    }
}
