/*
 * Binds SelectSexActivity's two icons, two labels and nectView to its fields and sends clicks from
 * man_ll, woman_ll and next_bt to its onClick handler. A missing id, or a view of the wrong type,
 * makes the constructor throw. The clickable views are kept so unbind can clear their listeners,
 * and unbind throws if it is called a second time.
 */
package com.lanvaren.michat.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class SelectSexActivity_ViewBinding implements Unbinder {
  private SelectSexActivity target;

  private View manLlView;

  private View womanLlView;

  private View nextBtView;

  public SelectSexActivity_ViewBinding(SelectSexActivity target) {
    // Looks up every id within the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectSexActivity_ViewBinding(final SelectSexActivity target, View source) {
    this.target = target;

    View view;
    target.manIv = Utils.findRequiredViewAsType(source, R.id.man_iv, "field 'manIv'", ImageView.class);
    target.manTv = Utils.findRequiredViewAsType(source, R.id.man_tv, "field 'manTv'", TextView.class);
    target.womanIv = Utils.findRequiredViewAsType(source, R.id.woman_iv, "field 'womanIv'", ImageView.class);
    target.womanTv = Utils.findRequiredViewAsType(source, R.id.woman_tv, "field 'womanTv'", TextView.class);
    // nectView is bound without a cast because the field is declared as a plain View.
    target.nectView = Utils.findRequiredView(source, R.id.nect_view, "field 'nectView'");
    // The three clickable rows have no fields. They are looked up only to attach debouncing
    // listeners, which ignore repeat taps until they re-enable themselves.
    view = Utils.findRequiredView(source, R.id.man_ll, "method 'onClick'");
    manLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.woman_ll, "method 'onClick'");
    womanLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_bt, "method 'onClick'");
    nextBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectSexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, so the activity holds no view references after unbind.
    target.manIv = null;
    target.manTv = null;
    target.womanIv = null;
    target.womanTv = null;
    target.nectView = null;

    manLlView.setOnClickListener(null);
    manLlView = null;
    womanLlView.setOnClickListener(null);
    womanLlView = null;
    nextBtView.setOnClickListener(null);
    nextBtView = null;
  }
}
