/*
 * Binds VideoComeActivity's avatar, background and two name views, and routes clicks on guaduan_ll
 * and jieting_ll to its onClick(View), which picks the action from the view id. unbind() nulls
 * those four fields, detaches both listeners and throws if it is called a second time.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;

public class VideoComeActivity_ViewBinding implements Unbinder {
  private VideoComeActivity target;

  /**
   * These views have no fields on the activity; they are kept here only so that unbind can clear
   * their listeners.
   */
  private View guaduanLlClick;

  private View jietingLlClick;

  public VideoComeActivity_ViewBinding(VideoComeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoComeActivity_ViewBinding(final VideoComeActivity target, View source) {
    this.target = target;

    target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
    // The view at icon_iv must be a QMUIRadiusImageView to match the activity's field; any other
    // view type makes the lookup throw.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", QMUIRadiusImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.nameTwoTv = Utils.findRequiredViewAsType(source, R.id.name_two_tv, "field 'nameTwoTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.guaduan_ll, "method 'onClick'");
    guaduanLlClick = view;
    // Clicks are debounced, so a quick double tap on either button reaches onClick once and cannot
    // both accept and reject.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jieting_ll, "method 'onClick'");
    jietingLlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoComeActivity target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgIv = null;
    target.iconIv = null;
    target.nameTv = null;
    target.nameTwoTv = null;

    guaduanLlClick.setOnClickListener(null);
    guaduanLlClick = null;
    jietingLlClick.setOnClickListener(null);
    jietingLlClick = null;
  }
}
