package com.ixrelor.moneytree.voice;

import android.content.Context;

import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.ToastUtil;

/**
 * 语音播报 (text to speech) for the news reader. The synthesis engine (iFlytek) is not part of
 * this build, so nothing is ever spoken: each start reports that the voice service is
 * unavailable, isSpeaking stays false and no utterance finishes (onFinish is never called, so the
 * player does not run through the list).
 */
public class MySpeech {

    private static final String TAG = "MySpeech";
    private static final String NOT_AVAILABLE = "语音播报服务暂不可用";

    public interface ImySpeechEvent {
        /**
         * An utterance was spoken to its end.
         */
        void onFinish();
    }

    private boolean mSpeaking = false;

    /**
     * @param event told when an utterance ends; with no engine that never happens
     */
    public MySpeech(Context context, ImySpeechEvent event) {
        MyIflySpeech.mTts = this;
    }

    public void startSpeaking(String text) {
        MyIflySpeech.mTts = this;
        mSpeaking = false;
        MTLog.d(TAG, "no speech engine, text length " + (text == null ? 0 : text.length()));
        ToastUtil.showToast(NOT_AVAILABLE);
    }

    public void pauseSpeaking() {
        mSpeaking = false;
    }

    public void resumeSpeaking() {
    }

    public void stopSpeaking() {
        mSpeaking = false;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public void destroy() {
        stopSpeaking();
        if (MyIflySpeech.mTts == this) {
            MyIflySpeech.mTts = null;
        }
    }
}
