/*
 * A bound Android service that reads articles aloud through MySpeech and keeps one shared playback
 * notification in step with what is being spoken. Clients bind and receive the iMusicPlayer
 * binder. Its start, pause, reStart, above and next methods re-read the article list and position
 * from VoiceDataInstance on each call, drive the speech engine, and then repaint and re-post the
 * notification stored in that same holder under its fixed id. The speech callback onFinish calls
 * next, so articles play one after another until the last one, where playback pauses. onDestroy
 * removes the notification, wipes the shared data and releases the speech engine. The notification
 * must already be stored in VoiceDataInstance, because the binder only edits its content view.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.voice.MySpeech;

import java.util.List;

/**
 * Service that reads news aloud and keeps the playback notification in sync.
 */

public class MusicPalyer extends Service implements MySpeech.ImySpeechEvent {

    /**
     * Created on the first bind, then destroyed and nulled in onDestroy; start and reStart check
     * it for null, but the other binder methods use it directly, so they need onBind to have run
     * first.
     */
    private MySpeech mSpeech;

    /**
     * The single binder returned to every client; onFinish also calls it directly to move on to
     * the next article.
     */
    private iMusicPlayer iMusicPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("dodoT", "Service onCreate()");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Both objects are created only once, so repeated binds share one binder and one speech
        // engine.
        if (iMusicPlayer == null) {
            iMusicPlayer = new iMusicPlayer();
        }
        if (mSpeech == null) {
            mSpeech = new MySpeech(this, this);
        }

        Log.d("dodoT", "Service onBind()");
        return iMusicPlayer;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Runs before the speech engine is released: it cancels the notification and clears the
        // article list, position, binder and notification from the shared holder.
        reNotification();
        if (mSpeech != null) {
            mSpeech.destroy();
            mSpeech = null;
        }
        super.onDestroy();
    }

    /**
     * mNews and mPosition are only copies, reloaded from VoiceDataInstance at the start of each
     * playback call. isPauseToResume records whether the last action was a pause, and start uses
     * it to choose between resuming and speaking from the beginning.
     */
    public class iMusicPlayer extends Binder implements iMusic {
        List<NewsBean> mNews;
        public iMusic iMusic;
        public Notification notification;
        int mPosition;
        /**
         * Set by pause; cleared when start resumes, and when reStart, above or next begin new
         * speech.
         */
        boolean isPauseToResume = false;
        @Override
        public void reStart() {
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            if (mPosition == -1){
                return;
            }
            String voiceTxt = mNews.get(mPosition).getContent();
            if (mSpeech != null) {
                if (isPauseToResume) {
                    isPauseToResume = false;
                    mSpeech.startSpeaking(voiceTxt);
                } else {
                    mSpeech.startSpeaking(voiceTxt);
                }
            }
            initStartNotification(mNews.get(mPosition).getTitle(),mNews.get(mPosition).getSource());
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void start() {
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            if (mPosition == -1){
                return;
            }
            String voiceTxt = mNews.get(mPosition).getContent();
            if (mSpeech != null) {
                if (isPauseToResume) {
                    isPauseToResume = false;
                    mSpeech.resumeSpeaking();
                } else {
                    mSpeech.startSpeaking(voiceTxt);
                }
            }
            initStartNotification(mNews.get(mPosition).getTitle(),mNews.get(mPosition).getSource());
        }

        @Override
        public void cancel() {
            mSpeech.destroy();
        }

        @Override
        public void pause() {
            mSpeech.pauseSpeaking();
            isPauseToResume = true;
            initPauseNotification();
        }

        @Override
        public void above() {
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            boolean isPause;
            if(mPosition <= 0){
                mSpeech.pauseSpeaking();
                Toast.makeText(getBaseContext(), "已在目录第一篇文章", Toast.LENGTH_SHORT).show();
                isPause = true;
            }else{
                mSpeech.stopSpeaking();
                // The pre-decrement makes the spoken article and the stored position both use the
                // new index.
                mSpeech.startSpeaking(mNews.get(--mPosition).getContent());
                isPauseToResume = false;
                // Writing the index back lets later calls, and getNewsId, see the article that is
                // now playing.
                VoiceDataInstance.getInstance().setVoiceLines(mPosition);
                isPause = false;
            }
            initAboveNotifications(mNews.get(mPosition).getTitle(),mNews.get(mPosition).getSource(),isPause);
        }

        @Override
        public void next() {
            mNews = VoiceDataInstance.getInstance().getVoiceText();
            mPosition = VoiceDataInstance.getInstance().getmPosition();
            boolean isPause;
            if(mPosition >= mNews.size() - 1){
                mSpeech.pauseSpeaking();
                Toast.makeText(getBaseContext(), "已经是最后一篇文章", Toast.LENGTH_SHORT).show();
                isPause = true;
            }else{
                mSpeech.stopSpeaking();
                mSpeech.startSpeaking(mNews.get(++mPosition).getContent());
                isPauseToResume = false;
                VoiceDataInstance.getInstance().setVoiceLines(mPosition);
                isPause = false;
            }
            initNextNotification(mNews.get(mPosition).getTitle(), mNews.get(mPosition).getSource(),isPause);
        }

        /** While paused the play button sends START (request code 0), otherwise PAUSE (request code 5). */
        private PendingIntent playButtonIntent(boolean isPause) {
            return isPause
                    ? PendingIntent.getBroadcast(getBaseContext(), 0, new Intent(VoiceReceiver.START), PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.getBroadcast(getBaseContext(), 5, new Intent(VoiceReceiver.PAUSE), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * When isPause is true it draws the paused icons and wires the play button to START, so a
         * tap resumes playback; when false it draws the playing icons and wires the button to
         * PAUSE. Title and source are updated in both cases.
         */
        private void initAboveNotifications(String title, String source, boolean isPause){
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();
            if(isPause){
                notification.contentView.setImageViewResource(R.id.startorpause, R.drawable.music_close_icon);
                notification.contentView.setImageViewResource(R.id.voice_img, R.drawable.voice_open_icon);
            }else{
                notification.contentView.setImageViewResource(R.id.startorpause, R.drawable.music_open_icon);
                notification.contentView.setImageViewResource(R.id.voice_img, R.drawable.voice_close_icon);
            }
            PendingIntent pauseorstart = playButtonIntent(isPause);
            notification.contentView.setOnClickPendingIntent(R.id.startorpause, pauseorstart);
            notification.contentView.setTextViewText(R.id.voice_title, title);
            notification.contentView.setTextViewText(R.id.voice_source, source);
            NotificationManager mNM = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
            // Posting under the same fixed id replaces the one visible notification instead of
            // adding a new one.
            mNM.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

        /**
         * Puts the notification in the playing state: playing icons, a PAUSE button, and the new
         * title and source.
         */
        private void initStartNotification(String title, String source){
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();
            notification.contentView.setImageViewResource(R.id.startorpause, R.drawable.music_open_icon);
            notification.contentView.setImageViewResource(R.id.voice_img, R.drawable.voice_close_icon);
            PendingIntent pauseorstart = playButtonIntent(false);
            notification.contentView.setTextViewText(R.id.voice_title, title);
            notification.contentView.setTextViewText(R.id.voice_source, source);
            notification.contentView.setOnClickPendingIntent(R.id.startorpause, pauseorstart);
            NotificationManager mNM = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
            mNM.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

        /**
         * Puts the notification in the paused state and leaves the title and source text as they
         * were.
         */
        private void initPauseNotification(){
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();
            notification.contentView.setImageViewResource(R.id.startorpause, R.drawable.music_close_icon);
            notification.contentView.setImageViewResource(R.id.voice_img, R.drawable.voice_open_icon);
            PendingIntent pauseorstart = playButtonIntent(true);
            notification.contentView.setOnClickPendingIntent(R.id.startorpause, pauseorstart);
            NotificationManager mNM = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
            mNM.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }

        /**
         * Uses the same pause and play rules as initAboveNotifications, applied after next.
         */
        private void initNextNotification(String title, String source, boolean isPause){
            iMusic = VoiceDataInstance.getInstance().getiMusic();
            notification = VoiceDataInstance.getInstance().getNotification();
            if(isPause){
                notification.contentView.setImageViewResource(R.id.startorpause, R.drawable.music_close_icon);
                notification.contentView.setImageViewResource(R.id.voice_img, R.drawable.voice_open_icon);
            }else{
                notification.contentView.setImageViewResource(R.id.startorpause, R.drawable.music_open_icon);
                notification.contentView.setImageViewResource(R.id.voice_img, R.drawable.voice_close_icon);
            }
            notification.contentView.setTextViewText(R.id.voice_source, source);
            notification.contentView.setTextViewText(R.id.voice_title, title);
            PendingIntent pauseorstart = playButtonIntent(isPause);
            notification.contentView.setOnClickPendingIntent(R.id.startorpause,pauseorstart);
            NotificationManager mNM = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
            mNM.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);
        }
    }

    @Override
    public void onFinish() {
        Log.d("dodoVoice", "on finish");
        iMusicPlayer.next();
    }

    /**
     * Cancels the notification only when one is stored, but clears the shared data in every case.
     * After that, getmPosition returns -1 until a new position is set.
     */
    public void reNotification(){
        if(VoiceDataInstance.getInstance().getNotification() != null) {
            NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNM.cancel(VoiceDataInstance.getInstance().getNotificationFlags());
        }
        VoiceDataInstance.getInstance().clearAllDatas();
    }
}
