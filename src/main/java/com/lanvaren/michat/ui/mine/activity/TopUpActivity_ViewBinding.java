/*
 * Connects a TopUpActivity to its view hierarchy. The constructor stores four views in the
 * activity's fields and routes clicks from four other views to the activity's onClick, and unbind
 * reverses both. The clickable views are kept in this object's own fields because unbind needs
 * them to remove the listeners after the activity's fields are cleared. Every lookup is required,
 * so the layout must already be set and must contain each id, or binding fails at construction.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class TopUpActivity_ViewBinding implements Unbinder {
  private TopUpActivity target;

  private View paypalRlView;

  private View lineRlView;

  private View allTvView;

  private View tiBtView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public TopUpActivity_ViewBinding(TopUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TopUpActivity_ViewBinding(final TopUpActivity target, View source) {
    this.target = target;

    View view;
    target.paypalView = Utils.findRequiredView(source, R.id.paypal_view, "field 'paypalView'");
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    // Each of the four click targets gets its own debouncing listener. All of them forward to the
    // same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.paypal_rl, "method 'onClick'");
    paypalRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_rl, "method 'onClick'");
    lineRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_tv, "method 'onClick'");
    allTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ti_bt, "method 'onClick'");
    tiBtView = view;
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
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paypalView = null;
    target.lineView = null;
    target.contentEt = null;
    target.balanceTv = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    paypalRlView.setOnClickListener(null);
    paypalRlView = null;
    lineRlView.setOnClickListener(null);
    lineRlView = null;
    allTvView.setOnClickListener(null);
    allTvView = null;
    tiBtView.setOnClickListener(null);
    tiBtView = null;
  }
}
