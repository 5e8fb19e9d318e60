/*
 * Groups RxJava subscriptions under string tags in one shared map, so callers can cancel
 * everything registered under a tag at once. addSub appends to the tag's list and creates it on
 * first use. clearSub unsubscribes the live entries and drops the tag. containsSub reports whether
 * a tag currently holds a list.
 */
package com.ixrelor.moneytree.act.utils.mp3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class CompositeUtil {
    /**
     * The private constructor replaces this static map once, when the holder first builds the
     * single instance on the first getInstance call.
     */
    private static Map<String, List<Subscription>> subMaps = new HashMap<>();

    private CompositeUtil() {
        subMaps = new HashMap<>();
    }

    private static class SingletonHolder {
        private static final CompositeUtil INSTANCE = new CompositeUtil();
    }

    public static CompositeUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加到管理
     *
     * @param subscription
     * @param tag
     */
    public void addSub(Subscription subscription, String tag) {
        // A subscription added twice under one tag is stored twice.
        if (subMaps.containsKey(tag)) {
            subMaps.get(tag).add(subscription);
        } else {
            List<Subscription> subscriptions = new ArrayList<>();
            subscriptions.add(subscription);
            subMaps.put(tag, subscriptions);
        }
    }

    /**
     * 取消所有的当前tag的订阅
     *
     * @param tag
     */
    public void clearSub(String tag) {
        if (subMaps.containsKey(tag)) {
            for (Subscription subscription : subMaps.get(tag)) {
                // Null entries and subscriptions that are already cancelled are skipped.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            subMaps.get(tag).clear();
            subMaps.remove(tag);
        }
    }


    /**
     * 判断存在
     *
     * @param tag
     */
    public boolean containsSub(String tag) {
        return subMaps.containsKey(tag);
    }

}
