package com.lanvaren.michat.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Share thumbnails for WeChat, which refuses thumbData over 32 KB.
 */
public class TackImgUtil {
    private static final int MAX_BYTES = 32 * 1024;

    /** JPEG bytes of the bitmap, the quality lowered in steps of 10 until they fit in 32 KB. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        while (os.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        return os.toByteArray();
    }
}
