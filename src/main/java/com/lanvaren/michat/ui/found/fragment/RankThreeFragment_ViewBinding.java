/*
 * Binds the views of a RankThreeFragment's layout to the fragment's fields, and clears those
 * fields again. The constructor looks up each id under the given root view with Butterknife's
 * Utils.findRequiredViewAsType and stores the result on the target. That call fails if a view is
 * missing or has another type, and its message names the quoted field. unbind sets the same fields
 * to null so the fragment no longer holds the views. unbind may run only once per binding, and a
 * second call throws.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankThreeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only until unbind, which sets it to null; null therefore means the
     * bindings are already cleared.
     */
    private RankThreeFragment target;

    /**
     * source is the root view whose subtree is searched; every id listed below must exist in it,
     * or construction stops at the first missing one.
     */
    public RankThreeFragment_ViewBinding(RankThreeFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.oneIv = Utils.findRequiredViewAsType(source, R.id.one_iv, "field 'oneIv'", CircleImageView.class);
        target.oneTv = Utils.findRequiredViewAsType(source, R.id.one_tv, "field 'oneTv'", TextView.class);
        target.oneFenshu = Utils.findRequiredViewAsType(source, R.id.one_fenshu, "field 'oneFenshu'", TextView.class);
        target.oneLl = Utils.findRequiredViewAsType(source, R.id.one_ll, "field 'oneLl'", LinearLayout.class);
        target.twoIv = Utils.findRequiredViewAsType(source, R.id.two_iv, "field 'twoIv'", CircleImageView.class);
        target.twoName = Utils.findRequiredViewAsType(source, R.id.two_name, "field 'twoName'", TextView.class);
        target.twoNum = Utils.findRequiredViewAsType(source, R.id.two_num, "field 'twoNum'", TextView.class);
        target.twoLl = Utils.findRequiredViewAsType(source, R.id.two_ll, "field 'twoLl'", LinearLayout.class);
        target.threeIv = Utils.findRequiredViewAsType(source, R.id.three_iv, "field 'threeIv'", CircleImageView.class);
        target.threeTv = Utils.findRequiredViewAsType(source, R.id.three_tv, "field 'threeTv'", TextView.class);
        target.threeNum = Utils.findRequiredViewAsType(source, R.id.three_num, "field 'threeNum'", TextView.class);
        target.threeLl = Utils.findRequiredViewAsType(source, R.id.three_ll, "field 'threeLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RankThreeFragment target = this.target;
        // Guards against a second unbind, since the fields were already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's reference is cleared before the views, so a failure part way through still
        // leaves the binding marked as cleared.
        this.target = null;

        target.recyclerView = null;
        target.oneIv = null;
        target.oneTv = null;
        target.oneFenshu = null;
        target.oneLl = null;
        target.twoIv = null;
        target.twoName = null;
        target.twoNum = null;
        target.twoLl = null;
        target.threeIv = null;
        target.threeTv = null;
        target.threeNum = null;
        target.threeLl = null;
    }
}
