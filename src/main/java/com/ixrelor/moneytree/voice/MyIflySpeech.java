package com.ixrelor.moneytree.voice;

/**
 * Holder of the one speech engine the app uses at a time: the news screen asks it whether its
 * article is being read (mTts != null &amp;&amp; mTts.isSpeaking()). Set by MySpeech while it
 * lives.
 */
public class MyIflySpeech {

    public static MySpeech mTts;
}
