/*
 * Binds a grid of picked photos in which an item with an empty path is drawn as an add tile
 * instead of an image. Each filled item shows a delete icon whose clicks go to the adapter's
 * child-click listener. Every cell also shows a count out of 9.
 */
package com.lanvaren.michat.ui.dynamic.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;

public class AddPicAdapter extends BaseQuickAdapter<Photo, BaseViewHolder> {
    public AddPicAdapter() {
        super(R.layout.item_pic_grid);

    }

    @Override
    protected void convert(final BaseViewHolder helper, final Photo item) {


        Glide.with(mContext)
                .load(item.path)
                .apply(MyApplication.options)
                .into((QMUIRadiusImageView) helper.getView(R.id.image_iv));


        // An empty path marks the add tile: add_pic_rl is shown, and the image and delete icon are
        // hidden.
        if (TextUtils.isEmpty(item.path)) {

            helper.setVisible(R.id.add_pic_rl, true);
            helper.setVisible(R.id.image_iv, false);
            helper.setVisible(R.id.delete_iv, false);
        }else {

            helper.setVisible(R.id.add_pic_rl, false);
            helper.setVisible(R.id.image_iv, true);
            helper.setVisible(R.id.delete_iv, true);
        }


        // The count is the list size minus one; with four items it reads 3/9.
        helper.setText(R.id.num_tv,getData().size()-1+"/9\n"+"(最多选择)");
        helper.addOnClickListener(R.id.delete_iv);
    }
}
