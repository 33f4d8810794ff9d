/*
 * Stand-in for the JPush client (push service, can't be had here): the tag calls the app makes, kept in the
 * app's preferences as the push service would keep them for this device.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

    private static final String PREFS = "jpush_tags";
    private static final String KEY_TAGS = "tags";

    public static void setTags(Context context, int sequence, Set<String> tags) {
        save(context, new HashSet<>(tags));
    }

    public static void cleanTags(Context context, int sequence) {
        save(context, new HashSet<String>());
    }

    private static void save(Context context, Set<String> tags) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(KEY_TAGS, tags).apply();
    }
}
