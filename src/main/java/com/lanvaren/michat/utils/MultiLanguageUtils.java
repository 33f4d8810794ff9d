package com.lanvaren.michat.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a screen's base context in the language saved by LanguageUtils.
 */
public class MultiLanguageUtils {

    /**
     * The context configured with the saved locale; the context itself when none was chosen.
     */
    public static Context attachBaseContext(Context context) {
        String tag = LanguageUtils.getSavedTag(context);
        if (tag.isEmpty()) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(tag));
        return context.createConfigurationContext(configuration);
    }
}
