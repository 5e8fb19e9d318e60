/*
 * Turns one alias or tag request into a JPush call. handleAction checks the bean's isAliasAction
 * flag, then its action code, calls the matching JPushInterface method, and passes the caller's
 * sequence number straight through.
 */
package com.ixrelor.moneytree.jpush;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送别名 / 标签操作: 把 MTPushManager 的请求 (action 2 设置, 3 删除) 交给 JPush.
 */
public class TagAliasOperatorHelper {
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    public static int sequence = 1;

    private static final TagAliasOperatorHelper sInstance = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return sInstance;
    }

    /**
     * An action code other than 2 or 3 does nothing. Deleting an alias sends no alias value, while
     * deleting tags sends bean.tags.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean.isAliasAction) {
            if (bean.action == ACTION_SET) {
                JPushInterface.setAlias(context, sequence, bean.alias);
            } else if (bean.action == ACTION_DELETE) {
                JPushInterface.deleteAlias(context, sequence);
            }
        } else {
            if (bean.action == ACTION_SET) {
                JPushInterface.setTags(context, sequence, bean.tags);
            } else if (bean.action == ACTION_DELETE) {
                JPushInterface.deleteTags(context, sequence, bean.tags);
            }
        }
    }

    /**
     * tags is read only by the tag branch, and alias only when isAliasAction is true and the
     * action is ACTION_SET.
     */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }
}
