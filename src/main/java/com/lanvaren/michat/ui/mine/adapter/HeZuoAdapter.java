/*
 * Shows text rows from HeZuoBean.DataBean and marks the expanded item by colouring its text
 * #FF506B instead of the default #333333.
 */
package com.lanvaren.michat.ui.mine.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.HeZuoBean;

public class HeZuoAdapter extends BaseQuickAdapter<HeZuoBean.DataBean, BaseViewHolder> {

    public HeZuoAdapter() {
        super(R.layout.item_hezuo);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HeZuoBean.DataBean item) {
        // The colour is set in both branches because a recycled holder would otherwise keep the
        // previous row's colour.
        if (item.isExpand) {
            helper.setTextColor(R.id.content_tv, Color.parseColor("#FF506B"));
        } else {
            helper.setTextColor(R.id.content_tv, Color.parseColor("#333333"));
        }
        helper.setText(R.id.content_tv, item.ti_content);
    }
}
