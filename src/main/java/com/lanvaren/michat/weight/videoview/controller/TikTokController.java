package com.lanvaren.michat.weight.videoview.controller;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * Controller for full-screen short videos: no layout of its own, the added components draw the
 * overlays.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Short clips play on mobile data without asking first.
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
