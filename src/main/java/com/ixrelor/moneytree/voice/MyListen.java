package com.ixrelor.moneytree.voice;

import android.content.Context;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

/**
 * 语音识别 for the voice stock search, over the iFlytek recognizer: results come in pieces through
 * onVoiceResult, the last with isLast set; an error ends the session through onError.
 */
public class MyListen {

    public interface ImyListenEvent {
        void onVoiceResult(String result, boolean isLast);

        void onCancel();

        void onError(SpeechError error);
    }

    private final ImyListenEvent mEvent;
    private final SpeechRecognizer mIat;

    private final RecognizerListener mListener = new RecognizerListener() {
        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            mEvent.onVoiceResult(result.getResultString(), isLast);
        }

        @Override
        public void onError(SpeechError error) {
            mEvent.onError(error);
        }
    };

    public MyListen(Context context, ImyListenEvent event) {
        mEvent = event;
        mIat = SpeechRecognizer.createRecognizer(context);
    }

    /**
     * @return whether listening started
     */
    public boolean startListen() {
        return mIat.startListening(mListener) == ErrorCode.SUCCESS;
    }

    /**
     * Stops a session that is listening and tells the screen.
     */
    public void cancel() {
        if (mIat.isListening()) {
            mIat.cancel();
            mEvent.onCancel();
        }
    }

    public void destroy() {
        mIat.destroy();
    }
}
