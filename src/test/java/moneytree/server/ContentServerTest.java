/*
 * Tests the content side of one MoneyTreeServer shared by all tests in the class: H5 pages, news
 * paging, ads by position and the app update with its zip bundle. request is the raw HTTP helper,
 * which sends a GET when body is null and a JSON POST otherwise. post wraps request in the
 * envelope, checks for code 8200 and returns the parsed result array. The expected counts depend
 * on the content the server has stored.
 */
package moneytree.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The content part of the replacement server (stubs/server), run in-process: the answers are
 * computed from the request and the stored content.
 */
public class ContentServerTest {

    /**
     * Started once in start and stopped once in stop, so the tests share one server and must not
     * depend on each other's order.
     */
    private static MoneyTreeServer server;

    @BeforeClass
    public static void start() {
        server = MoneyTreeServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static byte[] request(String url, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // HttpURLConnection turns the request into a POST once output is enabled; a null body
        // leaves it a GET.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Posts a MapParamsHelper envelope (parameters beside action/version/params) and returns result. */
    private static JSONArray post(String path, String params) throws IOException {
        // The params fragment is spliced in at top level after an empty params object, e.g.
        // "\"type\":7,\"size\":10" gives
        // {"action":path,"version":1.0,"params":{},"type":7,"size":10}; an empty fragment would
        // leave a trailing comma.
        String body = "{\"action\":\"" + path + "\",\"version\":1.0,\"params\":{}," + params + "}";
        JSONObject reply = JSON.parseObject(new String(request(server.baseUrl() + path, body), StandardCharsets.UTF_8));
        assertEquals("8200", reply.getString("code"));
        return JSON.parseArray(reply.getString("result"));
    }

    @Test
    public void userPagesAskTheAppForTheTokenAndRefuseAnUnknownOne() throws IOException {
        // Without a token, the page asks the app for one through Java2JS.getToken() and holds none
        // of the stock's content, for which the name that stock search returns for 600100 serves
        // as the marker.
        String page = new String(request(server.baseUrl() + "/h5/diagnose/index.html?stockid=600100", null), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Java2JS.getToken()") && !page.contains("东海银行"));
        // An unknown token gets the login prompt page instead of the diagnosis.
        page = new String(request(server.baseUrl() + "/h5/diagnose/index.html?stockid=600100&token=x", null), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<p>请先登录</p>") && !page.contains("东海银行"));
    }

    @Test
    public void newsArePagedByFromAndSize() throws IOException {
        JSONArray first = post("/news/ifs/get_info.ifs", "\"type\":7,\"size\":10");
        JSONArray next = post("/news/ifs/get_info.ifs", "\"type\":7,\"size\":10,\"from\":10");
        assertEquals(10, first.size());
        // Eleven type-7 items in all: from 0 fills a page of 10, and from 10 gets the one left.
        assertEquals(1, next.size());
        Set<String> ids = new HashSet<>();
        long last = Long.MAX_VALUE;
        // fluentAddAll appends next to first and returns first, so the loop covers both pages: ids
        // are unique across pages, issueTime never rises (newest first), and every page URL points
        // at this server.
        for (Object o : first.fluentAddAll(next)) {
            JSONObject news = (JSONObject) o;
            assertTrue(ids.add(news.getString("newsID")));
            assertTrue(news.getLongValue("issueTime") <= last);
            last = news.getLongValue("issueTime");
            assertTrue(news.getString("pageURL").startsWith(server.baseUrl() + "/"));
        }
        // is_head 1 narrows the list to the two head items.
        assertEquals(2, post("/news/ifs/get_info.ifs", "\"type\":7,\"size\":10,\"is_head\":1").size());
    }

    @Test
    public void adsAreThoseOfThePositionAsked() throws IOException {
        JSONArray top = post("/shoudao/sd/get_ad.sdlvd", "\"position\":\"indextop\",\"from\":0,\"size\":10");
        JSONArray vip = post("/shoudao/sd/get_ad.sdlvd", "\"position\":\"classiccasevip\",\"from\":0,\"size\":10");
        assertEquals(3, top.size());
        assertEquals(1, vip.size());
        String pic = top.getJSONObject(0).getString("pic");
        assertTrue(pic.startsWith(server.baseUrl() + "/"));
        // The picture URL must also be fetchable from the same server, with a non-empty body.
        assertTrue(request(pic, null).length > 0);
    }

    @Test
    public void appUpdateNamesTheH5BundleItServes() throws IOException {
        String body = "{\"action\":\"user/get_app_update\",\"version\":1.0,\"params\":{}}";
        JSONObject reply = JSON.parseObject(new String(
                request(server.baseUrl() + "/uds/user/get_app_update.uds", body), StandardCharsets.UTF_8));
        assertEquals("8200", reply.getString("code"));
        JSONObject info = JSON.parseObject(reply.getString("result"));
        // The version carries an a_ prefix, which the zip's directory name lacks.
        assertEquals("a_1.0.0", info.getString("version"));
        assertEquals(0, info.getIntValue("deprecated"));
        // The ad display window may not start after it ends.
        assertTrue(info.getIntValue("adtime") <= info.getIntValue("adtimeend"));
        assertNotNull(info.getString("adtarget"));
        Set<String> entries = new HashSet<>();
        // The bundle is downloaded from the URL in zip, and only entry names are collected; the ad
        // target must sit under the 1.0.0/ directory.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(request(info.getString("zip"), null)))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        assertTrue(entries.contains("1.0.0/" + info.getString("adtarget")));
    }
}
