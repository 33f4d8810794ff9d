/*
 * Loads up to 100 one-to-one messages with the peer each time the fragment resumes, reverses them
 * to oldest first into a list shared with the inner adapter, scrolls to the newest and marks the
 * chat read. Sending appends the message the SDK returns to the same list and inserts only that
 * row instead of reloading. The header buttons only hand off: back finishes the activity, settings
 * opens MessageSetActivity with the peer's id, gift posts a GiftEvent.
 */
package com.lanvaren.michat.ui.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.event.DeleteEvent;
import com.lanvaren.michat.event.GiftEvent;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lanvaren.michat.ui.message.activity.MessageSetActivity;
import com.lanvaren.michat.utils.ToastUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One 1:1 chat (argument "chatInfo"): the history with the peer, marked read when shown, an input
 * to send text, a gift button (ChatActivity opens the gift popup on GiftEvent) and the peer's chat
 * settings. Leaving the chat posts DeleteEvent, so the conversation list can drop a chat that
 * holds next to nothing.
 */
public class ChatMessageFragment extends Fragment {

    /**
     * Largest number of messages fetched per load; older messages are not reachable from this
     * screen.
     */
    private static final int HISTORY_COUNT = 100;

    private ChatInfo chatInfo;
    /**
     * Filled by loadHistory and send and read by the adapter; it is the adapter's only data
     * source.
     */
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private RecyclerView messageList;
    private EditText input;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "chatInfo" argument must be set before the view is created; without it this line
        // fails.
        chatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        View view = inflater.inflate(R.layout.fragment_chat_message, container, false);
        TextView title = view.findViewById(R.id.msg_chat_title);
        // An empty chat name falls back to the peer's id.
        title.setText(TextUtils.isEmpty(chatInfo.getChatName()) ? chatInfo.getId() : chatInfo.getChatName());
        view.findViewById(R.id.msg_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        view.findViewById(R.id.msg_chat_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageSetActivity.class).putExtra("data", chatInfo.getId()));
            }
        });
        view.findViewById(R.id.msg_chat_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GiftEvent());
            }
        });
        input = view.findViewById(R.id.msg_chat_input);
        view.findViewById(R.id.msg_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        messageList = view.findViewById(R.id.msg_chat_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short chat at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        return view;
    }

    /** The history is read again each time the chat shows, e.g. back from the settings. */
    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted with the peer's id each time the fragment is destroyed.
        EventBus.getDefault().post(new DeleteEvent(chatInfo.getId()));
    }

    private void loadHistory() {
        // A null last message starts from the newest, so each load returns the latest
        // HISTORY_COUNT messages.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), HISTORY_COUNT, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> history) {
                // The history comes newest first; the list shows it oldest first.
                messages.clear();
                messages.addAll(history);
                Collections.reverse(messages);
                adapter.notifyDataSetChanged();
                scrollToEnd();
                // The chat is marked read after every load, including each return to the screen;
                // the result is ignored.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                // The list is left as it was; only a toast appears.
                ToastUtils.showToast(getString(R.string.load_msg_error));
            }
        });
    }

    /** Sends the typed text; blank text is not sent. */
    private void send() {
        // Example: "  hi " is sent as "hi", and an input of spaces only counts as empty.
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showToast(getString(R.string.msg_empty_text));
            return;
        }
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                // The input is cleared only after a successful send, so failed text stays for
                // another try.
                input.setText("");
                messages.add(message);
                // Only the new last row is inserted, keeping the rows already bound.
                adapter.notifyItemInserted(messages.size() - 1);
                scrollToEnd();
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtils.showToast(desc);
            }
        });
    }

    private void scrollToEnd() {
        // An empty chat would give position -1, so no scroll is made.
        if (!messages.isEmpty()) {
            messageList.scrollToPosition(messages.size() - 1);
        }
    }

    /** My messages on the right, the peer's on the left. */
    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            V2TIMMessage message = messages.get(position);
            // Each row shows the message's text element.
            holder.text.setText(message.getTextElem().getText());
            // Own messages align to the end and the peer's to the start, with bubble and text
            // colors chosen the same way.
            holder.row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
            holder.text.setBackgroundResource(message.isSelf() ? R.color.msg_bubble_self : R.color.msg_bubble_peer);
            holder.text.setTextColor(getResources().getColor(message.isSelf() ? R.color.msg_white : R.color.msg_text));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final LinearLayout row;
            final TextView text;

            Holder(View itemView) {
                super(itemView);
                row = itemView.findViewById(R.id.msg_item_row);
                text = itemView.findViewById(R.id.msg_item_text);
            }
        }
    }
}
