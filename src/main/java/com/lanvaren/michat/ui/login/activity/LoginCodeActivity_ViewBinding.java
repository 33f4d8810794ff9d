/*
 * Binds the views of LoginCodeActivity's layout to its fields and sends clicks from three views to
 * its onClick handler. The constructor looks up each view by resource id and throws at bind time
 * if a view is missing or has the wrong type. It keeps references to the clickable views so unbind
 * can detach their listeners. unbind may run only once, and after it the activity's bound fields
 * are null.
 */
package com.lanvaren.michat.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;
import com.lanvaren.michat.weight.VerifyCodeView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View getCodeBtView;

  private View serviceTvView;

  private View privacyTvView;

  /**
   * Uses the activity window's decor view as the root in which every id is looked up.
   */
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    target.psView = Utils.findRequiredViewAsType(source, R.id.ps_view, "field 'psView'", VerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.get_code_bt, "field 'getCodeBt' and method 'onClick'");
    target.getCodeBt = Utils.castView(view, R.id.get_code_bt, "field 'getCodeBt'", Button.class);
    getCodeBtView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on the main thread,
    // so a quick double tap on the code button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    // service_tv and privacy_tv have no field on the activity, so these View references are kept
    // only to clear their listeners in unbind.
    view = Utils.findRequiredView(source, R.id.service_tv, "method 'onClick'");
    serviceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
    privacyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.psView = null;
    target.getCodeBt = null;
    target.checkBox = null;

    getCodeBtView.setOnClickListener(null);
    getCodeBtView = null;
    serviceTvView.setOnClickListener(null);
    serviceTvView = null;
    privacyTvView.setOnClickListener(null);
    privacyTvView = null;
  }
}
