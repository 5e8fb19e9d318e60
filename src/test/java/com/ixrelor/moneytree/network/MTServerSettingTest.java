/*
 * Checks that the app's two network paths, MTServerTalker's action calls and HRetrofitNetHelper's
 * Retrofit calls, reach the local server that is started once for the class and whose address the
 * system property named by MTConst.SERVER_PROPERTY gives. Each test fires an asynchronous request
 * whose callback fills a two-slot array, then waitFor pumps AppHost until slot 1 is set. Each test
 * then asserts on the reply, and that the matching base URL constant in MTConst begins with the
 * property value.
 */
package com.ixrelor.moneytree.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixrelor.moneytree.AppHost;
import com.ixrelor.moneytree.AppTestRunner;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests made through MTServerTalker and HRetrofitNetHelper go to the server that the moneytree.server setting
 * names (the server replacement), each under its base's path prefix.
 */
@RunWith(AppTestRunner.class)
public class MTServerSettingTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before both tests, which need it listening before they send anything.
        AppHost.startServer();
    }

    @Test
    public void serverTalkerReachesTheSetting() {
        // Slot 0 takes the response and slot 1 the tag; waitFor only watches slot 1, so the
        // listener must set the tag for the wait to end early. An array is used because the
        // anonymous listener can only capture effectively final locals.
        final Object[] reply = new Object[2];
        MTHttpParameters params = new MTHttpParameters();
        params.setParameter("action", "GetUserInfo");
        // An empty params map: GetUserInfo is sent with no arguments and no login.
        params.setParameter("params", new HashMap<String, Object>());
        MTServerTalker.getInstance().executeHttpMethod(new OnResponseListener() {
            @Override
            public void onResponse(Object response, String tag, boolean success) {
                reply[0] = response;
                reply[1] = tag;
            }

            @Override
            public boolean isDisable() {
                return false;
            }
        }, "GetUserInfo", params);
        waitFor(reply);
        assertEquals("GetUserInfo", reply[1]);
        // The reply is matched as text, and the message shows the whole reply when the match
        // fails.
        assertTrue(String.valueOf(reply[0]), String.valueOf(reply[0]).contains("\"code\":\"990502\"")); // no token
        // The constant starting with the property value shows the setting took the place of the
        // built-in host.
        assertTrue(MTConst.SERVER_IP.startsWith(System.getProperty(MTConst.SERVER_PROPERTY)));
    }

    @Test
    public void retrofitReachesTheSetting() throws Exception {
        final Object[] reply = new Object[2];
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "1");
        // The login id is encrypted with AESClientUtil, the way the app sends it.
        params.put("login_id", com.ixrelor.moneytree.aes.AESClientUtil.Encrypt("13800000002"));
        HRetrofitNetHelper helper = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication());
        // Going through getSpeUrlService with UDS_URL makes the call use that base and its path
        // prefix.
        helper.enqueueCall(helper.getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                        .getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(params)),
                new RetrofitCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        reply[1] = "success";
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure also sets slot 1, which ends the wait; the message then shows
                        // up in the failing assertion.
                        reply[1] = "failure: " + msg;
                    }
                });
        waitFor(reply);
        assertEquals("success", reply[1]);
        assertTrue(MTConst.BaseApi.UDS_URL.startsWith(System.getProperty(MTConst.SERVER_PROPERTY)));
    }

    /**
     * Polls for at most 100 rounds of AppHost.run(100) and stops as soon as slot 1 is non-null; if
     * no callback comes, it simply returns and the test's assertions fail on null.
     */
    private static void waitFor(Object[] reply) {
        for (int i = 0; i < 100 && reply[1] == null; i++) {
            AppHost.run(100);
        }
    }
}
