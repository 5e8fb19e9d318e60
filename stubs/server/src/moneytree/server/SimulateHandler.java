/*
 * Stands in for the app's servers (not part of the app): simulated trading, the legacy Simulate
 * action with each "type" the app sends.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static moneytree.server.AccountHandler.json;
import static moneytree.server.MarketData.round;

/**
 * Every user has one account ({@link SimulateAccount}), opened with its starting cash by the
 * first call. Quotes come from the market data ({@link State#stockLookup}); stocks are keyed
 * "stockID.marketID" as the app sends them. Rates (profit rates, change rate, position share)
 * are fractions: the screens multiply them by 100. Each reply carries the "type" it answers, which
 * the screens dispatch on.
 */
final class SimulateHandler implements MoneyTreeServer.Area {

    static final String LEGACY_NO_STOCK = "990601";
    static final String LEGACY_SUSPENDED = "990602";
    static final String LEGACY_BAD_ORDER = "990603";
    static final String LEGACY_NO_MONEY = "990604";
    static final String LEGACY_NO_SHARES = "990605";
    static final String LEGACY_NO_ORDER = "990606";
    static final String LEGACY_BAD_TYPE = "990607";

    private final State state;
    private final Map<Long, SimulateAccount> accounts = new HashMap<>();

    SimulateHandler(State state) {
        this.state = state;
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.userAction("Simulate", this::simulate);
    }

    private Reply simulate(Req req, State.User user) {
        long now = System.currentTimeMillis();
        SimulateAccount account = accounts.computeIfAbsent(user.id, id -> new SimulateAccount());
        account.match(state.stockLookup, now);
        String type = req.str("type");
        if (type == null) {
            return Reply.legacyFail(LEGACY_BAD_TYPE, "未知的请求类型");
        }
        switch (type) {
            case "HOME":
                return reply(type, "yqsIndex", home(account));
            case "INDEX":
                return reply(type, "index", index(account, now));
            case "ACTIVE":
                return reply(type, null, null);
            case "STOCKINFO":
                return stockInfo(req, account);
            case "TRADE":
                return trade(req, account, now);
            case "CMI":
                return reply(type, "cmi", openOrders(account));
            case "CANCEL":
                return account.cancel(String.valueOf(req.str("id")))
                        ? reply(type, null, null)
                        : Reply.legacyFail(LEGACY_NO_ORDER, "该委托已成交或已撤销");
            case "QUERY":
                return reply(type, "queryResult", query(account, req.str("start"), req.str("end")));
            case "POSITIONDETAIL":
                return positionDetail(req, account, now);
            default:
                return Reply.legacyFail(LEGACY_BAD_TYPE, "未知的请求类型");
        }
    }

    private static Reply reply(String type, String key, Object value) {
        JSONObject result = json("type", type);
        if (key != null) {
            result.put(key, value);
        }
        return Reply.legacy(result);
    }

    private static double yuan(long cents) {
        return cents / 100.0;
    }

    private JSONObject quote(Req req) {
        return state.stockLookup.apply(SimulateAccount.key(req.str("stockID"), req.integer("marketID", 0)));
    }

    // ------------------------------------------------------------------ account

    /** yqsIndex: stocks held and today's profit over the assets at the previous close. */
    private JSONObject home(SimulateAccount account) {
        long today = 0;
        for (Map.Entry<String, SimulateAccount.Position> e : account.positions.entrySet()) {
            JSONObject q = state.stockLookup.apply(e.getKey());
            if (q != null) {
                today += (SimulateAccount.cents(q.getDoubleValue("price")) - SimulateAccount.cents(q.getDoubleValue("yclose")))
                        * e.getValue().shares;
            }
        }
        long before = account.assetsCents(state.stockLookup) - today;
        return json("holdNums", account.positions.size(), "todayProfitRate", before == 0 ? 0 : round((double) today / before, 4));
    }

    /**
     * STIndex: available cash, total assets, total profit, this month's profit rate, the total profit
     * rate ("positions"), days since the first fill, days traded this month, and the positions.
     */
    private JSONObject index(SimulateAccount account, long now) {
        long assets = account.assetsCents(state.stockLookup);
        long profit = assets - SimulateAccount.INITIAL_CENTS;
        String month = account.month;
        List<String> tradeDays = new ArrayList<>();
        for (SimulateAccount.Order f : account.fills) {
            String day = SimulateAccount.time(f.time).substring(0, 10);
            if (day.startsWith(month) && !tradeDays.contains(day)) {
                tradeDays.add(day);
            }
        }
        int holdDays = account.fills.isEmpty() ? 0
                : (int) ((now - account.fills.get(0).time) / (24L * 3600 * 1000)) + 1;
        JSONArray list = new JSONArray();
        for (SimulateAccount.Position p : account.positions.values()) {
            JSONObject q = state.stockLookup.apply(SimulateAccount.key(p.stockID, p.marketID));
            long price = q == null ? 0 : SimulateAccount.cents(q.getDoubleValue("price"));
            long value = price * p.shares;
            list.add(json("stockID", p.stockID, "stockName", p.stockName, "marketID", p.marketID,
                    "price", yuan(price), "yclose", q == null ? 0 : q.getDoubleValue("yclose"),
                    "profit", yuan(value - p.costCents), "mkt_value", yuan(value),
                    "avgCost", round(yuan(p.costCents) / p.shares, 3), "bal", p.shares, "avl_bal", p.shares - p.frozen));
        }
        return json("availableMoney", yuan(account.availableCents()), "totalAssets", yuan(assets), "totalProfit", yuan(profit),
                "monthProfit", round((double) (assets - account.monthStartCents) / account.monthStartCents, 4),
                "positions", round((double) profit / SimulateAccount.INITIAL_CENTS, 4),
                "holdDays", holdDays, "monthTradeNum", tradeDays.size(), "positionsList", list);
    }

    // ------------------------------------------------------------------ order form and orders

    /** STStock: previous close, suspension, the five levels, and the shares the user can buy and sell. */
    private Reply stockInfo(Req req, SimulateAccount account) {
        JSONObject q = quote(req);
        if (q == null) {
            return Reply.legacyFail(LEGACY_NO_STOCK, "该股票不存在");
        }
        long price = SimulateAccount.cents(q.getDoubleValue("price"));
        JSONObject info = json("yclose", q.getDoubleValue("yclose"), "pause", q.getIntValue("isStop"),
                "buyNum", price == 0 ? 0 : account.availableCents() / price,
                "sellNum", account.sellable(SimulateAccount.key(req.str("stockID"), req.integer("marketID", 0))));
        for (int k = 1; k <= 5; k++) {
            info.put("buyPrice" + k, q.getDoubleValue("b" + k));
            info.put("buyVolume" + k, q.getLongValue("b" + k + "vol"));
            info.put("salePrice" + k, q.getDoubleValue("s" + k));
            info.put("saleVolume" + k, q.getLongValue("s" + k + "vol"));
        }
        return reply("STOCKINFO", "stockInfo", info);
    }

    /**
     * tradeType "buy" or "sale" of tradeNum shares (whole lots of 100) at price, within 10% of the
     * previous close; filled at once when the current price allows it, else left open.
     */
    private Reply trade(Req req, SimulateAccount account, long now) {
        JSONObject q = quote(req);
        if (q == null || !"stock".equals(q.getString("kind"))) {
            return Reply.legacyFail(LEGACY_NO_STOCK, "该股票不存在");
        }
        if (q.getIntValue("isStop") == 1) {
            return Reply.legacyFail(LEGACY_SUSPENDED, "该股票停牌，暂不能交易");
        }
        String tradeType = req.str("tradeType");
        long price;
        try {
            price = SimulateAccount.cents(Double.parseDouble(req.str("price")));
        } catch (NullPointerException | NumberFormatException e) {
            price = 0;
        }
        long amount = req.integer("tradeNum", 0);
        if (!"buy".equals(tradeType) && !"sale".equals(tradeType) || price <= 0 || amount < 100 || amount % 100 != 0) {
            return Reply.legacyFail(LEGACY_BAD_ORDER, "请输入正确的委托价格和数量（100股的整数倍）");
        }
        long yclose = SimulateAccount.cents(q.getDoubleValue("yclose"));
        if (price > Math.round(yclose * 1.1) || price < Math.round(yclose * 0.9)) {
            return Reply.legacyFail(LEGACY_BAD_ORDER, "委托价格超出涨跌停范围（±10%）");
        }
        int oper = "buy".equals(tradeType) ? SimulateAccount.BUY : SimulateAccount.SALE;
        SimulateAccount.Order order = account.place(req.str("stockID"), req.integer("marketID", 0), q.getString("name"),
                oper, price, amount, String.valueOf(state.nextId()), now);
        if (order == null) {
            return oper == SimulateAccount.BUY
                    ? Reply.legacyFail(LEGACY_NO_MONEY, "可用资金不足，超过可买数量")
                    : Reply.legacyFail(LEGACY_NO_SHARES, "可卖股数不足");
        }
        account.match(state.stockLookup, now);
        return reply("TRADE", null, null);
    }

    /** STCMI list of the open orders, latest first. */
    private static JSONArray openOrders(SimulateAccount account) {
        JSONArray list = new JSONArray();
        List<SimulateAccount.Order> open = new ArrayList<>(account.open);
        open.sort(Comparator.comparingLong((SimulateAccount.Order o) -> o.time).reversed());
        for (SimulateAccount.Order o : open) {
            list.add(json("id", o.id, "stockID", o.stockID, "stockName", o.stockName, "marketID", o.marketID,
                    "oper", o.oper, "price", yuan(o.priceCents), "amount", o.amount, "time", SimulateAccount.time(o.time)));
        }
        return list;
    }

    /** STTradeInfo list of the fills between the days start and end (yyyy-MM-dd, both included), latest first. */
    private static JSONArray query(SimulateAccount account, String start, String end) {
        JSONArray list = new JSONArray();
        for (int i = account.fills.size() - 1; i >= 0; i--) {
            SimulateAccount.Order f = account.fills.get(i);
            String day = SimulateAccount.time(f.time).substring(0, 10);
            if ((start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                list.add(fill(f));
            }
        }
        return list;
    }

    private static JSONObject fill(SimulateAccount.Order f) {
        return json("stockID", f.stockID, "stockName", f.stockName, "oper", f.oper, "price", yuan(f.priceCents),
                "amount", f.amount, "money", yuan(f.priceCents * f.amount), "time", SimulateAccount.time(f.time));
    }

    /** STPositionsDetail of one stock: the position (zero when none is held) and its fills, latest first. */
    private Reply positionDetail(Req req, SimulateAccount account, long now) {
        JSONObject q = quote(req);
        if (q == null) {
            return Reply.legacyFail(LEGACY_NO_STOCK, "该股票不存在");
        }
        String stockID = req.str("stockID");
        int marketID = req.integer("marketID", 0);
        SimulateAccount.Position p = account.positions.get(SimulateAccount.key(stockID, marketID));
        long shares = p == null ? 0 : p.shares;
        long cost = p == null ? 0 : p.costCents;
        long price = SimulateAccount.cents(q.getDoubleValue("price"));
        double yclose = q.getDoubleValue("yclose");
        long value = price * shares;
        long assets = account.assetsCents(state.stockLookup);
        JSONArray detail = new JSONArray();
        for (int i = account.fills.size() - 1; i >= 0; i--) {
            SimulateAccount.Order f = account.fills.get(i);
            if (f.stockID.equals(stockID) && f.marketID == marketID) {
                detail.add(fill(f));
            }
        }
        return reply("POSITIONDETAIL", "positionsDetail", json("stockID", stockID, "stockName", q.getString("name"),
                "price", yuan(price), "changeRate", yclose == 0 ? 0 : round((yuan(price) - yclose) / yclose, 4),
                "mkt_value", yuan(value), "profitRate", cost == 0 ? 0 : round((double) (value - cost) / cost, 4),
                "cost", shares == 0 ? 0 : round(yuan(cost) / shares, 3), "profit", yuan(value - cost),
                "positions", assets == 0 ? 0 : round((double) value / assets, 4),
                "avilableNum", shares - (p == null ? 0 : p.frozen), "positionsNum", shares,
                "time", SimulateAccount.time(now), "detail", detail));
    }
}
