/*
 * Finish signal with no fields; distinguished from others by type.
 */
package com.lanvaren.michat.event;

public class PiFinishEvent {

    public PiFinishEvent() {
    }

}
