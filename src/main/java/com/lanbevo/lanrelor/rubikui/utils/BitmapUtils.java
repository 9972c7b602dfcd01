/*
 * Helpers for Bitmap memory and I/O: recycling bitmaps, decoding raw resources at reduced colour
 * depth, fetching an image over HTTP, writing a JPEG to disk and starting a download of a picture
 * URL. Decoding and connection opening go through instrumentation wrappers rather than calling
 * BitmapFactory and URLConnection directly.
 */
package com.lanbevo.lanrelor.rubikui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;

import com.bonree.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.obmerex.collect.download.FileDownloadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
public final class BitmapUtils {

    /**
     * 释放drawable的资源
     *
     * @param d drawable 要释放的图片
     */
    public static void recycleDrawable(BitmapDrawable d) {
        // Skips null drawables, missing bitmaps and bitmaps already recycled, so a second call
        // does nothing.
        if (d != null && d.getBitmap() != null && !d.getBitmap().isRecycled()) {
            d.getBitmap().recycle();
        }
    }

    private BitmapUtils() {

    }

    /**
     * 释放bitmap
     */
    public static void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    public static BitmapDrawable loadArgb4444Drawable(Context context, int resId) {
        return new BitmapDrawable(context.getResources(),
                loadArgb4444Bitmap(context, resId));
    }

    public static BitmapDrawable loadRgb565Drawable(Context context, int resId) {
        return new BitmapDrawable(context.getResources(),
                loadRgb565Bitmap(context, resId));
    }

    public static Bitmap loadArgb4444Bitmap(Context context, int resId) {
        return loadBitmap(context, resId, Bitmap.Config.ARGB_4444);
    }

    public static Bitmap loadRgb565Bitmap(Context context, int resId) {
        return loadBitmap(context, resId, Bitmap.Config.RGB_565);
    }

    /**
     * 防止内存泄露且获取低质量图片
     */
    public static Bitmap loadBitmap(Context context, int resId, Bitmap.Config config) {
        // ARGB_4444 and RGB_565 use two bytes per pixel instead of four; the purgeable and
        // input-shareable options apply on Android versions before 5.0, which ignore them from 5.0
        // on.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = config;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactoryInstrumentation.decodeStream(is, null, opt);
    }

    public static Bitmap downloadBitmap(String urlString) {
        HttpURLConnection urlConnection;
        Bitmap bm = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            // Only connecting is limited, to 6 seconds; a bad URL, a failed connection or a failed
            // decode gives null.
            urlConnection.setConnectTimeout(6 * 1000);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            InputStream is = urlConnection.getInputStream();
            bm = BitmapFactoryInstrumentation.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * Writes a JPEG at quality 90 named after the current time in milliseconds. path is joined to
     * that name as it stands, so it needs a trailing separator, and when external storage is not
     * mounted path becomes empty and only the file name is used. Returns null only when opening or
     * writing the stream throws.
     */
    public static File saveBitmap(Bitmap bitmap, String path) {
        String tmp = System.currentTimeMillis() + "";
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            path = "";
        }
        String fileName = tmp + ".jpg";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path + fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Downloads the picture at url into the Pictures folder, showing the download's progress.
     */
    public static void saveImageFromUrl(Context context, String url) {
        // The cast needs context to be an Activity; the saved file takes the URL's last path
        // segment as its name.
        Activity activity = (Activity) context;
        FileDownloadUtils.from(activity)
                .setSourceWithDir(activity, url, Uri.parse(url).getLastPathSegment(), Environment.DIRECTORY_PICTURES)
                .start();
    }
}
