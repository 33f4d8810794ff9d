/*
 * Serves as the overlay component of a video player controller. The controller hands it a
 * ControlWrapper through attach, and a tap anywhere on the overlay toggles play through that
 * wrapper. Play-state callbacks show the cover while idle, hide the cover and play mark while
 * playing, and show the play mark when paused. The other callbacks leave the views alone.
 */
package com.lanvaren.michat.weight.videoview.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvaren.michat.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Overlay of a full-screen video: a tap pauses or resumes, a play mark shows while paused and the
 * cover (R.id.iv_thumb, empty unless the host loads one) shows until playback starts.
 */
public class GudieView extends FrameLayout implements IControlComponent {

    /**
     * The cover image view; it stays visible from idle until playback starts.
     */
    private final View thumb;
    private final View play;
    /**
     * Null until the controller calls attach; taps before then are ignored.
     */
    private ControlWrapper mControlWrapper;

    public GudieView(@NonNull Context context) {
        this(context, null);
    }

    public GudieView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_overlay, this, true);
        thumb = findViewById(R.id.iv_thumb);
        play = findViewById(R.id.iv_play);
        // The listener is on the whole overlay, so a tap anywhere toggles playback.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mControlWrapper != null) {
                    mControlWrapper.togglePlay();
                }
            }
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The overlay's visibility is not tied to the controller's show and hide.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only three states change anything. Paused shows the mark but leaves the cover as it was,
        // so pausing before the first frame keeps the cover. Any other state, such as buffering or
        // error, keeps the current visibilities.
        switch (playState) {
            case VideoView.STATE_IDLE:
                thumb.setVisibility(VISIBLE);
                play.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                play.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                play.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
