/*
 * Stands in for the app's servers (not part of the app): the stored content (news, live rooms,
 * home page, study center, updates) read from stubs/server/data/content, the files the content
 * names, and what the app reports back (subscriptions, statistics).
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Items that carry a "time" ("yyyy-MM-dd HH:mm:ss") get its milliseconds as "ms"; news, live
 * messages, the word live and gold stocks are kept latest first. Paths in the data ("/content/...")
 * are made absolute with the base URL the client used when answering.
 */
final class ContentData {

    /** Path under which the files of content/files are served. */
    static final String FILES = "/content/files/";

    final List<JSONObject> news;
    final Map<Long, JSONObject> newsById = new HashMap<>();

    final Map<Integer, JSONObject> experts = new LinkedHashMap<>();
    final JSONObject ctypeNames;
    /** Reminder type of ExpertsRemind by live parent type (50, 60, 70). */
    final JSONObject remindTypes;
    final List<JSONObject> lives;
    final String wordLiveChannel;
    final List<JSONObject> wordLive;

    final List<JSONObject> ads;
    final List<JSONObject> goldStocks;
    /** Diagnoses served (PageHandler), on top of the stored count. */
    long diagnoseHot;

    final List<JSONObject> courses;
    final List<JSONObject> videos;
    final List<JSONObject> tests;

    final JSONObject h5;
    final JSONObject ad;
    final List<JSONObject> clients;

    /** File name → bytes, of content/files. */
    final Map<String, byte[]> files = new LinkedHashMap<>();

    /** ExpertsRemind subscriptions by user id: "remindType:authorCode". */
    final Map<Long, Set<String>> reminds = new HashMap<>();
    /** Everything the app reported (records, statistics, debug info, click and page logs), in order. */
    final List<JSONObject> reports = new ArrayList<>();
    /** Counters of the reports, by kind and by kind + ":" + key. */
    final Map<String, Integer> counts = new HashMap<>();
    /** Page visits by page_log_id. */
    final Map<Long, JSONObject> pageLogs = new HashMap<>();
    private long nextPageLogId = 1;

    ContentData(State state) {
        JSONObject n = (JSONObject) state.readData("content/news.json");
        news = latestFirst(n.getJSONArray("news"));
        for (JSONObject item : news) {
            newsById.put(item.getLongValue("id"), item);
        }

        JSONObject live = (JSONObject) state.readData("content/live.json");
        for (JSONObject e : list(live.getJSONArray("experts"))) {
            experts.put(e.getIntValue("code"), e);
        }
        ctypeNames = live.getJSONObject("ctypeNames");
        remindTypes = live.getJSONObject("remindTypes");
        lives = latestFirst(live.getJSONArray("lives"));
        wordLiveChannel = live.getJSONObject("wordLive").getString("channel");
        wordLive = latestFirst(live.getJSONObject("wordLive").getJSONArray("msgs"));

        JSONObject home = (JSONObject) state.readData("content/home.json");
        ads = list(home.getJSONArray("ads"));
        goldStocks = latestFirst(home.getJSONArray("goldStocks"));
        diagnoseHot = home.getLongValue("diagnoseHot");

        JSONObject study = (JSONObject) state.readData("content/study.json");
        courses = list(study.getJSONArray("courses"));
        videos = list(study.getJSONArray("videos"));
        videos.forEach(v -> v.put("ms", State.time(v.getString("time"))));
        videos.sort(Comparator.comparingLong(v -> v.getLongValue("ms")));
        tests = list(study.getJSONArray("tests"));

        JSONObject update = (JSONObject) state.readData("content/update.json");
        h5 = update.getJSONObject("h5");
        ad = update.getJSONObject("ad");
        clients = list(update.getJSONArray("clients"));

        Path dir = state.dataDir.resolve("content/files");
        try (Stream<Path> paths = Files.list(dir)) {
            for (Path p : (Iterable<Path>) paths.sorted()::iterator) {
                files.put(p.getFileName().toString(), Files.readAllBytes(p));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + dir, e);
        }
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static List<JSONObject> latestFirst(JSONArray a) {
        List<JSONObject> out = list(a);
        out.forEach(o -> o.put("ms", State.time(o.getString("time"))));
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("ms")).reversed());
        return out;
    }

    /** Stores a report of this kind and counts it under the kind and under kind:key (key may be null). */
    int report(String kind, Object key, JSONObject report) {
        report.put("kind", kind);
        report.put("ms", System.currentTimeMillis());
        reports.add(report);
        counts.merge(kind, 1, Integer::sum);
        return key == null ? counts.get(kind) : counts.merge(kind + ":" + key, 1, Integer::sum);
    }

    /** A new page visit; its id is the page_log_id the app sends back on leaving. */
    long openPageLog(JSONObject visit) {
        long id = nextPageLogId++;
        visit.put("page_log_id", id);
        pageLogs.put(id, visit);
        return id;
    }

    /** The subscriptions of a user, made on first use. */
    Set<String> reminds(long userId) {
        return reminds.computeIfAbsent(userId, id -> new HashSet<>());
    }
}
