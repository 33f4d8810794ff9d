/*
 * Binds the views of a VideoChatViewActivity to its fields and wires up its clicks. The
 * constructor looks up each view by id under a root view and stores it on the activity. For seven
 * of those views it installs a listener that passes the clicked view to the activity's single
 * onClick(View). unbind() undoes this by nulling the activity's fields and detaching every
 * listener it installed, so it can run only after construction and only once.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Keeps the target and each clickable view so that unbind can detach their listeners later; target
 * becomes null once unbound and marks the binding as cleared.
 */
public class VideoChatViewActivity_ViewBinding implements Unbinder {
  private VideoChatViewActivity target;

  private View followBtClick;

  private View liwuIvClick;

  private View congIvClick;

  private View oneIvClick;

  private View twoIvClick;

  private View threeIvClick;

  private View deleteIvClick;

  public VideoChatViewActivity_ViewBinding(VideoChatViewActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public VideoChatViewActivity_ViewBinding(final VideoChatViewActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type; the
    // quoted description names the field in that error.
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", TextView.class);
    View view;
    // The view is fetched once without a type, so the same instance is both cast into the field
    // and kept for detaching its listener.
    view = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt' and method 'onClick'");
    target.followBt = Utils.castView(view, R.id.follow_bt, "field 'followBt'", Button.class);
    followBtClick = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so a quick double tap reaches onClick once.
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
    view = Utils.findRequiredView(source, R.id.cong_iv, "field 'congIv' and method 'onClick'");
    target.congIv = Utils.castView(view, R.id.cong_iv, "field 'congIv'", ImageView.class);
    congIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_iv, "field 'oneIv' and method 'onClick'");
    target.oneIv = Utils.castView(view, R.id.one_iv, "field 'oneIv'", ImageView.class);
    oneIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // numView is stored as a plain View, so no cast or type check applies to it.
    target.numView = Utils.findRequiredView(source, R.id.num_view, "field 'numView'");
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.activity_video_chat_view, "field 'rootLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.two_iv, "field 'twoIv' and method 'onClick'");
    target.twoIv = Utils.castView(view, R.id.two_iv, "field 'twoIv'", ImageView.class);
    twoIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_iv, "field 'threeIv' and method 'onClick'");
    target.threeIv = Utils.castView(view, R.id.three_iv, "field 'threeIv'", ImageView.class);
    threeIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // delete_iv gets a click handler but no field on the activity, and deleteIvClick is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.delete_iv, "method 'onClick'");
    deleteIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoChatViewActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTv = null;
    target.iconIv = null;
    target.nameTv = null;
    target.fansTv = null;
    target.followBt = null;
    target.liwuIv = null;
    target.congIv = null;
    target.oneIv = null;
    target.numView = null;
    target.rootLl = null;
    target.twoIv = null;
    target.threeIv = null;

    // Removing the listeners drops their captured reference to target, so the views no longer
    // point back to the unbound activity.
    followBtClick.setOnClickListener(null);
    followBtClick = null;
    liwuIvClick.setOnClickListener(null);
    liwuIvClick = null;
    congIvClick.setOnClickListener(null);
    congIvClick = null;
    oneIvClick.setOnClickListener(null);
    oneIvClick = null;
    twoIvClick.setOnClickListener(null);
    twoIvClick = null;
    threeIvClick.setOnClickListener(null);
    threeIvClick = null;
    deleteIvClick.setOnClickListener(null);
    deleteIvClick = null;
  }
}
