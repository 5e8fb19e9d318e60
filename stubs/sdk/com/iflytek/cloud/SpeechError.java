// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.SpeechError): speech is not available here; the voice classes
// report that through the app's onError path with this error.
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
