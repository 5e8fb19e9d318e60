package com.ixrelor.moneytree.aes;

/**
 * A trade token in the server's layout: tokenPosition1 + time1 + tokenPosition2 + time2, three
 * characters each, which TokenUtil.getAuthTokenAndFromServer takes apart again.
 */
public class AuthToken {

    private String tokenPosition1;
    private String time1;
    private String tokenPosition2;
    private String time2;

    public AuthToken() {
    }

    public void setTokenPosition1(String tokenPosition1) {
        this.tokenPosition1 = tokenPosition1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public void setTokenPosition2(String tokenPosition2) {
        this.tokenPosition2 = tokenPosition2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    @Override
    public String toString() {
        return tokenPosition1 + time1 + tokenPosition2 + time2;
    }
}
