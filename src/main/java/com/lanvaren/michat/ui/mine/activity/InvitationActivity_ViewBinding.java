/*
 * Connects InvitationActivity's annotated fields and click handler to its layout in the Butter
 * Knife style. The constructor finds each required view under the source root and assigns it to
 * the activity's fields. It sends clicks on bind_tv, get_vt and invitaiton through
 * DebouncingOnClickListener to the single onClick method. The three clickable views are kept in
 * fields so unbind can detach their listeners and clear every reference.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  private View bindTvView;

  private View getVtView;

  private View invitationView;

  public InvitationActivity_ViewBinding(InvitationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
    target.peopleTv = Utils.findRequiredViewAsType(source, R.id.people_tv, "field 'peopleTv'", TextView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.money_tv, "field 'moneyTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    // bind_tv is both a field and a click target, so it is looked up once, cast into the field and
    // kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.bind_tv, "field 'bindTv' and method 'onClick'");
    target.bindTv = Utils.castView(view, R.id.bind_tv, "field 'bindTv'", TextView.class);
    bindTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    // get_vt and invitaiton have no field of their own; only their views are kept, so their
    // listeners can be removed later.
    view = Utils.findRequiredView(source, R.id.get_vt, "method 'onClick'");
    getVtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invitaiton, "method 'onClick'");
    invitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of touching views
    // that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceTv = null;
    target.peopleTv = null;
    target.moneyTv = null;
    target.statusTv = null;
    target.bindTv = null;
    target.contentTv = null;

    bindTvView.setOnClickListener(null);
    bindTvView = null;
    getVtView.setOnClickListener(null);
    getVtView = null;
    invitationView.setOnClickListener(null);
    invitationView = null;
  }
}
