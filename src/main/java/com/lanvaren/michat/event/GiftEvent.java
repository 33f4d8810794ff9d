/*
 * Gift-related signal with no payload; receivers match on type only.
 */
package com.lanvaren.michat.event;

public class GiftEvent  {

    public GiftEvent() {
    }
}
