package com.lanvaren.michat.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push tags of this device (the user id while logged in). There is no push client, so the
 * tags are kept in the app's preferences.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    private static final String PREFS = "push_tags";
    private static final String KEY_TAGS = "tags";

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Applies TagAliasBean.action with TagAliasBean.tags. The bean's fields are static, so the last
     * values assigned are the ones used. sequence only numbers the request.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        Set<String> tags = new LinkedHashSet<>(getTags(context));
        Set<String> given = TagAliasBean.tags == null ? new LinkedHashSet<String>() : TagAliasBean.tags;
        switch (TagAliasBean.action) {
            case ACTION_ADD:
                tags.addAll(given);
                break;
            case ACTION_SET:
                tags = new LinkedHashSet<>(given);
                break;
            case ACTION_DELETE:
                tags.removeAll(given);
                break;
            case ACTION_CLEAN:
                tags.clear();
                break;
            default:
                return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(KEY_TAGS, new HashSet<>(tags)).apply();
    }

    public Set<String> getTags(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(KEY_TAGS, new HashSet<String>());
    }

    /**
     * The request. Its fields are static: callers assign them through the class name as well as
     * through instances.
     */
    public static class TagAliasBean {
        public static int action;
        public static Set<String> tags;
        public static boolean isAliasAction;
    }
}
