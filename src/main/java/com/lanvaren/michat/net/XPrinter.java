/*
 * Writes a log message through Android Log in consecutive pieces of at most 3500 characters, and
 * exposes the platform line separator.
 */
package com.lanvaren.michat.net;

import android.os.Build;
import android.util.Log;

public class XPrinter {

    public static String lineSeparator = lineSeparator();
    static final int MAX_LENGTH_OF_SINGLE_MESSAGE = 3500;

    public static void println(int logLevel, String tag, String chunkMsg){

        int maxLength = MAX_LENGTH_OF_SINGLE_MESSAGE;
        String msg = chunkMsg;

        if(msg.length() <= maxLength){
            printChunk(logLevel, tag, msg);
            return;
        }

        int start = 0;
        int end = maxLength;
        // For 8000 characters the pieces are 0-3500, 3500-7000 and 7000-8000; end is clamped to
        // the length, so the last substring never overruns.
        while (start < msg.length()) {
            printChunk(logLevel, tag, msg.substring(start, end));
            start = end;
            end = Math.min(end + maxLength, msg.length());
        }
    }

    private static void printChunk(int logLevel, String tag, String msg) {
        Log.println(logLevel,tag,msg);
    }

    private static String lineSeparator() {
        try {
            Class.forName("android.os.Build");
            // System.lineSeparator is used from KITKAT on; earlier releases, or a failed Build
            // lookup, fall back to a newline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return System.lineSeparator();
            }else{
                return "\n";
            }
        } catch (Exception e) {
            return "\n";
        }
    }
}
