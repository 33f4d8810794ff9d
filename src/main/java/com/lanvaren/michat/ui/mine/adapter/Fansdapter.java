/*
 * Lists fans with an avatar, nickname, level name and a follow button, and changes the follow
 * state through the server when the button is tapped. convert labels the button from the item's
 * isFollow flag and wires its click to saveUserFollow with the holder's position. saveUserFollow
 * shows a shared progress dialog and sends the current user's id and token with the fan's
 * uf_user_id and the app language. On success it flips isFollow locally and redraws only that row,
 * so the label switches.
 */
package com.lanvaren.michat.ui.mine.adapter;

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
import com.lanvaren.michat.ui.mine.bean.FansBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class Fansdapter extends BaseQuickAdapter<FansBean.DataBean, BaseViewHolder> {

    public Fansdapter() {
        super(R.layout.item_fans);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FansBean.DataBean item) {
        Glide.with(mContext)
                .load(item.headUrl)
                .apply(MyApplication.optionsIcon)
                .into((CircleImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.name_tv, item.nickName);
        if (item.isFollow) {
            helper.setText(R.id.follow_tv, mContext.getString(R.string.yiguanzhu));
        } else {
            helper.setText(R.id.follow_tv, mContext.getString(R.string.follow));
        }
        helper.setText(R.id.leave_tv, item.lvName);
        // The listener is set again on every bind and reads the position when the click happens,
        // so a recycled holder reports the row it currently shows.
        helper.setOnClickListener(R.id.follow_tv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveUserFollow(helper.getPosition());
            }
        });

    }

    void saveUserFollow(int pos) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // The request carries no follow or unfollow choice. The result is recorded only by
        // inverting the local flag in onNext.
        APPApi.getHttpService()
                .saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, getData().get(pos).uf_user_id, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // For example, a row with isFollow false becomes true, and
                        // notifyItemChanged makes convert relabel its button with the yiguanzhu
                        // string.
                        getItem(pos).isFollow = !getItem(pos).isFollow;
                        notifyItemChanged(pos);
                    }
                });

    }
}
