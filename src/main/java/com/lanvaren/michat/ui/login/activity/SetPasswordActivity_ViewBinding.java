/*
 * Binds SetPasswordActivity's two password fields and bottomView, and sends clicks on bind_bt to
 * its no-argument onClick. A missing or wrongly typed view makes the constructor throw. unbind
 * clears the fields and the button listener and may be called only once.
 */
package com.lanvaren.michat.ui.login.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View bindBtView;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Uses the activity window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.againEt = Utils.findRequiredViewAsType(source, R.id.again_et, "field 'againEt'", EditText.class);
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.bind_bt, "method 'onClick'");
    bindBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The bound method takes no View, so the clicked view is not passed on. The debounce drops
        // repeat taps before they reach validation.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.againEt = null;
    target.bottomView = null;

    bindBtView.setOnClickListener(null);
    bindBtView = null;
  }
}
