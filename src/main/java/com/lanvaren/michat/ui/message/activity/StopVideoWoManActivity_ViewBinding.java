/*
 * Binds the views of StopVideoWoManActivity. It looks up each required id under a root view, casts
 * it and stores it in the activity's field. The follow button, back icon and report text each get
 * a debounced click listener that forwards to the activity's single onClick. unbind reverses all
 * of this and may run only once, so construction must come after the layout is set and before any
 * unbind.
 */
package com.lanvaren.michat.ui.message.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StopVideoWoManActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private StopVideoWoManActivity target;

    /**
     * These view references are kept only so unbind can detach their listeners; the back and
     * report views have no field in the activity.
     */
    private View followBtView;
    private View backIvView;
    private View jubaoTvView;

    public StopVideoWoManActivity_ViewBinding(StopVideoWoManActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public StopVideoWoManActivity_ViewBinding(final StopVideoWoManActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.bgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'bgIv'", ImageView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", CircleImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
        View view;
        // The follow button is both a field and a click target, so it is looked up once, cast for
        // the field, and the raw view is kept for the listener.
        view = Utils.findRequiredView(source, R.id.follow_bt, "field 'followBt' and method 'onClick'");
        target.followBt = Utils.castView(view, R.id.follow_bt, "field 'followBt'", Button.class);
        followBtView = view;
        // The debounced listener passes the clicked view on, and onClick then switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
        target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
        target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
        target.fourTv = Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'fourTv'", TextView.class);
        // The back icon and report text are click targets only, so no activity field is assigned.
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
    }

    @Override
    public void unbind() {
        StopVideoWoManActivity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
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

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer reference it after unbind.
        followBtView.setOnClickListener(null);
        followBtView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
        jubaoTvView.setOnClickListener(null);
        jubaoTvView = null;
    }
}
