/*
 * Carries no data; the event's type alone is the signal.
 */
package com.ixrelor.moneytree.act.utils.mp3;

public class MainActivityEvent {

    public MainActivityEvent() {
    }

}
