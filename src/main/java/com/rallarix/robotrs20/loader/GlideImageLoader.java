/*
 * Adapts Glide to the banner library's ImageLoader. displayImage passes any path Glide accepts to
 * it, and loadImage passes a url string, both into the given view.
 */
package com.rallarix.robotrs20.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/** Loads images with Glide: a resource id or a url. */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
