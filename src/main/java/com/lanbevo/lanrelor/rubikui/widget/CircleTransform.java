/*
 * A Glide bitmap transformation that cuts the centred square out of an image and paints it as an
 * anti-aliased circle on an ARGB_8888 bitmap. It reuses a pool bitmap of that size when one is
 * available. The output size follows the source's shorter side, not outWidth or outHeight.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 裁剪为圆形图片
 *
 */
public class CircleTransform extends BitmapTransformation {

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropToCircle(pool, toTransform);
    }

    private static Bitmap cropToCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // Picks the centred square. For example, a 300x200 source gives size 200, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the square one-to-one onto the result, so drawing a circle of radius
        // size/2 at its centre shows the square's inscribed disc.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    /**
     * The class name serves as the cache key, so every instance shares cached results. The output
     * depends only on the source.
     */
    @Override
    public String getId() {
        return getClass().getName();
    }
}
