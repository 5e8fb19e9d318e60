/*
 * Drives the study center and the paid-class screens against the local server, under Robolectric.
 * Each test first calls user(level). It signs in a new phone number, optionally records a class
 * purchase with TestShop, and waits until UserManagerHelper has reloaded the user's classes. The
 * test then opens a screen, waits with AppHost.await for a text, taps views and checks the intent
 * started, usually with assertH5 for CommonH5Activity targets. H5 targets are fetched through
 * WebBridgeJobsTest.h5Page so their page contents can be checked. The static sPhone counter is
 * shared by all tests of the class, and one test relies on sPhone - 1 being the number user() just
 * issued.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.AchievementDetailActivity;
import com.ixrelor.moneytree.act.AddFriendActivity;
import com.ixrelor.moneytree.act.ExceedStockDetailActivity;
import com.ixrelor.moneytree.act.FunctionCenterActivity;
import com.ixrelor.moneytree.act.FunctionIntroduceActivity;
import com.ixrelor.moneytree.act.GlodStockDetailActivity;
import com.ixrelor.moneytree.act.GlodStockLimitedActivity;
import com.ixrelor.moneytree.act.StudyCenterActivity;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;


import moneytree.server.TestShop;

/** The study center and the paid content behind the class gates. */
@RunWith(AppTestRunner.class)
public class StudyAndPaidJobsTest {
    /**
     * Suffix of the next phone number user() signs in. Each call takes the current value and
     * advances it, so every user of this class gets its own number; a value of 12 yields
     * 13906000012.
     */
    private static int sPhone = 0; // 13906000000..4999 here, 5000.. in PaymentJobsTest

    @BeforeClass
    public static void server() {
        // Started once before any test of the class; every AppHost call below talks to this
        // server.
        AppHost.startServer();
    }

    @Before
    public void setUp() {
        // the host's media player plays no file: every voice commentary is a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Signs in a fresh user; level > 0: one who bought the class of that level (1 gold "580", 2 advanced). */
    static void user(int level) {
        // %04d pads the counter to four digits, so the number always has eleven digits.
        String phone = String.format("1390600%04d", sPhone++);
        AppHost.signIn(phone);
        if (level > 0) {
            // The purchase record uses the level as both order id and class id, with pay_status
            // "1". user(2) therefore owns only class 2, not class 1 as well.
            TestShop.buy(phone, "{\"id\":" + level + ",\"pay_status\":\"1\",\"ctime\":\"Mar 01, 2024 10:00:00 AM\","
                    + "\"userClass\":{\"id\":" + level + ",\"level\":" + level + ",\"name\":\"班级" + level
                    + "\",\"otime\":\"2099-01-01 00:00:00\"}}");
        }
        // Emptied first so that a class loaded for an earlier test's user cannot satisfy the wait
        // below or the assertions after it.
        UserManagerHelper.authClassMap.clear();
        // The load finishes asynchronously, so the host has to run before the map is filled.
        UserManagerHelper.getUserBuyClass();
        AppHost.run(300);
        // Polls up to 100 more steps of 100 ms and stops as soon as the bought level is a key. For
        // level 0 the condition is false at once, so no polling happens.
        for (int i = 0; i < 100 && !UserManagerHelper.authClassMap.containsKey(level) && level > 0; i++) {
            AppHost.run(100);
        }
        // Level 0 gives neither flag, 1 gives joined but not advanced, and 2 gives both.
        assertEquals(level > 0, UserManagerHelper.isJoinClass());
        assertEquals(level > 1, UserManagerHelper.isJoinAdvancedClass());
    }

    /** The view has a size and lies within the window, where a user can tap it. */
    static boolean onScreen(View view) {
        // Only the vertical position matters. A view at y 1800 with height 120 in a 1920-pixel
        // root ends exactly at the bottom and counts as on screen. A view of height 0 never
        // counts.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.getHeight() > 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
    }

    /**
     * The intent must name a component; one without a component ends the test with a
     * NullPointerException rather than an assertion message.
     */
    static void assertH5(Intent intent, String url) {
        assertEquals(CommonH5Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("Base_url"));
    }

    @Test
    public void studyCenterListsBoughtClassCoursesAndOpensLesson() throws Exception {
        // A gold-class user, so the list shows class 1 and its courses.
        user(1);
        Activity study = AppHost.open(StudyCenterActivity.class);
        String screen = AppHost.await(study, "K线的基本形态");
        assertTrue(screen, screen.contains("班级1") && screen.contains("共4节") && screen.contains("课程一：认识K线与均线")
                && screen.contains("第一课：K线的基本形态"));
        // This is the list view of the study screen; the rows looked up below are found inside it.
        PtrRefreshRecyclerView list = study.findViewById(R.id.lv_my_order);
        // the progress bar's fill stays a bar: it covers neither the class name nor 购买于
        assertTrue(list.findViewById(R.id.view_item_study_type_0_progress_1).getHeight()
                < list.findViewById(R.id.tv_item_study_type_0_title).getHeight());
        list.findViewById(R.id.iv_item_study_type_2_3).performClick(); // 回看 the first lesson
        Intent lesson = AppHost.started(study);
        // The H5 class URL template takes the class id and the lesson id, here 1 and "v10101".
        assertH5(lesson, String.format(MTConst.H5Url.H5_Class_Url, 1, "v10101"));
        String page = WebBridgeJobsTest.h5Page(lesson, "");
        assertTrue(page, page.contains("<title>K线的基本形态</title>") && page.contains("/web/video/v10101.mp4"));
        // The scroll makes the recycler bind its last rows, so the second lesson's text reaches
        // the screen.
        list.mRecyclerView.scrollToPosition(list.mRecyclerView.getAdapter().getItemCount() - 1); // the list scrolls
        screen = AppHost.await(study, "均线的支撑与压力");
        assertTrue(screen, screen.contains("第二课：均线的支撑与压力"));
    }

    @Test
    public void studyCenterOpensTheSecondClassAfterTheFirstIsClosedAndOpened() throws Exception {
        // Starts with class 2 and then adds class 1 for the same phone, which is the number user()
        // just took.
        user(2);
        TestShop.buy(String.format("1390600%04d", sPhone - 1), "{\"id\":1,\"pay_status\":\"1\",\"ctime\":\"Mar 01, 2024 10:00:00 AM\","
                + "\"userClass\":{\"id\":1,\"level\":1,\"name\":\"班级1\",\"otime\":\"2099-01-01 00:00:00\"}}");
        // Clears and reloads again, this time waiting for both entries, because user() stopped as
        // soon as class 2 alone was present.
        UserManagerHelper.authClassMap.clear();
        UserManagerHelper.getUserBuyClass();
        AppHost.until(() -> UserManagerHelper.authClassMap.size() == 2);
        Activity study = AppHost.open(StudyCenterActivity.class);
        AppHost.await(study, "共");
        android.support.v7.widget.RecyclerView rows = ((PtrRefreshRecyclerView) study.findViewById(R.id.lv_my_order)).mRecyclerView;
        // Row 0 is the first class header, and its arrow layout toggles that class open or closed.
        View first = rows.getChildAt(0).findViewById(R.id.arrow_layout_item_study_type_0);
        first.performClick(); // the first class closes, the second shows below it
        AppHost.run(1000);
        // The test does not fix which class comes second, so it reads the title of the row that
        // follows the collapsed class.
        String name = ((android.widget.TextView) rows.getChildAt(1).findViewById(R.id.tv_item_study_type_0_title)).getText().toString();
        first.performClick(); // and opens again
        AppHost.run(1000);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.run(1000);
        // Climbs from the found title text up to the view whose parent is the recycler, which is
        // the whole row, so that the row's own arrow is the one tapped.
        View second = (View) AppHost.find(rows, name).getParent();
        while (second.getParent() != rows) {
            second = (View) second.getParent();
        }
        second.findViewById(R.id.arrow_layout_item_study_type_0).performClick(); // open the second class
        // The expected last lesson depends on which class the title named.
        String lesson = "班级2".equals(name) ? "金字塔建仓法" : "量价背离的识别"; // the class's last lesson
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        String screen = AppHost.await(study, lesson);
        assertTrue(name + ": " + screen, screen.contains(lesson));
    }

    @Test
    public void studyCenterWithoutClassPointsToApplet() throws Exception {
        // A user with no class: the empty text is shown and the tool bar is hidden.
        user(0);
        Activity study = AppHost.open(StudyCenterActivity.class);
        String screen = AppHost.await(study, "您还没有任何课程");
        assertTrue(screen, screen.contains("您还没有任何课程，请联系您的学委～"));
        assertEquals(View.GONE, study.findViewById(R.id.rl_study_center_tools_bg).getVisibility());
        study.findViewById(R.id.tv_contact_wx).performClick(); // WeChat stand-in: no app, nothing opens here
        assertNull(AppHost.started(study));
    }

    @Test
    public void courseTestOpensEvaluation() throws Exception {
        user(1);
        Activity study = AppHost.open(StudyCenterActivity.class);
        AppHost.await(study, "认识K线与均线");
        // The test button of the first course row.
        study.findViewById(R.id.lv_my_order).findViewById(R.id.iv_item_study_test_tg).performClick();
        Intent test = AppHost.started(study);
        // The evaluation URL template has the placeholders idValue and typeValue, filled here with
        // course 101 and type 0.
        assertH5(test, MTConst.H5Url.Test_Evaluating.replace("idValue", "101").replace("typeValue", "0"));
        assertEquals("K线与均线测评", test.getStringExtra("titleView"));
        String page = WebBridgeJobsTest.h5Page(test, ""); // the course's test, its lessons as the topics
        assertTrue(page, page.contains("<h4>K线与均线测评</h4>") && page.contains("均线的支撑与压力"));
    }

    @Test
    public void studyToolsFollowGoldClass() throws Exception {
        // Gold class only: the third tool stays hidden, tool 2 leads to the gold picks, and the
        // learning applet uses id 59.
        user(1);
        Activity study = AppHost.open(StudyCenterActivity.class);
        AppHost.await(study, "认识K线与均线");
        assertEquals(View.GONE, study.findViewById(R.id.click_tools_3).getVisibility());
        study.findViewById(R.id.click_tools_1).performClick();
        assertH5(AppHost.started(study), MTConst.H5Url.H5_diagnose_Url);
        study.findViewById(R.id.click_tools_2).performClick();
        assertEquals(GlodStockDetailActivity.class.getName(), AppHost.started(study).getComponent().getClassName());
        HelperUtil.openElectronicDataClass((FrameActivity) study); // advanced only: nothing happens
        HelperUtil.openTrainingClass((FrameActivity) study);
        assertNull(AppHost.started(study));
        // The gold class gets applet id 59, while the advanced test below expects 61.
        HelperUtil.startLearnClass((FrameActivity) study);
        assertH5(AppHost.started(study), MTConst.H5Url.Class_Applet_Url + "?id=59");
    }

    @Test
    public void studyToolsOpenAdvancedOnes() throws Exception {
        // Advanced class: the third tool is shown and leads to the electronic library, and tool 2
        // leads to the exceed picks instead of the gold ones.
        user(2);
        Activity study = AppHost.open(StudyCenterActivity.class);
        String screen = AppHost.await(study, "主力资金识别");
        assertEquals(screen, View.VISIBLE, study.findViewById(R.id.click_tools_3).getVisibility());
        assertTrue(onScreen(study.findViewById(R.id.click_tools_3))); // below the list, not pushed off
        study.findViewById(R.id.click_tools_3).performClick();
        Intent library = AppHost.started(study);
        assertH5(library, MTConst.H5Url.H5_Electronic_Url);
        String page = WebBridgeJobsTest.h5Page(library, ""); // the lessons of the class bought
        // The library page lists only the advanced class's lessons, so the first lesson of class 1
        // must be absent.
        assertTrue(page, page.contains("主力资金识别 · 龙虎榜解读") && !page.contains("K线的基本形态"));
        study.findViewById(R.id.click_tools_2).performClick();
        assertEquals(ExceedStockDetailActivity.class.getName(), AppHost.started(study).getComponent().getClassName());
        HelperUtil.openTrainingClass((FrameActivity) study);
        assertH5(AppHost.started(study), MTConst.H5Url.Training_Camp_Url);
        HelperUtil.startLearnClass((FrameActivity) study);
        assertH5(AppHost.started(study), MTConst.H5Url.Class_Applet_Url + "?id=61");
    }

    @Test
    public void goldStockPicksShowLatestPickToGoldClass() throws Exception {
        // A gold-class user sees the latest pick, with its name, code and price.
        user(1);
        Activity gold = AppHost.open(GlodStockDetailActivity.class);
        String screen = AppHost.await(gold, "东海银行");
        assertTrue(screen, screen.contains("东海银行") && screen.contains("600100") && screen.contains("7.80"));
        View learn = gold.findViewById(R.id.ll_go_to_learn);
        assertTrue(learn.getHeight() > 0);
        learn.performClick();
        assertH5(AppHost.started(gold), MTConst.H5Url.Class_Applet_Url + "?id=59");
    }

    @Test
    public void goldStockGateSendsOthersToTeaserOrNoPermission() throws Exception {
        // Without a class, both gold entry points lead to the limited teaser, and the advanced
        // entry leads to the purchase page.
        user(0);
        FrameActivity study = (FrameActivity) AppHost.open(StudyCenterActivity.class);
        HelperUtil.start580GoldAct(study);
        assertEquals(GlodStockLimitedActivity.class.getName(), AppHost.started(study).getComponent().getClassName());
        HelperUtil.startGoldAct(study);
        // startGoldAct is checked through the activity it opens, not just through the intent it
        // starts.
        Activity teaser = AppHost.next(study);
        assertTrue(AppHost.screen(teaser), teaser instanceof GlodStockLimitedActivity);
        HelperUtil.startGoldAdvancedAct(study); // advanced picks: the purchase H5
        Intent buy = AppHost.started(study);
        assertH5(buy, MTConst.H5Url.H5_Advanced_Url);
        assertTrue(WebBridgeJobsTest.h5Page(buy, "").contains("黄金组合（一年） ¥298.0"));
    }

    @Test
    public void exceedStockPicksShowAdvancedPicks() throws Exception {
        // An advanced-class user sees the exceed picks.
        user(2);
        Activity exceed = AppHost.open(ExceedStockDetailActivity.class);
        String screen = AppHost.await(exceed, "华安保险");
        assertTrue(screen, screen.contains("华安保险") && screen.contains("601300"));
        exceed.findViewById(R.id.tv_look_analyze).performClick();
        Intent analysis = AppHost.started(exceed);
        // The analysis URL ends with the stock code followed by ".1".
        assertH5(analysis, MTConst.H5Url.H5_GoldStock_Detail_Url + "601300.1");
        String page = WebBridgeJobsTest.h5Page(analysis, "");
        assertTrue(page, page.contains("买入 48.00 · 止损 45.50 · 目标 56.00"));
    }

    @Test
    public void achievementShowsCaseAndLeadsToLearning() throws Exception {
        // The 580 case page, opened for a gold user, must show its learning link within the
        // window.
        user(1);
        Activity achievement = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AchievementDetailActivity.class)
                .putExtra("achievement_type", 580));
        AppHost.run(500);
        assertTrue(onScreen(achievement.findViewById(R.id.ll_go_to_learn)));
        achievement.findViewById(R.id.ll_go_to_learn).performClick();
        Intent learn = AppHost.started(achievement);
        assertH5(learn, MTConst.H5Url.Class_Applet_Url + "?id=59");
        assertEquals("一分钟学交易", learn.getStringExtra("titleView"));
    }

    @Test
    public void addFriendShowsTheHeadTeachersTexts() throws Exception {
        // Opened without signing in anyone; Friend_Type 1 selects the head-teacher texts.
        Activity friend = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)
                .putExtra(AddFriendActivity.Friend_Type, 1));
        assertTrue(AppHost.screen(friend), AppHost.screen(friend).contains("价值信息，课后辅导，测试辅助，贴心陪读 | 打开微信，扫码添加班主任"));
    }

    @Test
    public void recommendedServicesOpenIntroduction() throws Exception {
        Activity center = AppHost.open(FunctionCenterActivity.class);
        // The tenth item of the function center opens the introduction with index 9.
        center.findViewById(R.id.item_function_center_10).performClick();
        Intent intro = AppHost.started(center);
        assertEquals(FunctionIntroduceActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals(9, intro.getIntExtra("functionIndex", -1));
        // The introduction screen is opened from the captured intent, and it must not finish right
        // away.
        Activity page = AppHost.open(intro);
        assertFalse(page.isFinishing());
        ViewGroup images = page.findViewById(R.id.head_view_function_des_root); // 突破's two images, under the setting
        // The images are added asynchronously, so the test waits until both are attached.
        AppHost.until(() -> images.getChildCount() == 2);
        assertEquals(2, images.getChildCount());
    }
}
