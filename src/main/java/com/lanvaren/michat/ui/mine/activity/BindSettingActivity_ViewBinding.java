/*
 * Binds BindSettingActivity's two labels and makes both rows, paypal_ll and line_ll, send their
 * clicks to the activity's single onClick, which tells them apart by view id. unbind sets the
 * labels to null, detaches both row listeners and drops the stored row views; calling it twice
 * throws.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class BindSettingActivity_ViewBinding implements Unbinder {
  private BindSettingActivity target;

  private View paypalLlView;

  private View lineLlView;

  public BindSettingActivity_ViewBinding(BindSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindSettingActivity_ViewBinding(final BindSettingActivity target, View source) {
    this.target = target;

    target.paypalTv = Utils.findRequiredViewAsType(source, R.id.paypal_tv, "field 'paypalTv'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'lineTv'", TextView.class);
    // One local is reused for both rows. Each row is also saved in its own field because unbind
    // needs it after this constructor returns.
    View view;
    view = Utils.findRequiredView(source, R.id.paypal_ll, "method 'onClick'");
    paypalLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can switch on its id; the other row's listener
        // does the same.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_ll, "method 'onClick'");
    lineLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paypalTv = null;
    target.lineTv = null;

    paypalLlView.setOnClickListener(null);
    paypalLlView = null;
    lineLlView.setOnClickListener(null);
    lineLlView = null;
  }
}
