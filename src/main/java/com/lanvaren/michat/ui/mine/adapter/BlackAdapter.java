/*
 * Shows one row per V2TIMFriendInfo in the item_black layout. Glide loads the profile's face URL
 * into a circular avatar using the app's shared icon options, and the profile's nickname fills the
 * name field.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.tencent.imsdk.v2.V2TIMFriendInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlackAdapter extends BaseQuickAdapter<V2TIMFriendInfo, BaseViewHolder> {

    public BlackAdapter() {
        super(R.layout.item_black);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final V2TIMFriendInfo item) {

        // getUserProfile() is called without a null check, so every item bound here must carry a
        // profile.
        Glide.with(mContext)
                .load(item.getUserProfile().getFaceUrl())
                .apply(MyApplication.optionsIcon)
                .into((CircleImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.name_tv, item.getUserProfile().getNickName());

    }
}
