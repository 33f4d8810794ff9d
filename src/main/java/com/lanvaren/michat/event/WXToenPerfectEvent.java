/*
 * Same shape as WXToenEvent, but a distinct class, so receivers separate them.
 */
package com.lanvaren.michat.event;

public class WXToenPerfectEvent  {

    public WXToenPerfectEvent(String code) {
        this.code = code;
    }
    public String code;
}
