/*
 * Wires JuBaoChengGActivity's close_bt to its onClick method and undoes that wiring in unbind. The
 * one-argument constructor looks the view up in the activity's window decor view. unbind works
 * once; a second call finds target cleared and throws.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class JuBaoChengGActivity_ViewBinding implements Unbinder {
  private JuBaoChengGActivity target;

  private View closeBtView;

  public JuBaoChengGActivity_ViewBinding(JuBaoChengGActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JuBaoChengGActivity_ViewBinding(final JuBaoChengGActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when close_bt is missing from the layout, naming the
    // "onClick" binding in its message.
    view = Utils.findRequiredView(source, R.id.close_bt, "method 'onClick'");
    closeBtView = view;
    // The debouncing listener ignores a tap that follows another too closely, so a quick double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener and the view reference lets the activity be released.
    closeBtView.setOnClickListener(null);
    closeBtView = null;
  }
}
