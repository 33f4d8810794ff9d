/*
 * Binds YiJianFragment's rootRl and bgIv fields to their views and routes start_ll clicks to
 * onClick, and unbind undoes all of it. The constructor throws if a required view id is missing
 * from source, and unbind throws if it is called a second time.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class YiJianFragment_ViewBinding implements Unbinder {
  private YiJianFragment target;

  private View startLlClick;

  public YiJianFragment_ViewBinding(final YiJianFragment target, View source) {
    this.target = target;

    View view;
    target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
    target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.start_ll, "method 'onClick'");
    startLlClick = view;
    // DebouncingOnClickListener ignores taps that arrive in a quick burst, so rapid taps on
    // start_ll do not each call onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    YiJianFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above instead of clearing the
    // fields again. The fragment's bgIv null check relies on these nulls.
    this.target = null;

    target.rootRl = null;
    target.bgIv = null;

    // The listener captures target, so it is removed to stop the view from keeping the fragment
    // reachable.
    startLlClick.setOnClickListener(null);
    startLlClick = null;
  }
}
