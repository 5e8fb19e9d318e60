/*
 * Stands in for the app's servers (not part of the app): news, live rooms, home page content,
 * study center, updates and statistics, answered from the stored content (ContentData).
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The Retrofit families send their parameters beside the envelope's keys (MapParamsHelper's
 * getParamChildMap hands back the outer map) and the legacy actions inside "params": {@link #params}
 * reads both.
 * <p>
 * Paid content follows what the user bought (the "userClass" of the purchases, as
 * /sd/get_user_class.sduds answers it): gold stocks of type 0 ("580") need a class of level 1 or
 * more, type 1 (超越) level 2 or more; course videos and tests need the course's class. Anything
 * else answers {@link #NOT_BOUGHT}.
 */
final class ContentHandler implements MoneyTreeServer.Area {

    /** Not bought: a code the app's NetCallBackHelper takes as an empty answer. */
    static final String NOT_BOUGHT = "9043001";
    /** No such item (news, live message, client). */
    static final String NOT_FOUND = "9040020";
    static final String LEGACY_NOT_FOUND = "990020";

    /** NewsList (legacy): the groups of allNewsList and the news type each holds. */
    private static final Map<String, Integer> NEWS_GROUPS = new LinkedHashMap<>();

    static {
        NEWS_GROUPS.put("ywlist", 7);
        NEWS_GROUPS.put("xhlist", 48);
        NEWS_GROUPS.put("qhlist", 49);
        NEWS_GROUPS.put("ycwzlist", 12);
        NEWS_GROUPS.put("spjdlist", 3);
    }

    private final State state;
    final ContentData data;
    private MoneyTreeServer server;

    ContentHandler(State state) {
        this.state = state;
        this.data = new ContentData(state);
        state.reports = data.reports;
    }

    @Override
    public void install(MoneyTreeServer s) {
        server = s;
        state.newsLookup = id -> {
            JSONObject item = data.newsById.get(id);
            return item == null ? null : newsBean(item, server.baseUrl());
        };
        String sd = MoneyTreeServer.SHOUDAO;

        // news
        s.route(MoneyTreeServer.NEWS + "ifs/get_info.ifs", this::infoList);
        s.route(MoneyTreeServer.NEWS + "ifs/get_info_detail.ifs", this::infoDetail);
        s.route(sd + "/sd/get_info.sdlvd", this::sdNews);
        s.action("NewsList", this::newsList);
        s.action("NewsInfo", this::newsInfo);
        for (JSONObject item : data.news) {
            s.route(newsPage(item.getLongValue("id")), req -> html(newsHtml(item)));
        }

        // live rooms
        s.action("LiveList", this::liveList);
        s.action("LiveInfo", this::liveInfo);
        s.userAction("ExpertsRemind", this::expertsRemind);
        s.action("WordLive", req -> Reply.legacy(wordLive(req, false)));
        s.action("WordLiveMsg", req -> Reply.legacy(wordLive(req, true)));
        s.route(MoneyTreeServer.UCS + "ifs/get_words_live.ifs", this::wordsLive);
        s.route("/content/live/detail.html", req -> html(wordLiveHtml()));
        s.route("/content/live/popularity.html", req -> html(popularityHtml()));

        // home
        s.route(sd + "/sd/get_ad.sdlvd", this::ads);
        s.route(sd + "/sd/get_user_diagnose_hot.sduds", this::diagnoseHot);
        s.userRoute(sd + "/sd/get_gold_stocks.sduds", this::goldStocks);

        // study center
        s.route(sd + "/sd/get_class_course.sdlvd", this::classCourses);
        s.userRoute(sd + "/sd/get_course_video.sdlvd", this::courseVideos);
        s.userRoute(sd + "/sd/get_class_test_topic.sdlvd", this::courseTests);

        // updates and their files
        s.route(MoneyTreeServer.UDS + "user/get_app_update.uds", this::appUpdate);
        s.route(sd + "/sd/get_client_version.sdlvd", this::clientVersion);
        s.action("Upgrade", this::upgrade);
        for (Map.Entry<String, byte[]> f : data.files.entrySet()) {
            String type = contentType(f.getKey());
            s.route(ContentData.FILES + f.getKey(), req -> Reply.bytes(type, f.getValue()));
        }

        // statistics
        s.recordAction("RecordMobile", this::recordMobile);
        s.recordAction("DoStatistics", this::doStatistics);
        s.route(sd + "/sd/add_click_log.sduds", this::clickLog);
        s.route(sd + "/sd/add_page_log.sduds", this::pageLog);
        s.action("MobileDebug", this::mobileDebug);
    }

    // ------------------------------------------------------------------ parameters

    /** The request's parameters: the body's own keys, then the envelope's "params" over them. */
    static JSONObject params(Req req) {
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        p.putAll(req.body);
        Object nested = req.body.get("params");
        if (nested instanceof JSONObject) {
            p.putAll((JSONObject) nested);
        }
        return p;
    }

    /** An integer parameter; null when absent, empty or not a number. */
    private static Integer integer(JSONObject p, String key) {
        Object v = p.get(key);
        if (v == null || v.toString().isEmpty()) {
            return null;
        }
        try {
            return (int) Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int integer(JSONObject p, String key, int def) {
        Integer v = integer(p, key);
        return v == null ? def : v;
    }

    /** A time parameter in ms (digits or a date text); null when absent or empty. */
    private static Long time(JSONObject p, String key) {
        Object v = p.get(key);
        return v == null || v.toString().isEmpty() ? null : State.time(v.toString());
    }

    /** The signed-in user of an optional token: null without one. */
    private State.User userOf(Req req) {
        return state.userByToken(req.token());
    }

    private static String url(String host, String path) {
        return path == null ? null : host + path;
    }

    private static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** The items from..from+size of those that match, in stored order. */
    private static List<JSONObject> page(List<JSONObject> items, Predicate<JSONObject> match, int from, int size) {
        List<JSONObject> out = new ArrayList<>();
        int seen = 0;
        for (JSONObject item : items) {
            if (out.size() >= size) {
                break;
            }
            if (match.test(item) && seen++ >= from) {
                out.add(item);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ news

    static String newsPage(long id) {
        return "/content/news/" + id + ".html";
    }

    /**
     * The NewsBean of a stored item: entityId is the id collections name it by, ctime is in the
     * app's date format (the collection list parses it), htmlStr is its text without tags (the
     * lists' abstract).
     */
    private static JSONObject newsBean(JSONObject n, String host) {
        long id = n.getLongValue("id");
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("id", id);
        o.put("newsID", String.valueOf(id));
        o.put("entityId", id);
        o.put("title", n.getString("title"));
        o.put("source", n.getString("source"));
        o.put("issueTime", n.getLongValue("ms"));
        o.put("ntime", n.getString("time"));
        o.put("ctime", State.appTime(n.getLongValue("ms")));
        o.put("pageURL", host + newsPage(id));
        o.put("SDShareUrl", host + newsPage(id));
        o.put("content", n.getString("content"));
        o.put("htmlStr", n.getString("content").replaceAll("<[^>]*>", "").trim());
        o.put("img_url", url(host, n.getString("img")));
        o.put("cover", url(host, n.getString("cover")));
        o.put("teacherName", n.getString("teacherName"));
        o.put("sn", n.getString("sn"));
        return o;
    }

    private static JSONArray newsBeans(List<JSONObject> items, String host) {
        JSONArray out = new JSONArray();
        items.forEach(n -> out.add(newsBean(n, host)));
        return out;
    }

    /**
     * ifs/get_info.ifs: the news of a type, latest first, from/size paged; with stockid (and
     * marketid) only that stock's, with is_head 1 only head news (0: none of them).
     */
    private Reply infoList(Req req) {
        JSONObject p = params(req);
        int type = integer(p, "type", 7);
        String stock = p.getString("stockid");
        Integer market = integer(p, "marketid");
        Integer head = integer(p, "is_head");
        Predicate<JSONObject> match = n -> n.getIntValue("type") == type
                && (stock == null || stock.equals(n.getString("stockid")))
                && (stock == null || market == null || market == n.getIntValue("marketid"))
                && (head == null || (head == 1) == (n.getIntValue("head") == 1));
        return Reply.ok(newsBeans(page(data.news, match,
                integer(p, "from", 0), integer(p, "size", 10)), req.host));
    }

    private Reply infoDetail(Req req) {
        Integer id = integer(params(req), "info_id");
        JSONObject item = id == null ? null : data.newsById.get((long) id);
        return item == null ? Reply.fail(NOT_FOUND, "该资讯不存在") : Reply.ok(newsBean(item, req.host));
    }

    /** /sd/get_info.sdlvd: 0 快讯, 1 要闻, 2 导师; latest first, from/size paged. */
    private Reply sdNews(Req req) {
        JSONObject p = params(req);
        int type = integer(p, "type", 0);
        return Reply.ok(newsBeans(page(data.news, n -> n.getIntValue("type") == type,
                integer(p, "from", 0), integer(p, "size", 10)), req.host));
    }

    /**
     * NewsList (legacy): without pType and cType the five groups of allNewsList (count each,
     * default 5); otherwise newsList, the news of cType (pType 0: stock news) issued before
     * lastTime, count of them (default 20).
     */
    private Reply newsList(Req req) {
        JSONObject p = params(req);
        Integer pType = integer(p, "pType");
        Integer cType = integer(p, "cType");
        Long before = time(p, "lastTime");
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        if (pType == null && cType == null) {
            JSONObject groups = new JSONObject(new LinkedHashMap<>());
            for (Map.Entry<String, Integer> g : NEWS_GROUPS.entrySet()) {
                groups.put(g.getKey(), newsBeans(page(data.news, n -> n.getIntValue("type") == g.getValue(),
                        0, integer(p, "count", 5)), req.host));
            }
            result.put("allNewsList", groups);
        } else {
            int type = cType != null ? cType : pType == 0 ? NEWS_GROUPS.get("ywlist") : pType;
            result.put("newsList", newsBeans(page(data.news, n -> n.getIntValue("type") == type
                    && (before == null || n.getLongValue("ms") < before), 0, integer(p, "count", 20)), req.host));
        }
        return Reply.legacy(result);
    }

    private Reply newsInfo(Req req) {
        Integer id = integer(params(req), "newsID");
        JSONObject item = id == null ? null : data.newsById.get((long) id);
        if (item == null) {
            return Reply.legacyFail(LEGACY_NOT_FOUND, "该资讯不存在");
        }
        JSONObject result = new JSONObject();
        result.put("news", newsBean(item, req.host));
        return Reply.legacy(result);
    }

    private static String newsHtml(JSONObject n) {
        return PageHandler.html(n.getString("title"), "<p class=\"sub\">" + PageHandler.esc(n.getString("source")) + " "
                + PageHandler.esc(n.getString("time")) + "</p>" + n.getString("content"));
    }

    // ------------------------------------------------------------------ live rooms

    /** The ExpertsRemind type of a live parent type; the reminder types themselves pass as they are. */
    private int remindType(int type) {
        Integer r = data.remindTypes.getInteger(String.valueOf(type));
        return r == null ? type : r;
    }

    private JSONObject liveBean(JSONObject live, State.User user, String host) {
        JSONObject expert = data.experts.get(live.getIntValue("authorCode"));
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("id", live.getLongValue("id"));
        o.put("title", live.getString("title"));
        o.put("content", live.getString("content"));
        o.put("author", expert.getString("name"));
        o.put("authorCode", expert.getIntValue("code"));
        o.put("authorImgurl", url(host, expert.getString("img")));
        o.put("authorInfo", expert.getString("info"));
        o.put("ctype", live.getIntValue("ctype"));
        o.put("ctypeName", data.ctypeNames.getString(live.getString("ctype")));
        o.put("createtime", live.getLongValue("ms"));
        o.put("createTimeDate", format(live.getLongValue("ms"), "yyyy-MM-dd HH:mm"));
        boolean subscribed = user != null && data.reminds(user.id)
                .contains(remindType(live.getIntValue("parentType")) + ":" + expert.getIntValue("code"));
        o.put("isSubscribe", subscribed ? 1 : 0);
        return o;
    }

    /**
     * LiveList (legacy): the messages of a room (parentType; none or negative: every room),
     * latest first. childType picks a message type (none or negative: all); 6 is the experts:
     * with code that expert's messages, without it each expert's latest one. lastTime pages
     * (createtime before it), count (default 20) limits. A token, if sent, must be known; it gives
     * isSubscribe.
     */
    private Reply liveList(Req req) {
        State.User user = userOf(req);
        if (user == null && req.token() != null && !req.token().isEmpty()) {
            return Reply.legacyTokenInvalid();
        }
        JSONObject p = params(req);
        Integer parent = integer(p, "parentType");
        Integer child = integer(p, "childType");
        Integer code = integer(p, "code");
        Long before = time(p, "lastTime");
        Set<Integer> authors = new HashSet<>();
        Predicate<JSONObject> match = l -> (parent == null || parent < 0 || parent == l.getIntValue("parentType"))
                && (before == null || l.getLongValue("ms") < before)
                && (code == null || code == l.getIntValue("authorCode"))
                && (child == null || child < 0 || (child == 6
                    ? code != null || authors.add(l.getIntValue("authorCode")) : child == l.getIntValue("ctype")));
        JSONArray list = new JSONArray();
        for (JSONObject l : page(data.lives, match, 0, integer(p, "count", 20))) {
            list.add(liveBean(l, user, req.host));
        }
        JSONObject result = new JSONObject();
        result.put("liveList", list);
        return Reply.legacy(result);
    }

    private Reply liveInfo(Req req) {
        Integer id = integer(params(req), "liveID");
        for (JSONObject l : data.lives) {
            if (id != null && l.getIntValue("id") == id) {
                JSONObject result = new JSONObject();
                result.put("live", liveBean(l, userOf(req), req.host));
                return Reply.legacy(result);
            }
        }
        return Reply.legacyFail(LEGACY_NOT_FOUND, "该直播不存在");
    }

    /**
     * ExpertsRemind: isOpen 1 subscribes the user to the expert (code) of the reminder type
     * parentType, 0 drops it; count is 1 when that changed anything.
     */
    private Reply expertsRemind(Req req, State.User user) {
        JSONObject p = params(req);
        Integer code = integer(p, "code");
        if (code == null || !data.experts.containsKey(code)) {
            return Reply.legacyFail(LEGACY_NOT_FOUND, "该专家不存在");
        }
        String key = remindType(integer(p, "parentType", -1)) + ":" + code;
        Set<String> reminds = data.reminds(user.id);
        boolean changed = integer(p, "isOpen", 0) == 1 ? reminds.add(key) : reminds.remove(key);
        JSONObject result = new JSONObject();
        result.put("count", changed ? 1 : 0);
        return Reply.legacy(result);
    }

    /** LiveMsg list: the word live's latest messages (ctime in the app's date format). */
    private JSONArray liveMsgs(String channel, Long before, int size) {
        JSONArray out = new JSONArray();
        if (channel != null && !channel.equals(data.wordLiveChannel)) {
            return out;
        }
        for (JSONObject m : page(data.wordLive, m -> before == null || m.getLongValue("ms") < before, 0, size)) {
            JSONObject o = new JSONObject(new LinkedHashMap<>());
            o.put("content", m.getString("content"));
            o.put("ctime", State.appTime(m.getLongValue("ms")));
            out.add(o);
        }
        return out;
    }

    /**
     * WordLive / WordLiveMsg (legacy): msgs of the channel type (default the word live's own), num
     * of them (default 10), before time when given; WordLiveMsg adds the two pages of the room.
     */
    private JSONObject wordLive(Req req, boolean withPages) {
        JSONObject p = params(req);
        JSONObject result = new JSONObject(new LinkedHashMap<>());
        result.put("msgs", liveMsgs(p.getString("type"), time(p, "time"), integer(p, "num", 10)));
        if (withPages) {
            result.put("detailUrl", req.host + "/content/live/detail.html");
            result.put("popularityUrl", req.host + "/content/live/popularity.html");
        }
        return result;
    }

    /** ifs/get_words_live.ifs: the latest size messages. */
    private Reply wordsLive(Req req) {
        return Reply.ok(liveMsgs(null, null, integer(params(req), "size", 10)));
    }

    private String wordLiveHtml() {
        StringBuilder sb = new StringBuilder("<ul>");
        for (JSONObject m : data.wordLive) {
            sb.append("<li><b>").append(format(m.getLongValue("ms"), "MM-dd HH:mm")).append("</b> ")
                    .append(PageHandler.esc(m.getString("content"))).append("</li>");
        }
        return PageHandler.html("文字直播", sb.append("</ul>").toString());
    }

    /** The experts by the number of users subscribed to them (any room), most first. */
    private String popularityHtml() {
        Map<Integer, Integer> fans = new HashMap<>();
        data.experts.keySet().forEach(code -> fans.put(code, 0));
        for (Set<String> reminds : data.reminds.values()) {
            Set<Integer> codes = new HashSet<>();
            reminds.forEach(r -> codes.add(Integer.valueOf(r.substring(r.indexOf(':') + 1))));
            codes.forEach(code -> fans.merge(code, 1, Integer::sum));
        }
        List<Integer> codes = new ArrayList<>(fans.keySet());
        codes.sort((a, b) -> fans.get(b) - fans.get(a));
        StringBuilder sb = new StringBuilder("<ol>");
        for (int code : codes) {
            sb.append("<li>").append(PageHandler.esc(data.experts.get(code).getString("name")))
                    .append(" · ").append(fans.get(code)).append("人关注</li>");
        }
        return PageHandler.html("人气榜", sb.append("</ol>").toString());
    }

    // ------------------------------------------------------------------ home

    /** /sd/get_ad.sdlvd: BannerBean list of the ads of a position, from/size paged. */
    private Reply ads(Req req) {
        JSONObject p = params(req);
        String position = p.getString("position");
        JSONArray out = new JSONArray();
        for (JSONObject a : page(data.ads, a -> a.getString("position").equals(position),
                integer(p, "from", 0), integer(p, "size", 10))) {
            JSONObject o = new JSONObject(new LinkedHashMap<>());
            o.put("name", a.getString("name"));
            o.put("pic", url(req.host, a.getString("pic")));
            o.put("link", url(req.host, a.getString("link")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** /sd/get_user_diagnose_hot.sduds: the count of diagnoses (in msg). */
    private Reply diagnoseHot(Req req) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("code", "8200");
        o.put("msg", String.valueOf(data.diagnoseHot));
        o.put("result", "");
        return Reply.json(o);
    }

    /** The classes the user bought that are not over (UserClassBean fields). */
    static List<JSONObject> classes(State.User user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject purchase : user.purchases) {
            JSONObject cls = purchase.getJSONObject("userClass");
            if (cls != null) {
                long over = State.time(cls.getString("otime"));
                if (over == 0 || over > System.currentTimeMillis()) {
                    out.add(cls);
                }
            }
        }
        return out;
    }

    static boolean hasClass(State.User user, int classId) {
        return classes(user).stream().anyMatch(c -> c.getIntValue("id") == classId);
    }

    /**
     * /sd/get_gold_stocks.sduds: GoldStockBean list, latest first, of type (0 "580", 1 超越;
     * none: every type the user may see) and status when given, size when given.
     */
    private Reply goldStocks(Req req, State.User user) {
        int level = 0;
        for (JSONObject c : classes(user)) {
            level = Math.max(level, c.getIntValue("level"));
        }
        int maxType = level >= 2 ? 1 : level >= 1 ? 0 : -1;
        JSONObject p = params(req);
        Integer type = integer(p, "type");
        Integer status = integer(p, "status");
        if (maxType < 0 || type != null && type > maxType) {
            return Reply.fail(NOT_BOUGHT, "暂无权限");
        }
        JSONArray out = new JSONArray();
        for (JSONObject g : page(data.goldStocks, g -> (type == null ? g.getIntValue("type") <= maxType
                        : g.getIntValue("type") == type) && (status == null || g.getIntValue("status") == status),
                0, integer(p, "size", Integer.MAX_VALUE))) {
            JSONObject o = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"id", "marketType", "effect", "stockId", "stockName", "inprice",
                    "outprice", "targetprice", "description", "tips", "buysell", "voiceContent",
                    "marketContent", "deal", "sell", "voiceTime"}) {
                o.put(key, g.get(key));
            }
            o.put("ctime", g.getLongValue("ms"));
            o.put("space", space(g.getString("inprice"), g.getString("targetprice")));
            o.put("voice", url(req.host, g.getString("voice")));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** How far the target is above the price in, in whole percent, e.g. "15" (StockAnalyzeDetailActivity parses it as int). */
    private static String space(String in, String target) {
        BigDecimal price = new BigDecimal(in);
        return new BigDecimal(target).subtract(price).multiply(BigDecimal.valueOf(100))
                .divide(price, 0, RoundingMode.HALF_UP).toString();
    }

    // ------------------------------------------------------------------ study center

    /** /sd/get_class_course.sdlvd: CourseBean list of class_id. */
    private Reply classCourses(Req req) {
        int classId = integer(params(req), "class_id", -1);
        JSONArray out = new JSONArray();
        for (JSONObject c : data.courses) {
            if (c.getIntValue("classId") == classId) {
                out.add(c);
            }
        }
        return Reply.ok(out);
    }

    private JSONObject course(Req req) {
        int id = integer(params(req), "course_id", -1);
        return data.courses.stream().filter(c -> c.getIntValue("id") == id).findFirst().orElse(null);
    }

    /**
     * /sd/get_course_video.sdlvd: CourseVideoBean list of course_id, in lesson order; a video
     * whose time is past can be played back (playClosed), and is new for seven days.
     */
    private Reply courseVideos(Req req, State.User user) {
        JSONObject course = course(req);
        if (course == null || !hasClass(user, course.getIntValue("classId"))) {
            return Reply.fail(NOT_BOUGHT, "您还没有购买该课程");
        }
        long now = System.currentTimeMillis();
        JSONArray out = new JSONArray();
        for (JSONObject v : data.videos) {
            if (v.getIntValue("courseId") == course.getIntValue("id")) {
                long ms = v.getLongValue("ms");
                JSONObject o = new JSONObject(new LinkedHashMap<>());
                o.put("courseId", v.getIntValue("courseId"));
                o.put("name", v.getString("name"));
                o.put("fileId", v.getString("fileId"));
                o.put("dateTime", format(ms, "yyyy-MM-dd HH:mm"));
                o.put("playClosed", ms <= now);
                o.put("newsVideo", ms <= now && now - ms < 7L * 24 * 3600 * 1000);
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** /sd/get_class_test_topic.sdlvd: StudyTestBean list of course_id. */
    private Reply courseTests(Req req, State.User user) {
        JSONObject course = course(req);
        if (course == null || !hasClass(user, course.getIntValue("classId"))) {
            return Reply.fail(NOT_BOUGHT, "您还没有购买该课程");
        }
        JSONArray out = new JSONArray();
        for (JSONObject t : data.tests) {
            if (t.getIntValue("courseId") == course.getIntValue("id")) {
                out.add(t);
            }
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ updates

    private JSONObject client(Predicate<JSONObject> match) {
        return data.clients.stream().filter(match).findFirst().orElse(null);
    }

    /**
     * user/get_app_update.uds: ZipUpgradeInfo of the H5 bundle ("a_<version>", its zip), the
     * Android client's version (deprecated = it must be installed) and the splash ad's window
     * (yyyyMMdd), image and target page in the bundle.
     */
    private Reply appUpdate(Req req) {
        JSONObject android = client(c -> "android".equals(c.getString("os")));
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("version", "a_" + data.h5.getString("version"));
        o.put("zip", url(req.host, data.h5.getString("zip")));
        o.put("deprecated", android.getIntValue("is_upgrade"));
        o.put("newandroidver", android.getString("version"));
        o.put("newtip", android.getString("description"));
        o.put("adtime", Integer.parseInt(data.ad.getString("start").replace("-", "")));
        o.put("adtimeend", Integer.parseInt(data.ad.getString("end").replace("-", "")));
        o.put("adurl", url(req.host, data.ad.getString("pic")));
        o.put("adtarget", data.ad.getString("target"));
        return Reply.ok(o);
    }

    private static JSONObject clientInfo(JSONObject c, String host) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put("version", c.getString("version"));
        o.put("description", c.getString("description"));
        o.put("is_upgrade", c.getIntValue("is_upgrade"));
        o.put("url", url(host, c.getString("apk")));
        return o;
    }

    /** /sd/get_client_version.sdlvd: ClientInfoBean of the client (client_type, app). */
    private Reply clientVersion(Req req) {
        JSONObject p = params(req);
        JSONObject c = client(x -> x.getIntValue("client_type") == integer(p, "client_type", 0)
                && x.getString("app").equals(p.getString("app")));
        return c == null ? Reply.fail(NOT_FOUND, "没有该客户端") : Reply.ok(clientInfo(c, req.host));
    }

    /** Upgrade (legacy): version, description and url of the client of os. */
    private Reply upgrade(Req req) {
        String os = params(req).getString("os");
        JSONObject c = client(x -> x.getString("os").equals(os));
        return c == null ? Reply.legacyFail(LEGACY_NOT_FOUND, "没有该客户端") : Reply.legacy(clientInfo(c, req.host));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "mp3":
                return "audio/mpeg";
            case "zip":
                return "application/zip";
            case "apk":
                return "application/vnd.android.package-archive";
            default:
                return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ statistics

    private static JSONObject result(String key, Object value) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        o.put(key, value);
        return o;
    }

    /** RecordMobile: each event is stored, counted by eventType; count is all events so far. */
    private Reply recordMobile(Req req) {
        JSONObject p = params(req);
        JSONArray events = p.getJSONArray("events");
        for (int i = 0; events != null && i < events.size(); i++) {
            JSONObject event = (JSONObject) events.getJSONObject(i).clone();
            event.put("os", p.getString("os"));
            data.report("RecordMobile", event.getString("eventType"), event);
        }
        return Reply.legacy(result("count", data.counts.getOrDefault("RecordMobile", 0)));
    }

    /** DoStatistics (the app was opened): stored with its user, if any; count is the opens so far. */
    private Reply doStatistics(Req req) {
        State.User user = userOf(req);
        JSONObject report = result("data", params(req).getJSONArray("data"));
        report.put("user_id", user == null ? null : user.id);
        return Reply.legacy(result("count", data.report("DoStatistics", null, report)));
    }

    /** /sd/add_click_log.sduds: one click of button_id; count is that button's clicks so far. */
    private Reply clickLog(Req req) {
        JSONObject p = params(req);
        JSONObject report = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"user_id", "button_id", "path", "type"}) {
            report.put(key, p.get(key));
        }
        int count = data.report("click", p.get("button_id"), report);
        JSONObject o = result("button_id", p.get("button_id"));
        o.put("count", count);
        return Reply.ok(o);
    }

    /**
     * /sd/add_page_log.sduds: without page_log_id a visit of page_id begins and gets one
     * (StatisticsBean); with the id of a visit, that visit ends.
     */
    private Reply pageLog(Req req) {
        JSONObject p = params(req);
        Integer id = integer(p, "page_log_id");
        JSONObject visit = id == null ? null : data.pageLogs.get((long) id);
        if (visit != null) {
            visit.put("leave", System.currentTimeMillis());
            return Reply.ok(result("page_log_id", id));
        }
        visit = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"user_id", "page_id", "path", "type"}) {
            visit.put(key, p.get(key));
        }
        data.report("page", p.get("page_id"), visit);
        return Reply.ok(result("page_log_id", data.openPageLog(visit)));
    }

    /** MobileDebug: the device's report is stored; count is that device's reports so far. */
    private Reply mobileDebug(Req req) {
        JSONObject p = params(req);
        JSONObject report = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"userName", "deviceUUID", "debugInfo"}) {
            report.put(key, p.getString(key));
        }
        return Reply.legacy(result("count", data.report("MobileDebug", p.getString("deviceUUID"), report)));
    }

    // ------------------------------------------------------------------ pages

    private static Reply html(String page) {
        return Reply.bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
