/*
 * Robolectric tests for the quote and market screens, run against a local test server started once
 * for the class. Most tests begin at the MTMyActivity home screen, reach a list through the market
 * tab, a menu function or a fragment placed in the home screen, and then follow taps through the
 * next started screens. The next helper peeks at the started intent, checks its class, and then
 * lets AppHost open it. assertDetail consumes the intent instead and checks the stock list and
 * index left in the MTCacheStock singleton. Screen dumps are compared as text joined with " | ",
 * and shown strips the pull-down header first.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTLongHuStockActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTPlateListActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTStockOrgModelActivity;
import com.ixrelor.moneytree.MTStockRankingListActivity;
import com.ixrelor.moneytree.MTStockSmlhbMoreActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.bean.UserFunctionBean;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTSpotQuotesFragment;
import com.ixrelor.moneytree.fragment.MTStockQuotesFragment;
import com.ixrelor.moneytree.fragment.home.MTLFSListingActivity;
import com.ixrelor.moneytree.fragment.market.MTBangMoreActivity;
import com.ixrelor.moneytree.fragment.market.MarketCenterFragment;
import com.ixrelor.moneytree.fragment.market.ScienceTecBoardFg;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.phonegap.widget.PGDispatcherService;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.sortlistview.SortStockListActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Quotes / market. */
@RunWith(AppTestRunner.class)
public class MarketJobsTest {
    @BeforeClass
    public static void server() {
        // One server for the whole class; every list below is filled from its data.
        AppHost.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // Granted before each test, so no screen waits on a permission prompt.
        AppHost.grantPermissions();
    }

    private static Activity open(Class<? extends Activity> cls, Intent intent) throws Exception {
        // setClass fills in the target on the caller's intent; no waiting is done here, so callers
        // that need loaded data run AppHost themselves.
        return AppHost.open(intent.setClass(RuntimeEnvironment.getApplication(), cls));
    }

    private static Activity home() throws Exception {
        // The home screen needs no extras; a 500 wait lets its first layout and tasks settle.
        Activity home = open(MTMyActivity.class, new Intent());
        AppHost.run(500);
        return home;
    }

    private static Activity marketTab() throws Exception {
        Activity home = home();
        home.findViewById(R.id.market).performClick();
        // The market tab loads several lists from the server, so it gets a longer wait of 2000.
        AppHost.run(2000);
        return home;
    }

    /** Shows a fragment in the home screen's content, as its (legacy) host did. */
    private static void host(Activity home, Fragment f) {
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentRoot, f).commitNow();
        // Gives the newly attached fragment time to request and show its data.
        AppHost.run(1000);
    }

    /** The screen the activity started (asserted to be of class expected), opened and loaded. */
    static Activity next(Activity from, Class<?> expected) throws Exception {
        // Peeking leaves the intent queued, so AppHost.next can still take it after the class
        // check.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // On failure, the message carries the screen dump, which shows what was tapped instead.
        assertNotNull("no screen started from " + AppHost.screen(from), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // AppHost.next opens the queued intent, and the 2000 wait lets the new screen fill its
        // lists.
        Activity a = AppHost.next(from);
        AppHost.run(2000);
        return a;
    }

    /** The detail screen started, with the stock list handed over in MTCacheStock. */
    private static void assertDetail(Activity from, int index, String... codes) {
        // Taking the intent removes it from the queue; the detail screen itself is never opened
        // here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(MTDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The list must hold the stocks in the order shown, with the index pointing at the one
        // tapped. For example, index 1 in [002400, 000100] is the second row.
        assertEquals(Arrays.asList(codes), MTCacheStock.getInstance().getIdList());
        assertEquals(index, (int) MTCacheStock.getInstance().getIndex());
    }

    /**
     * All ten test stocks in the order the rankings show them by change, highest first. Position 8
     * is 600100, so tapping that stock must leave index 8.
     */
    private static String[] byChange() {
        return new String[]{"002400", "300300", "600200", "601300", "000200", "688100", "688200", "000100", "600100", "600400"};
    }

    @Test
    public void marketTabShowsIndexTilesBlocksAndRankings() throws Exception {
        Activity home = marketTab();
        String screen = AppHost.screen(home);
        // Each index tile reads price, name and change, in that order.
        assertTrue(screen, screen.contains("3509.10 | 上证指数 | -0.73% | 9354.53 | 深证指数 | -0.23% | 1606.98 | 创业指数 | +2.04%"));
        assertTrue(screen, screen.contains("科技 | +4.53% | 明光电子 | +6.79% | 持 | 消费 | +0.67% | 江南酒业")); // 综合板块
        assertTrue(screen, screen.contains("人工智能 | +2.73% | 明光电子")); // 敏感板块
        assertTrue(screen, screen.contains("涨幅榜 | 换手率榜 | 振幅榜 | 股票 | 最新 | 涨幅 | 趋势 | 明光电子 | 002400"));
        assertTrue(screen, screen.contains("| 华芯科技 | 688100 | 39.5 | +0.38% | 清 | 云图智能 | 688200"));
        // Walks up from the text view until reaching the child that sits directly in the ListView,
        // which is the whole row.
        View row = AppHost.find(home.getWindow().getDecorView(), "科技");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertEquals(0, row.getTop()); // the first block at the top: the pull-down header is closed at rest

        // The market fragment is found by its tag, and its header holds the icons.
        ViewGroup head = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("MTMarketFragment")
                .getView().findViewById(R.id.header);
        // The first clickable ImageView found depth-first in the header is expected to be the
        // search icon.
        clickable(head).performClick(); // the search icon
        assertEquals(MTSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marketTabLastBlockOpensThatBlocksStocks() throws Exception {
        Activity home = marketTab();
        View row = AppHost.find(home.getWindow().getDecorView(), "科技");
        // This time the walk stops at the ListView itself, so its adapter can be read.
        while (!(row instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView blocks = (ListView) row;
        // Adapter positions include headers and footers, so the last data row is count minus
        // footers minus one. For example, a count of 7 with 1 footer gives position 5.
        int last = blocks.getAdapter().getCount() - blocks.getFooterViewsCount() - 1;
        blocks.performItemClick(null, last, last); // the last 综合板块 block, not the "more" footer
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SortStockListActivity.class.getName(), open.getComponent().getClassName());
        // The block's name travels to the stock list in the SORT_LIST_EXTR_STR2 extra.
        assertEquals("制造", open.getStringExtra(SortListActivity.SORT_LIST_EXTR_STR2));
    }

    /**
     * Depth-first search in child order that returns the first ImageView with a click listener, or
     * null when none exists below v.
     */
    private static View clickable(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return v;
        }
        // The loop condition fails at once for a view that is not a ViewGroup, so such a leaf
        // returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void blockListsOpenABlocksStocksAndTheirDetail() throws Exception {
        Activity home = marketTab();
        // Tapping the "查看更多" row opens the full block list.
        AppHost.tapRow(home, "查看更多");
        Activity blocks = next(home, SortListActivity.class);
        // shown is compared because the header text may or may not appear, depending on layout.
        assertTrue(shown(blocks), shown(blocks).contains(
                "综合板块 | 板块名称 | 涨跌幅 | 20日筹码 | 领涨股 | 科技 | +4.53% | +6.79% | 明光电子 | 消费"));
        AppHost.tapRow(blocks, "科技");
        Activity stocks = next(blocks, SortStockListActivity.class);
        assertTrue(shown(stocks), shown(stocks).contains(
                "科技 | 名称/代码 | 最新 | 涨幅 | 20日筹码 | 趋势 | 明光电子 | 002400 | 30.69 | +9.65% | +7.07% | 持 | 南方科技 | 000100"));
        AppHost.tapRow(stocks, "南方科技");
        // 南方科技 is the second stock in the block, so the index is 1 of the two codes listed.
        assertDetail(stocks, 1, "002400", "000100");
    }

    @Test
    public void rankingMoreListsEveryStockByChangeAndOpensDetail() throws Exception {
        Activity home = marketTab();
        AppHost.tapRow(home, "更多"); // under the 涨幅榜
        Activity more = next(home, MTBangMoreActivity.class);
        String screen = shown(more);
        // The screen begins with the activity's title text, followed by the ranking name and its
        // rows.
        assertTrue(screen, screen.startsWith("MTBangMoreActivity: 涨幅榜 | 明光电子 | 002400 | 27.99 | +9.65% | 持 | 新能电池"));
        assertTrue(screen, screen.contains("南方科技 | 000100 | 22.42 | -0.58% | 持 | 东海银行 | 600100 | 7.94 | -0.88% | 持"));
        AppHost.tapRow(more, "东海银行");
        // 东海银行 is 600100, which sits at position 8 in the ordering by change.
        assertDetail(more, 8, byChange());
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row of the lists laid out
    public void chipLockRankingSortsStocksAndBlocksByChipsAndOpensABlock() throws Exception {
        Activity home = home();
        // The "chip_lock" function opens the chip listing as a native screen.
        MainMenu.getInstance().openFunction(home, "", "", "", "native", "chip_lock", "", "", "", "chip_lock");
        Activity lfs = next(home, MTLFSListingActivity.class);
        String stocks = shown(lfs);
        assertTrue(stocks, stocks.contains("个股 | 板块"));
        // Stocks are sorted by their 20-day chip share, highest first.
        assertTrue(stocks, stocks.contains("20日筹码 | 新能电池 | 300300 | 190.71 | +0.79% | 11.75% | 华安保险 | 601300 | 51.15 | +0.63% | 8.94%"));
        AppHost.tapRow(lfs, "华安保险");
        assertEquals(MTDetailActivity.class.getName(), shadowOf(lfs).getNextStartedActivity().getComponent().getClassName());
        // Only the entry at the stored index is checked, and it must be the stock that was tapped.
        assertEquals("601300", MTCacheStock.getInstance().getIdList().get(MTCacheStock.getInstance().getIndex())); // the stock tapped

        // The first click on the sort control switches to ascending, which puts 东海银行 at the top.
        lfs.findViewById(R.id.lfs_sort_linear).performClick(); // ascending
        AppHost.run(1500);
        assertTrue(shown(lfs), shown(lfs).contains("20日筹码 | 东海银行"));

        // Switching to blocks sorts them descending again, whatever the stock sort was left at.
        lfs.findViewById(R.id.lfs_ban_sort).performClick(); // blocks, descending again
        AppHost.run(1500);
        String blocks = shown(lfs);
        assertTrue(blocks, blocks.contains("| 医药健康 | +0.63% | +7.21% | 科技 | +4.53% | +6.79%"));
        AppHost.tapRow(lfs, "科技");
        Activity block = next(lfs, SortStockListActivity.class);
        // The block list opened from here shows the same stock list as the one opened from the
        // market tab.
        assertTrue(shown(block), shown(block).contains("科技 | 名称/代码 | 最新 | 涨幅 | 20日筹码 | 趋势 | 明光电子 | 002400"));
    }

    @Test
    public void goldCombinationShowsAdvisedPositionAndLatestPoolStockToSignedInUser() throws Exception {
        // The combination's figures are shown only to a signed-in user.
        AppHost.login("13902000001", "abc123");
        Activity home = home();
        // Menu function "selectedstockIndexBuffett" opens the gold combination screen.
        MainMenu.getInstance().openFunction(home, "", "", "", "native", "selectedstockIndexBuffett", "", "", "", "");
        Activity gold = next(home, MTStockChosenGoldCombinationActivity.class);
        String screen = AppHost.screen(gold);
        // Shows the combination's yield and the latest pool stock, with its code, time and advised
        // position.
        assertTrue(screen, screen.contains("精选黄金组合 | 4.44% | 新能电池 | 300300 | 14:21:08 | 80%"));
        gold.findViewById(R.id.start_advanced_stock_selection).performClick();
        Intent h5 = shadowOf(gold).getNextStartedActivity();
        assertEquals(MTPhoneGapWebActivity.class.getName(), h5.getComponent().getClassName());
        // The advanced selection button opens the gold group page through the KEY_H5_PATH extra.
        assertEquals("group/index.html#/goldGroup", h5.getStringExtra("KEY_H5_PATH"));
    }

    @Test
    public void advancedSelectionPageShowsTheDiamondCombinationsStocks() throws Exception {
        // Signs in as the user whose advanced selection is the diamond page.
        AppHost.login("13902000003", "abc123");
        Activity home = home();
        // Menu function "firestockIndexFunnel" opens the same combination screen.
        MainMenu.getInstance().openFunction(home, "", "", "", "native", "firestockIndexFunnel", "", "", "", "");
        Activity gold = next(home, MTStockChosenGoldCombinationActivity.class);
        gold.findViewById(R.id.start_advanced_stock_selection).performClick();
        // bundlePage, from WebBridgeJobsTest, receives the started intent, the expected route and
        // the expected title.
        WebView page = WebBridgeJobsTest.bundlePage(shadowOf(gold).getNextStartedActivity(), "diamondGroup", "炒股钻石组合");
        // Requests the pool stocks of type 2 through the page's bridge.
        String stocks = WebBridgeJobsTest.request(page, "{\"datatypes\":\"poolstock\",\"params\":\"{\\\"type\\\":2}\"}", false);
        assertTrue(stocks, stocks.contains("东海银行") && stocks.contains("3.28%") && stocks.contains("西山药业"));
        // A stock from the gold pool must not appear, so the type must actually filter the pool.
        assertFalse(stocks, stocks.contains("新能电池")); // of the gold combination
    }

    @Test
    public void goldCombinationSendsSignedOutUserToLogin() throws Exception {
        Activity home = home();
        // No user is signed in for this test.
        MainMenu.getInstance().openFunction(home, "", "", "", "native", "firestockIndexFunnel", "", "", "", "");
        Activity gold = next(home, MTStockChosenGoldCombinationActivity.class);
        // The advised position is never shown to a signed-out user.
        assertFalse(AppHost.screen(gold), AppHost.screen(gold).contains("80%"));
        // Instead, the screen starts the login screen.
        assertEquals(MTLoginActivity.class.getName(), shadowOf(gold).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void starMarketBoardListsOnlyStarMarketStocks() throws Exception {
        Activity home = marketTab();
        // The market center fragment replaces the home content, as its host would place it.
        host(home, new MarketCenterFragment());
        assertTrue(home.findViewById(R.id.rl_content_market_center_fg).getHeight() > 0); // under a wrap_content tab strip
        // The second plate tab is found by its string resource, so the test does not depend on the
        // tab's wording.
        AppHost.find(home.getWindow().getDecorView(), home.getString(R.string.string_market_plate_2)).performClick();
        AppHost.run(2000);
        // The board fragment is a child of the first top-level fragment and is found there by tag.
        Fragment star = ((FragmentActivity) home).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("ScienceTecBoardFg");
        assertTrue(star instanceof ScienceTecBoardFg && star.isVisible());
        ListView rows = star.getView().findViewById(R.id.lv_science_root);
        // Rows are counted and indexed after the header views.
        int head = rows.getHeaderViewsCount();
        assertEquals(2, rows.getCount() - head); // the 科创板 (688…) stocks, by change
        // Ordered by change, 688100 comes before 688200, matching positions 5 and 6 of byChange.
        assertEquals("688100", ((MarketStock) rows.getItemAtPosition(head)).getScode());
        assertEquals("688200", ((MarketStock) rows.getItemAtPosition(head + 1)).getScode());
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row of the lists laid out
    public void legacyQuoteScreensShowIndicesPlatesRankingsAndSpot() throws Exception {
        Activity home = home();
        MTStockQuotesFragment quotes = new MTStockQuotesFragment();
        // Placed in the home content; the data request starts only once the fragment is marked
        // visible below.
        host(home, quotes);
        quotes.setUserVisibleHint(true); // shown, as its pager does
        AppHost.run(2000);
        String screen = AppHost.screen(home);
        assertTrue(screen, screen.contains("上证指数 | 3509.10 | -25.78 | -0.73% | 创业板指 | 1606.98 | +32.08 | +2.04%"));
        assertTrue(screen, screen.contains("科技 | +4.53% | 筹码锁定率 | +6.79% | 明光电子 | 30.69 | +9.65%"));
        assertTrue(screen, screen.contains("涨幅榜 | 明光电子 | 002400 | 30.69 | +9.65%"));

        // Clicks land in the fragment, but the started screen is queued on the home activity, so
        // next reads it from there.
        home.findViewById(R.id.multi_plate_more).performClick();
        Activity ranking = next(home, MTStockRankingListActivity.class);
        assertTrue(AppHost.screen(ranking), AppHost.screen(ranking).contains(
                "综合板块 | 板块名称 | 涨跌幅 | 筹码锁定率 | 领涨股 | 科技 | +4.53 | +6.79% | 明光电子"));
        // The first plate opens its own stock list.
        home.findViewById(R.id.multi_plate1).performClick();
        Activity plate = next(home, MTPlateListActivity.class);
        assertTrue(AppHost.screen(plate), AppHost.screen(plate).contains(
                "科技 | 明光电子 | 002400 | 30.69 | +9.65% | +7.07% | 南方科技 | 000100 | 22.29 | -0.58%"));

        MTSpotQuotesFragment spot = new MTSpotQuotesFragment();
        host(home, spot);
        // Marked visible, as with the stock quotes, so that it starts loading.
        spot.setUserVisibleHint(true);
        AppHost.run(2000);
        // Each spot row shows name, code and two prices.
        assertTrue(AppHost.screen(home), AppHost.screen(home).contains("现货黄金 | AU01 | 555.31 | 555.32"));
    }

    @Test
    public void legacyPrivateRankingRowOpensItsOwnStock() throws Exception {
        // A resource whose sn is "privateIndex" makes the quotes screen include the private
        // ranking.
        UserFunctionBean privateIndex = new UserFunctionBean();
        privateIndex.setSn("privateIndex"); // the private ranking is shown, as for a user with that resource
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setResource(Arrays.asList(privateIndex));
        Activity home = home();
        MTStockQuotesFragment quotes = new MTStockQuotesFragment();
        host(home, quotes);
        quotes.setUserVisibleHint(true);
        AppHost.run(2000);
        // Group 0 is the private ranking, and child 1 is its second row; no view is needed for the
        // click.
        quotes.onChildClick(null, null, 0, 1, 1); // the private ranking's second row
        // The ranking's three codes are handed over in order, with index 1 pointing at 000100.
        assertDetail(home, 1, "600200", "000100", "300300");
    }

    @Test
    public void legacyPhoneGapScreensShowPrivateSeatsFundHoldingsAndLocalPages() throws Exception {
        AppHost.login("13902000002", "abc123");
        // A blank web screen hosts the plugin, supplying the CordovaInterface and the
        // CordovaWebView it needs.
        Activity host = open(MTPhoneGapWebActivity.class, new Intent().putExtra("KEY_H5_PATH", "about:blank"));
        PGDispatcherService plugin = new PGDispatcherService();
        CordovaWebView web = host.findViewById(R.id.tutorialView);
        // The plugin must be initialized with its host before execute is called.
        plugin.initialize((CordovaInterface) host, web);
        // The arguments are a type, a stock code and a name; the test expects this call to open
        // the private seats screen for that stock.
        plugin.execute("gotoStockSMDetail", new JSONArray("[1,\"600200\",\"江南酒业\"]"), new CallbackContext("1", web));
        Activity seats = next(host, MTStockSmlhbMoreActivity.class);
        assertTrue(AppHost.screen(seats), AppHost.screen(seats).contains("江南酒业 | 600200 | 席位龙虎 | 1.招商证券深圳深南大道营业部(淡水泉成长一期) | 建仓时间 | 2024-03-31"
                + " | 阳光私募 | 1.淡水泉成长一期 | 基金经理 | 赵军 | 月收益率 | (排名) | -1.27% | (1)"));

        // With "usenative", viewUrlTitle opens a native screen, and the parameter strings that
        // follow select the holdings list.
        plugin.execute("viewUrlTitle", new JSONArray("[\"\",\"机构重仓\",\"usenative\",\"type=1\",\"机构=orgName1\"]"),
                new CallbackContext("2", web));
        Activity org = next(host, MTStockOrgModelActivity.class);
        assertTrue(AppHost.screen(org), AppHost.screen(org).contains("机构重仓 | 华安保险 | 601300 | 最新价 | 51.15 | 涨跌幅 | +0.63%"));

        // The URL is given as a relative path.
        Activity longhu = open(MTLongHuStockActivity.class, new Intent().putExtra("URL", "a/b.html"));
        assertTrue(AppHost.screen(longhu).contains("龙虎榜"));
        // The relative path is expected to be loaded under the screen's local www folder.
        assertTrue(shadowOf((WebView) longhu.findViewById(R.id.longhu_webview)).getLastLoadedUrl().endsWith("/www/null/a/b.html"));
        Activity outside = open(MTLongHuStockActivity.class, new Intent().putExtra("URL", "../../x.html"));
        // A path that climbs out with "../" is expected to load nothing at all.
        assertEquals(null, shadowOf((WebView) outside.findViewById(R.id.longhu_webview)).getLastLoadedUrl());
    }

    /** The screen without the lists' pull-down header, which a list may or may not have laid out at rest (0 px). */
    private static String shown(Activity activity) {
        // Removing the header text and its separator keeps the expected strings the same whether
        // or not the header was laid out.
        return AppHost.screen(activity).replace("下拉刷新 | ", "");
    }
}
