package com.lanvaren.michat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations as clock text and moments as "how long ago".
 */
public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String timeConversion(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 刚刚 under a minute (or in the future), then x分钟前, x小时前, x天前 for a week, then the date. */
    public static String getRecentTimeSpanByNow(long millis) {
        long span = System.currentTimeMillis() - millis;
        if (span < MINUTE) return "刚刚";
        if (span < HOUR) return span / MINUTE + "分钟前";
        if (span < DAY) return span / HOUR + "小时前";
        if (span < 7 * DAY) return span / DAY + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
