/*
 * Keeps one shared ConversationProvider filled with the user's conversations. loadConversation
 * must run first: it registers the conversation listener, asks the IM SDK for up to PAGE
 * conversations from the start of the list, creates the provider on the first success and passes
 * it to the caller. After that, each new or changed notification calls reload, which repeats the
 * same query and replaces the provider's list. destroyConversation only unlinks the provider's
 * adapter; the provider and the listener stay in place.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation;

import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the logged-in user's conversations into one ConversationProvider and reloads it whenever
 * the IM service reports a new or changed conversation.
 */
public class ConversationManagerKit {

    private static final ConversationManagerKit instance = new ConversationManagerKit();
    /**
     * Upper bound on the conversations fetched per query. Only this one page is ever requested,
     * always starting at 0.
     */
    private static final int PAGE = 100;

    private ConversationProvider provider;

    /**
     * Both callbacks ignore the conversations passed in and refetch the whole first page.
     */
    private final V2TIMConversationListener listener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            reload();
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            reload();
        }
    };

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    /** Hands the provider, filled with the current conversations, to callback.onSuccess. */
    public void loadConversation(final IUIKitCallBack callback) {
        V2TIMManager.getConversationManager().setConversationListener(listener);
        V2TIMManager.getConversationManager().getConversationList(0, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // The provider is created once and then reused, so a second loadConversation
                // refills the same provider that an attached adapter already holds.
                if (provider == null) {
                    provider = new ConversationProvider();
                }
                provider.setDataSource(toInfos(result));
                callback.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    /** Detaches the provider from its list; the next setDataProvider attaches it again. */
    public void destroyConversation() {
        if (provider != null) {
            provider.attachAdapter(null);
        }
    }

    /**
     * Before the first successful load there is no provider, so notifications that arrive then are
     * dropped. A failed refetch leaves the previous list unchanged.
     */
    private void reload() {
        if (provider == null) {
            return;
        }
        V2TIMManager.getConversationManager().getConversationList(0, PAGE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                provider.setDataSource(toInfos(result));
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private static List<ConversationInfo> toInfos(V2TIMConversationResult result) {
        List<ConversationInfo> infos = new ArrayList<>();
        for (V2TIMConversation conversation : result.getConversationList()) {
            infos.add(new ConversationInfo(conversation));
        }
        return infos;
    }
}
