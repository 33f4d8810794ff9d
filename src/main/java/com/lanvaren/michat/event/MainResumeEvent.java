/*
 * Empty marker; receivers react to its class, not to contents.
 */
package com.lanvaren.michat.event;

public class MainResumeEvent {

    public MainResumeEvent() {
    }
}
