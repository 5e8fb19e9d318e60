// Replacement of the iFlytek speech SDK's codes (com.iflytek.cloud.ErrorCode): what SpeechRecognizer.startListening
// answers.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The platform has no speech recognizer. */
    public static final int ERROR_NO_ENGINE = 1;
}
