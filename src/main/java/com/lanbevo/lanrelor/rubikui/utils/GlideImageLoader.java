package com.lanbevo.lanrelor.rubikui.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void a(Activity activity, String path, final GFImageView imageView, Drawable loadImg, int width, int height) {
        Glide.a(activity)
                .a("file://" + path)
                .a(loadImg)
                .c(loadImg)
                .e(width, height)
                .a(DiskCacheStrategy.NONE)
                .a(true)
                .b(new ImageViewTarget<GlideDrawable>(imageView) {
                    @Override
                    protected void a(GlideDrawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void a(Request request) {
                        imageView.setTag(imageView.getId(), request);
                    }

                    @Override
                    public Request b() {
                        return (Request) imageView.getTag(imageView.getId());
                    }

                });
    }

    @Override
    public void a() {

    }
}
