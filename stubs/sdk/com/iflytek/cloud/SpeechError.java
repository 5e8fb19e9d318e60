// Replacement of the iFlytek speech SDK's error type (com.iflytek.cloud.SpeechError), handed to the app's voice
// classes when the platform's speech engine (TextToSpeech, SpeechRecognizer) reports an error: its code and a text.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
