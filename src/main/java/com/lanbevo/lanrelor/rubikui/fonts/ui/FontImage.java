/*
 * A TextView whose typeface comes from the font attribute in layout XML, applied through
 * TypefaceManager.applyTypeface from every constructor.
 */
package com.lanbevo.lanrelor.rubikui.fonts.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanbevo.lanrelor.rubikui.fonts.TypefaceManager;

public class FontImage extends TextView {
    public FontImage(Context context) {
        super(context);
        // With null attributes applyTypeface does nothing, so a view made in code keeps the
        // default font.
        initFont(context, null, 0);
    }

    public FontImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs, 0);
    }

    public FontImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context, attrs, defStyle);
    }

    private void initFont(Context context, AttributeSet attrs, int defStyle) {
        TypefaceManager.applyTypeface(this, context, attrs, defStyle);
    }
}
