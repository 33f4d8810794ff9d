/*
 * Binds each video item to one grid cell. Its ur_pics image is loaded with the app's shared Glide
 * options, and ur_dz, ur_play and ur_content fill the three labels.
 */
package com.lanvaren.michat.ui.dynamic.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;

public class SmallVideoAdapter extends BaseQuickAdapter<CircleVideoBean.DataBean, BaseViewHolder> {
    public SmallVideoAdapter() {
        super(R.layout.item_home_video);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleVideoBean.DataBean item) {

        // Glide's into() on a reused cell replaces that view's earlier request, so the image shown
        // is this item's.
        Glide.with(mContext)
                .load(item.ur_pics)
                .apply(MyApplication.options)
                .into((ImageView) helper.getView(R.id.img));

        helper.setText(R.id.zan_tv, item.ur_dz);
        helper.setText(R.id.bofang_tv, item.ur_play);
        helper.setText(R.id.title_tv, item.ur_content);
    }
}
