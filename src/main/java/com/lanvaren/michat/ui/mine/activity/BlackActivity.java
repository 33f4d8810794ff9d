/*
 * Screen listing the users on the IM blacklist, loaded from the V2TIM friendship manager into a
 * BlackAdapter when data is initialized. A long press on a row opens a confirm dialog. Confirming
 * removes that user from the IM blacklist first and, only if that succeeds, calls
 * deleteUserBackList to remove them on the app server. The row disappears only after the server
 * answers, so a failure at either step leaves it in the list and shows an error. The adapter and
 * the dialog are fields shared by these callbacks.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.BlackAdapter;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.MyDialog;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */

public class BlackActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created with the activity, so initRecycler, the load callback and the delete flow all work
     * on the same adapter instance.
     */
    BlackAdapter recommendAdapter = new BlackAdapter();
    /**
     * Holds the empty view's text widget, assigned when the empty view is inflated.
     */
    TextView noData;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_no_sw;
    }

    @Override
    protected boolean buildTitle(TitleBar mCustomToolBar) {
        mCustomToolBar.setTitleText(getString(R.string.black));
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The recycler must be set up before the request, because the callback fills this adapter.
        // If the request errors, its message is toasted and the list stays empty.
        initRecycler();
        V2TIMManager.getFriendshipManager().getBlackList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // setNewData replaces the whole list, and an empty result brings up the empty view
                // set in initRecycler.
                recommendAdapter.setNewData(v2TIMFriendInfos);
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(s);
            }
        });
    }

    void initRecycler() {
        // Vertical and not reversed, so the first user in the loaded list appears at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // The null check keeps a repeated call from inflating and attaching a second empty view.
        if (recommendAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = view.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(view);
        }
    }

    @Override
    protected void addListener() {
        // A long press on a row starts the unblock flow.
        recommendAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept in a field because the confirm listener has to cancel the dialog it sits
                // in. The user is captured at long-press time: the list may shorten meanwhile.
                final String userID = recommendAdapter.getItem(position).getUserID();
                myDialog = DialogBuilder.deleteblack(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request, so it is gone whatever the
                        // outcome.
                        myDialog.cancel();
                        // deleteFromBlackList takes a list, so the single captured id is wrapped
                        // in one.
                        List<String> userIDList = new ArrayList<>();
                        userIDList.add(userID);
                        V2TIMManager.getFriendshipManager().deleteFromBlackList(userIDList, new V2TIMSendCallback<List<V2TIMFriendOperationResult>>() {
                            @Override
                            public void onError(int i, String s) {
                                // An IM-side failure stops here: the server call is not made and
                                // the row stays.
                                ToastUtils.showToast(s);
                            }

                            @Override
                            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                                // The server is called only after the IM blacklist has dropped the
                                // user, so an IM failure never reaches the server.
                                deleteUserBackList(userID);
                            }

                            @Override
                            public void onProgress(int i) {

                            }
                        });
                    }
                });
                // Returning false reports the long press to the adapter as not consumed.
                return false;
            }
        });
    }


    /**
     * Reassigned on every long press, so it refers to the most recently built dialog.
     */
    MyDialog myDialog;

    void deleteUserBackList(String userID) {
        // The progress dialog is closed in both onFail and onNext.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .deleteUserBackList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, userID, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The row is kept on a server failure, so the list still shows the user.
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // The row is removed only after the server confirms. It is found by the
                        // user captured at the long press.
                        for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                            // The loop stops at the first match. If no row has this id, nothing is
                            // removed and the toast still shows.
                            if (recommendAdapter.getData().get(i).getUserID().equals(userID)) {
                                // The adapter's remove also notifies the RecyclerView, so the row
                                // disappears without a full reload.
                                recommendAdapter.remove(i);
                                break;
                            }
                        }
                        ToastUtils.showToast(data.msg);
                    }
                });
    }
}
