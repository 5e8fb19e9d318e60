// Replacement of the iFlytek speech SDK's synthesizer (com.iflytek.cloud.SpeechSynthesizer), only the members the
// app's MySpeech calls. It hands the text on to the platform's android.speech.tts.TextToSpeech, in Chinese: a text
// given before the engine is ready waits for it; long texts go in parts of the engine's maximum length. The engine
// cannot pause, so pause stops it and remembers where it was (the word it last reported through onRangeStart, or
// the start of the part); resume speaks on from there. The end of the text reaches the listener's onCompleted.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class SpeechSynthesizer {
    private static final int WAITING = 1; // no answer from the engine yet

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final TextToSpeech mTts;
    private int mStatus = WAITING;
    private SynthesizerListener mListener;
    private String mText; // null when nothing is started or paused
    private boolean mSpeaking;
    private int mStart, mEnd; // the part of mText the engine has now
    private int mProgress; // where in mText the engine is
    private String mUtterance; // id of that part; null once paused or stopped, so late reports are dropped
    private int mCount;

    private SpeechSynthesizer(Context context) {
        mTts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                mStatus = status;
                if (status == TextToSpeech.SUCCESS) {
                    mTts.setLanguage(Locale.SIMPLIFIED_CHINESE);
                }
                if (mSpeaking) {
                    go();
                }
            }
        });
        // The engine reports on its own thread; the reports are handled on the main thread.
        mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onRangeStart(final String id, final int start, int end, int frame) {
                mMain.post(new Runnable() {
                    public void run() {
                        if (id.equals(mUtterance)) {
                            mProgress = mStart + start;
                        }
                    }
                });
            }

            @Override
            public void onDone(String id) {
                done(id, null);
            }

            @Override
            public void onError(String id) {
                done(id, new SpeechError(TextToSpeech.ERROR, "TextToSpeech could not speak the text"));
            }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context) {
        return new SpeechSynthesizer(context);
    }

    public void startSpeaking(String text, SynthesizerListener listener) {
        mListener = listener;
        mText = text;
        mProgress = 0;
        mSpeaking = true;
        go();
    }

    public void pauseSpeaking() {
        if (mSpeaking) {
            mSpeaking = false;
            mUtterance = null;
            mTts.stop();
        }
    }

    public void resumeSpeaking() {
        if (!mSpeaking && mText != null) {
            mSpeaking = true;
            go();
        }
    }

    public void stopSpeaking() {
        mSpeaking = false;
        mText = null;
        mUtterance = null;
        mTts.stop();
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public void destroy() {
        stopSpeaking();
        mTts.shutdown();
    }

    private void go() {
        if (mStatus == TextToSpeech.SUCCESS) {
            speakFrom(mProgress);
        } else if (mStatus != WAITING) {
            finish(new SpeechError(mStatus, "no TextToSpeech engine"));
        }
    }

    private void speakFrom(int start) {
        mStart = mProgress = start;
        mEnd = Math.min(mText.length(), start + TextToSpeech.getMaxSpeechInputLength());
        mUtterance = String.valueOf(++mCount);
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mUtterance);
        if (mTts.speak(mText.substring(start, mEnd), TextToSpeech.QUEUE_FLUSH, params) != TextToSpeech.SUCCESS) {
            finish(new SpeechError(TextToSpeech.ERROR, "TextToSpeech could not speak the text"));
        }
    }

    private void done(final String id, final SpeechError error) {
        mMain.post(new Runnable() {
            public void run() {
                if (!id.equals(mUtterance)) {
                    return;
                }
                if (error == null && mEnd < mText.length()) {
                    speakFrom(mEnd);
                } else {
                    finish(error);
                }
            }
        });
    }

    private void finish(SpeechError error) {
        mSpeaking = false;
        mText = null;
        mUtterance = null;
        mListener.onCompleted(error);
    }
}
