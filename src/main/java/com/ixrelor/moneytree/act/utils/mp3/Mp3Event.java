/*
 * Carries one play tag that cannot change; start_TAG and end_TAG name the values 0 and 1.
 */
package com.ixrelor.moneytree.act.utils.mp3;

public class Mp3Event {
    public static final int start_TAG = 0;
    public static final int end_TAG = 1;
    private int playTag = -1;

    public Mp3Event(int playTag) {
        this.playTag = playTag;
    }

    public int getPlayTag() {
        return playTag;
    }
}
