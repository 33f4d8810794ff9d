/*
 * Binds HomeBean users to item_boy rows. Each row shows the avatar loaded through Glide, the
 * nickname and signature as text, an online dot and label chosen from ui_online, and a VIP tag
 * shown only when ui_vip_id is not "0".
 */
package com.lanvaren.michat.ui.found.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.main.bean.HomeBean;

public class BoyAdapter extends BaseQuickAdapter<HomeBean.DataBean, BaseViewHolder> {

    public BoyAdapter() {
        super(R.layout.item_boy);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeBean.DataBean item) {
        Glide.with(mContext)
                .load(item.ui_headUrl).apply(MyApplication.options)
                .into((  QMUIRadiusImageView ) helper.getView(R.id.icon_iv));

        helper.setText(R. id.name_tv, item.ui_nickName );


        // Only the exact string "1" counts as online. Any other value, including an empty string,
        // takes the default branch, which sets the red dot and the offline text.
        switch ( item.ui_online) {
            case "1": // 在线
                helper.setBackgroundRes(R.id. line_view, R.drawable.bg_circle_line);
                helper.setText(R.id. line_tv , mContext.getString(R.string.online));
                break;
            default:
                helper.setBackgroundRes(R.id. line_view, R.drawable.bg_circle_red);
                helper.setText(R.id. line_tv , mContext.getString(R.string.no_online));
                break;
        }
        // Passing false to setGone sets the tag to GONE, so a "0" id removes it from the layout.
        // Any other id shows the tag and fills it with lv.
        if (item.ui_vip_id.equals("0")){
            helper.setGone(R.id.vip_tv,false);
        } else {
            helper.setGone(R.id.vip_tv,true);
            helper.setText(R.id. vip_tv ,item.lv);
        }


        helper.setText(R. id.content_tv , item.ui_sign  );
    }


}
