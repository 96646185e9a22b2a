package com.ixbezo.paigd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads photos scaled down for upload.
 */
public class BitmapUtil {

    /**
     * Decodes the file at path, halving its size until the longer side is at most 1280 pixels.
     */
    public static Bitmap getCompressPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
