/*
 * Posts system notifications through one NotificationManager, fetched lazily and cached statically
 * from the first context passed in. The two toast methods post and immediately cancel notification
 * id 0, so only the ticker and alert defaults are used and nothing stays in the shade. showMessage
 * gives each message its own id from MTConst.NOTIFICATION_MESSAGE_ID, so messages stack and their
 * pending intents stay distinct.
 */
package com.ixrelor.moneytree.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ixrelor.moneytree.R;

public class MTToastManager {

	private static int NOTIFICATION_ERROR = R.drawable.notification_error;

	private static NotificationManager mNotificationManager;

	public static void showToast(Context context, String string) {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Tapping the notification relaunches the class of the passed context, which must
		// therefore be an activity class.
		Intent notificationIntent = new Intent(context, context.getClass());
		// 通过notificationIntent创建一个PendingIntent对象
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(NOTIFICATION_ERROR).setContentText(string)
				.setTicker(string)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();

		// Cancelling straight after notifying with the same id removes the entry, and each call
		// replaces the previous one.
		mNotificationManager.notify(0, notification);
		mNotificationManager.cancel(0);
	}


	public static void toast(Context context, int icon, int toast_res){

		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Intent notificationIntent = new Intent(context, context.getClass());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(pendingIntent)
				.setTicker(context.getText(toast_res))
				.build();

		// Unlike showToast, no alert defaults or auto-cancel are set; only the ticker text is
		// shown.
		mNotificationManager.notify(0, notification);
		mNotificationManager.cancel(0);
	}

	/**
	 * 显示消息(确保 NOTIFICATION_MESSAGE_ID 从 1 开始)
	 * @param context
	 * @param icon 小图标
	 * @param title 标题
	 * @param message 消息内容
	 * @param intent active 操作
	 */
	public static void showMessage(Context context, int icon, String title, String message, Intent intent) {
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		PendingIntent pendingIntent = null;

		// The id is incremented before use and also serves as the pending-intent request code, so
		// one message's intent does not overwrite another's extras.
		MTConst.NOTIFICATION_MESSAGE_ID ++;

		// A null intent leaves the notification without a tap action.
		if(intent != null){
			pendingIntent = PendingIntent.getActivity(context, MTConst.NOTIFICATION_MESSAGE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setSmallIcon(icon);
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setWhen(System.currentTimeMillis());
		mNotificationManager.notify(MTConst.NOTIFICATION_MESSAGE_ID, builder.build());

		// After the id reaches Integer.MAX_VALUE and has been used, it resets to 1, so the next
		// message gets 2. For example, MAX_VALUE-1 becomes MAX_VALUE, is posted, and is then
		// reset.
		if(MTConst.NOTIFICATION_MESSAGE_ID >= Integer.MAX_VALUE){
			MTConst.NOTIFICATION_MESSAGE_ID = 1;
		}
	}
}
