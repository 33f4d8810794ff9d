/*
 * Loads the image at a URL or Uri string as a Bitmap through Glide, then inserts a new MediaStore
 * image entry and writes the bitmap into it as a JPEG. downloadPicture starts the load
 * asynchronously and save runs in the ready callback; a toast reports success or failure in every
 * case.
 */
package com.lanvaren.michat.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvaren.michat.R;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture (http URL or content Uri string) to the gallery as a JPEG and toasts the outcome.
 */
public class DownloadPictureUtil {
    public static void downloadPicture(Context context, String url) {
        // The application context is kept for the callbacks, which may run after the calling
        // screen has closed.
        final Context app = context.getApplicationContext();
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ToastUtils.showToast(app.getString(save(app, resource) ? R.string.picture_saved_to_album : R.string.picture_save_failed));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                ToastUtils.showToast(app.getString(R.string.picture_save_failed));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private static boolean save(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // A display name built from the current time in milliseconds keeps the names of successive
        // saves distinct.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 on, RELATIVE_PATH places the entry in the Pictures folder; older
        // versions use MediaStore's default location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // No entry was created, so there is nothing to clean up.
        if (uri == null) return false;
        try (OutputStream os = resolver.openOutputStream(uri)) {
            // Quality 100; a compress that returns false falls through the same way as an I/O
            // error.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) return true;
        } catch (IOException e) {
            // falls through to remove the empty entry
        }
        // Deleting the entry on any failure keeps an empty image out of the gallery.
        resolver.delete(uri, null, null);
        return false;
    }
}
