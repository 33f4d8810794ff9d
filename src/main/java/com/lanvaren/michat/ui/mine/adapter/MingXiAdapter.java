/*
 * Lists account detail entries with their creation time, description and a signed amount.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.MingXiBean;

public class MingXiAdapter extends BaseQuickAdapter<MingXiBean.DataBean, BaseViewHolder> {

    public MingXiAdapter() {
        super(R.layout.item_mingxi);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MingXiBean.DataBean item) {

        helper.setText(R.id.time_tv, item.uf_createTime);
        helper.setText(R.id.name_tv, item.uf_content);
        // A uf_model of "0" prefixes the price with a plus and any other value with a minus. For
        // example, 50 with model "1" reads -50. uf_model must be non-null.
        if (item.uf_model.equals("0")) {
            helper.setText(R.id.price_tv, "+" + item.uf_price);
        } else {
            helper.setText(R.id.price_tv, "-" + item.uf_price);
        }

    }
}
