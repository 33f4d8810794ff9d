/*
 * Lists PiPeiBean call offers in item_qiang_liao rows, each with an avatar, a time and a grab
 * button. Tapping the button calls setData with the row's ut_id and position. setData shows a
 * progress dialog, posts the call order for the current user, and on success starts
 * VideoCallActivity with a UserModel built from that row. A failure shows the error message in a
 * toast and closes the dialog.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.found.bean.PiPeiBean;
import com.lanvaren.michat.ui.message.activity.VideoCallActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class QiangLiaoAdapter extends BaseQuickAdapter<PiPeiBean.DataBean, BaseViewHolder> {

    Activity activity;

    public QiangLiaoAdapter(Activity activity) {
        super(R.layout.item_qiang_liao);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PiPeiBean.DataBean item) {
        Glide.with(mContext)
                .load(item.headUrl).apply(MyApplication.options)
                .into(  (  CircleImageView ) helper.getView(R.id.icon_iv) );

        helper.setOnClickListener(R.id.qiang_bt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time; setData keeps that row's user, since the
                // list is replaced every second.
                setData(item.ut_id , helper.getAdapterPosition());

            }
        });

        // time is shown as the raw string from the bean, with no formatting.
        helper.setText(R.id.time_tv,item.time);


    }

    /**
     * The item is read into a final local before the asynchronous request, so the success callback
     * uses that local instead of calling getItem again. id is sent to the server as the order key.
     */
    void setData(String id, final int pos) {
        final PiPeiBean.DataBean item = getItem(pos);

        RefreshDialog.getInstance().showProcessDialog(mContext);
        // The request sends the current user's id and token, the offer's ut_id and the app
        // language string. The two compose calls apply the project's response transformer and
        // thread scheduler before subscribing.
        APPApi.getHttpService()
                .saveUserTcallOrder(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, id, LanguageUtils.getCurrentAppStr())
                .compose(
                        XApi.<BaseModel>getApiTransformer())
                .compose(
                        XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();

                    }

                    @Override
                    public void onNext(BaseModel data) {

                        // The dialog closes before the call screen starts. onFail also closes it,
                        // so the dialog never stays open after a response.
                        RefreshDialog.getInstance().cancleShow();

                        // The callee is the row tapped (taken at tap time), using ut_user_id rather
                        // than the ut_id sent in the request.
                        UserModel userModel = new UserModel();
                        userModel.userAvatar = item.headUrl;
                        userModel.userId = item.ut_user_id;
                        userModel.userName = item.nickName;

                        // The UserModel is passed as the "data" extra, with avatar, user id and
                        // nickname copied from the bean.
                        mContext.startActivity( new Intent(mContext, VideoCallActivity.class)
                                .putExtra("data",userModel));

                    }
                });


    }




}
