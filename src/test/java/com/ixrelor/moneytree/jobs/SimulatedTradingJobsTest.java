/*
 * Exercises the simulated stock trading screen against the test server: activating the account,
 * buying, selling, cancelling, positions and sharing, trade queries and the buy form's checks.
 * Most tests start from trader(), which logs in a distinct phone number, marks simulated trading
 * as started and opens on 600100 东海银行. Each tab's page is a fragment view found by page(), and
 * orders go through confirm(), which presses the order dialog's confirm button and waits for the
 * server. List sizes are compared with rows(), which leaves out header and footer rows, and
 * several checks also read the static mAvailableMoney on the trading activity.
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
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockPositionDetailActivity;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingBuyFragment;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingCancelFragment;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingPositionFragment;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingSaleFragment;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingSearchFragment;
import com.ixrelor.moneytree.util.MTSavedStockUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class SimulatedTradingJobsTest {
    /**
     * One server for the class. Each test uses its own phone number so accounts and orders do not
     * carry over between tests.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Test
    public void openSimulatedTradingActivatesAccountAndShowsItsMoney() throws Exception {
        // This user has not started simulated trading, so the positions page opens on its intro
        // page.
        AppHost.login("13904000101", "abc123");
        // Index 3 is the tab the main menu opens with, as
        // mainMenuOpensSimulatedTradingOnlyWhenLoggedIn checks.
        MTSimulatedStockTradingActivity a = open(3);
        View page = page(a, MTSimulatedStockTradingPositionFragment.class);
        // A non-zero height shows the button was laid out, not just present in the tree.
        assertTrue(page.findViewById(R.id.get_btn).getHeight() > 0); // the intro page shows its button
        page.findViewById(R.id.get_btn).performClick(); // intro page: start simulated trading (ACTIVE, then INDEX)
        AppHost.run(1500);
        // A newly activated account starts at 100000.00 in both total assets and spendable funds.
        assertEquals("100000.00", text(page, R.id.sum_property));
        assertEquals("100000.00", text(page, R.id.expendable_fund));
        assertEquals(100000f, MTSimulatedStockTradingActivity.mAvailableMoney, 0.01f);
    }

    @Test
    public void mainMenuOpensSimulatedTradingOnlyWhenLoggedIn() throws Exception {
        // Logs out first, because login persists across tests.
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the "native" type and the "stock_simulation" function are set; the other arguments
        // are empty.
        MainMenu.getInstance().openFunction(home, "", "", "", "native", "stock_simulation", "", "", "", "stock_simulation");
        assertNull(shadowOf(home).getNextStartedActivity());

        AppHost.login("13904000102", "abc123");
        MainMenu.getInstance().openFunction(home, "", "", "", "native", "stock_simulation", "", "", "", "stock_simulation");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MTSimulatedStockTradingActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 keeps this check from passing if the extra is missing.
        assertEquals(3, started.getIntExtra("index", 0));
    }

    @Test
    public void buyFillsAndTheStockShowsInPositions() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000103");
        buyAtAsk(a);
        assertEquals("已成功挂单", ShadowToast.getTextOfLatestToast());
        View positions = showPositions(a);
        ListView list = positions.findViewById(R.id.position_list);
        assertEquals(1, rows(list));
        // Index 1 skips the list's header row to reach the first position.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("东海银行", text(row, R.id.stock_name));
        assertEquals("100", text(row, R.id.position_count));
    }

    @Test
    public void sellClosesThePosition() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000104");
        buyAtAsk(a);
        a.findViewById(R.id.simulated_trading_sale).performClick();
        AppHost.run(1000);
        View sale = page(a, MTSimulatedStockTradingSaleFragment.class);
        // Selling at the first bid price is at or below the market, so the order fills at once and
        // no open order is left.
        sale.findViewById(R.id.item_buy_price_1).performClick(); // bid 1: at or below the price, fills at once
        ((EditText) sale.findViewById(R.id.order_amount)).setText("100");
        sale.findViewById(R.id.sure_to_sale).performClick();
        confirm();
        View positions = showPositions(a);
        // With all 100 shares sold, the positions list has no data rows.
        assertEquals(0, rows(positions.findViewById(R.id.position_list)));
    }

    @Test
    public void cancelAnOpenOrderRemovesItAndFreesTheMoney() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000105");
        View buy = page(a, MTSimulatedStockTradingBuyFragment.class);
        ((EditText) buy.findViewById(R.id.order_price)).setText(text(buy, R.id.limit_down)); // stays open
        ((EditText) buy.findViewById(R.id.order_amount)).setText("100");
        buy.findViewById(R.id.sure_to_buy).performClick();
        confirm();
        a.findViewById(R.id.simulated_trading_cancel).performClick();
        AppHost.run(1000);
        View cancel = page(a, MTSimulatedStockTradingCancelFragment.class);
        ListView orders = cancel.findViewById(R.id.order_list);
        assertEquals(1, rows(orders));
        // The laid-out child is used rather than an adapter view, so its cancel button is
        // clickable and has a real height.
        View row = orders.getChildAt(0); // the order's row as laid out
        assertEquals("东海银行", text(row, R.id.stock_name));
        assertTrue(row.findViewById(R.id.cancel).getHeight() > 0);
        row.findViewById(R.id.cancel).performClick();
        confirm();
        assertEquals("撤单已成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(orders));
        // Switching to positions refreshes the shared funds. Once the order is cancelled, the
        // money reserved for it is back at 100000.
        showPositions(a);
        assertEquals(100000f, MTSimulatedStockTradingActivity.mAvailableMoney, 0.01f);
    }

    @Test
    public void positionsShareTheEarningsAndOpenThePositionDetail() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000106");
        buyAtAsk(a);
        View positions = showPositions(a);
        // Sharing starts a chooser, so the actual send intent is read from the chooser's
        // EXTRA_INTENT.
        positions.findViewById(R.id.flaunt_btn).performClick(); // 晒收益
        AppHost.run(500);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String month = text(positions, R.id.month_income);
        // The monthly return looks like "+1.25%" or "0.00%": an optional sign, digits and exactly
        // two decimals.
        assertTrue(month, month.matches("[+-]?\\d+\\.\\d\\d%"));
        // The shared text must embed the same figure the page shows.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("模拟炒股月均收益率已达" + month + "啦"));

        ListView list = positions.findViewById(R.id.position_list);
        View row = list.getChildAt(1); // the position's row as laid out, under the head
        assertTrue(row.findViewById(R.id.trade_detail_btn).getHeight() > 0);
        row.findViewById(R.id.trade_detail_btn).performClick();
        Activity detail = AppHost.next(a);
        assertTrue(detail instanceof MTSimulatedStockPositionDetailActivity);
        AppHost.run(1500);
        String screen = AppHost.screen(detail);
        assertTrue(screen, screen.contains("东海银行") && screen.contains("600100"));
        ListView records = detail.findViewById(R.id.record_list);
        // The detail page lists the single buy made above.
        assertEquals(1, rows(records));
    }

    @Test
    public void queryListsTheTradesOfTheChosenDays() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000107");
        buyAtAsk(a);
        a.findViewById(R.id.simulated_trading_search).performClick();
        AppHost.run(500);
        View search = page(a, MTSimulatedStockTradingSearchFragment.class);
        // The one-week range covers today's buy, so the query returns exactly that trade.
        search.findViewById(R.id.one_week).performClick();
        search.findViewById(R.id.search_btn).performClick();
        AppHost.run(1500);
        ListView list = search.findViewById(R.id.search_list);
        assertEquals(1, rows(list));
        // getHeaderViewsCount is the adapter position of the first data row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("东海银行", text(row, R.id.stock_name));
        assertEquals("600100", text(row, R.id.stock_id));
    }

    @Test
    public void buyFormTakesAWholePriceAndRefusesAnOddLot() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000108");
        View buy = page(a, MTSimulatedStockTradingBuyFragment.class);
        EditText price = buy.findViewById(R.id.order_price);
        // Clearing the price first checks that a typed whole price is kept as typed rather than
        // reformatted.
        price.setText(""); // cleared, then a whole price typed
        price.setText("8");
        assertEquals("8", price.getText().toString());
        // The minus button steps the price down by 0.01, so 8 becomes 7.99.
        buy.findViewById(R.id.order_price_minus).performClick(); // the "−" steps it down
        assertEquals("7.99", price.getText().toString());
        ((EditText) buy.findViewById(R.id.order_amount)).setText("150");
        buy.findViewById(R.id.sure_to_buy).performClick();
        assertEquals(a.getString(R.string.simulated_trading_empty_hint4), ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(d != null && d.isShowing());
    }

    @Test
    public void buyFormWithTheUsersClearedPriceAsksForAPrice() throws Exception {
        MTSimulatedStockTradingActivity a = trader("13904000531");
        View buy = page(a, MTSimulatedStockTradingBuyFragment.class);
        // Choosing the first ask price fills in the price before the user clears it.
        buy.findViewById(R.id.item_sale_price_1).performClick();
        ((EditText) buy.findViewById(R.id.order_amount)).setText("100");
        buy.findViewById(R.id.sure_to_buy).performClick();
        // Dismissing the dialog acts as cancelling the order, leaving the form open for editing.
        ShadowDialog.getLatestDialog().dismiss(); // the user cancels, then clears the price
        ((EditText) buy.findViewById(R.id.order_price)).setText("");
        // Full position with an empty price cannot work out a share count, so submitting asks for
        // a price and opens no dialog.
        buy.findViewById(R.id.quancang).performClick(); // 全仓 with no price
        buy.findViewById(R.id.sure_to_buy).performClick();
        assertEquals(a.getString(R.string.simulated_trading_empty_hint2), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyTabSearchTakesATypedFullCode() throws Exception {
        AppHost.login("13904000109", "abc123");
        // Marks simulated trading as started so the screen opens on trading tabs instead of the
        // intro page.
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setStMoney(true);
        MTSavedStockUtil stocks = MTSavedStockUtil.getInstance(RuntimeEnvironment.getApplication()); // loaded at launch
        // The search dialog is used only once the saved stock list has loaded, since the test
        // waits for it to be non-empty.
        AppHost.until(() -> !stocks.getWrappedStockInfo().isEmpty());
        MTSimulatedStockTradingActivity a = open(0);
        View buy = page(a, MTSimulatedStockTradingBuyFragment.class);
        buy.findViewById(R.id.stock_name_code).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("600100");
        AppHost.run(1500);
        assertEquals("东海银行 600100", text(buy, R.id.stock_name_code));
        // Market id 1 is the same market that trader() passes for 600100.
        assertEquals(1, a.getmMarketId());
        // limit_down reads "--" until a quote arrives.
        assertFalse(text(buy, R.id.limit_down).equals("--")); // the quote came
    }

    @Test
    public void buyTabSearchFindsAStockByItsPinyinInitials() throws Exception {
        AppHost.login("13904000161", "abc123");
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setStMoney(true);
        MTSavedStockUtil stocks = MTSavedStockUtil.getInstance(RuntimeEnvironment.getApplication());
        AppHost.until(() -> !stocks.getWrappedStockInfo().isEmpty());
        MTSimulatedStockTradingActivity a = open(0);
        View buy = page(a, MTSimulatedStockTradingBuyFragment.class);
        buy.findViewById(R.id.stock_name_code).performClick();
        // the stock keyboard types capitals
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("DHYH");
        AppHost.run(1500);
        assertEquals("东海银行 600100", text(buy, R.id.stock_name_code));
    }

    // ------------------------------------------------------------------ helpers

    /** A logged-in user who has started simulated trading, on the buy tab with 600100 东海银行 chosen. */
    private static MTSimulatedStockTradingActivity trader(String phone) throws Exception {
        // Every caller passes a new number, so each test starts with a fresh account and no
        // orders.
        AppHost.login(phone, "abc123");
        // Marking simulated trading as started skips the intro page, so the buy tab opens
        // directly.
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).setStMoney(true);
        // CODE, NAME and MARKET_ID preselect 600100 東海银行 on market 1 so the buy form is filled
        // without a search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTSimulatedStockTradingActivity.class)
                .putExtra("CODE", "600100").putExtra("NAME", "东海银行").putExtra("MARKET_ID", 1);
        MTSimulatedStockTradingActivity a = (MTSimulatedStockTradingActivity) AppHost.open(intent);
        // Waits for the quote so that the price rows and the limit prices are filled before a test
        // reads them.
        AppHost.run(1500);
        return a;
    }

    /**
     * Opens the screen on the given tab index with no stock preselected.
     */
    private static MTSimulatedStockTradingActivity open(int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTSimulatedStockTradingActivity.class)
                .putExtra("index", index);
        MTSimulatedStockTradingActivity a = (MTSimulatedStockTradingActivity) AppHost.open(intent);
        AppHost.run(1000);
        return a;
    }

    /** Buys 100 shares at the first ask price (at or above the price: filled at once). */
    private static void buyAtAsk(MTSimulatedStockTradingActivity a) {
        View buy = page(a, MTSimulatedStockTradingBuyFragment.class);
        // The first ask row fills the price field. Buying at or above the ask fills the order at
        // once, so positions show it right away.
        buy.findViewById(R.id.item_sale_price_1).performClick();
        ((EditText) buy.findViewById(R.id.order_amount)).setText("100");
        buy.findViewById(R.id.sure_to_buy).performClick();
        confirm();
    }

    /**
     * Tapping the tab refreshes the positions page. Tests also use it to make the static
     * mAvailableMoney up to date.
     */
    private static View showPositions(MTSimulatedStockTradingActivity a) {
        a.findViewById(R.id.simulated_trading_position).performClick();
        AppHost.run(1500);
        return page(a, MTSimulatedStockTradingPositionFragment.class);
    }

    /** Confirms the order dialog and waits for the reply. */
    private static void confirm() {
        // The order dialog must be the latest one shown. A failed form check leaves no dialog, so
        // this fails before clicking.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        d.findViewById(R.id.sure).performClick();
        AppHost.run(1500);
    }

    /**
     * Returns the view of the first attached fragment of the given type, and fails the test if
     * there is none.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int rows(ListView list) {
        // The ListView adapter's count includes header and footer rows, so both are taken off. For
        // example, one header and one position give a count of 2, and rows returns 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Reads a TextView's text by id under root. A missing id or a view that is not a TextView
     * fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
