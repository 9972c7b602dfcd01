package com.lanrelor.tencent.im.loader;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanrelor.tencent.im.R;

public class BoxingGlideLoader implements IBoxingMediaLoader {

    /**
     * 显示TabImage
     *
     * @param imageView    imageView
     * @param absolutePath url
     * @param width        width
     * @param height       height
     */
    @Override
    public void a(@NonNull ImageView imageView, @NonNull String absolutePath, int width, int height) {
        // Shown at the requested size with a placeholder, a cross-fade and a center crop.
        String url = "file://" + absolutePath;
        try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(R.drawable.bg_chat_photo_defult)
                    .crossFade()
                    .centerCrop()
                    .override(width, height)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
        }

    }

    /**
     * 显示BitmapImage
     *
     * @param imageView    imageView
     * @param absolutePath url
     * @param width        width
     * @param height       height
     */
    @Override
    public void a(@NonNull final ImageView imageView, @NonNull String absolutePath, int width, int height,
                                final IBoxingCallback callback) {
        String url = "file://" + absolutePath;
        BitmapTypeRequest<String> request = Glide.with(imageView.getContext())
                .load(url)
                .asBitmap();
        // A size override is applied only when both dimensions are positive; otherwise Glide's
        // default sizing is used.
        if(width > 0 && height > 0){
            request.override(width,height);
        }

        request.listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true reports the failure as handled by the callback; without a
                        // callback, false leaves the failure handling to Glide.
                        if (callback != null) {
                            callback.a(e);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // When a callback is present, the bitmap is set here and true stops Glide
                        // from setting it again; otherwise false lets Glide put it into the
                        // imageView target.
                        if (resource != null && callback != null) {
                            imageView.setImageBitmap(resource);
                            callback.a();
                            return true;
                        }
                        return false;
                    }
                })
               .into(imageView);

    }
}
