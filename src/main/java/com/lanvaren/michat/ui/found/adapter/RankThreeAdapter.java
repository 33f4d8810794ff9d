/*
 * Binds RankBean entries to item_rank_three rows, each showing a rank number, a circular avatar,
 * the nickname and the price text.
 */
package com.lanvaren.michat.ui.found.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.found.bean.RankBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankThreeAdapter extends BaseQuickAdapter<RankBean.DataBean, BaseViewHolder> {

    public RankThreeAdapter() {
        super(R.layout.item_rank_three);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RankBean.DataBean item) {

        // The displayed rank is the adapter position plus four, computed at bind time. Position 0
        // shows "4" and position 2 shows "6".
        helper.setText(R.id.num_tv, String.valueOf(helper.getAdapterPosition()+4));
        Glide.with(mContext).load(item.headUrl).apply(MyApplication.optionsIcon)
                .into((  CircleImageView ) helper.getView(R.id.icon_iv));

        helper.setText(R.id.name_tv, item.nickName);
        helper.setText(R.id.money_tv, item.price);


    }


}
