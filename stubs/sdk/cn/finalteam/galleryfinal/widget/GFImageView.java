// Stand-in for cn.finalteam.galleryfinal.widget.GFImageView (GalleryFinal, not served by any
// registry): the picker's image view, an ImageView.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView the picker loads pictures into. */
public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
