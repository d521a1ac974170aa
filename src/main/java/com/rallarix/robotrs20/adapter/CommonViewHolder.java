/*
 * Wraps one inflated cell so adapters can set text or images, or fetch any child view by id.
 */
package com.rallarix.robotrs20.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of one CommonAdapter cell, kept as the cell's tag. */
public class CommonViewHolder {
    private final View convertView;

    CommonViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing itself as the tag is how CommonAdapter finds this holder again when the cell is
        // recycled.
        convertView.setTag(this);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
    }

    /**
     * Each call searches the cell's view tree again; nothing is cached.
     */
    public <T extends View> T getView(int id) {
        return convertView.findViewById(id);
    }
}
