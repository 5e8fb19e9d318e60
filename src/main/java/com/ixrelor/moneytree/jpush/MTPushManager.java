/*
 * Wraps the JPush SDK for this app: initJpush starts it against the application context, resume
 * and stop toggle delivery, and the other static methods register or remove the device's alias and
 * tags. Each alias or tag request fills a TagAliasOperatorHelper.TagAliasBean with an action and
 * the alias-or-tags switch. It then increments the helper's shared static sequence and passes that
 * number with the bean to the helper's singleton, so each request carries a new number. The alias
 * is the logged-in user's id, or the device id when nobody is logged in.
 */
package com.ixrelor.moneytree.jpush;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.json.MTStringUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MTPushManager {

    private final static String TAG = "MTPushManager";

    // 别名
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        // Only logs the outcome: 0 as success, 6002 as a timeout to retry after 60 seconds, and
        // any other code as an error with its value.
        @Override
        public void gotResult(int code, String allias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };


    /**
     * Turns on the SDK's debug mode exactly when MTConst.DEBUG is set, then initialises it with
     * the application context rather than an activity.
     */
    public static void initJpush() {
        MTLog.d(TAG, "init");
        JPushInterface.setDebugMode(MTConst.DEBUG);
        JPushInterface.init(MTMoneyTreeApplication.getAppContext());
    }

    /**
     * 恢复推送
     */
    public void resume() {
        MTLog.d(TAG, "resume");
        JPushInterface.resumePush(MTMoneyTreeApplication.getAppContext());
    }

    /**
     * 停止推送
     */
    public void stop() {
        MTLog.d(TAG, "stop");
        JPushInterface.stopPush(MTMoneyTreeApplication.getAppContext());
    }

    /**
     * 重置别名
     *
     * @param alias
     */
    public static void setAlias(String alias) {
        MTLog.d(TAG, "setAlias  --alias =  " + alias);

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // isAliasAction chooses between the alias and the tags.
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;

        // 调用Jpush api设置Alias
        TagAliasOperatorHelper.sequence++;
        // The just-incremented shared sequence is passed as this request's number, distinct from
        // earlier requests in this process.
        TagAliasOperatorHelper.getInstance().handleAction(MTMoneyTreeApplication.getAppContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean);
    }


    /**
     * Sets the tag set through the same sequence-numbered path as setAlias; the given set is
     * stored in the bean as passed.
     */
    public static void setTagss(Set<String> tags) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.isAliasAction = false;
        tagAliasBean.tags = tags;

        // 调用Jpush api设置Tag
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(MTMoneyTreeApplication.getAppContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * A logged-in user id is turned into a string, e.g. id 42 becomes "42"; otherwise the device
     * id is used.
     */
    public static void setDeviceIdAlias() {
        boolean isLogined = MTUserInfoManager.getInstance().haveLogined();
        String alias;//账号 或者 设备号
        if (isLogined) {
            alias = (MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id() + "");
        } else {
            alias = MTStringUtil.getDeviceId(MTMoneyTreeApplication.getAppContext());
        }
        setAlias(alias);
    }

    /**
     * Sends up to two delete requests, each with its own sequence number: first the alias, chosen
     * as in setDeviceIdAlias, then all keys of authClassMap as tags when that map is not empty.
     */
    public static void deleteAliasAndTags() {
        boolean isLogined = MTUserInfoManager.getInstance().haveLogined();
        String alias;//账号 或者 设备号
        if (isLogined) {
            alias = (MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id() + "");
        } else {
            alias = MTStringUtil.getDeviceId(MTMoneyTreeApplication.getAppContext());
        }

        //删Alias
        TagAliasOperatorHelper.TagAliasBean tagAliasBean1 = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean1.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean1.isAliasAction = true;
        tagAliasBean1.alias = alias;
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(MTMoneyTreeApplication.getAppContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean1);

        //删Tag
        if (EmptyUtils.isEmpty(UserManagerHelper.authClassMap)) {
            return;
        } else {//逐个删除角色id Tag
            Set<String> oldTagSet = new HashSet<>();
            Iterator<Integer> keyIt = UserManagerHelper.authClassMap.keySet().iterator();
            while (keyIt.hasNext()) {
                // Integer role keys become tag strings, e.g. key 3 gives tag "3".
                String oldRole = keyIt.next() + "";
                oldTagSet.add(oldRole);
            }
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
            tagAliasBean.isAliasAction = false;
            tagAliasBean.tags = oldTagSet;
            TagAliasOperatorHelper.sequence++;
            TagAliasOperatorHelper.getInstance().handleAction(MTMoneyTreeApplication.getAppContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        }
    }

}
