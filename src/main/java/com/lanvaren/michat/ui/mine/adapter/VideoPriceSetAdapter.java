package com.lanvaren.michat.ui.mine.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.PriceSetBean;

/**
 * Lists video price options, highlighting the selected one and showing the lv condition text for
 * options whose isUse is false.
 */
public class VideoPriceSetAdapter extends BaseQuickAdapter<PriceSetBean.DataBean, BaseViewHolder> {

    public VideoPriceSetAdapter() {
        super(R.layout.item_video_price_set);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PriceSetBean.DataBean item) {
        // The price and its unit both take #FF506B when the option is selected and #333333
        // otherwise. Both branches set the colour, so recycled rows reset.
        if(item.isSelect){
            helper.setTextColor(R.id.price_tv, Color.parseColor("#FF506B"));
            helper.setTextColor(R.id.danwei_tv,Color.parseColor("#FF506B"));
        }else {
            helper.setTextColor(R.id.price_tv, Color.parseColor("#333333"));
            helper.setTextColor(R.id.danwei_tv,Color.parseColor("#333333"));
        }
        helper.setText(R.id.price_tv, item.vp_price);
        if(item.isUse){
            // setGone's boolean is the visibility. isUse true hides conditions_ll, and isUse false
            // shows it filled with lv.
            helper.setGone(R.id.conditions_ll,false);
        }else {
            helper.setGone(R.id.conditions_ll,true);
            helper.setText(R.id.conditions_tv,item.lv);
        }
    }
}
