/*
 * Binds PublishVideoActivity's text field and add image to views found under a root view, and
 * sends debounced taps on that image to the activity's onClick. The one-argument constructor uses
 * the window's decor view as the root. unbind clears the fields and the click listener, and it can
 * run only once.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  private PublishVideoActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View addIvView;

  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'addIv' and method 'onClick'");
    target.addIv = Utils.castView(view, R.id.add_iv, "field 'addIv'", ImageView.class);
    addIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
    target.addIv = null;

    addIvView.setOnClickListener(null);
    addIvView = null;
  }
}
