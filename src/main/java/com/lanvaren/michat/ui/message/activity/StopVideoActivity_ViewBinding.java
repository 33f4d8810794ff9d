/*
 * Butter Knife binding for StopVideoActivity. It fills ten view fields, including the rating bar
 * and the tag list. Four views send clicks to onClick(View): follow_bt, back_iv_, jubao_tv and
 * submit_bt. Each passes the clicked view, so the id switch in onClick picks the action. unbind
 * nulls every field, removes each click listener and refuses a second call.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

import de.hdodenhof.circleimageview.CircleImageView;

import per.wsj.library.AndRatingBar;

public class StopVideoActivity_ViewBinding implements Unbinder {
  private StopVideoActivity target;

  private View followBtView;

  private View backIvView;

  private View jubaoTvView;

  private View submitBtView;

  public StopVideoActivity_ViewBinding(StopVideoActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public StopVideoActivity_ViewBinding(final StopVideoActivity target, View source) {
    this.target = target;

    target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    // follow_bt is found once as a View and then cast, because it is both a field and a click
    // target.
    View view = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt' and method 'onClick'");
    target.followBt = Utils.castView(view, R.id.follow_bt, "field 'followBt'", Button.class);
    followBtView = view;
    // Butter Knife's debouncing listener drops quick repeat taps. This matters here because each
    // tap on follow or submit sends a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so its id selects the branch in onClick.
        target.onClick(p0);
      }
    });
    target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
    target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
    target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
    target.fourTv = Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'fourTv'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", AndRatingBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The local view variable is reused for each click-only view. Each view is also kept in a
    // field so that unbind can reach it.
    view = Utils.findRequiredView(source, R.id.back_iv_, "method 'onClick'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jubao_tv, "method 'onClick'");
    jubaoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_bt, "method 'onClick'");
    submitBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StopVideoActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgIv = null;
    target.iconIv = null;
    target.nameTv = null;
    target.followBt = null;
    target.oneTv = null;
    target.twoTv = null;
    target.threeTv = null;
    target.fourTv = null;
    target.start = null;
    target.recyclerView = null;

    // Each listener is removed so the views no longer hold the anonymous listeners that refer to
    // the activity.
    followBtView.setOnClickListener(null);
    followBtView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
    jubaoTvView.setOnClickListener(null);
    jubaoTvView = null;
    submitBtView.setOnClickListener(null);
    submitBtView = null;
  }
}
