/*
 * Shows membership plans from VipBean items. The expanded item's row gets a bordered background
 * and every other row a plain white one.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.HuiYuanBean;

public class HuiYuanAdapter extends BaseQuickAdapter<HuiYuanBean.DataBean.VipBean, BaseViewHolder> {

    public HuiYuanAdapter() {
        super(R.layout.item_huiyuan);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HuiYuanBean.DataBean.VipBean item) {
        if (item.isExpand) {
            helper.setBackgroundRes(R.id.root_ll, R.drawable.bg_0_border);
        } else {
            helper.setBackgroundRes(R.id.root_ll, R.drawable.bg_0_white);
        }
        // vi_name is shown with the character 天 (day) appended, so a value of 30 reads 30天.
        helper.setText(R.id.day_tv, item.vi_name + "天");
        helper.setText(R.id.price_tv, item.vi_price);
    }
}
