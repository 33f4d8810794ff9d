/*
 * Binds a TopUpTwoActivity to its layout. The constructor stores four views in the activity's
 * fields and routes clicks from four other views to the activity's onClick, while unbind undoes
 * both. References to the clickable views are held here so unbind can detach their listeners after
 * the activity's fields are nulled. Every lookup is required, so a missing id fails binding at
 * construction time.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class TopUpTwoActivity_ViewBinding implements Unbinder {
  private TopUpTwoActivity target;

  private View paypalRlView;

  private View lineRlView;

  private View allTvView;

  private View tiBtView;

  public TopUpTwoActivity_ViewBinding(TopUpTwoActivity target) {
    // The decor view is the root that gets searched, so the activity's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public TopUpTwoActivity_ViewBinding(final TopUpTwoActivity target, View source) {
    this.target = target;

    View view;
    target.paypalView = Utils.findRequiredView(source, R.id.paypal_view, "field 'paypalView'");
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    // Typed lookups also check the view's class, so binding fails if content_et is not an EditText
    // or balance_tv is not a TextView.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.paypal_rl, "method 'onClick'");
    paypalRlView = view;
    // Debouncing drops a second click that arrives before the first one has been dispatched. All
    // four listeners call the same onClick, which switches on the view id.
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
    TopUpTwoActivity target = this.target;
    // Guards against a double unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paypalView = null;
    target.lineView = null;
    target.contentEt = null;
    target.balanceTv = null;

    // Removing the listeners lets the activity be collected, because each anonymous listener holds
    // a reference to it.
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
