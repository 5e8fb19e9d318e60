/*
 * Stands in for the app's servers (not part of the app): everything the replacement server
 * knows, in memory, seeded from the data files (stubs/server/data).
 */
package moneytree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.LongFunction;

/**
 * The server handles one request at a time while holding this object's lock, so nothing here
 * needs more locking; code outside a request (tests) goes through synchronized methods.
 */
final class State {

    /** A registered account and the data the app keeps on the server for it. */
    static final class User {
        long id;
        String phone;
        /** The plain password (the app sends it AES-encrypted). */
        String password;
        String nickname;
        /** URL of the uploaded head image; null before one is uploaded. */
        String avatar;
        /** App type of the legacy protocol (0 stocks, 1 futures). */
        int userType;
        int uType;
        String uTypeName;
        int uIconLv;
        /** The legacy app switches, {"9":bool,"21":bool}. */
        JSONObject appConfigs = new JSONObject(new LinkedHashMap<>());
        /** Optional stocks {stockId, marketType, ctime (ms)}, in the user's order. */
        final List<JSONObject> stocks = new ArrayList<>();
        /** Price warnings by "stockId.marketId". */
        final Map<String, JSONObject> warnings = new LinkedHashMap<>();
        /** Legacy messages {id, title, content, date (ms), type, typeS, extra, read}. */
        final List<JSONObject> messages = new ArrayList<>();
        /** Messages of msg/get_msg.uds {content_id, msg, ctime (ms), is_read}. */
        final List<JSONObject> userMessages = new ArrayList<>();
        /** Homework replies {id, homework_title, author_name, conditions, indexes, ctime (ms), read_status, reply_status}. */
        final List<JSONObject> homework = new ArrayList<>();
        /** Collections {content_type, entityId, ctime (ms)}. */
        final List<JSONObject> collections = new ArrayList<>();
        /**
         * Purchases: a buy record (UserBuyRecordBean's fields) that may carry the class it opened
         * ("userClass", UserClassBean's fields) and the legacy "privileges" and "resources" it gave.
         * Only the data files and tests add them.
         */
        final List<JSONObject> purchases = new ArrayList<>();
    }

    final Path dataDir;
    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<Long, User> usersById = new HashMap<>();
    /** Tokens of sd/login.sduds → user. */
    final Map<String, User> sessions = new HashMap<>();
    /** 6-char keys inside the legacy tokens → user. */
    final Map<String, User> legacyKeys = new HashMap<>();
    /** The last code sent to each phone. */
    final Map<String, String> codes = new HashMap<>();
    /** Uploaded head images by file name. */
    final Map<String, byte[]> avatars = new HashMap<>();
    /** Feedback of every kind, in arrival order. */
    final List<JSONObject> suggestions = new ArrayList<>();

    /** Stock by "code.market" ({name, price, yclose, isStop}); set by the market-data part. */
    Function<String, JSONObject> stockLookup = id -> null;
    /** News item by id (NewsBean's fields); set by the news part. */
    LongFunction<JSONObject> newsLookup = id -> null;
    /** What the app reported (statistics, click logs, records); set by the content part. */
    List<JSONObject> reports = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;
    private long nextId = 1;

    State(Path dataDir) {
        this.dataDir = dataDir;
        JSONArray users = (JSONArray) readData("users.json");
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            User user = new User();
            user.id = u.getLongValue("id");
            user.phone = u.getString("phone");
            user.password = u.getString("password");
            user.nickname = u.getString("nickname");
            user.avatar = u.getString("avatar");
            user.userType = u.getIntValue("userType");
            user.uType = u.getIntValue("uType");
            user.uTypeName = u.getString("uTypeName");
            user.uIconLv = u.getIntValue("uIconLv");
            if (u.containsKey("appConfigs")) {
                user.appConfigs.putAll(u.getJSONObject("appConfigs"));
            }
            for (JSONObject s : list(u, "stocks")) {
                s.put("ctime", time(s.getString("ctime")));
                user.stocks.add(s);
            }
            for (JSONObject w : list(u, "warnings")) {
                user.warnings.put(w.getString("stockID") + "." + w.getString("marketID"), w);
            }
            for (JSONObject m : list(u, "messages")) {
                m.put("date", time(m.getString("date")));
                user.messages.add(m);
            }
            for (JSONObject m : list(u, "userMessages")) {
                m.put("ctime", time(m.getString("ctime")));
                user.userMessages.add(m);
            }
            for (JSONObject h : list(u, "homework")) {
                h.put("ctime", time(h.getString("ctime")));
                user.homework.add(h);
            }
            for (JSONObject c : list(u, "collections")) {
                c.put("ctime", time(c.getString("ctime")));
                user.collections.add(c);
            }
            user.purchases.addAll(list(u, "purchases"));
            addUser(user);
        }
        nextId = 1000;
    }

    /** Parsed JSON of a data file. */
    Object readData(String file) {
        try {
            return JSON.parse(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir.resolve(file), e);
        }
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    void addUser(User user) {
        if (user.id == 0) {
            user.id = nextUserId;
        }
        nextUserId = Math.max(nextUserId, user.id + 1);
        usersByPhone.put(user.phone, user);
        usersById.put(user.id, user);
    }

    long nextId() {
        return nextId++;
    }

    /** Random digits, e.g. for an SMS code. */
    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Random letters and digits. */
    String randomText(int n) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * The user a token belongs to, or null: a token of sd/login.sduds as it was given, or a legacy
     * token (AESClientUtil-encrypted, carrying the key of a legacy login).
     */
    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        User user = sessions.get(token);
        if (user == null) {
            String key = Crypto.keyOfClientToken(token);
            user = key == null ? null : legacyKeys.get(key);
        }
        return user;
    }

    // ------------------------------------------------------------------ times

    /** The app's date format of the Retrofit families, e.g. "Jan 05, 2018 03:04:05 PM". */
    static String appTime(long ms) {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).format(ms);
    }

    /**
     * Milliseconds of a time written as digits (ms), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or the
     * app's format; 0 when empty.
     */
    static long time(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        if (s.matches("\\d+")) {
            return Long.parseLong(s);
        }
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "MMM dd, yyyy hh:mm:ss aa"}) {
            try {
                return new SimpleDateFormat(p, Locale.ENGLISH).parse(s).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        throw new IllegalArgumentException("not a time: " + s);
    }
}
