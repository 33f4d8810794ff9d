/*
 * Connects OtherActivity's four clickable rows to its onClick method. The constructor finds each
 * required view in the source view, keeps a reference to it and installs a debouncing listener
 * that forwards the clicked view. unbind removes those listeners and drops every reference.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class OtherActivity_ViewBinding implements Unbinder {
  private OtherActivity target;

  private View feedbackLl;

  private View privateLl;

  private View xieyiLl;

  private View zhuxiaoLl;

  public OtherActivity_ViewBinding(OtherActivity target) {
    // Without an explicit source, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OtherActivity_ViewBinding(final OtherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the onClick method if the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.feedback_ll, "method 'onClick'");
    feedbackLl = view;
    // The debouncing listener drops repeated clicks that arrive before the current one is handled.
    // It passes the view itself, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.private_ll, "method 'onClick'");
    privateLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_ll, "method 'onClick'");
    xieyiLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuxiao_ll, "method 'onClick'");
    zhuxiaoLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind call throws instead of clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener stops clicks from reaching the activity after unbinding.
    feedbackLl.setOnClickListener(null);
    feedbackLl = null;
    privateLl.setOnClickListener(null);
    privateLl = null;
    xieyiLl.setOnClickListener(null);
    xieyiLl = null;
    zhuxiaoLl.setOnClickListener(null);
    zhuxiaoLl = null;
  }
}
