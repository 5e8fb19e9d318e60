/*
 * Exercises the app's news features against the test server. It covers the news tab's list and
 * video page, reading an article, collecting and sharing, the collection list, the spot, stock and
 * typed news lists, and the original-news fragment. It also covers reading articles aloud, with a
 * notification that controls playback. Tests open screens through open and news, both of which
 * wait a fixed AppHost.run(1000) after each start. They then act on views and check the next
 * started intent, dialogs, toasts, web views or stored settings. The user manager is created
 * before each test, and shared extracts the text that a share sheet carries.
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
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTDetailNewsListActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTNewsCollectionActivity;
import com.ixrelor.moneytree.MTNewsDetaiRequestActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.MTNewsListActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.fragment.news.MTOriginalNewsFragment;
import com.ixrelor.moneytree.fragment.news.MTVideoNewsFragment;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.phonegap.widget.PGDispatcherService;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.voice.MyIflySpeech;
import com.ixrelor.moneytree.voice.icontrolvoice.MusicPalyer;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceReceiver;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;


@RunWith(AppTestRunner.class)
public class NewsJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, because the lists, articles and collections
        // below are all fetched from this server.
        AppHost.startServer();
    }

    /** The user manager is made with the application, before any screen asks for it. */
    @Before
    public void setUp() throws Exception {
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication());
        AppHost.grantPermissions();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity open(Class<? extends Activity> cls, Intent extras) throws Exception {
        // setClass keeps the given extras and only fixes the target, so an intent started by
        // another screen can be reopened as it is.
        Activity a = AppHost.open(extras.setClass(app(), cls));
        AppHost.run(1000);
        return a;
    }

    /** The news screen of a stored news item, opened as the hot news list opens it. */
    private static MTNewsActivity news(long id, String title) throws Exception {
        // The extras mirror the article intent from the hot news list: NEWS_ID as a string and the
        // issue time as a long 0.
        return (MTNewsActivity) open(MTNewsActivity.class, new Intent().putExtra("NEWS_ID", String.valueOf(id))
                .putExtra("NEWS_TITLE", title).putExtra("NEWS_SOURCE", "摇钱树资讯").putExtra("NEWS_ISSUE_TIME", 0L));
    }

    private static String text(Activity a, int id) {
        // The id must name a TextView on the activity, otherwise the cast or lookup fails the
        // test.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shared(Activity from) {
        // Sharing must start a chooser. The real share intent sits in its EXTRA_INTENT, and that
        // intent's EXTRA_TEXT is what the user would send.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    // ------------------------------------------------------------------ news tab

    @Test
    public void newsTabListsHotNewsPagesAndOpensArticle() throws Exception {
        MTMyActivity main = (MTMyActivity) open(MTMyActivity.class, new Intent());
        // The info button switches the main screen to the news tab.
        main.findViewById(R.id.info).performClick();
        AppHost.run(1500);
        ListView list = main.findViewById(R.id.lv_top_news);
        assertTrue(AppHost.screen(main).contains("沪指震荡走高，成交温和放大"));
        assertEquals(10 + 2, list.getAdapter().getCount()); // header + 10 news + footer

        // The footer is obtained through the adapter's getView at the last position, so its click
        // handler can be driven directly.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick(); // load more: the 11th and last hot news
        AppHost.run(1500);
        assertEquals(11 + 2, list.getAdapter().getCount());

        // With the header at position 0, position 2 is the second news item, which is expected to
        // carry id 2.
        list.performItemClick(null, 2, 2);
        Intent read = AppHost.assertNext(main, MTNewsActivity.class);
        assertEquals("2", read.getStringExtra("NEWS_ID"));
        assertEquals("央行开展逆回购操作维护流动性", read.getStringExtra("NEWS_TITLE"));
    }

    @Test
    public void newsTabVideoPageLoadsVideoSiteAndPlaysMp4Externally() throws Exception {
        MTMyActivity main = (MTMyActivity) open(MTMyActivity.class, new Intent());
        main.findViewById(R.id.info).performClick();
        AppHost.run(500);
        main.findViewById(R.id.video_news_relative).performClick();
        AppHost.run(500);
        Fragment video = null;
        // The video page is a child fragment of the fragment tagged MTNewsFragment. The loop keeps
        // the last MTVideoNewsFragment it finds, and video stays null if there is none.
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("MTNewsFragment")
                .getChildFragmentManager().getFragments()) {
            video = f instanceof MTVideoNewsFragment ? f : video;
        }
        WebView web = video.getView().findViewById(R.id.webview);
        String page = WebBridgeJobsTest.fetch(shadowOf(web).getLastLoadedUrl()); // the video news, each with its video
        assertTrue(page, page.contains("视频解读：本周市场热点回顾"));
        // The first video link runs from the first http after the first <li> through the end of
        // .mp4, hence the +4.
        String mp4 = page.substring(page.indexOf("http", page.indexOf("<li>")), page.indexOf(".mp4") + 4);
        // ftyp is the box type that opens an MP4 file, so this shows the link serves real video
        // data.
        assertTrue(WebBridgeJobsTest.fetch(mp4).contains("ftyp"));

        // Handing the mp4 URL to the page's client through onLoadResource must start an external
        // VIEW intent for that same URL.
        shadowOf(web).getWebViewClient().onLoadResource(web, mp4);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(mp4, player.getDataString());
    }

    // ------------------------------------------------------------------ reading

    @Test
    public void readNewsArticleShowsServerTextAndChangesTextSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where read pages are kept
        MTNewsActivity news = news(3, "新能源板块午后拉升");
        assertEquals("新能源板块午后拉升", text(news, R.id.news_content_title));
        WebView web = news.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新能源汽车产业链午后集体走强"));
        Object page = shadowOf(web).getJavascriptInterface("local_obj"); // the loaded page hands itself over to be kept
        // saveHTML is looked up by reflection and made accessible because the interface object's
        // class is only known at run time. The expected file name is the id, the title and 0
        // joined by underscores.
        Method save = page.getClass().getMethod("saveHTML", String.class);
        save.setAccessible(true);
        save.invoke(page, "<html>新能源</html>");
        assertEquals("<html>新能源</html>", new MTFileUtil().getFileAsString("3_新能源板块午后拉升_0"));

        news.findViewById(R.id.news_title).findViewWithTag(1).performClick(); // the head's text size button
        Dialog sizes = ShadowDialog.getLatestDialog();
        assertTrue(sizes.isShowing());
        // Choosing the big size sets the web view's text zoom to 150, stores size 3 in the user
        // manager and closes the dialog.
        sizes.findViewById(R.id.text_big).performClick();
        assertEquals(150, web.getSettings().getTextZoom());
        assertEquals(3, (int) MTUserInfoManager.getInstance(app()).getTextSize());
        assertFalse(sizes.isShowing());
    }

    @Test
    public void collectAndUncollectNewsIsKeptOnServer() throws Exception {
        AppHost.login("13905000011", "abc123");
        MTNewsActivity news = news(2, "央行开展逆回购操作维护流动性");
        // Collection state is kept per account on the server, which is why reopening the article
        // must read it back.
        assertEquals(View.VISIBLE, news.findViewById(R.id.collection_area).getVisibility());
        assertEquals("收藏", text(news, R.id.news_collection_tv));
        news.findViewById(R.id.collection_area).performClick();
        AppHost.run(1000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已收藏", text(news, R.id.news_collection_tv));

        news = news(2, "央行开展逆回购操作维护流动性"); // read again: the server says collected
        assertEquals("已收藏", text(news, R.id.news_collection_tv));
        news.findViewById(R.id.collection_area).performClick();
        AppHost.run(1000);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // A third open shows that the removal also reached the server.
        assertEquals("收藏", text(news(2, "央行开展逆回购操作维护流动性"), R.id.news_collection_tv));
    }

    @Test
    public void collectNewsWithoutLoginAsksToLogIn() throws Exception {
        MTNewsActivity news = news(2, "央行开展逆回购操作维护流动性");
        news.findViewById(R.id.collection_area).performClick();
        AppHost.run(300);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof MTLoginDialog && login.isShowing());
        // Without a login the click only brings up the dialog, and the label keeps reading
        // unchanged.
        assertEquals("收藏", text(news, R.id.news_collection_tv));
    }

    @Test
    public void shareNewsSendsTitleAndLinkToShareSheet() throws Exception {
        MTNewsActivity news = news(3, "新能源板块午后拉升");
        news.findViewById(R.id.share_area).performClick();
        String text = shared(news);
        // The shared text is the title, a newline, then a link ending in nid=3 for this article.
        assertTrue(text, text.startsWith("新能源板块午后拉升\n") && text.endsWith("nid=3"));
    }

    // ------------------------------------------------------------------ collection list

    @Test
    public void myNewsCollectionListsOpensAndDeletesCollectedNews() throws Exception {
        AppHost.login("13905000012", "abc123");
        // The article is collected first, so the collection screen has one row to list.
        news(5, "券商板块异动").findViewById(R.id.collection_area).performClick();
        AppHost.run(800);
        Activity list = open(MTNewsCollectionActivity.class, new Intent());
        assertTrue(AppHost.screen(list).contains("券商板块异动"));
        ListView rows = list.findViewById(R.id.lv_collections);
        rows.performItemClick(null, 0, 0);
        assertEquals("5", AppHost.assertNext(list, MTNewsActivity.class).getStringExtra("NEWS_ID"));

        // Deleting the only row shows the empty-list hint. Reopening the screen then shows the
        // server has dropped the entry.
        rows.getChildAt(0).findViewById(R.id.tv_del).performClick();
        AppHost.run(800);
        assertEquals(View.VISIBLE, list.findViewById(R.id.bg_hint).getVisibility());
        assertFalse(AppHost.screen(open(MTNewsCollectionActivity.class, new Intent())).contains("券商板块异动"));
    }

    // ------------------------------------------------------------------ stock / spot / futures news

    @Test
    public void spotNewsListOpensDetailWithTextSizeAndShare() throws Exception {
        // The extras choose the news type, code, name and market id of one spot instrument. The
        // title row is expected to read the name followed by -新闻.
        Activity list = open(MTDetailNewsListActivity.class, new Intent().putExtra("NEWS_TYPE", "NEWS")
                .putExtra("NEWS_TYUPE_ID", "48").putExtra("CODE", "AU01").putExtra("NAME", "现货黄金")
                .putExtra("MARKET_ID", 200));
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("现货黄金 | -新闻") && screen.contains("白银现货震荡走高"));
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Intent next = AppHost.assertNext(list, MTNewsDetailActivity.class);
        assertTrue(next.getStringExtra("NEWS_NEWS_URL").startsWith("http"));

        // The detail screen is opened with the intent the list produced, so its title and loaded
        // URL can be compared against that intent's extras.
        Activity detail = open(MTNewsDetailActivity.class, next);
        assertEquals(next.getStringExtra("NEWS_TITLE"), text(detail, R.id.news_title));
        WebView web = detail.findViewById(R.id.news_overview);
        assertEquals(next.getStringExtra("NEWS_NEWS_URL"), shadowOf(web).getLastLoadedUrl());
        detail.findViewById(R.id.change_text_size).performClick();
        // The small size stores text size 1, where the big size stored 3 in the reading test.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_small).performClick();
        assertEquals(1, (int) MTUserInfoManager.getInstance(app()).getTextSize());
        detail.findViewById(R.id.share).performClick();
        assertTrue(shared(detail).endsWith(next.getStringExtra("NEWS_NEWS_URL")));
    }

    // ------------------------------------------------------------------ typed news

    @Test
    public void orgNewsFromMenuAndPhoneGapViewNewsShowServerNews() throws Exception {
        // The PhoneGap activity is given about:blank as its page, so it serves only as a host for
        // the menu call and the plugin.
        Activity host = open(MTPhoneGapWebActivity.class, new Intent().putExtra("KEY_H5_PATH", "about:blank"));
        // openFunction with the native type and the key orgnews is expected to start the
        // assigned-news screen under that title.
        MainMenu.getInstance().openFunction(host, "", null, null, "native", "orgnews", null, "机构解密", "orgnews", "orgnews");
        Activity org = open(MTTodayTopAssignNewsActivity.class, AppHost.assertNext(host, MTTodayTopAssignNewsActivity.class));
        assertTrue(AppHost.screen(org).contains("机构解密 | -- | 机构解密：北向资金本周加仓方向"));

        PGDispatcherService plugin = new PGDispatcherService();
        CordovaWebView web = host.findViewById(R.id.tutorialView);
        // The Cordova plugin is initialised by hand, with the host as its CordovaInterface and the
        // host's tutorial view. A viewNews call for id 27 must then start the request-detail
        // screen for that news item.
        plugin.initialize((org.apache.cordova.CordovaInterface) host, web);
        plugin.execute("viewNews", new JSONArray("[\"27\"]"), new CallbackContext("1", web));
        Activity read = open(MTNewsDetaiRequestActivity.class, AppHost.assertNext(host, MTNewsDetaiRequestActivity.class));
        assertTrue(AppHost.screen(read).contains("机构解密：北向资金本周加仓方向"));
    }

    @Test
    public void legacyNewsListsShowServerNews() throws Exception {
        MTTodayTopNewsActivity top = (MTTodayTopNewsActivity) open(MTTodayTopNewsActivity.class, new Intent());
        assertTrue(AppHost.screen(top).contains("股票新闻- | 沪指震荡走高，成交温和放大"));
        ((ListView) top.findViewById(R.id.today_top_news_list)).performItemClick(null, 2, 2); // the second stock news
        assertEquals("央行开展逆回购操作维护流动性", AppHost.assertNext(top, MTNewsDetailActivity.class).getStringExtra("NEWS_TITLE"));

        // The stock news list for one code and market, whose header is expected to read the name
        // followed by -新闻.
        Activity stock = open(MTNewsListActivity.class, new Intent().putExtra("NEWS_TYPE", "NEWS")
                .putExtra("CODE", "600100").putExtra("NAME", "东海银行").putExtra("MARKET_ID", 1));
        assertTrue(AppHost.screen(stock).contains("东海银行 | -新闻 | 东海银行发行 300 亿元绿色金融债"));

        // A bare FragmentActivity hosts the fragment, so only the fragment's own views add text to
        // the screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MTOriginalNewsFragment original = new MTOriginalNewsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, original).commitNow();
        original.setUserVisibleHint(true); // it loads when its page becomes visible
        AppHost.run(1000);
        String screen = AppHost.screen(host);
        assertTrue(screen, screen.contains("如何读懂量价关系 | 均线系统的三种用法") && screen.contains("止损比选股更重要"));
    }

    @Test
    public void originalNewsListsAgainWhenItsViewIsMadeAgain() throws Exception {
        // The same bare host is used here, so the text found after reattaching can only come from
        // this fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MTOriginalNewsFragment original = new MTOriginalNewsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, original).commitNow();
        original.setUserVisibleHint(true);
        AppHost.await(host, "如何读懂量价关系");
        host.getSupportFragmentManager().beginTransaction().detach(original).commitNow(); // its view is dropped
        host.getSupportFragmentManager().beginTransaction().attach(original).commitNow();
        original.setUserVisibleHint(true); // and its page is shown again
        String screen = AppHost.await(host, "如何读懂量价关系");
        assertTrue(screen, screen.contains("如何读懂量价关系"));
    }

    @Test
    public void listenToNewsSpeaksArticlesInTurnAndNotificationControlsSpeech() throws Exception {
        // the system binds the app's own player service
        MusicPalyer player = Robolectric.buildService(MusicPalyer.class).create().get();
        // The service is created directly and its binder is registered under its component name,
        // so a bindService from the article screen receives this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MusicPalyer.class), player.onBind(new Intent()));
        news(3, "新能源板块午后拉升");
        // Opening article 3 leaves it first in the ready-news list. It is kept so the list can be
        // rebuilt below as article 4 then article 3.
        NewsBean three = VoiceDataInstance.getInstance().getmReadyNews().get(0);
        MTNewsActivity news = news(4, "半导体设备订单持续增长");
        // the player's list: this article, then the one read before
        VoiceDataInstance.getInstance().setmReadyNews(Arrays.asList(VoiceDataInstance.getInstance().getmReadyNews().get(0), three));
        // The voice area starts speech, but the shadow engine speaks nothing until onInit reports
        // SUCCESS.
        news.findViewById(R.id.voice_area).performClick();
        AppHost.run(500);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the platform's engine is ready
        AppHost.run(500);
        String t4 = "多家半导体设备企业披露新增订单，行业景气度延续回升态势。";
        String t3 = "新能源汽车产业链午后集体走强，电池、整车方向涨幅居前，板块成交明显放大。";
        assertEquals(Arrays.asList(t4, t3), tts.getSpokenTextList()); // at its end the next article is read
        // Once the last article is finished, the player shows this toast.
        assertEquals("已经是最后一篇文章", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The player's notification is posted under id 0xff0000, which the remaining checks look
        // up.
        assertNotNull(shadowOf(nm).getNotification(0xff0000));

        app().sendBroadcast(new Intent(VoiceReceiver.ABOVE)); // the notification's previous, then pause
        app().sendBroadcast(new Intent(VoiceReceiver.PAUSE));
        AppHost.run(300);
        // After previous and pause, the last utterance is article 4 again and both the shadow
        // engine and MyIflySpeech have stopped.
        assertEquals(t4, tts.getLastSpokenText());
        assertTrue(tts.isStopped() && !MyIflySpeech.mTts.isSpeaking());
        app().sendBroadcast(new Intent(VoiceReceiver.START)); // resumes, and the next follows
        AppHost.run(300);
        // Trace: t4 and t3 come from the first run and t4 from previous. Resuming then speaks t4
        // from its start and t3 after it, five entries in all.
        assertEquals(Arrays.asList(t4, t3, t4, t4, t3), tts.getSpokenTextList());
        app().sendBroadcast(new Intent(VoiceReceiver.START)); // the last article paused, resumed and read to its end
        app().sendBroadcast(new Intent(VoiceReceiver.PAUSE));
        app().sendBroadcast(new Intent(VoiceReceiver.START));
        AppHost.run(300);
        // The count is taken here so the notification tap below can be measured as exactly one
        // more utterance.
        int spoken = tts.getSpokenTextList().size();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so its play
        // button can be clicked.
        shadowOf(nm).getNotification(0xff0000).contentView.apply(app(), new FrameLayout(app()))
                .findViewById(R.id.startorpause).performClick(); // the paused notification's play reads it again
        AppHost.run(300);
        assertEquals(spoken + 1, tts.getSpokenTextList().size());
        assertEquals(t3, tts.getLastSpokenText());

        app().sendBroadcast(new Intent(VoiceReceiver.CANCEL)); // the notification's close button, tapped twice
        app().sendBroadcast(new Intent(VoiceReceiver.CANCEL));
        AppHost.run(300);
        // After closing, the notification is gone and the speech engine has been shut down.
        assertNull(shadowOf(nm).getNotification(0xff0000));
        assertTrue(tts.isShutdown());
    }
}
