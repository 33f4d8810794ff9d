/*
 * Binds a HomePageActivity's view fields and click handlers to the views of its layout, and
 * detaches them again. The constructor looks up twenty typed views and assigns them straight into
 * the activity's fields. It then finds six clickable views and gives each one a debouncing
 * listener that forwards to the same target.onClick. Those six views are kept here so that unbind
 * can remove their listeners. unbind must run after construction and only once, because a second
 * call throws.
 */
package com.lanvaren.michat.ui.found.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.lanvaren.michat.R;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.youth.banner.Banner;

import per.wsj.library.AndRatingBar;

public class HomePageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value is what marks the binding as already cleared.
     */
    private HomePageActivity target;

    /**
     * These six views are never written into the activity; they are held only so unbind can clear
     * their listeners.
     */
    private View followLlClick;
    private View copyTvClick;
    private View backIvClick;
    private View chatLlClick;
    private View videoLlClick;
    private View moreIvClick;

    /**
     * Looks views up under the window's decor view, so the activity's content view must already be
     * set when this runs.
     */
    public HomePageActivity_ViewBinding(HomePageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listeners below capture it.
     */
    public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is of
        // another class, and the quoted field name appears in that error.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", QMUICollapsingTopBarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingScaleTabLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
        target.followTv = Utils.findRequiredViewAsType(source, R.id.follow_tv, "field 'followTv'", TextView.class);
        target.followIv = Utils.findRequiredViewAsType(source, R.id.follow_iv, "field 'followIv'", ImageView.class);
        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", AndRatingBar.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        target.renzhengTv = Utils.findRequiredViewAsType(source, R.id.renzheng_tv, "field 'renzhengTv'", TextView.class);
        target.zaixianTv = Utils.findRequiredViewAsType(source, R.id.zaixian_tv, "field 'zaixianTv'", TextView.class);
        target.leaveTv = Utils.findRequiredViewAsType(source, R.id.leave_tv, "field 'leaveTv'", TextView.class);
        target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        target.priceLl = Utils.findRequiredViewAsType(source, R.id.price_ll, "field 'priceLl'", LinearLayout.class);
        target.ageHighLl = Utils.findRequiredViewAsType(source, R.id.age_high_ll, "field 'ageHighLl'", LinearLayout.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
        // The field highTv is bound to the id higt_tv, so a rename on either side must keep the
        // two in step.
        target.highTv = Utils.findRequiredViewAsType(source, R.id.higt_tv, "field 'highTv'", TextView.class);
        // All six click handlers call the same target.onClick, so the activity has to tell them
        // apart by the id of the view it receives.
        followLlClick = Utils.findRequiredView(source, R.id.follow_ll, "method 'onClick'");
        // DebouncingOnClickListener drops a second click that arrives before its posted re-enable
        // runs, so a fast double tap reaches onClick once.
        followLlClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        copyTvClick = Utils.findRequiredView(source, R.id.copy_tv, "method 'onClick'");
        copyTvClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id here is back_iv_, with the trailing underscore, and the layout must use the same
        // id.
        backIvClick = Utils.findRequiredView(source, R.id.back_iv_, "method 'onClick'");
        backIvClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        chatLlClick = Utils.findRequiredView(source, R.id.chat_ll, "method 'onClick'");
        chatLlClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        videoLlClick = Utils.findRequiredView(source, R.id.video_ll, "method 'onClick'");
        videoLlClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        moreIvClick = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
        moreIvClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field to a local and clears it before anything else, so a repeated unbind
        // fails at the check instead of nulling fields twice.
        HomePageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views so the view tree can be collected after
        // unbind.
        target.mBanner = null;
        target.topbar = null;
        target.toolbarLayout = null;
        target.tabLayout = null;
        target.appBar = null;
        target.viewPager = null;
        target.topLl = null;
        target.followTv = null;
        target.followIv = null;
        target.start = null;
        target.nameTv = null;
        target.renzhengTv = null;
        target.zaixianTv = null;
        target.leaveTv = null;
        target.idTv = null;
        target.priceTv = null;
        target.priceLl = null;
        target.ageHighLl = null;
        target.ageTv = null;
        target.highTv = null;

        // Each listener captures the activity, so clearing it stops the views from keeping the
        // activity reachable.
        followLlClick.setOnClickListener(null);
        followLlClick = null;
        copyTvClick.setOnClickListener(null);
        copyTvClick = null;
        backIvClick.setOnClickListener(null);
        backIvClick = null;
        chatLlClick.setOnClickListener(null);
        chatLlClick = null;
        videoLlClick.setOnClickListener(null);
        videoLlClick = null;
        moreIvClick.setOnClickListener(null);
        moreIvClick = null;
    }
}
