/*
 * Implements MTNotificationManager by passing each call to an MTNotificationDAO built from the
 * context given to the constructor, so reading, inserting and clearing notifications all go
 * through one DAO per manager.
 */
package com.ixrelor.moneytree.notification;

import android.content.Context;

import com.ixrelor.moneytree.database.dao.MTNotificationDAO;

import java.util.List;

public class MTNotificationManagerImpl implements MTNotificationManager{
	
	private MTNotificationDAO mNotificationDAO;
	private Context mContext;

	public MTNotificationManagerImpl(Context context) {
		mContext = context;
		mNotificationDAO = new MTNotificationDAO(mContext);
	}
	
	@Override
	public List<MTNotification> getAllNotificationList() {
		return mNotificationDAO.getSavedNotifications();
	}

	@Override
	public void removeAllNotifications() {
		mNotificationDAO.clear();
	}

	@Override
	public long insertNotification(MTNotification notification) {
		return mNotificationDAO.insertNotification(notification);
	}
}
