/*
 * Loads the cooperation options from getTogeTherInfo when the screen opens and shows them in a
 * vertical list, where a tap marks the tapped row as the only selected one through its isExpand
 * flag. On submit, the ti_content of the selected row and the phone entered are sent with
 * saveUserTogether, along with the user id, token and language. The isExpand flags on the
 * adapter's rows are the only selection state, shared between the click listener and submit.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.HeZuoAdapter;
import com.lanvaren.michat.ui.mine.bean.HeZuoBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

/**
 * 合作: pick one of the server's cooperation types (the row with isExpand), leave a phone number and
 * submit; the chosen row's text is sent as the content.
 */
public class HeZuoActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tel_et)
    EditText telEt;
    /**
     * Holds the options; its rows carry the selection flag that submit reads.
     */
    HeZuoAdapter recommendAdapter = new HeZuoAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hezuo;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_hezuo));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // The list is fetched once; if that fails it stays empty and submit never finds a
        // selection.
        getData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void addListener() {
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the tapped one keeps at most one row
                // selected, and notifyDataSetChanged redraws all rows so the old selection loses
                // its mark.
                for (HeZuoBean.DataBean item : recommendAdapter.getData()) {
                    item.isExpand = false;
                }
                recommendAdapter.getItem(position).isExpand = true;
                recommendAdapter.notifyDataSetChanged();
            }
        });
    }

    void getData() {
        APPApi.getHttpService().getTogeTherInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HeZuoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Only the error is shown; this screen offers no retry.
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(HeZuoBean data) {
                        // Replacing the list drops any earlier selection along with its rows.
                        recommendAdapter.setNewData(data.data);
                    }
                });
    }

    @OnClick(R.id.submit_bt)
    public void onClick(View view) {
        String content = "";
        // Takes the ti_content of the flagged row; with no flagged row, content stays empty.
        for (HeZuoBean.DataBean item : recommendAdapter.getData()) {
            if (item.isExpand) {
                content = item.ti_content;
            }
        }
        // A selected row whose text is empty counts as no selection.
        if (content.isEmpty()) {
            ToastUtils.showToast(getString(R.string.mine_please_select_hezuo));
            return;
        }
        // The phone is checked untrimmed, so spaces alone pass.
        if (TextUtils.isEmpty(telEt.getText().toString())) {
            ToastUtils.showToast(getString(R.string.please_input_phone));
            return;
        }
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // Unlike the multipart screens, these fields go as plain strings.
        APPApi.getHttpService().saveUserTogether(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                content, telEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        // Success dismisses the dialog, toasts the server's message and closes the
                        // screen.
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        finish();
                    }
                });
    }
}
