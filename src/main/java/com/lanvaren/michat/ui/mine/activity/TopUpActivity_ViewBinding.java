package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

/**
 * Binds TopUpActivity's views and sends clicks on four views to its one onClick method. unbind may
 * be called only once per instance.
 */
public class TopUpActivity_ViewBinding implements Unbinder {
  private TopUpActivity target;

  private View view7f080113;

  private View view7f0800e0;

  private View view7f08059d;

  private View view7f080170;

  public TopUpActivity_ViewBinding(TopUpActivity target) {
    // The lookup root is the whole window decor view, so the layout must be set on the activity
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is not in source. A layout missing one of these
    // ids fails at bind time rather than later.
    target.paypalView = Utils.findRequiredView(source, R.id.paypal_view, "field 'paypalView'");
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.paypal_rl, "method 'onClick'");
    view7f080113 = view;
    // Debouncing drops a second click on any debounced view until the main thread's next loop
    // pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_rl, "method 'onClick'");
    view7f0800e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_tv, "method 'onClick'");
    view7f08059d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ti_bt, "method 'onClick'");
    view7f080170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TopUpActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paypalView = null;
    target.lineView = null;
    target.contentEt = null;
    target.balanceTv = null;

    // Removing the listeners keeps the views from holding the activity through the anonymous
    // classes.
    view7f080113.setOnClickListener(null);
    view7f080113 = null;
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f08059d.setOnClickListener(null);
    view7f08059d = null;
    view7f080170.setOnClickListener(null);
    view7f080170 = null;
  }
}
