/*
 * Location signal without coordinates; receivers must fetch data themselves.
 */
package com.lanvaren.michat.event;

public class LocationEvent {


    public LocationEvent() {
    }
}
