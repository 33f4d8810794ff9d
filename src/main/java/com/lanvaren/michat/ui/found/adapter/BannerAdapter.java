/*
 * Feeds banner entries to a carousel from the youth banner library: each page inflates the shared
 * banner item layout, and Glide loads the entry's bi_url into the page's BannerHolder image.
 * Callers replace the content through updateData instead of passing in a new list.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.main.bean.BannerBean;

import java.util.List;

public class BannerAdapter extends  com.youth.banner.adapter.BannerAdapter<BannerBean.DataBean, BannerHolder> {

    public BannerAdapter(List<BannerBean.DataBean> mDatas) {
        super(mDatas);
    }

    /**
     * Empties the list the base adapter was built with and refills it from data, then redraws
     * every page.
     */
    public void updateData(List<BannerBean.DataBean> data){
        // 更新数据
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        // Sets both dimensions to fill the parent so each page spans the whole banner, whatever
        // size the layout root declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

    @Override
    public void onBindView(BannerHolder holder, BannerBean.DataBean data, int position, int size) {
        Glide.with(MyApplication.getContext())
                .load(data.bi_url).apply(MyApplication.options)
                .into(  holder.imageView);
    }
}
