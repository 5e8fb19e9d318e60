/*
 * Stands in for the app's servers (not part of the app): the web pages the app opens (the H5
 * pages of MTConst.H5Url, the research report, the contract and the privacy policy, the video
 * news, the video live room, the function images and the teaser video), small plain pages built
 * from the request and the replacement's state.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * A page of a signed-in user asks the app's bridge for the token (Java2JS.getToken) and loads
 * itself again with it ("token", or the report's "authToken"); without a token, or without the
 * class the page needs, it refuses. Every page hands its title to the bridge (Java2JS.setTitle)
 * and defines what the app calls on articles: setFontSize(n), changeColor(text, secondary) and
 * getHeight().
 */
final class PageHandler implements MoneyTreeServer.Area {

    /** A page for the request and its user (null on a page for anyone without a token). */
    interface Page {
        String html(Req req, State.User user) throws Exception;
    }

    /** The bytes of an MP4 file's type box, the placeholder of every video. */
    private static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
    private static final String ASK_TOKEN = "<p id=\"m\"></p><script>var t=window.Java2JS&&Java2JS.getToken?"
            + "Java2JS.getToken():'';if(t)location.replace(location.href+(location.search?'&':'?')+'token='"
            + "+encodeURIComponent(t));else document.getElementById('m').innerHTML='请先登录'</script>";

    private final State state;
    private final ContentData content;
    private final MarketData market;
    private final Map<Integer, JSONObject> goods;

    PageHandler(State state, ContentData content, MarketData market, Map<Integer, JSONObject> goods) {
        this.state = state;
        this.content = content;
        this.market = market;
        this.goods = goods;
    }

    @Override
    public void install(MoneyTreeServer s) {
        String h5 = MoneyTreeServer.H5;
        String web = MoneyTreeServer.WEB;
        page(s, h5 + "diagnose/index.html", 1, this::diagnose);
        page(s, h5 + "electronic/index.html", 2, (req, u) -> lessons(u, "电子资料库", "课程资料", "yyyy-MM-dd"));
        page(s, h5 + "training/index.html", 2, (req, u) -> lessons(u, "牛散训练营", "训练安排", "yyyy-MM-dd HH:mm"));
        page(s, h5 + "week/index.html", 2, (req, u) -> lessons(u, "周训表", "每周课表", "EEEE HH:mm"));
        page(s, h5 + "class/index.html", 0, this::lesson);
        page(s, h5 + "class/applet.html", -1, this::applet);
        page(s, h5 + "evaluating/index.html", 0, this::evaluating);
        page(s, h5 + "advanced/index.html", -1, this::advanced);
        page(s, h5 + "deal/index.html", 0, this::orders);
        page(s, h5 + "home/topline.html", -1, this::topline);
        page(s, h5 + "home/stockbang.html", 1, (req, u) -> ranking("牛股榜", Comparator.comparingDouble(x -> -x.last().score)));
        page(s, h5 + "home/riskbang.html", 1, (req, u) -> ranking("风险榜", Comparator.comparingDouble(x -> x.last().score)));
        page(s, h5 + "home/trend.html", 2, this::trend);
        page(s, h5 + "home/hotspot.html", 2, this::hotspot);
        page(s, h5 + "home/live.html", 2, this::liveRoom);
        page(s, h5 + "home/dailytrading.html", 2, this::dailyTrading);
        page(s, h5 + "goldstock/detail.html", 1, this::goldStock);
        page(s, h5 + "report/index.html", 0, this::report);
        page(s, web + "protocol/serviceAgree.html", 0, this::contract);
        page(s, web + "protocol/privacyPolicy.html", -1, (req, u) -> html("隐私政策", "<p>" + esc(req.host)
                + " 只为提供服务保存您的手机号、昵称、自选股、预警、收藏与订单，不向第三方提供。</p>"));
        page(s, web + "app/freevideo", -1, this::videoNews);
        page(s, web + "videolive/waplive", -1, this::liveRoom);
        page(s, web + "logout", -1, this::liveRoom);
        s.prefixRoute(web + "images/", req -> Reply.bytes("image/png", png(req.path.hashCode() & 0xFFFFFF)));
        s.prefixRoute(web + "video/", req -> Reply.bytes("video/mp4", MP4));
    }

    /** A page that needs level: -1 anyone, 0 a signed-in user, 1 a gold class, 2 an advanced class. */
    private void page(MoneyTreeServer s, String path, int level, Page page) {
        s.route(path, req -> {
            String token = req.query.getOrDefault("token", req.query.get("authToken"));
            State.User user = state.userByToken(token);
            String html = level < 0 || user != null && level(user) >= level ? page.html(req, user)
                    : html("", token == null ? ASK_TOKEN : user == null ? "<p>请先登录</p>" : "<p>暂无权限</p>");
            return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The highest level of the user's classes. */
    static int level(State.User user) {
        return ContentHandler.classes(user).stream().mapToInt(c -> c.getIntValue("level")).max().orElse(0);
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><script>function setFontSize(n){document.body.style.fontSize=n+'px'}"
                + "function changeColor(c,s){var b=document.body.style;b.color=c;"
                + "b.background=parseInt(c.slice(1),16)>8388607?'#000':'#fff';"
                + "document.querySelectorAll('.sub').forEach(function(e){e.style.color=s})}"
                + "function getHeight(){return document.body.scrollHeight}</script></head><body><h3>" + esc(title) + "</h3>"
                + body + "<script>window.Java2JS&&document.title&&Java2JS.setTitle(document.title)</script></body></html>";
    }

    static String esc(Object s) {
        return s == null ? "" : s.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static <T> String list(List<T> items, Function<T, String> line) {
        StringBuilder sb = new StringBuilder("<ul>");
        items.forEach(i -> sb.append("<li>").append(line.apply(i)).append("</li>"));
        return sb.append(items.isEmpty() ? "<li>暂无</li>" : "").append("</ul>").toString();
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 36);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String pct(double rate) {
        return String.format(Locale.ROOT, "%+.2f%%", rate);
    }

    // ------------------------------------------------------------------ study

    /** The stock of "stockid" ("600100" or "600100.1"), or null. */
    private MarketData.Sec stock(String id) {
        return id == null ? null : id.contains(".") ? market.sec(id) : market.byCode(id.trim());
    }

    /** The diagnosis of the stock the query names; each one served counts on the home page. */
    private String diagnose(Req req, State.User user) {
        String id = req.query.get("stockid");
        MarketData.Sec sec = stock(id);
        String form = "<form><input type=\"hidden\" name=\"token\" value=\"" + esc(req.query.get("token"))
                + "\"><input name=\"stockid\" value=\"" + esc(id) + "\" placeholder=\"股票代码\"><button>诊股</button></form>";
        if (sec == null || !sec.isStock()) {
            return html("极速诊股器", form + (id == null ? "" : "<p>没有该股票</p>"));
        }
        content.diagnoseHot++;
        MarketData.Day d = sec.last();
        return html("极速诊股器", form + "<p>" + esc(sec.name) + " " + sec.code + " 综合评分 " + d.score + " · "
                + MarketData.state(sec) + " · " + (d.trendDays > 0 ? "站上20日均线" + d.trendDays + "天" : "位于20日均线下方"
                + -d.trendDays + "天") + " · 5日主力 " + pct(MarketData.volRate(sec.days, sec.days.size() - 1, 5)) + "</p>");
    }

    /** The lessons of the user's classes, in time order. */
    private String lessons(State.User user, String title, String head, String timePattern) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject v : content.videos) {
            if (ContentHandler.hasClass(user, course(v.getIntValue("courseId")).getIntValue("classId"))) {
                mine.add(v);
            }
        }
        SimpleDateFormat f = new SimpleDateFormat(timePattern, Locale.CHINA);
        return html(title, "<p>" + head + "</p>" + list(mine, v -> f.format(v.getLongValue("ms")) + " "
                + esc(course(v.getIntValue("courseId")).getString("name")) + " · " + esc(v.getString("name"))));
    }

    private JSONObject course(int id) {
        return content.courses.stream().filter(c -> c.getIntValue("id") == id).findFirst().orElse(null);
    }

    /**
     * class/index.html?classid=..&fileid=..: the lesson's video when fileid names a lesson of a bought
     * class that has taken place; ?pay_type=..&sn=..&package_id=..: the payment of the user's order sn.
     */
    private String lesson(Req req, State.User user) {
        String file = req.query.get("fileid");
        for (JSONObject v : content.videos) {
            JSONObject course = course(v.getIntValue("courseId"));
            if (v.getString("fileId").equals(file) && ContentHandler.hasClass(user, course.getIntValue("classId"))
                    && v.getLongValue("ms") <= System.currentTimeMillis()) {
                return html(v.getString("name"), "<p class=\"sub\">" + esc(course.getString("name")) + " · "
                        + v.getString("time") + "</p><video controls width=\"100%\" src=\"" + req.host + MoneyTreeServer.WEB
                        + "video/" + esc(file) + ".mp4\"></video>");
            }
        }
        for (JSONObject p : user.purchases) {
            if (p.getString("sn") != null && p.getString("sn").equals(req.query.get("sn"))) {
                boolean paid = "1".equals(p.getString("pay_status"));
                return html(p.getString("package_name"), "<p>订单 " + esc(p.getString("sn")) + " · ¥" + esc(p.get("money")) + " · "
                        + (paid ? "已支付" : "待支付</p><p><a href=\"alipays://platformapi/startapp?sn=" + esc(p.getString("sn"))
                        + "\">支付宝支付</a>") + "</p>");
            }
        }
        return html("课程", "<p>没有该课程，或尚未购买</p>");
    }

    /** class/applet.html?id=..: the courses on offer and their lessons. */
    private String applet(Req req, State.User user) {
        return html("一分钟学交易", "<p class=\"sub\">" + esc(req.query.get("id")) + "</p>" + list(content.courses,
                c -> esc(c.getString("name")) + "：" + content.videos.stream()
                        .filter(v -> v.getIntValue("courseId") == c.getIntValue("id")).count() + "节"));
    }

    /** evaluating/index.html?id=<course>&type=..: the course's tests, the lessons as their topics. */
    private String evaluating(Req req, State.User user) {
        JSONObject course = course(req.integer("id", 0));
        if (course == null || !ContentHandler.hasClass(user, course.getIntValue("classId"))) {
            return html("测评", "<p>您还没有购买该课程</p>");
        }
        StringBuilder sb = new StringBuilder();
        for (JSONObject t : content.tests) {
            if (t.getIntValue("courseId") == course.getIntValue("id")) {
                sb.append("<h4>").append(esc(t.getString("testName"))).append("</h4>").append(list(content.videos.stream()
                        .filter(v -> v.getIntValue("courseId") == course.getIntValue("id")).collect(Collectors.toList()),
                        v -> esc(v.getString("name")) + " <input type=\"radio\" name=\"" + v.getString("fileId") + "\">会"));
            }
        }
        return html(course.getString("name"), sb.toString());
    }

    /** advanced/index.html: the goods, each with its pay link (no payment app answers here). */
    private String advanced(Req req, State.User user) {
        return html("牛股训练营", list(new ArrayList<>(goods.values()), g -> esc(g.getString("name")) + " ¥" + g.get("sellPrice")
                + " <s>¥" + g.get("orgPrice") + "</s> <a href=\"alipays://platformapi/startapp?goodsId=" + g.get("goodsId")
                + "\">购买</a>"));
    }

    /** deal/index.html: the user's orders. */
    private String orders(Req req, State.User user) {
        return html("交易中心", list(user.purchases, p -> esc(p.getString("package_name") != null ? p.getString("package_name")
                : p.getJSONObject("userClass") == null ? p.getString("sn") : p.getJSONObject("userClass").getString("name"))
                + " · " + ("1".equals(p.getString("pay_status")) ? "已支付" : "待支付")));
    }

    // ------------------------------------------------------------------ home

    private String topline(Req req, State.User user) {
        List<JSONObject> head = content.news.stream().filter(n -> n.getIntValue("type") == 7).limit(10)
                .collect(Collectors.toList());
        return html("头条", list(head, n -> "<a href=\"" + req.host + ContentHandler.newsPage(n.getLongValue("id")) + "\">"
                + esc(n.getString("title")) + "</a> <span class=\"sub\">" + n.getString("time") + "</span>"));
    }

    private String ranking(String title, Comparator<MarketData.Sec> order) {
        List<MarketData.Sec> stocks = market.stocks();
        stocks.sort(order);
        return html(title, list(stocks, s -> esc(s.name) + " " + s.code + " 评分 " + s.last().score + " "
                + pct(s.last().rate) + " " + MarketData.state(s)));
    }

    private String trend(Req req, State.User user) {
        List<MarketData.Sec> indices = market.secs.values().stream().filter(MarketData.Sec::isIndex).collect(Collectors.toList());
        return html("大盘趋势", list(indices, s -> esc(s.name) + " " + MarketData.fmt(s.last().bar.close) + " "
                + pct(s.last().rate) + " " + (s.last().trendDays > 0 ? "站上20日均线" : "跌破20日均线")
                + Math.abs(s.last().trendDays) + "天"));
    }

    private String hotspot(Req req, State.User user) {
        List<JSONObject> blocks = market.blocks.stream().map(market::block).collect(Collectors.toList());
        blocks.sort(Comparator.comparingDouble(b -> -b.getDoubleValue("atraderate")));
        return html("热点", list(blocks, b -> esc(b.getString("bname")) + " " + pct(b.getDoubleValue("atraderate")) + " 领涨 "
                + esc(b.getJSONArray("block_stocks").getJSONObject(0).getString("scodename"))));
    }

    /** home/dailytrading.html?classid=..: the trades of the gold stocks, latest first. */
    private String dailyTrading(Req req, State.User user) {
        String[] ops = {"买入", "卖出", "补仓"};
        return html("每日操盘", list(content.goldStocks, g -> g.getString("time") + " " + ops[g.getIntValue("buysell")] + " "
                + esc(g.getString("stockName")) + " " + (g.getString("deal").isEmpty() ? g.getString("inprice")
                : g.getString("deal")) + " " + esc(g.getString("tips"))));
    }

    /** goldstock/detail.html?stockid=code.market: the pick of that stock, for the class that sees it. */
    private String goldStock(Req req, State.User user) {
        String id = req.query.get("stockid");
        for (JSONObject g : content.goldStocks) {
            if ((g.getString("stockId") + "." + g.getString("marketType")).equals(id) && level(user) > g.getIntValue("type")) {
                return html(g.getString("stockName"), "<p>买入 " + g.getString("inprice") + " · 止损 " + g.getString("outprice")
                        + " · 目标 " + g.getString("targetprice") + "</p><p>" + esc(g.getString("description")) + "</p><p>"
                        + esc(g.getString("tips")) + "</p><p class=\"sub\">" + esc(g.getString("marketContent")) + "</p>");
            }
        }
        return html("金股分析", "<p>暂无该股分析</p>");
    }

    /** report/index.html?authToken=..&stockid=..&marketid=..: the stock's figures and the research its 研报 tab lists. */
    private String report(Req req, State.User user) {
        MarketData.Sec sec = market.sec(req.query.get("stockid") + "." + req.query.get("marketid"));
        if (sec == null || sec.company == null) {
            return html("研报", "<p>暂无研报</p>");
        }
        JSONObject fin = sec.company.getJSONObject("financial");
        List<JSONObject> reports = content.news.stream().filter(n -> n.getIntValue("type") == 11
                && sec.code.equals(n.getString("stockid")) && sec.market == n.getIntValue("marketid")).collect(Collectors.toList());
        return html(sec.name + " 研报", "<p>每股收益 " + market.yearEps(sec) + " · 市盈率 " + market.pe(sec) + " · 净资产收益率 "
                + fin.get("jzcsyl") + "%</p>" + list(reports, n -> esc(n.getString("title")) + " <span class=\"sub\">"
                + esc(n.getString("source")) + " " + n.getString("time") + "</span>" + n.getString("content")));
    }

    // ------------------------------------------------------------------ web

    /** The contract of an order between the service and the user; the app fills in the order (wapdata, dataupdateh5). */
    private String contract(Req req, State.User user) {
        return html("服务协议", "<p>乙方：" + esc(user.nickname) + "（" + user.phone.substring(0, 3) + "****"
                + user.phone.substring(user.phone.length() - 4) + "）</p><p>服务：<span id=\"n\"></span> · 金额：<span id=\"m\"></span>"
                + " · 期限：<span id=\"d\"></span></p><p>签订时间：<span id=\"t\"></span> · 协议编号：<span id=\"s\"></span></p>"
                + "<script>function set(i,v){document.getElementById(i).textContent=v}"
                + "function wapdata(n,m,d){set('n',n);set('m',m);set('d',d)}"
                + "function dataupdateh5(t,s){set('t',t);set('s',s)}</script>");
    }

    /** The video news, each linking its video (the app plays an .mp4 link in the system player). */
    private String videoNews(Req req, State.User user) {
        List<JSONObject> videos = content.news.stream().filter(n -> n.getIntValue("type") == 3).collect(Collectors.toList());
        return html("视频", list(videos, n -> "<a href=\"" + req.host + MoneyTreeServer.WEB + "video/" + n.getLongValue("id")
                + ".mp4\">" + esc(n.getString("title")) + "</a> <span class=\"sub\">" + n.getString("time") + "</span>"));
    }

    /** The live room: who watches (mobile and the MD5 of the password, else the token's user) and the latest messages. */
    private String liveRoom(Req req, State.User user) throws Exception {
        State.User viewer = state.usersByPhone.get(req.query.getOrDefault("mobile", ""));
        if (viewer == null || !String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(viewer.password.getBytes(StandardCharsets.UTF_8)))).equals(req.query.get("psw"))) {
            viewer = user;
        }
        List<JSONObject> msgs = content.lives.subList(0, Math.min(10, content.lives.size()));
        return html("视频直播", "<p class=\"sub\">" + (viewer == null ? "游客" : esc(viewer.nickname)) + "</p>"
                + list(msgs, l -> l.getString("time") + " " + esc(content.experts.get(l.getIntValue("authorCode")).getString("name"))
                + "：" + esc(l.getString("content"))));
    }
}
