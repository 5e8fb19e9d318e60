// Replacement of the iFlytek speech SDK's recognizer listener (com.iflytek.cloud.RecognizerListener): the heard text
// arrives in pieces that add up to it, the last with isLast set; or an error ends the session.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);
}
