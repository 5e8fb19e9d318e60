package moneytree.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Test-only: what the app reported to the server replacement (statistics, click logs, records), read without changing it. */
public final class TestReports {
    private TestReports() {
    }

    /** The reports of a kind ("RecordMobile", "DoStatistics", "click", ...), oldest first, as JSON texts. */
    public static List<String> of(String kind) {
        State state = MoneyTreeServer.shared().state;
        List<String> out = new ArrayList<>();
        synchronized (state) {
            for (JSONObject r : new ArrayList<>(state.reports)) {
                if (kind.equals(r.getString("kind"))) {
                    out.add(r.toJSONString());
                }
            }
        }
        return out;
    }
}
