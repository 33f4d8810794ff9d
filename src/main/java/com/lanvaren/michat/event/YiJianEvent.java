/*
 * Payload-free marker; receivers identify it only by its class.
 */
package com.lanvaren.michat.event;

public class YiJianEvent {
    public YiJianEvent() {
    }
}
