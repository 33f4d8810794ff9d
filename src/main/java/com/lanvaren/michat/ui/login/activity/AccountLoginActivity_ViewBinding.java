/*
 * Butter Knife binder for AccountLoginActivity. The constructor finds the three input views and
 * assigns them to the activity's fields. It also finds the five clickable views and routes each
 * one to the activity's single onClick method, which switches on the view id. The binder keeps its
 * own references to the clickables so that unbind can remove their listeners. unbind clears both
 * sets and can run only once.
 */
package com.lanvaren.michat.ui.login.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvaren.michat.R;

public class AccountLoginActivity_ViewBinding implements Unbinder {
    private AccountLoginActivity target;

    private View getCodeBtView;
    private View forgetTvView;
    private View codeBtView;
    private View serviceTvView;
    private View privacyTvView;

    public AccountLoginActivity_ViewBinding(AccountLoginActivity target) {
        // Using the decor view as the source lets the lookups find ids anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public AccountLoginActivity_ViewBinding(final AccountLoginActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description if the id is missing or the view
        // has the wrong type, so a layout without one of these ids breaks binding.
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'passwordEt'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.get_code_bt, "method 'onClick'");
        getCodeBtView = view;
        // The debouncing listener drops a repeat click that arrives before the earlier one has
        // been handled, so a quick double tap on the login button does not start login twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_tv, "method 'onClick'");
        forgetTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code_bt, "method 'onClick'");
        codeBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_tv, "method 'onClick'");
        serviceTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onClick'");
        privacyTvView = view;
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
        // target is set to null right after this check, so a second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phoneEt = null;
        target.passwordEt = null;
        target.checkBox = null;

        // Removing each listener drops the views' references to the activity, which the anonymous
        // listeners captured.
        getCodeBtView.setOnClickListener(null);
        getCodeBtView = null;
        forgetTvView.setOnClickListener(null);
        forgetTvView = null;
        codeBtView.setOnClickListener(null);
        codeBtView = null;
        serviceTvView.setOnClickListener(null);
        serviceTvView = null;
        privacyTvView.setOnClickListener(null);
        privacyTvView = null;
    }
}
