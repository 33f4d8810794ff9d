/*
 * Binds each call-history record to one row of a recycler list. The base adapter inflates
 * item_chat_history for each view holder and calls convert for every item it shows. convert loads
 * the avatar into a circular image view, writes the nickname and creation time, and picks a status
 * string from the ucl_type code.
 */
package com.lanvaren.michat.ui.message.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.message.bean.MessageHistoryBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatHistoryAdapter extends BaseQuickAdapter<MessageHistoryBean.DataBean, BaseViewHolder> {
    public ChatHistoryAdapter() {
        super(R.layout.item_chat_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageHistoryBean.DataBean item) {
        Glide.with(mContext).load(item.headUrl).apply(MyApplication.optionsIcon).into((CircleImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.name_tv, item.nickName);

        // Only the codes "0" to "3" set status_tv, so any other code leaves that view unchanged in
        // this call. A null ucl_type throws NullPointerException, because a Java string switch
        // calls hashCode on its value.
        switch (item.ucl_type) {
            case "0":
                helper.setText(R.id.status_tv, R.string.jujie);
                break;
            case "1":
                helper.setText(R.id.status_tv, R.string.weijieting);
                break;
            case "2":
                helper.setText(R.id.status_tv, R.string.tonghua_chengg);
                break;
            case "3":
                helper.setText(R.id.status_tv, R.string.guaduan);
                break;
        }

        helper.setText(R.id.time_tv, item.ucl_createTime);
    }
}
