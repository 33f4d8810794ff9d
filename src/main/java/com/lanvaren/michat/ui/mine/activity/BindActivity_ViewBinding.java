/*
 * Connects a BindActivity to its layout: the constructor looks up the four widgets by id, stores
 * them in the activity's fields and routes bind_bt clicks to onClick, and unbind reverses this.
 * The one-argument constructor searches the window's decor view, so it works only once the
 * activity's content view has been set.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class BindActivity_ViewBinding implements Unbinder {
  private BindActivity target;

  private View bindBtView;

  public BindActivity_ViewBinding(BindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    target.accountEt = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'accountEt'", EditText.class);
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", EditText.class);
    // The button view is also kept in bindBtView so unbind can detach its listener after the
    // activity's field is cleared.
    View view = Utils.findRequiredView(source, R.id.bind_bt, "field 'bindBt' and method 'onClick'");
    target.bindBt = Utils.castView(view, R.id.bind_bt, "field 'bindBt'", Button.class);
    bindBtView = view;
    // DebouncingOnClickListener filters rapid repeat taps on the bind button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
  }

  @Override
  public void unbind() {
    BindActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;
    target.nameEt = null;
    target.bindBt = null;
    target.phoneEt = null;

    bindBtView.setOnClickListener(null);
    bindBtView = null;
  }
}
