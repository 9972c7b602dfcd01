/*
 * Adapts Glide to GalleryFinal's ImageLoader interface, loading local files into GFImageView
 * instances with no caching.
 */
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
        // path is a filesystem path that the prefix turns into a file URI; loadImg serves as both
        // placeholder and error image, width and height fix the decoded size, and both caches are
        // skipped so each call reads the file again.
        Glide.with(activity)
                .load("file://" + path)
                .placeholder(loadImg)
                .error(loadImg)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new ImageViewTarget<GlideDrawable>(imageView) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void setRequest(Request request) {
                        // The request is kept in a tag keyed by the view's id, and getRequest
                        // reads the same key, which lets Glide find and clear an earlier request
                        // when the view is reused.
                        imageView.setTag(imageView.getId(), request);
                    }

                    @Override
                    public Request getRequest() {
                        return (Request) imageView.getTag(imageView.getId());
                    }

                });
    }

    @Override
    public void a() {

    }
}
