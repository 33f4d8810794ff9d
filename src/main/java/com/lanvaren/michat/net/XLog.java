package com.lanvaren.michat.net;

import android.util.Log;

/**
 * Logs through XPrinter (long messages are split) while XDroidConf.DEV is on.
 */
public class XLog {

    public static void e(String tag, String msg) {
        if (XDroidConf.DEV) {
            XPrinter.println(Log.ERROR, tag, String.valueOf(msg));
        }
    }
}
