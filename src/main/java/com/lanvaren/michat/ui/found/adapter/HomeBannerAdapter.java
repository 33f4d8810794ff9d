/*
 * Works the same way as BannerAdapter: it feeds BannerBean entries to a carousel, inflates
 * item_banner for each page and loads bi_url into a BannerHolder. Content is replaced through
 * updateData.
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

public class HomeBannerAdapter extends  com.youth.banner.adapter.BannerAdapter<BannerBean.DataBean, BannerHolder> {

    public HomeBannerAdapter(List<BannerBean.DataBean> mDatas) {
        super(mDatas);
    }

    /**
     * Clears the list held by the base adapter and refills it with data, then redraws every page.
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
        // Makes each page fill the banner in both directions, overriding the size declared by the
        // layout root.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

  @Override
    public void onBindView(BannerHolder holder, BannerBean.DataBean data, int position, int size) {
        // Uses the application context, so the load is not tied to an activity's lifecycle.
        Glide.with(MyApplication.getContext())
                .load(data.bi_url).apply(MyApplication.options)
                .into(  holder.imageView);
    }
}
