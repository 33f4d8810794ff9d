package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base;

/**
 * The conversation named by an offline push: its type and the sender's user id.
 */
public class OfflineMessageBean {

    public int chatType;
    public String sender;
}
