/*
 * Robolectric tests that drive the optional-stock list and the price-warning screens against a
 * test server started once for the class. Each test signs in with its own phone number, so
 * server-side lists from other tests never mix in. Stocks are seeded through the shared
 * MTSavedCustomStockUtil singleton. Each test then opens an activity through AppHost and runs the
 * looper for fixed milliseconds. It then checks the screen text, the next started intent, toasts,
 * or the server records in TestUserStocks. Server effects are awaited with until, which polls and
 * then asserts, so a condition still false after the wait fails the test.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTOptionalWarningActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.fragment.favorite.FavoriteSortActivity;
import com.ixrelor.moneytree.fragment.favorite.FavoriteStockList;
import com.ixrelor.moneytree.fragment.views.DragSortListView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.my.MTUserInfoMessageActivity;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import moneytree.server.TestInbox;
import moneytree.server.TestUserStocks;

/** The optional list (favourites) and price warnings. Phones 1390400xxxx. */
@RunWith(AppTestRunner.class)
public class OptionalAndWarningJobsTest {
    /**
     * Runs once before any test; every test that logs in or waits on TestUserStocks needs this
     * server up.
     */
    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    @Before
    public void setUp() throws Exception {
        optional().clear(); // the optional list's database helper outlives the test: a fresh install holds no stocks
        AppHost.grantPermissions();
    }

    @Test
    public void favouritesTabListsTheSavedStocksAndOpensTheDetail() throws Exception {
        login("13904000001");
        optional().saveStock(1, "600100", "东海银行", false);
        MTMyActivity home = favourites();
        String screen = AppHost.screen(home);
        assertTrue(screen, screen.contains("东海银行") && screen.contains("600100"));
        // find walks the decor view depth-first and returns the first visible FavoriteStockList,
        // skipping a hidden instance.
        FavoriteStockList list = find(home.getWindow().getDecorView(), FavoriteStockList.class);
        // favourites() has already drained any intent the home screen started by itself, so the
        // next started activity comes from this row click.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MTDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void favouritesHeadOpensSimulatedTradingAndEditNeedsLogin() throws Exception {
        // Signed out on purpose: the EDIT tag must then show a login dialog instead of opening the
        // sort screen.
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        MTMyActivity home = favourites();
        FavoriteLayuout layout = find(home.getWindow().getDecorView(), FavoriteLayuout.class);

        layout.findViewWithTag(FavoriteLayuout.FavoriteClickTag.HEAD_LEFT).performClick();
        Intent sim = shadowOf(home).getNextStartedActivity();
        assertEquals(MTSimulatedStockTradingActivity.class.getName(), sim.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing index extra fails this check instead of passing.
        assertEquals(2, sim.getIntExtra("index", 0));

        layout.findViewWithTag(FavoriteLayuout.FavoriteClickTag.EDIT).performClick();
        // Null proves the edit tap started nothing while signed out.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        assertTrue(loginDialog != null && loginDialog.isShowing());

        // After login, the same layout opens FavoriteSortActivity without the screen being
        // reopened.
        login("13904000002");
        layout.findViewWithTag(FavoriteLayuout.FavoriteClickTag.EDIT).performClick();
        assertEquals(FavoriteSortActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesHeadOpensTheMessageCentreWithUnreadMail() throws Exception {
        login("13904000009");
        // An unread message (is_read 0) is queued before the screen opens. The head-left button
        // then goes to the message centre, where the signed-out test saw simulated trading.
        TestInbox.addNew("13904000009", "{\"content_id\":4009,\"msg\":\"课程已更新\",\"ctime\":\"2024-03-05 20:00:00\",\"is_read\":0}");
        MTMyActivity home = favourites();
        find(home.getWindow().getDecorView(), FavoriteLayuout.class).findViewWithTag(FavoriteLayuout.FavoriteClickTag.HEAD_LEFT).performClick();
        assertEquals(MTUserInfoMessageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addAndRemoveAnOptionalStockReachesTheServer() throws Exception {
        String phone = "13904000003";
        login(phone);
        optional().saveStock(1, "600100", "东海银行", false);
        // Each server change is awaited before the next call, so the server list keeps the order
        // of the calls.
        until(() -> TestUserStocks.stocks(phone).size() == 1);
        // managerCustomStock toggles the stock: this first call adds 000100 in market 2.
        optional().managerCustomStock("000100", 2, "");
        until(() -> TestUserStocks.stocks(phone).size() == 2);
        // Server entries join stock id and market id with a dot; for example, 600100 in market 1
        // becomes 600100.1.
        assertEquals(Arrays.asList("600100.1", "000100.2"), TestUserStocks.stocks(phone));

        optional().managerCustomStock("000100", 2, ""); // a second tap removes it
        optional().deleteStock(1, "600100");
        until(() -> TestUserStocks.stocks(phone).isEmpty());
        // The removals must also empty the local list, not only the server's.
        assertTrue(optional().getSavedList().isEmpty());
    }

    @Test
    public void launchSyncTakesTheServersListWithNames() throws Exception {
        String phone = "13904000004";
        login(phone);
        // Saved with an empty name, so any name seen after the sync must come from the server.
        optional().saveStock(1, "600200", "", false);
        until(() -> TestUserStocks.stocks(phone).size() == 1);
        optional().saveStock(2, "000100", "", false);
        until(() -> TestUserStocks.stocks(phone).size() == 2);
        optional().clear(); // a new install: nothing kept on the device
        // The local list is polled rather than read at once, because it fills after the call
        // returns.
        assertTrue(optional().syncListFromNetwork());
        until(() -> optional().getSavedList().size() == 2);
        List<String> local = new ArrayList<>();
        for (MTCustomStockModel m : optional().getSavedList()) {
            local.add(m.getStockId() + "." + m.getMarketId() + " " + m.getStockName());
        }
        assertEquals(2, local.size());
        // The first entry must start with 600200.1. Its name must be neither empty, which would
        // leave a trailing space, nor end in '--'.
        assertTrue(local.toString(), local.get(0).startsWith("600200.1 ") && !local.get(0).endsWith(" ")
                && !local.get(0).endsWith("--"));
    }

    @Test
    public void sortScreenMovesToTopDeletesAndSyncsOnFinish() throws Exception {
        String phone = "13904000005";
        login(phone);
        for (String id : new String[]{"600100", "600200", "601300"}) { // one by one: the server keeps the order of arrival
            optional().saveStock(1, id, "", false);
            // n is the count expected after this save (1, 2, then 3). It is a fresh local so the
            // lambda can capture it.
            int n = TestUserStocks.stocks(phone).size() + 1;
            until(() -> TestUserStocks.stocks(phone).size() == n);
        }
        Activity sort = AppHost.open(FavoriteSortActivity.class);
        DragSortListView list = find(sort.getWindow().getDecorView(), DragSortListView.class);
        // The adapter fills asynchronously; all three rows must be there before positions are
        // used.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        AppHost.run(300);

        // The row view is built from the adapter at position 2, which holds 601300, rather than
        // taken from the list's children.
        View third = list.getAdapter().getView(2, null, list);
        clickTop(third);                             // 601300 to the top
        // After the move the order is 601300, 600100, 600200, so position 1 is 600100.
        list.performItemClick(null, 1, 0);           // check 600100
        sort.findViewById(0x1003).performClick();     // delete the checked
        // Finishing the screen is what sends the list to the server. Only 601300 and 600200 should
        // remain, in that order.
        sort.finish();
        until(() -> TestUserStocks.stocks(phone).size() == 2);
        assertEquals(Arrays.asList("601300.1", "600200.1"), TestUserStocks.stocks(phone));
    }

    /** The edit list of twelve saved stocks, signed out. */
    private static Activity editListOfTwelve() throws Exception {
        MTUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        // The ids run from 600100 to 600111 in market 1. Twelve rows are more than the list lays
        // out at once, and both edit tests depend on that.
        for (int i = 0; i < 12; i++) {
            optional().saveStock(1, String.valueOf(600100 + i), "", false);
        }
        Activity edit = AppHost.open(com.ixrelor.moneytree.MTOptionalEditActivity.class);
        // Lets the list lay out so its visible children exist before the tests reach for them.
        AppHost.run(300);
        return edit;
    }

    @Test
    public void editListDeletesOnlyTheTickedStocksAfterSelectAllIsUndone() throws Exception {
        Activity edit = editListOfTwelve();
        android.widget.ListView list = edit.findViewById(R.id.optional_edit_list);
        View all = edit.findViewById(R.id.btn_select_all);
        all.performClick(); // select all
        all.performClick(); // and undo it
        // Only rows that are laid out exist as children, so this count is the number of visible
        // rows, each ticked by hand below.
        int ticked = list.getChildCount();
        assertTrue(ticked < 12); // some rows are not on screen
        for (int i = 0; i < ticked; i++) {
            list.getChildAt(i).findViewById(R.id.optional_check).performClick();
        }
        edit.findViewById(R.id.btn_delete_optional).performClick();
        // If undoing select-all left hidden rows selected, more than the ticked rows would be
        // deleted. For example, 8 ticked rows must leave 4.
        assertEquals(12 - ticked, optional().getSavedList().size());
    }

    @Test
    public void editListKeepsATickedRowScrolledOutOfSight() throws Exception {
        Activity edit = editListOfTwelve();
        android.widget.ListView list = edit.findViewById(R.id.optional_edit_list);
        list.getChildAt(0).findViewById(R.id.optional_check).performClick(); // tick the first stock
        // Scrolling to the end and back rebinds the first row's view, so the tick must survive in
        // the adapter's data and not only in the view.
        list.setSelection(11); // scroll to the end and back
        AppHost.run(300);
        list.setSelection(0);
        AppHost.run(300);
        edit.findViewById(R.id.btn_delete_optional).performClick();
        assertEquals(11, optional().getSavedList().size());
        // 600101 now comes first, which shows that the ticked 600100 and no other stock was
        // deleted.
        assertEquals("600101", optional().getSavedList().get(0).getStockId());
    }

    @Test
    public void priceWarningIsSavedShownAgainAndDeleted() throws Exception {
        String phone = "13904000006";
        login(phone);
        optional().saveStock(1, "600100", "东海银行", false);
        Activity warn = warning();
        assertTrue(AppHost.screen(warn), AppHost.screen(warn).contains("东海银行"));
        warn.findViewById(R.id.early_warning_ios_risePriceSwitch).performClick(); // also turns the master on
        ((EditText) warn.findViewById(R.id.early_warning_risePrice)).setText("99.00");
        warn.findViewById(R.id.early_warning_querySave).performClick();
        // The server keys the warning by 600100.1, and topPrice holds the rise price entered
        // above.
        until(() -> TestUserStocks.warning(phone, "600100.1") != null);
        JSONObject saved = JSON.parseObject(TestUserStocks.warning(phone, "600100.1"));
        assertEquals(99f, saved.getFloatValue("topPrice"), 0.001f);

        // A fresh instance must read 99.00 back, since nothing carries over from the previous
        // screen's fields.
        warn = warning(); // shown again from the server
        assertEquals("99.00", ((EditText) warn.findViewById(R.id.early_warning_risePrice)).getText().toString());
        warn.findViewById(R.id.ealry_earning_switchWarning).performClick(); // master off: delete
        warn.findViewById(R.id.early_warning_querySave).performClick();
        // Saving with the master switch off removes the server entry.
        until(() -> TestUserStocks.warning(phone, "600100.1") == null);
    }

    @Test
    public void warningPriceTakesOneDecimalPointOnly() throws Exception {
        login("13904000731");
        optional().saveStock(1, "600100", "东海银行", false);
        EditText rise = warning().findViewById(R.id.early_warning_risePrice);
        // append edits the Editable, so the field's input filters apply as they would to typing.
        rise.append("9.5");
        rise.append("."); // a second point is not taken, so saving cannot fail on the number
        assertEquals("9.5", rise.getText().toString());
    }

    @Test
    public void warningFromDetailNeedsTheStockInOptionalAndLogin() throws Exception {
        login("13904000008");
        MTCacheStock cache = MTCacheStock.getInstance();
        // The detail page is given one cached stock, 600100 in market 1, at index 0.
        cache.clear();
        cache.setIdList(new ArrayList<>(Arrays.asList("600100")));
        cache.setNameList(new ArrayList<>(Arrays.asList("东海银行")));
        cache.setMarketIdList(new ArrayList<>(Arrays.asList(1)));
        cache.setIndex(0);
        cache.setChangeableIndex(0);
        Activity detail = AppHost.open(MTDetailActivity.class);
        AppHost.run(1500);
        // Drains whatever the detail page started on its own, so the later null check sees only
        // the alarm tap.
        shadowOf(detail).getNextStartedActivity();

        // Without the stock in the optional list, the alarm button only toasts and starts nothing.
        tap(detail.findViewById(R.id.stocks_early_warning));
        assertEquals("未加入自选股，暂不支持预警。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        tap(detail.findViewById(R.id.stocks_add_custom)); // 加自选
        // Once the stock is added, the same button opens MTEarlyWarning carrying the stock id.
        tap(detail.findViewById(R.id.stocks_early_warning));
        Intent warn = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTEarlyWarning.class.getName(), warn.getComponent().getClassName());
        assertEquals("600100", warn.getStringExtra(MTEarlyWarning.STOCK_ID));
    }

    @Test
    public void legacyWarningScreenShowsTheStockAndItsPrice() throws Exception {
        login("13904000007");
        optional().saveStock(1, "600100", "东海银行", false);
        // The older warning screen takes its stock through plain string extras, not
        // MTEarlyWarning's constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTOptionalWarningActivity.class)
                .putExtra("key_stock_name", "东海银行").putExtra("key_stock_id", "600100").putExtra("key_stock_market_id", 1);
        Activity legacy = AppHost.open(intent);
        AppHost.run(1500);
        assertEquals("东海银行", ((TextView) legacy.findViewById(R.id.name)).getText().toString());
        String price = ((TextView) legacy.findViewById(R.id.now_price)).getText().toString();
        // The price must be digits, a point and exactly two decimals.
        assertTrue(price, price.matches("\\d+\\.\\d\\d")); // GetStockNotify's price
        assertTrue(legacy.findViewById(R.id.btn_switch).isEnabled());
    }

    @Test
    public void legacyWarningPercentBackspacedToItsSignKeepsTheScreen() throws Exception {
        login("13904000071");
        optional().saveStock(1, "600100", "东海银行", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTOptionalWarningActivity.class)
                .putExtra("key_stock_name", "东海银行").putExtra("key_stock_id", "600100").putExtra("key_stock_market_id", 1);
        Activity legacy = AppHost.open(intent);
        AppHost.run(1500);
        EditText percent = legacy.findViewById(R.id.increase_percent);
        percent.requestFocus();
        // setText on the focused field runs its text watchers. The screen must keep the lone sign
        // and must not finish on it.
        percent.setText("+"); // backspacing "+10.00%" passes through the bare sign
        AppHost.run(300);
        assertEquals("+", percent.getText().toString());
        assertTrue(!legacy.isFinishing());
    }

    @Test
    public void legacyWarningFinishSavesTheTargetsOnTheServer() throws Exception {
        String phone = "13904000072";
        login(phone);
        optional().saveStock(1, "600100", "东海银行", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTOptionalWarningActivity.class)
                .putExtra("key_stock_name", "东海银行").putExtra("key_stock_id", "600100").putExtra("key_stock_market_id", 1);
        Activity legacy = AppHost.open(intent);
        AppHost.run(1500);
        // The plus button raises the target price, and the value left in the field is read back to
        // compare with the server.
        legacy.findViewById(R.id.btn_increase_plus).performClick();
        String up = ((EditText) legacy.findViewById(R.id.increase_price)).getText().toString();
        legacy.findViewById(R.id.btn_finish).performClick();
        until(() -> TestUserStocks.warning(phone, "600100.1") != null);
        JSONObject saved = JSON.parseObject(TestUserStocks.warning(phone, "600100.1"));
        // upPrice must equal the field value to within 0.001, and alarm must be 1.
        assertEquals(Float.parseFloat(up), saved.getFloatValue("upPrice"), 0.001f);
        assertEquals(1, saved.getIntValue("alarm"));
        AppHost.run(300);
        assertEquals("预警更新成功", ShadowToast.getTextOfLatestToast());
        // The same intent opens a new instance, which shows the validity left on the saved
        // warning.
        legacy = AppHost.open(intent); // opened again: the days the warning has left
        AppHost.run(1500);
        assertEquals("预警剩余有效期：15天", ((TextView) legacy.findViewById(R.id.days_remaining)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    private static void login(String phone) {
        // All test accounts share one password; only the phone number varies.
        AppHost.login(phone, "abc123");
    }

    private static MTSavedCustomStockUtil optional() {
        return MTSavedCustomStockUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static MTMyActivity favourites() throws Exception {
        MTMyActivity home = AppHost.open(MTMyActivity.class);
        // Lets the home screen settle before the optional tab is clicked; the 1500 ms after the
        // click lets the list load.
        AppHost.run(500);
        home.findViewById(R.id.optional).performClick();
        AppHost.run(1500);
        shadowOf(home).getNextStartedActivity(); // whatever the home screen started on its own
        return home;
    }

    /** The warning screen of 600100 东海银行, as the detail page's alarm button opens it. */
    private static Activity warning() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTEarlyWarning.class)
                .putExtra(MTEarlyWarning.STOCK_ID, "600100").putExtra(MTEarlyWarning.STOCK_NAME, "东海银行")
                .putExtra(MTEarlyWarning.MARKET_ID, 1);
        Activity warn = AppHost.open(intent);
        // One second lets the screen load the stock and any saved warning before tests read its
        // fields.
        AppHost.run(1000);
        return warn;
    }

    /** One tap, then time past the detail page's 500 ms double-tap guard. */
    private static void tap(View v) {
        v.performClick();
        AppHost.run(700);
    }

    private static void clickTop(View row) {
        View top = findClickable((ViewGroup) row);
        // Fails at once if the row has no clickable image, rather than on a null click.
        assertNotNull(top);
        top.performClick();
    }

    /** The row's "置顶" image: the one clickable image. */
    private static View findClickable(ViewGroup group) {
        // Searches the children depth-first in order and returns the first ImageView that has a
        // click listener. Returns null if none is found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.ImageView && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findClickable((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T> T find(View root, Class<T> type) {
        // A match must also be VISIBLE. An invisible match is not returned, but its children are
        // still searched, and their parents' visibility is not checked.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void until(java.util.function.BooleanSupplier done) {
        AppHost.until(done);
        // Checks once more after AppHost.until, so a wait that ends with the condition still false
        // fails here.
        assertTrue(done.getAsBoolean());
    }
}
