package com.ixrelor.moneytree.voice;

import android.content.Context;
import android.text.Html;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.ToastUtil;

/**
 * 语音播报 (text to speech) for the news reader, over the iFlytek synthesizer. The synthesizer is
 * made on the first start (again after destroy) and is then the one MyIflySpeech holds. The text
 * of an article (HTML) is spoken as plain text; when it has been spoken to its end the event's
 * onFinish is called, so the player goes on to the next article.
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

    private final Context mContext;
    private final ImySpeechEvent mEvent;
    private SpeechSynthesizer mTts;

    private final SynthesizerListener mListener = new SynthesizerListener() {
        @Override
        public void onCompleted(SpeechError error) {
            if (error == null) {
                mEvent.onFinish();
            } else {
                MTLog.d(TAG, "speech error " + error.getErrorCode() + " " + error.getErrorDescription());
                ToastUtil.showToast(NOT_AVAILABLE);
            }
        }
    };

    /**
     * @param event told when an utterance ends
     */
    public MySpeech(Context context, ImySpeechEvent event) {
        mContext = context;
        mEvent = event;
    }

    public void startSpeaking(String text) {
        if (mTts == null) {
            mTts = SpeechSynthesizer.createSynthesizer(mContext);
        }
        MyIflySpeech.mTts = mTts;
        mTts.startSpeaking(Html.fromHtml(text).toString().trim(), mListener);
    }

    public void pauseSpeaking() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
    }

    public void resumeSpeaking() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    public boolean isSpeaking() {
        return mTts != null && mTts.isSpeaking();
    }

    public void destroy() {
        if (mTts != null) {
            mTts.destroy();
            if (MyIflySpeech.mTts == mTts) {
                MyIflySpeech.mTts = null;
            }
            mTts = null;
        }
    }
}
