/*
 * Robolectric tests of orders and payments, all against a test server. They cover the order list,
 * the buy page's handling of pay and account links, goods payment, and the WeChat callback
 * activities. Each login takes a new phone number from the sPhone counter, so orders seeded
 * through TestShop.buy never mix between tests. Private fields are reached by reflection in two
 * places: the buy page's web client, which is fed hand-made requests, and the Alipay choice on the
 * pay screen, which is clicked directly. No Alipay or WeChat app resolves on this device, so the
 * tests assert the not-installed toasts and dialogs rather than a finished payment.
 */
package com.ixrelor.moneytree.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jzvd.JzvdStd;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.MTFlagshipStoreActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyInfoOrderActivity;
import com.ixrelor.moneytree.MTMyTreasureActivity;
import com.ixrelor.moneytree.MTPayActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.AgreementH5Activity;
import com.ixrelor.moneytree.act.GlodStockLimitedActivity;
import com.ixrelor.moneytree.act.MyOrderActivity;
import com.ixrelor.moneytree.act.StudyCenterActivity;
import com.ixrelor.moneytree.act.base.BaseWebViewActivity;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.PayRadioButton;
import com.ixrelor.moneytree.view.recyclerview.PtrRefreshRecyclerView;
import com.ixrelor.moneytree.wxapi.WXEntryActivity;
import com.ixrelor.moneytree.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import moneytree.server.TestShop;

/** Orders and payments; the pay stand-ins (Alipay, WeChat) answer not installed / cancelled. */
@RunWith(AppTestRunner.class)
public class PaymentJobsTest {
    /**
     * Suffix of the next test phone number, incremented on each login.
     */
    private static int sPhone = 5000;

    @BeforeClass
    public static void server() {
        AppHost.startServer();
    }

    private static String login() {
        // %04d pads the counter to four digits after a fixed prefix; from 5000 up it already has
        // four until it passes 9999.
        String phone = String.format("1390600%04d", sPhone++);
        AppHost.signIn(phone);
        return phone;
    }

    /**
     * Builds one order as JSON for TestShop. The package name and id come from id, money is 580,
     * pay_type is 2, and status is passed as a string ('1' or '0' in these tests).
     */
    private static String record(int id, String sn, String status, String ctime) {
        return "{\"id\":" + id + ",\"sn\":\"" + sn + "\",\"package_name\":\"课程包" + id + "\",\"money\":580,\"pay_type\":2,"
                + "\"package_id\":" + id + ",\"pay_status\":\"" + status + "\",\"ctime\":\"" + ctime + "\"}";
    }

    /** The buy page's web client (BuyWebClient) asked by the page to load url. */
    private static boolean load(BaseWebViewActivity page, String url) throws Exception {
        // webClient is private to BaseWebViewActivity, so it is read by reflection.
        Field field = BaseWebViewActivity.class.getDeclaredField("webClient");
        field.setAccessible(true);
        // The view argument is null and the request is a hand-made GET on the main frame with a
        // gesture. The result is whether the client took over the URL.
        return ((WebViewClient) field.get(page)).shouldOverrideUrlLoading(null, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void myOrdersListRecordsAndOpenStudyPayContract() throws Exception {
        String phone = login();
        // Record 1 has the later ctime and status '1'; record 2 has the earlier ctime and status
        // '0'.
        TestShop.buy(phone, record(1, "SN0001", "1", "Mar 02, 2024 10:00:00 AM"));
        TestShop.buy(phone, record(2, "SN0002", "0", "Mar 01, 2024 10:00:00 AM"));
        Activity orders = AppHost.open(MyOrderActivity.class);
        // await returns the screen text once SN0002 shows, so both rows have loaded.
        String screen = AppHost.await(orders, "SN0002");
        assertTrue(screen, screen.indexOf("订单编号：SN0001") < screen.indexOf("订单编号：SN0002")); // latest first
        assertTrue(screen, screen.contains("已支付") && screen.contains("待支付") && screen.contains("课程包1"));
        // mRecyclerView is the list inside the pull-to-refresh wrapper; row 0 is the paid order
        // SN0001.
        RecyclerView list = ((PtrRefreshRecyclerView) orders.findViewById(R.id.lv_my_order)).mRecyclerView;
        list.getChildAt(0).findViewById(R.id.tv_item_user_order_title).performClick();
        assertEquals(StudyCenterActivity.class.getName(), AppHost.started(orders).getComponent().getClassName());
        // The contract button must be laid out with a height on the paid row before it is clicked.
        assertTrue(list.getChildAt(0).findViewById(R.id.rl_item_user_order_btn_compact).getHeight() > 0);
        list.getChildAt(0).findViewById(R.id.rl_item_user_order_btn_compact).performClick();
        Intent contract = AppHost.started(orders);
        assertEquals(AgreementH5Activity.class.getName(), contract.getComponent().getClassName());
        assertTrue(contract.getStringExtra("Base_url").endsWith("protocol/serviceAgree.html"));
        String page = WebBridgeJobsTest.h5Page(contract, ""); // the user's side; the app fills in the order
        // substring(7) keeps the last four digits of the eleven-digit phone, which the contract
        // names as the user.
        assertTrue(page, page.contains("乙方：用户" + phone.substring(7)) && page.contains("function wapdata(n,m,d)"));
        // Row 1 is the unpaid SN0002. Its pay button opens the class page with pay_type, sn and
        // package_id in the query.
        list.getChildAt(1).findViewById(R.id.rl_item_user_order_btn_pay).performClick();
        Intent pay = AppHost.started(orders);
        assertTrue(pay.getStringExtra("Base_url"), pay.getStringExtra("Base_url").endsWith("class/index.html?pay_type=2&sn=SN0002&package_id=2"));
        assertEquals("课程包2", pay.getStringExtra("titleView"));
        page = WebBridgeJobsTest.h5Page(pay, "");
        assertTrue(page, page.contains("订单 SN0002 · ¥580 · 待支付") && page.contains("alipays://"));
    }

    @Test
    public void myOrdersPageByTenAndLoadMoreOnScroll() throws Exception {
        String phone = login();
        // Twelve paid orders with distinct ctimes, so the first request returns a full page of
        // ten.
        for (int i = 1; i <= 12; i++) {
            TestShop.buy(phone, record(i, "SN" + (100 + i), "1", String.format("Mar %02d, 2024 10:00:00 AM", i)));
        }
        Activity orders = AppHost.open(MyOrderActivity.class);
        RecyclerView list = ((PtrRefreshRecyclerView) orders.findViewById(R.id.lv_my_order)).mRecyclerView;
        // Polls up to 40 times, 100 ms each, for the first page.
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 10; i++) {
            AppHost.run(100);
        }
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end triggers the next page, which holds the remaining two orders.
        list.scrollBy(0, 100000);
        for (int i = 0; i < 40 && list.getAdapter().getItemCount() < 12; i++) {
            AppHost.run(100);
        }
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000); // the short page was the last one: no further request
        AppHost.run(500);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void myOrdersEmptyPointsToApplet() throws Exception {
        login();
        Activity orders = AppHost.open(MyOrderActivity.class);
        AppHost.run(1000);
        String screen = AppHost.screen(orders);
        assertTrue(screen, screen.contains("您还没有任何订单"));
        orders.findViewById(R.id.tv_contact_wx).performClick(); // WeChat stand-in: not installed, nothing opens
        assertNull(AppHost.started(orders));
    }

    @Test
    public void buyInH5HandlesPayLinksBillAndLogin() throws Exception {
        login();
        FrameActivity host = (FrameActivity) AppHost.open(StudyCenterActivity.class);
        // The advanced-class buy page is started from the host, and AppHost.next opens the
        // activity it started.
        HelperUtil.startAdvancedBuyClass(host);
        BaseWebViewActivity buy = (BaseWebViewActivity) AppHost.next(host);
        assertEquals(MTConst.H5Url.H5_Advanced_Url, buy.getIntent().getStringExtra("Base_url"));

        // With checkActivities(true), Robolectric refuses to start an intent that no activity
        // resolves, as with the alipays scheme here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // this phone has no Alipay app
        // The client takes over the alipays link and, with no handler, shows a dialog; the weixin
        // link gets a toast instead.
        assertTrue(load(buy, "alipays://platformapi/startApp?appId=20000067"));
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        assertTrue(load(buy, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("未检测到微信客户端，请安装后重试。", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());

        // A mybill URL closes the buy page.
        assertTrue(load(buy, "https://pay.example/h/mybill"));
        assertTrue(buy.isFinishing());

        BaseWebViewActivity again = (BaseWebViewActivity) AppHost.open(buy.getIntent());
        // A login URL clears the token and starts MTLoginActivity.
        assertTrue(load(again, "https://pay.example/m/login"));
        assertEquals(MTLoginActivity.class.getName(), AppHost.started(again).getComponent().getClassName());
        assertEquals("", UserManagerHelper.getToken());
    }

    @Test
    public void appletReplyReachesTeaser() throws Exception {
        Activity teaser = AppHost.open(GlodStockLimitedActivity.class);
        String video = ((JzvdStd) teaser.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl().toString();
        // The video URL is built on the server address from MTConst.SERVER_PROPERTY. 'ftyp' is the
        // box that starts an MP4 file, which shows the server really serves it.
        assertEquals(System.getProperty(MTConst.SERVER_PROPERTY) + "web/video/v.f30.mp4", video);
        assertTrue(WebBridgeJobsTest.fetch(video).contains("ftyp"));
        teaser.findViewById(R.id.ll_applet_add_btn).performClick(); // openWxApplet: the stand-in has no WeChat
        // The reply is delivered by opening WXEntryActivity directly and calling onResp; its
        // extMsg becomes the toast.
        WXEntryActivity entry = AppHost.open(WXEntryActivity.class);
        WXLaunchMiniProgram.Resp reply = new WXLaunchMiniProgram.Resp();
        reply.extMsg = "已添加学委";
        entry.onResp(reply);
        AppHost.run(200);
        assertEquals("已添加学委", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void goodsPaymentShowsPriceAndPayStandInsAnswerNotInstalled() throws Exception {
        login();
        Activity pay = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MTPayActivity.class).putExtra("GOODSID", "2"));
        String screen = AppHost.await(pay, "黄金组合");
        assertTrue(screen, screen.contains("黄金组合（一年）") && screen.contains("398.00元") && screen.contains("298.00元")
                && screen.contains("省100.00元"));
        pay.findViewById(R.id.btn_pay).performClick(); // WeChat, the default choice
        assertEquals("未安装微信或版本过低", ShadowToast.getTextOfLatestToast());
        // The Alipay radio button is private, so its choice image is clicked through reflection to
        // switch the method.
        Field alipay = MTPayActivity.class.getDeclaredField("mZFBRadioButton");
        alipay.setAccessible(true);
        ((PayRadioButton) alipay.get(pay)).mImgChoice.performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The Alipay toast appears later than WeChat's, so it is polled up to 20 times, 100 ms
        // each.
        for (int i = 0; i < 20 && !"未安装支付宝或版本过低".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppHost.run(100);
        }
        assertEquals("未安装支付宝或版本过低", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing()); // no order made, nothing paid: the user stays on the pay screen
    }

    @Test
    public void goodsPaymentWithoutLoginGoesToLogin() throws Exception {
        // With the login data cleared, opening the pay screen must start MTLoginActivity within a
        // second.
        UserManagerHelper.LoginOutClearData();
        Activity pay = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MTPayActivity.class).putExtra("GOODSID", "2"));
        AppHost.run(1000);
        assertEquals(MTLoginActivity.class.getName(), AppHost.started(pay).getComponent().getClassName());
    }

    @Test
    public void wechatPayResultToastsAndCloses() throws Exception {
        WXPayEntryActivity result = AppHost.open(WXPayEntryActivity.class);
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2; // the user backed out in WeChat
        result.onResp(cancelled);
        assertEquals(WXPayEntryActivity.FAIL, ShadowToast.getTextOfLatestToast()); // -1/-2 texts swapped in the app
        assertTrue(result.isFinishing());
    }

    @Test
    public void legacyTreasureOpensTopUpOrder() throws Exception {
        // COIN is passed as 120. The first top-up button opens MTMyInfoOrderActivity, and opening
        // that intent must show ¥30.
        Activity treasure = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MTMyTreasureActivity.class).putExtra("COIN", 120));
        treasure.findViewById(R.id.top_up_one).performClick();
        Intent order = AppHost.started(treasure);
        assertEquals(MTMyInfoOrderActivity.class.getName(), order.getComponent().getClassName());
        Activity page = AppHost.open(order);
        assertTrue(AppHost.screen(page), AppHost.screen(page).contains("¥30"));
    }

    @Test
    public void legacyStoreReturnButtonClosesTheStore() throws Exception {
        Activity store = AppHost.open(MTFlagshipStoreActivity.class);
        // The return button must finish the store activity.
        store.findViewById(R.id.flagship_return_button).performClick();
        assertTrue(store.isFinishing());
    }
}
