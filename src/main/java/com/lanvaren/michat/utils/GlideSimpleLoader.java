/*
 * Feeds the viewer's load requests to Glide. Each Uri is loaded into a Drawable target sized to
 * the display's pixel width and height, and the result or the failure goes straight back through
 * the viewer's callback.
 */
package com.lanvaren.michat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import byc.imagewatcher.ImageWatcher;

/**
 * Loads the pictures of the full-screen viewer with Glide, sized to the screen.
 */
public class GlideSimpleLoader implements ImageWatcher.Loader {
    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback lc) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The target's size sets the size Glide loads at, e.g. 1080 by 2340 on such a display,
        // instead of the full source size.
        Glide.with(context).load(uri).into(new CustomTarget<Drawable>(dm.widthPixels, dm.heightPixels) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                lc.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                lc.onLoadFailed(errorDrawable);
            }

            // This target keeps no reference to the drawable, so there is nothing to release here.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
