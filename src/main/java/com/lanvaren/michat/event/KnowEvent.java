/*
 * Carries nothing; its class is the whole message to receivers.
 */
package com.lanvaren.michat.event;

public class KnowEvent {
    public KnowEvent() {
    }
}
