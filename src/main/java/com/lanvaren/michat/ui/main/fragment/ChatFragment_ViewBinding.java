package com.lanvaren.michat.ui.main.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationLayout;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View fourLlView;

  private View yiduTvView;

  private View qingkongIvView;

  private View oneLlView;

  private View twoLlView;

  private View threeLlView;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.chatTopView = Utils.findRequiredView(source, R.id.chat_top_view, "field 'chatTopView'");
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
    target.fourTv = Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'fourTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.four_ll, "field 'fourLl' and method 'onClick'");
    target.fourLl = Utils.castView(view, R.id.four_ll, "field 'fourLl'", LinearLayout.class);
    fourLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mConversationLayout = Utils.findRequiredViewAsType(source, R.id.conversation_layout, "field 'mConversationLayout'", ConversationLayout.class);
    view = Utils.findRequiredView(source, R.id.yidu_tv, "method 'onClick'");
    yiduTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qingkong_iv, "method 'onClick'");
    qingkongIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_ll, "method 'onClick'");
    oneLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_ll, "method 'onClick'");
    twoLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_ll, "method 'onClick'");
    threeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatTopView = null;
    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;
    target.fourTv = null;
    target.fourLl = null;
    target.mConversationLayout = null;

    fourLlView.setOnClickListener(null);
    fourLlView = null;
    yiduTvView.setOnClickListener(null);
    yiduTvView = null;
    qingkongIvView.setOnClickListener(null);
    qingkongIvView = null;
    oneLlView.setOnClickListener(null);
    oneLlView = null;
    twoLlView.setOnClickListener(null);
    twoLlView = null;
    threeLlView.setOnClickListener(null);
    threeLlView = null;
  }
}
