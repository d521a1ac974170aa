package com.youth.banner.listener;

/** Stands in for the banner library's click listener. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
