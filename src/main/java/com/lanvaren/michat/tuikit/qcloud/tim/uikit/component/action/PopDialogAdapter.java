/*
 * Adapts a list of PopMenuAction entries for a list view, with one padded TextView per row showing
 * the action's name.
 */
package com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the labels of a long-press menu's actions, one row each.
 */
public class PopDialogAdapter extends BaseAdapter {

    private List<PopMenuAction> dataSource = new ArrayList<>();

    public void setDataSource(List<PopMenuAction> dataSource) {
        // The given list is kept by reference, not copied; passing null makes getCount throw a
        // NullPointerException.
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public PopMenuAction getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as a TextView, since this adapter creates only TextViews.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            // 12 dp is converted to pixels; at a density of 2.0 this gives 24 px on every side.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(15);
        }
        textView.setText(getItem(position).getActionName());
        return textView;
    }
}
