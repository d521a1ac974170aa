package com.swipemenulistview;

/** Stands in for the swipe-menu library's menu creator: fills a row's menu. */
public interface c {
    void a(a_2 menu);
}
