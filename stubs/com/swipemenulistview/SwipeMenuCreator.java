package com.swipemenulistview;

/** Stands in for the swipe-menu library's menu creator: fills a row's menu. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
