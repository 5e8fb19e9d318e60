/*
 * Stands in for the app's servers (not part of the app): one user's simulated-trading account —
 * cash, positions, open orders and fills — and the rules that move them.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Money is kept in cents. An order freezes what it may use: a buy its price times its amount of
 * cash, a sale its amount of shares. Against the current price of the market data a buy priced at
 * or above it fills, as does a sale priced at or below it, at that current price; other orders
 * stay open until they are cancelled or the price reaches them ({@link #match}).
 */
final class SimulateAccount {

    /**
     * Cash of a new account: 100000 yuan, the sum the app's share text divides the total profit by
     * (MTSimulatedStockTradingPositionFragment, flaunt_btn).
     */
    static final long INITIAL_CENTS = 100000L * 100;

    /** oper of the app's lists: 1 buy, 0 sale. */
    static final int BUY = 1;
    static final int SALE = 0;

    static final class Position {
        String stockID, stockName;
        int marketID;
        long shares;
        /** What the shares held cost, in cents. */
        long costCents;
        /** Shares in open sale orders. */
        long frozen;
    }

    /** An order; once filled it is kept as a fill with the price it filled at. */
    static final class Order {
        String id, stockID, stockName;
        int marketID, oper;
        long priceCents, amount, time;
    }

    /** Cash, frozen cash included. */
    long cashCents = INITIAL_CENTS;
    long frozenCents;
    final Map<String, Position> positions = new LinkedHashMap<>();
    final List<Order> open = new ArrayList<>();
    final List<Order> fills = new ArrayList<>();
    /** "yyyy-MM" of the month the assets below were taken in. */
    String month;
    long monthStartCents = INITIAL_CENTS;

    static String key(String stockID, int marketID) {
        return stockID + "." + marketID;
    }

    static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    long availableCents() {
        return cashCents - frozenCents;
    }

    /** Shares of the stock that may still be sold. */
    long sellable(String key) {
        Position p = positions.get(key);
        return p == null ? 0 : p.shares - p.frozen;
    }

    /** Market value of the positions at the current prices, in cents. */
    long marketCents(Function<String, JSONObject> quotes) {
        long sum = 0;
        for (Map.Entry<String, Position> e : positions.entrySet()) {
            JSONObject q = quotes.apply(e.getKey());
            sum += q == null ? 0 : cents(q.getDoubleValue("price")) * e.getValue().shares;
        }
        return sum;
    }

    long assetsCents(Function<String, JSONObject> quotes) {
        return cashCents + marketCents(quotes);
    }

    /**
     * Fills what the current prices reach and takes the month's starting assets when a new month
     * has begun.
     */
    void match(Function<String, JSONObject> quotes, long now) {
        for (Iterator<Order> it = open.iterator(); it.hasNext(); ) {
            Order o = it.next();
            JSONObject q = quotes.apply(key(o.stockID, o.marketID));
            if (q == null || q.getIntValue("isStop") == 1) {
                continue;
            }
            long current = cents(q.getDoubleValue("price"));
            if (o.oper == BUY ? o.priceCents >= current : o.priceCents <= current) {
                it.remove();
                fill(o, current, now);
            }
        }
        String m = new SimpleDateFormat("yyyy-MM").format(now);
        if (!m.equals(month)) {
            if (month != null) {
                monthStartCents = assetsCents(quotes);
            }
            month = m;
        }
    }

    /** An order, its cash or shares frozen; null when the account cannot cover it. */
    Order place(String stockID, int marketID, String stockName, int oper, long priceCents, long amount, String id, long now) {
        String key = key(stockID, marketID);
        if (oper == BUY ? priceCents * amount > availableCents() : amount > sellable(key)) {
            return null;
        }
        Order o = new Order();
        o.id = id;
        o.stockID = stockID;
        o.marketID = marketID;
        o.stockName = stockName;
        o.oper = oper;
        o.priceCents = priceCents;
        o.amount = amount;
        o.time = now;
        if (oper == BUY) {
            frozenCents += priceCents * amount;
        } else {
            positions.get(key).frozen += amount;
        }
        open.add(o);
        return o;
    }

    /** Cancels an open order and frees what it froze; false when there is none with this id. */
    boolean cancel(String id) {
        for (Iterator<Order> it = open.iterator(); it.hasNext(); ) {
            Order o = it.next();
            if (o.id.equals(id)) {
                it.remove();
                release(o);
                return true;
            }
        }
        return false;
    }

    private void release(Order o) {
        if (o.oper == BUY) {
            frozenCents -= o.priceCents * o.amount;
        } else {
            positions.get(key(o.stockID, o.marketID)).frozen -= o.amount;
        }
    }

    private void fill(Order o, long priceCents, long now) {
        release(o);
        String key = key(o.stockID, o.marketID);
        long money = priceCents * o.amount;
        Position p = positions.get(key);
        if (o.oper == BUY) {
            if (p == null) {
                p = new Position();
                p.stockID = o.stockID;
                p.marketID = o.marketID;
                p.stockName = o.stockName;
                positions.put(key, p);
            }
            p.shares += o.amount;
            p.costCents += money;
            cashCents -= money;
        } else {
            p.costCents -= Math.round((double) p.costCents * o.amount / p.shares);
            p.shares -= o.amount;
            cashCents += money;
            if (p.shares == 0) {
                positions.remove(key);
            }
        }
        Order f = new Order();
        f.id = o.id;
        f.stockID = o.stockID;
        f.stockName = o.stockName;
        f.marketID = o.marketID;
        f.oper = o.oper;
        f.priceCents = priceCents;
        f.amount = o.amount;
        f.time = now;
        fills.add(f);
    }
}
