// Replacement of the iFlytek speech SDK's result (com.iflytek.cloud.RecognizerResult): one piece of heard text, plain.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mText;

    public RecognizerResult(String text) {
        mText = text;
    }

    public String getResultString() {
        return mText;
    }
}
