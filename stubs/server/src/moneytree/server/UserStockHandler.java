/*
 * Stands in for the app's servers (not part of the app): the user's optional stocks and their
 * price warnings.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A stock is keyed "stockId.marketId" as the app sends it (e.g. "600000.1"). Names and prices come
 * from the market data ({@link State#stockLookup}).
 */
final class UserStockHandler implements MoneyTreeServer.Area {

    private final State state;

    UserStockHandler(State state) {
        this.state = state;
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.userRoute("/sd/get_user_stock.sduds", (req, user) -> Reply.ok(stockList(user)));
        s.userRoute("/sd/add_user_stock.sduds", this::add);
        s.userRoute("/sd/remove_user_stock.sduds", this::remove);
        s.userRoute(MoneyTreeServer.UCS + "yqs/save_user_stock_warn.uds", this::saveWarn);
        s.userRoute(MoneyTreeServer.UCS + "yqs/delete_user_stock_warn.uds", this::deleteWarn);

        s.userAction("GetUserStockList", (req, user) -> Reply.legacy(AccountHandler.json("list", stockList(user))));
        s.userAction("SyncUserStockList", this::legacySync);
        s.userAction("AddUserStock", this::legacyAdd);
        s.userAction("GetStockNotify", this::legacyGetNotify);
        s.userAction("AddStockNotify", this::legacyAddNotify);
        s.userAction("DeleteStockNotify", this::legacyDeleteNotify);
    }

    // ------------------------------------------------------------------ optional stocks

    /** UserStockVO list: stockId, name, marketType, alarm, chipLock, ctime. */
    private JSONArray stockList(State.User user) {
        JSONArray list = new JSONArray();
        for (JSONObject s : user.stocks) {
            String key = s.getString("stockId") + "." + s.getIntValue("marketType");
            JSONObject stock = state.stockLookup.apply(key);
            JSONObject warn = user.warnings.get(key);
            list.add(AccountHandler.json(
                    "stockId", s.getString("stockId"),
                    "name", stock == null ? "" : stock.getString("name"),
                    "marketType", s.getIntValue("marketType"),
                    "alarm", warn != null && warn.getIntValue("alarm") == 1 ? 1 : 0,
                    "chipLock", s.getString("chipLock"),
                    "ctime", State.appTime(s.getLongValue("ctime"))));
        }
        return list;
    }

    private static int indexOf(State.User user, String stockId, int market) {
        for (int i = 0; i < user.stocks.size(); i++) {
            JSONObject s = user.stocks.get(i);
            if (s.getString("stockId").equals(stockId) && s.getIntValue("marketType") == market) {
                return i;
            }
        }
        return -1;
    }

    /** The stock of "code.market", or null when the id is not of that shape. */
    private static JSONObject parse(String id) {
        if (id == null || !id.trim().matches("[0-9A-Za-z]+\\.\\d+")) {
            return null;
        }
        String[] p = id.trim().split("\\.");
        return AccountHandler.json("stockId", p[0], "marketType", Integer.parseInt(p[1]), "ctime", System.currentTimeMillis());
    }

    private static void addStock(State.User user, JSONObject stock) {
        if (indexOf(user, stock.getString("stockId"), stock.getIntValue("marketType")) < 0) {
            user.stocks.add(stock);
        }
    }

    /** The list becomes these stocks, in this order; stocks kept keep their time of adding. */
    private static void replaceAll(State.User user, List<JSONObject> list) {
        List<JSONObject> merged = new ArrayList<>();
        for (JSONObject stock : list) {
            int old = indexOf(user, stock.getString("stockId"), stock.getIntValue("marketType"));
            merged.add(old < 0 ? stock : user.stocks.get(old));
        }
        user.stocks.clear();
        for (JSONObject stock : merged) {
            addStock(user, stock);
        }
    }

    /** stock_ids (comma list): the user's whole list, in that order; stock_id: one more stock. */
    private Reply add(Req req, State.User user) {
        String ids = req.str("stock_ids");
        if (ids != null) {
            List<JSONObject> list = new ArrayList<>();
            for (String id : ids.split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                JSONObject stock = parse(id);
                if (stock == null) {
                    return Reply.fail("9040001", "股票代码有误：" + id);
                }
                list.add(stock);
            }
            replaceAll(user, list);
            return Reply.ok("");
        }
        JSONObject stock = parse(req.str("stock_id"));
        if (stock == null) {
            return Reply.fail("9040001", "股票代码有误");
        }
        addStock(user, stock);
        return Reply.ok("");
    }

    private Reply remove(Req req, State.User user) {
        JSONObject stock = parse(req.str("stock_id"));
        if (stock == null) {
            return Reply.fail("9040001", "股票代码有误");
        }
        int i = indexOf(user, stock.getString("stockId"), stock.getIntValue("marketType"));
        if (i < 0) {
            return Reply.fail("9040002", "该股票不在自选股中");
        }
        user.stocks.remove(i);
        return Reply.ok("");
    }

    /** A stock of a legacy list entry {stockID|stockId, marketID|marketId|marketType}. */
    private static JSONObject legacyStock(JSONObject m) {
        String id = m.getString("stockID") != null ? m.getString("stockID") : m.getString("stockId");
        Integer market = m.getInteger("marketID") != null ? m.getInteger("marketID")
                : m.getInteger("marketId") != null ? m.getInteger("marketId") : m.getInteger("marketType");
        return id == null || market == null ? null : parse(id + "." + market);
    }

    /** Top-level type 2 replaces the whole list; otherwise the listed stocks are added. */
    private Reply legacySync(Req req, State.User user) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : req.array("list")) {
            JSONObject stock = legacyStock((JSONObject) o);
            if (stock == null) {
                return Reply.legacyFail("990400", "股票代码有误");
            }
            list.add(stock);
        }
        if ("2".equals(req.body.getString("type"))) {
            replaceAll(user, list);
        } else {
            for (JSONObject stock : list) {
                addStock(user, stock);
            }
        }
        return Reply.legacy(AccountHandler.json("list", stockList(user)));
    }

    private Reply legacyAdd(Req req, State.User user) {
        JSONObject entry = req.params().getJSONObject("list");
        JSONObject stock = entry == null ? null : legacyStock(entry);
        if (stock == null) {
            return Reply.legacyFail("990400", "股票代码有误");
        }
        addStock(user, stock);
        return Reply.legacy(AccountHandler.json("list", stockList(user)));
    }

    // ------------------------------------------------------------------ price warnings

    /** up_price / down_price: the prices above and below which the user is warned. */
    private Reply saveWarn(Req req, State.User user) {
        JSONObject stock = parse(req.str("stock_id"));
        if (stock == null) {
            return Reply.fail("9040001", "股票代码有误");
        }
        Float up = req.decimal("up_price");
        Float down = req.decimal("down_price");
        boolean hasUp = up != null && up > 0;
        boolean hasDown = down != null && down > 0;
        if (!hasUp && !hasDown) {
            return Reply.fail("9040003", "请设置预警价格");
        }
        JSONObject warn = AccountHandler.json(
                "stockID", stock.getString("stockId"), "marketID", stock.getIntValue("marketType"),
                "topAlarm", hasUp ? 1 : 0, "topPrice", hasUp ? up : 0f,
                "floorAlarm", hasDown ? 1 : 0, "floorPrice", hasDown ? down : 0f,
                "upAlarm", 0, "upPrice", 0f, "downAlarm", 0, "downPrice", 0f,
                "alarm", 1);
        user.warnings.put(stock.getString("stockId") + "." + stock.getIntValue("marketType"), warn);
        return Reply.ok("");
    }

    private Reply deleteWarn(Req req, State.User user) {
        JSONObject stock = parse(req.str("stock_id"));
        if (stock == null || user.warnings.remove(stock.getString("stockId") + "." + stock.getIntValue("marketType")) == null) {
            return Reply.fail("9040004", "该股票没有预警");
        }
        return Reply.ok("");
    }

    private static String legacyKey(Req req) {
        return req.str("stockID") + "." + req.str("marketID");
    }

    private Reply legacyGetNotify(Req req, State.User user) {
        JSONObject warn = user.warnings.get(legacyKey(req));
        JSONObject stock = state.stockLookup.apply(legacyKey(req));
        if (stock == null) {
            // MTEarlyWarning reads the price as a float: no answer without one
            return Reply.legacyFail("990408", "没有该股票的行情");
        }
        JSONObject result = AccountHandler.json(
                "stockID", req.str("stockID"),
                "marketID", req.integer("marketID", 0),
                "stockPrice", stock.getFloat("price"),
                "stockYClose", stock.getFloat("yclose"),
                "isStop", stock.getIntValue("isStop"),
                "hasAlarm", warn == null ? 0 : 1,
                "alarmSW", warn == null ? 0 : warn.getIntValue("alarm"));
        if (warn != null) {
            for (String k : new String[]{"upAlarm", "upPrice", "downAlarm", "downPrice", "topAlarm", "topPrice",
                    "floorAlarm", "floorPrice"}) {
                result.put(k, warn.get(k));
            }
            // the time left (MTOptionalWarningActivity counts its days from it)
            Long expires = warn.getLong("expiredTime");
            result.put("expiredTime", expires == null ? null : expires - System.currentTimeMillis());
            result.put("yClose", warn.get("yclose"));
        }
        return Reply.legacy(result);
    }

    private Reply legacyAddNotify(Req req, State.User user) {
        if (parse(legacyKey(req)) == null) {
            return Reply.legacyFail("990400", "股票代码有误");
        }
        JSONObject warn = AccountHandler.json("stockID", req.str("stockID"), "marketID", req.integer("marketID", 0));
        for (String k : new String[]{"upAlarm", "downAlarm", "topAlarm", "floorAlarm", "alarm"}) {
            warn.put(k, req.integer(k, 0));
        }
        for (String k : new String[]{"yclose", "upPrice", "downPrice", "topPrice", "floorPrice"}) {
            Float v = req.decimal(k);
            warn.put(k, v == null ? 0f : v);
        }
        int days = req.integer("day", 0);
        warn.put("expiredTime", days > 0 ? System.currentTimeMillis() + days * 86_400_000L : null);
        user.warnings.put(legacyKey(req), warn);
        return Reply.legacy(warn);
    }

    private Reply legacyDeleteNotify(Req req, State.User user) {
        JSONObject warn = user.warnings.remove(legacyKey(req));
        if (warn == null) {
            return Reply.legacyFail("990407", "该股票没有预警");
        }
        return Reply.legacy(warn);
    }
}
