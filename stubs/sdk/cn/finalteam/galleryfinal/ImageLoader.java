// Stand-in for cn.finalteam.galleryfinal.ImageLoader (GalleryFinal, not served by any registry):
// the image-loading hook the app implements (GlideImageLoader), with its one-letter names.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/** Loads pictures for the picker. */
public interface ImageLoader {

    /** Shows the picture at path in imageView, with loading as placeholder, at width x height. */
    void a(Activity activity, String path, GFImageView imageView, Drawable loading, int width, int height);

    /** Frees the memory cache. */
    void a();
}
