package com.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Stands in for the swipe-menu library's menu item: an icon on a background, of a given width. */
public class d extends ImageView {
    public d(Context context) {
        super(context);
    }

    public void a(Drawable background) {
        setBackgroundDrawable(background);
    }

    public void b(int width) {
        setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void a(int icon) {
        setImageResource(icon);
    }
}
