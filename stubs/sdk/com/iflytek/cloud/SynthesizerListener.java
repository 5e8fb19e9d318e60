// Replacement of the iFlytek speech SDK's synthesizer listener (com.iflytek.cloud.SynthesizerListener): told on the
// main thread when a text has been spoken to its end (error null) or could not be spoken.
package com.iflytek.cloud;

public interface SynthesizerListener {
    void onCompleted(SpeechError error);
}
