package com.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

/** Stands in for the swipe-menu library's menu: a row's items side by side. */
public class a_2 extends LinearLayout {
    public a_2(Context context) {
        super(context);
    }

    public void a(d item) {
        addView(item);
    }
}
