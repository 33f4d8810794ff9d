/*
 * Binds CertificationHostActivity's two step buttons and the kefu row, and sends clicks from all
 * three to the activity's onClick, which switches on the view id. The buttons go into the
 * activity's fields and are also kept here. The row is kept only here, because unbind must detach
 * each listener after clearing the activity's references. A second unbind throws because target is
 * already null.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class CertificationHostActivity_ViewBinding implements Unbinder {
  private CertificationHostActivity target;

  private View oneBtView;

  private View twoBtView;

  private View kefuLlView;

  public CertificationHostActivity_ViewBinding(CertificationHostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificationHostActivity_ViewBinding(final CertificationHostActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view reports
    // what needed it.
    view = Utils.findRequiredView(source, R.id.one_bt, "field 'oneBt' and method 'onClick'");
    // The cast fails at bind time if one_bt is not a Button; two_bt is checked the same way below.
    target.oneBt = Utils.castView(view, R.id.one_bt, "field 'oneBt'", Button.class);
    oneBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_bt, "field 'twoBt' and method 'onClick'");
    target.twoBt = Utils.castView(view, R.id.two_bt, "field 'twoBt'", Button.class);
    twoBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // kefu_ll only routes clicks, so the activity has no field for it and its view is kept only in
    // kefuLlView.
    view = Utils.findRequiredView(source, R.id.kefu_ll, "method 'onClick'");
    kefuLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificationHostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneBt = null;
    target.twoBt = null;

    oneBtView.setOnClickListener(null);
    oneBtView = null;
    twoBtView.setOnClickListener(null);
    twoBtView = null;
    kefuLlView.setOnClickListener(null);
    kefuLlView = null;
  }
}
