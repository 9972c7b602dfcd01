/*
 * Replaces the radio button's button image with the ttf_radio string drawn in an asset font named
 * by the font attribute in layout XML. It uses one color when checked and another otherwise.
 */
package com.lanbevo.lanrelor.rubikui.fonts.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.fonts.Fonts;

public class FontRadiobox extends RadioButton {
    public FontRadiobox(Context context) {
        // Views created in code take this path, which skips initFont and keeps the platform
        // button.
        super(context);
    }

    public FontRadiobox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs, 0);
    }


    public FontRadiobox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context, attrs, defStyle);
    }

    private void initFont(Context context, AttributeSet attrs, int defStyle) {
        {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontImage, 0, 0);
            try {
                final String fontName = a.getString(R.styleable.FontImage_font);
                // Without a font attribute nothing is replaced and the standard button stays.
                if (null != fontName) {
                    Fonts f = new Fonts(context, context.getString(R.string.ttf_radio), fontName);
                    // The checked state is registered before the default so that it wins while
                    // checked. Colors default to black when checked and white otherwise, and both
                    // states share the size attribute with a 40 pixel default.
                    f.addCheckedState(a.getColor(R.styleable.FontImage_checked, getResources().getColor(android.R.color.black)), a.getDimensionPixelSize(R.styleable.FontImage_size, 40));
                    f.addDefaultState(a.getColor(R.styleable.FontImage_uncheck, getResources().getColor(android.R.color.white)), a.getDimensionPixelSize(R.styleable.FontImage_size,40));
                    setButtonDrawable(f);
                }
            } finally {
                a.recycle();
            }
        }
    }
}
