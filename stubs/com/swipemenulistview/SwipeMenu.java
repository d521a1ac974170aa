package com.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

/** Stands in for the swipe-menu library's menu: a row's items side by side. */
public class SwipeMenu extends LinearLayout {
    public SwipeMenu(Context context) {
        super(context);
    }

    public void addMenuItem(SwipeMenuItem item) {
        addView(item);
    }
}
