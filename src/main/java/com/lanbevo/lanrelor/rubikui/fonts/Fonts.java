/*
 * Builds a state-dependent drawable in which each added state gets its own FontDrawable with the
 * same text and font, differing only in color and size. StateListDrawable picks the first state
 * whose spec matches. The empty spec from addDefaultState matches everything, so it must be added
 * after the specific states.
 */
package com.lanbevo.lanrelor.rubikui.fonts;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

public class Fonts extends StateListDrawable {

    private CharSequence text;
    private String fontName;
    private Context context;

    public Fonts(Context context, CharSequence text, String fontName) {
        super();
        this.text = text;
        this.fontName = fontName;
        this.context = context;
    }

    public Fonts addPressedState(int color, int textSize) {
        // Color and size are set before setText so the text is measured at the final size.
        addState(new int[]{android.R.attr.state_pressed}, new FontDrawable(fontName, context).setColor(color).setTextSize(textSize).setText(text));
        return this;
    }

    public Fonts addDefaultState(int color, int textSize) {
        addState(new int[]{}, new FontDrawable(fontName, context).setColor(color).setTextSize(textSize).setText(text));
        return this;
    }

    public Fonts addCheckedState(int color, int textSize) {
        addState(new int[]{android.R.attr.state_checked}, new FontDrawable(fontName, context).setColor(color).setTextSize(textSize).setText(text));
        return this;
    }

    public Fonts addEnabledState(int color, int textSize) {
        addState(new int[]{android.R.attr.state_enabled}, new FontDrawable(fontName, context).setColor(color).setTextSize(textSize).setText(text));
        return this;
    }

}
