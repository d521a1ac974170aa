package com.rallarix.robotrs20.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads an image url into a view. */
public class ImageLoader {
    public static void load(Context context, ImageView view, String url) {
        new GlideImageLoader().loadImage(context, url, view);
    }
}
