/*
 * Shows an invitation ranking list: a rank number, an avatar, the count of people invited and an
 * amount of money for each entry.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.mine.bean.InvitationRankBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankAdapter extends BaseQuickAdapter<InvitationRankBean.DataBean, BaseViewHolder> {

    public RankAdapter() {
        super(R.layout.item_rank);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final InvitationRankBean.DataBean item) {
        // The rank comes from the holder's adapter position rather than from the data, so position
        // 0 shows 1. Any row placed above the entries would shift every number.
        helper.setText(R.id.number_tv, String.valueOf(helper.getAdapterPosition() + 1));
        Glide.with(mContext)
                .load(item.headUrl)
                .apply(MyApplication.optionsIcon)
                .into((CircleImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.num_tv, item.people);
        helper.setText(R.id.money_tv, item.price);
    }
}
