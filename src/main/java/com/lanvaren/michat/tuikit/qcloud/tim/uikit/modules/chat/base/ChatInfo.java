package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * The conversation a chat screen opens: its type (V2TIMConversation.V2TIM_C2C or V2TIM_GROUP), the
 * peer's id and the name shown.
 */
public class ChatInfo implements Serializable {

    private int type;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
