/*
 * Shows one row per level entry in the item_leave layout, pairing li_level with li_income_limit.
 * Both values go straight to setText without formatting.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.LeaveDetailBean;

public class Leavedapter extends BaseQuickAdapter<LeaveDetailBean.DataBean.LvBean, BaseViewHolder> {

    public Leavedapter() {
        super(R.layout.item_leave);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final LeaveDetailBean.DataBean.LvBean item) {
        helper.setText(R.id.leave_tv, item.li_level);
        helper.setText(R.id.money_tv, item.li_income_limit);
    }
}
