/*
 * Lists greeting texts from HelloBean.DataBean, with a selection icon beside each one.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.HelloBean;

public class HiSetAdapter extends BaseQuickAdapter<HelloBean.DataBean, BaseViewHolder> {

    public HiSetAdapter() {
        super(R.layout.item_hi_set);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HelloBean.DataBean item) {
        // "0" is the default greeting and shows the selected icon; any other value shows the
        // unselected one.
        if (item.us_default.equals("0")) {
            // equals is called on us_default itself, so that field must be non-null for every
            // item.
            helper.setBackgroundRes(R.id.select_iv, R.drawable.xuanzhong);
        } else {
            // The background is set in both branches, so a recycled row never shows a stale
            // selection icon.
            helper.setBackgroundRes(R.id.select_iv, R.drawable.xuanze);
        }
        helper.setText(R.id.content_tv, item.us_content);
    }
}
