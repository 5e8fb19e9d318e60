/*
 * Stands in for the app's servers (not part of the app): the user's messages — the legacy message
 * center, the newer messages and the homework replies — seeded per user from the data files.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessageHandler implements MoneyTreeServer.Area {

    MessageHandler(State state) {
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.userAction("GetMessagesList", this::legacyList);
        s.userAction("GetMessagesDetail", this::legacyDetail);
        s.userAction("DeleteMessages", this::legacyDelete);
        s.userRoute(MoneyTreeServer.UDS + "msg/get_msg.uds", this::messages);
        s.userRoute(MoneyTreeServer.UDS + "user/get_user_homework_reply_list.uds", this::homework);
        s.userRoute(MoneyTreeServer.BASE_API + "msg/read_msg.uds", this::read);
    }

    // ------------------------------------------------------------------ legacy message center

    /** The legacy Message of a stored one (without the server's read flag). */
    private static JSONObject message(JSONObject m) {
        JSONObject o = m.clone();
        o.remove("read");
        return o;
    }

    private static JSONObject find(List<JSONObject> list, String idKey, String id) {
        for (JSONObject m : list) {
            if (m.getString(idKey).equals(id)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Newest first; page idx of size messages, counted from 1 (the message centre and the
     * background check ask for page 1); 0 is the first page too.
     */
    private Reply legacyList(Req req, State.User user) {
        int idx = Math.max(req.integer("idx", 1), 1) - 1;
        int size = req.integer("size", 15);
        List<JSONObject> sorted = new ArrayList<>(user.messages);
        sorted.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("date")).reversed());
        JSONArray page = new JSONArray();
        for (int i = idx * size; i < sorted.size() && i < (idx + 1) * size; i++) {
            page.add(message(sorted.get(i)));
        }
        return Reply.legacy(AccountHandler.json("messages", page));
    }

    private Reply legacyDetail(Req req, State.User user) {
        JSONObject m = find(user.messages, "id", req.str("msgId"));
        if (m == null) {
            return Reply.legacyFail("990410", "消息不存在");
        }
        m.put("read", true);
        return Reply.legacy(AccountHandler.json("message", message(m)));
    }

    private Reply legacyDelete(Req req, State.User user) {
        JSONObject m = find(user.messages, "id", req.str("msgId"));
        if (m == null) {
            return Reply.legacyFail("990410", "消息不存在");
        }
        user.messages.remove(m);
        return Reply.legacy(AccountHandler.json("msgId", m.getString("id")));
    }

    // ------------------------------------------------------------------ messages and homework

    /** Newest first, with ctime in the app's format; only unread ones when is_read is 0. */
    private static JSONArray list(List<JSONObject> items, Req req, String readKey) {
        boolean unreadOnly = "0".equals(req.str("is_read"));
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("ctime")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject m : sorted) {
            if (!unreadOnly || m.getIntValue(readKey) == 0) {
                JSONObject o = m.clone();
                o.put("ctime", State.appTime(m.getLongValue("ctime")));
                out.add(o);
            }
        }
        return out;
    }

    private Reply messages(Req req, State.User user) {
        return Reply.ok(list(user.userMessages, req, "is_read"));
    }

    private Reply homework(Req req, State.User user) {
        return Reply.ok(list(user.homework, req, "read_status"));
    }

    /** msg_id of a message, or of a homework reply when homework is 1. */
    private Reply read(Req req, State.User user) {
        boolean homework = "1".equals(req.str("homework"));
        JSONObject m = homework ? find(user.homework, "id", req.str("msg_id"))
                : find(user.userMessages, "content_id", req.str("msg_id"));
        if (m == null) {
            return Reply.fail("9040010", "消息不存在");
        }
        m.put(homework ? "read_status" : "is_read", 1);
        return Reply.ok("");
    }
}
