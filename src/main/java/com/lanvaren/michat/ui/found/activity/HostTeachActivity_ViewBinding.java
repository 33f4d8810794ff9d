/*
 * Binds HostTeachActivity's one ImageView from the layout id iv and clears it in unbind. The
 * lookup throws if the view is missing or is not an ImageView. Calling unbind a second time throws
 * because target has already been nulled.
 */
package com.lanvaren.michat.ui.found.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class HostTeachActivity_ViewBinding implements Unbinder {
    private HostTeachActivity target;

    public HostTeachActivity_ViewBinding(HostTeachActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source view must contain R.id.iv, since the lookup is required rather than optional.
     */
    public HostTeachActivity_ViewBinding(HostTeachActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HostTeachActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
    }
}
