/*
 * Carries a string code, stored unchanged, to whoever handles it.
 */
package com.lanvaren.michat.event;

public class WXToenEvent {

    public WXToenEvent(String code) {
        this.code = code;
    }

    public String code;

}
