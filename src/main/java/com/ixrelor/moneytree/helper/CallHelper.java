package com.ixrelor.moneytree.helper;

import com.ixrelor.moneytree.network.MTOKHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Registry of running Retrofit calls by key, so a screen can cancel its requests when it goes
 * away. The key of a tag is the tag itself when it is a String, otherwise the simple class name of
 * the tag (MTActivity cancels by getClass().getSimpleName()).
 */
public class CallHelper {

    private static final Map<String, List<Call>> sCalls = new HashMap<>();

    public static synchronized void putCall(Call call, Object tag) {
        if (call == null || tag == null) {
            return;
        }
        String key = tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
        List<Call> calls = sCalls.get(key);
        if (calls == null) {
            calls = new ArrayList<>();
            sCalls.put(key, calls);
        } else {
            // drop the calls that were cancelled or have finished
            Iterator<Call> it = calls.iterator();
            while (it.hasNext()) {
                Call c = it.next();
                if (c.isCanceled()
                        || c.isExecuted() && !MTOKHttpClient.getInstance().isActive(c.request())) {
                    it.remove();
                }
            }
        }
        calls.add(call);
    }

    /**
     * Cancels and forgets every call registered under the key.
     */
    public static synchronized void cancelCall(String tag) {
        if (tag == null) {
            return;
        }
        List<Call> calls = sCalls.remove(tag);
        if (calls == null) {
            return;
        }
        for (Call call : calls) {
            if (!call.isCanceled()) {
                call.cancel();
            }
        }
    }
}
