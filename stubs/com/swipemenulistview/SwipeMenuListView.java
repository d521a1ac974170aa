package com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Stands in for the swipe-menu library's list: a fling left on a row shows its menu beside it. */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private final GestureDetector detector;

    /** Told which item of which row's menu was tapped. */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // A fling only shows or hides the row's menu at once, with no drag or slide
                // animation, unlike the library, where the row follows the finger and the menu
                // slides open.
                int position = pointToPosition((int) e1.getX(), (int) e1.getY());
                if (position == INVALID_POSITION || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                ViewGroup row = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
                row.getChildAt(1).setVisibility(vx < 0 ? VISIBLE : GONE);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator, SwipeRefreshLayout refreshLayout) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(ev);
    }

    /** Each row is the adapter's view with its menu, hidden, beside it. */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // convertView is ignored and the wrapped adapter always gets null, so each row and
                // menu are built anew, where the library's own adapter reuses the row it is
                // handed.
                LinearLayout row = new LinearLayout(getContext());
                row.addView(adapter.getView(position, null, row),
                        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                final SwipeMenu menu = new SwipeMenu(getContext());
                creator.create(menu);
                for (int i = 0; i < menu.getChildCount(); i++) {
                    final int index = i;
                    menu.getChildAt(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onMenuItemClick(position, menu, index);
                        }
                    });
                }
                menu.setVisibility(GONE);
                row.addView(menu, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                return row;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }
        });
    }
}
