/*
 * Binds HostTypeActivity's annotated views. The constructor finds each view by id under a root
 * view and writes it into the activity's fields, and unbind sets them all back to null.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class HostTypeActivity_ViewBinding implements Unbinder {
    private HostTypeActivity target;

    public HostTypeActivity_ViewBinding(HostTypeActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    public HostTypeActivity_ViewBinding(HostTypeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
        // quoted field name is used in that error message.
        target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
        target.twoTv = Utils.findRequiredViewAsType(source, R.id.two_tv, "field 'twoTv'", TextView.class);
        target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
        target.fourTv = Utils.findRequiredViewAsType(source, R.id.four_tv, "field 'fourTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.bottomOneTv = Utils.findRequiredViewAsType(source, R.id.bottom_one_tv, "field 'bottomOneTv'", TextView.class);
        target.bottomTwoTv = Utils.findRequiredViewAsType(source, R.id.bottom_two_tv, "field 'bottomTwoTv'", TextView.class);
        target.bottomThreeTv = Utils.findRequiredViewAsType(source, R.id.bottom_three_tv, "field 'bottomThreeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HostTypeActivity target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so this binder stops holding the
        // activity.
        this.target = null;

        target.oneTv = null;
        target.twoTv = null;
        target.threeTv = null;
        target.fourTv = null;
        target.recyclerView = null;
        target.bottomOneTv = null;
        target.bottomTwoTv = null;
        target.bottomThreeTv = null;
    }
}
