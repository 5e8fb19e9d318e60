/*
 * Carries an mp3 path and an optional voice path as a plain mutable event object; the one-argument
 * constructor leaves the voice path null.
 */
package com.ixrelor.moneytree.act.utils.mp3;

public class LoadMp3Event {
    private String mp3Path;
    private String viocePath;

    public LoadMp3Event(String mp3Path) {
        this.mp3Path = mp3Path;
    }

    /**
     * The voice path comes first here, ahead of the mp3 path.
     */
    public LoadMp3Event(String viocePath, String mp3Path) {
        this.viocePath = viocePath;
        this.mp3Path = mp3Path;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public String getViocePath() {
        return viocePath;
    }

    public void setViocePath(String viocePath) {
        this.viocePath = viocePath;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
    }
}
