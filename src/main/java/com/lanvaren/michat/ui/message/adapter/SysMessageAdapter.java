/*
 * Fills one item_sys_message row per system notice with its title, creation time and short
 * content, taken as they are from SysMessageBean.DataBean. No formatting or selection state is
 * applied.
 */
package com.lanvaren.michat.ui.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.message.bean.SysMessageBean;

public class SysMessageAdapter extends BaseQuickAdapter<SysMessageBean.DataBean, BaseViewHolder> {
    public SysMessageAdapter() {
        super(R.layout.item_sys_message);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysMessageBean.DataBean item) {
        helper.setText(R.id.title_tv, item.un_title);
        helper.setText(R.id.time_tv, item.un_createTime);
        helper.setText(R.id.content_tv, item.un_content);
    }
}
