/*
 * Replaces the checkbox's button image with the ttf_check string drawn in an asset font named by
 * the font attribute in layout XML. It uses one color when checked and another otherwise.
 */
package com.lanbevo.lanrelor.rubikui.fonts.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.fonts.Fonts;

public class FontCheckbox extends CheckBox {

    public FontCheckbox(Context context) {
        // Views created in code take this path, which skips initFont and keeps the platform
        // button.
        super(context);
    }

    public FontCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context, attrs, 0);
    }

    public FontCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context, attrs, defStyle);
    }

    private void initFont(Context context, AttributeSet attrs, int defStyle) {
        {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontImage, 0, 0);
            try {
                final String fontName = a.getString(R.styleable.FontImage_font);
                if (null != fontName) {
                    // Without a font attribute nothing is replaced and the standard button stays.
                    Fonts f = new Fonts(context, context.getString(R.string.ttf_check), fontName);
                    // The checked state is registered before the default so that it wins while
                    // checked. Colors default to black when checked and white otherwise, and both
                    // states read the same size attribute with a 36 pixel default.
                    f.addCheckedState(a.getColor(R.styleable.FontImage_checked, getResources().getColor(android.R.color.black)), a.getDimensionPixelSize(R.styleable.FontImage_size,36));
                    f.addDefaultState(a.getColor(R.styleable.FontImage_uncheck, getResources().getColor(android.R.color.white)), a.getDimensionPixelSize(R.styleable.FontImage_size,36));
                    setButtonDrawable(f);
                }
            } finally {
                a.recycle();
            }
        }
    }
}
