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
        // Only the exact string "0" shows the unselected icon. Any other value shows the selected
        // one.
        if (item.us_default.equals("0")) {
            helper.setBackgroundRes(R.id.select_iv, R.drawable.xuanze);
        } else {
            helper.setBackgroundRes(R.id.select_iv, R.drawable.xuanzhong);
        }
        helper.setText(R.id.content_tv, item.us_content);
    }
}
