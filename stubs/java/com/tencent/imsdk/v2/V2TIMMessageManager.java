// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): C2C history, read state and receive
// options of the current user, over the conversations V2TIMConversationManager keeps.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {

    // owner -> peer -> receive option (0 receive, 1 do not receive, 2 receive without notice)
    private final Map<String, Map<String, Integer>> receiveOpts = new HashMap<>();

    V2TIMMessageManager() {
    }

    /** Up to count messages with userID, newest first, older than lastMsg when one is given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // History comes only from the conversations held in memory by this process. Unlike the
        // real SDK, it holds no server history, so messages from an earlier run of the app are
        // never returned.
        List<V2TIMMessage> result = new ArrayList<>();
        V2TIMConversation conversation = V2TIMManager.getConversationManager().of(manager.getLoginUser()).get("c2c_" + userID);
        if (conversation != null) {
            for (int i = conversation.history.size() - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage message = conversation.history.get(i);
                if (lastMsg == null || message.seq < lastMsg.seq) {
                    result.add(message);
                }
            }
        }
        manager.post(() -> callback.onSuccess(result));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMConversation conversation = V2TIMManager.getConversationManager().of(manager.getLoginUser()).get("c2c_" + userID);
        if (conversation != null && conversation.unreadCount > 0) {
            conversation.unreadCount = 0;
            V2TIMManager.getConversationManager().changed(manager.getLoginUser(), conversation, false);
        }
        manager.post(callback::onSuccess);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.post(() -> callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        Map<String, Integer> opts = receiveOpts.get(manager.getLoginUser());
        if (opts == null) {
            opts = new HashMap<>();
            receiveOpts.put(manager.getLoginUser(), opts);
        }
        // The option is kept only in memory for the current user, not stored on a server as the
        // real SDK does. sendC2CTextMessage reads it through getReceiveOpt when a peer sends to
        // this user.
        for (String userID : userIDList) {
            opts.put(userID, opt);
        }
        manager.post(callback::onSuccess);
    }

    int getReceiveOpt(String owner, String peer) {
        Map<String, Integer> opts = receiveOpts.get(owner);
        Integer opt = opts == null ? null : opts.get(peer);
        return opt == null ? 0 : opt;
    }
}
