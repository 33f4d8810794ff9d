/*
 * Lists visitors with a circular avatar loaded from headUrl using the app's shared icon options,
 * plus their nickname and level name.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.mine.bean.VostprsBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class VostorsAdapter extends BaseQuickAdapter<VostprsBean.DataBean, BaseViewHolder> {

    public VostorsAdapter() {
        super(R.layout.item_visitors);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VostprsBean.DataBean item) {
        Glide.with(mContext)
                .load(item.headUrl)
                .apply(MyApplication.optionsIcon)
                .into((CircleImageView) helper.getView(R.id.icon_iv));
        // Name and level are set on every bind, so a recycled row always shows the current item's
        // values.
        helper.setText(R.id.name_tv, item.nickName);
        helper.setText(R.id.leave_tv, item.lvName);

    }
}
