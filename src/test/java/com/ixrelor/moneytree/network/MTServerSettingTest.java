package com.ixrelor.moneytree.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Requests made through MTServerTalker and HRetrofitNetHelper go to the server named by the
 * moneytree.server setting, under the base's path prefix. MTConst reads the setting when it is
 * loaded: the property is set here before that, unless the JVM already got it (then the test
 * server takes that port).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MTMoneyTreeApplication.class)
public class MTServerSettingTest {

    private static final String REPLY = "{\"code\":\"8200\",\"msg\":\"\",\"result\":\"ok\"}";
    private static final List<String> sRequests = new CopyOnWriteArrayList<String>();
    private static HttpServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        String preset = System.getProperty(MTConst.SERVER_PROPERTY);
        int port = preset == null ? 0 : URI.create(preset).getPort();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        sServer.createContext("/", exchange -> {
            sRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = REPLY.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        sServer.start();
        if (preset == null) {
            System.setProperty(MTConst.SERVER_PROPERTY, "http://127.0.0.1:" + sServer.getAddress().getPort() + "/");
        }
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop(0);
    }

    @Test
    public void serverTalkerPostsToSetting() throws Exception {
        final Object[] reply = new Object[2];
        MTHttpParameters params = new MTHttpParameters();
        params.setParameter("action", "GetUserInfo");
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
        assertEquals(REPLY, reply[0]);
        assertEquals("GetUserInfo", reply[1]);
        assertTrue(sRequests.toString(), sRequests.contains("POST /act/api"));
    }

    @Test
    public void retrofitPostsToSetting() throws Exception {
        final Object[] reply = new Object[2];
        HRetrofitNetHelper helper = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.enqueueCall(helper.getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class)
                .getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(new HashMap<String, Object>())),
                new RetrofitCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        reply[0] = result;
                        reply[1] = "success";
                    }

                    @Override
                    public void onFailure(String msg) {
                        reply[1] = "failure: " + msg;
                    }
                });
        waitFor(reply);
        assertEquals("success", reply[1]);
        assertEquals("ok", reply[0]);
        assertTrue(sRequests.toString(), sRequests.contains("POST /uds/sd/send_code.sduds"));
    }

    /** Runs the main looper until the reply has been delivered (at most 10 s). */
    private static void waitFor(Object[] reply) throws InterruptedException {
        for (int i = 0; i < 200 && reply[1] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
