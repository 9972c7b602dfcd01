/*
 * Configures the GalleryFinal picker: it builds a ThemeConfig from white and the app's head and
 * head_select colours, then a FunctionConfig, then a CoreConfig that joins both with a
 * GlideImageLoader, and hands the CoreConfig to GalleryFinal. The two config builders run first
 * because initGalleryWithConfig needs both.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.content.Context;
import android.graphics.Color;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.lanbevo.lanrelor.rubikui.R;

public class GalleryFinalUtils {

    public static void initGalleryFinal(Context mContext) {
        // mContext supplies the resource colours here and the Context for the CoreConfig builder
        // later.
        ThemeConfig themeConfig = buildThemeConfig(mContext);
        FunctionConfig functionConfig = buildFunctionConfig(mContext);
        initGalleryWithConfig(mContext, themeConfig, functionConfig);
    }

    private static void initGalleryWithConfig(Context mContext, ThemeConfig themeConfig, FunctionConfig functionConfig) {
        GlideImageLoader imageLoader = new GlideImageLoader();
        // The loader instance goes to the CoreConfig builder together with the context and the
        // theme.
        CoreConfig coreConfig = new CoreConfig.Builder(mContext, imageLoader, themeConfig)
                .a(functionConfig)
                .a();
        GalleryFinal.a(coreConfig);
    }

    private static ThemeConfig buildThemeConfig(Context mContext) {
        ThemeConfig theme = new ThemeConfig.Builder()
                .a(Color.WHITE)
                .b(mContext.getResources().getColor(R.color.head))
                .c(Color.WHITE)
                .d(Color.WHITE)
                .e(mContext.getResources().getColor(R.color.head_select))
                .f(mContext.getResources().getColor(R.color.head))
                .g(mContext.getResources().getColor(R.color.head))
                .h(mContext.getResources().getColor(R.color.head_select))
                .a();
        return theme;
    }

    private static FunctionConfig buildFunctionConfig(Context mContext) {
        FunctionConfig myConfig = new FunctionConfig.Builder()
                .a(1)
                .b(true)
                .c(true)
                .d(true)
                .e(true)
                .a();
        return myConfig;
    }
}
