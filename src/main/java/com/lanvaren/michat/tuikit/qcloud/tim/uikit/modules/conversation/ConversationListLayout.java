/*
 * Shows conversations as a vertically scrolling list. Each constructor chains down to the
 * three-argument one, which installs a LinearLayoutManager and a fresh ConversationListAdapter.
 * Click and long-click listeners are not kept here; they are handed straight to whatever adapter
 * getAdapter returns at the time of the call.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The list of conversations, a vertical RecyclerView over a ConversationListAdapter.
 */
public class ConversationListLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationListLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ConversationListAdapter());
    }

    /**
     * The cast holds because the constructor installs a ConversationListAdapter. Setting any other
     * kind of adapter would make this method, and both listener setters below, throw
     * ClassCastException.
     */
    @Override
    public ConversationListAdapter getAdapter() {
        return (ConversationListAdapter) super.getAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        getAdapter().setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        getAdapter().setOnItemLongClickListener(listener);
    }
}
