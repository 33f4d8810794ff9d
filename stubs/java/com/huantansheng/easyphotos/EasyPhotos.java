// Stand-in for EasyPhotos (com.huantansheng.easyphotos): createAlbum opens a plain picker over the device's
// MediaStore images; the result comes back to onActivityResult under RESULT_PHOTOS.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /** Intent extra holding the picked ArrayList<Photo>. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /** isShowCamera is accepted for the callers' sake; the stand-in offers no camera. */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, imageEngine);
    }
}
