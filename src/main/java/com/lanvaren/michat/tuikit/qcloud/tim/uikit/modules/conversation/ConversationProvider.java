/*
 * Holds the current conversation list. When the list is replaced, it asks the attached adapter, if
 * there is one, to redraw every row. At most one adapter is attached at a time, and passing null
 * detaches it.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation;

import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded conversations; tells the adapter attached to it when they change.
 */
public class ConversationProvider {

    private List<ConversationInfo> dataSource = new ArrayList<>();
    private ConversationListAdapter adapter;

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    /**
     * The list reference is swapped; the list is not copied.
     */
    void setDataSource(List<ConversationInfo> dataSource) {
        this.dataSource = dataSource;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    void attachAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }
}
