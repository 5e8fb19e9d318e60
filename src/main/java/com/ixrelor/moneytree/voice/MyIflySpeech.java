package com.ixrelor.moneytree.voice;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * Holder of the iFlytek synthesizer the app speaks with: the news screen asks it whether its
 * article is being read (mTts != null &amp;&amp; mTts.isSpeaking()). Set by MySpeech when it
 * speaks, cleared when it is destroyed.
 */
public class MyIflySpeech {

    public static SpeechSynthesizer mTts;
}
