package com.lanvaren.michat.ui.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

/**
 * Wires AccountLoginActivity's fields and click handlers. Each clicked view is kept in a field so
 * that unbind can detach its listener.
 */
public class AccountLoginActivity_ViewBinding implements Unbinder {
    private AccountLoginActivity target;

    private View view7f0901ac;
    private View view7f0901a1;
    private View view7f0900f6;
    private View view7f090408;
    private View view7f09035f;

    public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The findRequired calls throw if an id is missing from the layout. The message names the
     * field or method that needed it.
     */
    public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
        this.target = target;

        View view;
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.get_code_bt, "method 'onClick'");
        view7f0901ac = view;
        // The debouncing listener ignores further clicks on bound views until the current click is
        // handled, so a double tap sends one login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_tv, "method 'onClick'");
        view7f0901a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code_bt, "method 'onClick'");
        view7f0900f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_tv, "method 'onClick'");
        view7f090408 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
        view7f09035f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountLoginActivity target = this.target;
        // Unbinding works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneEt = null;
        target.passwordEt = null;
        target.checkBox = null;

        // Clearing the listeners stops the views from keeping the activity reachable after unbind.
        view7f0901ac.setOnClickListener(null);
        view7f0901ac = null;
        view7f0901a1.setOnClickListener(null);
        view7f0901a1 = null;
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
        view7f090408.setOnClickListener(null);
        view7f090408 = null;
        view7f09035f.setOnClickListener(null);
        view7f09035f = null;
    }
}
