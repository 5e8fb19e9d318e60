package moneytree.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Test-only: the optional stocks and price warnings the server replacement holds for an account, read without changing them. */
public final class TestUserStocks {
    private TestUserStocks() {
    }

    /** The account's optional stocks as "stockId.marketType", in its order. */
    public static List<String> stocks(String phone) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            List<String> list = new ArrayList<>();
            for (JSONObject s : state.usersByPhone.get(phone).stocks) {
                list.add(s.getString("stockId") + "." + s.getIntValue("marketType"));
            }
            return list;
        }
    }

    /** The warning kept for "stockId.marketId", as JSON text; null when there is none. */
    public static String warning(String phone, String key) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            JSONObject warn = state.usersByPhone.get(phone).warnings.get(key);
            return warn == null ? null : warn.toJSONString();
        }
    }
}
