/*
 * Binds each HomeBean.DataBean to an item_recommend row. It loads ui_headUrl into the image with
 * the shared Glide options, shows or hides the tag, fills price, nickname and area, and picks the
 * status text and dot drawable from ui_online.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.main.bean.HomeBean;

public class RecommendAdapter extends BaseQuickAdapter<HomeBean.DataBean,BaseViewHolder> {


    public RecommendAdapter() {
        super(R.layout.item_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeBean.DataBean item) {

        Glide.with(mContext)
                .load(item.ui_headUrl)
                .apply(MyApplication.options)
                .into((ImageView) helper.getView(R.id.img));

        // Both branches set visibility because rows are recycled: without the explicit show, a row
        // that once hid the tag would stay hidden. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(item.ui_bq)) {
            helper.setGone(R.id.biaoqian_tv, false);
        }else {
            helper.setGone(R.id.biaoqian_tv, true);
            helper.setText(R.id.biaoqian_tv, item.ui_bq);
        }
        helper.setText(R.id.price_tv, item.price);
        helper.setText(R.id.title_tv, item.ui_nickName);
        helper.setText(R.id.city_tv, item.ui_area);

        // Only the exact string "1" selects the online text and bg_circle. Any other value, such
        // as "0", falls to no_online and bg_circle_red. Both views are shown either way.
        switch (item.ui_online) {
            case "1":
                helper.setText(R.id.status_tv, R.string.online);
                helper.setGone(R.id.status_tv, true);
                helper.setGone(R.id.status_iv, true);
                helper.setBackgroundRes(R.id.status_iv, R.drawable.bg_circle);
                break;
            default:
                helper.setText(R.id.status_tv, R.string.no_online);
                helper.setGone(R.id.status_tv, true);
                helper.setGone(R.id.status_iv, true);
                helper.setBackgroundRes(R.id.status_iv, R.drawable.bg_circle_red);
                break;
        }
    }
}
