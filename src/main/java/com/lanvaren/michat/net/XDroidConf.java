package com.lanvaren.michat.net;

/**
 * Global switches of the net layer.
 */
public class XDroidConf {

    /**
     * Development build: turns on the permission and XLog logging.
     */
    public static boolean DEV = true;
}
