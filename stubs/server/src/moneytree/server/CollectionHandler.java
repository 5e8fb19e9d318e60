/*
 * Stands in for the app's servers (not part of the app): the news the user collected.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user's collections are {content_type, entityId, ctime}; the list answers the collected news
 * items themselves, from the news content ({@link State#newsLookup}).
 */
final class CollectionHandler implements MoneyTreeServer.Area {

    private final State state;

    CollectionHandler(State state) {
        this.state = state;
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.userRoute(MoneyTreeServer.SHOUDAO + "sd/check_user_collection.sduds", this::check);
        // MTNewsActivity appends "sd/..." (no leading "/") to USE_SHOUDAO_API, which has no
        // trailing "/": the path arrives as "/shoudaosd/...".
        s.userRoute("/shoudaosd/check_user_collection.sduds", this::check);
        s.userRoute(MoneyTreeServer.NEWS + "user/add_delete_user_collection.uds", this::addOrDelete);
        s.userRoute(MoneyTreeServer.NEWS + "user/get_user_collection.uds", this::list);
    }

    private static JSONObject find(State.User user, int type, long entityId) {
        for (JSONObject c : user.collections) {
            if (c.getIntValue("content_type") == type && c.getLongValue("entityId") == entityId) {
                return c;
            }
        }
        return null;
    }

    /** CollentionStateBean list: the entity and whether the user collected it. */
    private Reply check(Req req, State.User user) {
        long entityId = Long.parseLong(req.str("entity_id"));
        JSONObject c = find(user, req.integer("content_type", 3), entityId);
        JSONArray out = new JSONArray();
        out.add(AccountHandler.json("entityId", entityId, "is_collection", c == null ? 0 : 1));
        return Reply.ok(out);
    }

    /** collection_status 1 collects the entity, 0 drops it. */
    private Reply addOrDelete(Req req, State.User user) {
        int type = req.integer("content_type", 3);
        long entityId = Long.parseLong(req.str("entity_id"));
        JSONObject c = find(user, type, entityId);
        if (req.integer("collection_status", 1) == 1) {
            if (type == 3 && state.newsLookup.apply(entityId) == null) {
                return Reply.fail(ContentHandler.NOT_FOUND, "该资讯不存在");
            }
            if (c == null) {
                user.collections.add(AccountHandler.json("content_type", type, "entityId", entityId,
                        "ctime", System.currentTimeMillis()));
            }
        } else if (c != null) {
            user.collections.remove(c);
        }
        return Reply.ok("");
    }

    /**
     * NewsBean list, the latest collected first: at most size items collected before create_time
     * (ms; 0 for the latest).
     */
    private Reply list(Req req, State.User user) {
        int type = req.integer("content_type", 3);
        int size = req.integer("size", 80);
        long before = Long.parseLong(req.str("create_time") == null ? "0" : req.str("create_time"));
        List<JSONObject> sorted = new ArrayList<>(user.collections);
        sorted.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("ctime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject c : sorted) {
            if (out.size() >= size) {
                break;
            }
            if (c.getIntValue("content_type") != type || (before > 0 && c.getLongValue("ctime") >= before)) {
                continue;
            }
            JSONObject news = state.newsLookup.apply(c.getLongValue("entityId"));
            if (news != null) {
                JSONObject item = news.clone();
                item.put("entityId", c.getLongValue("entityId"));
                out.add(item);
            }
        }
        return Reply.ok(out);
    }
}
