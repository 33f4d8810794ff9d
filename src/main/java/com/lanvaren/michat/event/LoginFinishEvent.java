/*
 * Signals that login finished; carries no result or user data.
 */
package com.lanvaren.michat.event;

public class LoginFinishEvent {

    public LoginFinishEvent() {
    }

}
