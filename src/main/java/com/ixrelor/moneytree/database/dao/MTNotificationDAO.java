/*
 * Keeps received push notifications in the notification table. insertNotification writes on the
 * caller's thread and returns the new row id, getSavedNotifications reads on the caller's thread
 * newest first by invokeDate, while clear and removeNotification are queued through
 * MTDataModels.postDBOp. Each call opens a database via mDataModels and calls closeDB when done.
 */
package com.ixrelor.moneytree.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.notification.MTNotification;

import java.util.ArrayList;
import java.util.List;

public class MTNotificationDAO extends MTDAO{
    private static final String TABLE_NAME = "notification";
	private static final String NOTIFICATIONID = "notificationID";
	private static final String INVOKEDATE = "invokeDate";
	private static final String TITLE = "title";
	private static final String STOCKID = "stockID";
	private static final String MARKETID = "marketID";
	private static final String NOTIFICATIONTYPE = "notificationType";
	private static final String ISREAD = "isRead";
	private static final String URL = "url";
	private static final String CONTENT = "content";
	private static final String NEWSCONTENT = "newsContent";
	private static final String NEWSID = "newsID";

    public MTNotificationDAO(Context context) {
        super(context);
    }

	/**
	 * 插入推送对象
	 *
	 * @param notification 推送消息对象
     * @return 插入行的id,失败时为-1
     */
	public long insertNotification(MTNotification notification){
		// Runs on the caller's thread, unlike the queued deletes, so the row id can be returned;
		// SQLiteDatabase.insert reports failure as -1 rather than throwing.
		SQLiteDatabase writableDB = mDataModels.getWritableDB();
		ContentValues cv = new ContentValues();
		cv.put(NOTIFICATIONID,notification.getNotificationID());
		cv.put(INVOKEDATE,notification.getInvokeDate());
		cv.put(TITLE,notification.getTitle());
		cv.put(STOCKID,notification.getStockID());
		cv.put(MARKETID,notification.getMarketID());
		cv.put(NOTIFICATIONTYPE,notification.getNotificationType());
		cv.put(ISREAD,notification.getIsRead());
		cv.put(URL,notification.getUrl());
		cv.put(CONTENT,notification.getContent());
		cv.put(NEWSCONTENT,notification.getNewscontent());
		cv.put(NEWSID,notification.getNewsID());

		long result = writableDB.insert(TABLE_NAME, null, cv);
		mDataModels.closeDB();
		return result;
	}

	/**
	 * 清空推送
	 */
	public void clear() {
		MTDataModels
				.postDBOp(new Runnable() {
					@Override
					public void run() {
						// A null where clause removes every notification.
						mDataModels.getWritableDB().delete(TABLE_NAME, null,
								null);
						mDataModels.closeDB();
					}
				});
	}

	/**
	 * 获取已经保存的推送消息对象
	 *
	 * @return 按时间倒序的推送消息列表
	 */
	public List<MTNotification> getSavedNotifications() {
		List<MTNotification> notifications = new ArrayList<MTNotification>();
		Cursor cursor = null;
		try {
			// Sorted by invokeDate descending so the newest notification comes first.
			String sortOrder = INVOKEDATE + " desc";
			SQLiteDatabase readableDB = mDataModels.getReadableDB();
			cursor = readableDB.query(TABLE_NAME, null, null, null, null, null,
					sortOrder);
			// An empty table leaves isAfterLast true, giving an empty list.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MTNotification notification = new MTNotification();

                int notificationIdIndex = cursor.getColumnIndex(NOTIFICATIONID);
                int invokeDateIndex = cursor.getColumnIndex(INVOKEDATE);
                int titleIndex = cursor.getColumnIndex(TITLE);
                int stockIdIndex = cursor.getColumnIndex(STOCKID);
				int marketIdIndex = cursor.getColumnIndex(MARKETID);
				int notificationTypeIndex = cursor.getColumnIndex(NOTIFICATIONTYPE);
				int isReadIndex = cursor.getColumnIndex(ISREAD);
				int urlIndex = cursor.getColumnIndex(URL);
				int contentIndex = cursor.getColumnIndex(CONTENT);
				int newscontentIndex = cursor.getColumnIndex(NEWSCONTENT);
				int newsIDIndex = cursor.getColumnIndex(NEWSID);

				String notificationId = cursor.getString(notificationIdIndex);
				// invokeDate, marketID and notificationType are read as text and parsed; a null or
				// non-numeric value throws NumberFormatException, which the catch below turns into
				// a stack trace.
				Long invokeDate = Long.parseLong(cursor.getString(invokeDateIndex));
				String  title = cursor.getString(titleIndex);
				String  stockId = cursor.getString(stockIdIndex);
				Integer  marketId = Integer.parseInt(cursor.getString(marketIdIndex));
				Integer  notificationType = Integer.parseInt(cursor.getString(notificationTypeIndex));
				// True for the stored integer 1 or for "true" in any letter case. Null or any other
				// text gives false.
				String  isReadText = cursor.getString(isReadIndex);
				Boolean  isRead = "1".equals(isReadText) || Boolean.parseBoolean(isReadText);
				String  url = cursor.getString(urlIndex);
				String  content = cursor.getString(contentIndex);
				String  newscontent = cursor.getString(newscontentIndex);
				String  newsID = cursor.getString(newsIDIndex);

				notification.setNotificationID(notificationId);
				notification.setInvokeDate(invokeDate);
				notification.setTitle(title);
				notification.setStockID(stockId);
				notification.setMarketID(marketId);
				notification.setNotificationType(notificationType);
				notification.setIsRead(isRead);
				notification.setUrl(url);
				notification.setContent(content);
				notification.setNewscontent(newscontent);
				notification.setNewsID(newsID);

				notifications.add(notification);
				cursor.moveToNext();
			}
		}catch (Exception e){
			e.printStackTrace();
		} finally {
			// cursor is still null if getReadableDB or query threw, hence the check; closeDB runs
			// in either case.
			if (cursor != null) {
				cursor.close();
			}
			mDataModels.closeDB();
		}
		return notifications;
	}

	/**
	 * 移除推送
	 *
	 * @param notificationID 推送消息id
     */
	public void removeNotification(final String notificationID) {
		MTDataModels
				.postDBOp(new Runnable() {

					@Override
					public void run() {
						// Deletes every row with this notificationID; an unknown id deletes
						// nothing.
						mDataModels.getWritableDB().delete(TABLE_NAME, NOTIFICATIONID + " = ?",
								new String[] { notificationID });

						mDataModels.closeDB();
					}
				});
	}
}
