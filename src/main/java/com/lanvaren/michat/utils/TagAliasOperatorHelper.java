package com.lanvaren.michat.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push tags of this device (the user id while logged in), handed to the push client.
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_CLEAN = 4;

    private static TagAliasOperatorHelper instance;

    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * Applies TagAliasBean.action with TagAliasBean.tags. The bean's fields are static, so the last
     * values assigned are the ones used. sequence numbers the request.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        Set<String> tags = TagAliasBean.tags == null ? new LinkedHashSet<String>() : TagAliasBean.tags;
        switch (TagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setTags(context, sequence, tags);
                break;
            case ACTION_CLEAN:
                JPushInterface.cleanTags(context, sequence);
                break;
            default:
                break;
        }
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
