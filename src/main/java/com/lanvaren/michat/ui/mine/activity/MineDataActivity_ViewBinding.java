/*
 * Connects a MineDataActivity to its layout. Each required view is looked up by id under a root
 * view, cast where a type is needed, and stored in the activity's field. The icon, name row, sign
 * row and save button get debounced click listeners that all call the activity's single onClick.
 * The views that carry listeners are kept here so unbind can detach them, and unbind then empties
 * the activity's fields. A binding can be released only once.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;

public class MineDataActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks a binding that was already
   * released.
   */
  private MineDataActivity target;

  private View iconIvView;

  private View nameLlView;

  private View signLlView;

  private View saveBtView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public MineDataActivity_ViewBinding(MineDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MineDataActivity_ViewBinding(final MineDataActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw at bind time, with the quoted description naming the
    // field or method that needed it. Without this, the failure would show up later as a null
    // field.
    view = Utils.findRequiredView(source, R.id.icon_iv, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.icon_iv, "field 'iconIv'", QMUIRadiusImageView.class);
    iconIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.sign_tv, "field 'signTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ageLl = Utils.findRequiredViewAsType(source, R.id.age_ll, "field 'ageLl'", LinearLayout.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
    target.ageView = Utils.findRequiredView(source, R.id.age_view, "field 'ageView'");
    target.higLl = Utils.findRequiredViewAsType(source, R.id.hig_ll, "field 'higLl'", LinearLayout.class);
    target.higView = Utils.findRequiredView(source, R.id.hig_view, "field 'higView'");
    target.heigTv = Utils.findRequiredViewAsType(source, R.id.heih_tv, "field 'heigTv'", TextView.class);
    // The name and sign rows and the save button only receive clicks, so they are stored here for
    // unbind and not in the activity.
    view = Utils.findRequiredView(source, R.id.name_ll, "method 'onClick'");
    nameLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_ll, "method 'onClick'");
    signLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_bt, "method 'onClick'");
    saveBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineDataActivity target = this.target;
    // A second unbind fails here because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.nameTv = null;
    target.sexTv = null;
    target.signTv = null;
    target.recyclerView = null;
    target.ageLl = null;
    target.ageTv = null;
    target.ageView = null;
    target.higLl = null;
    target.higView = null;
    target.heigTv = null;

    // Removing each listener drops the anonymous listener's reference to the activity, even if a
    // view outlives the activity.
    iconIvView.setOnClickListener(null);
    iconIvView = null;
    nameLlView.setOnClickListener(null);
    nameLlView = null;
    signLlView.setOnClickListener(null);
    signLlView = null;
    saveBtView.setOnClickListener(null);
    saveBtView = null;
  }
}
