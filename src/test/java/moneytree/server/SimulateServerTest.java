/*
 * Starts a server with port 0 before each test, logs a phone account in through sd/login.sduds
 * with encrypted credentials, and keeps the returned token for every later call. Each request goes
 * through post, which wraps action, token and params in one JSON body and parses the JSON reply.
 * simulate adds the Simulate action's type and key/value params, and buy and available are
 * shortcuts over it. The single test checks three buys in order: one that fills, one refused for
 * lack of cash, and one below the quote that stays open until it is cancelled, checking the cash
 * after each.
 */
package moneytree.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Simulated trading over the legacy Simulate action, as SimulatedtradingAPI sends it. */
public class SimulateServerTest {

    private static final String STOCK = "600200";

    private MoneyTreeServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Requests build their URL from server.baseUrl(), so nothing depends on the 0 passed here.
        server = MoneyTreeServer.start(0);
        JSONObject params = new JSONObject();
        params.put("login_id", Crypto.encrypt("13800000001", Crypto.CLIENT_KEY));
        params.put("passwd", Crypto.encrypt("abc123", Crypto.CLIENT_KEY));
        params.put("type", 1);
        JSONObject login = post("/uds/sd/login.sduds", "sd/login.sduds", null, params);
        // The login reply's result is itself a JSON string, so it is parsed a second time to reach
        // the token.
        token = JSON.parseObject(login.getString("result")).getString("token");
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        server.stop();
    }

    private JSONObject post(String path, String action, String token, JSONObject params) throws Exception {
        JSONObject body = new JSONObject();
        body.put("action", action);
        // token is null for the login call; every Simulate call passes the one setUp stored.
        body.put("token", token);
        body.put("params", params);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failing request fails
        // the test instead of returning a body.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private JSONObject simulate(String type, Object... keyValues) throws Exception {
        JSONObject params = new JSONObject();
        params.put("type", type);
        // keyValues alternate key and value, so ("id", "7") puts id=7; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return post("/act/api", "Simulate", token, params);
    }

    private JSONObject buy(double price, int amount) throws Exception {
        // Price goes as text with two decimals (12.3 becomes "12.30") and amount as text too;
        // cancel_type is the string "null", not a JSON null.
        return simulate("TRADE", "marketID", "1", "stockID", STOCK, "price", String.format("%.2f", price),
                "tradeNum", "" + amount, "tradeType", "buy", "cancel_type", "null");
    }

    private double available() throws Exception {
        return simulate("INDEX").getJSONObject("result").getJSONObject("index").getDoubleValue("availableMoney");
    }

    @Test
    public void buyFillsRefusesAndCancels() throws Exception {
        // The quote is read straight from the server's stock lookup under "stockId.marketID"
        // ("600200.1"), so the expected sums follow whatever price that lookup gives.
        double price = server.state.stockLookup.apply(STOCK + ".1").getDoubleValue("price");
        assertEquals(100000.0, available(), 0.001);

        // at the current price: filled, cash and position move
        assertEquals("200", buy(price, 100).getString("code"));
        JSONObject index = simulate("INDEX").getJSONObject("result").getJSONObject("index");
        assertEquals(100000.0 - price * 100, index.getDoubleValue("availableMoney"), 0.001);
        JSONObject position = index.getJSONArray("positionsList").getJSONObject(0);
        assertEquals(STOCK, position.getString("stockID"));
        assertEquals(100, position.getIntValue("bal"));

        // more than the cash left: refused
        int tooMany = ((int) (available() / price / 100) + 1) * 100;
        JSONObject refused = buy(price, tooMany);
        assertEquals("990604", refused.getString("code"));

        // below the current price: stays open, then cancelled
        double before = available();
        // At 0.05 below the quote the order is accepted with code 200 but not filled, so CMI lists
        // it as open.
        assertEquals("200", buy(price - 0.05, 100).getString("code"));
        JSONArray open = simulate("CMI").getJSONObject("result").getJSONArray("cmi");
        assertEquals(1, open.size());
        assertEquals(1, open.getJSONObject(0).getIntValue("oper"));
        // The open order's cash is already held back: at a quote of 10.00, 100 shares at 9.95
        // lower available by 995.
        assertEquals(before - (price - 0.05) * 100, available(), 0.001);
        assertEquals("CANCEL", simulate("CANCEL", "id", open.getJSONObject(0).getString("id"), "cancel_type", "1")
                .getJSONObject("result").getString("type"));
        assertEquals(0, simulate("CMI").getJSONObject("result").getJSONArray("cmi").size());
        // After the cancel the held cash is returned, so available matches its value from before
        // the open order.
        assertEquals(before, available(), 0.001);
    }
}
