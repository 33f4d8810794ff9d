/*
 * Binds HiBean users to item_hi rows. Each row shows the avatar with the icon options, the
 * nickname, and a check mark whose visibility follows the item's isSelect flag.
 */
package com.lanvaren.michat.ui.found.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.main.bean.HiBean;

public class HiAdapter extends BaseQuickAdapter<HiBean.DataBean, BaseViewHolder> {

    public HiAdapter() {
        super(R.layout.item_hi);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HiBean.DataBean item) {
        Glide.with(mContext)
                .load(item.ui_headUrl).apply(MyApplication.optionsIcon)
                .into((  QMUIRadiusImageView ) helper.getView(R.id.icon_iv));

        helper.setText(R. id.name_tv, item.ui_nickName );

        // setVisible switches between VISIBLE and INVISIBLE, so the check mark keeps its space and
        // the row does not shift when the selection changes. This adapter only reads isSelect and
        // never sets it.
        if (item.isSelect){

            helper.setVisible(R. id.select_iv,true);
        } else {
            helper.setVisible(R. id.select_iv,false);
        }

    }


}
