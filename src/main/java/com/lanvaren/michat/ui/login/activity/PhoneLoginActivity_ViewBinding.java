/*
 * Binds PhoneLoginActivity's area text, phone field and agreement checkbox to its fields and sends
 * clicks from five views to its onClick(View) handler. Each lookup throws at bind time if the id
 * is missing or the view has the wrong type. References to the clickable views are kept so unbind
 * can remove their listeners, and a second call to unbind throws.
 */
package com.lanvaren.michat.ui.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  private View areaTvView;

  private View getCodeBtView;

  private View accountBtView;

  private View serviceTvView;

  private View privacyTvView;

  public PhoneLoginActivity_ViewBinding(PhoneLoginActivity target) {
    // Looks up every id inside the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    // area_tv is both a field and a click source, so a single lookup is cast for the field and
    // also stored for unbind.
    view = Utils.findRequiredView(source, R.id.area_tv, "field 'areaTv' and method 'onClick'");
    target.areaTv = Utils.castView(view, R.id.area_tv, "field 'areaTv'", TextView.class);
    areaTvView = view;
    // Each debouncing listener ignores repeat clicks until it re-enables itself, so a double tap
    // on get_code_bt sends only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
    // get_code_bt, account_bt, service_tv and privacy_tv are wired for clicks only; the activity
    // has no fields for them.
    view = Utils.findRequiredView(source, R.id.get_code_bt, "method 'onClick'");
    getCodeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_bt, "method 'onClick'");
    accountBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    PhoneLoginActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail at once,
    // before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaTv = null;
    target.phoneEt = null;
    target.checkBox = null;

    areaTvView.setOnClickListener(null);
    areaTvView = null;
    getCodeBtView.setOnClickListener(null);
    getCodeBtView = null;
    accountBtView.setOnClickListener(null);
    accountBtView = null;
    serviceTvView.setOnClickListener(null);
    serviceTvView = null;
    privacyTvView.setOnClickListener(null);
    privacyTvView = null;
  }
}
