package com.ixrelor.moneytree.exception;

/**
 * Unchecked error raised by response handlers. Code 16777215 (0xFFFFFF) means "no response /
 * network error": MTServerTalker hands a null response on failure and the handlers turn it into
 * this exception.
 */
public class MTException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public static final int NETWORK_ERROR = 0xFFFFFF;

    private final int mCode;

    public MTException(int code) {
        super("MTException code " + code);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
