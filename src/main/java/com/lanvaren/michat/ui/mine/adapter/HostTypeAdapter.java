/*
 * Fills each row from a DataBeanQ. at_name is written twice, to the title and to the first bottom
 * line, and at_price goes to the second bottom line.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.HostTypeBean;

public class HostTypeAdapter extends BaseQuickAdapter<HostTypeBean.DataBean.DataBeanQ, BaseViewHolder> {

    public HostTypeAdapter() {
        super(R.layout.item_host_type);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HostTypeBean.DataBean.DataBeanQ item) {

        helper.setText(R.id.name_tv, item.at_name);
        helper.setText(R.id.bottom_one_tv, item.at_name);
        helper.setText(R.id.bottom_two_tv, item.at_price);
    }
}
