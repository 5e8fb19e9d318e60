/*
 * Stands in for the app's servers (not part of the app): the goods of the pay screen and the
 * orders made for them, from stubs/server/data/goods.json.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static moneytree.server.AccountHandler.json;

/**
 * An order is recorded unpaid at the goods' price and answered with what the pay screen hands to
 * the WeChat or Alipay SDK. No payment account exists here: those fields are test values (the RSA
 * pair is a throwaway one made by this server), the SDK stand-ins answer unpaid, and nothing in
 * the server marks an order paid or grants what it sells.
 */
final class GoodsHandler implements MoneyTreeServer.Area {

    static final String LEGACY_NO_GOODS = "990701";
    static final String LEGACY_BAD_PAY_TYPE = "990702";
    /** payType of MTPayActivity: WX_PAY_ID, ZFB_PAY_ID. */
    static final int WECHAT = 6;
    static final int ALIPAY = 7;

    private final State state;
    /** Goods by id: {goodsId, name, orgPrice, sellPrice, sn}. */
    final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    /** Orders by user id: {orderID, goodsId, name, price, payType, status, ctime}. */
    final Map<Long, List<JSONObject>> orders = new HashMap<>();
    private KeyPair testKeys;

    GoodsHandler(State state) {
        this.state = state;
        JSONArray list = (JSONArray) state.readData("goods.json");
        for (int i = 0; i < list.size(); i++) {
            goods.put(list.getJSONObject(i).getIntValue("goodsId"), list.getJSONObject(i));
        }
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.userAction("GetGoods", this::getGoods);
        s.userAction("CreateGoodsOrder", this::createGoodsOrder);
    }

    private JSONObject goods(Req req) {
        return goods.get(req.integer("goodsId", 0));
    }

    /** name, orgPrice, sellPrice, sn of one goods. */
    private Reply getGoods(Req req, State.User user) {
        JSONObject g = goods(req);
        return g == null ? Reply.legacyFail(LEGACY_NO_GOODS, "该商品不存在") : Reply.legacy(g.clone());
    }

    /** An unpaid order at the goods' price; price is the sell price as the pay screen prints it (String.valueOf(Float)). */
    private Reply createGoodsOrder(Req req, State.User user) throws NoSuchAlgorithmException {
        JSONObject g = goods(req);
        if (g == null) {
            return Reply.legacyFail(LEGACY_NO_GOODS, "该商品不存在");
        }
        int payType = req.integer("payType", 0);
        if (payType != WECHAT && payType != ALIPAY) {
            return Reply.legacyFail(LEGACY_BAD_PAY_TYPE, "不支持的支付方式");
        }
        long now = System.currentTimeMillis();
        String orderID = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + state.nextId();
        String price = String.valueOf(g.getFloatValue("sellPrice"));
        orders.computeIfAbsent(user.id, id -> new ArrayList<>()).add(json("orderID", orderID,
                "goodsId", g.getIntValue("goodsId"), "name", g.getString("name"), "price", price,
                "payType", payType, "status", "unpaid", "ctime", now));

        JSONObject result = json("payType", payType, "resultcode", 1, "price", price, "orderID", orderID);
        if (payType == WECHAT) {
            result.put("appId", "TEST_WX_APPID");
            result.put("partnerId", "TEST_WX_PARTNER");
            result.put("prepayId", "test_prepay_" + orderID);
            result.put("nonceStr", state.randomText(32));
            result.put("timeStamp", String.valueOf(now / 1000));
            result.put("package", "Sign=WXPay");
            // a digest of the fields; no merchant key exists here
            String fields = "appid=TEST_WX_APPID&noncestr=" + result.getString("nonceStr") + "&package=Sign=WXPay&partnerid=TEST_WX_PARTNER&prepayid="
                    + result.getString("prepayId") + "&timestamp=" + result.getString("timeStamp");
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(fields.getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", b));
            }
            result.put("sign", sign.toString());
        } else {
            if (testKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                testKeys = generator.generateKeyPair();
            }
            result.put("RSA_PRIVATE", Base64.getEncoder().encodeToString(testKeys.getPrivate().getEncoded()));
            result.put("RSA_PUBLIC", Base64.getEncoder().encodeToString(testKeys.getPublic().getEncoded()));
            result.put("partnerId", "TEST_ALIPAY_PARTNER");
            result.put("seller", "seller@test.example");
            result.put("subject", g.getString("name"));
            result.put("total_fee", price);
            result.put("notify_url", req.host + MoneyTreeServer.PAY + "alipay_notify");
        }
        return Reply.legacy(result);
    }
}
