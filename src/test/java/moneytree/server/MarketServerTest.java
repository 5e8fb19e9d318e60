/*
 * Tests the market side of one shared in-process MoneyTreeServer. TES data requests are sent as
 * multipart forms, the way the app builds them, and StockSearch goes through /act/api. Expected
 * timeline values are recomputed from stubs/server/data/market/bars.json, and week bars are
 * checked against the day bars of the same reply, so the test checks the computation rather than
 * fixed numbers. The relative data path needs the project root as the working directory.
 */
package moneytree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

/** The market part of the replacement server, run in-process, asked as the app asks it. */
public class MarketServerTest {

    private static MoneyTreeServer server;

    @BeforeClass
    public static void start() {
        server = MoneyTreeServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JSONObject post(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        // No status check: getInputStream throws on an error status, which fails the test anyway.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A TES request as HRetrofitNetHelper.createReqBody sends it: multipart, parammap as JSON text. */
    private static JSONObject tes(String datatypes, String stockid, String parammap) throws Exception {
        // Each part opens with "--" plus this boundary and CRLF, and the body ends with the
        // boundary followed by "--", as multipart/form-data requires.
        String b = "----mt";
        StringBuilder s = new StringBuilder();
        String[][] fields = {{"datatypes", datatypes}, {"parammap", parammap}, {"stockid", stockid}};
        for (String[] f : fields) {
            s.append("--").append(b).append("\r\nContent-Disposition: form-data; name=\"").append(f[0])
                    .append("\"\r\n\r\n").append(f[1]).append("\r\n");
        }
        s.append("--").append(b).append("--\r\n");
        JSONObject reply = post("/tes/tbdp/stock/product/tes", "multipart/form-data; boundary=" + b,
                s.toString().getBytes(StandardCharsets.UTF_8));
        // TES replies report success as result "0", not 8200, and carry the data under tes, keyed
        // by stock id.
        assertEquals("0", reply.getString("result"));
        return reply.getJSONObject("tes");
    }

    private static JSONArray daily(String id) throws Exception {
        // bars.json maps each stock id to an object whose daily array holds one row per day; the
        // test reads column 4 of a row as its close.
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/market/bars.json")), StandardCharsets.UTF_8);
        return JSON.parseObject(text).getJSONObject(id).getJSONArray("daily");
    }

    @Test
    public void timelineIsKeyedByEachIdSentAndComputedFromTheBars() throws Exception {
        // The id list is comma-separated with a trailing comma, and each id in it comes back as
        // its own key.
        JSONObject tes = tes("timeline", "000001.1,600100.1,", "{}");
        JSONArray days = daily("600100.1");
        double close = days.getJSONArray(days.size() - 1).getDoubleValue(4);
        double yclose = days.getJSONArray(days.size() - 2).getDoubleValue(4);
        JSONObject t = tes.getJSONObject("600100.1").getJSONArray("timeline").getJSONObject(0);
        assertEquals(close, t.getDoubleValue("atrade"), 1e-9);
        // The rate is a percentage rounded to two decimals: close 10.5 and yclose 10 give
        // round(0.05 * 10000) / 100.0 = 5.0.
        assertEquals(Math.round((close - yclose) / yclose * 10000) / 100.0, t.getDoubleValue("atraderate"), 1e-9);
        assertEquals("上证指数", tes.getJSONObject("000001.1").getJSONArray("timeline").getJSONObject(0).getString("scodename"));
    }

    @Test
    public void weekBarsAggregateTheDailyBars() throws Exception {
        JSONObject one = tes("kline_day,kline_week", "600100.1", "{}").getJSONObject("600100.1");
        JSONArray days = one.getJSONArray("kline_day");
        JSONArray weeks = one.getJSONArray("kline_week");
        // d walks the days once across all weeks; each week takes the days whose tdate sorts at or
        // before its own tdate, so tdate must compare correctly as a string.
        int d = 0;
        for (int w = 0; w < weeks.size(); w++) {
            JSONObject week = weeks.getJSONObject(w);
            double open = days.getJSONObject(d).getDoubleValue("aopen");
            // high starts at 0, which holds only while prices are positive; the week's open is the
            // first taken day's and its close the last one's.
            double high = 0;
            double low = Double.MAX_VALUE;
            long vol = 0;
            JSONObject last = null;
            for (; d < days.size() && days.getJSONObject(d).getString("tdate").compareTo(week.getString("tdate")) <= 0; d++) {
                last = days.getJSONObject(d);
                high = Math.max(high, last.getDoubleValue("ahigh"));
                low = Math.min(low, last.getDoubleValue("alow"));
                vol += last.getLongValue("vol");
            }
            assertEquals(open, week.getDoubleValue("aopen"), 1e-9);
            assertEquals(high, week.getDoubleValue("ahigh"), 1e-9);
            assertEquals(low, week.getDoubleValue("alow"), 1e-9);
            assertEquals(last.getDoubleValue("aclose"), week.getDoubleValue("aclose"), 1e-9);
            assertEquals(vol, week.getLongValue("vol"));
        }
        // Every day must fall into some week, with none left after the last.
        assertEquals(days.size(), d);
    }

    @Test
    public void stockSearchFindsByPinyinInitialsOrCodePrefix() throws Exception {
        JSONObject byPinyin = post("/act/api", "application/json; charset=utf-8",
                "{\"action\":\"StockSearch\",\"params\":{\"pinyin\":\"dhyh\"}}".getBytes(StandardCharsets.UTF_8));
        assertEquals("200", byPinyin.getString("code"));
        JSONObject found = byPinyin.getJSONObject("result").getJSONArray("searchAllStocks").getJSONObject(0);
        assertEquals("600100.SH", found.getString("c"));
        assertEquals("东海银行", found.getString("n"));
        JSONObject byCode = post("/act/api", "application/json; charset=utf-8",
                "{\"action\":\"StockSearch\",\"params\":{\"code\":\"3003\"}}".getBytes(StandardCharsets.UTF_8));
        JSONArray list = byCode.getJSONObject("result").getJSONArray("searchAllStocks");
        assertEquals(1, list.size());
        assertEquals("300300.SZ", list.getJSONObject(0).getString("c"));
    }
}
