package com.ixrelor.moneytree.voice.icontrolvoice;

/**
 * 新闻语音播放控制 (implemented by MusicPalyer's binder, driven by VoiceReceiver).
 */
public interface iMusic {

    void start();

    void pause();

    void reStart();

    void above();

    void next();

    void cancel();

    void setType(int type);
}
