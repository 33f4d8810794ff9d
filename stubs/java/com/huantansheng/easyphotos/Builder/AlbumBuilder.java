// Stand-in for EasyPhotos' AlbumBuilder: collects the picker settings and starts the picker for a result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {
    private final Activity activity;
    private final ImageEngine imageEngine;
    private int count = 1;
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private boolean onlyVideo;

    public AlbumBuilder(Activity activity, ImageEngine imageEngine) {
        this.activity = activity;
        this.imageEngine = imageEngine;
    }

    /** Only the camera needs the authority, and the stand-in has no camera. */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    /** These photos start out picked and stay in the result unless unpicked. */
    public AlbumBuilder setSelectedPhotos(ArrayList<Photo> selectedPhotos) {
        this.selectedPhotos = new ArrayList<>(selectedPhotos);
        return this;
    }

    /** The stand-in always hands back the original files, so there is no "original" menu. */
    public AlbumBuilder setOriginalMenu(boolean isChecked, boolean usable, String unusableHint) {
        return this;
    }

    /** Lists the device's videos instead of its images. */
    public AlbumBuilder onlyVideo() {
        onlyVideo = true;
        return this;
    }

    public void start(int requestCode) {
        EasyPhotosActivity.start(activity, requestCode, count, selectedPhotos, imageEngine, onlyVideo);
    }
}
