/*
 * Shows a small popup of four preset quantities just above an anchor view. Tapping an entry writes
 * its value into the caller's TextView and dismisses the popup. The constructor inflates the
 * layout, wires the click handlers and only then builds the CustomPopWindow. The handlers reach
 * that window through the field, so they work once construction has finished.
 */
package com.lanvaren.michat.weight;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvaren.michat.R;

public class NumPopWindow {
    private Context context;
    private CustomPopWindow customPopWindow;
    private TextView textView;
    View contentView;
    private View anchor;

    public NumPopWindow(View anchor, Context context, TextView textView) {
        this.anchor = anchor;
        this.textView = textView;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_num, null);
        // This runs before customPopWindow is assigned. The listeners read the field only when
        // tapped, and no tap can happen before the constructor returns.
        handleNation(contentView);
        customPopWindow = new CustomPopWindow.PopupWindowBuilder(context)
                .setView(contentView)
                .setAnimationStyle(R.style.anim_gift_pop)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();
    }

    public void show() {
        // Passing 0 for both specs means UNSPECIFIED, so the content reports its natural size
        // before it is ever shown, which the offset math below needs.
        contentView.measure(0,0);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();

        // Place the popup directly above the anchor, horizontally centered on it
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Example: anchor at x=100, y=500, width 80, and popup 60 by 40. This gives x = 100 + 40 -
        // 30 = 110 and y = 500 - 40 = 460.
        customPopWindow.showAtLocation(anchor,Gravity.NO_GRAVITY,
                location[0]+ anchor.getWidth()/2-w/2, location[1]-h);
    }

    private void handleNation(View contentView) {
        TextView twoTv = contentView.findViewById(R.id.two_tv);
        TextView oneTv = contentView.findViewById(R.id.one_tv);
        TextView threeTv = contentView.findViewById(R.id.three_tv);
        TextView fourTv = contentView.findViewById(R.id.four_tv);
        // The one, two, three and four entries write the fixed strings "1", "10", "99" and "999",
        // replacing whatever the caller's TextView held.
        oneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText("1");
                customPopWindow.dissmiss();
            }
        });
        twoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText("10");
                customPopWindow.dissmiss();
            }
        });
        threeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText("99");
                customPopWindow.dissmiss();
            }
        });
        fourTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText("999");
                customPopWindow.dissmiss();
            }
        });
    }

    /**
     * The listener is handed to the wrapped popup, so it covers every close, whether from a
     * quantity tap or from close().
     */
    public void setOnCloseListener(PopupWindow.OnDismissListener onCloseListener) {
        customPopWindow.setmOnDismissListener(onCloseListener);
    }

    public void close(){
        customPopWindow.dissmiss();
    }

}
