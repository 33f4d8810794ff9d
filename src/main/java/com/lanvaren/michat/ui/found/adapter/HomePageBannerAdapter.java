/*
 * Shows a profile's pictures in a carousel. Each PicBean page inflates item_banner, and Glide
 * loads its up_url into the shared BannerHolder image view. updateData replaces the content in
 * place and redraws every page.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.found.bean.HomePageBean;

import java.util.List;

public class HomePageBannerAdapter extends  com.youth.banner.adapter.BannerAdapter<HomePageBean.DataBean.PicBean, BannerHolder> {

    public HomePageBannerAdapter(List<HomePageBean.DataBean.PicBean> mDatas) {
        super(mDatas);
    }

    /**
     * Changes the list held by the base adapter in place, clearing it and adding data, then
     * refreshes all pages.
     */
    public void updateData(List<HomePageBean.DataBean.PicBean> data){
        // 更新数据
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        // Both dimensions fill the parent so each picture page covers the whole banner area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

  @Override
    public void onBindView(BannerHolder holder, HomePageBean.DataBean.PicBean data, int position, int size) {
        // Uses the shared options from MyApplication, loaded through the application context
        // rather than the hosting activity.
        Glide.with(MyApplication.getContext())
                .load(data.up_url).apply(MyApplication.options)
                .into(  holder.imageView);
    }
}
