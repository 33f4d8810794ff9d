/*
 * Shows recharge options with a coin amount and a price. The expanded option is drawn with the
 * select background and every other option with the plain one.
 */
package com.lanvaren.michat.ui.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.ui.mine.bean.WalletBean;

public class Walletdapter extends BaseQuickAdapter<WalletBean.DataBean.RechargeBean, BaseViewHolder> {

    public Walletdapter() {
        super(R.layout.item_wallet);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WalletBean.DataBean.RechargeBean item) {
        // ri_coin goes into money_tv and ri_rmb into price_tv as text.
        helper.setText(R.id.money_tv, item.ri_coin);
        helper.setText(R.id.price_tv, item.ri_rmb);
        if(item.isExpand){
            helper.setBackgroundRes(R.id.root_ll,R.drawable.bg_8_mi_black_select);
        }else {
            helper.setBackgroundRes(R.id.root_ll,R.drawable.bg_8_mi_black);

        }
    }
}
