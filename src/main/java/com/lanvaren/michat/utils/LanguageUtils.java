package com.lanvaren.michat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.lanvaren.michat.base.MyApplication;

import java.util.Locale;

/**
 * The app's chosen language. It is saved as a language tag ("zh-CN", "zh-TW", "en-US") and sent to
 * the server as languageFlag in locale form ("zh_CN", "zh_TW", "en_US"); zh_CN until one is chosen.
 */
public class LanguageUtils {

    private static final String PREFS = "language";
    private static final String KEY_LOCALE = "app_locale";
    private static final String DEFAULT = "zh_CN";

    /**
     * The saved language tag, or "" when none was chosen.
     */
    static String getSavedTag(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOCALE, "");
    }

    public static String getCurrentAppStr() {
        String tag = getSavedTag(MyApplication.getContext());
        if (tag.isEmpty()) {
            return DEFAULT;
        }
        return Locale.forLanguageTag(tag).toString();
    }

    public static void saveAppLocaleLanguage(String tag) {
        SharedPreferences prefs = MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_LOCALE, tag).apply();
    }

    /**
     * True when the context already runs in locale (same language and country).
     */
    public static boolean isSimpleLanguage(Context context, Locale locale) {
        Locale current = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return current.getLanguage().equals(locale.getLanguage())
                && current.getCountry().equals(locale.getCountry());
    }

    /**
     * Applies locale to the context's resources and as the default locale; screens pick it up when
     * they are created again.
     */
    public static void updateLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
