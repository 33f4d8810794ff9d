/*
 * Shows private pictures in a three-column grid with a centre crop and a cross-fade. Each tile has
 * a delete icon whose taps go to the adapter's child-click listener.
 */
package com.lanvaren.michat.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.SiZaoBean;
import com.lanvaren.michat.utils.Utils;

public class PrivatePicAdapter extends BaseQuickAdapter<SiZaoBean.DataBean, BaseViewHolder> {

    /**
     * These options are shared by all rows, and convert reassigns them with an override size on
     * every bind.
     */
    private RequestOptions mRequestOptions = new RequestOptions().centerCrop();
    private DrawableTransitionOptions mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();

    public PrivatePicAdapter() {
        super(R.layout.item_private_pic);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SiZaoBean.DataBean item) {
        // The tile side is a third of the screen width left after subtracting two 4dp gaps and
        // 27dp on each side. For example, on a 1080 px screen where dp2px(4) is 12 and dp2px(54)
        // is 162, (1080-24-162)/3 = 298.
        int width = (Utils.getScreenWidth() - Utils.dp2px(4) * 2 - Utils.dp2px(27 * 2)) / 3;
        mRequestOptions = mRequestOptions.override(width, width);
        Glide.with(mContext).load(item.up_url).apply(mRequestOptions).transition(mDrawableTransitionOptions).into((ImageView) helper.getView(R.id.pic_iv));
        // addOnClickListener routes delete_iv taps to the adapter's OnItemChildClickListener
        // instead of handling them here.
        helper.addOnClickListener(R.id.delete_iv);
    }
}
