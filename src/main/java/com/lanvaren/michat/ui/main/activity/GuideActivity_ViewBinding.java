/*
 * Binds GuideActivity's views from a root view. Each required view is looked up by id and cast
 * into the activity's fields, and the jump label gets a debounced click listener that calls
 * onClick. unbind reverses this by nulling the fields and the listener; it can run only once, and
 * a second call throws IllegalStateException.
 */
package com.lanvaren.michat.ui.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.click.guide.guide_lib.GuideCustomViews;
import com.lanvaren.michat.R;
import com.lanvaren.michat.weight.videoview.component.GudieView;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View jumpTvView;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // The one-argument form searches the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    target.guideCustomViews = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'guideCustomViews'", GuideCustomViews.class);
    View view;
    view = Utils.findRequiredView(source, R.id.jump_tv, "field 'jumpTv' and method 'onClick'");
    target.jumpTv = Utils.castView(view, R.id.jump_tv, "field 'jumpTv'", TextView.class);
    // Kept so that unbind can remove the click listener after the field has been cleared.
    jumpTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rootFy = Utils.findRequiredViewAsType(source, R.id.root_fy, "field 'rootFy'", FrameLayout.class);
    target.tiktokView = Utils.findRequiredViewAsType(source, R.id.tiktok_View, "field 'tiktokView'", GudieView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideCustomViews = null;
    target.jumpTv = null;
    target.rootFy = null;
    target.tiktokView = null;

    jumpTvView.setOnClickListener(null);
    jumpTvView = null;
  }
}
