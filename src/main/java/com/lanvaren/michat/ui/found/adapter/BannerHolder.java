/*
 * Holds the single image view of a banner page for the banner adapters in this package.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvaren.michat.R;

public class BannerHolder extends RecyclerView.ViewHolder {

    /**
     * BannerAdapter, HomeBannerAdapter and HomePageBannerAdapter each load their page image into
     * this view.
     */
    public ImageView imageView;

    public BannerHolder(View view) {
        super(view);
        // 注意：布局中必须有id为img_iv的ImageView，否则在onBindView方法中holder.imageView获取到的为null
        imageView = view.findViewById(R.id.img_iv);
    }

}
