package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Stands in for the banner library's image loader. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
