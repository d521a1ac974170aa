package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/** Stands in for the banner library's carousel: shows its images in turn, every three seconds. */
public class Banner extends ImageView implements Runnable {
    private ImageLoader imageLoader;
    private List<?> images;
    private int position;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void start() {
        position = -1;
        run();
    }

    @Override
    public void run() {
        // Images change only on this timer, with no swiping between them and no page indicator as
        // in the library's banner.
        position = (position + 1) % images.size();
        imageLoader.displayImage(getContext(), images.get(position), this);
        postDelayed(this, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public void setOnBannerListener(final OnBannerListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnBannerClick(position);
            }
        });
    }
}
