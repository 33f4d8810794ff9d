// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), whose classes load native code and need
// Tencent's servers. This one keeps every user's conversations, messages, blacklist and call
// invitations in memory in this process; login only sets the current user. Results are posted to
// the main looper, as the real SDK delivers them.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    // Error codes of the real SDK for the cases the stand-in refuses.
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_IN_RECEIVER_BLACKLIST = 20007;

    private static V2TIMManager instance;
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    private static final V2TIMSignalingManager signalingManager = new V2TIMSignalingManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private String loginUser;

    public static V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
        }
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return signalingManager;
    }

    /** Makes userID the current user; the user signature is not checked. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID is empty"));
            return;
        }
        loginUser = userID;
        post(callback::onSuccess);
        // Invitations that waited for this user reach the listeners added once login succeeded.
        post(() -> signalingManager.deliverPending(userID));
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        post(callback::onSuccess);
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** Sets the current user's nickname and avatar, which others see as the conversation name. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        profiles.put(loginUser, info);
        post(callback::onSuccess);
    }

    /**
     * Adds the text to the sender's conversation with userID and to userID's conversation with the
     * sender, where it counts as unread. Refused when the receiver has blacklisted the sender.
     */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            post(() -> callback.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return null;
        }
        if (TextUtils.isEmpty(userID)) {
            post(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID is empty"));
            return null;
        }
        if (friendshipManager.isBlacklisted(userID, loginUser)) {
            post(() -> callback.onError(ERR_IN_RECEIVER_BLACKLIST, "the receiver has blacklisted you"));
            return null;
        }
        V2TIMMessage message = new V2TIMMessage(loginUser, text);
        conversationManager.addMessage(loginUser, userID, message, false);
        // Receive option 1 means the receiver does not take this sender's messages.
        if (messageManager.getReceiveOpt(userID, loginUser) != 1) {
            conversationManager.addMessage(userID, loginUser, new V2TIMMessage(message), true);
        }
        post(() -> callback.onSuccess(message));
        return loginUser + "-" + message.seq;
    }

    V2TIMUserFullInfo getProfile(String userID) {
        return profiles.get(userID);
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
