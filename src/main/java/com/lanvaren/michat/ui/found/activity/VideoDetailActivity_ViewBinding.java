/*
 * Wires the views of VideoDetailActivity to its fields and click handler, and undoes that wiring
 * on unbind. The constructor looks up each view by id in the given root and casts it to the
 * field's type. For the five clickable ids it also sets a DebouncingOnClickListener that forwards
 * to target.onClick. unbind nulls the fields and removes those listeners.
 */
package com.lanvaren.michat.ui.found.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;
import com.lanvaren.michat.weight.videoview.component.DetailView;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  private VideoDetailActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener; share_ll has no field in the
   * activity, so shareLlClick is the only reference to it.
   */
  private View iconIvClick;

  private View followBtClick;

  private View zanIvClick;

  private View liwuIvClick;

  private View shareLlClick;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, and the quoted
    // string names the field in that error.
    target.tiktokView = Utils.findRequiredViewAsType(source, R.id.tiktok_View, "field 'tiktokView'", DetailView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.statusView = Utils.findRequiredView(source, R.id.status_view, "field 'statusView'");
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.cotnentTv = Utils.findRequiredViewAsType(source, R.id.cotnent_tv, "field 'cotnentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.icon_iv, "field 'iconIv'", CircleImageView.class);
    iconIvClick = view;
    // The debouncing listener drops a click that arrives before clicks are re-enabled after the
    // previous one, so a fast double tap on like or follow sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt' and method 'onClick'");
    target.followBt = Utils.castView(view, R.id.follow_bt, "field 'followBt'", Button.class);
    followBtClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rootFy = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootFy'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.zan_iv, "field 'zanIv' and method 'onClick'");
    target.zanIv = Utils.castView(view, R.id.zan_iv, "field 'zanIv'", ImageView.class);
    zanIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.liwu_iv, "field 'liwuIv' and method 'onClick'");
    target.liwuIv = Utils.castView(view, R.id.liwu_iv, "field 'liwuIv'", ImageView.class);
    liwuIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numView = Utils.findRequiredView(source, R.id.num_view, "field 'numView'");
    // share_ll is bound only for its click; its id reaches the same onClick switch as the other
    // views.
    view = Utils.findRequiredView(source, R.id.share_ll, "method 'onClick'");
    shareLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind trips this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references, and the removals below stop the
    // views forwarding clicks to a target whose bindings are gone.
    target.tiktokView = null;
    target.nameTv = null;
    target.statusView = null;
    target.statusTv = null;
    target.cotnentTv = null;
    target.iconIv = null;
    target.followBt = null;
    target.rootFy = null;
    target.zanIv = null;
    target.liwuIv = null;
    target.numView = null;

    iconIvClick.setOnClickListener(null);
    iconIvClick = null;
    followBtClick.setOnClickListener(null);
    followBtClick = null;
    zanIvClick.setOnClickListener(null);
    zanIvClick = null;
    liwuIvClick.setOnClickListener(null);
    liwuIvClick = null;
    shareLlClick.setOnClickListener(null);
    shareLlClick = null;
  }
}
