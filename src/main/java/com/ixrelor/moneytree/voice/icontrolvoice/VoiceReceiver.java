/*
 * Receives playback action broadcasts, such as the START and PAUSE intents wired to the
 * notification's play button, and forwards each to the iMusic held in VoiceDataInstance. After
 * each action it forwards, it posts a VoiceEvent on the default EventBus.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrelor.moneytree.bean.events.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

public  class VoiceReceiver extends BroadcastReceiver {
    public static String ABOVE = "ABOVE";
    public static String NEXT = "NEXT";
    public static String RESTART = "RESTART";
    public static String START = "START";
    public static String PAUSE = "PAUSE";
    public static String CANCEL = "CANCEL";

    public iMusic iMusic;
    public Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Both are read from the shared holder afresh for each broadcast.
        iMusic = VoiceDataInstance.getInstance().getiMusic();
        notification = VoiceDataInstance.getInstance().getNotification();
        // CANCEL is handled before the null check. It removes the notification, clears the shared
        // data, and then stops speech through the binder read above, which this field still holds
        // after the clear.
        if (CANCEL.equals(action)) {
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.cancel(VoiceDataInstance.getInstance().getNotificationFlags());
            VoiceDataInstance.getInstance().clearAllDatas();
            if (iMusic != null) {
                iMusic.cancel();
            }
            EventBus.getDefault().post(new VoiceEvent());
        }
        // The other actions are ignored, and no event is posted, unless both a binder and a
        // notification are registered.
        if(iMusic == null || notification == null){
        } else if (START.equals(action)) {
            iMusic.start();
            EventBus.getDefault().post(new VoiceEvent());
        }else if (PAUSE.equals(action)) {
            iMusic.pause();
            EventBus.getDefault().post(new VoiceEvent());
        } else if (ABOVE.equals(action)) {
            iMusic.above();
            EventBus.getDefault().post(new VoiceEvent());
        } else if (NEXT.equals(action)) {
            iMusic.next();
            EventBus.getDefault().post(new VoiceEvent());
        } else if (RESTART.equals(action)) {
            iMusic.reStart();
            EventBus.getDefault().post(new VoiceEvent());
        }
    }

}
