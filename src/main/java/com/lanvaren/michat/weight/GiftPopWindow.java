package com.lanvaren.michat.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.message.adapter.PopGiftAdapter;
import com.lanvaren.michat.ui.mine.bean.WalletBean;
import com.lanvaren.michat.utils.LanguageUtils;

/**
 * Gift picker popup at the bottom of the anchor's window: a grid of gifts (tap selects one), the
 * user's coin balance, the count field and the send button. The caller fills the grid and sends.
 */
public class GiftPopWindow {

    private final View anchor;
    private final Context context;
    private final CustomPopWindow customPopWindow;
    private final PopGiftAdapter adapter = new PopGiftAdapter();
    private final TextView numTv;
    private final TextView balanceTv;

    /**
     * onCount runs when the count field is tapped (the caller opens its count popup), onSend when
     * the send button is.
     */
    public GiftPopWindow(View anchor, Context context, View.OnClickListener onCount, View.OnClickListener onSend) {
        this.anchor = anchor;
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_gift, null);
        RecyclerView giftList = contentView.findViewById(R.id.msg_gift_list);
        giftList.setLayoutManager(new GridLayoutManager(context, 4));
        giftList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).isSelect = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        numTv = contentView.findViewById(R.id.msg_gift_num_tv);
        numTv.setOnClickListener(onCount);
        balanceTv = contentView.findViewById(R.id.msg_gift_balance_tv);
        contentView.findViewById(R.id.msg_gift_send_bt).setOnClickListener(onSend);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .setAnimationStyle(R.style.anim_gift_pop)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
    }

    public PopGiftAdapter getAdapter() {
        return adapter;
    }

    /** The count field: the number of the selected gift to send, "1" at first. */
    public TextView geText() {
        return numTv;
    }

    public void show() {
        getBalance();
        customPopWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void close() {
        customPopWindow.dissmiss();
    }

    /** Shows the user's current coin balance. */
    public void getBalance() {
        APPApi.getHttpService().getUserWalletAndRecharge(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.<WalletBean>getApiTransformer())
                .compose(XApi.<WalletBean>getScheduler())
                .subscribe(new ApiSubscriber<WalletBean>() {
                    @Override
                    public void onNext(WalletBean data) {
                        balanceTv.setText(context.getString(R.string.msg_gift_balance, data.data.ud.ud_balance_recharge));
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }
}
