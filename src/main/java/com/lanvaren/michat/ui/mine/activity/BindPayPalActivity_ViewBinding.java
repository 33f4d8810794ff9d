/*
 * Looks up content_et in the given view and stores it in the activity's contentEt field, then
 * clears that field again on unbind. A second unbind throws because the target reference is
 * already null.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class BindPayPalActivity_ViewBinding implements Unbinder {
  private BindPayPalActivity target;

  public BindPayPalActivity_ViewBinding(BindPayPalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPayPalActivity_ViewBinding(BindPayPalActivity target, View source) {
    this.target = target;

    // The lookup fails at bind time if the layout lacks content_et or if that view is not an
    // EditText.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
  }

  @Override
  public void unbind() {
    BindPayPalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
  }
}
