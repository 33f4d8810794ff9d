// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): every user's conversations, kept in
// memory by owner and conversation id ("c2c_" + peer id).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {

    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private V2TIMConversationListener listener;

    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    /** The current user's conversations, pinned first, then the latest message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMConversation> list = new ArrayList<>(of(manager.getLoginUser()).values());
        list.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1) : Long.compare(b.lastMessage.seq, a.lastMessage.seq));
        // The nextSeq argument is used here as a list index, and the result carries no next seq or
        // finished flag. The real SDK hands back a nextSeq in V2TIMConversationResult to pass to
        // the next call.
        int from = (int) Math.min(nextSeq, list.size());
        List<V2TIMConversation> page = new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
        manager.post(() -> callback.onSuccess(new V2TIMConversationResult(page)));
    }

    /** Removes the conversation and its history for the current user only. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        of(manager.getLoginUser()).remove(conversationID);
        manager.post(callback::onSuccess);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMConversation conversation = of(manager.getLoginUser()).get(conversationID);
        if (conversation == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no such conversation"));
            return;
        }
        conversation.pinned = isPinned;
        changed(manager.getLoginUser(), conversation, false);
        manager.post(callback::onSuccess);
    }

    Map<String, V2TIMConversation> of(String owner) {
        Map<String, V2TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new HashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    void addMessage(String owner, String peer, V2TIMMessage message, boolean unread) {
        V2TIMConversation conversation = of(owner).get("c2c_" + peer);
        boolean isNew = conversation == null;
        if (isNew) {
            conversation = new V2TIMConversation(peer);
            of(owner).put(conversation.getConversationID(), conversation);
        }
        conversation.history.add(message);
        conversation.lastMessage = message;
        if (unread) {
            conversation.unreadCount++;
        }
        changed(owner, conversation, isNew);
    }

    /** Tells the listener, when the change is the current user's. */
    void changed(String owner, V2TIMConversation conversation, boolean isNew) {
        V2TIMConversationListener target = listener;
        if (target == null || !owner.equals(V2TIMManager.getInstance().getLoginUser())) {
            return;
        }
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        V2TIMManager.getInstance().post(() -> {
            if (isNew) {
                target.onNewConversation(list);
            } else {
                target.onConversationChanged(list);
            }
        });
    }
}
