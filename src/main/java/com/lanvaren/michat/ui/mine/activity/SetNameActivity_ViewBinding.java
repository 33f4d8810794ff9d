/*
 * Binds SetNameActivity's contentEt to the content_et edit text under a root view, which defaults
 * to the window's decor view, and nulls the field on unbind. A second unbind throws
 * IllegalStateException, because target is already cleared.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class SetNameActivity_ViewBinding implements Unbinder {
  private SetNameActivity target;

  public SetNameActivity_ViewBinding(SetNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetNameActivity_ViewBinding(SetNameActivity target, View source) {
    this.target = target;

    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
  }

  @Override
  public void unbind() {
    SetNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
  }
}
