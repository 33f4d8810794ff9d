/*
 * Inflates the conversation layout into itself and finds the list, then initDefault asks
 * ConversationManagerKit for the conversations asynchronously and hands the provider it returns to
 * the list's adapter.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.lanvaren.michat.R;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.utils.ToastUtil;

/**
 * The conversation screen part: holds the conversation list and fills it from
 * ConversationManagerKit.
 */
public class ConversationLayout extends FrameLayout {

    private final ConversationListLayout conversationList;

    /**
     * Both shorter constructors delegate to the three-argument one, with null attributes and style
     * 0, so the inflation always happens.
     */
    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.im_conversation_layout, this);
        // The lookup has to follow the inflate call, or the list view does not exist yet.
        conversationList = findViewById(R.id.conversation_list);
    }

    /** Loads the conversations into the list; later changes reach it through the provider. */
    public void initDefault() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success data is cast to ConversationProvider, so any other type throws a
                // ClassCastException here.
                conversationList.getAdapter().setDataProvider((ConversationProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A load failure shows only a long toast, and the list stays empty.
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }
}
