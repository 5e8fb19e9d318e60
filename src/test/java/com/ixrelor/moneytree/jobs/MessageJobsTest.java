/*
 * Drives the app's message features end to end against a test server that is started once for the
 * class. The features covered are JPush broadcasts built by jpush, the message centre and
 * user-message screens, notification landings and a background notification check. Each test that
 * needs an account logs in with its own, then seeds inbox entries or purchases through TestInbox
 * and TestShop. It opens a screen with AppHost.open and gives it time with AppHost.run. It then
 * checks started intents, dialogs, notifications, screen text or the server's inbox state. The
 * helpers build broadcast and landing intents, send a real tap to a RecyclerView row, and gather
 * every TextView's text under a view.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTNotificationReturnActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.GlodStockMsgActivity;
import com.ixrelor.moneytree.act.UserMessageActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.act.webview.CommonH5Activity;
import com.ixrelor.moneytree.jpush.MTReceiver;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTUrlNoticeActivity;
import com.ixrelor.moneytree.my.MTUserInfoMessageActivity;
import com.ixrelor.moneytree.service.NotificationService;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.HintFunPermissionDialog;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.lanvara.moneytree.update.MTUpdateManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import moneytree.server.TestInbox;
import moneytree.server.TestShop;

/** Messages, notifications and push. Phones 1390700xxxx (01xx). */
@RunWith(AppTestRunner.class)
public class MessageJobsTest {

    /**
     * Runs once before any test in the class, because the logins, inbox seeding and screens below
     * all need the server to be up.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.startServer();
    }

    /**
     * Permissions are granted again before each test, ahead of any screen being opened.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.grantPermissions();
    }

    // ------------------------------------------------------------------ JPush

    @Test
    public void pushNotificationTapOpensTheGoldStockOrTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // A tap on a type 1 notification is expected to start the gold stock screen with
        // content_id 2 as its int extra. A tap on a type 2 notification carries a page URL and
        // title for the web screen instead.
        app.sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":1,\"content_id\":2}"));
        AppHost.run(200);
        // getNextStartedActivity removes the earliest started intent not yet read, so the two
        // reads in this test see the two taps in order.
        Intent gold = shadowOf(app).getNextStartedActivity();
        assertEquals(GlodStockMsgActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals(2, gold.getIntExtra(GlodStockMsgActivity.ExtraDataKey, -1));

        app.sendBroadcast(jpush("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"type\":2,\"title\":\"盘后点评\",\"content\":\"http://h5.example/review/1.html\"}"));
        AppHost.run(200);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/review/1.html", web.getStringExtra("Base_url"));
        assertEquals("盘后点评", web.getStringExtra("titleView"));
    }

    @Test
    public void customPushMessagePostsANotificationThatOpensTheMessageCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A MESSAGE_RECEIVED broadcast is a custom message. The assertions check that the TITLE
        // and MESSAGE extras become the notification's title and text, and that pt 6 from the
        // EXTRA JSON reaches the landing intent.
        Intent push = jpush("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"pt\":\"6\",\"title\":\"系统维护\",\"mes\":\"周六凌晨维护\"}");
        push.putExtra("cn.jpush.android.TITLE", "摇钱树");
        push.putExtra("cn.jpush.android.MESSAGE", "您有一条新消息");
        app.sendBroadcast(push);
        AppHost.run(200);

        // Exactly one notification must be posted, so a message shown twice fails here.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("摇钱树", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("您有一条新消息", shadowOf(shown.get(0)).getContentText());
        // getSavedIntent recovers the intent that the PendingIntent wraps, so the tap can be
        // replayed below without any notification UI. The pt value 6 arrives as the string extra
        // notifyMsgType.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MTUserInfoMessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("notifyMsgType"));

        // the message centre opened by the tap shows the pushed notice
        AppHost.login("13907000101", "secret101");
        AppHost.open(open);
        AppHost.run(300);
        // The pushed notice appears in a dialog, so its text is gathered from the dialog's window
        // rather than from the activity's screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String notice = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(notice, notice.contains("系统维护") && notice.contains("周六凌晨维护"));
    }

    @Test
    public void goldStockPushLandingShowsTheSignalOnlyToClassMembers() throws Exception {
        AppHost.login("13907000102", "secret102");
        Activity landing = AppHost.open(goldLanding(2));
        AppHost.run(1000);
        // Before any purchase, the landing for content 2 must not show the stock's name.
        assertFalse(AppHost.screen(landing), AppHost.screen(landing).contains("西山药业"));

        // The purchase has pay_status 1 and a class whose otime lies far ahead, so the membership
        // counts as current whatever the test's clock reads.
        TestShop.buy("13907000102", "{\"id\":1021,\"pay_status\":\"1\",\"ctime\":\"Mar 01, 2024 10:00:00 AM\","
                + "\"userClass\":{\"id\":1,\"level\":1,\"otime\":\"2099-01-01 00:00:00\"}}");
        // getUserBuyClass refreshes the purchases. The loop polls isJoinClass up to 50 times, with
        // AppHost.run(100) between polls, and moves on even if it never turns true, which leaves
        // the assertions below to fail.
        UserManagerHelper.getUserBuyClass();
        for (int i = 0; i < 50 && !UserManagerHelper.isJoinClass(); i++) {
            AppHost.run(100);
        }
        // The landing is opened a second time so the screen is built with the new membership.
        landing = AppHost.open(goldLanding(2));
        AppHost.run(1000);
        String screen = AppHost.screen(landing);
        assertTrue(screen, screen.contains("西山药业") && screen.contains("000200"));
        assertFalse(screen, screen.contains("东海银行"));
    }

    // ------------------------------------------------------------------ message screens

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the rows' widths
    public void messageCentreListsOpensAndDeletesMessages() throws Exception {
        String phone = "13907000103";
        AppHost.login(phone, "secret103");
        // Two inbox entries are seeded: a stock notice (type 8) whose extra holds a page href, and
        // a price warning (type 4) whose extra names a stock and market. The warning has the later
        // date and is expected in the first row.
        TestInbox.add(phone, "{\"id\":\"n1\",\"title\":\"东海银行年报\",\"content\":\"东海银行发布2023年年报\",\"date\":\"2024-03-02 10:00:00\","
                + "\"type\":\"8\",\"typeS\":\"个股公告\",\"extra\":{\"href\":\"http://h5.example/notice/n1.html\"}}");
        TestInbox.add(phone, "{\"id\":\"w1\",\"title\":\"西山药业预警\",\"content\":\"西山药业涨破预警价12.30元，请关注其走势\",\"date\":\"2024-03-03 10:00:00\","
                + "\"type\":\"4\",\"typeS\":\"股票预警\",\"extra\":{\"stockId\":\"000200\",\"marketId\":2,\"stockName\":\"西山药业\"}}");
        Activity centre = AppHost.open(MTUserInfoMessageActivity.class);
        AppHost.run(1000);
        String screen = AppHost.screen(centre);
        assertTrue(screen, screen.contains("东海银行发布2023年年报") && screen.contains("西山药业涨破预警价"));

        ListView list = centre.findViewById(R.id.lv);
        list.performItemClick(list.getChildAt(1), 1, 0); // the notice (older, second row)
        AppHost.run(500);
        // A notice row opens the URL notice screen, passing the message title as TITLE and the
        // extra's href as URL.
        Intent notice = shadowOf(centre).getNextStartedActivity();
        assertEquals(MTUrlNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("东海银行年报", notice.getStringExtra("TITLE"));
        assertEquals("http://h5.example/notice/n1.html", notice.getStringExtra("URL"));

        list.performItemClick(list.getChildAt(0), 0, 0); // the price warning
        AppHost.run(500);
        assertEquals(MTDetailActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        // Deleting calls the server, as TestInbox confirms, and shrinks the adapter from two rows
        // to one while leaving the warning in place.
        list.getChildAt(1).findViewById(R.id.tv_del).performClick();
        AppHost.run(500);
        assertFalse(TestInbox.has(phone, "n1"));
        assertTrue(TestInbox.has(phone, "w1"));
        assertEquals(1, list.getAdapter().getCount());
        // The extra run lets the list lay out its remaining row before that row's delete label is
        // measured.
        AppHost.run(200);
        TextView warningDelete = list.getChildAt(0).findViewById(R.id.tv_del); // beside the warning's content
        assertEquals(1, warningDelete.getLineCount()); // 删除 has its room
        warningDelete.performClick();
        AppHost.run(500);
        assertFalse(TestInbox.has(phone, "w1"));
    }

    @Test
    public void functionPushAsksASignedOutUserToLogIn() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MTUserInfoMessageActivity.class);
        // The push payload goes in as the MTReceiver.RECEIVE_DATA extra. No one has logged in, so
        // the dialog must be the login one.
        push.putExtra(MTReceiver.RECEIVE_DATA, "{\"pt\":\"21\",\"data\":\"22\"}");
        AppHost.open(push);
        AppHost.run(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MTLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void functionPushReadsTheBundledMenuAndAsksForTheFunctionsPermission() throws Exception {
        MTUpdateManager.makeInstance(RuntimeEnvironment.getApplication()).update(); // the launch unpacks the bundled H5
        // Signed in this time, the same pt 21 payload gets past the login check and reaches the
        // permission dialog.
        AppHost.login("13907000106", "secret106");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MTUserInfoMessageActivity.class);
        push.putExtra(MTReceiver.RECEIVE_DATA, "{\"pt\":\"21\",\"data\":\"22\"}");
        AppHost.open(push);
        AppHost.run(300);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HintFunPermissionDialog); // no resource key for function 22
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userMessagesListMessagesAndHomeworkAndATapMarksOneRead() throws Exception {
        String phone = "13907000104";
        AppHost.login(phone, "secret104");
        // This seeds one unread course message (content_id 7001) and one homework item with
        // reply_status 1. The screen is expected to build its replied line from author_name.
        TestInbox.addNew(phone, "{\"content_id\":7001,\"msg\":\"您关注的课程已更新第5讲\",\"ctime\":\"2024-03-05 20:00:00\",\"is_read\":0}");
        TestInbox.addHomework(phone, "{\"id\":7002,\"homework_title\":\"第二讲作业：寻找缩量回踩\",\"author_name\":\"王老师\",\"conditions\":\"缩量回踩\","
                + "\"indexes\":\"均线\",\"ctime\":\"2024-03-06 21:00:00\",\"read_status\":0,\"reply_status\":1}");
        Activity messages = AppHost.open(UserMessageActivity.class);
        AppHost.run(1000);
        String screen = AppHost.screen(messages);
        assertTrue(screen, screen.contains("您关注的课程已更新第5讲") && screen.contains("第二讲作业：寻找缩量回踩"));
        assertTrue(screen, screen.contains("王老师导师回复啦"));

        RecyclerView list = messages.findViewById(R.id.classinfo_recycler);
        tap(list, list.getChildAt(0)); // the unread course message
        // Marking a message read goes through the server, so the loop polls TestInbox up to 30
        // times before the final assertion.
        for (int i = 0; i < 30 && !TestInbox.isRead(phone, 7001); i++) {
            AppHost.run(100);
        }
        assertTrue(TestInbox.isRead(phone, 7001));
    }

    @Test
    public void legacyNotificationLandingAndBackgroundCheck() throws Exception {
        String phone = "13907000105";
        AppHost.login(phone, "secret105");
        // An official message (type 6) with a null extra, which the landing reaches only through
        // the id passed as notifyMsgId.
        TestInbox.add(phone, "{\"id\":\"s1\",\"title\":\"系统升级\",\"content\":\"行情服务已升级完成\",\"date\":\"2024-03-04 08:00:00\","
                + "\"type\":\"6\",\"typeS\":\"官方消息\",\"extra\":null}");
        Intent landing = new Intent(RuntimeEnvironment.getApplication(), MTNotificationReturnActivity.class);
        landing.putExtra("notifyMsgId", "s1");
        Activity activity = AppHost.open(landing);
        AppHost.run(1500);
        String screen = AppHost.screen(activity);
        assertTrue(screen, screen.contains("行情服务已升级完成"));

        // MTLog.D is a static switch. It is saved here and restored in finally so that turning it
        // on cannot carry over into later tests.
        boolean logging = MTLog.D;
        MTLog.D = true;
        try {
            // Robolectric creates the service, which is started with the signed-in user's token,
            // run for a while and then stopped. The fetched message text is expected in the debug
            // log under the service's TAG.
            NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
            service.startTask(MTUserInfoManager.getInstance().getAuthToken());
            AppHost.run(1000);
            service.stopTask();
            String logged = ShadowLog.getLogsForTag(NotificationService.TAG).toString();
            assertTrue(logged, logged.contains("行情服务已升级完成"));
        } finally {
            MTLog.D = logging;
        }
    }

    @Test
    public void messageCentreShowsTheUpdateLinkAgainAfterAnActivityMessage() throws Exception {
        String phone = "13907000731";
        AppHost.login(phone, "secret731");
        // The activity message (type 10) is dated later than the official one (type 6), so it is
        // expected in row 0 and the official message in row 1.
        TestInbox.add(phone, "{\"id\":\"a1\",\"title\":\"新春活动\",\"content\":\"活动已开始\",\"date\":\"2024-03-05 08:00:00\","
                + "\"type\":\"10\",\"typeS\":\"最新活动\",\"extra\":null}");
        TestInbox.add(phone, "{\"id\":\"s2\",\"title\":\"版本更新\",\"content\":\"新版本已发布\",\"date\":\"2024-03-04 08:00:00\","
                + "\"type\":\"6\",\"typeS\":\"官方消息\",\"extra\":null}");
        Activity centre = AppHost.open(com.ixrelor.moneytree.MTMessageCenterActivity.class);
        AppHost.run(1500);
        ListView list = centre.findViewById(R.id.message_center_list);
        list.performItemClick(list.getChildAt(0), 0, 0); // the activity message: no update link
        AppHost.run(1500);
        // An activity message leaves the update button hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.intent_btn).getVisibility());

        // The return button goes back to the list. The official message opened next must show the
        // button, so a visibility carried over from the previous message would fail the check.
        centre.findViewById(R.id.return_img).performClick();
        AppHost.run(500);
        list.performItemClick(list.getChildAt(1), 1, 0); // the official message offers the update
        AppHost.run(1500);
        assertTrue(AppHost.screen(centre), AppHost.screen(centre).contains("新版本已发布"));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.intent_btn).getVisibility());
    }

    @Test
    public void videoMessageOpensTheToolsIntroductionPage() throws Exception {
        String phone = "13907000107";
        AppHost.login(phone, "secret107");
        // A type 14 video message whose content is 2. The landing is expected to open the bundled
        // video page on its pick route.
        TestInbox.add(phone, "{\"id\":\"v1\",\"title\":\"选股视频\",\"content\":\"2\",\"date\":\"2024-03-04 08:00:00\","
                + "\"type\":\"14\",\"typeS\":\"教学视频\",\"extra\":null}");
        Intent landing = new Intent(RuntimeEnvironment.getApplication(), MTNotificationReturnActivity.class);
        Activity activity = AppHost.open(landing.putExtra("notifyMsgId", "v1"));
        AppHost.run(1500);
        WebView page = WebBridgeJobsTest.bundlePage(shadowOf(activity).getNextStartedActivity(), "pick: ['选股器'", "route() + '.mp4'");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/video/index.html#/pick") && new File(url.substring(8).replace("index.html#/", "") + ".mp4").isFile());
    }

    @Test
    public void videoMessageOpensThePageUnderItsOwnTitle() throws Exception {
        String phone = "13907000171";
        AppHost.login(phone, "secret171");
        TestInbox.add(phone, "{\"id\":\"v3\",\"title\":\"龙头视频\",\"content\":\"3\",\"date\":\"2024-03-04 08:00:00\","
                + "\"type\":\"14\",\"typeS\":\"教学视频\",\"extra\":null}");
        Intent landing = new Intent(RuntimeEnvironment.getApplication(), MTNotificationReturnActivity.class);
        Activity activity = AppHost.open(landing.putExtra("notifyMsgId", "v3"));
        AppHost.run(1500);
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Content 3 is expected to map to the fire route, with the page's content extra taken from
        // the app's string resource for that video.
        assertEquals("video/index.html#/fire", page.getStringExtra("KEY_H5_PATH"));
        assertEquals(activity.getString(R.string.string_fire_video), page.getStringExtra("KEY_H5_CONTENT"));
    }

    // ------------------------------------------------------------------ helpers

    /** A JPush broadcast as the SDK sends it to the app's receiver. */
    private static Intent jpush(String action, String extraJson) {
        // The category and the package both name the app, so the broadcast is delivered within the
        // app's own package. extraJson goes under the EXTRA key that the receiver parses.
        Intent intent = new Intent(action);
        intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extraJson);
        return intent;
    }

    /** A finger's tap on the row, as the list's item-touch listener reads it. */
    private static void tap(RecyclerView list, View row) {
        // getLeft and getTop are relative to the list, so x and y give the row's centre in the
        // list's own coordinates, which is where dispatchTouchEvent expects them.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 apart and sharing the down time t, make a single short
        // tap rather than a scroll or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.run(200);
    }

    private static Intent goldLanding(int contentId) {
        // Builds the same intent a type 1 push tap starts: the gold stock screen with contentId in
        // its int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlodStockMsgActivity.class);
        intent.putExtra(GlodStockMsgActivity.ExtraDataKey, contentId);
        return intent;
    }

    private static String texts(View root) {
        // Joins the text of every TextView under root, depth first, each followed by " | ", so a
        // single contains check can cover a whole dialog.
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Subclasses of TextView, such as buttons, are collected too.
        if (view instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) view).getText()).append(" | ");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
