// Stand-in for bilibili boxing (not served by any registry): holds the app's image loader, through
// which the picker shows its thumbnails. a() is the instance, a(loader) sets the loader.
package com.bilibili.boxing;

import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingMediaLoader;

public class BoxingMediaLoader {
    private static final BoxingMediaLoader instance = new BoxingMediaLoader();
    private IBoxingMediaLoader loader;

    public static BoxingMediaLoader a() {
        return instance;
    }

    public void a(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    /** Shows a picture's thumbnail through the app's loader; without one it shows nothing. */
    public void displayThumbnail(ImageView view, String path, int width, int height) {
        if (loader != null) {
            loader.a(view, path, width, height);
        }
    }
}
