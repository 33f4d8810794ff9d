/*
 * Carries no data; receivers recognise it purely by its class.
 */
package com.lanvaren.michat.event;

public class BlackEvent {
    public BlackEvent() {
    }
}
