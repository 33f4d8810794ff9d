/*
 * Renders daily task rows from TaskBean.DataBean entries, reading the picture, text and both
 * reward values from the nested mcMissionInfo object.
 */
package com.lanvaren.michat.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.mine.bean.TaskBean;

public class DayTaskAdapter extends BaseQuickAdapter<TaskBean.DataBean, BaseViewHolder> {

    public DayTaskAdapter() {
        super(R.layout.item_day_task);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskBean.DataBean item) {
        Glide.with(mContext)
                .load(item.mcMissionInfo.mi_pic)
                .apply(MyApplication.options)
                .into((ImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.name_tv,item.mcMissionInfo.mi_content);
        // Both numbers are shown as text with a leading plus sign. For example, mi_icon 10 reads
        // "+10", and the second column shows mi_sex the same way.
        helper.setText(R.id.one_tv,"+"+item.mcMissionInfo.mi_icon);
        helper.setText(R.id.two_tv,"+"+item.mcMissionInfo.mi_sex);
    }
}
