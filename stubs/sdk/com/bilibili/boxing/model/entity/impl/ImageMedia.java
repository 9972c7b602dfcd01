// Stand-in for bilibili boxing (not served by any registry): a picked or taken picture, under the
// names its callers use: a(resolver) enters it in the media store, a(compressor) makes a smaller
// copy (true when made), m() makes that copy the picture to use, n() is the picture's path.
package com.bilibili.boxing.model.entity.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.provider.MediaStore;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;

public class ImageMedia extends BaseMedia {
    private String compressPath;

    public ImageMedia(File file) {
        super(file.getAbsolutePath());
    }

    public void a(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // no media store here: the picture stays where it was taken
        }
    }

    public boolean a(ImageCompressor compressor) {
        File compressed = compressor.compress(new File(path));
        compressPath = compressed == null ? null : compressed.getAbsolutePath();
        return compressed != null;
    }

    public void m() {
        if (compressPath != null) {
            path = compressPath;
        }
    }

    public String n() {
        return path;
    }
}
