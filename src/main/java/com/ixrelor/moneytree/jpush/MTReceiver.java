/*
 * Handles JPush broadcasts. An opened notification launches a screen chosen from its extra JSON. A
 * custom message is shown as an in-app notice whose intent leads to the user message screen. Every
 * broadcast first sets MTConst.REFRESH_MESSAGE, whatever its action. Parsing and dispatch run
 * inside one try block, so a missing extra or malformed JSON is printed and the rest of the
 * broadcast is skipped. The notifyMsg fields carry the values parsed in the message branch into
 * the launched intent.
 */
package com.ixrelor.moneytree.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.GlodStockMsgActivity;
import com.ixrelor.moneytree.database.dao.MTNotificationDAO;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.my.MTUserInfoMessageActivity;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTToastManager;

import org.json.JSONObject;

/**
 * 极光推送广播接收类。
 *
 */
public class MTReceiver extends BroadcastReceiver {
    private static final String TAG = "MTReceiver";
    /**
     * Extra key under which the raw extra JSON of a custom message is passed to
     * MTUserInfoMessageActivity.
     */
    public static final String RECEIVE_DATA = "RECEIVE_DATA";


    /**
     * Created on the first broadcast with that broadcast's context and kept for later broadcasts
     * on this instance.
     */
    private MTNotificationDAO mNotificationDAO;

    @Override
    public void onReceive(Context context, Intent intent) {
        MTLog.d(TAG, "onReceive");
        if (mNotificationDAO == null) {
            mNotificationDAO = new MTNotificationDAO(context);
        }
        try {

            // Set before any parsing, so the flag is raised even when the rest of this method
            // throws.
            MTConst.REFRESH_MESSAGE = true;

            Bundle bundle = intent.getExtras();
            MTLog.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if (intent.getAction().equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
            }

            // 用户点击了推送通知
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String json = bundle.get("cn.jpush.android.EXTRA").toString();
                ReceiverBean pushBean = FastJSONParser.getBean(json, ReceiverBean.class);
                if (pushBean.getType() == 1) {
                    Intent msgIntent = new Intent(context, GlodStockMsgActivity.class);
                    msgIntent.putExtra("data_key", pushBean.getContent_id());
                    // NEW_TASK is needed because a receiver's context is not an activity;
                    // CLEAR_TOP brings back an existing GlodStockMsgActivity in the task and
                    // clears the screens above it.
                    msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(msgIntent);
                } else {
                    HelperUtil.openNotificationMsg(context, pushBean);
                }
            }
            if (intent.getAction().equals("cn.jpush.android.intent.MESSAGE_RECEIVED")) {
                // getString returns null when the push has no title or message, and that null is
                // passed on as is.
                String title = bundle.getString("cn.jpush.android.TITLE");
                String message = bundle.getString("cn.jpush.android.MESSAGE");

                Object o = bundle.get("cn.jpush.android.EXTRA");
                JSONObject jsonObject = new JSONObject(o.toString());
                // The fields are overwritten only when a key is present, so a message without "pt"
                // or "id" keeps the value from an earlier message handled by this instance.
                if (jsonObject.has("pt")) {
                    notifyMsgType = jsonObject.getString("pt");
                }
                // Only type "15" takes a link, and only when both url and title are present, so
                // one without the other leaves both values unchanged.
                if ("15".equals(notifyMsgType)) {
                    if (jsonObject.has("notifyMsgUrl") && jsonObject.has("notifyMsgTitle")) {
                        notifyMsgUrl = jsonObject.getString("notifyMsgUrl");
                        notifyMsgTitle = jsonObject.getString("notifyMsgTitle");
                    }
                }
                if (jsonObject.has("id")) {
                    notifyMsgId = jsonObject.getString("id");
                }

                Intent messageIntent = new Intent(context, MTUserInfoMessageActivity.class);
                Bundle messageExtras = new Bundle();
                messageExtras.putString("notifyMsgId", notifyMsgId);
                messageExtras.putString("notifyMsgUrl", notifyMsgUrl);
                messageExtras.putString("notifyMsgTitle", notifyMsgTitle);
                messageExtras.putString("notifyMsgType", notifyMsgType);
                messageIntent.putExtras(messageExtras);
                // the message screen acts on the push itself (its "pt", "id", "data"...)
                messageIntent.putExtra(RECEIVE_DATA, o.toString());
                MTToastManager.showMessage(context, R.drawable.app_icon_kong, title, message, messageIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance state written by the message branch and read when its intent is built; all start as
     * empty strings.
     */
    String notifyMsgId = "";
    String notifyMsgUrl = "";
    String notifyMsgTitle = "";
    String notifyMsgType = "";

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
