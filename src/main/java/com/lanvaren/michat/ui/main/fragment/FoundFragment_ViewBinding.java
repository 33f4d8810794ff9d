/*
 * Connects FoundFragment to its inflated layout. The constructor looks up the pager, city label
 * and tab strip, and wires three clickable views to target.onClick; unbind reverses all of it.
 * Because unbind sets the target's view fields to null, FoundFragment's event handlers check those
 * fields before using them.
 */
package com.lanvaren.michat.ui.main.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  /**
   * Kept so that unbind can remove the listeners set on these views.
   */
  private View locationLlView;
  private View searchIvView;
  private View jiangbeiIvView;

  public FoundFragment_ViewBinding(final FoundFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout mismatch fails here at binding time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingScaleTabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.location_ll, "method 'onClick'");
    locationLlView = view;
    // The listener passes the clicked view itself, so onClick tells the three sources apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'onClick'");
    searchIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiangbei_iv, "method 'onClick'");
    jiangbeiIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FoundFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.locationTv = null;
    target.tabLayout = null;

    // Removing the listeners means these views no longer hold the anonymous listeners that
    // reference the fragment.
    locationLlView.setOnClickListener(null);
    locationLlView = null;
    searchIvView.setOnClickListener(null);
    searchIvView = null;
    jiangbeiIvView.setOnClickListener(null);
    jiangbeiIvView = null;
  }
}
