package com.ixrelor.moneytree.voice;

import android.content.Context;

import com.iflytek.cloud.SpeechError;

/**
 * 语音识别 for the voice stock search: results come in pieces through onVoiceResult, the last
 * with isLast set. The recognition engine (iFlytek) is not part of this build, so listening never
 * starts: startListen answers false and the search screen shows that voice input failed to start.
 */
public class MyListen {

    public interface ImyListenEvent {
        void onVoiceResult(String result, boolean isLast);

        void onCancel();

        void onError(SpeechError error);
    }

    private final ImyListenEvent mEvent;
    private boolean mListening = false;

    public MyListen(Context context, ImyListenEvent event) {
        mEvent = event;
    }

    /**
     * @return whether listening started
     */
    public boolean startListen() {
        mListening = false;
        return false;
    }

    /**
     * Stops a session that is listening and tells the screen.
     */
    public void cancel() {
        if (mListening) {
            mListening = false;
            mEvent.onCancel();
        }
    }

    public void destroy() {
        mListening = false;
    }
}
