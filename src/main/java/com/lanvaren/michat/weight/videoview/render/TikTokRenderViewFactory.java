/*
 * Supplies the player with texture render views that choose their scale type from each video's
 * size. Videos wider than tall keep the default scaling, and all others are center-cropped.
 */
package com.lanvaren.michat.weight.videoview.render;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Renders portrait videos cropped to fill the screen and landscape ones whole.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static RenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TextureRenderView(context) {
            @Override
            public void setVideoSize(int videoWidth, int videoHeight) {
                // The parent is called first so it records the size before the scale type is
                // chosen.
                super.setVideoSize(videoWidth, videoHeight);
                // Wider than tall keeps the default scale; otherwise the video is cropped to fill.
                // For example, 1920x1080 uses default, while 1080x1920 is cropped. A square video
                // has equal sides, so it is cropped too.
                setScaleType(videoWidth > videoHeight ? VideoView.SCREEN_SCALE_DEFAULT : VideoView.SCREEN_SCALE_CENTER_CROP);
            }
        };
    }
}
