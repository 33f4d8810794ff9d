/*
 * Copies the fields needed for one list row out of an IM conversation when the object is built.
 * Every field is final, so a later change to the conversation shows only after a reload builds new
 * objects.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * One row of the conversation list, taken from an IM conversation when the list is loaded.
 */
public class ConversationInfo {

    private final String id;
    private final String conversationId;
    private final String title;
    private final boolean group;
    private final boolean top;
    private final int unRead;
    private final V2TIMMessage lastMessage;

    /**
     * group is true only for the SDK's group type and false for every other type. The last message
     * is kept as the SDK object itself, for the row to render.
     */
    public ConversationInfo(V2TIMConversation conversation) {
        id = conversation.getUserID();
        conversationId = conversation.getConversationID();
        title = conversation.getShowName();
        group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        top = conversation.isPinned();
        unRead = conversation.getUnreadCount();
        lastMessage = conversation.getLastMessage();
    }

    /** The peer's user id. */
    public String getId() {
        return id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
