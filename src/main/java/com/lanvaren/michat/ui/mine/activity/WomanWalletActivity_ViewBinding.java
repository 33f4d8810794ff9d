/*
 * Binds a WomanWalletActivity's views and click handlers from its layout, and clears them again on
 * unbind. The constructor looks up each required view by id under the source view and stores the
 * ones the activity keeps as fields on the activity. It routes clicks on six views to the
 * activity's single onClick method. It keeps its own references to those six clicked views so that
 * unbind can detach their listeners. Unbind can run only once, because a second call throws
 * IllegalStateException.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class WomanWalletActivity_ViewBinding implements Unbinder {
  private WomanWalletActivity target;

  private View payBtView;

  private View backIvView;

  private View bindTvView;

  private View topUpBtView;

  private View xieyiTvView;

  private View leftMingxiView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public WomanWalletActivity_ViewBinding(WomanWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WomanWalletActivity_ViewBinding(final WomanWalletActivity target, View source) {
    this.target = target;

    target.topWalletView = Utils.findRequiredView(source, R.id.top_wallet_view, "field 'topWalletView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.leftBalanceTv = Utils.findRequiredViewAsType(source, R.id.left_balance_tv, "field 'leftBalanceTv'", TextView.class);
    target.rightBalanceTv = Utils.findRequiredViewAsType(source, R.id.right_balance_tv, "field 'rightBalanceTv'", TextView.class);
    View view;
    // The pay button is looked up once and used twice: it is cast into payBt and also given a
    // listener. The description string names both uses for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.pay_bt, "field 'payBt' and method 'onClick'");
    target.payBt = Utils.castView(view, R.id.pay_bt, "field 'payBt'", Button.class);
    payBtView = view;
    // Every listener forwards to the same target.onClick, so the activity tells the six views
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rootLl = Utils.findRequiredViewAsType(source, R.id.root_ll, "field 'rootLl'", LinearLayout.class);
    // The back, bind, top-up, xieyi and left_mingxi views get no field on the activity. Only their
    // listener is bound, and each view is kept here solely so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_tv, "method 'onClick'");
    bindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_up_bt, "method 'onClick'");
    topUpBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi_tv, "method 'onClick'");
    xieyiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_mingxi, "method 'onClick'");
    leftMingxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WomanWalletActivity target = this.target;
    // Because target is set to null first, a second unbind fails here instead of clearing an
    // activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topWalletView = null;
    target.recyclerView = null;
    target.leftBalanceTv = null;
    target.rightBalanceTv = null;
    target.payBt = null;
    target.rootLl = null;

    // Each listener is removed before its view reference is dropped, so the views stop holding the
    // anonymous listeners, which in turn hold the activity.
    payBtView.setOnClickListener(null);
    payBtView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    bindTvView.setOnClickListener(null);
    bindTvView = null;
    topUpBtView.setOnClickListener(null);
    topUpBtView = null;
    xieyiTvView.setOnClickListener(null);
    xieyiTvView = null;
    leftMingxiView.setOnClickListener(null);
    leftMingxiView = null;
  }
}
