/*
 * Empty marker; its type alone tells receivers something changed.
 */
package com.lanvaren.michat.event;

public class ChangeEvent {


    public ChangeEvent() {
    }
}
