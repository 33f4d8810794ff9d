package com.lanvaren.michat.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvaren.michat.base.MyApplication;

/**
 * Saved settings and the login session (user id and token), in the app's SharedPreferences.
 */
public class SystemParams {

    private static final String PREFS = "system_params";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TOKEN = "token";

    private static SystemParams instance;

    public static synchronized SystemParams getInstance() {
        if (instance == null) {
            instance = new SystemParams();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each call, so the preferences always belong to the running application.
        return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString(KEY_USER_ID, null);
    }

    /**
     * null clears the saved value.
     */
    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /**
     * null clears the saved value.
     */
    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private void putString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }
}
