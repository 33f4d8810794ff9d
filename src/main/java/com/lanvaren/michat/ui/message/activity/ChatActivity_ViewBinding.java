/*
 * Butter Knife binding for ChatActivity: it finds the activity's three annotated views by id under
 * a root view and assigns them, and unbind clears them again.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.topChatView = Utils.findRequiredView(source, R.id.top_chat_view, "field 'topChatView'");
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLl'", LinearLayout.class);
    target.numView = Utils.findRequiredView(source, R.id.num_view, "field 'numView'");
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind call throws, since the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topChatView = null;
    target.rootLl = null;
    target.numView = null;

  }
}
