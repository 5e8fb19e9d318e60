/*
 * Stands in for the app's servers (not part of the app): the classes the user bought and the
 * purchase records.
 */
package moneytree.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The replacement sells nothing: a user's purchases come only from the data files or from a test
 * (src/test/java/moneytree/server/TestShop); nothing here adds one.
 */
final class PurchaseHandler implements MoneyTreeServer.Area {

    PurchaseHandler(State state) {
    }

    @Override
    public void install(MoneyTreeServer s) {
        s.userRoute("/sd/get_user_class.sduds", this::classes);
        s.userRoute("/sd/get_user_buy_record.sduds", this::records);
    }

    /** UserClassBean list of the classes bought; with exp_time 1 only those not yet over (otime). */
    private Reply classes(Req req, State.User user) {
        boolean current = "1".equals(req.str("exp_time"));
        JSONArray out = new JSONArray();
        for (JSONObject p : user.purchases) {
            JSONObject cls = p.getJSONObject("userClass");
            if (cls == null) {
                continue;
            }
            long over = State.time(cls.getString("otime"));
            if (!current || over == 0 || over > System.currentTimeMillis()) {
                out.add(cls);
            }
        }
        return Reply.ok(out);
    }

    /** UserBuyRecordBean list by time (sort_type 1: latest first), from/size paged. */
    private Reply records(Req req, State.User user) {
        int from = Math.max(req.integer("from", 0), 0);
        int size = req.integer("size", 10);
        List<JSONObject> sorted = new ArrayList<>(user.purchases);
        Comparator<JSONObject> byTime = Comparator.comparingLong(p -> State.time(p.getString("ctime")));
        sorted.sort(req.integer("sort_type", 1) == 1 ? byTime.reversed() : byTime);
        JSONArray out = new JSONArray();
        for (int i = from; i < sorted.size() && i < from + size; i++) {
            JSONObject record = sorted.get(i).clone();
            record.remove("userClass");
            record.remove("privileges");
            record.remove("resources");
            out.add(record);
        }
        return Reply.ok(out);
    }
}
