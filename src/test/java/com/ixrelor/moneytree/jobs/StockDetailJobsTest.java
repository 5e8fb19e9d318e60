/*
 * Robolectric tests that drive the stock, spot and futures detail screens against a local test
 * server started once for the class. Each test first fills the shared MTCacheStock singleton with
 * id, name and market triples, then opens MTDetailActivity and lets the main looper run so server
 * answers arrive. Private fields of fragments, charts and activities are read by reflection to
 * check pages, chart data, lists, dialogs and the intents that were started. Tests that need a
 * signed-in user call login, which registers a new phone number each time and can buy a class
 * level through TestShop. The cache singleton, the static KLINE mode and the sign-in state outlive
 * a test, so each test sets the cache itself before it opens a screen.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalFuturesActivity;
import com.ixrelor.moneytree.MTDetailHorizontalSpotsActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.OpenAppletActivity;
import com.ixrelor.moneytree.act.StockAnalyzeDetailActivity;
import com.ixrelor.moneytree.act.bean.GoldStockBean;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTFuturesDetailFragment;
import com.ixrelor.moneytree.fragment.MTSpotsDetailFragment;
import com.ixrelor.moneytree.fragment.MTStocksDetailFragment;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.view.customview.SubActionButton;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import moneytree.server.TestShop;

@RunWith(AppTestRunner.class)
public class StockDetailJobsTest {
    /**
     * Raised by each login call so every sign-in uses a new phone number. It is static, so the
     * count runs across all tests in the class: the first login uses 0001, the next 0002, and so
     * on.
     */
    private static int sNext = 0;

    @BeforeClass
    public static void server() {
        // Started once before any test, because each screen below fetches its quotes, charts, news
        // and classes from this server.
        AppHost.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen is opened with permissions already granted.
        AppHost.grantPermissions();
    }

    /** The list a ranking or the favourites hand to the detail pager: a stock, a spot and a futures contract. */
    private static void cache(int index, String... idNameMarket) {
        // The arguments must come as whole triples of id, name and market, or the loop reads past
        // the end of the array and throws. A market that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        ArrayList<String> ids = new ArrayList<>(), names = new ArrayList<>();
        ArrayList<Integer> markets = new ArrayList<>();
        // With the nine arguments of cacheMixed, i takes the values 0, 3 and 6, so each of the
        // three lists gets three entries in the same order.
        for (int i = 0; i < idNameMarket.length; i += 3) {
            ids.add(idNameMarket[i]);
            names.add(idNameMarket[i + 1]);
            markets.add(Integer.valueOf(idNameMarket[i + 2]));
        }
        MTCacheStock c = MTCacheStock.getInstance();
        c.setIdList(ids);
        c.setNameList(names);
        c.setMarketIdList(markets);
        // The index and the changeable index start equal. After a swipe the index is expected to
        // follow the shown page, as the pager test checks.
        c.setIndex(index);
        c.setChangeableIndex(index);
    }

    private static void cacheMixed(int index) {
        // The list order decides the page order: the market 1 entry becomes page 0 as a stock
        // page, 200 becomes page 1 as a spot page, and 400 becomes page 2 as a futures page.
        cache(index, "600100", "东海银行", "1", "AU01", "现货黄金", "200", "IF01", "股指主连", "400");
    }

    private static MTDetailActivity openDetail() throws Exception {
        MTDetailActivity a = AppHost.open(MTDetailActivity.class);
        // Gives the activity 1.5 s of looper time, so the first quotes and charts have loaded
        // before any assertion runs.
        AppHost.run(1500);
        return a;
    }

    private static Fragment page(MTDetailActivity a, int index) throws Exception {
        // The activity keeps its pages in mFragmentList in the same order as the cached list, so
        // index n is the page for entry n.
        List<?> pages = field(a, "mFragmentList");
        return (Fragment) pages.get(index);
    }

    /** Taps a view the way a user does: one tap, then time for the answer (and past the 500 ms double-tap guard). */
    private static void tap(View v) {
        // performClick runs the listener at once. The run that follows lets any server answer, and
        // the animations that depend on it, finish.
        v.performClick();
        AppHost.run(1200);
    }

    private static String login(int level) throws Exception {
        // The number is padded to four digits. The first call makes sNext 1 and gives 13903000001.
        // After 9999 calls the number gets one digit longer.
        String phone = "1390300" + String.format("%04d", ++sNext);
        AppHost.login(phone, "abc123");
        if (level > 0) {
            // Only a level above zero makes a purchase. The level is used both as the purchase id
            // and as the class id and level in the JSON sent to the test shop.
            TestShop.buy(phone, "{\"id\":" + level + ",\"pay_status\":\"1\",\"ctime\":\"Mar 01, 2024 10:00:00 AM\","
                    + "\"userClass\":{\"id\":" + level + ",\"level\":" + level + ",\"otime\":\"2099-01-01 00:00:00\"}}");
        }
        // The sign-in's own class fetch may answer after the purchase's: ask again until the class is in.
        for (int i = 0; i < 10 && UserManagerHelper.authClassMap.size() < Math.min(level, 1); i++) {
            // Math.min(level, 1) sets the goal to zero entries for level 0, so the loop never
            // runs, and to one entry for any paid level. It stops after ten tries, about 5 s, and
            // then returns without failing.
            UserManagerHelper.getUserBuyClass();
            AppHost.run(500);
        }
        return phone;
    }

    /** Idles the app until the condition holds (the server answered), for at most about 6 s. */
    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Makes at most 60 rounds of 100 ms, about 6 s. On timeout it returns quietly, so the
        // assertion after it is what reports the failure. Exceptions thrown by the condition reach
        // the test.
        for (int i = 0; i < 60 && !condition.call(); i++) {
            AppHost.run(100);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // Searches from the runtime class up through every superclass. The first class that
        // declares the name wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked. A caller that asks for the wrong type gets a
                // ClassCastException where it uses the value, not here.
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // the superclass may declare it
            }
        }
        // Reached only after Object has been searched as well.
        throw new NoSuchFieldException(name);
    }

    private static MTStockChartView chart(Object screen) throws Exception {
        // Fragments and landscape activities both keep their chart in a field of this name, so the
        // helper works for either kind of screen.
        return field(screen, "mMTStockChartView");
    }

    @Test
    public void detailPagerBuildsPageByMarketAndSwipesThroughCachedList() throws Exception {
        // Starts on the first entry, so page 0 is the stock and the pager is built for all three
        // markets.
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        assertTrue(page(a, 0) instanceof MTStocksDetailFragment);
        assertTrue(page(a, 1) instanceof MTSpotsDetailFragment);

        ((ViewPager) a.findViewById(R.id.stocks_change_area)).setCurrentItem(2); // two swipes on
        AppHost.run(1500);
        assertTrue(page(a, 2) instanceof MTFuturesDetailFragment);
        // The index is read from the singleton that other screens read too.
        assertEquals(Integer.valueOf(2), MTCacheStock.getInstance().getIndex()); // the next detail screen opens here
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("3584.11")); // IF01 quote from the server
    }

    @Test
    public void detailFloatingMenuGoesBackToOptionalTab() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The floating menu button is taken to be the last child added to the content view.
        View menuButton = content.getChildAt(content.getChildCount() - 1);
        menuButton.performClick();
        // Waits 600 ms before it checks the overlay behind the opened menu.
        AppHost.run(600);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bg_transparency).getVisibility());
        List<View> items = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SubActionButton) {
                items.add(content.getChildAt(i));
            }
        }
        assertEquals(3, items.size()); // model, function 7, optional tab
        // The third SubActionButton in child order is the one that goes to the optional tab.
        items.get(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MTMyActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so reading 1 shows the extra was set to the optional tab.
        assertEquals(1, next.getIntExtra("pageIndex", 0));
        // The detail screen finishes itself when it leaves for the optional tab.
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailAddsToOptionalAndDeleteDialogRemovesIt() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        MTSavedCustomStockUtil saved = MTSavedCustomStockUtil.getInstance(a);
        tap((View) field(f, "mAddOptionalBtn"));
        // A saved stock is keyed as its id, a dot and its market id, here 600100 in market 1.
        assertTrue(saved.containsStock("600100.1"));
        tap((View) field(f, "mDeleteOptionalBtn"));
        // The delete button opens a confirm dialog, and the removal happens only when its delete
        // button is pressed.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_delete).performClick();
        AppHost.run(300);
        assertFalse(saved.containsStock("600100.1"));
        // After the removal the add button is shown again.
        assertEquals(View.VISIBLE, ((View) field(f, "mAddOptionalBtn")).getVisibility());
    }

    @Test
    public void stockQuoteTimeShareAndKLinesComeFromServer() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        String screen = AppHost.screen(a);
        assertTrue(screen, screen.contains("东海银行 | 600100"));
        assertTrue(screen, screen.contains("昨收 | 7.94 | 今开 | 7.93 | 最高 | 7.97 | 最低 | 7.78"));
        MTStockChartView chart = chart(f);
        // Before any tab is tapped, the chart holds one day of time-share data.
        List<?> minutes = field(chart.mStockDisplayView, "timeDataDetailList");
        assertEquals(1, minutes.size()); // today's time-share line
        tap((View) field(f, "mFiveDays"));
        until(() -> ((List<?>) field(f, "timeDataList")).size() == 5);
        List<TimeDataDetail> fiveDays = field(f, "timeDataList"); // latest first, 48 five-minute points a day
        assertEquals(5, fiveDays.size());
        // The list is newest first, so index 4 is the oldest of the five days, and each day has 48
        // points.
        assertEquals(48, fiveDays.get(4).getTimeBaseInfo().size());
        // Point 47, the last point of the newest day, closes at the current quote of 7.87.
        assertEquals(7.87f, fiveDays.get(0).getTimeBaseInfo().get(47).getClose(), 0.001f);

        tap((View) field(f, "mKLineDaily"));
        until(() -> chart.getData() != null);
        // KLINE is a static field on the activity, so it holds the last chart mode chosen: 2 after
        // the daily K-line and 4 after the monthly one.
        assertEquals(2, MTDetailActivity.KLINE);
        List<Kinfos> bars = (List<Kinfos>) chart.getData();
        assertEquals(7.87f, bars.get(bars.size() - 1).getPrice(), 0.001f); // last bar closes at the quote
        int days = bars.size();
        tap((View) field(f, "mKLineWeekly"));
        // Each wait ends when the bar count changes. If the server sent the same count again, the
        // wait would run out and the check at the end would fail.
        until(() -> chart.getData().size() != days);
        int weeks = chart.getData().size();
        tap((View) field(f, "mKLineMonthly"));
        until(() -> chart.getData().size() != weeks);
        int months = chart.getData().size();
        // Daily bars should outnumber weekly bars, and weekly bars should outnumber monthly bars.
        // The message prints the three counts when this fails.
        assertTrue(days + " " + weeks + " " + months, days > weeks && weeks > months && months > 0);
        assertEquals(4, MTDetailActivity.KLINE);
    }

    @Test
    public void timeShareFillsTheChartFirstAndAfterFiveDaysAndDailyK() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        View chart = chart(f).mStockDisplayView;
        // 242 cells span the view less its right border (no price column in portrait time-share)
        assertEquals((chart.getWidth() - 10) / 242f, (float) field(chart, "mCellWidth"), 0.01f);
        tap((View) field(f, "mFiveDays"));
        tap((View) field(f, "mKLineDaily"));
        // mDetailCount goes back to the one-day time share. The cell width must come back to what
        // it was before the five-day and daily K views.
        tap((View) field(f, "mDetailCount"));
        assertEquals((chart.getWidth() - 10) / 242f, (float) field(chart, "mCellWidth"), 0.01f);
    }

    /** One finger on the chart: the action at x, y 300, at the given time. */
    private static void touch(View chart, int action, float x, long t) {
        // The down time and the event time are both t, the y position is fixed at 300, and no meta
        // keys are held.
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, 300, 0));
    }

    @Test
    public void dailyKScrollsOnASlowDragAndAfterACancelledLongPress() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        tap((View) field(f, "mKLineDaily"));
        MTStockChartView chart = chart(f);
        until(() -> chart.getData() != null);
        // The index of the first bar shown before the drag, used to measure how far the drag
        // scrolls.
        int begin = chart.mStockDisplayView.mBeginIndex;
        long t = android.os.SystemClock.uptimeMillis();
        touch(chart, android.view.MotionEvent.ACTION_DOWN, 300, t);
        // The moves are 100 ms apart, so the gesture is a slow drag and not a fling.
        for (int i = 1; i <= 8; i++) {
            touch(chart, android.view.MotionEvent.ACTION_MOVE, 300 + 5 * i, t + 100 * i); // 5 px a move, 40 px in all
        }
        touch(chart, android.view.MotionEvent.ACTION_UP, 340, t + 900);
        assertEquals(begin - 5, chart.mStockDisplayView.mBeginIndex); // 8 px a bar, back in time

        touch(chart, android.view.MotionEvent.ACTION_DOWN, 300, t + 2000);
        Thread.sleep(400); // held into a long press, then the gesture is taken away
        touch(chart, android.view.MotionEvent.ACTION_CANCEL, 300, t + 2400);
        // This second drag goes 40 px from 340 back to 300, the opposite way, so it should undo
        // the five bars of the first drag.
        touch(chart, android.view.MotionEvent.ACTION_DOWN, 340, t + 3000);
        touch(chart, android.view.MotionEvent.ACTION_MOVE, 300, t + 3100);
        touch(chart, android.view.MotionEvent.ACTION_UP, 300, t + 3200);
        assertEquals(begin, chart.mStockDisplayView.mBeginIndex); // a drag again, not the cross line
    }

    @Test
    public void stockNewsNoticesBriefingAndReportsTabsLoadAndNewsOpens() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        View tabs = f.getView();
        tap(tabs.findViewById(R.id.news));
        // The news list in the news tab, filled from the server during the 1.2 s wait of the tap
        // above.
        ListView news = field(f, "mNewsListView");
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("东海银行发布半年度经营情况"));
        // Clicks the first row, at position 0 with id 0.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MTNewsActivity.class.getName(), open.getComponent().getClassName());
        // The row's title is passed to the news screen in the NEWS_TITLE extra.
        assertEquals("东海银行发布半年度经营情况", open.getStringExtra("NEWS_TITLE"));

        // Each tab is tapped in turn, and each tap waits long enough for that tab's server list to
        // appear on screen.
        tap(tabs.findViewById(R.id.notice));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("东海银行：2023 年年度报告摘要"));
        tap(tabs.findViewById(R.id.research_report));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("东海银行：资产质量改善，维持增持评级"));
        tap(tabs.findViewById(R.id.radio_briefing));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("上海市浦东新区滨江大道 100 号"));
        tap(tabs.findViewById(R.id.finance_report));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("财报 | 东海银行 | 21.26%"));
    }

    @Test
    public void briefingHoldersTappedBeforeTheirListsArriveShowThemOnTheNextTap() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        View tabs = page(a, 0).getView();
        // Neither click is followed by a run, so the holder title is tapped before the holder
        // lists have loaded.
        tabs.findViewById(R.id.radio_briefing).performClick();
        tabs.findViewById(R.id.tv_briefing_title_2).performClick(); // 股东 before the holder lists arrive
        AppHost.run(1200);
        // Once the lists have arrived, the next tap must show the holder list.
        tap(tabs.findViewById(R.id.tv_briefing_2_click_1));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("前十大流通股票累计持股"));
    }

    @Test
    public void moreDiagnosisOpensTheLandscapeDailyKLineAndDiagnosis() throws Exception {
        // A level 1 class is bought before the screen opens, so the diagnosis is shown and not an
        // upgrade prompt.
        login(1);
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        tap((View) field(f, "mChartRadioButton"));
        until(() -> field(f, "mDiagnoseInfo") != null);
        tap((View) field(f, "mShowMoreDiagnosisButton")); // 查看更多诊断
        // The landscape screen started by the button, taken as a live activity so its chart can be
        // read.
        Activity land = AppHost.next(a);
        until(() -> chart(land).getData() != null);
        assertFalse(chart(land).getData().isEmpty());
        assertTrue(chart(land).mStockDisplayView.isDrawGold); // the diagnosis (黄金坑) over the daily K-line
    }

    @Test
    public void indicatorsAskUserWithoutGoldClassToUpgrade() throws Exception {
        // The user is signed in but has no class, so the gold-pit indicator must stop at the
        // upgrade dialog.
        login(0);
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        // The first child of the indicator row is the gold-pit indicator.
        tap(((ViewGroup) f.getView().findViewById(R.id.ll_zhi_biao_root)).getChildAt(0)); // 黄金坑
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d instanceof MTUpgradeDialog && d.isShowing());
        // The indicator must not be drawn while the dialog asks the user to upgrade.
        assertFalse(chart(f).mStockDisplayView.isDrawGoldNew);
        d.findViewById(R.id.upgrade).performClick();
        // The dialog's upgrade button leads to OpenAppletActivity.
        assertEquals(OpenAppletActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void diagnosisChartTabPromptsLevelOneUserToDiagnosePage() throws Exception {
        login(0);
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        tap((View) field(f, "mChartRadioButton"));
        assertEquals(View.VISIBLE, ((View) field(f, "mUpgradeRightView")).getVisibility()); // only level 1 is asked
        tap((View) field(f, "mUpgradeRightButton"));
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(MTPhoneGapWebActivity.class.getName(), h5.getComponent().getClassName());
        // The web screen gets the page to load from the KEY_H5_PATH extra.
        assertEquals("activity/diagnose.html", h5.getStringExtra("KEY_H5_PATH"));
    }

    @Test
    public void diagnosePageShowsTheDaysDiagnosesToAGoldClassUserOnly() throws Exception {
        login(0);
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        tap((View) field(f, "mChartRadioButton"));
        tap((View) field(f, "mUpgradeRightButton"));
        // The diagnose page from the intent is loaded through the helpers of WebBridgeJobsTest.
        WebView page = WebBridgeJobsTest.bundlePage(shadowOf(a).getNextStartedActivity(), "摇钱树诊股器", "diagnoserealtime",
                "r.resultnotes");
        // The page's token bridge call must return the signed-in user's token.
        assertTrue(WebBridgeJobsTest.exec(page, "PGTokenService", "getAuthToken", "[]").contains(UserManagerHelper.getToken()));
        // The params value is itself a JSON string, escaped inside the outer JSON. It asks for
        // rows 0 to 10 in descending order.
        String ask = "{\"datatypes\":\"diagnoserealtime\",\"params\":\"{\\\"from\\\":0,\\\"to\\\":10,\\\"ordertype\\\":\\\"desc\\\"}\"}";
        String refused = WebBridgeJobsTest.request(page, ask, true); // a signed-in user without a class
        assertTrue(refused, refused.contains("暂无权限") && !refused.contains("明光电子"));
        // Signs in a second, new phone number with level 1 and sends the same request again from
        // the same page.
        login(1);
        String diagnoses = WebBridgeJobsTest.request(page, ask, true);
        assertTrue(diagnoses, diagnoses.contains("明光电子") && diagnoses.contains("99.0")); // its score, the day's best
        assertTrue(diagnoses, diagnoses.indexOf("明光电子") < diagnoses.indexOf("长城钢铁")); // best score first
    }

    @Test
    public void exclusiveReportPageShowsTheStocksResearch() throws Exception {
        login(0);
        // the page 专属数据's report button opens (MTStocksDetailFragment.onClick): the research its 研报 tab lists
        String url = MTConst.STOCK_REPORT_IP + "?authToken=" + UserManagerHelper.getToken() + "&stockid=600100&marketid=1";
        String page = WebBridgeJobsTest.h5Page(new Intent(RuntimeEnvironment.getApplication(), MTPhoneGapWebActivity.class)
                .putExtra("KEY_H5_PATH", url), "");
        assertTrue(page, page.contains("东海银行 研报") && page.contains("东海银行：资产质量改善，维持增持评级"));
    }

    @Test
    public void goldClassUserSeesGoldPitButNo57LineOnTheIndex() throws Exception {
        login(1);
        // A one-entry list holding only the index, so page 0 is the index page.
        cache(0, "000001", "上证指数", "1");
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 0);
        tap((View) field(f, "mKLineDaily"));
        // Waits until the gold-pit data has arrived with the daily K-line.
        until(() -> field(f, "mGoldPitDatas") != null);
        assertEquals("56.29%", ((TextView) field(f, "mRurnOverTextView")).getText().toString()); // over its members' shares
        tap(((ViewGroup) f.getView().findViewById(R.id.ll_zhi_biao_root)).getChildAt(0)); // 黄金坑
        MTStockChartView chart = chart(f);
        assertTrue(chart.mStockDisplayView.isDrawGoldNew);
        List<?> regions = field(chart.mStockDisplayView, "mGoldRegions");
        // Turning on the indicator must give at least one gold region to draw.
        assertFalse(regions.isEmpty());
        assertNull(field(f, "gold57LineDatas")); // the 57 gold line is for the advanced class
    }

    @Test
    public void advancedClassUserGets57GoldLineOnlyOnTheIndex() throws Exception {
        login(2);
        // The index is page 0 and the stock is page 1, so both pages are built for the same level
        // 2 user.
        cache(0, "000001", "上证指数", "1", "600100", "东海银行", "1");
        MTDetailActivity a = openDetail();
        Fragment index = page(a, 0), stock = page(a, 1);
        tap((View) field(index, "mKLineDaily"));
        // The 57 line reaches the index chart after the daily K-line loads, so the test waits for
        // it.
        until(() -> field(chart(index).mStockDisplayView, "gold57Datas") != null);
        List<?> line = field(chart(index).mStockDisplayView, "gold57Datas");
        assertFalse(line.isEmpty());
        tap((View) field(stock, "mKLineDaily"));
        // On the stock page, the same tap leaves the 57 line unset even for a level 2 user.
        assertNull(field(stock, "gold57LineDatas"));
    }

    @Test
    public void landscapeTakesPortraitChartAndSwitchesToSpotAndFutures() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        MTStocksDetailFragment f = (MTStocksDetailFragment) page(a, 0);
        tap((View) field(f, "mKLineDaily"));
        until(() -> chart(f).getData() != null);
        // Passing false simulates the double tap. Below, AppHost.next turns the started intent
        // into the landscape activity.
        f.onDoubleClick(false); // double tap on the chart
        Activity land = AppHost.next(a);
        AppHost.run(1500);
        assertTrue(land instanceof MTDetailHorizontalStocksActivity);
        // A height above zero shows that both the chart and the daily K button were laid out in
        // landscape.
        assertTrue(land.findViewById(R.id.stock_chart_view).getHeight() > 0 && land.findViewById(R.id.k_line_daily).getHeight() > 0);
        // The landscape chart must hold as many bars as the portrait chart it took over.
        assertEquals(chart(f).getData().size(), chart(land).getData().size());

        // The right switch button steps to the next entry in the cached list, here from the stock
        // to the spot and then to the futures.
        tap(land.findViewById(R.id.right_switch_btn));
        Activity spot = AppHost.next(land);
        AppHost.run(1500);
        assertTrue(String.valueOf(spot), spot instanceof MTDetailHorizontalSpotsActivity);
        assertTrue(AppHost.screen(spot), AppHost.screen(spot).contains("现货黄金"));
        // The spot landscape screen must load its time-share data.
        List<?> minutes = field(spot, "mTimeDataList");
        assertFalse(minutes.isEmpty());

        tap(spot.findViewById(R.id.right_switch_btn));
        Activity futures = AppHost.next(spot);
        AppHost.run(1500);
        assertTrue(String.valueOf(futures), futures instanceof MTDetailHorizontalFuturesActivity);
        assertTrue(AppHost.screen(futures), AppHost.screen(futures).contains("股指主连"));
    }

    @Test
    public void orderBooksAreColouredByThePreviousCloseAndLandscapeKeepsItsQuoteOverADragAndAReload() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        MTStocksDetailFragment f = (MTStocksDetailFragment) page(a, 0);
        TextView[] bids = field(f, "mBuyPriceTextViews");
        // The first bid is below the previous close of 7.94, so it is drawn in detail_green.
        assertEquals(a.getResources().getColor(R.color.detail_green), bids[0].getCurrentTextColor()); // under the close 7.94
        tap((View) field(f, "mKLineDaily"));
        until(() -> chart(f).getData() != null);
        f.onDoubleClick(false);
        Activity land = AppHost.next(a);
        AppHost.run(1500);
        TextView bid = land.findViewById(R.id.buy_one_price);
        // The landscape screen colours its bid with another resource, st_a_little_green.
        assertEquals(land.getResources().getColor(R.color.st_a_little_green), bid.getCurrentTextColor());
        AutoText rate = field(land, "mChangeRate");
        String shown = rate.getStr();
        ((MTDetailHorizontalStocksActivity) land).onTouchUp(1); // a drag on the daily K let go
        // Letting go of a drag must leave the shown change rate as it was.
        assertEquals(shown, rate.getStr());

        // Going to five days and back to the daily K-line makes the screen load its fund rows a
        // second time.
        tap(land.findViewById(R.id.five_days));
        tap(land.findViewById(R.id.k_line_daily)); // the fund rows loaded anew
        List<?> chips = field(land, "mChipLockNative"), tops = field(land, "mTopDataNative");
        assertEquals(chips.size(), tops.size()); // the day's rows once each
        // mSpecialChipLock is today's entry, and it must be the last chip row.
        assertEquals(field(land, "mSpecialChipLock"), chips.get(chips.size() - 1)); // today's entry again
    }

    @Test
    public void landscapeOfAOneItemListShowsNoNextArrow() throws Exception {
        // A list with a single spot, so there is no next entry to switch to.
        cache(0, "AU01", "现货黄金", "200");
        MTDetailActivity a = openDetail();
        MTSpotsDetailFragment spot = (MTSpotsDetailFragment) page(a, 0);
        until(() -> field(spot, "timeDataList") != null);
        // The spot and futures pages use OnDoubleClick with the chart as argument, unlike the
        // stock page.
        spot.OnDoubleClick(chart(spot));
        Activity land = AppHost.next(a);
        AppHost.run(1500);
        assertTrue(String.valueOf(land), land instanceof MTDetailHorizontalSpotsActivity);
        assertEquals(View.INVISIBLE, land.findViewById(R.id.right_switch_btn).getVisibility()); // a tap would step past the list
    }

    @Test
    public void doubleTapOpensTheLandscapeScreenWhileThePagesOtherListsAreEmpty() throws Exception {
        cacheMixed(0);
        MTDetailActivity a = openDetail();
        ((MTStocksDetailFragment) page(a, 0)).onDoubleClick(false); // the stock's first 分时, 日K not opened
        assertTrue(AppHost.next(a) instanceof MTDetailHorizontalStocksActivity);

        ((ViewPager) a.findViewById(R.id.stocks_change_area)).setCurrentItem(2);
        AppHost.run(1500);
        MTFuturesDetailFragment futures = (MTFuturesDetailFragment) page(a, 2);
        futures.OnDoubleClick(chart(futures)); // the futures 分时, no K-line yet
        assertTrue(AppHost.next(a) instanceof MTDetailHorizontalFuturesActivity);

        // The futures page is switched to the daily K-line before the pager moves to the spot
        // page.
        tap((View) field(futures, "k_line_daily"));
        ((ViewPager) a.findViewById(R.id.stocks_change_area)).setCurrentItem(1); // the spot page opens on 日K
        AppHost.run(1500);
        MTSpotsDetailFragment spot = (MTSpotsDetailFragment) page(a, 1);
        // The double tap on the spot page must open the spot landscape screen too.
        spot.OnDoubleClick(chart(spot));
        assertTrue(AppHost.next(a) instanceof MTDetailHorizontalSpotsActivity);
    }

    @Test
    public void spotDetailShowsQuoteChartNewsAndAsksGuestToLoginForLive() throws Exception {
        // Starts the pager on entry 1, the spot.
        cacheMixed(1);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 1);
        until(() -> field(f, "timeDataList") != null);
        // The spot header shows price, change and percent for the cached spot.
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("555.31 | -0.55 | -0.10%"));
        List<?> minutes = field(f, "timeDataList");
        assertFalse(minutes.isEmpty());
        tap((View) field(f, "k_line_daily"));
        until(() -> chart(f).getData() != null);
        assertFalse(chart(f).getData().isEmpty());

        ListView news = field(f, "mSpotsNewsListView");
        // A spot news row opens MTNewsDetailActivity, not the news screen the stock page uses.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MTNewsDetailActivity.class.getName(), open.getComponent().getClassName());

        tap((View) field(f, "mSpotLiveButton"));
        assertNull(field(f, "mLiveList")); // no live list without a sign-in
        // While no user is signed in, the live tab offers a login button, which opens
        // MTLoginActivity.
        tap((View) field(f, "mLoginButton"));
        assertEquals(MTLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spotAndFuturesTimeShareFillTheirSessionAndFiveDaysShowFiveDays() throws Exception {
        cacheMixed(1);
        MTDetailActivity a = openDetail();
        Fragment spot = page(a, 1);
        until(() -> field(spot, "timeDataList") != null);
        // The first day of the spot's one-day time share.
        List<TimeDataDetail> day = field(spot, "timeDataList");
        assertEquals(252, day.get(0).getTimeBaseInfo().size()); // 19:00 to 16:00 each 5 minutes: the chart's 252 cells
        tap((View) field(spot, "five_days"));
        until(() -> ((List<?>) field(spot, "timeDataList")).size() == 5);
        assertEquals(5, ((List<?>) field(spot, "timeDataList")).size());

        ((ViewPager) a.findViewById(R.id.stocks_change_area)).setCurrentItem(2); // the futures page opens on 五日
        AppHost.run(1500);
        Fragment futures = page(a, 2);
        until(() -> field(futures, "timeDataList") != null);
        assertEquals(5, ((List<?>) field(futures, "timeDataList")).size());
        View chart = chart(futures).mFutureDisplayView;
        // Draws the futures chart into a bitmap of its own size to run its drawing code with five
        // days of data. createBitmap throws if the chart has no width or height, so the chart must
        // be laid out.
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        // detail_count goes back to the one-day time share, and the wait ends when the list holds
        // one day.
        tap((View) field(futures, "detail_count"));
        until(() -> ((List<?>) field(futures, "timeDataList")).size() == 1);
        day = field(futures, "timeDataList");
        assertEquals(242, day.get(0).getTimeBaseInfo().size()); // the chart's 242 five-minute cells from 08:00
    }

    @Test
    public void spotAndFuturesHeadersShowTheQuoteTime() throws Exception {
        cacheMixed(1);
        MTDetailActivity a = openDetail();
        assertEquals("06-28 16:00:00", ((TextView) field(page(a, 1), "mSpotsCurrentTime")).getText().toString()); // its chart's last point
        ((ViewPager) a.findViewById(R.id.stocks_change_area)).setCurrentItem(2);
        AppHost.run(1500);
        // The futures header shows the time of its own quote, which differs from the spot's.
        assertEquals("06-28 04:10:00", ((TextView) field(page(a, 2), "mFuturesCurrentTime")).getText().toString());
    }

    @Test
    public void spotLiveListForSignedInUserOpensMessage() throws Exception {
        // Any signed-in user gets the live list; no class is bought.
        login(0);
        cacheMixed(1);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 1);
        until(() -> field(f, "timeDataList") != null);
        tap((View) field(f, "mSpotLiveButton"));
        until(() -> field(f, "mLiveList") != null);
        List<?> live = field(f, "mLiveList");
        assertFalse(live.isEmpty());
        ListView list = field(f, "mSpotsLiveListView");
        // A live row opens MTLiveMessageDetailActivity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MTLiveMessageDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void futuresDetailShowsQuoteKLineAndOpensNews() throws Exception {
        // Starts the pager on entry 2, the futures contract.
        cacheMixed(2);
        MTDetailActivity a = openDetail();
        Fragment f = page(a, 2);
        String screen = AppHost.screen(a);
        // The futures header shows the price, the change and the percent.
        assertTrue(screen, screen.contains("3584.11 | +3.50 | +0.10%"));
        tap((View) field(f, "k_line_daily"));
        until(() -> chart(f).getData() != null);
        assertFalse(chart(f).getData().isEmpty());
        ListView news = field(f, "mFuturesNewsListView");
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MTNewsDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void goldStockAnalysisShowsQuoteAndAddsToOptional() throws Exception {
        login(0); // the button changes once the server has the stock
        GoldStockBean g = new GoldStockBean();
        g.setId(1);
        g.setStockId("600100");
        g.setStockName("东海银行");
        g.setMarketType(1);
        g.setSpace("15");
        g.setDescription("低估值银行股");
        // The voice address is built from the moneytree.server system property.
        g.setVoice(System.getProperty("moneytree.server") + "content/files/voice.mp3");
        g.setVoiceContent("东海银行入选理由语音解读。");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockAnalyzeDetailActivity.class);
        // The analysis screen gets the stock through the stock_data extra and the acvanced_tag
        // flag, here false.
        in.putExtra("stock_data", g);
        in.putExtra("acvanced_tag", false);
        Activity a = AppHost.open(in);
        AppHost.run(1500);
        String screen = AppHost.screen(a);
        assertTrue(screen, screen.contains("东海银行 | 600100"));
        assertTrue(screen, screen.contains("-0.07 | -0.88% | 7.94 | 7.93 | 7.97 | 7.78"));
        // The tap adds the stock to the saved list under the same id and market key the detail
        // tests use.
        tap(a.findViewById(R.id.tv_add_stock));
        assertTrue(MTSavedCustomStockUtil.getInstance(a).containsStock("600100.1"));
        // After the add, the button's label changes to "- 自选".
        assertEquals("- 自选", ((android.widget.TextView) a.findViewById(R.id.tv_add_stock)).getText().toString());
    }
}
