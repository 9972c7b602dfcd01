/*
 * Loads typefaces from the app's fonts asset folder and keeps each in a shared static map keyed by
 * file name. It also applies them to TextViews from the font attribute in layout XML. getTypeface
 * answers from the map without locking and otherwise falls through to the synchronized loader,
 * which checks the map again before loading.
 */
package com.lanbevo.lanrelor.rubikui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lanbevo.lanrelor.rubikui.R;

import java.util.HashMap;
import java.util.Map;

public class TypefaceManager {

    private static final String TAG = "ProgressTypefaceManager";

    /**
     * A stored null means an earlier load failed. containsKey, not a null check, tells that case
     * apart from a name never tried, so a failed file is not read again.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String fontname) {
        return typefaceCache.containsKey(fontname) ? typefaceCache.get(fontname) : loadTypeface(context, fontname);
    }

    private static synchronized Typeface loadTypeface(Context context, String fontname) {
        if (typefaceCache.containsKey(fontname)) {
            return typefaceCache.get(fontname);
        }

        Typeface typeface = null;

        try {
            // The name is a path under assets; for example "icons.ttf" becomes "fonts/icons.ttf".
            final String font = "fonts/" + fontname;
            typeface = Typeface.createFromAsset(context.getAssets(), font);
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to load typeface.");
        }

        // failed loads are cached as null as well
        typefaceCache.put(fontname, typeface);
        return typeface;
    }

    public static void applyTypeface(TextView textView, Context context, AttributeSet attrs, int defStyle) {
        // Skipped in the layout editor preview and when there are no XML attributes, so views
        // built in code keep their font.
        if (!textView.isInEditMode()) {
            if (null != attrs) {
                final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontImage, 0, 0);
                try {
                    final String fontName = a.getString(R.styleable.FontImage_font);
                    if (null != fontName) {
                        Typeface typeface = getTypeface(context, fontName);
                        // A missing or unloadable font leaves the view's current typeface in
                        // place.
                        if (typeface != null) {
                            textView.setTypeface(typeface);
                        }
                    }
                } finally {
                    a.recycle();
                }
            }
        }
    }
}
