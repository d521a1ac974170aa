/*
 * A BaseAdapter over a raw List that inflates one layout per cell and reuses recycled cells.
 * getView pairs each new cell with a CommonViewHolder stored as its tag, then passes the holder,
 * item and position to the subclass's convert.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** An AbsListView adapter of one cell layout; subclasses fill each cell in convert. */
public abstract class CommonAdapter extends BaseAdapter {
    private final Context context;
    private final List data;
    private final int layoutId;

    public CommonAdapter(Context context, List data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(CommonViewHolder holder, Object item, int position);

    /**
     * Returns the list itself, so subclasses can change it in place and then call
     * notifyDataSetChanged.
     */
    public List getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The holder's constructor stores itself as the view's tag. A recycled view already
            // carries one, so the cast below works for both new and recycled cells.
            new CommonViewHolder(convertView);
        }
        convert((CommonViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }
}
