package com.lanbevo.lanrelor.rubikui.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Screen size and density helpers.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Width of the screen in pixels, in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Logical density of the screen (1.0 at 160dpi, 3.0 at 480dpi).
     */
    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel (1dp at density 2.75 gives 3px).
     */
    public static int dpToPx(Context context, int dp) {
        // The +0.5 makes truncation round to nearest for positive dp (10dp at 2.75 gives 28px);
        // negative dp rounds toward zero instead (-1dp at 2.75 gives -2px).
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Makes the image view as wide as the screen and lets its height follow the aspect ratio of
     * the picture loaded into it later, so a wide article picture is neither cropped nor padded.
     */
    public static void fitImageToScreen(Activity activity, ImageView imageView) {
        int width = getScreenWidth(activity);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A view not yet added to a parent has no layout params, so new ones are made and it still
        // gets the screen width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // With adjusted bounds, a WRAP_CONTENT height follows the picture's aspect ratio, and the
        // max width keeps it within the screen.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(width);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Set last, so the view is laid out again with the changed params.
        imageView.setLayoutParams(params);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
