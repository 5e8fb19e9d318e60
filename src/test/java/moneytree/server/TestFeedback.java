package moneytree.server;

import com.alibaba.fastjson.JSONObject;

/** Test-only: the feedback the server replacement has stored, read without changing it. */
public final class TestFeedback {
    private TestFeedback() {
    }

    /** Whether feedback of this kind ("evaluate": the opinion form) whose fields contain text is stored. */
    public static boolean has(String kind, String text) {
        State state = MoneyTreeServer.shared().state;
        synchronized (state) {
            for (JSONObject o : state.suggestions) {
                if (kind.equals(o.getString("kind")) && o.toJSONString().contains(text)) {
                    return true;
                }
            }
            return false;
        }
    }
}
