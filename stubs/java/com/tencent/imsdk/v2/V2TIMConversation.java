// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): one user's conversation with another
// user, holding its message history (oldest first), unread count and pin state.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final String conversationID;
    private final String userID;
    final List<V2TIMMessage> history = new ArrayList<>();
    V2TIMMessage lastMessage;
    int unreadCount;
    boolean pinned;

    V2TIMConversation(String userID) {
        this.userID = userID;
        conversationID = "c2c_" + userID;
    }

    public String getConversationID() {
        return conversationID;
    }

    /** Only C2C conversations exist here. */
    public int getType() {
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    /** The peer's nickname, or the peer's id while the peer has set none. */
    public String getShowName() {
        V2TIMUserFullInfo profile = V2TIMManager.getInstance().getProfile(userID);
        return profile != null && !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public boolean isPinned() {
        return pinned;
    }
}
