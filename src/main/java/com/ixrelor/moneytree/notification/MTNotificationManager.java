package com.ixrelor.moneytree.notification;

import java.util.List;

/**
 * 本地推送消息存取
 */
public interface MTNotificationManager {

    List<MTNotification> getAllNotificationList();

    void removeAllNotifications();

    /**
     * @return the new row id, -1 on failure
     */
    long insertNotification(MTNotification notification);
}
