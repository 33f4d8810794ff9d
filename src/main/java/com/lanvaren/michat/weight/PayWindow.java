/*
 * Shows a full-width sheet at the bottom of the screen with a price, two payment-option rows and a
 * confirm button. Tapping a row swaps the filled and empty circle icons and records the choice in
 * the public type field. The caller's confirm listener, passed in the constructor, is expected to
 * read type and call close() itself.
 */
package com.lanvaren.michat.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaren.michat.R;

public class PayWindow {
    private Context context;
    private CustomPopWindow customPopWindow;
    private View linearLayout;
    /**
     * Stays "0" if the user confirms without tapping either row.
     */
    public String type = "0";
    public String price;
    public TextView priceTv;
    private TextView balanceTv;
    private View.OnClickListener onClickListenerSure;

    public PayWindow(View linearLayout, Context context, String price, View.OnClickListener onClickListenerSure) {
        this.linearLayout = linearLayout;
        this.context = context;
        this.price = price;
        this.onClickListenerSure = onClickListenerSure;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_pay, null);
        handleNation(view);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(view)
                .setAnimationStyle(R.style.anim_gift_pop)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
    }

    public void show() {
        // Gravity.BOTTOM with zero offsets pins the sheet to the bottom of the window that holds
        // linearLayout. The view itself only identifies that window.
        customPopWindow.showAtLocation(linearLayout,Gravity.BOTTOM,0,0);
    }

    private void handleNation(View view) {
        ImageView weChatIv = view.findViewById(R.id.check_wechat);
        ImageView aliIv = view.findViewById(R.id.check_ali);
        priceTv = view.findViewById(R.id.money_tv);
        // The price string is shown exactly as passed in. priceTv is public, so the caller can
        // change the shown amount later.
        priceTv.setText(price);
        balanceTv = view.findViewById(R.id.balance_tv);
        // "0" selects WeChat payment, "1" selects Alipay
        view.findViewById(R.id.wechat_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both icons are set on every tap, so after any tap exactly one circle is full and
                // it matches type.
                weChatIv.setImageResource(R.drawable.circle_full);
                aliIv.setImageResource(R.drawable.circle_empty);
                type = "0";
            }
        });
        view.findViewById(R.id.ali_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weChatIv.setImageResource(R.drawable.circle_empty);
                aliIv.setImageResource(R.drawable.circle_full);
                type = "1";
            }
        });
        // The confirm button gets the caller's listener directly. This class adds no dismissal or
        // validation on confirm.
        view.findViewById(R.id.sure_bt).setOnClickListener(onClickListenerSure);
    }

    public void setOnCloseListener(PopupWindow.OnDismissListener onCloseListener) {
        customPopWindow.setmOnDismissListener(onCloseListener);
    }

    public void close(){
        customPopWindow.dissmiss();
    }
}
