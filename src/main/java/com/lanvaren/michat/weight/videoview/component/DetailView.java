package com.lanvaren.michat.weight.videoview.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Overlay of the video detail screen; the host loads the cover into R.id.iv_thumb.
 */
public class DetailView extends GudieView {

    public DetailView(@NonNull Context context) {
        super(context);
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
