/*
 * Draws one text string in an asset font as a Drawable, sized by the measured text bounds plus
 * padding on each side. The setters return this so calls can be chained. setText measures the text
 * with the paint's current size, so setTextSize must come before setText for the bounds to match
 * what is drawn.
 */
package com.lanbevo.lanrelor.rubikui.fonts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class FontDrawable extends Drawable {

    private CharSequence text;
    private int textPadding;

    /**
     * Filled by setText with the measured box of the text. Until then it stays empty, so the
     * intrinsic size is just the padding.
     */
    private Rect textBounds = new Rect();
    private final Paint paint;

    public FontDrawable(String fontName, Context context) {
        paint = new Paint();
        paint.setSubpixelText(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        Typeface tf = TypefaceManager.getTypeface(context, fontName);
        if (tf == null) {
            // Thrown when TypefaceManager returns no typeface, including a name whose earlier load
            // failed and was cached as null.
            throw new IllegalArgumentException("do not found font ,name : " + fontName);
        }
        paint.setTypeface(tf);
    }

    public FontDrawable setText(CharSequence text) {
        this.text = text;
        if (this.text != null) {
            paint.getTextBounds(this.text.toString(), 0, this.text.length(), textBounds);
        }
        invalidateSelf();
        return this;
    }

    public FontDrawable setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }


    public FontDrawable setTextSize(int pixelSize) {
        paint.setTextSize(pixelSize);
        invalidateSelf();
        return this;
    }

    public FontDrawable setTextPadding(int padding) {
        // Nothing is invalidated or re-measured here; the new padding only shows at the next size
        // query or draw.
        this.textPadding = padding;
        return this;
    }

    @Override
    public int getIntrinsicHeight() {
        // For example, text 20 px tall with padding 4 gives 20 + 4 * 2 = 28.
        return (textBounds != null ? textBounds.height() : 0) + textPadding * 2;
    }

    @Override
    public int getIntrinsicWidth() {
        return (textBounds != null ? textBounds.width() : 0) + textPadding * 2;
    }

    @Override
    public void draw(Canvas c) {
        Rect r = getBounds();

        // The padding shifts the text only horizontally. The vertical baseline uses integer
        // division: text 20 tall in bounds 40 tall with top 0 gives (20 + 40) / 2 + 0 + 3 = 33.
        float startX = r.left + textPadding;
        // baseline that roughly centers the glyph vertically in the bounds
        float startY = ((textBounds.height() + r.height()) / 2) + r.top + 3;

        int count = c.save();
        if (text != null) {
            c.drawText(text.toString(), startX, startY, paint);
        }
        c.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Only the glyph pixels are painted and the rest of the bounds stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
