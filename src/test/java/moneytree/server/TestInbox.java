package moneytree.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Test-only: puts a message into an account's inbox on the server replacement, as the server's push side would. */
public final class TestInbox {
    private TestInbox() {
    }

    /** A legacy message-centre message: {id, title, content, date, type, typeS, extra}; unread. */
    public static void add(String phone, String messageJson) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            JSONObject m = JSON.parseObject(messageJson);
            m.put("date", State.time(m.getString("date")));
            m.put("read", false);
            state.usersByPhone.get(phone).messages.add(m);
        }
    }

    /** A message of msg/get_msg.uds: {content_id, msg, ctime, is_read}. */
    public static void addNew(String phone, String messageJson) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            JSONObject m = JSON.parseObject(messageJson);
            m.put("ctime", State.time(m.getString("ctime")));
            state.usersByPhone.get(phone).userMessages.add(m);
        }
    }

    /** A homework reply of user/get_user_homework_reply_list.uds: {id, homework_title, author_name, ..., ctime, read_status}. */
    public static void addHomework(String phone, String homeworkJson) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            JSONObject h = JSON.parseObject(homeworkJson);
            h.put("ctime", State.time(h.getString("ctime")));
            state.usersByPhone.get(phone).homework.add(h);
        }
    }

    /** Whether the message of msg/get_msg.uds with this content_id is marked read. */
    public static boolean isRead(String phone, long contentId) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.usersByPhone.get(phone).userMessages.stream()
                    .anyMatch(m -> m.getLongValue("content_id") == contentId && m.getIntValue("is_read") == 1);
        }
    }

    /** Whether the legacy message of this id is still in the inbox. */
    public static boolean has(String phone, String id) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            return state.usersByPhone.get(phone).messages.stream().anyMatch(m -> id.equals(m.getString("id")));
        }
    }
}
