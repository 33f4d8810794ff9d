/*
 * Shows new-user task rows from TaskBean.DataBean: the mission picture, text and reward from
 * mcMissionInfo, plus a finished or not-finished status.
 */
package com.lanvaren.michat.ui.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.mine.bean.TaskBean;

public class NewTaskAdapter extends BaseQuickAdapter<TaskBean.DataBean, BaseViewHolder> {

    public NewTaskAdapter() {
        super(R.layout.item_new_task);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TaskBean.DataBean item) {
        Glide.with(mContext)
                .load(item.mcMissionInfo.mi_pic)
                .apply(MyApplication.options)
                .into((ImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.name_tv,item.mcMissionInfo.mi_content);
        // The reward gets a leading plus sign, so mi_icon 5 reads "+5".
        helper.setText(R.id.one_tv,"+"+item.mcMissionInfo.mi_icon);
        if(item.isFinish){
            // The status comes from string resource ids and is set in both branches, so a recycled
            // row never keeps the previous item's label.
            helper.setText(R.id.status_tv,R.string.finished);
        }else {
            helper.setText(R.id.status_tv,R.string.no_finish);
        }

    }
}
