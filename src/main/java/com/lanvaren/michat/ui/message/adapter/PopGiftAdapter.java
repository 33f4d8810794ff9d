/*
 * Renders gift choices for a popup list, one item_pop_gift row per GiftBean.DataBean. convert
 * shows the icon, a title and the price, and picks the root background from isSelect. A change to
 * that flag shows only once the row is bound again.
 */
package com.lanvaren.michat.ui.message.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.message.bean.GiftBean;

public class PopGiftAdapter extends BaseQuickAdapter<GiftBean.DataBean, BaseViewHolder> {
    public PopGiftAdapter() {
        super(R.layout.item_pop_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftBean.DataBean item) {
        Glide.with(mContext).load(item.gi_icon).apply(MyApplication.options).into((ImageView) helper.getView(R.id.img_iv));
        // Plain string concatenation: price "10" and name "X" give the title "10X".
        helper.setText(R.id.title_tv,item.gi_price + item.gi_name);
        helper.setText(R.id.money_tv,item.gi_price);

        // isSelect is a boxed Boolean, so a null value would throw when it is unboxed here.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.root_rl, R.drawable.bg_item_gift_select);
        } else {
            helper.setBackgroundRes(R.id.root_rl, R.drawable.bg_item_gift_un_select);
        }
    }
}
