/*
 * Stands in for the app's servers (not part of the app): market data — the stock dictionary and
 * search, quotes, minute and K-line charts, fund flows and indicators, rankings, blocks, company
 * data, and the legacy quotation actions.
 */
package moneytree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static moneytree.server.MarketData.fmt;
import static moneytree.server.MarketData.round;
import static moneytree.server.MarketData.row;

/**
 * Every answer comes from {@link MarketData}. TES replies ({"result":"0","tes":…}) are keyed by
 * each id of the comma list sent in "stockid", as sent; without ids they hold one list per
 * datatype. Legacy rates (changeRate, turnoverRate, high_low_rate) are fractions, TES rates
 * percentages, as the screens read them.
 */
final class MarketHandler implements MoneyTreeServer.Area {

    /** Path prefix of MTConst.BaseApi.USE_TES_API (the H5 pages' TES base). */
    static final String TES_H5 = "/tesh5/";

    final MarketData data;
    final State state;

    MarketHandler(State state) {
        this.state = state;
        data = new MarketData(state);
        state.stockLookup = data::lookup;
    }

    @Override
    public void install(MoneyTreeServer s) {
        for (String base : new String[]{MoneyTreeServer.TES, TES_H5}) {
            s.route(base + "tbdp/stock/product/tes", this::tes);
        }
        s.route(TES_H5 + "tbdp/stock/product/dragontiger", this::dragontiger);
        s.route(MoneyTreeServer.TES + "tbdp/stock/product/customstock", this::customStock);
        s.route(MoneyTreeServer.TES + "tbdp/stock/base/stock_block", this::blockRanking);
        s.route(MoneyTreeServer.TES_REAL + "stockprofit", this::stockProfit);
        s.route(MoneyTreeServer.TES_REAL + "topval", this::topval);
        s.route(MoneyTreeServer.TES_REAL + "diagnoseroe", this::diagnoseRoe);
        s.route(MoneyTreeServer.TES_REAL + "goldhole", req -> daySeries(req, "goldhole"));
        s.route(MoneyTreeServer.TES_REAL + "goldline", req -> daySeries(req, "goldline"));
        s.route(MoneyTreeServer.TES_REAL2 + "minsline", this::minsline);
        s.route(MoneyTreeServer.TES_REAL2 + "stock_info", this::dictionary);
        s.route(MoneyTreeServer.NEWS + "ifs/get_pool_stock", this::poolStocks);
        String shdd = MoneyTreeServer.SHDD + "/shdd/";
        s.route(shdd + "getcomprofile", req -> company(req, "profile"));
        s.route(shdd + "gettenstock", req -> company(req, "holders"));
        s.route(shdd + "gettenstockflow", req -> company(req, "flowHolders"));
        s.route(shdd + "getcompublic", req -> company(req, "notices"));
        s.route(shdd + "getcompublicdetail", this::noticeDetail);

        for (JSONObject n : newsItems()) {
            s.route(newsPage(n.getString("id")), req -> Reply.bytes("text/html; charset=utf-8", newsHtml(n)));
        }

        s.action("StockMarket", this::stockMarket);
        s.action("BohaiMarket", this::bohaiMarket);
        s.action("PlateInfo", this::plateInfo);
        s.action("StockInfo", this::stockInfo);
        s.action("StockSearch", this::stockSearch);
        s.action("StockChange", this::stockChange);
        s.action("PrivateInfo", this::privateInfo);
        s.userAction("TopFund", this::topFund);
        s.action("OrgCustom", this::orgCustom);
        s.action("Index", this::index);
        s.userAction("GetShippingSpace", this::shippingSpace);
    }

    // ------------------------------------------------------------------ news pages

    /** Every stored news item of this part {id, title, source, time, content}. */
    private List<JSONObject> newsItems() {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject n : data.news) {
            items.add(row("id", n.getString("newsID"), "title", n.getString("title"), "source", n.getString("source"),
                    "time", n.getString("issueTime"), "content", n.getString("content")));
        }
        for (String type : data.home.keySet()) {
            JSONArray top = data.home.getJSONObject(type).getJSONArray("topNews");
            for (int i = 0; i < top.size(); i++) {
                JSONObject n = top.getJSONObject(i);
                items.add(row("id", n.getString("newsId"), "title", n.getString("title"), "source", n.getString("source"),
                        "time", n.getString("createtime"), "content", n.getString("content")));
            }
        }
        return items;
    }

    /** The path of a news item's page (the pageURL the lists give). */
    private static String newsPage(String id) {
        return "/market/news/" + id + ".html";
    }

    private static byte[] newsHtml(JSONObject n) {
        return PageHandler.html(n.getString("title"), "<p class=\"sub\">" + PageHandler.esc(n.getString("source")) + " "
                + PageHandler.esc(n.getString("time")) + "</p><p>" + PageHandler.esc(n.getString("content")) + "</p>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ request helpers

    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    /**
     * The TES parammap (an object, or JSON text of one); the H5 pages send "params" instead.
     * Never null.
     */
    private static JSONObject parammap(Req req) {
        Object p = req.body.get("parammap");
        if (p instanceof String && ((String) p).trim().startsWith("{")) {
            p = JSON.parseObject((String) p);
        }
        if (p instanceof JSONObject && !((JSONObject) p).isEmpty()) {
            return (JSONObject) p;
        }
        return req.body.get("params") instanceof JSONObject ? req.body.getJSONObject("params") : new JSONObject();
    }

    /** A value of the parammap, else of the request itself. */
    private static String param(Req req, JSONObject pm, String key) {
        Object v = pm.get(key);
        if (v == null) {
            v = req.body.get(key);
        }
        if (v == null) {
            v = req.params().get(key);
        }
        return v == null || v.toString().isEmpty() ? null : v.toString();
    }

    private static int integer(String v, int def) {
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Keeps the fields named in resultattribute (any case); "alldata" or none keeps all. */
    private static List<JSONObject> attributes(List<JSONObject> rows, String attributes) {
        if (attributes == null || "alldata".equals(attributes)) {
            return rows;
        }
        List<String> keep = new ArrayList<>();
        for (String a : split(attributes)) {
            keep.add(a.toLowerCase(Locale.ROOT));
        }
        for (JSONObject r : rows) {
            r.keySet().removeIf(k -> !keep.contains(k.toLowerCase(Locale.ROOT)));
        }
        return rows;
    }

    private static List<JSONObject> last(List<JSONObject> rows, int n) {
        return n <= 0 || n >= rows.size() ? rows : new ArrayList<>(rows.subList(rows.size() - n, rows.size()));
    }

    /** The TES wrapper (ResponseBean). */
    private static Reply tesReply(Object tes, int count) {
        return Reply.json(row("result", "0", "resultnotes", "", "resultcount", count, "tes", tes));
    }

    /** The wrapper of the plain TES GETs (ResponseTesBean, ResponeGetModel): the list at the top. */
    private static Reply listReply(String name, List<JSONObject> rows) {
        return Reply.json(row("result", "0", "resultCount", rows.size(), "resultType", "", name, rows));
    }

    // ------------------------------------------------------------------ TES

    private Reply tes(Req req) {
        JSONObject pm = parammap(req);
        List<String> types = split(req.body.getString("datatypes"));
        if (types.contains("diagnoserealtime")) {
            // the day's diagnoses go to a gold class, as the ranking pages (level 1)
            State.User user = state.userByToken(req.token());
            if (user == null || PageHandler.level(user) < 1) {
                return Reply.json(row("result", "1", "resultnotes", user == null ? "请先登录" : "暂无权限", "resultcount", 0,
                        "tes", new JSONObject()));
            }
        }
        String ids = param(req, pm, "stockid");
        JSONObject tes = new JSONObject(true);
        int count = 0;
        if (ids != null) {
            for (String id : split(ids)) {
                JSONObject one = new JSONObject(true);
                for (String type : types) {
                    List<JSONObject> rows = ofStock(type, id, req, pm);
                    if (rows != null) {
                        one.put(type, rows);
                    }
                }
                if (!one.isEmpty()) {
                    tes.put(id, one);
                    count++;
                }
            }
        } else {
            for (String type : types) {
                List<JSONObject> rows = ofMarket(type, pm);
                if (rows != null) {
                    tes.put(type, rows);
                    count += rows.size();
                }
            }
        }
        return tesReply(tes, count);
    }

    /** One datatype of one id, or null when the id or the type is unknown. */
    private List<JSONObject> ofStock(String type, String id, Req req, JSONObject pm) {
        if ("block_stockrl".equals(type)) {
            JSONObject b = data.blockByCode(id);
            if (b == null) {
                return null;
            }
            List<JSONObject> rows = new ArrayList<>();
            JSONArray stocks = data.block(b).getJSONArray("block_stocks");
            for (int i = 0; i < stocks.size(); i++) {
                rows.add(stocks.getJSONObject(i));
            }
            return rows;
        }
        MarketData.Sec sec = data.sec(id);
        if (sec == null) {
            return null;
        }
        int count = integer(param(req, pm, "count"), 0);
        String attributes = param(req, pm, "resultattribute");
        List<JSONObject> rows = new ArrayList<>();
        switch (type) {
            case "timeline":
                rows.add(data.timeline(sec));
                return rows;
            case "minsline":
                int lastRows = integer(param(req, pm, "last"), 0);
                return last(attributes(data.minutes(sec, "alldata".equals(attributes)), attributes),
                        lastRows > 0 ? lastRows : count);
            case "minsline_5m":
                return data.fiveDays(sec);
            case "marketstocks":
                rows.add(data.marketStock(sec));
                return rows;
            case "stock_info":
                rows.add(data.stockInfo(sec));
                return rows;
            case "indexval":
                if (sec.isIndex()) {
                    rows.add(data.indexval(sec));
                }
                return rows;
            case "eachtrade":
                return data.eachtrade(sec, 30);
            case "stockcompare":
                JSONObject fin = sec.company == null ? null : sec.company.getJSONObject("financial");
                if (fin != null) {
                    JSONObject r = row("scodename", sec.name, "ltag", round(sec.tradable / 1e8, 2), "zgb", round(sec.tsc / 1e8, 2));
                    r.putAll(fin);
                    rows.add(r);
                }
                return rows;
            default:
                break;
        }
        if (type.startsWith("kline_")) {
            String[] p = type.split("_");
            int adjust = p.length < 3 ? 0 : "lright".equals(p[2]) ? 1 : "rright".equals(p[2]) ? 2 : -1;
            if (adjust < 0 || !p[1].matches("day|week|month")) {
                return null;
            }
            List<JSONObject> bars = new ArrayList<>();
            String until = until(req, pm);
            for (JSONObject bar : data.dailyBars(sec, adjust)) {
                if (until == null || bar.getString("tdate").compareTo(until) <= 0) {
                    bars.add(bar);
                }
            }
            if (!"day".equals(p[1])) {
                bars = MarketData.aggregate(bars, "month".equals(p[1]));
            }
            return last(bars, count);
        }
        int[] window = window(sec, req, pm, count);
        switch (type) {
            case "goldeye":
                for (int i = window[0]; i < window[1]; i++) {
                    if (sec.days.get(i).eye != 0) {
                        rows.add(data.goldeye(sec, i));
                    }
                }
                return rows;
            case "goldhole":
                for (int i = window[0]; i < window[1]; i++) {
                    rows.add(data.goldhole(sec, i));
                }
                return attributes(rows, attributes);
            case "goldline":
                for (int i = window[0]; i < window[1]; i++) {
                    rows.add(data.goldline(sec, i));
                }
                return attributes(rows, attributes);
            case "dynamicval":
                for (int i = window[0]; i < window[1]; i++) {
                    rows.add(data.dynamicval(sec, i));
                }
                return rows;
            case "product_fund":
                return data.productFund(sec, window[0], window[1]);
            default:
                return null;
        }
    }

    /** The last date asked for (startdate or enddate, the earlier), or null for all. */
    private static String until(Req req, JSONObject pm) {
        String start = param(req, pm, "startdate");
        String end = param(req, pm, "enddate");
        if (start == null) {
            return end;
        }
        return end == null || start.compareTo(end) <= 0 ? start : end;
    }

    /** The day indexes [from, to) up to the date asked for, the last count of them (0: all). */
    private static int[] window(MarketData.Sec sec, Req req, JSONObject pm, int count) {
        String until = until(req, pm);
        int to = 0;
        while (to < sec.days.size() && (until == null || sec.days.get(to).bar.date.compareTo(until) <= 0)) {
            to++;
        }
        return new int[]{count > 0 ? Math.max(0, to - count) : 0, to};
    }

    /** A datatype over the whole market (rankings, blocks, the combinations' pools, diagnoses), or null when unknown. */
    private List<JSONObject> ofMarket(String type, JSONObject pm) {
        int from = integer(pm.getString("from"), 0);
        int to = integer(pm.getString("to"), Integer.MAX_VALUE);
        String order = pm.getString("ordertype");
        List<JSONObject> rows = new ArrayList<>();
        switch (type) {
            case "marketstocks":
                // board "tech": only the STAR market (科创板, codes 688…)
                boolean tech = "tech".equals(pm.getString("board"));
                for (MarketData.Sec s : data.stocks()) {
                    if (!tech || s.code.startsWith("688")) {
                        rows.add(data.marketStock(s));
                    }
                }
                String field = pm.getString("orderby") != null ? pm.getString("orderby") : pm.getString("type");
                return MarketData.ranked(MarketData.page(rows, field, order, from, to), from);
            case "stock_block":
                int blockType = integer(pm.getString("type"), 0);
                for (JSONObject b : data.blocks) {
                    if (blockType == 0 || b.getIntValue("blocktype") == blockType) {
                        rows.add(data.block(b));
                    }
                }
                String by = pm.getString("orderby") != null ? pm.getString("orderby") : "atraderate";
                return MarketData.page(rows, by, order, from, to);
            case "poolstock":
                return poolRows(integer(pm.getString("type"), 0));
            case "diagnoserealtime":
                for (MarketData.Sec s : data.stocks()) {
                    MarketData.Day d = s.last();
                    rows.add(row("scode", s.code, "markettype", s.market, "scodename", s.name, "topscore", d.score,
                            "atrade", d.bar.close, "atraderate", round(d.rate, 2)));
                }
                return MarketData.page(rows, "topscore", order, from, to);
            default:
                return null;
        }
    }

    /**
     * customstock: the stocks by a large-order rate (orderby), asc or desc, rows from/to; its
     * reader (the chip-lock list) shows atradechangevalue as the change in percent.
     */
    private Reply customStock(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (MarketData.Sec s : data.stocks()) {
            JSONObject r = data.marketStock(s);
            r.put("atradechangevalue", r.get("atraderate"));
            rows.add(r);
        }
        int from = req.integer("from", 0);
        return listReply("customstock", MarketData.ranked(MarketData.page(rows, req.str("orderby"), req.str("ordertype"),
                from, req.integer("to", Integer.MAX_VALUE)), from));
    }

    /**
     * stock_block: every block by a large-order rate (orderby), asc or desc, rows from/to; its
     * reader (the chip-lock list) takes atraderate as a fraction.
     */
    private Reply blockRanking(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : data.blocks) {
            JSONObject r = data.block(b);
            r.put("atraderate", round(r.getDoubleValue("atraderate") / 100, 4));
            rows.add(r);
        }
        return listReply("stock_block", MarketData.page(rows, req.str("orderby"), req.str("ordertype"),
                req.integer("from", 0), req.integer("to", Integer.MAX_VALUE)));
    }

    /** The 龙虎榜 of the last day: a close 7% off, a 15% range or a 20% turnover. */
    private Reply dragontiger(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (MarketData.Sec s : data.stocks()) {
            MarketData.Day d = s.last();
            String reason = Math.abs(d.rate) >= 7 ? "日涨跌幅偏离值达7%" : d.amplitude >= 15 ? "日振幅值达15%"
                    : d.turnover >= 20 ? "日换手率达20%" : null;
            if (reason != null) {
                rows.add(row("scode", s.code, "markettype", s.market, "scodename", s.name, "tdate", d.bar.date,
                        "atrade", d.bar.close, "atraderate", round(d.rate, 2), "amt", Math.round(d.bar.amt), "reason", reason));
            }
        }
        return listReply("dragontiger", rows);
    }

    // ------------------------------------------------------------------ TES GETs

    private Reply stockProfit(Req req) {
        MarketData.Sec sec = data.sec(req.str("stockid"));
        List<JSONObject> rows = new ArrayList<>();
        if (sec != null && sec.isIndex()) {
            // an index has no reports: its figure is the mean price/earnings of its stocks
            rows.add(row("scode", sec.code, "scodename", sec.name, "markettype", sec.market,
                    "tdate", sec.last().bar.date, "eps", data.pe(sec)));
        } else if (sec != null && sec.company != null) {
            JSONArray reports = sec.company.getJSONArray("reports");
            for (int i = reports.size() - 1; i >= 0; i--) {
                JSONObject r = reports.getJSONObject(i);
                rows.add(row("scode", sec.code, "scodename", sec.name, "markettype", sec.market,
                        "tdate", r.getString("tdate"), "eps", r.getDoubleValue("eps")));
            }
        }
        int n = req.integer("last", 0);
        return listReply("stockprofit", n > 0 && n < rows.size() ? rows.subList(0, n) : rows);
    }

    /** The diagnosis score on its ten-point scale, newest day first. */
    private Reply topval(Req req) {
        MarketData.Sec sec = data.sec(req.str("stockid"));
        List<JSONObject> rows = new ArrayList<>();
        if (sec != null) {
            int n = Math.max(1, req.integer("count", 1));
            for (int i = sec.days.size() - 1; i >= 0 && rows.size() < n; i--) {
                MarketData.Day d = sec.days.get(i);
                MarketData.Day y = sec.days.get(Math.max(0, i - 1));
                rows.add(row("scode", sec.code, "markettype", String.valueOf(sec.market), "codetype", String.valueOf(sec.market),
                        "tdate", d.bar.date, "topscore", fmt(d.score / 10), "toptrain", d.score >= 70 ? "1" : "0",
                        "ytopscore", fmt(y.score / 10), "ytoptrain", y.score >= 70 ? "1" : "0",
                        "scodecnt", String.valueOf(sec.isIndex() ? sec.constituents.size() : 1)));
            }
        }
        return listReply("topval", rows);
    }

    /** The score, its rank among the stocks and whether the return on equity reaches 15%. */
    private Reply diagnoseRoe(Req req) {
        MarketData.Sec sec = data.sec(req.str("stockid"));
        List<JSONObject> rows = new ArrayList<>();
        if (sec != null) {
            int rank = 1;
            for (MarketData.Sec s : data.stocks()) {
                if (s.last().score > sec.last().score) {
                    rank++;
                }
            }
            JSONObject fin = sec.company == null ? null : sec.company.getJSONObject("financial");
            rows.add(row("scode", sec.code, "markettype", sec.market, "topscore", sec.last().score,
                    "shoudaoroerule", fin != null && fin.getDoubleValue("jzcsyl") >= 15 ? 1 : 0, "rownum", rank,
                    "allvolrate", round(sec.last().turnover, 2)));
        }
        return listReply("diagnoseroe", rows);
    }

    private Reply daySeries(Req req, String name) {
        MarketData.Sec sec = data.sec(req.str("stockid"));
        List<JSONObject> rows = new ArrayList<>();
        if (sec != null) {
            int[] w = window(sec, req, new JSONObject(), req.integer("count", 0));
            for (int i = w[0]; i < w[1]; i++) {
                rows.add("goldhole".equals(name) ? data.goldhole(sec, i) : data.goldline(sec, i));
            }
        }
        return listReply(name, attributes(rows, req.str("resultattribute")));
    }

    private Reply minsline(Req req) {
        MarketData.Sec sec = data.sec(req.str("stockid"));
        String attributes = req.str("resultattribute");
        List<JSONObject> rows = sec == null ? new ArrayList<>()
                : attributes(data.minutes(sec, "alldata".equals(attributes)), attributes);
        return listReply("minsline", last(rows, req.integer("last", 0)));
    }

    /** The stock dictionary of the Shanghai and Shenzhen markets. */
    private Reply dictionary(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (MarketData.Sec s : data.secs.values()) {
            if (s.market == 1 || s.market == 2) {
                rows.add(row("scode", s.code, "scodename", s.name, "la", s.pinyin, "markettype", s.market));
            }
        }
        return listReply("stock_info", rows);
    }

    // ------------------------------------------------------------------ pools and company data

    /** A pool stock (Pool): riseRange is the change since it entered, e.g. "5.20%". */
    private JSONObject pool(JSONObject entry, int source) {
        MarketData.Sec sec = data.sec(entry.getString("stockId") + "." + entry.getIntValue("marketId"));
        double in = entry.getDoubleValue("inprice");
        double price = sec.last().bar.close;
        String time = entry.getString("createTime");
        return row("stockId", sec.code, "marketId", sec.market, "code", sec.code, "stockName", sec.name,
                "marketID", sec.market, "inprice", in, "price", price, "source", source,
                "riseRange", String.format(Locale.ROOT, "%.2f%%", (price - in) / in * 100),
                "createTime", time.substring(11), "createDate", time.substring(0, 10));
    }

    /** The latest pool entry of a source (0: of any), or null. */
    private JSONObject latestPool(int source) {
        JSONObject best = null;
        int bestSource = 0;
        for (JSONObject p : data.pools) {
            if (source != 0 && p.getIntValue("source") != source) {
                continue;
            }
            JSONArray stocks = p.getJSONArray("stocks");
            for (int i = 0; i < stocks.size(); i++) {
                JSONObject e = stocks.getJSONObject(i);
                if (best == null || e.getString("createTime").compareTo(best.getString("createTime")) > 0) {
                    best = e;
                    bestSource = p.getIntValue("source");
                }
            }
        }
        return best == null ? null : pool(best, bestSource);
    }

    /** The stocks of the pool of a source (0: of all pools). */
    private List<JSONObject> poolRows(int source) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : data.pools) {
            if (source == 0 || p.getIntValue("source") == source) {
                JSONArray stocks = p.getJSONArray("stocks");
                for (int i = 0; i < stocks.size(); i++) {
                    rows.add(pool(stocks.getJSONObject(i), p.getIntValue("source")));
                }
            }
        }
        return rows;
    }

    /** ifs/get_pool_stock: the stocks of the pool of the source asked (type), or of all pools. */
    private Reply poolStocks(Req req) {
        JSONArray result = new JSONArray();
        result.addAll(poolRows(req.integer("type", 0)));
        return Reply.json(row("code", "8200", "msg", "", "result", result));
    }

    /** The SHDD wrapper (Response3Bean): cominfo is the list as JSON text. */
    private static Reply cominfo(List<JSONObject> rows) {
        return Reply.json(row("result", "0", "resultCount", String.valueOf(rows.size()), "resultType", "",
                "cominfo", JSON.toJSONString(rows)));
    }

    private Reply company(Req req, String part) {
        MarketData.Sec sec = data.byCode(req.str("scode"));
        List<JSONObject> rows = new ArrayList<>();
        if (sec != null && sec.company != null) {
            Object v = sec.company.get(part);
            JSONArray list = v instanceof JSONArray ? (JSONArray) v : new JSONArray();
            if (v instanceof JSONObject) {
                list.add(v);
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject r = (JSONObject) list.getJSONObject(i).clone();
                r.put("stockcode", sec.code);
                r.remove("txt_content");
                rows.add(r);
            }
        }
        return cominfo(rows);
    }

    private Reply noticeDetail(Req req) {
        String id = req.str("discid");
        List<JSONObject> rows = new ArrayList<>();
        for (MarketData.Sec s : data.stocks()) {
            JSONArray notices = s.company == null ? null : s.company.getJSONArray("notices");
            for (int i = 0; notices != null && i < notices.size(); i++) {
                if (notices.getJSONObject(i).getString("disc_id").equals(id)) {
                    JSONObject r = (JSONObject) notices.getJSONObject(i).clone();
                    r.put("stockcode", s.code);
                    rows.add(r);
                }
            }
        }
        return cominfo(rows);
    }

    // ------------------------------------------------------------------ legacy actions

    /** A row of the legacy lists (MTQuotationStock); sdl is the 20-day large-order rate. */
    private JSONObject quotation(MarketData.Sec s) {
        MarketData.Day d = s.last();
        return row("stockID", s.code, "stockName", s.name, "marketID", s.market, "open", d.bar.open,
                "close", d.bar.close, "changeRate", round(d.rate / 100, 4), "changeValue", round(d.change, 2),
                "turnoverRate", round(d.turnover / 100, 4), "high_low_rate", round(d.amplitude / 100, 4),
                "sdl", fmt(MarketData.volRate(s.days, s.days.size() - 1, 20)));
    }

    private JSONObject pstock(MarketData.Sec s) {
        JSONObject q = quotation(s);
        return row("code", s.code, "stockName", s.name, "marketID", s.market, "price", q.get("close"),
                "changeRate", q.get("changeRate"), "changeValue", q.get("changeValue"), "sdl", q.get("sdl"));
    }

    /** Plates (PlateinfoQuotation) of one block type, by change; changeRate in percent. */
    private List<JSONObject> plates(int type) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : data.blocks) {
            if (b.getIntValue("blocktype") != type) {
                continue;
            }
            JSONObject block = data.block(b);
            JSONArray members = new JSONArray();
            JSONArray ids = b.getJSONArray("stocks");
            List<MarketData.Sec> secs = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                secs.add(data.sec(ids.getString(i)));
            }
            secs.sort((x, y) -> Double.compare(y.last().rate, x.last().rate));
            for (MarketData.Sec s : secs) {
                members.add(pstock(s));
            }
            rows.add(row("plateID", b.getString("bcode"), "plateName", b.getString("bname"),
                    "changeRate", block.getDouble("atraderate"), "sdl", fmt(block.getDoubleValue("agency20bsvolrate")),
                    "stockData", members));
        }
        return MarketData.page(rows, "changeRate", "desc", 0, Integer.MAX_VALUE);
    }

    private List<JSONObject> privateList() {
        List<JSONObject> rows = new ArrayList<>();
        for (MarketData.Sec s : data.stocks()) {
            JSONObject p = s.company == null ? null : s.company.getJSONObject("private");
            if (p != null) {
                rows.add(row("stockID", s.code, "stockName", s.name, "marketID", String.valueOf(s.market),
                        "price", s.last().bar.close,
                        "xwlh", p.getJSONArray("positions").getJSONObject(0).getString("department")));
            }
        }
        return rows;
    }

    /** StockMarket: every list, or only the one named by typeid. */
    private Reply stockMarket(Req req) {
        String only = req.str("typeid");
        List<JSONObject> stocks = new ArrayList<>();
        List<JSONObject> indices = new ArrayList<>();
        for (MarketData.Sec s : data.secs.values()) {
            if (s.isStock()) {
                stocks.add(quotation(s));
            } else if (s.isIndex()) {
                indices.add(quotation(s));
            }
        }
        JSONObject result = new JSONObject(true);
        String[][] lists = {{"CHANGE_HIGH", "marketStock_changeHigh", "changeRate", "desc"},
                {"CHANGE_LOW", "marketStock_changeLow", "changeRate", "asc"},
                {"TURNOVERATE_HIGH", "turnoverate_high", "turnoverRate", "desc"},
                {"VALUE_HIGH", "value_high", "high_low_rate", "desc"}};
        if (only == null) {
            result.put("indexInfo", indices);
        }
        for (String[] l : lists) {
            if (only == null || only.equals(l[0])) {
                result.put(l[1], MarketData.page(copy(stocks), l[2], l[3], 0, Integer.MAX_VALUE));
            }
        }
        if (only == null || only.equals("SDL_LHB")) {
            List<JSONObject> sdl = copy(stocks);
            sdl.sort((x, y) -> Double.compare(Double.parseDouble(y.getString("sdl")), Double.parseDouble(x.getString("sdl"))));
            result.put("sdlStock", sdl);
        }
        if (only == null || only.equals("ZH_PLATE")) {
            result.put("zhPlate", plates(1));
        }
        if (only == null || only.equals("MG_PLATE")) {
            result.put("mgPlate", plates(2));
        }
        if (only == null || only.equals("PRIVATE_STO")) {
            result.put("privateList", privateList());
        }
        return Reply.legacy(result);
    }

    private static List<JSONObject> copy(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            out.add((JSONObject) r.clone());
        }
        return out;
    }

    private Reply bohaiMarket(Req req) {
        JSONArray rows = new JSONArray();
        for (MarketData.Sec s : data.secs.values()) {
            if ("spot".equals(s.kind)) {
                MarketData.Day d = s.last();
                rows.add(row("code", s.code, "name", s.name, "price", d.bar.close, "changRate", round(d.rate / 100, 4),
                        "buyPrice1", data.book(s, true)[0][0], "salePrice1", data.book(s, false)[0][0]));
            }
        }
        return Reply.legacy(row("bohaiData", rows));
    }

    private Reply plateInfo(Req req) {
        JSONObject b = data.blockByCode(String.valueOf(req.str("code")));
        JSONArray stocks = new JSONArray();
        if (b != null) {
            JSONArray ids = b.getJSONArray("stocks");
            for (int i = 0; i < ids.size(); i++) {
                stocks.add(pstock(data.sec(ids.getString(i))));
            }
        }
        return Reply.legacy(row("plateData", row("stockData", stocks)));
    }

    private Reply privateInfo(Req req) {
        MarketData.Sec sec = data.sec(req.str("stockID") + "." + req.str("marketID"));
        JSONObject p = sec == null || sec.company == null ? null : sec.company.getJSONObject("private");
        return Reply.legacy(row("positionList", p == null ? new JSONArray() : p.getJSONArray("positions"),
                "sunshineList", p == null ? new JSONArray() : p.getJSONArray("sunshine")));
    }

    /** StockInfo: for each id of "data", the parts named in "type" (MTStockDetailData). */
    private Reply stockInfo(Req req) {
        List<String> types = split(req.str("type"));
        JSONArray details = new JSONArray();
        for (String id : split(req.str("data"))) {
            MarketData.Sec sec = data.sec(id);
            if (sec == null) {
                continue;
            }
            JSONObject o = row("code", sec.code, "marketID", sec.market, "stockName", sec.name);
            for (String type : types) {
                switch (type) {
                    case "BASIC":
                        basic(sec, o);
                        break;
                    case "TIME_BASE_INFO":
                        o.put("timeData", sec.isStock() || sec.isIndex() ? timeData(sec, req.integer("timeGap", 1))
                                : contractTimeData(sec, req.integer("timeDays", 1), req.integer("timeGap", 1)));
                        break;
                    case "KLINE_DAY":
                    case "KLINE_WEEK":
                    case "KLINE_MONTH":
                        o.put("klines", row("data", legacyKlines(sec, type, req)));
                        break;
                    case "STOCK_DETAIL":
                        o.put("stockDetailInfo", ticks(sec, req.integer("detailCount", 10)));
                        break;
                    case "NEWS":
                        o.put("newsList", news(sec, type, req));
                        break;
                    case "RESEARCH_NEWS":
                        o.put("resarchReport", news(sec, type, req));
                        break;
                    case "BOARD_NEWS":
                        o.put("boardNewsList", news(sec, type, req));
                        break;
                    case "DIAGNOSE_DATA":
                        if (sec.isStock()) {
                            o.put("diagnoseData", diagnose(sec));
                        }
                        break;
                    default:
                        break;
                }
            }
            details.add(o);
        }
        return Reply.legacy(row("detailData", details));
    }

    private void basic(MarketData.Sec sec, JSONObject o) {
        MarketData.Day d = sec.last();
        JSONObject fin = sec.company == null ? null : sec.company.getJSONObject("financial");
        o.put("lastDayClose", round(d.yclose, 2));
        o.put("open", d.bar.open);
        o.put("high", d.bar.high);
        o.put("low", d.bar.low);
        o.put("close", d.bar.close);
        o.put("volume", d.bar.vol);
        o.put("amount", Math.round(d.bar.amt));
        o.put("changeRate", round(d.rate / 100, 4));
        o.put("changeValue", round(d.change, 2));
        o.put("high_low_rate", round(d.amplitude / 100, 4));
        o.put("turnoverRate", round(d.turnover / 100, 4));
        o.put("avgPrice", d.bar.vol == 0 ? d.bar.close : round(d.bar.amt / d.bar.vol, 2));
        o.put("nowVolume", (long) sec.minutes.get(sec.minutes.size() - 1)[1]);
        o.put("innerVolume", d.allsvol);
        o.put("outerVolume", d.allbvol);
        double[][] bid = data.book(sec, true);
        double[][] ask = data.book(sec, false);
        for (int k = 0; !sec.isIndex() && k < 5; k++) {
            o.put(k == 0 ? "buy" : "buy" + (k + 1), bid[k][0]);
            o.put(k == 0 ? "sale" : "sale" + (k + 1), ask[k][0]);
            o.put("buyVolume" + (k + 1), bid[k][1] * 100);
            o.put("saleVolume" + (k + 1), ask[k][1] * 100);
        }
        o.put("peRate", data.pe(sec));
        if (sec.isStock()) {
            o.put("ltag", round(sec.tradable / 1e8, 2));
            o.put("zgb", round(sec.tsc / 1e8, 2));
            o.put("capitalization", round(d.bar.close * sec.tsc / 1e8, 2));
        }
        if (fin != null) {
            o.put("mgsy", fin.getDoubleValue("mgsy"));
            o.put("mgjzc", fin.getDoubleValue("mgjzc"));
        }
        if (!sec.isStock() && !sec.isIndex()) {
            // Contracts (spot, futures): open interest, what the buyers' and sellers' volumes left open day by day.
            long open = 0;
            for (MarketData.Day day : sec.days) {
                open = Math.abs(open + day.allbvol - day.allsvol);
            }
            o.put("bookVolume", open);
        }
        o.put("tradeFlag", d.bar.vol == 0 ? "0" : "1");
        // yyyy-MM-dd HH:mm:ss of the chart's last point: the spot and futures headers show it from the month on
        o.put("time", sec.minuteDate.replaceFirst("(\\d{4})(\\d{2})", "$1-$2-") + " "
                + (sec.isStock() || sec.isIndex() ? "15:00:00" : contractTime(sec, contractPoints(sec) - 1, 5)));
    }

    /** The minute line sampled every gap minutes: the last price, the running average, the volume. */
    private JSONArray timeData(MarketData.Sec sec, int gap) {
        gap = Math.max(1, gap);
        JSONArray points = new JSONArray();
        double amt = 0;
        long vol = 0;
        long chunk = 0;
        for (int k = 0; k < sec.minutes.size(); k++) {
            double[] m = sec.minutes.get(k);
            amt += m[0] * m[1];
            vol += (long) m[1];
            chunk += (long) m[1];
            if (k % gap == 0 || k == sec.minutes.size() - 1) {
                String t = sec.minuteTimes.get(k);
                points.add(row("time", t.substring(0, 2) + ":" + t.substring(2) + ":00", "close", m[0],
                        "average", vol == 0 ? m[0] : round(amt / vol, 3), "volume", chunk));
                chunk = 0;
            }
        }
        JSONArray days = new JSONArray();
        days.add(row("date", sec.minuteDate, "yclose", round(sec.last().yclose, 2), "count", points.size(),
                "timeBaseInfo", points));
        return days;
    }

    /**
     * A contract's time data: the last days days, latest first, each over the session its chart lays out, a point at
     * the end of every gap minutes: spot 19:00 to 16:00 (MTSpotDisplayView, 252 five-minute cells), futures 242
     * five-minute cells from 08:00 (MTFutureDisplayView); each point as MarketData.dayPoint gives it.
     */
    private JSONArray contractTimeData(MarketData.Sec sec, int days, int gap) {
        gap = Math.max(1, gap);
        int points = contractPoints(sec) * 5 / gap;
        JSONArray out = new JSONArray();
        for (int i = sec.days.size() - 1; i >= Math.max(0, sec.days.size() - Math.max(1, days)); i--) {
            MarketData.Day d = sec.days.get(i);
            JSONArray rows = new JSONArray();
            double amt = 0;
            long vol = 0;
            for (int j = 0; j < points; j++) {
                double[] p = MarketData.dayPoint(sec, i, j, points);
                double price = p[0];
                long chunk = (long) p[1];
                amt += price * chunk;
                vol += chunk;
                rows.add(row("time", contractTime(sec, j, gap), "close", price,
                        "average", vol == 0 ? price : round(amt / vol, 3), "volume", chunk));
            }
            out.add(row("date", d.bar.date, "yclose", round(d.yclose, 2), "count", rows.size(), "timeBaseInfo", rows));
        }
        return out;
    }

    /** The five-minute cells of a contract's session: spot 252, futures 242. */
    private static int contractPoints(MarketData.Sec sec) {
        return "spot".equals(sec.kind) ? 252 : 242;
    }

    /** HH:mm:ss at the end of a contract's point j of gap minutes: spot from 19:00, futures from 08:00. */
    private static String contractTime(MarketData.Sec sec, int j, int gap) {
        int m = (("spot".equals(sec.kind) ? 19 * 60 : 8 * 60) + (j + 1) * gap) % (24 * 60);
        return String.format("%02d:%02d:00", m / 60, m % 60);
    }

    /** Kinfos of the legacy K-lines: klineCount bars (160 when not given) up to klineTime. */
    private List<JSONObject> legacyKlines(MarketData.Sec sec, String type, Req req) {
        String until = req.str("klineTime");
        List<JSONObject> bars = new ArrayList<>();
        for (JSONObject b : data.dailyBars(sec, 0)) {
            if (until == null || b.getString("tdate").compareTo(until) <= 0) {
                bars.add(b);
            }
        }
        if (!"KLINE_DAY".equals(type)) {
            bars = MarketData.aggregate(bars, "KLINE_MONTH".equals(type));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : last(bars, req.integer("klineCount", 160))) {
            out.add(row("date", b.getString("tdate"), "open", b.get("aopen"), "high", b.get("ahigh"),
                    "low", b.get("alow"), "price", b.get("aclose"), "volume", b.get("vol")));
        }
        return out;
    }

    /** The last detailCount minute trades (DetailData, time HHmmss as the offer dialogs sort and cut it), oldest first. */
    private JSONArray ticks(MarketData.Sec sec, int count) {
        JSONArray rows = new JSONArray();
        for (int k = Math.max(0, sec.minutes.size() - count); k < sec.minutes.size(); k++) {
            String t = sec.minuteTimes.get(k);
            rows.add(row("time", t + "00", "price", sec.minutes.get(k)[0], "volume", sec.minutes.get(k)[1]));
        }
        return rows;
    }

    /** News of the stock (or of the category newsTypeID) of one kind, newest first, before newsTime. */
    private JSONArray news(MarketData.Sec sec, String kind, Req req) {
        String typeId = req.str("newsTypeID");
        String newsTime = req.str("newsTime");
        long before = newsTime != null && newsTime.matches("\\d+") ? Long.parseLong(newsTime) : Long.MAX_VALUE;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : data.news) {
            boolean mine = sec.id.equals(n.getString("stockid")) || typeId != null && typeId.equals(n.getString("typeId"));
            long time = MarketData.millis(n.getString("issueTime"));
            if (mine && kind.equals(n.getString("kind")) && time < before) {
                rows.add(row("newsID", n.getString("newsID"), "title", n.getString("title"), "source", n.getString("source"),
                        "issueTime", time, "content", n.getString("content"), "pageURL", req.host + newsPage(n.getString("newsID"))));
            }
        }
        rows.sort((x, y) -> Long.compare(y.getLongValue("issueTime"), x.getLongValue("issueTime")));
        JSONArray out = new JSONArray();
        out.addAll(rows.subList(0, Math.min(req.integer("newsCount", 20), rows.size())));
        return out;
    }

    /** DiagnoseData of a stock. */
    private JSONObject diagnose(MarketData.Sec sec) {
        List<MarketData.Day> days = sec.days;
        int i = days.size() - 1;
        MarketData.Day d = days.get(i);
        int hole = 0;
        for (int k = i; k >= 0 && days.get(k).goldhole > 0; k--) {
            hole++;
        }
        int eye = 0;
        for (int k = Math.max(0, i - 19); k <= i; k++) {
            eye = days.get(k).eye != 0 ? days.get(k).eye : eye;
        }
        int mact = 0;
        for (int k = Math.max(0, i - 4); k <= i; k++) {
            mact += days.get(k).allsco;
        }
        double net = MarketData.agencyNet(days, i, 1);
        List<String> industry = data.blockNames(sec.id, 1);
        JSONObject p = sec.company.getJSONObject("private");
        JSONArray orgs = sec.company.getJSONArray("orgs");
        List<String> orgNames = new ArrayList<>();
        for (int k = 0; orgs != null && k < orgs.size(); k++) {
            orgNames.add(orgs.getJSONObject(k).getString("orgName"));
        }
        String description = sec.name + (d.trendDays > 0 ? "站上20日均线" + d.trendDays + "天" : "位于20日均线下方" + (-d.trendDays) + "天")
                + "，主力资金" + (net >= 0 ? "净流入" : "净流出") + fmt(Math.abs(net) / 1e4) + "万元";
        return row("trend", d.trendDays, "pe", (int) Math.round(data.pe(sec)), "score", d.score,
                "topData", round(MarketData.volRate(days, i, 5), 2), "mact", Math.round(mact / (float) Math.min(5, i + 1)),
                "goldHole", hole, "goldEye", eye, "goldLine", Integer.signum(d.trendDays),
                "plateName", industry.isEmpty() ? "" : industry.get(0), "hotInfo", String.join(",", data.blockNames(sec.id, 2)),
                "privateInfo", p == null ? "" : p.getJSONArray("positions").getJSONObject(0).getString("pri"),
                "orgInfo", String.join(",", orgNames), "description", description);
    }

    private Reply stockSearch(Req req) {
        String code = req.str("code");
        if ("1".equals(req.str("searchhistory"))) {
            String id = code + "." + req.str("marketID");
            Integer n = data.sec(id) == null ? null : data.searchPicks.merge(id, 1, Integer::sum);
            return Reply.legacy(row("count", n == null ? 0 : n));
        }
        String q = code != null ? code : req.str("pinyin");
        JSONArray found = new JSONArray();
        if (q != null && !q.isEmpty()) {
            boolean digits = q.matches("\\d+");
            for (MarketData.Sec s : data.secs.values()) {
                if ((s.market == 1 || s.market == 2)
                        && (digits ? s.code.startsWith(q) : s.pinyin.toUpperCase(Locale.ROOT).startsWith(q.toUpperCase(Locale.ROOT)))) {
                    found.add(row("c", s.code + (s.market == 1 ? ".SH" : ".SZ"), "n", s.name, "p", s.pinyin));
                }
            }
        }
        return Reply.legacy(row("searchAllStocks", found));
    }

    /** StockChange: the dictionary as changes ("1": present), keyed as the app stores it. */
    private Reply stockChange(Req req) {
        JSONArray rows = new JSONArray();
        for (MarketData.Sec s : data.secs.values()) {
            if (s.market == 1 || s.market == 2) {
                rows.add(row("code", s.code + (s.market == 1 ? ".SH" : ".SZ"), "name", s.name, "pinyin", s.pinyin, "status", "1"));
            }
        }
        return Reply.legacy(row("changeData", rows));
    }

    /**
     * TopFund, type ORG: per day of the last count days, "date,large buys,large sells,net,score"
     * (amounts in 万元) and "date,5-day large-order rate".
     */
    private Reply topFund(Req req, State.User user) {
        MarketData.Sec sec = data.sec(req.str("stockID"));
        JSONObject result = new JSONObject(true);
        if (sec != null && "ORG".equals(req.str("type"))) {
            int n = req.integer("count", 0);
            List<MarketData.Day> days = sec.days;
            int from = n > 0 ? Math.max(0, days.size() - n) : 0;
            StringBuilder org = new StringBuilder();
            StringBuilder fund = new StringBuilder();
            for (int i = from; i < days.size(); i++) {
                MarketData.Day d = days.get(i);
                org.append(d.bar.date).append(',').append(fmt(d.agencybamt / 1e4)).append(',').append(fmt(d.agencysamt / 1e4))
                        .append(',').append(fmt((d.agencybamt - d.agencysamt) / 1e4)).append(',').append(d.allsco).append(';');
                fund.append(d.bar.date).append(',').append(fmt(MarketData.volRate(days, i, 5))).append(';');
            }
            result.put("data", row("orgData", row("orgData", org.toString(), "orgFund", fund.toString())));
        }
        return Reply.legacy(result);
    }

    /**
     * OrgCustom: the stocks funds hold, most held first, rows from/to; per fund x (1…) its
     * name, manager, cost, holding and the figures that follow from the prices.
     */
    private Reply orgCustom(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (MarketData.Sec s : data.stocks()) {
            JSONArray orgs = s.company == null ? null : s.company.getJSONArray("orgs");
            if (orgs == null) {
                continue;
            }
            MarketData.Day d = s.last();
            double sum = 0;
            for (MarketData.Day day : s.days) {
                sum += day.bar.close;
            }
            long held = 0;
            JSONObject r = row("code", s.code, "marketID", s.market, "stockName", s.name, "latestPrice", d.bar.close,
                    "changeRate", round(d.rate / 100, 4));
            for (int k = 0; k < orgs.size(); k++) {
                JSONObject o = orgs.getJSONObject(k);
                String x = String.valueOf(k + 1);
                double cost = o.getDoubleValue("costPrice");
                long all = o.getLongValue("allStocks");
                held += all;
                r.put("orgName" + x, o.getString("orgName"));
                r.put("orgManager" + x, o.getString("orgManager"));
                r.put("orgNumber" + x, orgs.size());
                r.put("costPrice" + x, cost);
                r.put("profits" + x, fmt((d.bar.close - cost) / cost * 100));
                r.put("hisAvgPrice" + x, fmt(sum / s.days.size()));
                r.put("nowAvgPrice" + x, d.bar.close);
                r.put("firstOnBoard" + x, o.getString("firstOnBoard"));
                r.put("nowOnBoard" + x, d.bar.date);
                r.put("allStocks" + x, all);
                r.put("addStocks" + x, o.getLongValue("addStocks"));
                r.put("newStocks" + x, o.getLongValue("addStocks") == all ? all : 0);
                r.put("circulation" + x, fmt(all * 100.0 / s.tradable));
            }
            r.put("held", held);
            rows.add(r);
        }
        List<JSONObject> page = MarketData.page(rows, "held", "desc", req.integer("from", 0), req.integer("to", Integer.MAX_VALUE));
        for (JSONObject r : page) {
            r.remove("held");
        }
        return Reply.legacy(row("orgData", page));
    }

    /** Index: the home content of type 1 (stocks), 2 (futures) or 3 (spot); stocks add the latest pool entry. */
    private Reply index(Req req) {
        String type = String.valueOf(req.integer("type", 1));
        JSONObject content = data.home.getJSONObject(type);
        JSONObject result = new JSONObject(true);
        if (content != null) {
            for (String key : content.keySet()) {
                Object v = content.get(key);
                if ("topNews".equals(key)) {
                    JSONArray news = new JSONArray();
                    for (Object o : (JSONArray) v) {
                        JSONObject n = (JSONObject) ((JSONObject) o).clone();
                        n.put("createtime", MarketData.millis(n.getString("createtime")));
                        n.put("pageURL", req.host + newsPage(n.getString("newsId")));
                        n.remove("content");
                        news.add(n);
                    }
                    news.sort((x, y) -> Long.compare(((JSONObject) y).getLongValue("createtime"), ((JSONObject) x).getLongValue("createtime")));
                    v = news;
                }
                result.put(key, v);
            }
            if ("1".equals(type)) {
                result.put("pool", latestPool(0));
            }
        }
        return Reply.legacy(result);
    }

    /**
     * GetShippingSpace: the advised position in percent from the Shanghai index (30 under its
     * 20-day average, else 80 when the 5-day average leads the 10-day one, else 50) and the
     * latest entry of the pool of the type asked.
     */
    private Reply shippingSpace(Req req, State.User user) {
        MarketData.Day d = data.sec("000001.1").last();
        int space = d.adjClose < d.ma20 ? 30 : d.ma5 >= d.ma10 ? 80 : 50;
        return Reply.legacy(row("shipSpace", String.valueOf(space), "pool", latestPool(req.integer("type", 0))));
    }
}
