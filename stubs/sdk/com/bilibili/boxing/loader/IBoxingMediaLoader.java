// Stand-in for bilibili boxing (an image picker library, not served by any registry): the image
// loader the app hands the picker, under the names its callers use. a(view, path, w, h) shows a
// thumbnail; the second form also reports how the load went.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

public interface IBoxingMediaLoader {
    void a(ImageView imageView, String absolutePath, int width, int height);

    void a(ImageView imageView, String absolutePath, int width, int height, IBoxingCallback callback);
}
