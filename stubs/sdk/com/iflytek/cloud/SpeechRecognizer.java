// Replacement of the iFlytek speech SDK's recognizer (com.iflytek.cloud.SpeechRecognizer), only the members the app's
// MyListen calls. It hands on to the platform's android.speech.SpeechRecognizer (Chinese, with partial results), on
// the main thread. The pieces handed to the listener add up to the heard text: a partial or final result hands on
// what it adds to the words already handed on (words it changes can't be taken back); the final one is the last
// piece. Platform errors arrive as SpeechError with the platform's code.
package com.iflytek.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

public class SpeechRecognizer {
    private final Context mContext;
    private final android.speech.SpeechRecognizer mRecognizer;
    private RecognizerListener mListener;
    private boolean mListening;
    private String mHanded = ""; // the pieces handed on in this session

    private SpeechRecognizer(Context context) {
        mContext = context;
        mRecognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        mRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onPartialResults(Bundle partialResults) {
                hand(partialResults, false);
            }

            @Override
            public void onResults(Bundle results) {
                hand(results, true);
            }

            @Override
            public void onError(int error) {
                if (mListening) {
                    mListening = false;
                    mListener.onError(new SpeechError(error, "SpeechRecognizer error " + error));
                }
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer(context);
    }

    /**
     * @return ErrorCode.SUCCESS, or ErrorCode.ERROR_NO_ENGINE when the platform has no recognizer
     */
    public int startListening(RecognizerListener listener) {
        if (!android.speech.SpeechRecognizer.isRecognitionAvailable(mContext)) {
            return ErrorCode.ERROR_NO_ENGINE;
        }
        mListener = listener;
        mHanded = "";
        mListening = true;
        mRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
        return ErrorCode.SUCCESS;
    }

    public boolean isListening() {
        return mListening;
    }

    public void cancel() {
        mListening = false;
        mRecognizer.cancel();
    }

    public void destroy() {
        mListening = false;
        mRecognizer.destroy();
    }

    private void hand(Bundle results, boolean isLast) {
        ArrayList<String> texts = results.getStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
        String text = texts == null || texts.isEmpty() ? "" : texts.get(0);
        String piece = text.startsWith(mHanded) ? text.substring(mHanded.length()) : "";
        if (!mListening || (piece.isEmpty() && !isLast)) {
            return;
        }
        mHanded += piece;
        mListening = !isLast;
        mListener.onResult(new RecognizerResult(piece), isLast);
    }
}
