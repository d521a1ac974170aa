package com.swipemenulistview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Stands in for the swipe-menu library's menu item: an icon on a background, of a given width. */
public class SwipeMenuItem extends ImageView {
    public SwipeMenuItem(Context context) {
        super(context);
    }

    public void setWidth(int width) {
        setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIcon(int icon) {
        setImageResource(icon);
    }
}
