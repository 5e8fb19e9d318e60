/*
 * Stands in for the app's servers (not part of the app): feedback — opinions, the news pages'
 * ratings, questions and likes — stored.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Each piece of feedback is kept in {@link State#suggestions} with an id, its kind, the sender (when
 * signed in), the time and what was sent. Feedback needs no sign-in.
 */
final class FeedbackHandler implements MoneyTreeServer.Area {

    private final State state;

    FeedbackHandler(State state) {
        this.state = state;
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.route(MoneyTreeServer.UDS + "user/add_yqs_evaluate_suggest.uds", this::evaluate);
        s.route(MoneyTreeServer.SHOUDAO + "/sd/add_user_suggestion.sduds", this::suggestion);
        s.route(MoneyTreeServer.SHOUDAO + "/sd/update_user_suggestion.sduds", this::good);
        s.action("SubmitSuggestion", this::legacySubmit);
    }

    private JSONObject store(Req req, String kind) {
        State.User user = state.userByToken(req.token());
        JSONObject o = AccountHandler.json("id", state.nextId(), "kind", kind,
                "userId", user == null ? null : user.id, "ctime", System.currentTimeMillis(), "good", 0);
        for (String k : req.params().keySet()) {
            if (!o.containsKey(k)) {
                o.put(k, req.params().get(k));
            }
        }
        state.suggestions.add(o);
        return o;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The opinion form: suggest_content, contact. */
    private Reply evaluate(Req req) {
        if (blank(req.str("suggest_content"))) {
            return Reply.fail("9040030", "请输入您的意见");
        }
        store(req, "evaluate");
        return Reply.ok("");
    }

    /** A suggestion, rating or question of a news page; answers the new id. */
    private Reply suggestion(Req req) {
        return Reply.ok(String.valueOf(store(req, "suggestion").getLongValue("id")));
    }

    /** A like of a stored suggestion (its id). */
    private Reply good(Req req) {
        String id = req.str("id");
        for (JSONObject o : state.suggestions) {
            if (o.getString("id").equals(id)) {
                o.put("good", o.getIntValue("good") + 1);
                return Reply.ok(String.valueOf(o.getIntValue("good")));
            }
        }
        return Reply.fail("9040031", "该建议不存在");
    }

    /** The legacy form: email, content, type. */
    private Reply legacySubmit(Req req) {
        if (blank(req.str("content"))) {
            return Reply.legacyFail("990400", "请输入您的意见");
        }
        return Reply.legacy(AccountHandler.json("id", store(req, "legacy").getLongValue("id")));
    }
}
