/*
 * Shows the signed-in user's list of greeting texts and lets them pick one as default, add a new
 * one, or delete one. initView attaches the adapter, loads the list through setData and builds the
 * add dialog. Taps only move the local us_default mark; the save button sends the marked id, and
 * on success getUserInfo replaces MyApplication.CurrentUser. Every request sends the user id and
 * token taken from MyApplication.CurrentUser, plus the current app language string. Adding a
 * greeting reloads the whole list from the server rather than inserting it locally.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.HiSetAdapter;
import com.lanvaren.michat.ui.mine.bean.HelloBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.MyDialog;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

public class HiSetActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created with the activity, so the listeners set in addListener and the list attached in
     * initView work on the same instance and the same data list.
     */
    HiSetAdapter hiSetAdapter = new HiSetAdapter();
    /**
     * Each long press replaces this with a new confirmation dialog, so the confirm handler below
     * always cancels the one it belongs to.
     */
    MyDialog deleteDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_set;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.set_hi_title));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void addListener() {
        hiSetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // "0" marks the selected default greeting, "1" all others
                for (HelloBean.DataBean dataBean : hiSetAdapter.getData()) {
                    // Every row is cleared before one is marked, so at most one item holds "0".
                    // For example, with three items and a tap on position 1, the flags become
                    // "1","0","1".
                    dataBean.us_default = "1";
                }
                hiSetAdapter.getItem(position).us_default = "0";
                // A full refresh is needed because any row, not only the tapped one, may have lost
                // its mark.
                hiSetAdapter.notifyDataSetChanged();
            }
        });
        hiSetAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The greeting is captured at long-press time by its id, which the reply uses to
                // find its row again: the list may be reloaded or shortened meanwhile.
                final String us_id = hiSetAdapter.getItem(position).us_id;
                deleteDialog = DialogBuilder.deleteHi(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is closed before the request starts, so a second tap cannot
                        // send the delete twice through this dialog.
                        deleteDialog.cancel();
                        deleteUserSayHello(us_id);
                    }
                });
                // Consumed, so lifting the finger does not also tap the row.
                return true;
            }
        });
    }

    void deleteUserSayHello(String us_id) {
        // The progress dialog is shown before the request, and both callbacks below cancel it.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .deleteUserSayHello(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, us_id, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        for (int i = 0; i < hiSetAdapter.getData().size(); i++) {
                            // The search stops at the first matching id. If no row matches, the
                            // list is left unchanged, but the toast still shows.
                            if (hiSetAdapter.getData().get(i).us_id.equals(us_id)) {
                                hiSetAdapter.remove(i);
                                break;
                            }
                        }
                        RefreshDialog.getInstance().cancleShow();
                        // The message text comes from the server reply, not from local resources.
                        ToastUtils.showToast(data.msg);
                    }
                });
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(hiSetAdapter);
        // setData and initDialog run here, so the list request starts as soon as the view is
        // ready. contentEt and myDialog also exist before any click on add_ll can reach them.
        setData();
        initDialog();
    }

    /**
     * Both fields stay null until initDialog runs from initView, so the add button and
     * saveUserSayHello depend on that order.
     */
    EditText contentEt;
    MyDialog myDialog;

    void initDialog() {
        View view = View.inflate(mContext, R.layout.dialog_hi_set, null);
        contentEt = view.findViewById(R.id.content_et);
        Button sureBt = view.findViewById(R.id.sure_bt);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.cancel();
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty rejects only zero-length text. Text made only of spaces passes and is
                // sent.
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_content));
                    return;
                }
                // The request reads contentEt when it is built, so the dialog can close right
                // after without waiting for the server reply.
                saveUserSayHello();
                myDialog.cancel();

            }
        });

        // The dialog opens at the bottom of the screen and can be dismissed with the back key or
        // by touching outside it.
        myDialog = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.BOTTOM);
        myDialog.setCancelable(true);
        myDialog.setCanceledOnTouchOutside(true);
    }


    void setData() {
        APPApi.getHttpService()
                .getUserSayHello(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<HelloBean>getApiTransformer())
                .compose(XApi.<HelloBean>getScheduler())
                .subscribe(new ApiSubscriber<HelloBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(HelloBean data) {
                        // setNewData replaces the whole list, so a default picked locally but not
                        // yet saved is lost on every reload.
                        hiSetAdapter.setNewData(data.data);
                    }

                });
    }

    @OnClick({R.id.add_ll, R.id.save_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_bt:
                String us_id = "";
                // The loop does not stop at the first match and keeps the last "0" it finds. The
                // click handler leaves at most one, so which one it picks does not matter.
                for (HelloBean.DataBean dataBean : hiSetAdapter.getData()) {
                    if (dataBean.us_default.equals("0")) {
                        us_id = dataBean.us_id;
                    }
                }
                // us_id is still empty when nothing is marked or the list is empty, so no request
                // is sent.
                if (TextUtils.isEmpty(us_id)) {
                    ToastUtils.showToast(getString(R.string.please_select_hello));
                    return;
                }
                saveUserSayHelloDefault(us_id);
                break;
            case R.id.add_ll:
                // The same dialog is reused for every add, so its old text is cleared first.
                contentEt.setText("");
                myDialog.show();
                break;

        }
    }


    void saveUserSayHelloDefault(String us_id) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveUserSayHelloDefault(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, us_id, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // Once the default is saved, the user profile is fetched again so
                        // CurrentUser reflects the change.
                        getUserInfo();
                    }
                });
    }

    void getUserInfo() {
        APPApi.getHttpService()
                .getUserInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<UserBean>getApiTransformer())
                .compose(XApi.<UserBean>getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    public void onNext(UserBean data) {
                        // This replaces the shared user object, so every later request in the app
                        // uses the id and token from this reply.
                        MyApplication.CurrentUser = data.data.userInfo;
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }


    void saveUserSayHello() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveUserSayHello(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, contentEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // The list is reloaded, not added to locally, so the new row carries the
                        // server's us_id, which delete and save need.
                        setData();
                    }
                });
    }


}
