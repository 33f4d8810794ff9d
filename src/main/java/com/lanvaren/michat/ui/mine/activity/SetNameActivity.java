/*
 * Edits a nickname: the current name arrives in the "data" extra and fills the text field, and the
 * title bar's finish action hands the edited name back to the caller. Nothing is saved on this
 * screen, and an empty name is refused with a toast while the screen stays open.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;

/*
昵称
* */
public class SetNameActivity extends BaseActivity {

    EditText contentEt;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_nickname));
        titleBar.setRightText(getString(R.string.finish));
        // Finish returns the name under "data" with RESULT_OK; MineDataActivity uploads it on save.
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused; a name of spaces alone is still returned.
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_nick));
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("data", contentEt.getText().toString()));
                finish();
            }
        });
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // With no extra the field starts empty, since setText with null shows no text.
        contentEt.setText(getIntent().getStringExtra("data"));
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_name;
    }
}
