// Stand-in for bilibili boxing (not served by any registry): writes a JPEG copy of a picture whose
// longer side is at most 1280 pixels into the app's cache.
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;
    private final File dir;

    public ImageCompressor(Context context) {
        dir = new File(context.getCacheDir(), "boxing");
    }

    /** The copy, or null when the picture can't be read or the copy can't be written. */
    public File compress(File picture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getAbsolutePath(), options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), options);
        File out = new File(dir, "compress_" + picture.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        if (bitmap == null || !(dir.isDirectory() || dir.mkdirs())) {
            return null;
        }
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }
}
