/*
 * Shows weekly task rows with two reward values and the progress count, all read from the item and
 * its mcMissionInfo.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.TaskBean;

public class WeekTaskAdapter extends BaseQuickAdapter<TaskBean.DataBean, BaseViewHolder> {

    public WeekTaskAdapter() {
        super(R.layout.item_week_task);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskBean.DataBean item) {
        helper.setText(R.id.one_tv,"+"+item.mcMissionInfo.mi_icon);
        // The second value gets a plus sign and a percent sign, so mi_sex 10 reads +10%.
        helper.setText(R.id.two_tv,"+"+item.mcMissionInfo.mi_sex+"%");
        // Progress is appended in parentheses as done/required. For example, content "Chat" with
        // um_conduct 2 and mi_mission 5 reads "Chat(2/5)".
        helper.setText(R.id.name_tv,item.mcMissionInfo.mi_content+"("+item.um_conduct+"/"+item.mcMissionInfo.mi_mission+")");
    }
}
