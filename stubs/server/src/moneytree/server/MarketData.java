/*
 * Stands in for the app's servers (not part of the app): the market data of the replacement
 * server, loaded from stubs/server/data/market, and every figure the market calls answer,
 * computed from it.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stored: the securities (securities.json: code, market 1 SH / 2 SZ / 200 spot / 400 futures,
 * name, pinyin initials, shares, ex-rights factors, index constituents), their daily bars and
 * the minute bars of the last day (bars.json), blocks, company data, pools, news and the home
 * content. The ids are "code.market", as the app sends them.
 * <p>
 * Computed from the bars, per day: the change against the previous close (on an ex-rights day
 * the previous close times the factor), amplitude, turnover, and a split of the day's volume and
 * amount into buying and selling (the buying share is 0.5 + 0.5 (close - open) / (high - low))
 * and of each side into large orders ("agency": 0.25 + 0.3 of the side's share), from which the
 * fund-flow rates, scores and their N-day sums follow; moving averages (5, 10, 20, 57, 60 days,
 * fewer at the start of the data) of the forward-adjusted closes; the gold hole (close under the
 * 20-day average less two deviations), the gold eyes (5-day average crossing the 10-day one), the
 * trend and a diagnosis score of 0 to 100.
 */
final class MarketData {

    /** One daily bar as stored. */
    static final class Bar {
        String date;
        double open, high, low, close, amt;
        long vol;

        Bar(String date, double open, double high, double low, double close, long vol, double amt) {
            this.date = date;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.vol = vol;
            this.amt = amt;
        }
    }

    /** A day of a security with the figures derived from its bar. */
    static final class Day {
        Bar bar;
        double yclose, change, rate, amplitude, turnover;
        long allbvol, allsvol, agencybvol, agencysvol;
        double allbamt, allsamt, agencybamt, agencysamt;
        int allsco, agencybsco, agencyssco, priteambsco, priteamssco, publicbsco, publicssco;
        /** Close adjusted forward to the latest ex-rights level; the indicators use it. */
        double adjClose;
        double ma5, ma10, ma20, sd20, ma57, ma60, sd60;
        /** 1 gold hole, 2 climbing out of it, 0 none. */
        int goldhole, holeEarly, newHole;
        /** 1 yellow eye (5-day average crosses above the 10-day), 2 green eye (below), 0 none. */
        int eye;
        /** Days the close has stayed above (positive) or below (negative) the 20-day average. */
        int trendDays;
        double score;
    }

    static final class Sec {
        String id, code, name, pinyin, kind;
        int market;
        long tsc, tradable;
        final List<Day> days = new ArrayList<>();
        String minuteDate;
        /** {price, volume} per minute of the last day, 09:30 to 15:00. */
        final List<double[]> minutes = new ArrayList<>();
        final List<String> minuteTimes = new ArrayList<>();
        /** Ex-rights dates and factors. */
        final Map<String, Double> exRights = new LinkedHashMap<>();
        final List<String> constituents = new ArrayList<>();
        JSONObject company;

        boolean isStock() {
            return "stock".equals(kind);
        }

        boolean isIndex() {
            return "index".equals(kind);
        }

        Day last() {
            return days.get(days.size() - 1);
        }
    }

    final Map<String, Sec> secs = new LinkedHashMap<>();
    final List<JSONObject> blocks = new ArrayList<>();
    final List<JSONObject> pools = new ArrayList<>();
    final List<JSONObject> news = new ArrayList<>();
    final JSONObject home;
    /** StockSearch picks (searchhistory 1) by "code.market". */
    final Map<String, Integer> searchPicks = new HashMap<>();

    MarketData(State state) {
        JSONArray list = ((JSONObject) state.readData("market/securities.json")).getJSONArray("securities");
        JSONObject bars = (JSONObject) state.readData("market/bars.json");
        JSONObject company = (JSONObject) state.readData("market/company.json");
        for (int i = 0; i < list.size(); i++) {
            JSONObject s = list.getJSONObject(i);
            Sec sec = new Sec();
            sec.code = s.getString("code");
            sec.market = s.getIntValue("market");
            sec.id = sec.code + "." + sec.market;
            sec.name = s.getString("name");
            sec.pinyin = s.getString("pinyin");
            sec.kind = s.getString("kind");
            sec.tsc = s.getLongValue("tsc");
            sec.tradable = s.getLongValue("tradable");
            JSONArray ex = s.getJSONArray("exRights");
            for (int k = 0; ex != null && k < ex.size(); k++) {
                sec.exRights.put(ex.getJSONObject(k).getString("date"), ex.getJSONObject(k).getDoubleValue("factor"));
            }
            JSONArray cons = s.getJSONArray("constituents");
            for (int k = 0; cons != null && k < cons.size(); k++) {
                sec.constituents.add(cons.getString(k));
            }
            JSONObject b = bars.getJSONObject(sec.id);
            JSONArray daily = b.getJSONArray("daily");
            for (int k = 0; k < daily.size(); k++) {
                JSONArray r = daily.getJSONArray(k);
                Day day = new Day();
                day.bar = new Bar(r.getString(0), r.getDoubleValue(1), r.getDoubleValue(2), r.getDoubleValue(3),
                        r.getDoubleValue(4), r.getLongValue(5), r.getDoubleValue(6));
                sec.days.add(day);
            }
            sec.minuteDate = b.getString("minuteDate");
            JSONArray mins = b.getJSONArray("minutes");
            for (int k = 0; k < mins.size(); k++) {
                JSONArray r = mins.getJSONArray(k);
                sec.minutes.add(new double[]{r.getDoubleValue(0), r.getDoubleValue(1)});
                sec.minuteTimes.add(minuteTime(k));
            }
            sec.company = company.getJSONObject(sec.id);
            secs.put(sec.id, sec);
        }
        for (Sec sec : secs.values()) {
            for (String id : sec.constituents) { // an index has the shares of its members
                sec.tsc += secs.get(id).tsc;
                sec.tradable += secs.get(id).tradable;
            }
            derive(sec);
        }
        addAll(blocks, ((JSONObject) state.readData("market/blocks.json")).getJSONArray("blocks"));
        addAll(pools, ((JSONObject) state.readData("market/pools.json")).getJSONArray("pools"));
        addAll(news, ((JSONObject) state.readData("market/news.json")).getJSONArray("news"));
        home = (JSONObject) state.readData("market/home.json");
    }

    private static void addAll(List<JSONObject> to, JSONArray a) {
        for (int i = 0; i < a.size(); i++) {
            to.add(a.getJSONObject(i));
        }
    }

    /** "HHmm" of the k-th minute bar: 09:30 to 11:30, then 13:01 to 15:00. */
    static String minuteTime(int k) {
        int m = k <= 120 ? 9 * 60 + 30 + k : 13 * 60 + 1 + (k - 121);
        return String.format("%02d%02d", m / 60, m % 60);
    }

    Sec sec(String id) {
        return id == null ? null : secs.get(id.trim());
    }

    /** A security by its code alone (company data is asked by code): stocks first. */
    Sec byCode(String code) {
        Sec found = null;
        for (Sec s : secs.values()) {
            if (s.code.equals(code) && (found == null || s.isStock())) {
                found = s;
            }
        }
        return found;
    }

    List<Sec> stocks() {
        List<Sec> out = new ArrayList<>();
        for (Sec s : secs.values()) {
            if (s.isStock()) {
                out.add(s);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ derived figures

    private static void derive(Sec sec) {
        List<Day> days = sec.days;
        double[] adjust = new double[days.size()];
        double f = 1;
        for (int i = days.size() - 1; i >= 0; i--) {
            adjust[i] = f;
            Double factor = sec.exRights.get(days.get(i).bar.date);
            if (factor != null) {
                f *= factor;
            }
        }
        for (int i = 0; i < days.size(); i++) {
            Day d = days.get(i);
            Bar b = d.bar;
            Double factor = sec.exRights.get(b.date);
            d.yclose = i == 0 ? b.open : days.get(i - 1).bar.close * (factor == null ? 1 : factor);
            d.change = b.close - d.yclose;
            d.rate = d.change / d.yclose * 100;
            d.amplitude = (b.high - b.low) / d.yclose * 100;
            d.turnover = sec.tradable > 0 ? b.vol * 100.0 / sec.tradable : 0;
            double buy = b.high > b.low ? 0.5 + 0.5 * (b.close - b.open) / (b.high - b.low) : 0.5;
            buy = Math.max(0.05, Math.min(0.95, buy));
            double agencyBuy = 0.25 + 0.3 * buy;
            double agencySell = 0.25 + 0.3 * (1 - buy);
            d.allbvol = Math.round(b.vol * buy);
            d.allsvol = b.vol - d.allbvol;
            d.allbamt = b.amt * buy;
            d.allsamt = b.amt - d.allbamt;
            d.agencybvol = Math.round(d.allbvol * agencyBuy);
            d.agencysvol = Math.round(d.allsvol * agencySell);
            d.agencybamt = d.allbamt * agencyBuy;
            d.agencysamt = d.allsamt * agencySell;
            d.allsco = pct(d.allbvol - d.allsvol, b.vol);
            d.agencybsco = pct(d.agencybvol * 0.6, b.vol);
            d.agencyssco = pct(d.agencysvol * 0.6, b.vol);
            d.priteambsco = pct(d.agencybvol * 0.4, b.vol);
            d.priteamssco = pct(d.agencysvol * 0.4, b.vol);
            d.publicbsco = pct(d.allbvol - d.agencybvol, b.vol);
            d.publicssco = pct(d.allsvol - d.agencysvol, b.vol);
            d.adjClose = b.close * adjust[i];
            d.ma5 = mean(days, i, 5);
            d.ma10 = mean(days, i, 10);
            d.ma20 = mean(days, i, 20);
            d.sd20 = deviation(days, i, 20, d.ma20);
            d.ma57 = mean(days, i, 57);
            d.ma60 = mean(days, i, 60);
            d.sd60 = deviation(days, i, 60, d.ma60);
            Day p = i == 0 ? null : days.get(i - 1);
            if (p != null && p.ma5 <= p.ma10 && d.ma5 > d.ma10) {
                d.eye = 1;
            } else if (p != null && p.ma5 >= p.ma10 && d.ma5 < d.ma10) {
                d.eye = 2;
            }
            if (i >= 4 && d.adjClose < d.ma20 - 2 * d.sd20) {
                d.goldhole = 1;
            } else if (p != null && p.goldhole > 0 && d.adjClose > p.adjClose && d.adjClose < d.ma20) {
                d.goldhole = 2;
            }
            d.holeEarly = i >= 4 && d.adjClose < d.ma20 - 1.5 * d.sd20 ? 1 : 0;
            d.newHole = d.goldhole > 0 && (p == null || p.goldhole == 0) ? 1 : 0;
            boolean above = d.adjClose >= d.ma20;
            if (p == null) {
                d.trendDays = above ? 1 : -1;
            } else if (above) {
                d.trendDays = p.trendDays > 0 ? p.trendDays + 1 : 1;
            } else {
                d.trendDays = p.trendDays < 0 ? p.trendDays - 1 : -1;
            }
            double rate5 = (d.adjClose - days.get(Math.max(0, i - 5)).adjClose) / days.get(Math.max(0, i - 5)).adjClose * 100;
            double score = 50 + 2 * rate5 + (above ? 15 : -15) + (d.ma5 >= d.ma10 ? 10 : -10)
                    + 0.5 * volRate(days, i, 5);
            d.score = round(Math.max(5, Math.min(99, score)), 1);
        }
    }

    private static int pct(double part, long whole) {
        return whole == 0 ? 0 : (int) Math.round(part * 100 / whole);
    }

    private static double mean(List<Day> days, int i, int n) {
        int from = Math.max(0, i - n + 1);
        double sum = 0;
        for (int k = from; k <= i; k++) {
            sum += days.get(k).adjClose;
        }
        return sum / (i - from + 1);
    }

    private static double deviation(List<Day> days, int i, int n, double mean) {
        int from = Math.max(0, i - n + 1);
        double sum = 0;
        for (int k = from; k <= i; k++) {
            double x = days.get(k).adjClose - mean;
            sum += x * x;
        }
        return Math.sqrt(sum / (i - from + 1));
    }

    /** Net large-order buying over the last n days, in percent of their volume. */
    static double volRate(List<Day> days, int i, int n) {
        long net = 0;
        long vol = 0;
        for (int k = Math.max(0, i - n + 1); k <= i; k++) {
            Day d = days.get(k);
            net += d.agencybvol - d.agencysvol;
            vol += d.bar.vol;
        }
        return vol == 0 ? 0 : net * 100.0 / vol;
    }

    /** Net large-order buying amount over the last n days. */
    static double agencyNet(List<Day> days, int i, int n) {
        double sum = 0;
        for (int k = Math.max(0, i - n + 1); k <= i; k++) {
            sum += days.get(k).agencybamt - days.get(k).agencysamt;
        }
        return sum;
    }

    /** Net buying amount of all orders over the last n days. */
    static double allNet(List<Day> days, int i, int n) {
        double sum = 0;
        for (int k = Math.max(0, i - n + 1); k <= i; k++) {
            sum += days.get(k).allbamt - days.get(k).allsamt;
        }
        return sum;
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ------------------------------------------------------------------ quotes

    /** Earnings per share of the latest full year (the report dated 1231), 0 when none. */
    double yearEps(Sec sec) {
        JSONArray reports = sec.company == null ? null : sec.company.getJSONArray("reports");
        double eps = 0;
        for (int i = 0; reports != null && i < reports.size(); i++) {
            if (reports.getJSONObject(i).getString("tdate").endsWith("1231")) {
                eps = reports.getJSONObject(i).getDoubleValue("eps");
            }
        }
        return eps;
    }

    /** Price over yearly earnings; for an index the mean over its constituents. */
    double pe(Sec sec) {
        if (sec.isIndex()) {
            double sum = 0;
            int n = 0;
            for (String id : sec.constituents) {
                Sec s = sec(id);
                if (s != null && pe(s) > 0) {
                    sum += pe(s);
                    n++;
                }
            }
            return n == 0 ? 0 : round(sum / n, 2);
        }
        double eps = yearEps(sec);
        return eps <= 0 ? 0 : round(sec.last().bar.close / eps, 2);
    }

    /** The five bid and ask levels around the last price: {price, lots} each, one tick apart. */
    double[][] book(Sec sec, boolean bid) {
        double price = sec.last().bar.close;
        double tick = sec.isIndex() ? 0 : 0.01;
        double[][] levels = new double[5][];
        int n = sec.minutes.size();
        for (int k = 0; k < 5; k++) {
            double vol = n > k ? sec.minutes.get(n - 1 - k)[1] : 0;
            long lots = Math.round(vol / 100 / (k + (bid ? 1 : 2)));
            levels[k] = new double[]{round(bid ? price - tick * k : price + tick * (k + 1), 2), lots};
        }
        return levels;
    }

    /** The stock of State.stockLookup: {name, price, yclose, open, high, low, vol, isStop, kind}. */
    JSONObject lookup(String id) {
        Sec sec = sec(id);
        if (sec == null) {
            return null;
        }
        Day d = sec.last();
        JSONObject o = row("name", sec.name, "price", d.bar.close, "yclose", round(d.yclose, 2), "open", d.bar.open,
                "high", d.bar.high, "low", d.bar.low, "vol", d.bar.vol, "isStop", d.bar.vol == 0 ? 1 : 0, "kind", sec.kind);
        double[][] bid = book(sec, true);
        double[][] ask = book(sec, false);
        for (int k = 0; k < 5; k++) {
            o.put("b" + (k + 1), bid[k][0]);
            o.put("b" + (k + 1) + "vol", (long) bid[k][1]);
            o.put("s" + (k + 1), ask[k][0]);
            o.put("s" + (k + 1) + "vol", (long) ask[k][1]);
        }
        return o;
    }

    /** Trading state of the last day for the lists: 买入, 持仓, 卖出, 清仓 or 停牌. */
    static String state(Sec sec) {
        Day d = sec.last();
        if (d.bar.vol == 0) {
            return "停牌";
        }
        if (d.eye == 1) {
            return "买入";
        }
        if (d.eye == 2) {
            return "卖出";
        }
        return d.ma5 >= d.ma10 ? "持仓" : "清仓";
    }

    /** Names of the blocks of one type (1 综合, 2 敏感) that hold the stock. */
    List<String> blockNames(String id, int type) {
        List<String> names = new ArrayList<>();
        for (JSONObject b : blocks) {
            if (b.getIntValue("blocktype") == type && b.getJSONArray("stocks").contains(id)) {
                names.add(b.getString("bname"));
            }
        }
        return names;
    }

    // ------------------------------------------------------------------ rows of the TES families

    /** An ordered JSON object of key/value pairs. */
    static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The last quote (timelines). */
    JSONObject timeline(Sec sec) {
        Day d = sec.last();
        JSONObject o = row("scode", sec.code, "scodename", sec.name, "markettype", sec.market, "tdate", d.bar.date,
                "ttime", sec.minuteTimes.get(sec.minuteTimes.size() - 1) + "00", "tradingphasecode", d.bar.vol == 0 ? "P" : "E",
                "atrade", d.bar.close, "atraderate", round(d.rate, 2), "aopen", d.bar.open, "ahigh", d.bar.high,
                "alow", d.bar.low, "yclose", round(d.yclose, 2), "vol", d.bar.vol, "amt", Math.round(d.bar.amt),
                "innervol", d.allsvol / 100, "outervol", d.allbvol / 100, "perate", pe(sec));
        if (!sec.isIndex()) {
            double[][] bid = book(sec, true);
            double[][] ask = book(sec, false);
            for (int k = 0; k < 5; k++) {
                o.put("b" + (k + 1), bid[k][0]);
                o.put("b" + (k + 1) + "vol", (long) bid[k][1]);
                o.put("s" + (k + 1), ask[k][0]);
                o.put("s" + (k + 1) + "vol", (long) ask[k][1]);
            }
        }
        return o;
    }

    /** The fund figures of one day, as minslines fields. */
    JSONObject fund(Sec sec, int i, JSONObject o) {
        List<Day> days = sec.days;
        Day d = days.get(i);
        long vol = d.bar.vol;
        o.put("agencybvol", d.agencybvol);
        o.put("agencysvol", d.agencysvol);
        o.put("allbvol", d.allbvol);
        o.put("allsvol", d.allsvol);
        o.put("agencybamt", Math.round(d.agencybamt));
        o.put("agencysamt", Math.round(d.agencysamt));
        o.put("allbamt", Math.round(d.allbamt));
        o.put("allsamt", Math.round(d.allsamt));
        o.put("agencybsco", d.agencybsco);
        o.put("agencyssco", d.agencyssco);
        o.put("priteambsco", d.priteambsco);
        o.put("priteamssco", d.priteamssco);
        o.put("publicbsco", d.publicbsco);
        o.put("publicssco", d.publicssco);
        o.put("allsco", d.allsco);
        int sum = 0;
        for (int k = Math.max(0, i - 4); k <= i; k++) {
            sum += days.get(k).allsco;
        }
        o.put("avg5allsco", Math.round(sum / (float) (i - Math.max(0, i - 4) + 1)));
        for (int n : new int[]{1, 3, 5, 7}) {
            o.put("agency" + n + "bsamt", Math.round(agencyNet(days, i, n)));
        }
        o.put("agencybvolrate", round(vol == 0 ? 0 : d.agencybvol * 100.0 / vol, 2));
        o.put("agencysvolrate", round(vol == 0 ? 0 : d.agencysvol * 100.0 / vol, 2));
        o.put("allbvolrate", round(vol == 0 ? 0 : d.allbvol * 100.0 / vol, 2));
        o.put("allsvolrate", round(vol == 0 ? 0 : d.allsvol * 100.0 / vol, 2));
        for (int n : new int[]{1, 3, 5, 10, 20}) {
            o.put("agency" + n + "bsvolrate", round(volRate(days, i, n), 2));
        }
        o.put("allvolrate", round(d.turnover, 2));
        for (int n : new int[]{1, 3, 5, 10}) {
            o.put("all" + n + "bsamt", Math.round(allNet(days, i, n)));
        }
        long vol5 = 0;
        for (int k = Math.max(0, i - 4); k <= i; k++) {
            vol5 += days.get(k).bar.vol;
        }
        o.put("avg5daysminsvol", Math.round(vol5 / (double) (i - Math.max(0, i - 4) + 1) / 241));
        return o;
    }

    /** Minute rows of the last day (minslines); alldata adds the day's fund figures. */
    List<JSONObject> minutes(Sec sec, boolean alldata) {
        List<JSONObject> rows = new ArrayList<>();
        Day d = sec.last();
        double amt = 0;
        long vol = 0;
        double high = 0;
        double low = Double.MAX_VALUE;
        for (int k = 0; k < sec.minutes.size(); k++) {
            double[] m = sec.minutes.get(k);
            vol += (long) m[1];
            amt += m[0] * m[1];
            high = Math.max(high, m[0]);
            low = Math.min(low, m[0]);
            JSONObject o = row("scode", sec.code, "markettype", sec.market, "codetype", sec.market,
                    "tdate", sec.minuteDate, "ttime", sec.minuteTimes.get(k), "atrade", m[0], "aopen", d.bar.open,
                    "ahigh", high, "alow", low, "aclose", m[0], "yclose", round(d.yclose, 2), "vol", (long) m[1],
                    "amt", Math.round(m[0] * m[1]), "istrade", d.bar.vol == 0 ? 0 : 1);
            if (alldata) {
                fund(sec, sec.days.size() - 1, o);
            }
            rows.add(o);
        }
        return rows;
    }

    /**
     * Five-minute rows of the last five days (minsline_5m), 48 a day, each at its last minute (see dayPoint).
     */
    List<JSONObject> fiveDays(Sec sec) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Math.max(0, sec.days.size() - 5); i < sec.days.size(); i++) {
            Day d = sec.days.get(i);
            Bar b = d.bar;
            double high = 0;
            double low = Double.MAX_VALUE;
            for (int j = 0; j < 48; j++) {
                double[] p = dayPoint(sec, i, j, 48);
                double price = p[0];
                long vol = (long) p[1];
                high = Math.max(high, price);
                low = Math.min(low, price);
                rows.add(row("scode", sec.code, "markettype", sec.market, "codetype", sec.market, "tdate", b.date,
                        "ttime", minuteTime(5 * j + 5), "atrade", price, "aopen", b.open, "ahigh", high, "alow", low,
                        "aclose", price, "yclose", round(d.yclose, 2), "vol", vol, "amt", Math.round(price * vol),
                        "istrade", b.vol == 0 ? 0 : 1));
            }
        }
        return rows;
    }

    /**
     * Point j of n over day i of a security, at its end: {price, volume}. The last day's from its minute bars, an
     * earlier day's along its bar (open, the low and the high in the order that leads to the close, close) with its
     * volume spread evenly.
     */
    static double[] dayPoint(Sec sec, int i, int j, int n) {
        Bar b = sec.days.get(i).bar;
        if (i == sec.days.size() - 1) {
            int to = (j + 1) * (sec.minutes.size() - 1) / n;
            long vol = 0;
            for (int k = j == 0 ? 0 : j * (sec.minutes.size() - 1) / n + 1; k <= to; k++) {
                vol += (long) sec.minutes.get(k)[1];
            }
            return new double[]{sec.minutes.get(to)[0], vol};
        }
        double[] path = b.close >= b.open ? new double[]{b.open, b.low, b.high, b.close}
                : new double[]{b.open, b.high, b.low, b.close};
        double t = j * 3.0 / Math.max(1, n - 1);
        int seg = Math.min(2, (int) t);
        return new double[]{round(path[seg] + (path[seg + 1] - path[seg]) * (t - seg), 2), b.vol * (j + 1) / n - b.vol * j / n};
    }

    /** The daily fund rows (product_fund) of the days given. */
    List<JSONObject> productFund(Sec sec, int from, int to) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = from; i < to; i++) {
            rows.add(fund(sec, i, row("scode", sec.code, "markettype", sec.market, "tdate", sec.days.get(i).bar.date)));
        }
        return rows;
    }

    /** The basic data of a security (stock_info). */
    JSONObject stockInfo(Sec sec) {
        JSONArray reports = sec.company == null ? null : sec.company.getJSONArray("reports");
        double quarter = reports == null || reports.isEmpty() ? 0 : reports.getJSONObject(reports.size() - 1).getDoubleValue("eps");
        return row("scode", sec.code, "scodename", sec.name, "la", sec.pinyin, "markettype", sec.market,
                "codetype", sec.market, "tsc", sec.tsc, "tradableashare", sec.tradable, "eps", yearEps(sec),
                "pne", pe(sec), "quarterlyearnings", quarter);
    }

    /** Daily K-line rows from the bars: adjust 0 none, 1 forward (_lright), 2 backward (_rright). */
    List<JSONObject> dailyBars(Sec sec, int adjust) {
        List<JSONObject> rows = new ArrayList<>();
        double[] factor = new double[sec.days.size()];
        double forward = 1;
        for (int i = sec.days.size() - 1; i >= 0; i--) {
            factor[i] = forward;
            Double f = sec.exRights.get(sec.days.get(i).bar.date);
            if (f != null) {
                forward *= f;
            }
        }
        for (int i = 0; i < sec.days.size(); i++) {
            Bar b = sec.days.get(i).bar;
            double f = adjust == 1 ? factor[i] : adjust == 2 ? factor[i] / forward : 1;
            rows.add(row("tdate", b.date, "aopen", round(b.open * f, 2), "ahigh", round(b.high * f, 2),
                    "alow", round(b.low * f, 2), "aclose", round(b.close * f, 2), "vol", b.vol));
        }
        return rows;
    }

    /**
     * Week or month bars aggregated from the daily rows: the first open, the highest high, the
     * lowest low, the last close and the summed volume; dated by the last trading day.
     */
    static List<JSONObject> aggregate(List<JSONObject> daily, boolean month) {
        List<JSONObject> out = new ArrayList<>();
        String period = null;
        JSONObject cur = null;
        for (JSONObject d : daily) {
            String p = period(d.getString("tdate"), month);
            if (!p.equals(period)) {
                period = p;
                cur = row("tdate", d.getString("tdate"), "aopen", d.getDouble("aopen"), "ahigh", d.getDouble("ahigh"),
                        "alow", d.getDouble("alow"), "aclose", d.getDouble("aclose"), "vol", d.getLongValue("vol"));
                out.add(cur);
            } else {
                cur.put("tdate", d.getString("tdate"));
                cur.put("ahigh", Math.max(cur.getDoubleValue("ahigh"), d.getDoubleValue("ahigh")));
                cur.put("alow", Math.min(cur.getDoubleValue("alow"), d.getDoubleValue("alow")));
                cur.put("aclose", d.getDouble("aclose"));
                cur.put("vol", cur.getLongValue("vol") + d.getLongValue("vol"));
            }
        }
        return out;
    }

    /** "yyyyMM" of a date, or its ISO year and week. */
    private static String period(String date, boolean month) {
        if (month) {
            return date.substring(0, 6);
        }
        Calendar c = Calendar.getInstance(Locale.ROOT);
        c.setMinimalDaysInFirstWeek(4);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        try {
            c.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date);
        }
        return c.getWeekYear() + "-" + c.get(Calendar.WEEK_OF_YEAR);
    }

    JSONObject goldeye(Sec sec, int i) {
        Day d = sec.days.get(i);
        return row("tdate", d.bar.date, "goldeyetype", d.eye);
    }

    JSONObject goldhole(Sec sec, int i) {
        Day d = sec.days.get(i);
        return row("scode", sec.code, "markettype", sec.market, "tdate", d.bar.date, "goldholestatus", d.goldhole,
                "holeearlystatus", d.holeEarly, "newgoldholestatus", d.newHole);
    }

    JSONObject goldline(Sec sec, int i) {
        Day d = sec.days.get(i);
        String trend = d.trendDays > 0 && d.ma20 >= sec.days.get(Math.max(0, i - 1)).ma20 ? "1"
                : d.trendDays < 0 && d.ma20 <= sec.days.get(Math.max(0, i - 1)).ma20 ? "-1" : "0";
        return row("scode", sec.code, "markettype", String.valueOf(sec.market), "codetype", String.valueOf(sec.market),
                "tdate", d.bar.date, "ttime", "150000", "trendflag", trend, "avg57", fmt(d.ma57),
                "ngoldlineval", fmt(d.ma57), "lgoldlineval", fmt(d.ma20),
                "sum56", fmt(allNet(sec.days, i, 56)), "goldholeassisted", String.valueOf(d.goldhole));
    }

    JSONObject dynamicval(Sec sec, int i) {
        Day d = sec.days.get(i);
        return row("tdate", d.bar.date, "nmaval", fmt(d.ma20), "nman_times1", fmt(d.ma20 + 2 * d.sd20),
                "nman_times4", fmt(d.ma20 - 2 * d.sd20), "lmaval", fmt(d.ma60), "lman_times1", fmt(d.ma60 + 2 * d.sd60),
                "lman_times4", fmt(d.ma60 - 2 * d.sd60));
    }

    /** Rising, falling and unchanged constituents of an index on the last day. */
    JSONObject indexval(Sec sec) {
        int rise = 0;
        int fall = 0;
        int equal = 0;
        for (String id : sec.constituents) {
            Sec s = sec(id);
            if (s == null) {
                continue;
            }
            double c = round(s.last().change, 2);
            if (c > 0) {
                rise++;
            } else if (c < 0) {
                fall++;
            } else {
                equal++;
            }
        }
        return row("scode", sec.code, "markettype", sec.market, "risecnt", rise, "fallcnt", fall, "equalcnt", equal);
    }

    /** The last trades: one per minute bar, newest last ("HHmmss", price, shares). */
    List<JSONObject> eachtrade(Sec sec, int count) {
        List<JSONObject> rows = new ArrayList<>();
        for (int k = Math.max(0, sec.minutes.size() - count); k < sec.minutes.size(); k++) {
            double[] m = sec.minutes.get(k);
            rows.add(row("ttime", sec.minuteTimes.get(k) + "00", "atrade", m[0], "onevol", (long) m[1]));
        }
        return rows;
    }

    /** The stock's row of the lists (MarketStock). */
    JSONObject marketStock(Sec sec) {
        List<Day> days = sec.days;
        int i = days.size() - 1;
        Day d = days.get(i);
        int up = 0;
        for (int k = i; k >= 0 && days.get(k).change > 0; k--) {
            up++;
        }
        int holes = 0;
        int yellow = 0;
        int green = 0;
        for (int k = Math.max(0, i - 19); k <= i; k++) {
            holes += days.get(k).goldhole > 0 ? 1 : 0;
            yellow += days.get(k).eye == 1 ? 1 : 0;
            green += days.get(k).eye == 2 ? 1 : 0;
        }
        double limit = sec.code.startsWith("300") ? 19.95 : 9.95;
        JSONObject o = row("scode", sec.code, "scodename", sec.name, "markettype", sec.market,
                "atrade", d.bar.close, "aclose", d.bar.close, "atraderate", round(d.rate, 2),
                "atradechangevalue", round(d.change, 2), "aopen", d.bar.open, "ahigh", d.bar.high, "alow", d.bar.low,
                "yclose", round(d.yclose, 2), "aopenrate", round((d.bar.open - d.yclose) / d.yclose * 100, 2),
                "amt", Math.round(d.bar.amt), "voltradablearate", round(d.turnover, 2), "amplitude", round(d.amplitude, 2),
                "perate", pe(sec), "tradableashare", (double) sec.tradable, "istrade", d.bar.vol == 0 ? 0 : 1,
                "tradingphasecode", d.bar.vol == 0 ? "P" : "E",
                "islimitup", d.rate >= limit ? 1 : 0, "islimitdown", d.rate <= -limit ? 1 : 0,
                "nowislimitup", d.rate >= limit ? 1 : 0, "isnewstock", 0, "continuedays", up,
                "allsco", d.allsco, "topscore", d.score, "ytopscore", i > 0 ? days.get(i - 1).score : d.score,
                "toptrain", d.score >= 70 ? 1 : 0, "trend", Integer.signum(d.trendDays),
                "dynamicval", d.adjClose > d.ma20 + 2 * d.sd20 ? 1 : d.adjClose < d.ma20 - 2 * d.sd20 ? -1 : 0,
                "lmaval", round(d.ma60, 2), "lman_times1", round(d.ma60 + 2 * d.sd60, 2),
                "lman_times4", round(d.ma60 - 2 * d.sd60, 2), "goldholenum", holes, "goldyelloweyenum", yellow,
                "goldGreeneyenum", green, "pj", state(sec));
        for (int n : new int[]{1, 3, 5, 10, 20}) {
            o.put("agency" + n + "bsvolrate", round(volRate(days, i, n), 2));
        }
        List<String> industry = blockNames(sec.id, 1);
        o.put("bname", industry.isEmpty() ? "" : industry.get(0));
        o.put("concept", String.join(",", blockNames(sec.id, 2)));
        JSONObject fin = sec.company == null ? null : sec.company.getJSONObject("financial");
        if (fin != null) {
            o.put("tsc", (double) sec.tsc);
            o.put("zgb", round(sec.tsc / 1e8, 2));
            o.put("ltag", round(sec.tradable / 1e8, 2));
            for (String k : new String[]{"mgsy", "mgjzc", "mggjj", "mgxjl", "jzcsyl", "jlrzzl", "zysrzzl", "zcfzl", "gdqybl", "xsmll"}) {
                o.put(k, fin.getDoubleValue(k));
            }
        }
        return o;
    }

    /** A block with its figures from its stocks (StockBlock), the stocks sorted by change. */
    JSONObject block(JSONObject b) {
        List<Sec> members = new ArrayList<>();
        JSONArray ids = b.getJSONArray("stocks");
        for (int k = 0; k < ids.size(); k++) {
            Sec s = sec(ids.getString(k));
            if (s != null) {
                members.add(s);
            }
        }
        members.sort((x, y) -> Double.compare(y.last().rate, x.last().rate));
        double rate = 0;
        int rising = 0;
        int upDays = 0;
        JSONArray stocks = new JSONArray();
        for (Sec s : members) {
            JSONObject row = marketStock(s);
            rate += s.last().rate;
            rising += s.last().change > 0 ? 1 : 0;
            upDays = Math.max(upDays, row.getIntValue("continuedays"));
            stocks.add(row);
        }
        JSONObject o = row("bcode", b.getString("bcode"), "bname", b.getString("bname"), "simplename", b.getString("simplename"),
                "blocktype", b.getString("blocktype"), "markettype", b.getIntValue("markettype"),
                "atraderate", members.isEmpty() ? 0 : round(rate / members.size(), 2), "cnt", rising,
                "blockstocks", members.size(), "block_stocks_num", members.size(), "rtime", "150000",
                "continuedays", upDays);
        for (int n : new int[]{1, 3, 5, 10, 20}) {
            long net = 0;
            long vol = 0;
            for (Sec s : members) {
                int i = s.days.size() - 1;
                for (int j = Math.max(0, i - n + 1); j <= i; j++) {
                    net += s.days.get(j).agencybvol - s.days.get(j).agencysvol;
                    vol += s.days.get(j).bar.vol;
                }
            }
            o.put("agency" + n + "bsvolrate", vol == 0 ? 0 : round(net * 100.0 / vol, 2));
        }
        o.put("block_stocks", stocks);
        return o;
    }

    JSONObject blockByCode(String id) {
        String code = id.contains(".") ? id.substring(0, id.indexOf('.')) : id;
        for (JSONObject b : blocks) {
            if (b.getString("bcode").equals(code)) {
                return b;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ lists

    /**
     * Sorts rows by a numeric field (descending unless "asc") and cuts [from, to); a "to" not
     * above "from" counts rows instead (the app sends both forms).
     */
    static List<JSONObject> page(List<JSONObject> rows, String field, String order, int from, int to) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        if (field != null && !field.isEmpty()) {
            sorted.sort((x, y) -> Double.compare(number(x, field), number(y, field)));
            if (!"asc".equalsIgnoreCase(order)) {
                Collections.reverse(sorted);
            }
        }
        int end = to > from ? to : from + to;
        from = Math.max(0, Math.min(from, sorted.size()));
        end = Math.max(from, Math.min(end, sorted.size()));
        return new ArrayList<>(sorted.subList(from, end));
    }

    /** Numbers the rows of a page of stocks (MarketStock.rn) from from + 1. */
    static List<JSONObject> ranked(List<JSONObject> rows, int from) {
        for (int k = 0; k < rows.size(); k++) {
            rows.get(k).put("rn", Math.max(0, from) + k + 1);
        }
        return rows;
    }

    /** A numeric field of a row, found whatever the case of its name; 0 when absent. */
    static double number(JSONObject o, String field) {
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field) && e.getValue() instanceof Number) {
                return ((Number) e.getValue()).doubleValue();
            }
        }
        return 0;
    }

    /** The milliseconds of "yyyy-MM-dd HH:mm:ss". */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(time);
        }
    }
}
