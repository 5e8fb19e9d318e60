/*
 * Drives a whole account flow against the in-process MoneyTreeServer that setUp starts fresh for
 * each test: send and check a code, register, log in, then make calls that need the token.
 * Requests are JSON POSTs built by envelope and sent by post, with credentials encrypted by Crypto
 * under the client key as the app does. Because send_code prints the code to the console instead
 * of sending an SMS, the test captures System.out and reads the code back from it.
 */
package moneytree.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The replacement server over plain HTTP, with bodies shaped like the app's (MapParamsHelper's
 * envelope, AESClientUtil-encrypted credentials): registration, log in, a token-guarded call.
 */
public class AccountFlowTest {

    private MoneyTreeServer server;

    @Before
    public void setUp() {
        // The server is asked for port 0, and every request is built from baseUrl(), so no port is
        // written into the test.
        server = MoneyTreeServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // The status is asserted before reading because HttpURLConnection's getInputStream throws
        // on an error status; the outcome the test checks is the code field inside the JSON body.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** MapParamsHelper.getParamsMap(action) with its params filled. */
    private static JSONObject envelope(String action, Object... keyValues) {
        JSONObject params = new JSONObject();
        // keyValues alternate key and value, e.g. ("type", "1", "login_id", phone) gives params
        // {type:"1", login_id:phone}; an odd count throws on keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        JSONObject map = new JSONObject();
        map.put("action", action);
        map.put("version", 1.0);
        map.put("params", params);
        return map;
    }

    private static String enc(String s) {
        return Crypto.encrypt(s, Crypto.CLIENT_KEY);
    }

    @Test
    public void registerLoginAndTokenGuard() throws Exception {
        String phone = enc("13912345678");
        String password = enc("secret88");

        // send_code: the code is printed on the console instead of an SMS
        PrintStream console = System.out;
        // System.out is swapped only around send_code, and the finally restores it even when post
        // throws.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        JSONObject sent;
        try {
            sent = post("/uds/sd/send_code.sduds", envelope("sd/send_code.sduds", "type", "1", "login_id", phone));
        } finally {
            System.setOut(console);
        }
        assertEquals("8200", sent.getString("code"));
        // Finds the plain phone number followed by any non-digits and then six digits; with
        // printed text "13912345678 code: 482913", group 1 is 482913.
        Matcher m = Pattern.compile("13912345678\\D*(\\d{6})").matcher(printed.toString("UTF-8"));
        assertEquals(true, m.find());
        String code = m.group(1);

        // The wrong code can never equal the real one: it is 000000, or 111111 when the real code
        // happens to be 000000.
        assertEquals("9030101", post("/uds/sd/check_code.sduds",
                envelope("sd/check_code.sduds", "type", "1", "login_id", phone, "code", "000000".equals(code) ? "111111" : "000000")).getString("code"));
        assertEquals("8200", post("/uds/sd/check_code.sduds",
                envelope("sd/check_code.sduds", "type", "1", "login_id", phone, "code", code)).getString("code"));
        // Registration reuses the code that check_code just accepted; the envelope action here has
        // no .uds suffix, unlike the path.
        assertEquals("8200", post("/uds/user/user_register.uds",
                envelope("user/user_register", "type", "1", "login_id", phone, "passwd", password, "code", code)).getString("code"));

        // wrong password, then the right one
        JSONObject refused = post("/uds/sd/login.sduds", envelope("sd/login.sduds", "login_id", phone, "passwd", enc("wrong"), "type", 1));
        // A wrong password is refused with 9030104 before the right one is tried.
        assertEquals("9030104", refused.getString("code"));
        JSONObject login = post("/uds/sd/login.sduds", envelope("sd/login.sduds", "login_id", phone, "passwd", password, "type", 1));
        assertEquals("8200", login.getString("code"));
        // result is JSON text nested in the reply, so it is parsed a second time to reach the
        // token.
        String token = JSON.parseObject(login.getString("result")).getString("token");
        assertNotNull(token);

        // token-guarded: user/get_auth.uds (flat map) and the optional stocks
        JSONObject flat = new JSONObject();
        flat.put("version", "1.0");
        flat.put("action", "/user/get_auth");
        // get_auth takes a flat map with no params object; the token travels URL-encoded in the
        // query string.
        JSONObject auth = post("/uds/user/get_auth.uds?token=" + URLEncoder.encode(token, "UTF-8"), flat);
        assertEquals("8200", auth.getString("code"));
        long userId = JSON.parseObject(auth.getString("result")).getLongValue("user_id");
        // No token is sent here; the user_id comes from get_auth, and the nickname is the phone
        // number with its middle four digits masked, 13912345678 giving 139****5678.
        JSONObject detail = post("/uds/user/get_user_detailinfo.uds", envelope("/user/get_user_detailinfo", "user_id", userId));
        assertEquals("139****5678", JSON.parseObject(detail.getString("result")).getString("nickname"));

        String q = "?token=" + URLEncoder.encode(token, "UTF-8");
        assertEquals("8200", post("/sd/add_user_stock.sduds" + q, envelope("sd/add_user_stock", "stock_id", "600000.1")).getString("code"));
        JSONArray stocks = JSON.parseArray(post("/sd/get_user_stock.sduds" + q, envelope("sd/get_user_stock")).getString("result"));
        assertEquals(1, stocks.size());
        // The stock was added as 600000.1 and comes back as stockId 600000, without the suffix.
        assertEquals("600000", stocks.getJSONObject(0).getString("stockId"));

        // no token, or an unknown one: 900502
        assertEquals("900502", post("/sd/get_user_stock.sduds", envelope("sd/get_user_stock")).getString("code"));
        assertEquals("900502", post("/sd/get_user_stock.sduds?token=nosuchtoken", envelope("sd/get_user_stock")).getString("code"));
        // nothing bought
        assertEquals("[]", post("/sd/get_user_class.sduds" + q, envelope("/sd/get_user_class.sduds", "exp_time", 1)).getString("result"));
    }
}
