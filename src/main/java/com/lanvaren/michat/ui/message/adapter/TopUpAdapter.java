/*
 * Lays out recharge options, one item_top_up row per TopUpVideoBean.DataBean. The price goes on
 * top, the coin amount below, and a background with matching text colors is chosen from isSelect.
 */
package com.lanvaren.michat.ui.message.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.message.bean.TopUpVideoBean;

public class TopUpAdapter extends BaseQuickAdapter<TopUpVideoBean.DataBean, BaseViewHolder> {
    public TopUpAdapter() {
        super(R.layout.item_top_up);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopUpVideoBean.DataBean item) {
        // The yuan sign is prefixed to ri_rmb, so "6" shows as "¥6".
        helper.setText(R.id.top_money_tv, "¥" + item.ri_rmb);
        helper.setText(R.id.bottom_tv, item.ri_coin);

        // Both branches set the background and all three text colors, so a reused row always
        // matches its own item. bottom_two_tv is colored here although this adapter never sets its
        // text.
        if (item.isSelect) {
            helper.setBackgroundRes(R.id.select_iv, R.drawable.bg_top_up_select);
            helper.setTextColor(R.id.top_money_tv, Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.bottom_tv, Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.bottom_two_tv, Color.parseColor("#ffffff"));
        } else {
            helper.setBackgroundRes(R.id.select_iv, R.drawable.bg_top_up_un_select);
            helper.setTextColor(R.id.top_money_tv, Color.parseColor("#FF506B"));
            helper.setTextColor(R.id.bottom_tv, Color.parseColor("#FF506B"));
            helper.setTextColor(R.id.bottom_two_tv, Color.parseColor("#FF506B"));
        }


    }
}
