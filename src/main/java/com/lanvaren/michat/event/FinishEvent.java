/*
 * Field-less marker object; only its class conveys the signal.
 */
package com.lanvaren.michat.event;

public class FinishEvent  {

    public FinishEvent() {
    }
}
