/*
 * Connects a MineSettingActivity to its layout. The two switches and the language label are looked
 * up by id under a root view and stored in the activity's fields. The password, language,
 * blacklist, update, other and logout views get debounced click listeners that all call the
 * activity's single onClick, which tells them apart by view id. Those clickable views are kept
 * here so unbind can detach their listeners before clearing the activity's fields. A binding can
 * be released only once.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;
import com.suke.widget.SwitchButton;

public class MineSettingActivity_ViewBinding implements Unbinder {
  private MineSettingActivity target;

  private View passwordLlView;

  private View languageLlView;

  private View blackLlView;

  private View updataLlView;

  private View othreLlView;

  private View logoutBtView;

  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public MineSettingActivity_ViewBinding(final MineSettingActivity target, View source) {
    this.target = target;

    View view;
    // The typed lookup throws when the id is missing or the view has another class, so the
    // activity never gets a null or mistyped switch from here.
    target.disturbSb = Utils.findRequiredViewAsType(source, R.id.disturb_sb, "field 'disturbSb'", SwitchButton.class);
    target.remindSb = Utils.findRequiredViewAsType(source, R.id.remind_sb, "field 'remindSb'", SwitchButton.class);
    target.languageTv = Utils.findRequiredViewAsType(source, R.id.language_tv, "field 'languageTv'", TextView.class);
    // The clickable rows are not activity fields; they are held only in this binding so unbind can
    // reach them.
    view = Utils.findRequiredView(source, R.id.password_ll, "method 'onClick'");
    passwordLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_ll, "method 'onClick'");
    languageLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_ll, "method 'onClick'");
    blackLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updata_ll, "method 'onClick'");
    updataLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.othre_ll, "method 'onClick'");
    othreLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_bt, "method 'onClick'");
    logoutBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineSettingActivity target = this.target;
    // A second unbind fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's views are null, which its network callbacks check before touching
    // disturbSb.
    target.disturbSb = null;
    target.remindSb = null;
    target.languageTv = null;

    // Detaching each listener drops its reference to the activity, so a late click cannot call
    // onClick on a released screen.
    passwordLlView.setOnClickListener(null);
    passwordLlView = null;
    languageLlView.setOnClickListener(null);
    languageLlView = null;
    blackLlView.setOnClickListener(null);
    blackLlView = null;
    updataLlView.setOnClickListener(null);
    updataLlView = null;
    othreLlView.setOnClickListener(null);
    othreLlView = null;
    logoutBtView.setOnClickListener(null);
    logoutBtView = null;
  }
}
