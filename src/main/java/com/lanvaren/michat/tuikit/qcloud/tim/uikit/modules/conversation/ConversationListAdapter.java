/*
 * Binds ConversationInfo rows from a ConversationProvider to a RecyclerView: the title, the last
 * message's text, an unread badge capped at "99+", and a background that depends on isTop. The
 * provider is attached to the adapter when set, and click and long-click listeners look up the
 * row's current position when the event fires.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * Rows of the conversation list: the title, the last message and the unread count; pinned rows
 * have their own background.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ViewHolder> {

    private ConversationProvider provider;
    private ConversationListLayout.OnItemClickListener onItemClickListener;
    private ConversationListLayout.OnItemLongClickListener onItemLongClickListener;

    public void setDataProvider(ConversationProvider provider) {
        // attachAdapter links the provider back to this adapter; a null provider throws here.
        this.provider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    public ConversationInfo getItem(int position) {
        // The position indexes the provider's list directly, so a position outside it throws.
        return provider.getDataSource().get(position);
    }

    @Override
    public int getItemCount() {
        // With no provider yet, the list shows zero rows instead of failing.
        return provider == null ? 0 : provider.getDataSource().size();
    }

    void setOnItemClickListener(ConversationListLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void setOnItemLongClickListener(ConversationListLayout.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_conversation_item, parent, false));
        // The listeners are attached once per holder, and the position is read at click time, so a
        // row that has moved reports its current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION (-1) shows up while a row is being removed or laid out; such clicks
                // are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position, getItem(position));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.OnItemLongClick(v, position, getItem(position));
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConversationInfo info = getItem(position);
        holder.title.setText(info.getTitle());
        // The shown text comes from the last message's text element.
        holder.lastMessage.setText(info.getLastMessage().getTextElem().getText());
        if (info.getUnRead() > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            // An unread count of 150 shows as "99+", and 7 shows as "7"; a count of 0 hides the
            // badge.
            holder.unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        // The background is set on every bind, so a recycled row never keeps the pinned colour of
        // an earlier conversation.
        holder.itemView.setBackgroundResource(info.isTop() ? R.color.im_conversation_top_bg : R.color.im_conversation_bg);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView lastMessage;
        final TextView unread;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.conversation_title);
            lastMessage = itemView.findViewById(R.id.conversation_last_msg);
            unread = itemView.findViewById(R.id.conversation_unread);
        }
    }
}
