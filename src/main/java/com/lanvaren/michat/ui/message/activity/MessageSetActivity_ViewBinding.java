/*
 * Butter Knife binding for MessageSetActivity. The constructor finds seven required views by id
 * and writes them into the activity's fields. It also sends clicks on the report row, jubao_rl, to
 * onClick through a debouncing listener. unbind nulls the fields, removes the click listener, and
 * refuses to run a second time.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;
import com.suke.widget.SwitchButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageSetActivity_ViewBinding implements Unbinder {
  private MessageSetActivity target;

  private View jubaoRlView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set when this
   * runs.
   */
  public MessageSetActivity_ViewBinding(MessageSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageSetActivity_ViewBinding(final MessageSetActivity target, View source) {
    this.target = target;

    target.oneSb = Utils.findRequiredViewAsType(source, R.id.one_sb, "field 'oneSb'", SwitchButton.class);
    target.twoSb = Utils.findRequiredViewAsType(source, R.id.two_sb, "field 'twoSb'", SwitchButton.class);
    target.threeSb = Utils.findRequiredViewAsType(source, R.id.three_sb, "field 'threeSb'", SwitchButton.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.line_tv, "field 'lineTv'", TextView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    // The report row has no field in the activity. It is kept here only so that unbind can remove
    // its listener.
    View view = Utils.findRequiredView(source, R.id.jubao_rl, "method 'onClick'");
    jubaoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageSetActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oneSb = null;
    target.twoSb = null;
    target.threeSb = null;
    target.iconIv = null;
    target.nameTv = null;
    target.lineTv = null;
    target.cityTv = null;

    jubaoRlView.setOnClickListener(null);
    jubaoRlView = null;
  }
}
