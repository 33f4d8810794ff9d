package com.lanvaren.michat.ui.found.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one post for NineGridView: at most nine, loaded with the given crop and
 * cross-fade. Empty entries (a post without pictures splits into one) are left out.
 */
public class NineImageAdapter {

    private static final int MAX = 9;

    private final Context context;
    private final RequestOptions options;
    private final DrawableTransitionOptions transition;
    private final List<String> urls = new ArrayList<>();

    public NineImageAdapter(Context context, RequestOptions options, DrawableTransitionOptions transition, List<String> urls) {
        this.context = context;
        this.options = options;
        this.transition = transition;
        for (String url : urls) {
            if (!TextUtils.isEmpty(url) && this.urls.size() < MAX) {
                this.urls.add(url);
            }
        }
    }

    public int getCount() {
        return urls.size();
    }

    public void load(ImageView view, int position) {
        Glide.with(context).load(urls.get(position)).apply(options).transition(transition).into(view);
    }
}
