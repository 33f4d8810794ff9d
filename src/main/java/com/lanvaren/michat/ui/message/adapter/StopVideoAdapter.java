/*
 * Shows each ListBean from a finished call as a selectable tag. A selected tag gets the select
 * drawable with red text, and an unselected one gets the unselect drawable with white text.
 * Background and color are set on every bind, so a reused view never keeps the previous item's
 * look.
 */
package com.lanvaren.michat.ui.message.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.message.bean.StopCallBean;

public class StopVideoAdapter extends BaseQuickAdapter<StopCallBean.DataBean.ListBean, BaseViewHolder> {
    public StopVideoAdapter() {
        super(R.layout.item_stop_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, StopCallBean.DataBean.ListBean item) {

        if (item.isSelect) {
            helper.setBackgroundRes(R.id.content_tv, R.drawable.bg_stop_video_select);
            helper.setTextColor(R.id.content_tv, Color.parseColor("#FF506B"));
        } else {
            helper.setBackgroundRes(R.id.content_tv, R.drawable.bg_stop_video_unselect);
            helper.setTextColor(R.id.content_tv, Color.parseColor("#FFFFFF"));
        }

        // For name "A" and ua_count "3" the label reads "A(3)". A null field prints as "null".
        helper.setText(R.id.content_tv, item.name+"("+item.ua_count+")");
    }
}
